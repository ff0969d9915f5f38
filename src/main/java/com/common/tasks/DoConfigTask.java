/*
 * Conditional task that runs the upgrade helper's welcome-stage config load, logging before and
 * after the call.
 */
package com.common.tasks;

import com.common.tasker.ConditionalTask;

import app.util3.SdkLog;

import app.route.UpgradeHelper;

public class DoConfigTask extends ConditionalTask {


  public static final String TAG = "Launch-" + DoConfigTask.class.getSimpleName();

  @Override public void run() {
    SdkLog.debugWithTag(TAG, "开始检查更新");
    UpgradeHelper.onWelcomeLoadConfig();
    SdkLog.debugWithTag(TAG, "结束检查更新");
  }
}
