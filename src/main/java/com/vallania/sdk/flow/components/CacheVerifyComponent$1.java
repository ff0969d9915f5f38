/*
 * Receives the result of the database delete that CacheVerifyComponent issues and discards it, so
 * that call's outcome never affects the check.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.flow.api.ApiResultCallback;

class CacheVerifyComponent$1 implements ApiResultCallback {
    public CacheVerifyComponent$1() {}

    @Override
    public final void onResult(Object result) {
        // 无需处理删除结果
    }
}
