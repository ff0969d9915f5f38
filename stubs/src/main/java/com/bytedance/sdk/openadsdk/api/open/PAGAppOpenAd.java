/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import standin.ads.PlainAd;

public class PAGAppOpenAd extends PAGBaseAd {
    private PAGAppOpenAdInteractionListener listener;

    private PAGAppOpenAd(String placementId) {
        super(placementId, "app_open");
    }

    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        PlainAd.post(() -> {
            PAGErrorModel error = loadError(placementId);
            if (error != null) {
                listener.onError(error.getErrorCode(), error.getErrorMessage());
            } else {
                listener.onAdLoaded(new PAGAppOpenAd(placementId));
            }
        });
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    protected void shown() {
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    protected void clicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    protected void showFailed(PAGErrorModel error) {
    }

    protected void closed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
