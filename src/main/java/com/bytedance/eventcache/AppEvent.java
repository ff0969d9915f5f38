/*
 * A cached event with an id, creation time, retry count, priority and a payload that is either
 * given or fetched lazily from a provider; subclasses supply the retry limit and byte form.
 */
package com.bytedance.eventcache;

import com.bytedance.eventcache.util.DebugFlags;

abstract public class AppEvent<D> {

    private final String dataId;
    private final long createTime;
    private D data;
    private DataProvider<D> dataProvider;
    private int uploadRetryCount;
    private int priority;

    public abstract int getRetryLimit();

    public abstract byte[] toBytes();

    public AppEvent(String dataId, DataProvider<D> dataProvider) {
        this.dataId = dataId;
        this.dataProvider = dataProvider;
        // Wall-clock milliseconds at construction, not at storage time.
        this.createTime = System.currentTimeMillis();
    }

    public AppEvent(String dataId, D data) {
        this.dataId = dataId;
        this.data = data;
        this.createTime = System.currentTimeMillis();
    }

    public int getUploadRetryCount() {
        return uploadRetryCount;
    }

    public int getPriority() {
        return priority;
    }

    public D getData() {
        // The provider runs only while data is null, so a non-null result is kept; a null result
        // makes the next call ask again.
        if (data == null && dataProvider != null) {
            data = dataProvider.get();
        }
        return data;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // Fields are shown only while the global debug flag is on.
        if (DebugFlags.debug) {
            return "AppEvent{" +
                    ", createTime=" + createTime +
                    ", id=" + dataId +
                    ", uploadRetryCount=" + uploadRetryCount +
                    '}';
        }
        return super.toString();
    }

    public String getDataId() {
        return dataId;
    }

    public void setUploadRetryCount(int uploadRetryCount) {
        this.uploadRetryCount = uploadRetryCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public interface DataProvider<T> {
        T get();
    }
}
