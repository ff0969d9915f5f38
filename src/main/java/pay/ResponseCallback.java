/*
 * Receives the parsed result on success, or a string code and message on failure.
 */
package pay;

/**
 * 网络请求数据回调1
 */
public interface ResponseCallback<T> {

    void onSuccess(T t);

    void onFailed(String code, String msg);

}
