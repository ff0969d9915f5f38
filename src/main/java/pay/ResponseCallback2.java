package pay;

/**
 * 网络请求数据回调2
 */
public interface ResponseCallback2<T> {

    void onResult(T result);

    void onError(String code, String msg);

}
