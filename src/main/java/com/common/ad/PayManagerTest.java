package com.common.ad;

import com.common.pay.PayManagerCom;

/**
 * PayManagerCom.getInstance 找不到支付渠道实现（PayManager）时用的默认实现：只有 PayManagerCom 的基础行为，不会支付成功
 */
public class PayManagerTest extends PayManagerCom {

    private static volatile PayManagerTest instance;

    public static PayManagerTest getInstance() {
        if (instance == null) {
            synchronized (PayManagerTest.class) {
                if (instance == null) {
                    instance = new PayManagerTest();
                }
            }
        }
        return instance;
    }
}
