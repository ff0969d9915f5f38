package function;

import io.reactivex.annotations.NonNull;

/**
 * 允许抛出异常的{@link java.util.function.Function}
 *
 */
public interface ThrowingFunction<T, R> {
    R apply(@NonNull T t) throws Exception;
}
