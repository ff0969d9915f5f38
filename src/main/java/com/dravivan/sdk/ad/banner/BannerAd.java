package com.dravivan.sdk.ad.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vallania.sdk.base.common.BannerAdController;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.callbacks.AdEventCallback;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner of one placement. A load runs the Vallania banner flow; once an ad is loaded the listener
 * gets the banner's view, which starts showing the ad when it becomes visible. The Vallania banner
 * hides this view when its creative asks to be hidden.
 */
public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private final BannerAdController controller;
    private BannerAdListener listener;
    private Map<String, Object> localExtra;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
        this.controller = new BannerAdController(options.placementId);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
        controller.adCallback = listener == null ? null : new AdEventCallback() {
            @Override
            public void onAdLoaded(DravivanIds ids) {
            }

            @Override
            public void onAdComplete(DravivanIds ids, View view) {
                removeAllViews();
                addView(view);
                listener.onBannerAdReady(ids, BannerAd.this);
            }

            @Override
            public void onAdLoadFailed(DravivanIds ids, ComponentError error) {
                listener.onBannerAdFailed(ids, error);
            }

            @Override
            public void onAdShown(DravivanIds ids) {
                listener.onBannerAdShow(ids);
            }

            @Override
            public void onAdShowFailed(DravivanIds ids, ComponentError error) {
                listener.onBannerAdShowFailed(ids, error);
            }

            @Override
            public void onAdClicked(DravivanIds ids) {
                listener.onBannerAdClicked(ids);
            }

            @Override
            public void onAdClosed(DravivanIds ids) {
                listener.onBannerAdClosed(ids);
            }

            @Override
            public void onLeaveApp(DravivanIds ids) {
            }

            @Override
            public void onRewarded(DravivanIds ids) {
            }

            @Override
            public void onVideoCompleted(DravivanIds ids) {
            }
        };
    }

    /** Extra values that go with the banner's requests. */
    public void setLocalExtra(Map<String, Object> extra) {
        localExtra = extra;
    }

    public void loadAd() {
        loadAd(null);
    }

    /** Loads the placement's banner; a bid token loads the ad that a server-side bid won. */
    public void loadAd(String bidToken) {
        Map<String, Object> extra = new HashMap<>();
        if (localExtra != null) {
            extra.putAll(localExtra);
        }
        extra.put("can_close_ad", options.canCloseAd);
        controller.showRequested = true;
        controller.load(bidToken, extra, false);
    }

    public void destroy() {
        controller.adCallback = null;
        listener = null;
        removeAllViews();
    }
}
