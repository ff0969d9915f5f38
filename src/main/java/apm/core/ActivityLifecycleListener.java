/*
 * Receives activity lifecycle callbacks, appends each one to the shared ActivityMonitorAbility
 * event log, and works out app foreground and background state from a started-activity counter
 * stored on that monitor. When BigImageAbility has been initialized, onActivityCreated attaches a
 * ViewLayoutListener to the decor view of each new activity class. onActivityDestroyed detaches it
 * through BigImageAbility.unregisterLayoutListener, so the two callbacks must stay paired.
 */
package apm.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import perf.monitor.ViewLayoutListener;

/**
 * Application.ActivityLifecycleCallbacks interface
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared state holder: startedCount, changingConfigurations and foreground live on the monitor
     * rather than here, and are read and written by onActivityStarted and onActivityStopped below.
     */
    public final ActivityMonitorAbility monitor;

    public ActivityLifecycleListener(ActivityMonitorAbility monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityMonitorAbility.logEvent(this.monitor, activity, "onCreated");
        BigImageAbility bigImageAbility = BigImageAbility.getInstance();
        // 此能力默认未启动，需要外部初始化打开 initialized 开关
        if (bigImageAbility.initialized) {
            String activityName = activity.getClass().getName();
            // 一个 Activity 只监听一次
            if (!bigImageAbility.reportedActivities.contains(activityName)) {
                bigImageAbility.reportedActivities.add(activityName);

                View activityView = activity.getWindow().getDecorView();
                ViewTreeObserver viewTreeObserver = activityView.getViewTreeObserver();
                ViewLayoutListener globalLayoutListener = new ViewLayoutListener(activity.getClass().getSimpleName(), activityName, activityView);
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
                // 用过的记得移除
                bigImageAbility.layoutListeners.put(activityView.hashCode(), globalLayoutListener);
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityMonitorAbility.logEvent(this.monitor, activity, "onDestroyed");
        BigImageAbility.getInstance().unregisterLayoutListener(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ActivityMonitorAbility.logEvent(this.monitor, activity, "onPaused");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ActivityMonitorAbility.logEvent(this.monitor, activity, "onResumed");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ActivityMonitorAbility.logEvent(this.monitor, activity, "onSaveInstanceState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ActivityMonitorAbility.logEvent(this.monitor, activity, "onStarted");
        // Foreground is entered only on the 0 to 1 transition, and is skipped when the last stop
        // was a configuration change. On a rotation, A stops with the flag true (1 to 0, no
        // background) and the recreated A starts (0 to 1, no foreground), so foreground stays
        // true.
        if (++monitor.startedCount == 1 && !monitor.changingConfigurations) {
            monitor.foreground = true;
            ActivityMonitorAbility.logEvent(this.monitor, null, "APP foreground");
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ActivityMonitorAbility.logEvent(this.monitor, activity, "onStopped");
        // Captured before the decrement so that onActivityStarted of a recreated activity can
        // still see it.
        monitor.changingConfigurations = activity.isChangingConfigurations();
        if (--monitor.startedCount == 0 && !monitor.changingConfigurations) {
            monitor.foreground = false;
            ActivityMonitorAbility.logEvent(this.monitor, null, "APP background");
        }
    }
}
