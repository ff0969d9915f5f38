package pay;

/**
 * 网络请求数据回调2
 */
public interface ResponseCallback2<T> {

    void onSuccess(T t);

    void onFailed(String code, String msg);

}
