package com.common.pay;

import androidx.annotation.Keep;

/**
 * <p>
 * describe : 网络请求回调
 * </p>
 */
@Keep
public interface NetCallback<T> {

    /**
     * Generic callback that delivers either the parsed result or a failure code and message.
     */
    void onSuccess(T t);

    void onFailed(String code, String message);
}
