/*
 * Tracks one load attempt of one network for a request. It holds the request, the network config,
 * a creation time, a priority, an optional runnable and the bidding winner. tryStart lets exactly
 * one caller claim the task, and finished is volatile so a value written on one thread is seen on
 * others. setAdInfo and setPriority return this for chaining.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.mediation.config.model.BiddingWinner;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadTask {

    private AdRequestInfo request;

    private BiddingWinner adInfo;

    private AdnItemInfo config;

    private volatile boolean finished;

    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Captured with elapsedRealtime at construction and never changed.
     */
    private final long createdTime;
    private int priority = 0;
    private Runnable task;

    public LoadTask(AdRequestInfo request, AdnItemInfo adnItemInfo) {
        this.request = request;
        this.config = adnItemInfo;
        this.createdTime = SystemClock.elapsedRealtime();
    }

    public BiddingWinner getAdInfo() {
        return adInfo;
    }

    /**
     * The compare-and-set succeeds only for the first caller; later calls return false because
     * nothing resets the flag.
     */
    public boolean tryStart() {
        return started.compareAndSet(false, true);
    }

    public boolean isFinished() {
        return finished;
    }

    public AdnItemInfo getConfig() {
        return config;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public AdRequestInfo getRequest() {
        return request;
    }

    public LoadTask setAdInfo(BiddingWinner adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public LoadTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public Runnable getTask() {
        return task;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
