/* Stand-in for the InMobi SDK: a plain ad service, see standin.ads.PlainAd. */
package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

import standin.ads.PlainAd;

public final class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static boolean initialized;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(accountId);
            if (listener != null) {
                listener.onInitializationComplete(initialized ? null : new Error("no account id"));
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return "10.0.0";
    }

    public static void setLogLevel(LogLevel level) {
    }

    public static void setIsAgeRestricted(boolean restricted) {
    }

    /** A bid token for server-side bidding; the stand-in's tokens carry no data. */
    public static String getToken(Map<String, String> extras, String keywords) {
        return initialized ? UUID.randomUUID().toString() : null;
    }
}
