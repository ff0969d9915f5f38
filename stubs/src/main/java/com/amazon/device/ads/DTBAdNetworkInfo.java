/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

import com.amazon.aps.ads.model.ApsAdNetwork;

/** Which mediation a bid request is made for. */
public class DTBAdNetworkInfo {
    private final String network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network.name();
    }

    public DTBAdNetworkInfo(ApsAdNetwork network) {
        this.network = network.name();
    }

    public String getAdNetworkName() {
        return network;
    }
}
