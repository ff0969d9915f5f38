package pay.callback;

/**
 * 回调基础接口
 */
public interface BaseCallback {
}
