/*
 * Provides the per-network cache and no-op callbacks that network adapters override. Subclasses
 * store parsed responses with cacheResult and read them back from reporter when an ad is shown.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.adevent;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adr.config.KeyValuePair;
import com.bytedance.sdk.openadsdk.mediation.adr.config.RequestPayload;
import com.bytedance.sdk.openadsdk.mediation.adr.review.AdnAdapter;
import com.bytedance.sdk.openadsdk.mediation.adr.review.ReviewTracker;

abstract class BaseReviewer implements AdnAdapter {
    /**
     * This is built during field initialisation, before the subclass constructor runs, so a
     * subclass's getAdnName must not depend on that subclass's fields.
     */
    protected final ReviewTracker reporter = new ReviewTracker(getAdnName());

    public void cacheResult(String key, KeyValuePair value) {
        if (!TextUtils.isEmpty(key) && value != null && value.isValid()) {
            this.reporter.put(key, value);
        }
    }

    @Override
    public void onResponse(String data) {
    }

    @Override
    public void onAdShow(View adView, RequestPayload payload) {
    }

    @Override
    public void onAdReady(RequestPayload payload) {
    }
}
