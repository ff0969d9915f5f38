package com.vallania.sdk.base.common.logging;

import android.os.SystemClock;
import android.util.Log;

/**
 * The SDK's log: ad and SDK events at a log level; logDuration notes the time since the last mark.
 */
public final class VallaniaLog {
    private static final String TAG = "VallaniaLog";

    public enum LogLevel {
        NONE, INFO, DEBUG
    }

    public enum AdLogEvent {
        CUSTOM, CUSTOM_WITH_THROWABLE, REQUESTED, RESPONSE_RECEIVED
    }

    public enum SdkLogEvent {
        CUSTOM, DEVELOP, INIT_STARTED, INIT_FINISHED, INIT_FAILED
    }

    private static volatile LogLevel logLevel = LogLevel.INFO;
    private static volatile long lastMark = SystemClock.elapsedRealtime();

    private VallaniaLog() {
    }

    public static void setLogLevel(LogLevel level) {
        if (level != null) {
            logLevel = level;
        }
    }

    public static void log(AdLogEvent event, Object... args) {
        write(event.name(), args);
    }

    public static void log(SdkLogEvent event, Object... args) {
        write(event.name(), args);
    }

    /** Logs the milliseconds since the previous step of the same flow, tagged with that step's number. */
    public static void logDuration(int step) {
        long now = SystemClock.elapsedRealtime();
        write("DURATION", new Object[]{"step " + step + " +" + (now - lastMark) + "ms"});
        lastMark = now;
    }

    private static void write(String event, Object[] args) {
        if (logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder text = new StringBuilder(event);
        Throwable throwable = null;
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                throwable = (Throwable) arg;
            } else {
                text.append(' ').append(arg);
            }
        }
        Log.i(TAG, text.toString(), throwable);
    }
}
