/*
 * Wraps one string field holding the encoded payload sent as a bid request.
 */
package com.jh.biddingkit.bidbean;

/**
 * 请求bid的数据
 */
public class BidForRequestBean {

    private String ENCODE_DATA;

    public String getENCODE_DATA() {
        return ENCODE_DATA;
    }

    public void setENCODE_DATA(String ENCODE_DATA) {
        this.ENCODE_DATA = ENCODE_DATA;
    }
}
