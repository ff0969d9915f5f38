package com.common.pay;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 订单状态查询应答（旧版接口）
 */
@Keep
public class PayQryStatusOut extends NetResultBean {
    private List<PayQryStatus> result;

    public List<PayQryStatus> getResult() {
        return result;
    }
}
