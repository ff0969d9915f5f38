/*
 * Task that starts ad setup for every process, using ContextHolder's context or, if that is null,
 * the current app. It makes the call only when the context is an Application, so any other context
 * type makes run do nothing.
 */
package com.common.tasks;

import android.app.Application;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SimpleTask;

import app.util3.ContextHolder;

/**
 * 开启广告 task
 */
public class AdsInitTask extends SimpleTask {

  private String TAG = "Launch-AdsManagerInitTask";

  @Override
  public void run() {
    Context context = ContextHolder.getContext();
    if (context == null) {
      context = UserApp.curApp();
    }
    if (context instanceof Application) {
        AdsManagerHelper.getInstance().initAdsInAllProcess((Application) context);
    }
  }

}
