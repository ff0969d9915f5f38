/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.common;

import android.content.Context;

import standin.ads.PlainAd;

public final class MobileAds {
    private static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitializationCompleted();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserConsent(boolean consent) {
    }

    public static void setAgeRestrictedUser(boolean restricted) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static String getLibraryVersion() {
        return "7.0.0";
    }
}
