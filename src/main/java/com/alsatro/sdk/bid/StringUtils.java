package com.alsatro.sdk.bid;

public final class StringUtils {

    /**
     * A null argument becomes the text "null" through string concatenation.
     */
    public static String concat(String str1, String str2) {
        return str1 + str2;
    }
}
