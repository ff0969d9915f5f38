package com.vallania.sdk.ads.banner;

import com.vallania.sdk.base.common.ThrowableLogMessages;

/**
 * Log text of a failure: the message followed by the throwable.
 */
public abstract class LogMessageBuilder extends ThrowableLogMessages {

    public static String build(String message, Throwable throwable) {
        return buildLogMessage(message, throwable);
    }

    public static String buildMessage(String message, Throwable throwable) {
        return buildLogMessage(message, throwable);
    }

    public static String format(String message, Throwable throwable) {
        return buildLogMessage(message, throwable);
    }
}
