/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;

import standin.ads.PlainAd;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            AdRequestError error = AdRequestError.check(configuration.adUnitId);
            if (error != null) {
                listener.onAdFailedToLoad(error);
            } else {
                listener.onAdLoaded(new NativeAd(configuration.adUnitId));
            }
        });
    }
}
