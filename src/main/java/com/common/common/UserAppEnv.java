/*
 * Gives the com.common.common package a static facade that forwards to com.common.UserAppEnv, plus
 * three native bridge calls. Each helper checks the app type from AppHelper. An SDK build calls
 * the native method on this instance; any other type calls the same method on the instance that
 * com.common.UserAppEnv.getAppEnv() returns.
 */
package com.common.common;

import app.config.AppHelper;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

@Keep
public class UserAppEnv {
    public static final String TAG = "COM-UserAppEnv";
    public static Context appContext;
    public static UserAppEnv appJni;

    /**
     * The return type is the same-named class in the parent package, so callers get that class's
     * shared instance, not this one.
     */
    public static synchronized com.common.UserAppEnv getAppEnv() {
        return com.common.UserAppEnv.getAppEnv();
    }

    public static Context getAppMain() {
        return com.common.UserAppEnv.getAppMain();
    }

    public static AssetManager getAssetManager() {
        return com.common.UserAppEnv.getAssetManager();
    }

    public static void initStaticLibrary(Context context) {
        com.common.UserAppEnv.initStaticLibrary(context);
    }

    public native Object jniCall(String method, Object params);

    /**
     * Only the SDK type calls this instance's native method; every other type goes through
     * getAppEnv(), so its instance must exist by then.
     */
    public Object jniCallHelper(String method, Object params) {
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return jniCall(method, params);
        }
        return com.common.UserAppEnv.getAppEnv().jniCall(method, params);
    }

    public native String sendAndRecvByClient(String module, String action, String jsonArg, int timeout);

    public Object sendAndRecvByClientHelper(String module, String action, String jsonArg, int timeout) {
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return sendAndRecvByClient(module, action, jsonArg, timeout);
        }
        return com.common.UserAppEnv.getAppEnv().sendAndRecvByClient(module, action, jsonArg, timeout);
    }

    public native boolean sendDataByClient(String module, String action, String data, int timeout);

    /**
     * The native method returns a boolean, and this helper boxes it as a Boolean Object.
     */
    public Object sendDataByClientHelper(String module, String action, String data, int timeout) {
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return sendDataByClient(module, action, data, timeout);
        }
        return com.common.UserAppEnv.getAppEnv().sendDataByClient(module, action, data, timeout);
    }
}
