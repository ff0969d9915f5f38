package com.alsatro.sdk.log;

public final class ExceptionText {
  /**
   * Concatenates head directly with the throwable's toString(), with no separator, so head should
   * end with its own delimiter.
   */
  public static String formatMessage(String head, Throwable throwable) {
    return new StringBuilder(head).append(throwable).toString();
  }
}
