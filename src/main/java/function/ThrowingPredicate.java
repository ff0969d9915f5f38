/*
 * Predicate like Predicate whose test may throw; the tested value is non-null.
 */
package function;

import androidx.annotation.NonNull;

/**
 * 允许抛出异常的{@link java.util.function.Predicate}
 *
 */
public interface ThrowingPredicate<T> {
    boolean test(@NonNull T t) throws Exception;
}
