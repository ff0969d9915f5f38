/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.googleads;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** FIVE's AdMob adapter, which AdMob mediation hands the FIVE extras to. */
public class FiveGADCustomEventRewardedAd implements MediationExtrasReceiver {
}
