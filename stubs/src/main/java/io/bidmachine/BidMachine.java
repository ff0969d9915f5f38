/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.PlainAd;

public final class BidMachine {
    private static boolean initialized;

    private BidMachine() {
    }

    public static void initialize(Context context, String sourceId, InitializationCallback callback) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(sourceId);
            if (initialized && callback != null) {
                callback.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setSubjectToGDPR(Boolean subject) {
    }

    public static void setConsentConfig(boolean hasConsent, String consentString) {
    }

    public static void setCoppa(Boolean coppa) {
    }
}
