package com.vallania.sdk.base.common;

/**
 * Joins two strings; a null second one prints as "null".
 */
public abstract class TextJoiner {
    public static String join(String text1, String text2) {
        return text1 + text2;
    }
}
