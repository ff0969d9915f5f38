/*
 * Callback for network requests: one typed success result, or a failure code and message.
 */
package com.common.common.announcement.net;

import androidx.annotation.Keep;

/**
 * 描述 ：网络回调
 */
@Keep
public interface NetCallback<T> {

    void onSuccess(T data);

    void onFailed(String failCode, String msg);
}
