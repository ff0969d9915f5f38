package com.common.pay.response;

import androidx.annotation.Keep;

/**
 * 退款列表中的一个订单
 */
@Keep
public class RefundProduct {
    private String orderNo;
    private String prodId;
    private int prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public int getProdNum() {
        return prodNum;
    }
}
