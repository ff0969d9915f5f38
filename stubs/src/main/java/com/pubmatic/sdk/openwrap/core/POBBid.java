/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.openwrap.core;

public class POBBid {
    private final double price;

    public POBBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
