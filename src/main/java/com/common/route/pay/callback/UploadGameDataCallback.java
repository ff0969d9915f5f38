/*
 * Upload result callback: success with no data, or failure with an int code and a message.
 */
package com.common.route.pay.callback;

public interface UploadGameDataCallback {
    void success();
    void fail(int code, String msg);
}
