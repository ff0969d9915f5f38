/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.banner;

import io.bidmachine.AdRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class BannerRequest extends AdRequest<BannerRequest> {
    public interface AdRequestListener {
        void onRequestSuccess(BannerRequest request, AuctionResult result);

        void onRequestFailed(BannerRequest request, BMError error);

        void onRequestExpired(BannerRequest request);
    }

    private final AdRequestListener listener;

    private BannerRequest(String placementId, AdRequestListener listener) {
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

        public Builder setSize(BannerSize size) {
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(placementId, listener);
        }
    }
}
