package function;

/**
 * 允许抛出异常的{@link Runnable}
 *
 */
public interface ThrowingAction {
    /**
     * @throws Exception 任何抛出的异常
     */
    void run() throws Exception;
}
