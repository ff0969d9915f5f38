/* Stand-in for Meta Audience Network (com.facebook.ads): a plain ad service, see standin.ads.PlainAd. */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
