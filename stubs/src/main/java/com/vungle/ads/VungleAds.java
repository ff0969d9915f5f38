/* Stand-in for the Vungle (Liftoff Monetize) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.vungle.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import standin.ads.PlainAd;

public final class VungleAds {
    private static boolean initialized;

    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(appId);
            if (initialized) {
                listener.onSuccess();
            } else {
                listener.onError(new VungleError(VungleError.INVALID_APP_ID, "no app id"));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** A bid token for server-side bidding; the stand-in's tokens carry no data. */
    public static String getBiddingToken(Context context) {
        return initialized ? UUID.randomUUID().toString() : null;
    }
}
