package com.common.pay;

import androidx.annotation.Keep;

/**
 * 预下单应答（旧版接口）：订单号与订单签名
 */
@Keep
public class PayNewOrderOut extends NetResultBean {
    private String orderNo;
    private String orderSign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }
}
