/* Stand-in for the DT Exchange (Fyber Marketplace) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.PlainAd;

public final class InneractiveAdManager {
    private static boolean initialized;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(appId);
            if (listener != null) {
                listener.onFyberMarketplaceInitialized(initialized
                        ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                        : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID);
            }
        });
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void setGdprConsent(boolean consent) {
    }

    public static void currentAudienceAppliesToCoppa() {
    }
}
