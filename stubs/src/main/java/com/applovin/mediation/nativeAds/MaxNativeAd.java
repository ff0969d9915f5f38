/*
 * Stand-in for AppLovin MAX SDK: MaxNativeAd (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.mediation.nativeAds;

/** One plain native ad: a title, a line of text and a button word. */
public class MaxNativeAd {
    public String getTitle() {
        return "Stand-in ad";
    }

    public String getBody() {
        return "A plain ad shown on this machine.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public float getMediaContentAspectRatio() {
        return 1.91f;
    }
}
