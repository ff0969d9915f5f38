/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.admob_adapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** Amazon's AdMob adapter, which AdMob mediation hands the APS bid extras to. */
public class APSAdMobCustomEvent implements MediationExtrasReceiver {
}
