/*
 * Adapts the three-way result of PayVerifyHelper.verifyOrder to the order-level
 * OrderVerifyCallback and tags each outcome with the order id the caller passed in. A success is
 * reported with the string "local" when the helper hands back a null result bean, and with
 * "server" otherwise. A failure passes the helper's code and message straight through. A
 * verification failure forwards only the order id and order number.
 */
package com.common.pay;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtil;

/**
 * <p>
 * describe : 校验工具类
 * </p>
 */

@Keep
public class OrderVerifyUtil {

    private static OrderVerifyUtil instance;

    private OrderVerifyUtil() {
    }

    public static OrderVerifyUtil getInstance() {
        if (instance == null) {
            synchronized (OrderVerifyUtil.class) {
                instance = new OrderVerifyUtil();
            }
        }
        return instance;
    }

    private void log(String msg) {
        LogUtil.d("PayModule-PayManagerCom", msg);
    }

    /**
     * Receives the outcome of verifyOrder. The verify argument of onOrderSucceed is always either
     * "local" or "server".
     */
    public interface OrderVerifyCallback {
        void onOrderVerifying(String orderId, String orderNum);

        void onOrderSucceed(String orderId, String orderNum, String verify);

        void onOrderFailed(String orderId, String code, String err);

        void onOrderVerifyFail(String orderId, String orderNum);
    }

    public interface VerifySuccessCallback {
        void onVerifySucceed();
    }

    /**
     * 校验接口
     */
    public void verifyOrder(String token, String orderId, String orderNum, String sku, int orderType, String json, int type, OrderVerifyCallback callback) {
        log("verifyOrder---channel:" + token + ",orderID:" + orderId + ",sku:" + sku + ",orderType:" + orderType + ",token:" + json);
        PayVerifyHelper.verifyOrder(token, orderId, orderNum, sku, orderType, json, type, new VerifyNetCallback<NetResultBean>() {
            @Override
            public void onOrderSuccess(NetResultBean netResultBean) {
                String result;
                // A null bean becomes "local" and any non-null bean becomes "server". The bean's
                // contents are not read.
                if (netResultBean == null) {
                    result = "local";
                } else {
                    result = "server";
                }
                log("verifyOrder---onOrderSuccess---verify:" + result);

                callback.onOrderSucceed(orderId, orderNum, result);
            }

            @Override
            public void onOrderFailed(String failedCode, String failedMsg) {
                log("verifyOrder---onOrderFailed---code:" + failedCode + ",errorMsg:" + failedMsg);
                callback.onOrderFailed(orderId, failedCode, failedMsg);
            }

            @Override
            public void onVerifyFailed() {
                // onVerifyFailed carries no code or message, so only the ids captured from the
                // caller's arguments are forwarded.
                callback.onOrderVerifyFail(orderId, orderNum);
            }
        });
    }


}
