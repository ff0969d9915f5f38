package pay;

/**
 * 结果回调
 */
public interface ResultCallback<T> {

    void result(T t);
}
