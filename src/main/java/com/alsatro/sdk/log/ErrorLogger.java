package com.alsatro.sdk.log;

import com.alsatro.sdk.util.AdsLogger;

/**
 * Logs at error level; the message is prefix followed by the throwable's toString(), without a
 * stack trace.
 */
public final class ErrorLogger {
  public static void logError(String prefix, Throwable throwable) {
    String message = new StringBuilder(prefix).append(throwable).toString();
    AdsLogger.error(message);
  }
}
