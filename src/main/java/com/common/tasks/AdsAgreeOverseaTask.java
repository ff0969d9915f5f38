/*
 * Task that calls initAds with the current application and then logs the thread. It shares its log
 * tag string with AdsAgreeTask.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SimpleTask;

import app.util3.SdkLog;

/**
 * 初始化广告的 task
 */
public class AdsAgreeOverseaTask extends SimpleTask {

  private String TAG = "Launch-AdsAgreeTask";

  @Override
  public void run() {
    AdsManagerHelper.getInstance().initAds(UserApp.curApp());
    SdkLog.debugWithTag(TAG, "AdsAgreeTask finish " + Thread.currentThread());
  }
}
