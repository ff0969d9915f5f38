/*
 * Stand-in for AppLovin MAX SDK: AppLovinAdView (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.adview;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import standin.ads.PlainAd;

/** A banner of AppLovin's own: each loadNextAd shows one plain block. */
public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize size;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    /** The SDK must have been given the app's context first (AppLovinSdk.getInstance). */
    public AppLovinAdView(AppLovinAdSize size, String zoneId) {
        super(PlainAd.appContext());
        this.size = size;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        PlainAd.post(() -> {
            if (zoneId == null || zoneId.isEmpty()) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(AppLovinAdService.INVALID_ZONE);
                }
                return;
            }
            AppLovinAdImpl ad = new AppLovinAdImpl(zoneId);
            removeAllViews();
            TextView block = PlainAd.block(getContext(), "Ad", Color.rgb(206, 147, 216));
            block.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            });
            int height = Math.round(size.getHeight() * getResources().getDisplayMetrics().density);
            addView(block, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            if (loadListener != null) {
                loadListener.adReceived(ad);
            }
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        loadListener = null;
        displayListener = null;
        clickListener = null;
    }
}
