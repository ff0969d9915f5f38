/*
 * Stand-in for AppLovin MAX SDK: MaxAdListener (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
