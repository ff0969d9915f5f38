/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.interstitial;

import io.bidmachine.AdContentType;
import io.bidmachine.AdRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class InterstitialRequest extends AdRequest<InterstitialRequest> {
    public interface AdRequestListener {
        void onRequestSuccess(InterstitialRequest request, AuctionResult result);

        void onRequestFailed(InterstitialRequest request, BMError error);

        void onRequestExpired(InterstitialRequest request);
    }

    private final AdRequestListener listener;

    private InterstitialRequest(String placementId, AdRequestListener listener) {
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

        public Builder setAdContentType(AdContentType type) {
            return this;
        }

        public InterstitialRequest build() {
            return new InterstitialRequest(placementId, listener);
        }
    }
}
