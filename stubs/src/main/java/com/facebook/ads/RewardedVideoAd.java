/* Stand-in for Meta Audience Network (com.facebook.ads): a plain ad service, see standin.ads.PlainAd. */
package com.facebook.ads;

import android.content.Context;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** A rewarded ad won in a bid: its video runs to its end as the page closes. */
public class RewardedVideoAd extends BidAd {
    /** What a load needs: the listener and the bid payload. */
    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;
        final String bid;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;
        private String bid;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withBid_2(String bid) {
            this.bid = bid;
            return this;
        }

        public RewardedVideoLoadAdConfig build_2() {
            return new RewardedVideoLoadAdConfig(listener, bid);
        }
    }

    private final Context context;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        load(config.listener, config.bid, null);
    }

    public boolean show() {
        RewardedVideoAdListener l = listener;
        if (!isAdLoaded() || l == null) {
            return false;
        }
        markShown();
        boolean up = PlainAd.showFullScreen(NetworkAds.activityOf(context), "Meta ad", () -> l.onAdClicked(this), () -> {
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        });
        if (up) {
            l.onLoggingImpression(this);
        } else {
            l.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "no activity"));
        }
        return up;
    }
}
