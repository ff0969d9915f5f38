/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.bean;

import com.tradplus.ads.base.network.response.ConfigResponse;

/** What a loaded ad is: the stand-in's plain ads come from its own network at a fixed price. */
public class TPAdInfo {
    public String tpAdUnitId;
    public String adSourceName = "TradPlus";
    public String adNetworkId = "0";
    public boolean isBiddingNetwork;
    public String adSourceId;
    public String adSourcePlacementId;
    public String ecpm = "1.0";
    public String ecpmPrecision = "exact";
    public String format;
    public ConfigResponse.WaterfallBean.ConfigBean configBean;

    public TPAdInfo(String tpAdUnitId, String format) {
        this.tpAdUnitId = tpAdUnitId;
        this.format = format;
        this.adSourceId = "tradplus";
        this.adSourcePlacementId = "plain-" + tpAdUnitId;
        this.configBean = new ConfigResponse.WaterfallBean.ConfigBean(adSourcePlacementId);
    }
}
