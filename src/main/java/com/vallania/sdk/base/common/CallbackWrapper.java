/*
 * Passes each result unchanged to the wrapped ApiResultCallback. TrackHandler wraps the caller's
 * callback once for each tracked URL.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.api.ApiResultCallback;

public final class CallbackWrapper implements ApiResultCallback {
    public final ApiResultCallback callback;

    public CallbackWrapper(ApiResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        callback.onResult(result);
    }
}
