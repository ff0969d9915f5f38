package com.vallania.sdk.base.common.executor;

/**
 * The sizes of the SDK's thread pools: threads and queue length of each.
 */
public final class ExecutorConfig {
    public final int coreRequestThreads;
    public final int coreRequestQueueSize;
    public final int workThreads;
    public final int workQueueSize;
    public final int ioThreads;
    public final int ioQueueSize;
    public final int componentThreads;
    public final int componentQueueSize;

    public ExecutorConfig(int coreRequestThreads, int coreRequestQueueSize, int workThreads, int workQueueSize,
                          int ioThreads, int ioQueueSize, int componentThreads, int componentQueueSize) {
        this.coreRequestThreads = coreRequestThreads;
        this.coreRequestQueueSize = coreRequestQueueSize;
        this.workThreads = workThreads;
        this.workQueueSize = workQueueSize;
        this.ioThreads = ioThreads;
        this.ioQueueSize = ioQueueSize;
        this.componentThreads = componentThreads;
        this.componentQueueSize = componentQueueSize;
    }
}
