/* Stand-in for Meta Audience Network (com.facebook.ads): a plain ad service, see standin.ads.PlainAd. */
package com.facebook.ads;

import android.text.TextUtils;

import standin.ads.PlainAd;

/** What the stand-in's ads share (no class of the SDK): a bid payload loads a plain ad once the SDK is up. */
abstract class BidAd implements Ad {
    private final String placementId;
    private boolean loaded;
    private boolean used;

    BidAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    void load(AdListener listener, String bidPayload, Runnable onLoaded) {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (!AudienceNetworkAds.isInitialized(null)) {
                listener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "SDK not initialized"));
            } else if (TextUtils.isEmpty(bidPayload)) {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "no bid payload"));
            } else {
                loaded = true;
                used = false;
                if (onLoaded != null) {
                    onLoaded.run();
                }
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A shown ad is used up. */
    public boolean isAdInvalidated() {
        return used;
    }

    void markShown() {
        loaded = false;
        used = true;
    }

    public void destroy() {
        loaded = false;
    }
}
