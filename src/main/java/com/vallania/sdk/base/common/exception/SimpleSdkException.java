package com.vallania.sdk.base.common.exception;

/**
 * A checked exception that carries only a message.
 */
public final class SimpleSdkException extends Exception {
   /**
    * Instantiates a new Simple SDK exception.
    *
    * @param s the message
    */
   public SimpleSdkException(final String s) {
      super(s);
   }
}
