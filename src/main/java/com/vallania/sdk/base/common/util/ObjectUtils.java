package com.vallania.sdk.base.common.util;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }
}
