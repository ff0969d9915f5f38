package com.vallania.sdk.base.common.logging.log;

import android.util.Log;

/**
 * Developer log lines of the SDK.
 */
public final class DeveloperLog {
    private static final String TAG = "VallaniaDev";

    private DeveloperLog() {
    }

    public static void LogD(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void LogD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void LogE(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
