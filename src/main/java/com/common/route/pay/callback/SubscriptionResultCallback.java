package com.common.route.pay.callback;

/**
 * State of a subscription: product, order key, status and message.
 */
public interface SubscriptionResultCallback {
    void getSubscriptionResultCallBack(String productId, String productKey, int status, String msg);
}
