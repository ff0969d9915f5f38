/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullScreenAd;

public class InterstitialAd extends FullScreenAd<InterstitialAdEventListener> {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }
}
