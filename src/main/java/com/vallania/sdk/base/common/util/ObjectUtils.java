package com.vallania.sdk.base.common.util;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    /** A number's int value, or the default for anything else. */
    public static int getInt(Object value, int defaultValue) {
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
