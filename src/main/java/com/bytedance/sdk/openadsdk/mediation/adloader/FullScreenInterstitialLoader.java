/*
 * Interstitial loader variant whose only change is to wrap each loaded interstitial ad in a
 * FullScreenInterstitialAdWrapper before the load callback receives it.
 */
package com.bytedance.sdk.openadsdk.mediation.adloader;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.core.ad.wrapper.FullScreenInterstitialAdWrapper;

public class FullScreenInterstitialLoader extends InterstitialLoader {

    @Override
    public PAGMBaseAd wrapAd(PAGMInterstitialAd ad) {
        return new FullScreenInterstitialAdWrapper(ad);
    }
}
