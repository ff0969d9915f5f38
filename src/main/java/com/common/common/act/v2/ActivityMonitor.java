package com.common.common.act.v2;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.util3.SdkLog;

/**
 * Keeps the page that opened the app: the first activity tracked in this process.
 */
public class ActivityMonitor {
    private static final ActivityMonitor instance = new ActivityMonitor();
    private WeakReference<Activity> launchActivity;

    public static ActivityMonitor getInstance() {
        return instance;
    }

    public synchronized void trackActivity(Activity activity) {
        if (launchActivity == null) {
            launchActivity = new WeakReference<>(activity);
            SdkLog.debugWithTag("COM-ActivityMonitor", "launch page " + activity.getClass().getName());
        }
    }

    public synchronized Activity getLaunchActivity() {
        return launchActivity == null ? null : launchActivity.get();
    }
}
