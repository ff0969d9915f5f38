/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
    private int timeout;

    public PAGAppOpenRequest() {
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
