/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A banner that renders a won bid: a plain banner; it fires the impression once it is on screen. */
public class DTBAdView extends FrameLayout {
    private final DTBAdListener listener;
    private boolean loaded;

    public DTBAdView(Context context, DTBAdListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        PlainAd.post(() -> {
            if (bidInfo == null || bidInfo.isEmpty()) {
                listener.onAdFailed(this);
                return;
            }
            removeAllViews();
            View banner = NetworkAds.banner(getContext(), "Amazon", () -> listener.onAdClicked(this));
            addView(banner);
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public void fetchAd(Bundle renderingBundle) {
        fetchAd(renderingBundle == null ? null : renderingBundle.getString("bid_html_template"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onImpressionFired(this);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
