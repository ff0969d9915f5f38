package com.common.common.workmanager.monitor;

/**
 * One sampled task of a monitored thread pool: its name, when it ended after sampling began, and
 * how long it ran (milliseconds).
 */
public class ThreadInfoBean {
    public final String name;
    public final long startDiffMillis;
    public final long durationMillis;

    public ThreadInfoBean(String name, long startDiffMillis, long durationMillis) {
        this.name = name;
        this.startDiffMillis = startDiffMillis;
        this.durationMillis = durationMillis;
    }
}
