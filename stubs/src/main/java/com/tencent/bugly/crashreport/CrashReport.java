/*
 * Stand-in for Tencent Bugly's crash reporting, com.tencent.bugly.crashreport.CrashReport. There is no Bugly server
 * here: once initialised, an uncaught Java exception and each caught exception that the app posts are handed to the
 * strategy's CrashHandleCallback, and the report, with the extras that the callback answers, is written to the
 * Android log under the tag "CrashReport". An uncaught exception then goes on to the handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class CrashReport {
    public static final int CRASHTYPE_JAVA_CRASH = 0;
    public static final int CRASHTYPE_JAVA_CATCH = 1;

    private static final String TAG = "CrashReport";
    private static UserStrategy strategy;
    private static String userId;

    public static class CrashHandleCallback {
        /** Answers extra key-value pairs for the report of this crash. */
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                      String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private String appChannel;
        private String deviceModel;
        private String deviceId;
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }

        public void setDeviceModel(String model) {
            deviceModel = model;
        }

        public void setDeviceID(String id) {
            deviceId = id;
        }

        /** ANR traces are not caught here. */
        public void setEnableCatchAnrTrace(boolean enable) {
        }

        public void setEnableRecordAnrMainStack(boolean enable) {
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            callback = crashHandleCallback;
        }
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean debug,
                                                    UserStrategy userStrategy) {
        if (strategy != null) {
            return;
        }
        strategy = userStrategy;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            report(CRASHTYPE_JAVA_CRASH, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    /** All threads' stacks are not collected here. */
    public static void setAllThreadStackEnable(Context context, boolean crash, boolean anr) {
    }

    public static void postCatchedException(Throwable throwable) {
        report(CRASHTYPE_JAVA_CATCH, throwable);
    }

    private static void report(int type, Throwable throwable) {
        UserStrategy current;
        String user;
        synchronized (CrashReport.class) {
            current = strategy;
            user = userId;
        }
        if (current == null || throwable == null) {
            return;
        }
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        Map<String, String> extras = null;
        if (current.callback != null) {
            extras = current.callback.onCrashHandleStart(type, throwable.getClass().getName(),
                    String.valueOf(throwable.getMessage()), stack.toString());
        }
        Log.e(TAG, "type=" + type + ", user=" + user + ", device=" + current.deviceId + ", model="
                + current.deviceModel + ", channel=" + current.appChannel + ", extras=" + extras + "\n" + stack);
    }
}
