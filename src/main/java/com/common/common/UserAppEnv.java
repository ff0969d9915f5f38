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
     * Delegates to com.common.UserAppEnv; it returns that class's environment, not an instance of
     * this one.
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

    /**
     * Implemented in native code; calling it before the native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native Object jniCall(String str, Object obj);

    public Object jniCallHelper(String str, Object obj) {
        // Only when the app type name is "sdk" does the native method on this instance run; any
        // other type routes through the environment returned by com.common.UserAppEnv.getAppEnv().
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return jniCall(str, obj);
        }
        return com.common.UserAppEnv.getAppEnv().jniCall(str, obj);
    }

    public native String sendAndRecvByClient(String str, String str2, String str3, int i);

    /**
     * Same routing as jniCallHelper: "sdk" uses this instance, any other type the shared
     * environment.
     */
    public Object sendAndRecvByClientHelper(String str, String str2, String str3, int i) {
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return sendAndRecvByClient(str, str2, str3, i);
        }
        return com.common.UserAppEnv.getAppEnv().sendAndRecvByClient(str, str2, str3, i);
    }

    public native boolean sendDataByClient(String str, String str2, String str3, int i);

    public Object sendDataByClientHelper(String str, String str2, String str3, int i) {
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            return sendDataByClient(str, str2, str3, i);
        }
        return com.common.UserAppEnv.getAppEnv().sendDataByClient(str, str2, str3, i);
    }
}
