/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner: its view is a plain banner that reports the show once it is on screen. */
public class PAGBannerAd extends PAGBaseAd {
    private PAGBannerAdInteractionListener listener;
    private PAGBannerAdInteractionCallback callback;
    private FrameLayout view;

    private PAGBannerAd(String placementId) {
        super(placementId, "banner");
    }

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PlainAd.post(() -> {
            PAGErrorModel error = loadError(placementId);
            if (error != null) {
                listener.onError(error.getErrorCode(), error.getErrorMessage());
            } else {
                listener.onAdLoaded(new PAGBannerAd(placementId));
            }
        });
    }

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadCallback callback) {
        PlainAd.post(() -> {
            PAGErrorModel error = loadError(placementId);
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onAdLoaded(new PAGBannerAd(placementId));
            }
        });
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdInteractionCallback(PAGBannerAdInteractionCallback callback) {
        this.callback = callback;
    }

    /** The banner's view, made on first use in the application's context. */
    public View getBannerView() {
        if (view == null) {
            Context context = NetworkAds.appContext();
            view = new FrameLayout(context);
            view.addView(NetworkAds.banner(context, NETWORK, this::clicked));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    shown();
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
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

    public void destroy() {
        listener = null;
        callback = null;
        if (view != null) {
            view.removeAllViews();
        }
    }
}
