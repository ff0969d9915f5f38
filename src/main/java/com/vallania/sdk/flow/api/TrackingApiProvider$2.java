/*
 * Forwards a tracking result to the wrapped callback, dropping it when that callback is null.
 */
package com.vallania.sdk.flow.api;

/**
 * 转发上报结果的回调
 */
class TrackingApiProvider$2 implements ApiResultCallback {
    public final ApiResultCallback callback;

    public TrackingApiProvider$2(ApiResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
