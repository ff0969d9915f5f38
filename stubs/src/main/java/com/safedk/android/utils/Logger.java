/*
 * Stand-in for SafeDK's logger (com.safedk.android.utils.Logger), which SafeDK's build step calls from the
 * code it instruments: the members that the code calls, writing to the Android log.
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
