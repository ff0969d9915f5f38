/*
 * Marks the start of ad loading on a background thread: it keeps its parameters, logs the session
 * id, sets "load_campaign_status" to "doing" in the context, and tells the executor the step is
 * complete.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ComponentError;

import org.json.JSONObject;

/**
 * Asks for the background thread mode instead of the default main thread.
 */
@SceneComponent(threadMode = SceneComponent.ThreadMode.BACKGROUND, value = "load_ad_scene")
public class LoadAdComponent extends BaseComponent {

    @Override
    public final void execute(AdContext adContext, EventExecutor executor, JSONObject param) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [LoadAdComponent] start");

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"start LoadAdComponent");
            VallaniaLog.logDuration(14);
            this.sceneParams = param;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "LoadAdComponent onComplete");

            if (adContext != null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"广告加载流程开始，adSessionId=" + adContext.get("adSessionId"));
            }

            adContext.put("load_campaign_status", "doing");
            VallaniaLog.logDuration(15);

            executor.onComplete();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to execute load ad scene", e);
            // Any exception in the steps above becomes error 20106, reported through the executor;
            // it is not rethrown.
            executor.onError(ComponentError.createCustomInternalMsg(20106, "Failed to execute load ad scene " + e.getMessage()));
        }
    }
}
