package com.vallania.sdk.base.common.executor;

import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 核心请求拒绝执行处理器
 */
public final class CoreRequestRejectedExecutionHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        // Rejected tasks are dropped; only a CancellableRunnable is told about it.
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "core request execute rejected");
        if (r instanceof CancellableRunnable) {
            ((CancellableRunnable) r).onRejected();
        }
    }
}
