/*
 * Wraps the caller's callback for ClickHandlerApiProvider. Each result goes to that callback if
 * the weak reference still holds it. The time elapsed since startTime is then logged in
 * milliseconds.
 */
package com.vallania.sdk.flow.api;

import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.lang.ref.WeakReference;

class ClickHandlerApiProvider$1 implements ApiResultCallback {
    public final WeakReference val$reference;
    public final long val$startTime;

    public ClickHandlerApiProvider$1(WeakReference reference, long startTime) {
        this.val$reference = reference;
        this.val$startTime = startTime;
    }

    @Override
    public final void onResult(Object result) {
        // A callback that has been collected gets nothing, but the duration is still logged.
        ApiResultCallback callback = (ApiResultCallback)this.val$reference.get();
        if (callback != null) {
            callback.onResult(result);
        }

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "handle click finished, cost = " + (System.currentTimeMillis() - this.val$startTime));
    }
}
