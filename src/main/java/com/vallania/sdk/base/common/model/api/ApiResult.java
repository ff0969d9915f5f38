package com.vallania.sdk.base.common.model.api;

/**
 * The result of a click: the url that was clicked, whether it opened, and whether it opened
 * outside the app.
 */
public class ApiResult {
    public final String clickUrl;
    public final boolean success;
    public final boolean leaveApp;
    public final String openMode;
    public final String openedUrl;
    public final String error;

    /** A click that failed. */
    public ApiResult(String clickUrl, String error) {
        this.clickUrl = clickUrl;
        this.success = false;
        this.leaveApp = false;
        this.openMode = "";
        this.openedUrl = "";
        this.error = error;
    }

    /** A click that opened openedUrl the way openMode names; any mode but the in-app browser leaves the app. */
    public ApiResult(String openMode, String clickUrl, String openedUrl) {
        this.clickUrl = clickUrl;
        this.success = true;
        this.leaveApp = !"OPEN_IN_APP_BROWSER".equals(openMode);
        this.openMode = openMode;
        this.openedUrl = openedUrl;
        this.error = "";
    }

    @Override
    public String toString() {
        return "ApiResult{clickUrl=" + clickUrl + ", success=" + success + ", openMode=" + openMode + ", error=" + error + "}";
    }
}
