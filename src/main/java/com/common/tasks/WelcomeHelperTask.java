/*
 * Runs the splash screen step of launch and holds the task chain until it ends. The task runs only
 * when GameActivityHelper has a surface listener. run registers a splash callback and starts the
 * splash task; because canDelayTask is then true, the dispatcher waits for notifyWaitFinish, which
 * executeNext calls on either outcome.
 */
package com.common.tasks;

import activity.SdkActivity;

import app.consent.PrivacyHelper;

import lifecycle.GameActivityHelper;

import com.common.common.UserApp;
import com.common.route.WelcomeActRoute;
import com.common.tasker.ConditionalTask;

import app.util3.SdkLog;

/**
 * WelcomeHelperTask类，继承自ConditionalTask，用于启动欢迎页（闪屏）流程。
 *
 */
public class WelcomeHelperTask extends ConditionalTask {
    /** 日志标签 */
    public static final String TAG = "Launch-WelcomeHelperTask";

    /** 任务是否可以延迟执行 */
    private boolean canDelayTask = false;

    /**
     * 任务完成后的处理方法
     *
     */
    private void executeNext(boolean auth) {
        // Success and failure take the same path: privacy state is reset and the waiting task is
        // released, so a failed splash does not block the chain.
        UserApp.LogD(TAG, auth ? "onSuccess" : "fail");
        PrivacyHelper.resetPrivacy();
        notifyWaitFinish();
    }

    /**
     * 判断是否满足执行条件。
     * 通过 GameActivityHelper 获取当前的 Activity 实例，如果存在，则满足执行条件。
     *
     * @return true if the condition is met; false otherwise
     */
    @Override
    public boolean getCanRunCondition() {
        return GameActivityHelper.getInstance().getSurfaceListener() != null;
    }

    /**
     * 当条件不满足时，执行通知。
     * 记录调试信息，提示跳过当前任务。
     */
    @Override
    public void notifyNotRunConditionMakeEffect() {
        SdkLog.debugWithTag("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    /**
     * 执行任务的主要方法。
     * 存在 Activity 时设置闪屏回调并启动闪屏任务，等待回调后再通知任务完成。
     */
    @Override
    public void run() {
        SdkActivity activity = (SdkActivity) GameActivityHelper.getInstance().getSurfaceListener();
        if (activity != null) {
            // Set before the splash starts so that waitForNotifyFinish reports true; without an
            // activity it stays false and the task ends without waiting.
            canDelayTask = true;
            WelcomeActRoute.getInstance().setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
                @Override
                public void onFail() {
                    executeNext(false);
                }

                @Override
                public void onSuccess() {
                    executeNext(true);
                }
            });
            // The callback is registered first, so a completion fired during startSplashTask still
            // reaches executeNext.
            WelcomeActRoute.getInstance().startSplashTask();
        }
    }

    /**
     * 判断任务是否需要等待完成通知。
     * 返回 canDelayTask 作为任务是否可以延迟执行的标志。
     *
     * @return true if the task can be delayed; false otherwise
     */
    @Override
    public boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
