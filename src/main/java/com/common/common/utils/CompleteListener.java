/*
 * Callback type that delivers one int result when some work completes.
 */
package com.common.common.utils;

public interface CompleteListener {
    void onComplete(int result);
}
