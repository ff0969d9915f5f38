package com.vallania.sdk.base.common.campaign;

/**
 * Maps the SDK's 1-based codes (MRAID event types, web view error types, bridge states, features,
 * close positions) to the 0-based cases that the handlers switch on, and network error codes to
 * the load failures that they cause.
 */
public final class CampaignStateMapper {
    private CampaignStateMapper() {
    }

    public static int ordinalOf(int code) {
        return code - 1;
    }

    public static int toIndex(int code) {
        return code - 1;
    }

    public static int mapValue(int code) {
        return code - 1;
    }

    /**
     * A NetworkError code as a load failure: 1 no fill, 2 an unknown unit, 3 a blocked device,
     * 8 the server's own message; 0 for the rest.
     */
    public static int mapErrorType(int errorCode) {
        switch (errorCode) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 8:
                return 8;
            default:
                return 0;
        }
    }
}
