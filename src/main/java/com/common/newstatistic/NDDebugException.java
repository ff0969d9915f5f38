package com.common.newstatistic;

/**
 * Thrown in debug mode where the statistics SDK would otherwise log a misuse and go on.
 */
public class NDDebugException extends RuntimeException {
    public NDDebugException(String message) {
        super(message);
    }

    public NDDebugException(Throwable cause) {
        super(cause);
    }
}
