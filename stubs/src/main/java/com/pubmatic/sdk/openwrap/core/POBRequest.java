/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.openwrap.core;

public class POBRequest {
    private boolean testMode;
    private boolean returnAllBidStatus;
    private boolean debugState;
    private String adServerUrl;
    private int versionId;
    private int networkTimeout;

    public void enableTestMode(boolean enable) {
        testMode = enable;
    }

    public void enableReturnAllBidStatus(boolean enable) {
        returnAllBidStatus = enable;
    }

    public void enableDebugState(boolean enable) {
        debugState = enable;
    }

    public void setAdServerUrl(String url) {
        adServerUrl = url;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public void setNetworkTimeout(int seconds) {
        networkTimeout = seconds;
    }
}
