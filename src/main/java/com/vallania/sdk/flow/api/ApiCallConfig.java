/*
 * Holds one request for ApiRegistry.dispatch: the "@{provider.method(argKey)}" expression, the
 * async flag and optional ActionMessage params. It also holds extras, which serve as the argument
 * when the context has no value for the key.
 */
package com.vallania.sdk.flow.api;

import com.vallania.sdk.flow.model.ActionMessage;

import java.util.HashMap;

public class ApiCallConfig {
    public final String callExpression;
    public HashMap extras;
    public final boolean async;
    public final ActionMessage params;

    public ApiCallConfig(String callExpression, boolean async) {
        this.callExpression = callExpression;
        this.async = async;
        this.params = null;
    }

    public ApiCallConfig(String callExpression, boolean async, ActionMessage params) {
        this.callExpression = callExpression;
        this.async = async;
        this.params = params;
    }
}
