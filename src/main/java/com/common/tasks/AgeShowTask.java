/*
 * Conditional task that shows the age dialog on the game activity and keeps the task open until
 * the dialog's callback calls notifyWaitFinish. It can run only when the game view it needs
 * exists. If no activity is found, the task does not wait.
 */
package com.common.tasks;

import lifecycle.GameActivityHelper;

import android.app.Activity;

import com.common.route.age.ShowAgeCallBack;
import com.common.tasker.ConditionalTask;

import app.util3.SdkLog;

import app.route.AgeHelper;

/**
 * 显示年龄弹窗，回调后结束 task
 */
public class AgeShowTask extends ConditionalTask {
  private static final String TAG = "Launch--" + AgeShowTask.class.getSimpleName();

  private boolean canDelayTask = false;


  /**
   * In standalone mode the host view must exist; otherwise the surface listener must exist.
   */
  @Override public boolean getCanRunCondition() {
    if (GameActivityHelper.getInstance().isStandalone()) {
      return GameActivityHelper.getInstance().getHostView() == null ? false : true;
    } else {
      return GameActivityHelper.getInstance().getSurfaceListener() == null ? false : true;
    }
  }


  @Override
  public void notifyNotRunConditionMakeEffect() {
    SdkLog.debugWithTag("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
  }

  @Override public void run() {
    Activity act;
    // This uses the same standalone or surface choice as getCanRunCondition, so the activity comes
    // from the object that condition checked.
    if (GameActivityHelper.getInstance().isStandalone()) {
       act = GameActivityHelper.getInstance().getHostView().getAct();
    } else {
       act = GameActivityHelper.getInstance().getSurfaceListener().getAct();
    }

    if (act != null) {
      // This is set before showAge, so waitForNotifyFinish reports true while the dialog is open.
      // When act is null it stays false and the task finishes at once.
      canDelayTask = true;
      AgeHelper.showAge(act, "2", new ShowAgeCallBack() {
        @Override public void ageFinish(String action, Boolean gotoConfirm) {
          SdkLog.debug("GDPR后显示弹窗，关闭回调");
          notifyWaitFinish();
        }
      });
    }
  }

  /**
   * True only after run found an activity and opened the dialog.
   */
  @Override public boolean waitForNotifyFinish() {
    return canDelayTask;
  }
}
