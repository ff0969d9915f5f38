/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.FullScreenAd;

/** A rewarded ad: the video runs to its end as the page closes, which earns the reward. */
public class RewardedAd extends FullScreenAd<RewardedAdEventListener> {
    private final String adUnitId;

    RewardedAd(String adUnitId) {
        super(adUnitId);
        this.adUnitId = adUnitId;
    }

    public String getInfo() {
        return "plain rewarded ad of " + adUnitId;
    }

    @Override
    protected void beforeDismiss() {
        if (listener != null) {
            listener.onRewarded(new Reward(1, "reward"));
        }
    }
}
