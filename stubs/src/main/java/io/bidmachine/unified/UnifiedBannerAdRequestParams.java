/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

/** What a network adapter gets for a banner request. */
public class UnifiedBannerAdRequestParams {
    private final AdRequestParameters parameters;

    public UnifiedBannerAdRequestParams(AdRequestParameters parameters) {
        this.parameters = parameters;
    }

    public AdRequestParameters getAdRequestParameters_3() {
        return parameters;
    }
}
