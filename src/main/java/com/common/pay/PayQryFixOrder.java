package com.common.pay;

import androidx.annotation.Keep;

/**
 * 补单列表中的一个订单
 */
@Keep
public class PayQryFixOrder {
    private String orderNo;
    private String prodId;
    private String action;
    private int prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getAction() {
        return action;
    }

    public int getProdNum() {
        return prodNum;
    }
}
