/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
    private String adString;

    public void setAdString(String adString) {
        this.adString = adString;
    }
}
