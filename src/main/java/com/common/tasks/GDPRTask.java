/*
 * Runs the GDPR consent step of the launch sequence once a host view exists (standalone mode) or a
 * surface listener exists (otherwise). When EEA location is enabled, it shows the consent flow and
 * keeps the task open until the callback completes. Otherwise it only shows the customized UMP and
 * ends at once. The canDelayTask field links run() to waitForNotifyFinish(), so run() must set it
 * before the dispatcher asks whether to wait.
 */
package com.common.tasks;

import lifecycle.GameActivityHelper;

import android.app.Activity;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LocationUtils;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.tasker.ConditionalTask;

import analytics.AppsFlyerFacade;
import analytics.FirebaseHelper;

import app.consent.GdprHelper;

import app.util3.SdkLog;

public class GDPRTask extends ConditionalTask {
    private static final String TAG = "Launch--GDPRTask";
    /**
     * Set to true only when the consent flow is started. waitForNotifyFinish returns it to tell
     * the dispatcher whether to wait for notifyWaitFinish.
     */
    private boolean canDelayTask = false;

    @Override
    public boolean getCanRunCondition() {
        // Checks the same source that run() later reads the activity from, so run() does not
        // dereference a null host view or surface listener.
        if (GameActivityHelper.getInstance().isStandalone()) {
            return GameActivityHelper.getInstance().getHostView() != null;
        } else {
            return GameActivityHelper.getInstance().getSurfaceListener() != null;
        }
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        SdkLog.debugWithTag("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }

    @Override
    public void run() {
        Activity act;
        if (GameActivityHelper.getInstance().isStandalone()) {
            act = GameActivityHelper.getInstance().getHostView().getAct();
        } else {
            act = GameActivityHelper.getInstance().getSurfaceListener().getAct();
        }
        // With no activity nothing is shown and canDelayTask stays false, so the task finishes
        // without waiting.
        if (act != null) {
            if (LocationUtils.isEeaLocationEnabled()) {
                canDelayTask = true;
                //获取GDPR回调
                GdprHelper.showGdprInLauncher(act, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int errCode, int flag, String extra) {
                        // Flags 2 or 12, 3 or 13, and 4 mark the consent page as shown. Flags 0
                        // and 1 only log, and any other value skips straight to the common steps
                        // below.
                        if (flag == 0) {
                            UserApp.LogD(TAG, "初始GDPR失败:" + extra);
                        } else if (flag == 1) {
                            UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                        } else if (flag == 2 || flag == 12) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (flag == 3 || flag == 13) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (flag == 4) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        }
                        // These steps and notifyWaitFinish run for every flag, so the waiting
                        // dispatcher is released even when initialization failed.
                        AppsFlyerFacade.startManualLogSession();
                        FirebaseHelper.setDmaConsent();
                        AdsManagerHelper.getInstance().showCustomizeUmp();
                        notifyWaitFinish();
                    }
                });
            } else {
                AdsManagerHelper.getInstance().showCustomizeUmp();
            }
        }
    }

    @Override
    public boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
