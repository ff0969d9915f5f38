/*
 * Task that starts ad setup for a cold launch using the application context, then logs that it
 * finished together with the thread that ran it.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SimpleTask;

import app.util3.SdkLog;

/**
 * 冷启动后初始化广告的 task
 */
public class AdsAgreeGpTask extends SimpleTask {

  private String TAG = "Launch-AdsAgreeTask";

  @Override
  public void run() {
    AdsManagerHelper.getInstance().initAdsAfterColdLaunch(UserApp.curApp().getApplicationContext());
    SdkLog.debugWithTag(TAG, "AdsAgreeTask finish " + Thread.currentThread());
  }
}
