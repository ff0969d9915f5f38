/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.mediation.impression;

import com.unity3d.mediation.LevelPlayAdInfo;

/** What an impression earned. */
public class LevelPlayImpressionData {
    private final LevelPlayAdInfo info;

    public LevelPlayImpressionData(LevelPlayAdInfo info) {
        this.info = info;
    }

    public String getMediationAdUnitId() {
        return info.getAdUnitId();
    }

    public String getAdFormat() {
        return info.getAdFormat();
    }

    public String getAdNetwork() {
        return info.getAdNetwork();
    }

    public String getInstanceId() {
        return info.getInstanceId();
    }

    public String getInstanceName() {
        return info.getInstanceName();
    }

    public String getCreativeId() {
        return info.getCreativeId();
    }

    public String getPrecision() {
        return info.getPrecision();
    }

    public Double getRevenue() {
        return info.getRevenue();
    }

    @Override
    public String toString() {
        return info + ", revenue:" + getRevenue();
    }
}
