/*
 * Shows the privacy agreement on the surface activity through PrivacyHelper and holds the launch
 * sequence until the user answers. A state of 0 exits the app. Any other state runs the app's
 * post-privacy init and then releases the waiting dispatcher.
 */
package com.common.tasks;

import lifecycle.GameActivityHelper;

import com.common.common.UserApp;
import com.common.common.managers.PrivacyDelegate;
import com.common.tasker.ConditionalTask;

import activity.SdkActivity;
import app.base.BaseActivityDelegate;
import app.consent.PrivacyHelper;

import app.util3.SdkLog;

public class PrivacyTask extends ConditionalTask {
    private String TAG = "Launch-PrivacyTask";

    /**
     * Finishes the surface activity first when one exists, then calls doAppExit.
     */
    private void exitApp() {
        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
        if (GameActivityHelper.getInstance().getSurfaceListener() != null) {
            ((SdkActivity) GameActivityHelper.getInstance().getSurfaceListener()).finishAct();
        }
        UserApp.curApp().doAppExit();
    }

    @Override
    public boolean getCanRunCondition() {
        return GameActivityHelper.getInstance().getSurfaceListener() != null;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        SdkLog.debugWithTag("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }

    @Override
    public void run() {
        BaseActivityDelegate sdkActivity = (SdkActivity) GameActivityHelper.getInstance().getSurfaceListener();
        if (sdkActivity != null) {
            PrivacyHelper.registerPrivacyDelegate(sdkActivity.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int state, String msg) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + state + ",msg:" + msg);
                    // On state 0, notifyWaitFinish is never called, so tasks waiting on this one
                    // do not continue and the app exits instead.
                    if (state == 0) {
                        exitApp();
                    } else {
                        // initAfterPrivacy runs before notifyWaitFinish, so later tasks start only
                        // after it returns.
                        UserApp.curApp().initAfterPrivacy();
                        notifyWaitFinish();
                    }
                }
            });
        }
    }

    /**
     * Always waits, so the task ends only through notifyWaitFinish in the privacy callback.
     */
    @Override
    public boolean waitForNotifyFinish() {
        return true;
    }
}
