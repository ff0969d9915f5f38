/*
 * Keeps a screenshot setting in shared preferences, 1 to block and 0 to allow, and applies it to
 * open activities. setScreenShotStatus stores the value, then sets or clears FLAG_SECURE on each
 * activity window the lifecycle tracker lists. getScreenShotStatus only reads the stored value.
 */
package com.common.common.utils;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;

import java.util.List;

/**
 * 描述: 屏幕捕捉工具类
 */
@Keep
public class ScreenShotUtil {
    public static final String TAG = "COM-ScreenShotUtil";

    private static void log(String msg) {
        LogUtil.log(TAG, msg);
    }

    /**
     * 获得屏幕捕捉的状态
     * @return 0 允许截屏 1 禁止截屏
     */
    public static int getScreenShotStatus() {
        log("getScreenShotStatus");
        // An unset preference reads as 0, so screenshots count as allowed by default.
        int status = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "screen_shot_status", 0);
        log("getScreenShotStatus---status:" + status);
        return status;
    }

    /**
     * @param status 0 允许截屏 1 禁止截屏，其他值忽略
     */
    public static void setScreenShotStatus(int status) {
        log("setScreenShotStatus---status:" + status);
        if (status != 0 && status != 1) {
            return;
        }
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "screen_shot_status", status);
        // Only the activities listed at call time are changed; for any later reader, the stored
        // value is what remains.
        List<Activity> list = app.util3.ActivityLifecycleTracker.getInstance(UserAppHelper.curApp()).getActivities();
        if (list != null) {
            for (Activity activity : list) {
                if (activity != null) {
                    if (status == 1) {
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            }
        }
    }

}
