/*
 * Interstitial loader variant that only wraps each loaded interstitial ad in a
 * ShowInterstitialAdWrapper before the load callback receives it.
 */
package com.bytedance.sdk.openadsdk.mediation.adloader;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.core.ad.wrapper.ShowInterstitialAdWrapper;

public class ShowInterstitialLoader extends InterstitialLoader {

    @Override
    public PAGMBaseAd wrapAd(PAGMInterstitialAd ad) {
        return new ShowInterstitialAdWrapper(ad);
    }
}
