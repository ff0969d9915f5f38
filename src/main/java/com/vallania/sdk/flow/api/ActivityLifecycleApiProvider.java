/*
 * Lets a flow action close the current ad screen. For the method "finish" it takes the Activity
 * stored under "activity" in the AdContext and finishes it. Every other method name is ignored,
 * and the callback is never invoked.
 */
package com.vallania.sdk.flow.api;

import android.app.Activity;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;

public class ActivityLifecycleApiProvider implements ApiProvider {
    @Override
    public final void execute(String method, Object args, ActionMessage message, AdContext context, boolean async, ApiResultCallback callback) {
        if ("finish".equals(method)) {
            try {
                Activity activity = (Activity)context.get("activity");
                // Skips a missing Activity or one that is already finishing, so repeated finish
                // calls do nothing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [ActivityLifecycleApiProvider] finishAdActivity failed: ", e));
            }

        }
    }
}
