/*
 * Discards any exception that ends a NamedThreadFactory thread, without logging.
 */
package com.vallania.sdk.base.common.executor;

/**
 * 静默异常处理器，防止线程抛出异常导致崩溃
 */
public final class SilentUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(final Thread t, final Throwable e) {
        // 静默忽略所有未捕获的异常，不记录日志
    }
}
