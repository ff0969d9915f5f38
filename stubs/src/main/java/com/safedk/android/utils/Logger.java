/*
 * Stand-in for SafeDK's log (com.safedk.android.utils.Logger), which the SafeDK build plugin calls
 * in front of the app's startActivity calls. It writes to the Android log.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", String.valueOf(msg));
    }
}
