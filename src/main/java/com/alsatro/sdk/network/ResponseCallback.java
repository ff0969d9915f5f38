package com.alsatro.sdk.network;

/**
 * 网络请求结果回调接口（回调在主线程）。
 * <p>
 * 用于处理网络请求的成功与失败情况。
 * 提供回调方法，处理请求的结果、失败码及错误信息。
 * </p>
 *
 */
public interface ResponseCallback {

    /**
     * 请求成功的回调方法
     *
     * @param result 请求返回的数据（字节数组）
     */
    void onSuccess(byte[] result);

    /**
     * 请求失败的回调方法
     *
     * @param code 错误码，表示请求失败的原因
     * @param msg  错误信息，描述失败的详细原因
     */
    void onFailed(int code, String msg);
}
