/*
 * Wraps another ConcurrentLinkedQueue of Runnables: add, remove and isEmpty go to the wrapped
 * queue, while poll only logs and returns null. A caller that drains with poll therefore gets
 * nothing, and the entries stay in the wrapped queue.
 */
package com.common.common.anr;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.util3.SdkLog;

public class ConcurrentLinkedQueueProxy<E> extends ConcurrentLinkedQueue<E> {
    private static final String TAG = "HookQueuedWorkANR";

    /**
     * Public and null after the no-arg constructor, so it must be assigned before add, remove or
     * isEmpty are called. Inherited methods that are not overridden, such as size or iterator,
     * read this proxy's own storage, which stays empty.
     */
    public ConcurrentLinkedQueue<Runnable> mWorkFinishers;

    public ConcurrentLinkedQueueProxy(ConcurrentLinkedQueue<Runnable> list) {
        this.mWorkFinishers = list;
    }

    public ConcurrentLinkedQueueProxy() {}

    @Override
    public boolean remove(Object o) {
        return mWorkFinishers.remove(o);
    }

    @Override
    public boolean add(E e) {
        // Casts to Runnable, so adding a non-Runnable element throws ClassCastException.
        return mWorkFinishers.add((Runnable)e);
    }

    @Override
    public E poll() {
        logD("ConcurrentLinkedQueueProxy poll");
        return null;
    }

    @Override
    public boolean isEmpty() {
        return mWorkFinishers.isEmpty();
    }

    private void logD(String msg) {
        SdkLog.debugWithTag(TAG, msg);
    }
}
