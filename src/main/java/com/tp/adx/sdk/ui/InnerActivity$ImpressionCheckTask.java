/*
 * Runnable that shows the activity's close button and close label once its visibleCount has
 * reached the valid count that InnerImpressionUtils derives from impressionSetting. Below that
 * count it leaves both views as they are.
 */
package com.tp.adx.sdk.ui;

import android.util.Log;

import com.tp.common.InnerImpressionUtils;

public final class InnerActivity$ImpressionCheckTask implements Runnable {
    public final InnerActivity activity;

    public InnerActivity$ImpressionCheckTask(InnerActivity innerActivity) {
        this.activity = innerActivity;
    }

    @Override
    public final void run() {
        Log.i("InnerSDK", "valid count  = " + InnerImpressionUtils.getValidCount(this.activity.impressionSetting));
        if (this.activity.visibleCount >= InnerImpressionUtils.getValidCount(this.activity.impressionSetting)) {
            this.activity.closeButton.setVisibility(0);
            this.activity.closeLabel.setVisibility(0);
        }
    }
}
