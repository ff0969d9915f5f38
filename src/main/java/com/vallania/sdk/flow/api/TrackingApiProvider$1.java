/*
 * Wraps the caller's result callback for one tracking call: each result is logged with the method
 * name, then passed to the caller's callback if the weak reference still holds it.
 */
package com.vallania.sdk.flow.api;

import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.lang.ref.WeakReference;

/**
 * 回调包装器，记录结果后转发给弱引用持有的外部回调
 */
class TrackingApiProvider$1 implements ApiResultCallback {
    public final String eventName;
    public final WeakReference weakCallback;
    
    public TrackingApiProvider$1(String methodName, WeakReference weakCallback) {
        this.eventName = methodName;
        this.weakCallback = weakCallback;
    }

    @Override
    public final void onResult(Object s) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "TrackingApiProvider execute: " + this.eventName + "   result = " + s);
        // If the caller's callback has already been garbage collected, the result is only logged.
        ApiResultCallback actualCallback = (ApiResultCallback) this.weakCallback.get();
        if (actualCallback != null) {
            actualCallback.onResult(s);
        }
    }
}
