/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.admob_adapter;

import com.google.android.gms.ads.mediation.customevent.CustomEvent;

/** Amazon's AdMob custom event, which AdMob mediation hands the APS bid extras to. */
public class APSAdMobCustomBannerEvent implements CustomEvent {
    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
