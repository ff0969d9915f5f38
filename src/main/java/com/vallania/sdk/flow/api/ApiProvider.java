package com.vallania.sdk.flow.api;

import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;

/**
 * A named set of methods that the ad flow calls as "@{Provider.method(argKey)}".
 */
public interface ApiProvider {
    void execute(String method, Object args, ActionMessage message, AdContext context, boolean async, ApiResultCallback callback);
}
