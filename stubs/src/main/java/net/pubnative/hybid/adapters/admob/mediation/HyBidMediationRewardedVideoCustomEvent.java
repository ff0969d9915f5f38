/* Stand-in for the Verve HyBid SDK: a plain ad service, see standin.ads.PlainAd. */
package net.pubnative.hybid.adapters.admob.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** HyBid's AdMob adapter, which AdMob mediation hands the HyBid extras to. */
public class HyBidMediationRewardedVideoCustomEvent implements MediationExtrasReceiver {
}
