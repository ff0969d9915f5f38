/*
 * Carries one ad load attempt: an immutable slot and adn config, plus an optional WaterfallAdItem
 * loader and mutable outcome fields (code, timeout, error, timeout task, skipped flag) that
 * callers fill through chainable setters. The two-argument constructor leaves the loader null,
 * while the other two build it from a loaded ad or from price info.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

public class AdLoadRequest {

    private final AdRequestInfo slot;
    private final AdnItemInfo config;

    /**
     * Null when built with the two-argument constructor, so callers of getLoader must handle null
     * in that case.
     */
    private WaterfallAdItem loader;
    private int code;
    private long timeout;
    private AdError2 error;
    private Runnable timeoutTask;
    private boolean skipped;

    public AdLoadRequest(AdRequestInfo slot, AdnItemInfo config) {
        this.slot = slot;
        this.config = config;
    }

    public AdLoadRequest(AdRequestInfo slot, AdnItemInfo config, PAGMBaseAd ad) {
        this.slot = slot;
        this.config = config;
        this.loader = new WaterfallAdItem(slot, config, ad);
    }

    public AdLoadRequest(AdRequestInfo slot, AdnItemInfo config, AdPriceInfo adPriceInfo) {
        this.slot = slot;
        this.config = config;
        this.loader = new WaterfallAdItem(slot, config, adPriceInfo);
    }

    public int getCode() {
        return code;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Never returns null: when no error was set, it builds a new AdError2 with code 0 and the
     * message "unknown error" on each call.
     */
    public AdError2 getError() {
        if (error == null) {
            return new AdError2(0, "unknown error");
        }
        return error;
    }

    public WaterfallAdItem getLoader() {
        return loader;
    }

    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    public AdnItemInfo getConfig() {
        return config;
    }

    public AdRequestInfo getSlot() {
        return slot;
    }

    /**
     * Each setter returns this so calls can be chained, e.g. request.setCode(1).setError(e).
     */
    public AdLoadRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdLoadRequest setError(AdError2 error) {
        this.error = error;
        return this;
    }

    public AdLoadRequest setTimeoutTask(Runnable timeoutTask) {
        this.timeoutTask = timeoutTask;
        return this;
    }

    public AdLoadRequest setSkipped(boolean skipped) {
        this.skipped = skipped;
        return this;
    }

    public AdLoadRequest setCode(int code) {
        this.code = code;
        return this;
    }
}
