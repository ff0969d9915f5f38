package com.vallania.sdk.base.common.campaign;

/**
 * Maps the MRAID states and orientations (1-based) to the 0-based cases that the controllers
 * switch on.
 */
public final class AdFormatMapper {
    private AdFormatMapper() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
