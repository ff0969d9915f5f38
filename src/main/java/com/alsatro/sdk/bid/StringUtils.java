/*
 * Joins two strings with plain concatenation, so a null argument becomes "null".
 */
package com.alsatro.sdk.bid;

public final class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }
}
