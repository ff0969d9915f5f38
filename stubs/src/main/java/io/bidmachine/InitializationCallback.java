/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
