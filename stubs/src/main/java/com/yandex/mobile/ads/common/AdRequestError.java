/* Stand-in for the Yandex Mobile Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public static final int INVALID_REQUEST = 2;
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /** Why a load fails, or null when it answers with a plain ad. */
    public static AdRequestError check(String adUnitId) {
        if (!MobileAds.isInitialized()) {
            return new AdRequestError(INVALID_REQUEST, "SDK not initialized");
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new AdRequestError(INVALID_REQUEST, "no ad unit id");
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
