/*
 * Joins three strings in order; a null first argument throws NullPointerException.
 */
package com.vallania.sdk.base.common;

public abstract class StringTripleUtils {

    public static String concat(String text1, String text2, String text3) {
        return new StringBuilder(text1).append(text2).append(text3).toString();
    }
}
