package com.alsatro.sdk.debug;

import com.alsatro.sdk.util.AdsLogger;

/**
 * Logs at info level; the output is prefix and message joined with no separator.
 */
public final class DebugLogger {
  public static void logDebug(String prefix, String message) {
    String content = new StringBuilder(prefix).append(message).toString();
    AdsLogger.info(content);
  }
}
