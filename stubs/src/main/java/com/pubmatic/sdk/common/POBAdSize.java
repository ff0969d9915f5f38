/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.common;

public class POBAdSize {
    public static final POBAdSize BANNER_SIZE_320x50 = new POBAdSize(320, 50);

    private final int width;
    private final int height;

    public POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
