/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.openwrap.core;

import android.text.TextUtils;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;

import standin.ads.PlainAd;

/**
 * What the stand-in's ads share (no class of the SDK): a load answers with a plain ad's bid; with a bid listener
 * set, the app sees the bid first and goes on with proceedToLoadAd or gives up with proceedOnError.
 */
public abstract class POBBidLoader implements POBBidEvent {
    /** What the stand-in bids for a plain ad. */
    public static final double PLAIN_PRICE = 1.0;

    private final String adUnitId;
    private POBBidEventListener bidEventListener;
    private boolean bidding;

    protected POBBidLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected abstract void received();

    protected abstract void failed(POBError error);

    public void setBidEventListener(POBBidEventListener listener) {
        this.bidEventListener = listener;
    }

    public void loadAd() {
        PlainAd.post(() -> {
            POBError error = !OpenWrapSDK.isInitialized() ? new POBError(POBError.INVALID_CONFIG, "SDK not initialized")
                    : TextUtils.isEmpty(adUnitId) ? new POBError(POBError.INVALID_REQUEST, "no ad unit id") : null;
            if (bidEventListener == null) {
                if (error == null) {
                    received();
                } else {
                    failed(error);
                }
            } else if (error == null) {
                bidding = true;
                bidEventListener.onBidReceived(this, new POBBid(PLAIN_PRICE));
            } else {
                bidEventListener.onBidFailed(this, error);
            }
        });
    }

    public void proceedToLoadAd() {
        if (bidding) {
            bidding = false;
            PlainAd.post(this::received);
        }
    }

    public void proceedOnError(BidEventError reason, String description) {
        if (bidding) {
            bidding = false;
            PlainAd.post(() -> failed(new POBError(POBError.NO_ADS_AVAILABLE, reason + " " + description)));
        }
    }
}
