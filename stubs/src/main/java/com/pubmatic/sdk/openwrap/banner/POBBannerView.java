/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.core.POBBidLoader;

import standin.ads.NetworkAds;

/** A banner view: a load fills it with a plain banner; it counts its impression once it is on screen. */
public class POBBannerView extends FrameLayout implements POBBidEvent {
    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAppLeaving(POBBannerView view) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAdClicked(POBBannerView view) {
        }

        public void onAdImpression(POBBannerView view) {
        }
    }

    private POBBannerViewListener listener;
    private POBBidLoader loader;
    private boolean filled;

    public POBBannerView(Context context) {
        super(context);
    }

    public void init(String publisherId, int profileId, String adUnitId, POBAdSize... sizes) {
        loader = new POBBidLoader(adUnitId) {
            protected void received() {
                removeAllViews();
                addView(NetworkAds.banner(getContext(), "PubMatic", () -> {
                    if (listener != null) {
                        listener.onAdClicked(POBBannerView.this);
                    }
                }));
                filled = true;
                if (listener != null) {
                    listener.onAdReceived(POBBannerView.this);
                }
            }

            protected void failed(POBError error) {
                if (listener != null) {
                    listener.onAdFailed(POBBannerView.this, error);
                }
            }
        };
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        loader.setBidEventListener(listener == null ? null : new POBBidEventListener() {
            public void onBidReceived(POBBidEvent event, com.pubmatic.sdk.openwrap.core.POBBid bid) {
                listener.onBidReceived(POBBannerView.this, bid);
            }

            public void onBidFailed(POBBidEvent event, POBError error) {
                listener.onBidFailed(POBBannerView.this, error);
            }
        });
    }

    public void loadAd() {
        loader.loadAd();
    }

    public void proceedToLoadAd() {
        loader.proceedToLoadAd();
    }

    public void proceedOnError(BidEventError error, String description) {
        loader.proceedOnError(error, description);
    }

    public void pauseAutoRefresh() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filled && listener != null) {
            listener.onAdImpression(this);
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
