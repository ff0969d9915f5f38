/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

/** Fork: how a queue is built: its number of network threads, and whether it has a cache thread. */
public class RequestQueueConfig {
    private int threadPoolSize = 4;
    private boolean enableCacheThread = true;

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public void setEnableCacheThread(boolean enableCacheThread) {
        this.enableCacheThread = enableCacheThread;
    }

    public boolean isEnableCacheThread() {
        return enableCacheThread;
    }
}
