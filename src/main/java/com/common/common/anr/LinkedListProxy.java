/*
 * Wraps another LinkedList of Runnables: add, remove and isEmpty delegate to it, while poll only
 * logs and always returns null, so entries are never handed out through poll.
 */
package com.common.common.anr;

import java.util.LinkedList;

import app.util3.SdkLog;

public class LinkedListProxy<E> extends LinkedList<E> {

    private static final String TAG = "HookQueuedWorkANR";

    /**
     * Null after the no-arg constructor, so it must be set before the delegating methods run.
     * Inherited members that are not overridden act on this proxy's own empty list.
     */
    public LinkedList<Runnable> mWorkFinishers;

    public LinkedListProxy(LinkedList<Runnable> list) {
        this.mWorkFinishers = list;
    }

    public LinkedListProxy() {}

    @Override
    public boolean remove(Object o) {
        return mWorkFinishers.remove(o);
    }

    @Override
    public boolean add(E e) {
        // The cast throws ClassCastException for any element that is not a Runnable.
        return mWorkFinishers.add((Runnable)e);
    }

    @Override
    public E poll() {
        logD("LinkedListProxy poll");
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
