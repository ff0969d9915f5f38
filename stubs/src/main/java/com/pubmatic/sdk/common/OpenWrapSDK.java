/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

import standin.ads.PlainAd;

public final class OpenWrapSDK {
    private static boolean initialized;
    private static POBApplicationInfo applicationInfo;

    private OpenWrapSDK() {
    }

    public static void initialize(Context context, OpenWrapSDKConfig config, OpenWrapSDKInitializer.Listener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(config.getPublisherId());
            if (initialized) {
                listener.onSuccess();
            } else {
                listener.onFailure(new POBError(POBError.INVALID_CONFIG, "no publisher id"));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }
}
