/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.PlainAd;

/** The SDK's start: it is up once it has an app key. */
public final class AdRegistration {
    private static AdRegistration instance;
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static AdRegistration getInstance(String appKey, Context context) {
        PlainAd.track(context);
        if (instance == null && !TextUtils.isEmpty(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static String getVersion() {
        return "aps-android-10.0.0";
    }
}
