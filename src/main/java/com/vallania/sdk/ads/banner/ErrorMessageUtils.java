package com.vallania.sdk.ads.banner;

import com.vallania.sdk.base.common.ThrowableLogMessages;

/**
 * Log text of a failure: the message followed by the throwable.
 */
public abstract class ErrorMessageUtils extends ThrowableLogMessages {

    public static String concat(String message, Throwable throwable) {
        return buildLogMessage(message, throwable);
    }
}
