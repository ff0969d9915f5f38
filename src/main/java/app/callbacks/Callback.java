package app.callbacks;

/**
 * Callback for finished work, with or without a string payload from the sender.
 */
public interface Callback {
    /**
     * 无数据回调
     */
    void onDone();

    /**
     * @param object 回调数据
     */
    void onDoneWithMessage(String object);
}
