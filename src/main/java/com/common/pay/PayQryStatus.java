package com.common.pay;

import androidx.annotation.Keep;

/**
 * 订单状态查询结果中的一个订单；platStatus 为 "1" 时平台已支付
 */
@Keep
public class PayQryStatus {
    private String orderNo;
    private String prodId;
    private String platStatus;
    private String clientStatus;
    private String clientPayStatus;
    private int prodNum;
    private String platOrderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getPlatStatus() {
        return platStatus;
    }

    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public String getClientPayStatus() {
        return clientPayStatus;
    }

    public int getProdNum() {
        return prodNum;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }
}
