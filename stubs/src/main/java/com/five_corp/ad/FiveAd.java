/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.PlainAd;

public final class FiveAd {
    private static FiveAdConfig config;

    private FiveAd() {
    }

    public static void initialize(Context context, FiveAdConfig adConfig) {
        PlainAd.track(context);
        if (adConfig != null && !TextUtils.isEmpty(adConfig.appId)) {
            config = adConfig;
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
