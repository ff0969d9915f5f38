/*
 * Single-argument function like Function whose apply may throw; the argument is non-null.
 */
package function;

import androidx.annotation.NonNull;

/**
 * 允许抛出异常的{@link java.util.function.Function}
 *
 */
public interface ThrowingFunction<T, R> {
    R apply(@NonNull T t) throws Exception;
}
