package com.common.common.zipfile;

/**
 * An archive that cannot be unpacked: a missing source, a bad target or a broken entry.
 */
public class UnZipException extends Exception {
    public UnZipException(String message) {
        super(message);
    }

    public UnZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
