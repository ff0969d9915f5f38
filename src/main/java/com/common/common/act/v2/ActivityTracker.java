package com.common.common.act.v2;

import activityview.ActivityController;

import lifecycle.GameActivityHelper;

/**
 * The game page that is up now, if any.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public ActivityController getCurrentHelper() {
        return GameActivityHelper.getInstance().getHostView();
    }
}
