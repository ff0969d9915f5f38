/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

public interface FiveAdNativeEventListener {
    default void onRemove(FiveAdNative ad) {
    }
}
