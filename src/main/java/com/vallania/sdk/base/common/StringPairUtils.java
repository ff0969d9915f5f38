/*
 * Joins two strings with a StringBuilder; a null first argument throws.
 */
package com.vallania.sdk.base.common;

public abstract class StringPairUtils {

    public static String concat(String text1, String text2) {
        return new StringBuilder(text1).append(text2).toString();
    }
}
