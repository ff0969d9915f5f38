/*
 * Joins two strings; a null value appends "null", a null base throws.
 */
package com.alsatro.sdk.vast;

public final class StringUtils {

    public static String concat(String base, String value) {
        return new StringBuilder(base).append(value).toString();
    }
}
