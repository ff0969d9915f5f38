package com.common.route.ranklist;

/**
 * Answer of a rank list request: the server's data, or its error code and message.
 */
public interface IRanklistCallback {
    void onSuccess(String result);

    void onFail(String errorCode, String errorMsg);
}
