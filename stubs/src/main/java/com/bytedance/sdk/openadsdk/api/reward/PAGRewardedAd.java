/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import standin.ads.PlainAd;

public class PAGRewardedAd extends PAGBaseAd {
    private PAGRewardedAdInteractionListener listener;
    private PAGRewardedAdInteractionCallback callback;

    private PAGRewardedAd(String placementId) {
        super(placementId, "rewarded");
    }

    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PlainAd.post(() -> {
            PAGErrorModel error = loadError(placementId);
            if (error != null) {
                listener.onError(error.getErrorCode(), error.getErrorMessage());
            } else {
                listener.onAdLoaded(new PAGRewardedAd(placementId));
            }
        });
    }

    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadCallback callback) {
        PlainAd.post(() -> {
            PAGErrorModel error = loadError(placementId);
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onAdLoaded(new PAGRewardedAd(placementId));
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {
        this.callback = callback;
    }

    protected void shown() {
        if (listener != null) {
            listener.onAdShowed();
        }
        if (callback != null) {
            callback.onAdShowed();
            callback.onAdReturnRevenue(ecpm());
        }
    }

    protected void clicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    protected void showFailed(PAGErrorModel error) {
        if (callback != null) {
            callback.onAdShowFailed(error);
        }
    }

    protected void closed() {
        if (listener != null) {
                listener.onUserEarnedReward(new PAGRewardItem(1, "reward"));
            listener.onAdDismissed();
        }
        if (callback != null) {
                callback.onUserEarnedReward(new PAGRewardItem(1, "reward"));
            callback.onAdDismissed();
        }
    }
}
