/*
 * Minimal native ad whose state is only what the setters store: readiness, valid time and material
 * type. Bidding, destroy and interaction registration do nothing. The bid price is always 0.0 and
 * there is never a native response.
 */
package com.alsatro.sdk.model;

import android.content.Context;
import android.view.View;

import com.alsatro.sdk.ads.interfaces.nativead.BXFeedMaterial;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;

import java.util.List;

/**
 * 原生广告默认实现
 */
public class DefaultNativeAd implements BXNativeAd {
    public boolean ready = false;
    public long validTime = 0;
    /**
     * Defaults to 2, unlike FeedMaterial, whose material type starts at 0.
     */
    public int materialType = 2;

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setAdValidTime(long validTime) {
        this.validTime = validTime;
    }

    @Override
    public void biddingFailed(double price, int adBoughtNotification) {
    }

    @Override
    public void biddingSuccess(double price) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public long getAdValidTime() {
        return this.validTime;
    }

    @Override
    public double getBidPrice() {
        // Fixed at 0.0; no setter exists for a price.
        return 0.0;
    }

    @Override
    public int getMaterialType() {
        return this.materialType;
    }

    @Override
    public BXFeedMaterial getNativeResponse() {
        // Always null, so callers get no material from this ad.
        return null;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    /**
     * Does nothing; no listener is stored and no view is wired.
     */
    @Override
    public void registerNativeAdInteraction(Context context, View view, List<View> picList, NativeAdListener nativeAdListener) {
    }
}
