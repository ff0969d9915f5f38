/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.open.reward;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public abstract class RewardAdListener {
    public void onAdLoaded(TPAdInfo info) {
    }

    public void onAdFailed(TPAdError error) {
    }

    public void onAdImpression(TPAdInfo info) {
    }

    public void onAdClicked(TPAdInfo info) {
    }

    public void onAdClosed(TPAdInfo info) {
    }

    public void onAdReward(TPAdInfo info) {
    }

    public void onAdVideoStart(TPAdInfo info) {
    }

    public void onAdVideoEnd(TPAdInfo info) {
    }

    public void onAdVideoError(TPAdInfo info, TPAdError error) {
    }
}
