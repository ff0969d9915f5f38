/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.common;

public class ImpressionData {
    private final String adUnitId;

    public ImpressionData(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
