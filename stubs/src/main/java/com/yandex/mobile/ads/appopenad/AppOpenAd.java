/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.FullScreenAd;

public class AppOpenAd extends FullScreenAd<AppOpenAdEventListener> {
    AppOpenAd(String adUnitId) {
        super(adUnitId);
    }
}
