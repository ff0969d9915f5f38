/*
 * Rejection handler for the IO pool, installed by createIoExecutor, which logs and notifies a
 * CancellableRunnable.
 */
package com.vallania.sdk.base.common.executor;

import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * IO拒绝执行处理器
 */
public final class IoRejectedExecutionHandler implements RejectedExecutionHandler {

    /**
     * The task is not run and nothing is thrown, so the caller's execute returns normally and the
     * task is dropped.
     */
    @Override
    public final void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "io execute rejected");

        // 如果任务实现了CancellableRunnable，调用取消回调
        // 允许任务自行决定如何处理被拒绝的情况（如记录日志、降级处理等）
        if (r instanceof CancellableRunnable) {
            ((CancellableRunnable)r).onRejected();
        }
    }
}
