/*
 * Reports a verification as success, failure with a code, or verify failure.
 */
package com.common.pay;

import androidx.annotation.Keep;

@Keep
public interface VerifyNetCallback<T> {

    void onOrderSuccess(T t);

    void onOrderFailed(String code, String errMsg);

    void onVerifyFailed();
}
