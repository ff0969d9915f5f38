package com.bytedance.sdk.openadsdk.mediation.common.callback;

/**
 * 无参回调接口。
 */
public interface Callback {
    /**
     * 执行回调操作。
     */
    void execute();
}
