/* Stand-in for Meta Audience Network (com.facebook.ads): a plain ad service, see standin.ads.PlainAd. */
package com.facebook.ads;

import android.content.Context;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A full-screen ad won in a bid: show puts up the plain ad's page. */
public class InterstitialAd extends BidAd {
    /** What a load needs: the listener and the bid payload. */
    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;
        final String bid;

        InterstitialLoadAdConfig(InterstitialAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;
        private String bid;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener, bid);
        }
    }

    private final Context context;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        load(config.listener, config.bid, null);
    }

    public boolean show() {
        InterstitialAdListener l = listener;
        if (!isAdLoaded() || l == null) {
            return false;
        }
        markShown();
        boolean up = PlainAd.showFullScreen(NetworkAds.activityOf(context), "Meta ad", () -> l.onAdClicked(this),
                () -> l.onInterstitialDismissed(this));
        if (up) {
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
        } else {
            l.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "no activity"));
        }
        return up;
    }
}
