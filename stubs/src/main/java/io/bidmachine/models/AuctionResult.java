/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.models;

/** An auction's winner: the plain ad at the stand-in's price. */
public class AuctionResult {
    private final String placementId;
    private final double price;

    public AuctionResult(String placementId, double price) {
        this.placementId = placementId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public String getCreativeId() {
        return "plain-" + placementId;
    }

    /** The deal as "id:price", or null outside a deal. */
    public String getDeal() {
        return null;
    }
}
