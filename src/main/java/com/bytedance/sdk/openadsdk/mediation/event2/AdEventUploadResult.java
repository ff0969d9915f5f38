/*
 * Immutable value describing how an event upload ended: the success flag, status code, message and
 * whether the data itself was at fault. toString prints all four under their m-prefixed labels.
 */
package com.bytedance.sdk.openadsdk.mediation.event2;

public class AdEventUploadResult {

    public final boolean success;
    public final int statusCode;
    public final String message;
    public final boolean dataError;

    public AdEventUploadResult(boolean isSuccess, int statusCode, String msg, boolean dataErr) {
        success = isSuccess;
        this.statusCode = statusCode;
        message = msg;
        dataError = dataErr;
    }

    @Override
    public String toString() {
        return "AdEventUploadResult{" +
                "mSuccess=" + success +
                ", mStatusCode=" + statusCode +
                ", mMsg='" + message + '\'' +
                ", mIsDataError=" + dataError +
                '}';
    }
}
