package com.common.tasks;

import com.common.tasker.Task2;

import app.route.GaidHelper;

/**
 * GAID
 */
public class GaidInitTask extends Task2 {
    /**
     * Initializes GAID; runs as a plain Task2.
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
