/*
 * Two-argument consumer like BiConsumer whose accept may throw any exception.
 */
package function;

/**
 * 允许抛出异常的{@link java.util.function.BiConsumer}
 *
 */
public interface ThrowingBiConsumer<T1, T2> {
    void accept(T1 t1, T2 t2) throws Exception;
}
