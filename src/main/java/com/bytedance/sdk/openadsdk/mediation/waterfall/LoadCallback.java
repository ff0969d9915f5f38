/*
 * Receives the outcome of one sequential-waterfall slot load and reports it back to that slot's
 * SequentialLoadTask and its SequentialWaterfall. A fill or a failure first cancels the slot's
 * pending timeout on the waterfall handler, then hands the slot index to onSlotResult; a fill also
 * goes to resultCallback before that. Extra ads are forwarded only while abortChecker does not
 * report aborted, and are cached when the request settings enable caching.
 */
package com.bytedance.sdk.openadsdk.mediation.waterfall;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.mediation.core.cache.AdCache;
import com.bytedance.sdk.openadsdk.mediation.core.load.adloader.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.WaterfallAdItem;
import com.bytedance.sdk.openadsdk.mediation.error.AdError;

class LoadCallback implements AdLoadCallback {
    final SequentialLoadTask task;
    final Runnable timeoutTask;

    LoadCallback(SequentialLoadTask o, Runnable runnable) {
        this.task = o;
        this.timeoutTask = runnable;
    }

    @Override
    public void onAdLoaded(@NonNull WaterfallAdItem qvw) {
        Logger.debug("PAGMediationSDK", this.task.outer.requestInfo.getRequestId(), this.task.item.getSlotId(), "wf fill, now wf callback");
        // Removing the timeout keeps LoadTimeoutTask from also advancing the waterfall after this
        // slot has already answered.
        this.task.outer.handler.removeCallbacks(this.timeoutTask);
        this.task.outer.resultCallback.onResult(qvw);
        this.task.outer.onSlotResult(true, this.task.index);
    }

    @Override
    public void onAdFailed(@NonNull AdError error) {
        Logger.debug("PAGMediationSDK", this.task.outer.requestInfo.getRequestId(), this.task.item.getSlotId(), "wf fill fail code:", Integer.valueOf(error.code), "msg:", error.message);
        this.task.outer.handler.removeCallbacks(this.timeoutTask);
        this.task.outer.onSlotResult(false, this.task.index);
    }

    @Override
    public void onExtraAdLoaded(@NonNull WaterfallAdItem qvw) {
        if (!this.task.outer.abortChecker.isAborted()) {
            this.task.outer.resultCallback.onResult(qvw);
        }
        if (this.task.outer.requestInfo.getSettings().isCacheEnabled()) {
            AdCache.getInstance().add(qvw);
        }
    }
}
