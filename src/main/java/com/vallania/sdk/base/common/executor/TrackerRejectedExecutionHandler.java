/*
 * Rejection handler for the work pool in ExecutorManager, logging and notifying a
 * CancellableRunnable.
 */
package com.vallania.sdk.base.common.executor;

import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 事件拒绝执行处理器
 */
public final class TrackerRejectedExecutionHandler implements RejectedExecutionHandler {

    /**
     * Neither runs nor rethrows the task, so it is dropped and the caller's execute returns
     * normally.
     */
    @Override
    public final void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Tracker execute rejected");

        // 如果任务实现了CancellableRunnable，调用取消回调
        if (r instanceof CancellableRunnable) {
            ((CancellableRunnable) r).onRejected();
        }
    }
}
