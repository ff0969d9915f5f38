/*
 * Order callbacks carrying the new order id, a platform order id on success, or a status and error
 * code on failure.
 */
package com.common.route.pay.callback;

public interface NewOrderInfoCallback {
    void startNewOrderCallback(String orderId);
    void platSucceedCallback(String orderID,String platOrderID);
    void payFailedCallback(String orderID,int payStatus,String errorCode);
}
