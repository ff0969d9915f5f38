/*
 * Holds the parameters of an order status query as a serializable bean with a getter and setter
 * per field.
 */
package com.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 订单状态查询参数，orderNos 是查询的订单号
 */

@Keep
public class PayQryStatusIn implements Serializable {

    /**
     * Reached through getApplicationId and setApplicationId and kept apart from appId; setting one
     * never changes the other.
     */
    private String aid;
    private String appId;
    /**
     * One string, not a list.
     */
    private String orderNos;
    private String payChnl;

    public String getAppId() {
        return appId;
    }

    public String getApplicationId() {
        return this.aid;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public String getPayChnl() {
        return payChnl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplicationId(String applicationId) {
        this.aid = applicationId;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

    //渠道ID
    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }
}
