package com.common.tasker;

import java.util.ArrayList;
import java.util.List;

/**
 * One unit of startup work in a task project. It runs on the main thread or on a worker; the next
 * task of its project starts when it has finished, or at once when it does not need waiting. A
 * task that finishes later, from a callback, returns true from waitForNotifyFinish and calls
 * notifyWaitFinish when it is done.
 */
public abstract class PriorityTask implements Runnable {
    protected String mName;
    private final boolean runOnMainThread;
    private final boolean needWait;
    private int executePriority;
    final List<PriorityTask> dependencies = new ArrayList<>();
    private Runnable onFinish;
    Runnable onFinishHook;
    private boolean finished;

    public PriorityTask() {
        this(null, true, true);
    }

    public PriorityTask(String name, boolean runOnMainThread, boolean needWait) {
        this.mName = name;
        this.runOnMainThread = runOnMainThread;
        this.needWait = needWait;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public int getExecutePriority() {
        return executePriority;
    }

    public void setExecutePriority(int executePriority) {
        this.executePriority = executePriority;
    }

    public boolean isRunOnMainThread() {
        return runOnMainThread;
    }

    public boolean isNeedWait() {
        return needWait;
    }

    /** True when the task ends later, through notifyWaitFinish, rather than when run() returns. */
    public boolean waitForNotifyFinish() {
        return false;
    }

    /** Ends a task whose waitForNotifyFinish() is true. */
    public void notifyWaitFinish() {
        finish();
    }

    void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    synchronized boolean isFinished() {
        return finished;
    }

    void finish() {
        Runnable next;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            next = onFinish;
        }
        if (next != null) {
            next.run();
        }
    }
}
