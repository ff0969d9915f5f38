/* Stand-in for Meta Audience Network (com.facebook.ads): a plain ad service, see standin.ads.PlainAd. */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

/** A bid token for server-side bidding; the stand-in's tokens carry no data. */
public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return AudienceNetworkAds.isInitialized(context) ? UUID.randomUUID().toString() : null;
    }
}
