/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.List;

import standin.ads.PlainAd;

/** A native ad: registering its views reports the show and their clicks. */
public class PAGNativeAd extends PAGBaseAd {
    private final PAGNativeAdData data = new PAGNativeAdData();
    private PAGNativeAdInteractionListener listener;

    private PAGNativeAd(String placementId) {
        super(placementId, "native");
    }

    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PlainAd.post(() -> {
            PAGErrorModel error = loadError(placementId);
            if (error != null) {
                listener.onError(error.getErrorCode(), error.getErrorMessage());
            } else {
                listener.onAdLoaded(new PAGNativeAd(placementId));
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        this.listener = listener;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> clicked());
            }
        }
        shown();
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
