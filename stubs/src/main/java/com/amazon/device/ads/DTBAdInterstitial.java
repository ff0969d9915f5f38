/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A full-screen ad that renders a won bid: show puts up the plain ad's page. */
public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private final View view;
    private boolean loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
        this.view = new View(context);
    }

    public void fetchAd(String bidInfo) {
        PlainAd.post(() -> {
            loaded = bidInfo != null && !bidInfo.isEmpty();
            if (loaded) {
                listener.onAdLoaded(view);
            } else {
                listener.onAdFailed(view);
            }
        });
    }

    public void fetchAd(Bundle renderingBundle) {
        fetchAd(renderingBundle == null ? null : renderingBundle.getString("bid_html_template"));
    }

    public void show() {
        if (!loaded) {
            listener.onAdFailed(view);
            return;
        }
        loaded = false;
        boolean up = PlainAd.showFullScreen(NetworkAds.activityOf(context), "Amazon ad", () -> listener.onAdClicked(view),
                () -> {
                    listener.onVideoCompleted(view);
                    listener.onAdClosed(view);
                });
        if (up) {
            listener.onAdOpen(view);
            listener.onImpressionFired(view);
        } else {
            listener.onAdFailed(view);
        }
    }
}
