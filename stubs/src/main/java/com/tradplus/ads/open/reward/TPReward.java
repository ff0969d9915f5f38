/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.open.reward;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TPFullScreenAd;

/** A rewarded ad: the video runs to its end as the page closes, which earns the reward. */
public class TPReward extends TPFullScreenAd {
    private RewardAdListener listener;

    public TPReward(Context context, String unitId) {
        super(unitId, "rewarded");
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    protected void loaded(TPAdInfo info) {
        if (listener != null) {
            listener.onAdLoaded(info);
        }
    }

    protected void failed(TPAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    protected void shown(TPAdInfo info) {
        if (listener != null) {
            listener.onAdImpression(info);
            listener.onAdVideoStart(info);
        }
    }

    protected void clicked(TPAdInfo info) {
        if (listener != null) {
            listener.onAdClicked(info);
        }
    }

    protected void closed(TPAdInfo info) {
        if (listener != null) {
            listener.onAdVideoEnd(info);
            listener.onAdReward(info);
            listener.onAdClosed(info);
        }
    }

    protected void showFailed(TPAdInfo info, TPAdError error) {
        if (listener != null) {
            listener.onAdVideoError(info, error);
        }
    }
}
