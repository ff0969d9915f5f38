/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.nativeads;

import android.view.View;

import com.yandex.mobile.ads.common.ImpressionData;

import standin.ads.NetworkAds;

/** A native ad: binding its views fills the media view and counts the impression and the clicks. */
public class NativeAd {
    private final String adUnitId;
    private final NativeAdAssets assets = new NativeAdAssets();
    private NativeAdEventListener listener;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public NativeAdAssets getAdAssets() {
        return assets;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void bindNativeAd(NativeAdViewBinder binder) {
        if (binder.mediaView != null) {
            binder.mediaView.removeAllViews();
            binder.mediaView.addView(NetworkAds.banner(binder.mediaView.getContext(), "Yandex", null));
        }
        for (View view : binder.views()) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        if (listener != null) {
            listener.onImpression(new ImpressionData(adUnitId));
        }
    }
}
