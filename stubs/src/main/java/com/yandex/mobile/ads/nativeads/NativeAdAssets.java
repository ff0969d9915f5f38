/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.nativeads;

/** A native ad's texts and images: the plain ad has texts and no images. */
public class NativeAdAssets {
    public String getTitle() {
        return "Yandex ad";
    }

    public String getBody() {
        return "A plain native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getDomain() {
        return "yandex";
    }

    public String getPrice() {
        return null;
    }

    public String getSponsored() {
        return "Ad";
    }

    public String getWarning() {
        return "";
    }

    public Object getFavicon() {
        return null;
    }

    public Object getIcon() {
        return null;
    }
}
