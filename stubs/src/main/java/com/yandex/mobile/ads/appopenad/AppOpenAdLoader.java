/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

import standin.ads.PlainAd;

public class AppOpenAdLoader {
    private AppOpenAdLoadListener listener;

    public AppOpenAdLoader(Context context) {
    }

    public void setAdLoadListener(AppOpenAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            AdRequestError error = AdRequestError.check(configuration.getAdUnitId());
            if (error != null) {
                listener.onAdFailedToLoad(error);
            } else {
                listener.onAdLoaded(new AppOpenAd(configuration.getAdUnitId()));
            }
        });
    }
}
