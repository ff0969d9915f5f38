/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine;

/** What an ad request asked for: its placement. */
public class AdRequestParameters {
    private final String placementId;

    public AdRequestParameters(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
