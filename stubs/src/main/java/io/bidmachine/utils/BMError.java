/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.utils;

public class BMError {
    public static final int NOT_LOADED = 100;
    public static final int INTERNAL = 101;
    public static final int INCORRECT_CONTENT = 102;
    public static final int NO_FILL = 103;

    private final int code;
    private final String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static BMError incorrectContent(String message) {
        return new BMError(INCORRECT_CONTENT, message);
    }

    public static BMError internal(String message) {
        return new BMError(INTERNAL, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
