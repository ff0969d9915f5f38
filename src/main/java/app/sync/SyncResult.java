/*
 * Outcome of one sync attempt, created by the parser; the scheduler uses only success to choose
 * between retrying and waiting for the next cycle.
 */
package app.sync;

/**
 * 同步结果
 */
public class SyncResult {
    /**
     * 同步请求是否成功
     */
    public boolean success;
    /**
     * 本次请求是否命中缓存，true命中，false未命中
     */
    public boolean fromCache;

    public SyncResult(boolean success, boolean fromCache) {
        this.success = success;
        this.fromCache = fromCache;
    }
}
