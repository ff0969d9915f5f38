/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.model;

/** What a shown ad earned: the stand-in's plain ad earns its fixed price. */
public class PAGAdEcpmInfo {
    private final String placement;
    private final String adFormat;

    public PAGAdEcpmInfo(String placement, String adFormat) {
        this.placement = placement;
        this.adFormat = adFormat;
    }

    public String getAdnName() {
        return "pangle";
    }

    public String getPlacement() {
        return placement;
    }

    public String getAdUnit() {
        return placement;
    }

    public String getRevenue() {
        return "1.0";
    }

    public String getCpm() {
        return "1.0";
    }

    public String getCurrency() {
        return "USD";
    }

    public String getBiddingType() {
        return "0";
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getPrecision() {
        return "exact";
    }
}
