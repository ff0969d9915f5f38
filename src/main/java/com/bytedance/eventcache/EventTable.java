/*
 * Describes a stored table of one event type: batch, window, retry and count limits, row
 * insertion, batched fetching with a callback, a checkpoint, and its SQL schema.
 */
package com.bytedance.eventcache;

import java.util.ArrayList;

public abstract class EventTable<T extends AppEvent<?>> {

    public abstract int getBatchSize();

    public abstract long getTimeWindow();

    public abstract int getMaxRetry();

    public abstract int getMaxCount();

    public abstract long getLastUploadTime();

    final public String getCreateSql() {
        // The table name is pasted in unquoted, so it must be a valid identifier; data_id is
        // UNIQUE, allowing one row per event id.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_id TEXT UNIQUE, data BLOB, priority INTEGER DEFAULT 0, upload_retry_count INTEGER DEFAULT 0, create_time INTEGER);";
    }

    public abstract T insert(String dataId, byte[] data, int uploadRetryCount, int priority);

    public abstract void fetchBatch(ArrayList<T> events, EventCache.BatchCallback<T> callback);

    public abstract String getTableName();

    public abstract EventCache.Checkpoint getCheckpoint();

    public abstract boolean hasPending();

    public abstract long getLastId();
}
