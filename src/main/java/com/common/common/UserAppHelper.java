package com.common.common;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

import app.config.AppHelper;

/**
 * Static access to the running app (UserApp) for the SDK's modules, and the page that is the
 * app's main page.
 */
public class UserAppHelper {
    private static final UserAppHelper instance = new UserAppHelper();
    private Context mainAct;

    public static UserAppHelper getInstance() {
        return instance;
    }

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    public static String getAppType() {
        return AppHelper.getAppTypeName();
    }

    public static boolean getSharePrefParamBooleanValue(String key, boolean defValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(curApp(), key, defValue);
    }

    public static void setSharePrefParamBooleanValue(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(curApp(), key, value);
    }

    public static boolean isBackground() {
        return UserApp.isBackground();
    }

    public static void showToast(String tip) {
        UserApp.showToast(tip);
    }

    public static void LogD(String msg) {
        UserApp.LogD(msg);
    }

    /** The main page, or the app's context before one has registered. */
    public Context getMainAct() {
        return mainAct != null ? mainAct : AppHelper.getInstance().getAppContext();
    }

    public void setMainAct(Context mainAct) {
        this.mainAct = mainAct;
    }

    /** Forgets the app facts kept from the last run, so the new run restores them afresh. */
    public void clearSaveAppInfo() {
        AppHelper.getInstance().appInfoRestored = false;
    }
}
