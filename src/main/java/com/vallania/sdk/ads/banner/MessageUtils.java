package com.vallania.sdk.ads.banner;

import com.vallania.sdk.base.common.ThrowableLogMessages;

/**
 * Log text of a failure: the message followed by the throwable.
 */
public abstract class MessageUtils extends ThrowableLogMessages {

    public static String build(String message, Throwable throwable) {
        return buildLogMessage(message, throwable);
    }
}
