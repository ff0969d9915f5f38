/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.mediation;

/** What a loaded ad is: the stand-in's plain ads come from its own network at a fixed price. */
public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adFormat;

    public LevelPlayAdInfo(String adUnitId, String adFormat) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    public String getInstanceId() {
        return "0";
    }

    public String getInstanceName() {
        return "Bidding";
    }

    public String getCreativeId() {
        return "plain-" + adUnitId;
    }

    public String getPrecision() {
        return "BID";
    }

    public Double getRevenue() {
        return 0.001;
    }

    @Override
    public String toString() {
        return "adUnitId:" + adUnitId + ", adFormat:" + adFormat + ", adNetwork:ironSource";
    }
}
