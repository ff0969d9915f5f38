package com.dravivan.sdk.ad.interstitial;

import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

/** What an interstitial placement reports; override the events that matter. */
public abstract class InterstitialAdListener {
    public void onAdLoadSuccess(DravivanIds ids) {
    }

    public void onAdLoadFailed(DravivanIds ids, ComponentError error) {
    }

    public void onAdDisplayed(DravivanIds ids) {
    }

    public void onAdDisplayFailed(DravivanIds ids, ComponentError error) {
    }

    public void onAdClicked(DravivanIds ids) {
    }

    public void onAdClosed(DravivanIds ids) {
    }
}
