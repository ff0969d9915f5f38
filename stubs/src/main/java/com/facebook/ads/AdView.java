/* Stand-in for Meta Audience Network (com.facebook.ads): a plain ad service, see standin.ads.PlainAd. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.NetworkAds;

/** A banner won in a bid: load fills it with a plain banner; it logs the impression once it is on screen. */
public class AdView extends FrameLayout implements Ad {
    /** What a load needs: the listener and the bid payload. */
    public static class AdViewLoadConfig {
        final AdListener listener;
        final String bid;

        AdViewLoadConfig(AdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public class AdViewLoadConfigBuilder {
        private AdListener listener;
        private String bid;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener, bid);
        }
    }

    private final BidAd ad;
    private AdListener listener;

    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        ad = new BidAd(placementId) {
        };
    }

    public String getPlacementId() {
        return ad.getPlacementId();
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        ad.load(new AdListener() {
            public void onError(Ad a, AdError error) {
                if (listener != null) {
                    listener.onError(AdView.this, error);
                }
            }

            public void onAdLoaded(Ad a) {
                removeAllViews();
                addView(NetworkAds.banner(getContext(), "Meta", () -> {
                    if (listener != null) {
                        listener.onAdClicked(AdView.this);
                    }
                }));
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
            }

            public void onAdClicked(Ad a) {
            }

            public void onLoggingImpression(Ad a) {
            }
        }, config.bid, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.isAdLoaded() && listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        listener = null;
        ad.destroy();
        removeAllViews();
    }
}
