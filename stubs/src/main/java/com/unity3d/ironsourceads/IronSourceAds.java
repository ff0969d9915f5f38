/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.ironsourceads;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;
import java.util.Map;

import standin.ads.PlainAd;

/** The SDK's start for demand-only (bidding) use. */
public final class IronSourceAds {
    public enum AdFormat { BANNER, INTERSTITIAL, REWARDED }

    private static boolean initialized;
    private static final Map<String, String> metaData = new HashMap<>();

    private IronSourceAds() {
    }

    public static void init(Context context, InitRequest request, InitListener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(request.appKey);
            if (initialized) {
                listener.onInitSuccess();
            } else {
                listener.onInitFailed(new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "no app key"));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setConsent(boolean consent) {
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }
}
