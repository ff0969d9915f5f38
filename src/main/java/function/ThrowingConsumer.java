/*
 * Single-argument consumer like Consumer whose accept may throw any exception.
 */
package function;

/**
 * 允许抛出异常的{@link java.util.function.Consumer}
 *
 */
public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
