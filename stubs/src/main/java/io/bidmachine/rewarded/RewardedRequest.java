/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.rewarded;

import io.bidmachine.AdRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class RewardedRequest extends AdRequest<RewardedRequest> {
    public interface AdRequestListener {
        void onRequestSuccess(RewardedRequest request, AuctionResult result);

        void onRequestFailed(RewardedRequest request, BMError error);

        void onRequestExpired(RewardedRequest request);
    }

    private final AdRequestListener listener;

    private RewardedRequest(String placementId, AdRequestListener listener) {
        super(placementId);
        this.listener = listener;
    }

    protected void succeeded(AuctionResult result) {
        if (listener != null) {
            listener.onRequestSuccess(this, result);
        }
    }

    protected void failed(BMError error) {
        if (listener != null) {
            listener.onRequestFailed(this, error);
        }
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        private AdRequestListener listener;

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedRequest build() {
            return new RewardedRequest(placementId, listener);
        }
    }
}
