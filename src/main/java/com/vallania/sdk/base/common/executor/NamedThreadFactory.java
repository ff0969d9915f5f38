/*
 * Builds named daemon threads for the ExecutorManager pools, each with a handler that discards
 * uncaught exceptions.
 */
package com.vallania.sdk.base.common.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories, so each pool number is unique within the process; for example,
     * "dravivan-io:pool-3-thread-".
     */
    public static final AtomicInteger poolCounter = new AtomicInteger(1);
    /**
     * Per factory, so thread numbers restart at 1 in each pool: the first thread of pool 3 named
     * dravivan-io is "dravivan-io:pool-3-thread-1".
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final String namePrefix;

    public NamedThreadFactory(final String poolName) {
        // 格式：poolName:pool-{池号}-thread-{线程号}
        namePrefix = poolName + ":pool-" + poolCounter.getAndIncrement() + "-thread-";
    }

    @Override
    public final Thread newThread(final Runnable r) {
        // 每个线程的完整名称
        final String threadName = namePrefix + threadCounter.getAndIncrement();
        final Thread thread = new Thread(r, threadName);

        // 设置为守护线程：应用退出时线程自动退出，不阻塞应用关闭
        thread.setDaemon(true);
        // 设置静默异常处理器，防止线程异常影响应用稳定性
        thread.setUncaughtExceptionHandler(new SilentUncaughtExceptionHandler());

        return thread;
    }
}
