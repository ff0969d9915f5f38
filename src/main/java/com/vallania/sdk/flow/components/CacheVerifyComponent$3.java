/*
 * Used on the non-banner path of CacheVerifyComponent. It receives either the response chosen by
 * CacheVerifyComponent$4 or null when the dispatch itself fails, and passes it to
 * handleQueryResult with the stored context and executor.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;

class CacheVerifyComponent$3 implements ApiResultCallback {
    public final CacheVerifyComponent component;

    public final AdContext context;

    public final EventExecutor callback;

    public CacheVerifyComponent$3(CacheVerifyComponent component, AdContext context, EventExecutor callback) {
        this.component = component;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        // Logs duration checkpoint 19 before the result is handled, so the time to this point is
        // recorded.
        VallaniaLog.logDuration(19);
        this.component.handleQueryResult(this.context, result, this.callback);
    }
}
