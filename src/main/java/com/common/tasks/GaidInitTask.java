package com.common.tasks;

import com.common.tasker.SimpleTask;

import app.route.GaidHelper;

/**
 * GAID
 */
public class GaidInitTask extends SimpleTask {
    /**
     * Initializes GAID; runs as a plain SimpleTask.
     */
    @Override
    public void run() {
        GaidHelper.initGaid();
    }

    /** The provider's Play services lookup blocks, and must not run on the main thread. */
    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
