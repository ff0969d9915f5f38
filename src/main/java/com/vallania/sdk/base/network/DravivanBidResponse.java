package com.vallania.sdk.base.network;

/**
 * The answer to a bid request: its id, the price offered (eCPM) and the url to report a win to.
 */
public final class DravivanBidResponse {
    private String requestId;
    private float ecpm;
    private String nurl;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public float getEcpm() {
        return ecpm;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    public String getNurl() {
        return nurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }
}
