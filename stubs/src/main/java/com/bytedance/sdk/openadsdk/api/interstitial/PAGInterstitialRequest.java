/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.content.Context;

public class PAGInterstitialRequest {
    private String adString;

    public PAGInterstitialRequest() {
    }

    public PAGInterstitialRequest(Context context) {
    }

    /** The ad markup of a server-side bid win. */
    public void setAdString(String adString) {
        this.adString = adString;
    }
}
