package com.vallania.sdk.base.common;

/**
 * The SDK's server and its endpoints. The host is the "vallania.sdk.host" system property when it
 * is set, so that a build can point the SDK at another server; else, with the setting that points
 * the app's hosts at one server ("standin.server", a base URL), the SDK's host on that server.
 */
public final class CommonConstants {
    public static final String DEFAULT_HOST = "https://api.adnetwork.example";

    private CommonConstants() {
    }

    public static String getHost() {
        String server = System.getProperty("standin.server");
        return System.getProperty("vallania.sdk.host", server == null ? DEFAULT_HOST : server + "/api.adnetwork.example");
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
