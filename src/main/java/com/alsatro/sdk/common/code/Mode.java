/*
 * Enumerates three run modes, each pairing an integer code with a display label, and maps integer
 * codes back to modes.
 */
package com.alsatro.sdk.common.code;

public enum Mode {
    RELEASE(0,"正式"),
    DEBUG(1,"测试"),
    PRE_RELEASE(2,"预发布");
    private final int code;
    private final String value;

    Mode(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public static Mode valueOf(int mode) {
        switch (mode) {
            case 1:
                return DEBUG;
            case 2:
                return PRE_RELEASE;
            // Code 0 and any unrecognised code, such as 7 or -1, fall back to RELEASE.
            case 0:
            default:
                return RELEASE;
        }
    }
}
