/*
 * Wraps order verification for the payment flow: a caller passes order details and an
 * OrderCallback, the request goes to PayFacade, and the facade's success or failure is turned into
 * calls on that callback carrying the caller's orderID. A shared instance comes from getInstance,
 * and each step is logged under one debug tag.
 */
package com.common.pay;

import android.text.TextUtils;

import pay.PayFacade;
import pay.PayLog;
import pay.VerifyOrderCallback;

public class PayManager {
    private static PayManager payModule;

    private PayManager() {

    }

    /**
     * Creates the instance on a call that finds none stored, then returns the stored one on later
     * calls.
     */
    public static PayManager getInstance() {
        if (null == payModule) {
            synchronized (PayManager.class) {
                payModule = new PayManager();
            }
        }
        return payModule;
    }

    private void log(String msg) {
        PayLog.logDebug("PayModule-PayManagerCom", msg);
    }

    public static void printLog(PayManager manager,String msg){
        manager.log(msg);
    }

    public void verifyOrder(final String orderChannel, final String orderID, final String thirdOrderNo, final String sku, final int orderType, String token, int purchaseType, String orderId, final String buyPrice, final OrderCallback callback) {
        log("verifyOrder---channel:" + orderChannel + ",orderID:" + orderID + ",sku:" + sku + ",orderType:" + orderType);
        PayFacade.verifyOrderByPurchaseType(orderChannel, orderID, thirdOrderNo, sku, orderType, token, purchaseType, orderId, buyPrice, new VerifyOrderCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse payVerifyOrderResponse) {
                // A null response is reported as verify "local", any non-null one as "server".
                String verify = payVerifyOrderResponse == null ? "local" : "server";
                printLog(PayManager.this,"verifyOrder---onOrderSuccess---verify:" + verify);
                String order = thirdOrderNo;
                // The caller's thirdOrderNo wins unless it is empty; e.g. empty input with data
                // whose newest number is "T2" yields "T2", while a missing or empty newest number
                // keeps the input.
                if (TextUtils.isEmpty(thirdOrderNo) && payVerifyOrderResponse != null && payVerifyOrderResponse.getData() != null) {
                    order = !TextUtils.isEmpty(payVerifyOrderResponse.getData().getNewestThirdOrderNo()) ? payVerifyOrderResponse.getData().getNewestThirdOrderNo() : thirdOrderNo;
                }
                callback.onOrderSucceed(orderID, order, verify);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                printLog(PayManager.this,"verifyOrder---onOrderFailed---code:" + code + ",errorMsg:" + errorMsg);
                callback.onOrderFailed(orderID, code, errorMsg);
            }
        });
    }

    public interface VerifyCallback {
        void onVerifySucceed();
    }

    public interface OrderCallback {
        void onOrderSucceed(String orderID, String thirdOrderNo, String verify);

        void onOrderFailed(String orderID, String code, String errorMsg);

        void onOrderVerifying(String orderID, String thirdOrderNo);
    }
}
