package app.util3;

/**
 * 带结果回调的接口
 *
 * @param <T> 结果类型，Void 表示无结果
 */
public interface ResultCallback<T> {
    /**
     * 结果回调
     *
     * @param result 结果数据，Void 类型时为 null
     */
    void onResult(T result);
}
