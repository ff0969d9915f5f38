/*
 * Turns the outcome of opening a click URL into an ApiResult for the waiting callback. On failure
 * the result carries the requested url and an error naming the last OpenMode reported. On success
 * it carries the mode's name, the requested url and the url actually opened.
 */
package com.vallania.sdk.flow.api;

import com.vallania.sdk.base.common.OpenMode;
import com.vallania.sdk.base.common.UrlActionListener;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.ApiResult;

class ClickHandlerApiProvider$2 implements UrlActionListener {
    public final ApiResultCallback callback;
    
    /**
     * The click URL as it was requested, kept apart from the url that each listener method
     * receives.
     */
    public final String url;

    public ClickHandlerApiProvider$2(String url, ApiResultCallback callback) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void onFailure(String failedUrl, OpenMode mode) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "click url click failed, url = " + failedUrl + "  lastFailedUrlAction = " + mode.name());
        ApiResult result = new ApiResult(this.url, "click failed, lastFailedUrlAction = " + mode.name());
        this.callback.onResult(result);
    }

    @Override
    public final void onSuccess(String openedUrl, OpenMode mode) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "click url click success, url = " + openedUrl + "  urlAction = " + mode.name());
        ApiResult result = new ApiResult(mode.name(), this.url, openedUrl);
        this.callback.onResult(result);
    }
}
