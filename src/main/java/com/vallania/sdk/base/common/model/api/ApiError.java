package com.vallania.sdk.base.common.model.api;

/**
 * An API call of the ad flow that could not run: the url it was about and why.
 */
public class ApiError {
    public final String url;
    public final String error;

    public ApiError(String url, String error) {
        this.url = url;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ApiError{url=" + url + ", error=" + error + "}";
    }
}
