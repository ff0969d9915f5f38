package com.vallania.sdk.base.common;

/**
 * The SDK's server and its endpoints. The host is the "vallania.sdk.host" system property when it
 * is set, so that a build can point the SDK at another server.
 */
public final class CommonConstants {
    public static final String DEFAULT_HOST = "https://api.adnetwork.example";

    private CommonConstants() {
    }

    public static String getHost() {
        return System.getProperty("vallania.sdk.host", DEFAULT_HOST);
    }

    public static String getAdLoadUrl(String host) {
        return host + "/ad/load";
    }

    public static String getAdBiddingUrl() {
        return getHost() + "/bidding";
    }

    public static String getAdBiddingResultUrl(String host, String token) {
        return host + "/getBiddingResult?token=" + android.net.Uri.encode(token);
    }

    public static String getAppSetting() {
        return getHost() + "/setting/app";
    }

    public static String getAdTypeSetting() {
        return getHost() + "/setting/adtype";
    }

    public static String getAdUnitSetting() {
        return getHost() + "/setting/adunit";
    }
}
