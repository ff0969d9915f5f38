package com.alsatro.sdk.util;

import android.util.Log;

/**
 * The SDK's log, under the tag BX_SDK_ADS.
 */
public class AdsLogger {
    public static final String TAG = "BX_SDK_ADS";
    // logcat cuts a line at about 4000 characters
    public static final int MAX_LENGTH = 3000;

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Logs a long text in pieces, each with the prefix.
     */
    public static void debugLong(String prefix, String msg) {
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            debug(prefix + text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
