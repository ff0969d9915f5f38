/*
 * Supplies extra key-value data, as an ArrayMap, on request.
 */
package com.common.apm.interfaces;

import android.util.ArrayMap;

import androidx.annotation.Keep;

@Keep
public interface EventDataExtInterface {
    ArrayMap<String, Object> dataExt();
}
