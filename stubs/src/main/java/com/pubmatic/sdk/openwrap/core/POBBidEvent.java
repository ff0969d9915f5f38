/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.openwrap.core;

/** An ad whose bid the app sees before it goes on to load or gives up. */
public interface POBBidEvent {
    enum BidEventError { CLIENT_SIDE_AUCTION_LOST, AD_EXPIRED, OTHER }

    void proceedToLoadAd();

    void proceedOnError(BidEventError error, String description);
}
