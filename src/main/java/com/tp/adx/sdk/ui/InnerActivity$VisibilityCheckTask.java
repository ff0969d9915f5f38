/*
 * Runnable that counts the seconds a non-default impression ad has been visible. Each run while
 * the activity is showing and not paused adds one to visibleCount. Once the count reaches the
 * valid count from impressionSetting, it sends the same impression reports that PlayerListener
 * sends at start. Below that count it hands off to checkVisible. While paused it reposts itself
 * after one second without counting, and once isShowing is false the chain stops.
 */
package com.tp.adx.sdk.ui;

import android.util.Log;

import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.common.InnerImpressionUtils;
import com.tp.vast.VastManager;

import app.ads2.ImpressionTracker;
import app.ads2.MainThreadImpressionTask;
import app.ads2.VastTracker2;

public final class InnerActivity$VisibilityCheckTask implements Runnable {
    public final InnerActivity activity;

    public InnerActivity$VisibilityCheckTask(InnerActivity innerActivity) {
        this.activity = innerActivity;
    }

    @Override
    public final void run() {
        // When the activity is no longer showing, nothing is reposted, so polling ends for good.
        if (this.activity.isShowing) {
            if (!this.activity.isPaused) {
                // Only unpaused checks count. With a valid count of 2, the first run makes 1 and
                // calls checkVisible, and the second makes 2 and reports the impression.
                this.activity.visibleCount++;
                Log.i("InnerSDK", "valid count  = " + InnerImpressionUtils.getValidCount(this.activity.impressionSetting));
                if (this.activity.visibleCount >= InnerImpressionUtils.getValidCount(this.activity.impressionSetting)) {
                    VastTracker2.getInstance().trackImpression(this.activity.vastVideoConfig);
                    ImpressionTracker.report(this.activity.adUnitId, this.activity.adPayload, VastManager.getVastNetworkMediaUrl(this.activity.vastVideoConfig));
                    if (this.activity.adListener != null) {
                        this.activity.adListener.onAdImpression();
                    }
                    InnerTaskManager.getInstance().runOnMainThread(new MainThreadImpressionTask(this.activity));
                } else {
                    this.activity.checkVisible();
                }
            } else {
                // Paused: check again in a second without counting this one
                InnerLog.v("InnerSDK", "checkVisible:");
                InnerActivity$VisibilityCheckTask visibilityCheckTask = new InnerActivity$VisibilityCheckTask(this.activity);
                // The new task is added to visibilityTasks under the same lock used when
                // PlayerListener first posts the check.
                synchronized (this.activity) {
                    InnerTaskManager.getInstance().getThreadHandler().postDelayed(visibilityCheckTask, 1000);
                    this.activity.visibilityTasks.add(visibilityCheckTask);
                }
            }
        }
    }
}
