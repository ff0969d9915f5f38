/*
 * Declares a generic callback that takes no arguments and returns a value.
 */
package app.callback;

/**
 * 通用函数式回调，无参数返回对象。
 */
public interface Supplier<T> {
    T get();
}
