package com.common.common.utils;

/**
 * A failure of the SDK that the device or the app's setup causes, such as an unsupported device.
 */
public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message) {
        super(message);
    }
}
