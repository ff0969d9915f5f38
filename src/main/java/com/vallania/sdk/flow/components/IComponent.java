/*
 * Contract for one step of an ad flow: execute gets the shared AdContext, the executor that drives
 * the flow, and that step's JSON parameters, and ComponentCallback lists its completion, result
 * and error signals.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.flow.model.ComponentError;

import org.json.JSONObject;

public interface IComponent {

    void execute(AdContext adContext, EventExecutor executor, JSONObject param);

    interface ComponentCallback {
        void onComplete();

        void onResult(ActionMessage response);

        void onError(ComponentError error);
    }
}
