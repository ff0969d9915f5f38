package com.common.tasker;

import android.util.Log;

/**
 * The tasker's log.
 */
public class LogUtil {
    private static final String TAG = "COM-Tasker";

    public static void d(String msg) {
        if (TaskDebug.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
