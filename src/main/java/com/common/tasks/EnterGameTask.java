/*
 * Conditional task that enters the game once the surface listener exists. It hides the welcome
 * background when the common info page is enabled, calls initSuccess on the activity, and
 * registers the game activity watcher, in that order.
 */
package com.common.tasks;

import app.config.AppHelper;

import lifecycle.GameActivityHelper;

import android.view.View;
import android.widget.RelativeLayout;

import com.common.pay.R;
import com.common.tasker.ConditionalTask;

import app.util3.SdkLog;
import app.util3.CommonInfoPageConfig;

import activity.SdkActivity;

import app.compat.GameActivityWatcher;

/**
 * 进入游戏页面
 */
public class EnterGameTask extends ConditionalTask {

  private static final String TAG = "Launch-EnterGameTask";

  @Override public boolean getCanRunCondition() {
    return GameActivityHelper.getInstance().getSurfaceListener() == null ? false : true;
  }


  @Override
  public void notifyNotRunConditionMakeEffect() {
    SdkLog.debugWithTag("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
  }
  @Override public void run() {
    SdkActivity theAct = (SdkActivity) GameActivityHelper.getInstance().getSurfaceListener();
    SdkLog.debugWithTag(TAG,
        "AppType = " + AppHelper.getAppTypeName() + ",theAct = " + theAct);
    // The background is hidden before initSuccess, so the game starts with the welcome layer
    // already gone.
    if (theAct != null) {
      //移除欢迎背景
      tryRemoveWelcomeBg(theAct);
      //InitSuccess
      theAct.initSuccess();
      GameActivityWatcher.register();
    }
  }
  private void tryRemoveWelcomeBg(SdkActivity theAct) {
    // When the common info page is disabled, the welcome view is left as it is.
    if(!CommonInfoPageConfig.isCommonInfoPageEnabled()){
      return ;
    }
    RelativeLayout rl = theAct.getAct().findViewById(R.id.welcome);
    // If the layout has no view with the welcome id, findViewById returns null and nothing
    // changes. GONE also removes the view from layout.
    if (rl != null) {
      //隐藏欢迎背景
      rl.setVisibility(View.GONE);
    }
  }
}
