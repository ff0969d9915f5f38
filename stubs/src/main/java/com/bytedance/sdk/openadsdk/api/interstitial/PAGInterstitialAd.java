/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import standin.ads.PlainAd;

public class PAGInterstitialAd extends PAGBaseAd {
    private PAGInterstitialAdInteractionListener listener;
    private PAGInterstitialAdInteractionCallback callback;

    private PAGInterstitialAd(String placementId) {
        super(placementId, "interstitial");
    }

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PlainAd.post(() -> {
            PAGErrorModel error = loadError(placementId);
            if (error != null) {
                listener.onError(error.getErrorCode(), error.getErrorMessage());
            } else {
                listener.onAdLoaded(new PAGInterstitialAd(placementId));
            }
        });
    }

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadCallback callback) {
        PlainAd.post(() -> {
            PAGErrorModel error = loadError(placementId);
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onAdLoaded(new PAGInterstitialAd(placementId));
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback) {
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
            listener.onAdDismissed();
        }
        if (callback != null) {
            callback.onAdDismissed();
        }
    }
}
