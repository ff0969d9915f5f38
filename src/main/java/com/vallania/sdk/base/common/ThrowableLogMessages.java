/*
 * Builds a log line by appending a throwable's string form to a message.
 */
package com.vallania.sdk.base.common;

public abstract class ThrowableLogMessages {
    public static String buildLogMessage(String message, Throwable throwable) {
        return new StringBuilder(message).append(throwable).toString();
    }
}
