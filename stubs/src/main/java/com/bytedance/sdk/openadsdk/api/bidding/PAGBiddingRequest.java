/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.bidding;

public class PAGBiddingRequest {
    private String adxId;

    public void setAdxId(String adxId) {
        this.adxId = adxId;
    }
}
