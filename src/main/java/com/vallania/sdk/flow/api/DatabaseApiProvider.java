package com.vallania.sdk.flow.api;

import com.vallania.sdk.base.common.CampaignStoreHolder;
import com.vallania.sdk.base.common.executor.ExecutorManager;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;

/**
 * The store of loaded ads for the ad flow: "insert" keeps a loaded ad, "deleteByUnitId" drops a
 * unit's ads that were shown or expired. The result (true, or the number of ads dropped) goes to
 * the callback; async calls run on the IO threads.
 */
public final class DatabaseApiProvider implements ApiProvider {

    @Override
    public void execute(String method, Object args, ActionMessage message, AdContext context, boolean async, ApiResultCallback callback) {
        Runnable task = () -> {
            Object result = null;
            if ("insert".equals(method) && args instanceof AdResponse) {
                result = CampaignStoreHolder.instance.getStore().insert((AdResponse) args);
            } else if ("deleteByUnitId".equals(method) && args instanceof String) {
                result = CampaignStoreHolder.instance.getStore().deleteByUnitId((String) args);
            }
            if (callback != null) {
                callback.onResult(result);
            }
        };
        if (!async || !ExecutorManager.executeIO(task)) {
            task.run();
        }
    }
}
