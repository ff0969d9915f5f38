/*
 * Two-argument function like BiFunction that may throw, with non-null arguments and result.
 */
package function;

import androidx.annotation.NonNull;

/**
 * 允许抛出异常的{@link java.util.function.BiFunction}
 *
 */
public interface ThrowingBiFunction<T1, T2, R> {
    @NonNull
    R apply(@NonNull T1 t1, @NonNull T2 t2) throws Exception;
}
