/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.model;

public class PAGRevenueInfo {
    private final PAGAdEcpmInfo win;

    public PAGRevenueInfo(PAGAdEcpmInfo win) {
        this.win = win;
    }

    public PAGAdEcpmInfo getWinEcpm() {
        return win;
    }
}
