/*
 * Tracks whether the app has any started activity, keeps a newest-first list of created
 * activities, and measures how long the app last stayed in the background. All of this state is
 * driven by the anonymous callbacks built in the constructor, so it only updates once a caller
 * registers the object from getLifecycleCallbacks with the Application. A count of started
 * activities decides the transitions: going from zero to one marks foreground, and dropping back
 * to zero marks background. Each transition updates the flag, the background timer, two analytics
 * agents and then the registered listeners, in that order.
 */
package app.util3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import app.onlinetime.OnlineTimeAgent;
import analytics.StatisticHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityLifecycleTracker {
  private static ActivityLifecycleTracker instance;
  private Set<app.config.AppLifecycleListener> listeners = new HashSet();
  private List<Activity> activities = new ArrayList();
  /**
   * Static and in milliseconds of elapsedRealtime. It is set only when the app returns to the
   * foreground, so it holds the most recent completed background period and stays 0 until the
   * first return.
   */
  private static int backgroundDuration;
  private int startedActivityCount;
  private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
  private Context appContext;
  private boolean inBackground = true;
  /**
   * 0 means no background period has begun, and stopBackgroundTimer then leaves backgroundDuration
   * unchanged, as on the app's first start.
   */
  private long backgroundStartTime = 0L;

  private void writeLog(String message) {
    SdkLog.debugWithTag("COM-ActivityLifecycleCallbackUtils", message);
  }

  private void reportActivityEvent(Activity activity, String eventName) {
  }

  private void startBackgroundTimer() {
    this.writeLog("开始后台时长累计计算");
    this.backgroundStartTime = SystemClock.elapsedRealtime();
  }

  private void stopBackgroundTimer() {
    if (this.backgroundStartTime > 0L) {
      long _elapsedTime = SystemClock.elapsedRealtime() - this.backgroundStartTime;
      this.writeLog("结束后台时长累计计算后台时间：" + _elapsedTime);
      // A negative difference is stored as 0. Example: background at 10000 ms and foreground at
      // 13500 ms gives 3500.
      if (_elapsedTime < 0L) {
        backgroundDuration = 0;
      } else {
        backgroundDuration = (int) _elapsedTime;
      }

    }
  }

  private ActivityLifecycleTracker(Context context) {
    this.appContext = context;
    this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      public void onActivityCreated(Activity activity,
                                    Bundle savedInstanceState) {
        ActivityLifecycleTracker.this
            .writeLog(activity.getClass().getName() + ", onActivityCreated");
        ActivityLifecycleTracker.this
            .reportActivityEvent(activity, "act_onCreate");
        if (ActivityLifecycleTracker.this.activities != null) {
          // Inserting at index 0 keeps the list newest-first, so getTopActivity returns the most
          // recently created activity not yet destroyed, which need not be the visible one.
          ActivityLifecycleTracker.this.activities.add(0, activity);
        }

      }

      public void onActivityDestroyed(Activity activity) {
        ActivityLifecycleTracker.this
            .writeLog(activity.getClass().getName() + ", onActivityDestroyed");
        if (ActivityLifecycleTracker.this.activities != null) {
          ActivityLifecycleTracker.this.activities.remove(activity);
        }

      }

      public void onActivityPaused(Activity activity) {
        ActivityLifecycleTracker.this
            .writeLog(activity.getClass().getName() + ", onActivityPaused");
        ActivityLifecycleTracker.this.reportActivityEvent(activity, "act_onPause");
      }

      public void onActivityResumed(Activity activity) {
        ActivityLifecycleTracker.this
            .writeLog(activity.getClass().getName() + ", onActivityResumed");
        ActivityLifecycleTracker.this.reportActivityEvent(activity, "act_onResume");
      }

      public void onActivitySaveInstanceState(Activity activity,
                                              Bundle savedInstanceState) {
        ActivityLifecycleTracker.this
            .writeLog(activity.getClass().getName() + ", onActivitySaveInstanceState");
      }

      public void onActivityStarted(Activity activity) {
        ActivityLifecycleTracker.this
            .writeLog(activity.getClass().getName() + ", onActivityStarted");
        // Only the 0-to-1 step is a foreground switch. Example: A starts (0 to 1, foreground), B
        // starts (1 to 2), A stops (2 to 1), and no transition fires.
        if (ActivityLifecycleTracker.this.startedActivityCount == 0) {
          ActivityLifecycleTracker.this.writeLog("切到前台");
          ActivityLifecycleTracker.this.inBackground = false;
          // The timer stops before listeners run, so a listener reading getBackgroundDuration sees
          // the period that just ended.
          ActivityLifecycleTracker.this.stopBackgroundTimer();
          OnlineTimeAgent.getInstance().onForeground();

          StatisticHelper.onAppForeground();

          if (ActivityLifecycleTracker.this.listeners != null && !ActivityLifecycleTracker.this.listeners.isEmpty()) {
            // The set is iterated directly, so a listener must not add or remove listeners from
            // inside this callback; null entries, which addListener accepts, are skipped.
            for (app.config.AppLifecycleListener appLifecycleListener : ActivityLifecycleTracker.this.listeners) {
              if (appLifecycleListener != null) {
                appLifecycleListener.onAppEnterForeground();
              }

            }
          }
        }

        // Incremented after the check so that the comparison sees the count from before this
        // start.
        ++ActivityLifecycleTracker.this.startedActivityCount;
      }

      public void onActivityStopped(Activity activity) {
        ActivityLifecycleTracker.this
            .writeLog(activity.getClass().getName() + ", onActivityStopped");
        --ActivityLifecycleTracker.this.startedActivityCount;
        if (ActivityLifecycleTracker.this.startedActivityCount == 0) {
          ActivityLifecycleTracker.this.writeLog(">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
          ActivityLifecycleTracker.this.inBackground = true;
          ActivityLifecycleTracker.this.startBackgroundTimer();
          OnlineTimeAgent.getInstance().onBackground();
          StatisticHelper.onAppBackground(ActivityLifecycleTracker.peekInstance().appContext);
          if (ActivityLifecycleTracker.this.listeners != null && !ActivityLifecycleTracker.this.listeners.isEmpty()) {
            for (app.config.AppLifecycleListener appLifecycleListener : ActivityLifecycleTracker.this.listeners) {
              if (appLifecycleListener != null) {
                appLifecycleListener.onAppEnterBackground();
              }

            }
          }
        }

      }
    };
  }

  /**
   * Creates the singleton on the first call and keeps that call's context; later calls ignore
   * their argument.
   */
  public static ActivityLifecycleTracker getInstance(Context context) {
    if (instance == null) {
      instance = new ActivityLifecycleTracker(context);
    }

    return instance;
  }

  /**
   * Returns null until getInstance has run once.
   */
  public static ActivityLifecycleTracker peekInstance() {
    return instance;
  }

  public boolean isInBackground() {
    return this.inBackground;
  }

  public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
    return this.lifecycleCallbacks;
  }

  /**
   * Recreates the set if it is null. A listener added twice is held once, because a HashSet keeps
   * each element only once.
   */
  public void addListener(app.config.AppLifecycleListener listener) {
    if (this.listeners == null) {
      this.listeners = new HashSet();
    }

    this.listeners.add(listener);
  }

  public void removeListener(app.config.AppLifecycleListener listener) {
    if (this.listeners != null && listener != null) {
      this.listeners.remove(listener);
    }

  }

  public Activity getTopActivity() {
    return this.activities != null && !this.activities.isEmpty() ? this.activities.get(0) : null;
  }

  /**
   * Returns the live list, not a copy, so changes made by the caller alter what the callbacks
   * track; getActivities returns the same list.
   */
  public List<Activity> getActivityStack() {
    return this.activities;
  }

  public int getBackgroundDuration() {
    return (int) backgroundDuration;
  }

  public boolean isAppForeground() {
    return !inBackground;
  }

  public List<Activity> getActivities() {
    return activities;
  }
}
