/*
 * Stand-in for AppLovin MAX SDK: MaxInterstitialAd (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.impl.mediation.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAdImpl {
    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }

    public void showAd(Activity activity) {
        show(activity, "Interstitial ad");
    }
}
