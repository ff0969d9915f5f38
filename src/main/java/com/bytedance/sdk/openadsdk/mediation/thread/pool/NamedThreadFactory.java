/*
 * Creates non-daemon threads inside one thread group per factory, named from a fixed prefix plus a
 * counter that starts at 1. For example, the name "io" gives threads "pagm_io_1", then
 * "pagm_io_2". A static switch can turn creation off for every factory.
 */
package com.bytedance.sdk.openadsdk.mediation.thread.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger(1);
    protected final ThreadGroup group;
    protected final String namePrefix;

    /**
     * Static, so it is shared by every factory; while it is true, newThread returns null, which
     * the ThreadFactory contract lets an executor treat as a refused thread.
     */
    public static volatile boolean threadCreationDisabled = false;

    public NamedThreadFactory(String name) {
        group = new ThreadGroup("pagm_g_" + name);
        namePrefix = buildPrefix(name);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        if (threadCreationDisabled) return null;

        final Thread task = createThread(group, runnable, namePrefix + "_" + threadCounter.getAndIncrement());
        if (task.isDaemon()) {
            task.setDaemon(false);
        }
        return task;
    }

    protected Thread createThread(ThreadGroup group, Runnable runnable, String name) {
        return new Thread(group, runnable, name);
    }

    public static String buildPrefix(String name) {
        return "pagm_" + name;
    }
}
