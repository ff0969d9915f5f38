/*
 * Sends debug and error messages to SdkLog under one fixed tag shared by every caller.
 */
package com.renralin.advanta.utils;

import app.util3.SdkLog;

public class LogUtils {
    private static final String TAG = "Advanta-DEBUG ";

    public static void logD(String msg) {
        SdkLog.debugWithTag(TAG, msg);
    }

    public static void logE(String msg) {
        SdkLog.error(TAG, msg);
    }
}
