/*
 * Stand-in for SafeDK, the ad-monitoring SDK whose hooks the build wove into the app: the hooks pass
 * their calls through, and the monitor only keeps a log of what it saw.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
