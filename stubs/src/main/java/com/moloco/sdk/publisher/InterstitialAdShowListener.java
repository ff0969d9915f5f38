/* Stand-in for the Moloco SDK (publisher API): a plain ad service, see standin.ads.PlainAd. */
package com.moloco.sdk.publisher;

public interface InterstitialAdShowListener extends AdShowListener {
}
