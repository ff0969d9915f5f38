/*
 * Volley error carrying a numeric reason code that toString spells out by name, such as 2 for
 * NO_FILL and 4 for BLACK_DEVICE. Constructors without a code use 8 (UNSPECIFIED) when they wrap a
 * cause, or 2 with a fixed no-ads message.
 */
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.network.volley.VolleyError;

public final class NetworkError extends VolleyError {
    public final int errorCode;

    public NetworkError(int errorCode) {
        this.errorCode = errorCode;
    }

    public final String toString() {
        String string;
        StringBuilder sb = new StringBuilder("SDKNetworkError{mReason=");
        // Codes outside 1 to 9 print as the text "null"; for example, code 9 gives
        // "SDKNetworkError{mReason=TIME_OUT}".
        switch (this.errorCode) {
            case 1:
                string = "WARMING_UP";
                break;
            case 2:
                string = "NO_FILL";
                break;
            case 3:
                string = "NO_FILL_ERROR_UNIT_ID";
                break;
            case 4:
                string = "BLACK_DEVICE";
                break;
            case 5:
                string = "BAD_HEADER_DATA";
                break;
            case 6:
                string = "BAD_BODY";
                break;
            case 7:
                string = "TRACKING_FAILURE";
                break;
            case 8:
                string = "UNSPECIFIED";
                break;
            case 9:
                string = "TIME_OUT";
                break;
            default:
                string = "null";
                break;
        }
        sb.append(string);
        sb.append('}');
        return sb.toString();
    }

    public NetworkError(Exception exception) {
        super(exception);
        this.errorCode = 8;
    }

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = 8;
    }

    /**
     * AdResponseIterator throws this form when a reply yields no usable responses.
     */
    public NetworkError() {
        super("No ads found for ad unit.");
        this.errorCode = 2;
    }

    public NetworkError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
