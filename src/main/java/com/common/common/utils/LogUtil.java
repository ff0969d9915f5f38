package com.common.common.utils;

import android.util.Log;

import app.util3.SdkLog;

/**
 * The SDK's log: debug lines only while the SDK's debug log is on, errors always. An automated
 * test run (the system property "com.autotest" set to true) also logs its timings.
 */
public class LogUtil {
    private static final String TAG = "COM-LogUtil";

    public static boolean isAutoTest() {
        return Boolean.getBoolean("com.autotest");
    }

    public static void d(String tag, String msg) {
        if (SdkLog.isDebugEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
