/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;
import standin.ads.PlainAd;

/**
 * An auction for one placement: request answers with the plain ad's bid once the SDK is up. The winner tells it
 * whether the mediation picked it.
 */
public abstract class AdRequest<Self extends AdRequest<Self>> {
    /** What the stand-in bids for a plain ad. */
    public static final double PLAIN_PRICE = 1.0;

    private final String placementId;
    private AuctionResult result;
    private Boolean mediationWin;

    protected AdRequest(String placementId) {
        this.placementId = placementId;
    }

    protected abstract void succeeded(AuctionResult result);

    protected abstract void failed(BMError error);

    public void request(Context context) {
        PlainAd.post(() -> {
            if (!BidMachine.isInitialized()) {
                failed(BMError.internal("SDK not initialized"));
                return;
            }
            result = new AuctionResult(placementId, PLAIN_PRICE);
            succeeded(result);
        });
    }

    public AuctionResult getAuctionResult() {
        return result;
    }

    public void notifyMediationWin() {
        mediationWin = true;
    }

    public void notifyMediationLoss() {
        mediationWin = false;
    }

    public void destroy() {
        result = null;
    }

    /** How a request is set up. */
    public abstract static class Builder<B extends Builder<B>> {
        protected String placementId;

        @SuppressWarnings("unchecked")
        public B setPlacementId(String placementId) {
            this.placementId = placementId;
            return (B) this;
        }
    }
}
