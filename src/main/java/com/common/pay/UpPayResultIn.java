/*
 * Serializable holder for the outcome of a payment upload: result text, failure message, order
 * number and two app identifiers. It has only plain getters and setters, and @Keep keeps its names
 * through shrinking.
 */
package com.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UpPayResultIn implements Serializable {

    private String result;
    private String failMsg;
    private String orderNo;
    private String appId;
    /**
     * Read and written through getApplicationId and setApplicationId, separate from appId, which
     * has its own accessors.
     */
    private String aid;

    public String getAppId() {
        return this.appId;
    }

    public String getApplicationId() {
        return this.aid;
    }

    public String getFailMsg() {
        return this.failMsg;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getResult() {
        return this.result;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplicationId(String aid) {
        this.aid = aid;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
