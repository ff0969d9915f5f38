/*
 * Wraps one ad load as a cancellable task: run passes the stored bid token, extras and auto-load
 * flag to the controller's loadAd, and onRejected reports a failed load.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.executor.CancellableRunnable;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.Map;

public final class LoadAdByConfigTask implements CancellableRunnable {
    public final AdController controller;
    public final String bidToken;
    public final Map extras;
    public final boolean isAutoLoad;

    public LoadAdByConfigTask(AdController controller, String bidToken, Map extras, boolean isAutoLoad) {
        this.controller = controller;
        this.bidToken = bidToken;
        this.extras = extras;
        this.isAutoLoad = isAutoLoad;
    }

    @Override
    public final void run() {
        try{
            controller.loadAd(bidToken,extras,isAutoLoad);
        }catch (Throwable e){
            // Every Throwable, errors included, is only logged here, so a failing load never
            // escapes run.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    ThrowableLogMessages.buildLogMessage("    >> [loadAdByConfigThread] run cause exception: ", e));
        }
    }

    @Override
    public final void onRejected() {
        // Reports the failure with a null first argument and error code 20113.
        controller.failLoad(null, ComponentError.create(20113));
    }
}
