/*
 * Generic callback that consumes one value and returns nothing.
 */
package com.common.apm.interfaces;

import androidx.annotation.Keep;

@Keep
public interface VoidReturnFunction<T> {
    void operate(T value);
}
