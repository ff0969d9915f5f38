/* Stand-in for the Moloco SDK (publisher API): a plain ad service, see standin.ads.PlainAd. */
package com.moloco.sdk.publisher;

/** A rewarded ad: its video starts as the page is up and runs to its end as the page closes. */
public class RewardedInterstitialAd extends FullscreenAd<RewardedInterstitialAdShowListener> {
    RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    void afterShown(RewardedInterstitialAdShowListener listener, MolocoAd ad) {
        listener.onRewardedVideoStarted(ad);
    }

    @Override
    void beforeHidden(RewardedInterstitialAdShowListener listener, MolocoAd ad) {
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad);
    }
}
