/*
 * Conditional task for app launch. It first records the app_open time, then sets up Firebase
 * analytics, the in-app messaging listener, FCM and the push SDK. Next it registers the lifecycle
 * tracker's callbacks on the application, writes two debug log markers and pre-initializes
 * statistics.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.ConditionalTask;

import analytics.FirebaseHelper;
import analytics.NDStatisticHelper;

import app.util3.DurationTracker;

import app.route.PushInitHelper;

import app.debug.DebugLog;

import app.inapp.InAppMessagingHelper;

import app.util3.ActivityLifecycleTracker;

public class AppLaunchTask extends ConditionalTask {

  public static final String TAG = "Launch-AppLaunchTask";


  @Override public void run() {
    // The timestamp is taken first so the recorded app_open time is not delayed by the SDK setup
    // below.
    DurationTracker.getInstance().recordDuration("app_open", System.currentTimeMillis());
    FirebaseHelper.initAnalytics(UserApp.curApp());
    InAppMessagingHelper.registerListener();
    FirebaseHelper.initFcm();
    PushInitHelper.initPushSdk();
    UserApp.curApp().registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance(UserApp.curApp()).getLifecycleCallbacks());
    DebugLog.logInfo(DebugLog.s10);

    DebugLog.logInfo(DebugLog.s7);

    NDStatisticHelper.preInit(UserApp.curApp());
  }
}
