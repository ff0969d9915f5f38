/*
 * Conditional task that opens the privacy confirmation flow on the game activity and keeps the
 * task open until that flow's onComplete calls notifyWaitFinish. It can run only when the surface
 * listener exists. The callback ignores resultCode and action, so every completion ends the wait.
 */
package com.common.tasks;

import lifecycle.GameActivityHelper;

import app.base.BaseActivityDelegate;

import activity.SdkActivity;

import app.consent.PrivacyHelper;

import com.common.common.managers.PrivacyDelegate;
import com.common.tasker.ConditionalTask;

import app.util3.SdkLog;

/**
 * 进入隐私确认页面，回调后结束 task
 */
public class EnterConfirmPageTask extends ConditionalTask {
  public static final String TAG = "Launch-" + EnterConfirmPageTask.class.getSimpleName();

  private boolean canDelayTask = false;


  @Override public boolean getCanRunCondition() {
    return GameActivityHelper.getInstance().getSurfaceListener() == null ? false : true;
  }


  @Override
  public void notifyNotRunConditionMakeEffect() {
    SdkLog.debugWithTag("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
  }

  @Override public void run() {
    BaseActivityDelegate activity = (SdkActivity) GameActivityHelper.getInstance().getSurfaceListener();
    if (activity != null) {
      // This is set before initPrivacy is called, so waitForNotifyFinish already reports true when
      // the flow starts. With no activity it stays false and the task ends without waiting.
      canDelayTask = true;
      PrivacyHelper.initPrivacy(activity.getAct(), new PrivacyDelegate() {
        @Override public void onComplete(int resultCode, String action) {
          SdkLog.debugWithTag(TAG, "enterConfirmPage callback");
          notifyWaitFinish();
        }
      });

    }
  }

  @Override public boolean waitForNotifyFinish() {
    return canDelayTask;
  }
}
