package com.common.pay;

import androidx.annotation.Keep;
import java.util.ArrayList;

/**
 * 补单查询应答（旧版接口）
 */
@Keep
public class PayQryFixOrderOut extends NetResultBean {
    private ArrayList<PayQryFixOrder> listFixOrder = new ArrayList<>();

    public ArrayList<PayQryFixOrder> getListFixOrder() {
        return listFixOrder;
    }
}
