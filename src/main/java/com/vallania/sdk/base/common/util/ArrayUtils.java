package com.vallania.sdk.base.common.util;

import java.lang.reflect.Array;

public final class ArrayUtils {
    /** The index of an element that an array does not hold. */
    public static final int INVALID_INDEX = -1;

    private ArrayUtils() {
    }

    /** Whether an array of any element type has elements. */
    public static boolean isNotEmpty(Object array) {
        return array != null && array.getClass().isArray() && Array.getLength(array) > 0;
    }
}
