/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

public interface FiveAdInterstitialEventListener {
    void onViewError(FiveAdInterstitial ad, FiveAdErrorCode errorCode);

    default void onImpression(FiveAdInterstitial ad) {
    }

    default void onClick(FiveAdInterstitial ad) {
    }

    default void onFullScreenOpen(FiveAdInterstitial ad) {
    }

    default void onFullScreenClose(FiveAdInterstitial ad) {
    }

    default void onPlay(FiveAdInterstitial ad) {
    }

    default void onPause(FiveAdInterstitial ad) {
    }

    default void onViewThrough(FiveAdInterstitial ad) {
    }
}
