/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

public interface FiveAdVideoRewardEventListener {
    void onViewError(FiveAdVideoReward ad, FiveAdErrorCode errorCode);

    default void onImpression(FiveAdVideoReward ad) {
    }

    default void onClick(FiveAdVideoReward ad) {
    }

    default void onFullScreenOpen(FiveAdVideoReward ad) {
    }

    default void onFullScreenClose(FiveAdVideoReward ad) {
    }

    default void onPlay(FiveAdVideoReward ad) {
    }

    default void onPause(FiveAdVideoReward ad) {
    }

    default void onViewThrough(FiveAdVideoReward ad) {
    }

    default void onReward(FiveAdVideoReward ad) {
    }
}
