/* Stand-in for the Verve HyBid SDK: a plain ad service, see standin.ads.PlainAd. */
package net.pubnative.lite.sdk;

import android.app.Application;
import android.text.TextUtils;

import standin.ads.PlainAd;

public final class HyBid {
    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    private static boolean initialized;

    private HyBid() {
    }

    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        PlainAd.track(application);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(appToken);
            if (listener != null) {
                listener.onInitialisationFinished(initialized);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setCoppaEnabled(boolean enabled) {
    }

    /** Why a load fails, or null when it answers with a plain ad. */
    public static Throwable loadError(String zoneId) {
        if (!initialized) {
            return new IllegalStateException("HyBid SDK is not initialized");
        }
        if (TextUtils.isEmpty(zoneId)) {
            return new IllegalArgumentException("no zone id");
        }
        return null;
    }
}
