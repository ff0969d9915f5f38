package com.vallania.sdk.base.common.webview;

/**
 * The outcome of preparing a page for a web view; the message goes into the load error.
 */
public enum LoadResultCode {
    NORMAL(""),
    WEBVIEW_NULL("webview is null"),
    CONTENT_EMPTY("content is empty"),
    CONTENT_INVALID("content is not base64");

    public final String message;

    LoadResultCode(String message) {
        this.message = message;
    }
}
