/*
 * Wraps a task so that each run adds its queue wait, from wrapping to start, and its run time to
 * process-wide counters, and forwards a pool's rejection to the wrapped task when that task can
 * take one.
 */
package com.vallania.sdk.base.common.executor;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 带时间统计的可取消Runnable包装器。
 * 记录任务等待时间、执行时间，并在拒绝时回调。
 */
public final class TimedRunnable implements CancellableRunnable {

    /**
     * 累计等待时间（所有任务）。
     */
    public static final AtomicLong TOTAL_WAIT_TIME = new AtomicLong(0);

    /**
     * 累计执行时间（所有任务）。
     */
    public static final AtomicLong TOTAL_RUN_TIME = new AtomicLong(0);

    /**
     * 累计执行次数。
     */
    public static final AtomicInteger RUN_COUNT = new AtomicInteger(0);

    /**
     * 实际要执行的任务。
     */
    public final Runnable mTask;

    /**
     * 任务创建时间。
     */
    public final long mCreatedTime;

    /**
     * 构造带时间统计的任务。
     *
     * @param task 实际任务
     */
    public TimedRunnable(final Runnable task) {
        mTask = task;
        // Wall-clock time at wrapping, so a task run inline right after wrapping records a wait
        // near 0.
        mCreatedTime = System.currentTimeMillis();
    }

    @Override
    public final void onRejected() {
        // A null task leaves nothing to forward to.
        if (mTask == null) {
            return;
        }

        // 如果内部任务实现了取消回调，转发调用
        if (mTask instanceof CancellableRunnable) {
            ((CancellableRunnable)mTask).onRejected();
        }
    }

    @Override
    public final void run() {
        // 记录开始执行时间
        final long runStartTime = System.currentTimeMillis();

        // 计算等待时间（队列等待）
        final long _waitTime = runStartTime - mCreatedTime;

        // 累计等待时间
        TOTAL_WAIT_TIME.addAndGet(_waitTime);

        // The finally block records time and count even when the task throws; e.g. wrapped at 1000
        // ms, started at 1040 and ending at 1100, it adds a wait of 40 and a run time of 60.
        try {
            // 执行实际任务
            mTask.run();
        } finally {
            // 记录结束时间
            final long runEndTime = System.currentTimeMillis();
            // 计算执行时间
            final long _runTime = runEndTime - runStartTime;

            // 累计执行时间
            TOTAL_RUN_TIME.addAndGet(_runTime);

            // 累计执行次数
            final int _count = RUN_COUNT.incrementAndGet();

            // 计算平均等待时间
            final long _avgWaitTime = TOTAL_WAIT_TIME.get() / _count;

            // 计算平均执行时间
            final long _avgRunTime = TOTAL_RUN_TIME.get() / _count;
        }
    }
}
