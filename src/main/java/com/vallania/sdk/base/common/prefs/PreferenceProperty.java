/*
 * Pairs a preference key with a non-null default whose runtime class decides how the value is
 * stored and read. getValue dispatches on that class to PreferenceHelper's typed getters for the
 * "vallania_sdk_default" file, or to its in-memory map for any other type. It returns the default
 * when nothing is stored and null when the read throws.
 */
package com.vallania.sdk.base.common.prefs;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;

public final class PreferenceProperty {
    public final String key;
    public final Class valueType;
    public final Object value;

    public PreferenceProperty(String key, Object value) {
        // getClass on a null default throws NullPointerException, so every property needs a
        // non-null default.
        Class clazz = value.getClass();
        this.key = key;
        this.value = value;
        this.valueType = clazz;
    }

    public final Object getValue() {
        Object result = null;
        try {
            if (valueType == Boolean.class) {
                boolean r = PreferenceHelper.getBoolean(key, (boolean)value, "vallania_sdk_default");
                result = r;
            } else if (valueType == Integer.class || valueType == Short.class) {
                // Short defaults are widened through Number.intValue, so the result is an Integer.
                int r = PreferenceHelper.getInt(key, ((Number) value).intValue(), "vallania_sdk_default");
                result = r;
            } else if (valueType == Float.class) {
                float r = PreferenceHelper.getFloat(key, (float) value, "vallania_sdk_default");
                result = r;
            } else if (valueType == Long.class) {
                long r = PreferenceHelper.getLong(key, (long) value, "vallania_sdk_default");
                result = r;
            } else if (valueType == Double.class) {
                double r = PreferenceHelper.getDouble(key, (double) value, "vallania_sdk_default");
                result = r;
            } else if (valueType == String.class) {
                String r =  PreferenceHelper.getString(key, (String) value, "vallania_sdk_default");
                result = r;
            } else {
                Object cacheValue = PreferenceHelper.getPreferenceCache(key, value, "vallania_sdk_default");
                result = cacheValue;
            }
        } catch (Exception e) {
            // Returning null here, not the default, means callers casting the result must handle
            // null, for example a value stored under a different type.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [PreferencePropertyCache] getValue Failed: ", e));
            return null;
        }
        return result;
    }
}
