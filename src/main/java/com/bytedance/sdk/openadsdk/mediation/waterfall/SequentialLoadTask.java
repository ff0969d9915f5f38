/*
 * Loads one waterfall slot on a worker thread, bounded by a timeout. It posts a LoadTimeoutTask on
 * the waterfall handler before loading. It then picks a per-item loader from AdLoaderFactory when
 * useAdnLoader() is set, or the waterfall's shared loader otherwise. The result goes to a
 * LoadCallback that holds the same timeout task.
 */
package com.bytedance.sdk.openadsdk.mediation.waterfall;

import com.bytedance.sdk.component.thread.task.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.mediation.core.factory.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.core.load.adloader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.core.pricing.AdRequest;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnItemInfo;

class SequentialLoadTask extends NamedRunnable {
    final AdnItemInfo item;
    final SequentialWaterfall outer;
    final int index;

    SequentialLoadTask(SequentialWaterfall waterfall, String str, AdnItemInfo adnItemInfo, int i) {
        super(str);
        this.outer = waterfall;
        this.item = adnItemInfo;
        this.index = i;
    }

    @Override
    public void run() {
        LoadTimeoutTask timeoutTask = new LoadTimeoutTask(this);
        Logger.debug("PAGMediationSDK", this.outer.requestInfo.getRequestId(), this.item.getSlotId(), "wf start request real");
        AdRequest adRequest = new AdRequest(this.outer.requestInfo, this.item);
        // The timeout is armed before the loader is chosen, so the no-loader path below and
        // LoadCallback must both remove it.
        this.outer.handler.postDelayed(timeoutTask, this.outer.timeout);
        AdLoader adLoader = this.outer.adLoader;
        if (this.outer.requestInfo.useAdnLoader()) {
            adLoader = AdLoaderFactory.create(this.outer.requestInfo, this.item);
        }
        // A missing loader counts as a failed slot, so the waterfall moves on at once.
        if (adLoader == null) {
            this.outer.handler.removeCallbacks(timeoutTask);
            this.outer.onSlotResult(false, this.index);
            return;
        }
        adLoader.load(adRequest, new LoadCallback(this, timeoutTask));
    }
}
