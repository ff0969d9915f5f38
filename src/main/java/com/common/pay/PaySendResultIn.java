/*
 * Carries a payment result as a serializable bean of plain strings, each read and written through
 * its own getter and setter.
 */
package com.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 支付结果参数
 */

@Keep
public class PaySendResultIn implements Serializable {

    /**
     * Accessed as getApplicationId and setApplicationId; appId on the next line is a separate
     * field with its own accessors.
     */
    private String aid;
    private String appId;
    /**
     * Stored as free text; no date format or parsing is applied.
     */
    private String finishDate;
    private String orderNo;
    /**
     * Kept beside orderNo as a second, independent order number; neither setter fills in the
     * other.
     */
    private String platOrderNo;
    private String receipt;
    private String resMsg;
    /**
     * Any string is accepted; no set of values is defined or checked here.
     */
    private String status;

    public String getAppId() {
        return this.appId;
    }

    public String getApplicationId() {
        return this.aid;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getResMsg() {
        return resMsg;
    }

    //支付的状态
    public String getStatus() {
        return status;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplicationId(String applicationId) {
        this.aid = applicationId;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    //支付的状态
    public void setStatus(String status) {
        this.status = status;
    }
}
