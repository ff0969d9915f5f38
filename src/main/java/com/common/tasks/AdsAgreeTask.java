/*
 * Task that starts ad setup for the application and, when a game activity is present, starts it
 * again for that activity.
 */
package com.common.tasks;

import app.base.BaseActivityDelegate;

import activity.SdkActivity;

import lifecycle.GameActivityHelper;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SimpleTask;

import app.util3.SdkLog;

/**
 * 初始化广告的 task，游戏页面存在时也用它初始化
 */
public class AdsAgreeTask extends SimpleTask {

  private String TAG = "Launch-AdsAgreeTask";

  @Override
  public void run() {
    AdsManagerHelper.getInstance().initAds(UserApp.curApp());
    BaseActivityDelegate activity = (SdkActivity) GameActivityHelper.getInstance().getSurfaceListener();
    // The activity-level init runs only when a surface listener exists and wraps a live activity;
    // otherwise only the application-level call above has run.
    if (activity != null && activity.getAct() != null) {
      AdsManagerHelper.getInstance().initAds(activity.getAct());
    }
    SdkLog.debugWithTag(TAG, "initAdsInAllProcess finish " + Thread.currentThread());
  }
}
