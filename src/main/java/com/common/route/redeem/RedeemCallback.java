package com.common.route.redeem;

/**
 * Answer of a redeem code request: the server's data, or its error code and message.
 */
public interface RedeemCallback {
    void onSuccess(String result);

    void onFail(String errorCode, String errorMsg);
}
