/*
 * Rejection handler for the component pool: logs the rejection and gives a CancellableRunnable its
 * onRejected callback.
 */
package com.vallania.sdk.base.common.executor;

import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 组件拒绝执行处理器
 */
public final class ComponentRejectedExecutionHandler implements RejectedExecutionHandler {

    /**
     * Neither runs nor rethrows, so the rejected task is dropped and execute returns normally.
     */
    @Override
    public final void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "component execute rejected");

        // 如果任务实现了CancellableRunnable，调用取消回调
        if (r instanceof CancellableRunnable) {
            ((CancellableRunnable)r).onRejected();
        }
    }
}
