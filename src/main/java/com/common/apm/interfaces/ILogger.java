/*
 * Logging sink that takes a message, a tag and one of three level constants.
 */
package com.common.apm.interfaces;

import androidx.annotation.Keep;

@Keep
public interface ILogger {
    int DEBUG = 0;
    int ERROR = 1;
    int INFO = 2;
    void log(String msg, String tag, int type);
}
