/*
 * Stand-in for AppLovin MAX SDK: MaxAdViewAdListener (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
