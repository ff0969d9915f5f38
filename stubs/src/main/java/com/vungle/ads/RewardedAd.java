/* Stand-in for the Vungle (Liftoff Monetize) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends FullscreenAd {
    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }
}
