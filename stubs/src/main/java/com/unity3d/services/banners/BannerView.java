/* Stand-in for the Unity Ads SDK (public API): a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner: load fills it with a plain banner; it reports shown once it is on screen. */
public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerShown(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    /** IListener with empty methods, to override what is needed. */
    public abstract static class Listener implements IListener {
        public void onBannerLoaded(BannerView bannerView) {
        }

        public void onBannerShown(BannerView bannerView) {
        }

        public void onBannerClick(BannerView bannerView) {
        }

        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        }

        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }

    private final String placementId;
    private IListener listener;
    private boolean filled;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void load() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (!UnityAds.isInitialized() || TextUtils.isEmpty(placementId)) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("not initialized or no placement", BannerErrorCode.NATIVE_ERROR));
                return;
            }
            removeAllViews();
            addView(NetworkAds.banner(getContext(), "Unity Ads", () -> {
                if (listener != null) {
                    listener.onBannerClick(this);
                }
            }));
            filled = true;
            listener.onBannerLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filled && listener != null) {
            listener.onBannerShown(this);
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
