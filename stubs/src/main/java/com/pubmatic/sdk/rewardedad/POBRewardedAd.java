/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.rewardedad;

import android.content.Context;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBFullScreenAd;
import com.pubmatic.sdk.openwrap.core.POBReward;

/** A rewarded ad: the video runs to its end as the page closes, which earns the reward. */
public class POBRewardedAd extends POBFullScreenAd {
    public abstract static class POBRewardedAdListener {
        public void onAdReceived(POBRewardedAd ad) {
        }

        public void onAdFailedToLoad(POBRewardedAd ad, POBError error) {
        }

        public void onAdFailedToShow(POBRewardedAd ad, POBError error) {
        }

        public void onAppLeaving(POBRewardedAd ad) {
        }

        public void onAdOpened(POBRewardedAd ad) {
        }

        public void onAdClosed(POBRewardedAd ad) {
        }

        public void onAdClicked(POBRewardedAd ad) {
        }

        public void onAdExpired(POBRewardedAd ad) {
        }

        public void onAdImpression(POBRewardedAd ad) {
        }

        public void onReceiveReward(POBRewardedAd ad, POBReward reward) {
        }
    }

    private POBRewardedAdListener listener;

    private POBRewardedAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public static POBRewardedAd getRewardedAd(Context context, String publisherId, int profileId, String adUnitId) {
        return new POBRewardedAd(context, adUnitId);
    }

    public void setListener(POBRewardedAdListener listener) {
        this.listener = listener;
    }

    protected void loaded() {
        if (listener != null) {
            listener.onAdReceived(this);
        }
    }

    protected void failed(POBError error) {
        if (listener != null) {
            listener.onAdFailedToLoad(this, error);
        }
    }

    protected void opened() {
        if (listener != null) {
            listener.onAdOpened(this);
            listener.onAdImpression(this);
        }
    }

    protected void clicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    protected void closed() {
        if (listener != null) {
            listener.onReceiveReward(this, new POBReward("coins", 1));
            listener.onAdClosed(this);
        }
    }

    protected void showFailed(POBError error) {
        if (listener != null) {
            listener.onAdFailedToShow(this, error);
        }
    }
}
