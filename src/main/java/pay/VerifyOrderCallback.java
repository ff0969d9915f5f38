/*
 * Typed success result, or a string code and message on failure.
 */
package pay;

/**
 * 校验订单的网络请求数据回调
 */
public interface VerifyOrderCallback<T> {

    void onSuccess(T t);

    void onFailed(String code, String msg);

}
