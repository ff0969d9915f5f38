/*
 * Appends an exception's message to a caller-supplied prefix and logs the combined text as an
 * error through MetricsLogger.
 */
package com.alsatro.sdk.metrics3;

import com.alsatro.sdk.metrics2.MetricsLogger;

public final class ExceptionLogger {

    /**
     * 记录异常信息
     *
     * @param exception 异常对象
     * @param prefix    前缀信息
     */
    public static void logException(Exception exception, StringBuilder prefix) {
        prefix.append(exception.getMessage());
        MetricsLogger.logError(prefix.toString());
    }

}
