/*
 * Used on the banner path of CacheVerifyComponent. It carries the component, context and
 * EventExecutor into queryCachedResponse, and when the query answers it passes the result to
 * handleQueryResult, which reports success or failure on that executor.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;

class CacheVerifyComponent$2 implements ApiResultCallback {
    public final CacheVerifyComponent component;

    public final AdContext context;

    public final EventExecutor callback;

    public CacheVerifyComponent$2(CacheVerifyComponent component, AdContext context, EventExecutor callback) {
        this.component = component;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        this.component.handleQueryResult(this.context, result, this.callback);
    }
}
