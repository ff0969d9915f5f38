/*
 * Stores bid price, validity time, material type, readiness and a template view, and returns them
 * through getters. The listener setters and the show methods are empty, so nothing is displayed or
 * called back through this class.
 */
package com.alsatro.sdk.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;

/**
 * Default values are a valid time of 0, a price of 0.0, material type 2 and not ready.
 */
public class TemplateAd implements BXTemplateAd {
    public long adValidTime = 0L;
    public double bidPrice = 0.0d;
    public int materialType = 2;
    public boolean ready = false;
    /**
     * Null until setTemplateView is called, and getTemplateView returns it as stored.
     */
    public View templateView;

    @Override
    public void biddingFailed(double price, int adBoughtNotification) {
    }

    @Override
    public void biddingSuccess(double price) {
    }

    @Override
    public void destroy() {
    }

    public long getAdValidTime() {
        return this.adValidTime;
    }

    public double getBidPrice() {
        return this.bidPrice;
    }

    public int getMaterialType() {
        return this.materialType;
    }


    @Override
    public boolean isReady() {
        return this.ready;
    }

    /**
     * The listener is discarded; nothing is kept for later callbacks.
     */
    @Override
    public void setInteractionAdListener(BXTemplateAd.InteractionAdListener interactionAdListener) {
    }

    @Override
    public void setRewardAdListener(BXTemplateAd.RewardAdListener listener) {
    }

    @Override
    public void setTemplateAdListener(BXTemplateAd.AdListener listener) {
    }

    /**
     * Does nothing with the activity; no ad is shown.
     */
    public void showInteractionAd(Activity activity) {
    }

    public void showRewardVideoAd(Activity activity) {
    }

    /**
     * Does nothing; the view group is not changed.
     */
    @Override
    public void showSplashAd(ViewGroup viewGroup) {
    }

    /**
     * Any double is accepted, including negative values.
     */
    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setAdValidTime(long adValidTime) {
        this.adValidTime = adValidTime;
    }

    public void setTemplateView(View view) {
        this.templateView = view;
    }

    @Override
    public View getTemplateView() {
        return this.templateView;
    }
}
