/*
 * Stand-in for AppLovin MAX SDK: MaxAppOpenAd (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.ads;

import com.applovin.impl.mediation.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdListener;
import standin.ads.PlainAd;

public class MaxAppOpenAd extends MaxFullscreenAdImpl {
    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }

    /** Shows the ad over the activity in front. */
    public void showAd() {
        show(PlainAd.currentActivity(), "App-open ad");
    }
}
