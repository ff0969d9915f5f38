/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk.out;

/** A native ad's assets. */
public class Campaign {
    private final String id;

    public Campaign(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return "Mintegral ad";
    }

    public String getAppDesc() {
        return "A plain native ad";
    }

    public String getAdCall() {
        return "Open";
    }

    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }
}
