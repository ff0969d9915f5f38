/*
 * Operation that can be cancelled; cancel may throw any exception.
 */
package function;

/**
 * 可取消操作的接口
 *
 */
public interface Cancellable {
    void cancel() throws Exception;
}
