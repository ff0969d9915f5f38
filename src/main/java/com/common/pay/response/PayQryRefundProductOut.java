package com.common.pay.response;

import androidx.annotation.Keep;
import com.common.pay.NetResultBean;

/**
 * 退款商品查询应答（旧版接口）
 */
@Keep
public class PayQryRefundProductOut extends NetResultBean {
    private RefundProductData data;

    public RefundProductData getData() {
        return data;
    }
}
