/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

/** What a network adapter gets for an ad request. */
public class UnifiedNativeAdRequestParams {
    private final AdRequestParameters parameters;

    public UnifiedNativeAdRequestParams(AdRequestParameters parameters) {
        this.parameters = parameters;
    }

    public AdRequestParameters getAdRequestParameters() {
        return parameters;
    }
}
