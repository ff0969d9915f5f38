/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

public class PAGNativeAdData {
    private PAGMediaView mediaView;

    public String getTitle() {
        return "Pangle ad";
    }

    public String getDescription() {
        return "A plain native ad";
    }

    public String getButtonText() {
        return "Open";
    }

    public View getAdLogoView() {
        return null;
    }

    public PAGImageItem getIcon() {
        return null;
    }

    public PAGMediaView getMediaView() {
        if (mediaView == null) {
            Context context = NetworkAds.appContext();
            mediaView = new PAGMediaView(context);
            mediaView.addView(NetworkAds.banner(context, "Pangle", null));
        }
        return mediaView;
    }
}
