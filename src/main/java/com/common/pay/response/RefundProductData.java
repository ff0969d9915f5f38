package com.common.pay.response;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 退款查询应答的数据部分
 */
@Keep
public class RefundProductData {
    private List<RefundProduct> refundOrderList;

    public List<RefundProduct> getRefundOrderList() {
        return refundOrderList;
    }
}
