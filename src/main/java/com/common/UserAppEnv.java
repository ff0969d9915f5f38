/*
 * Holds the static application Context, loads the native libraries chosen by the app type, and
 * hands out one lazily created instance whose native methods call into those libraries. appContext
 * must be assigned before getAppEnv or getAppMain is called, or they throw.
 */
package com.common;

import app.config.AppHelper;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.common.common.AppType;

@Keep
public class UserAppEnv {

	public static final String TAG = "COM-UserAppEnv";
	public static UserAppEnv appJni;

	/**
	 * Synchronized so concurrent first calls create only one instance; getAppMain runs first so a
	 * missing context fails before any instance exists.
	 */
	public static synchronized UserAppEnv getAppEnv() {
		//如果Application不存在则抛异常
		getAppMain();

		if (appJni == null) {
			appJni = new UserAppEnv();
		}

		return appJni;
	}

	public native String sendAndRecvByClient(String module, String action, String jsonArg, int timeout);

	public native boolean sendDataByClient(String module, String action, String data, int timeout);

	public native Object jniCall(String method, Object params);


	public static AssetManager getAssetManager() {
		if (appContext != null) {
			return appContext.getAssets();
		}
		return null;
	}


	public static void initStaticLibrary(Context context) {
		if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
			// SDK builds load c++_shared before sdk, and the short-circuit skips sdk if c++_shared
			// fails; any failure becomes a RuntimeException.
			if (!app.util3.AppHelper.loadNativeLibrary(context, "c++_shared")
					|| !app.util3.AppHelper.loadNativeLibrary(context, "sdk")) {
				throw new RuntimeException("WARNING: Could not load library!");
			}

		} else {
			if (!app.util3.AppHelper.loadNativeLibrary(context, "appJni")) {
				throw new RuntimeException("WARNING: Could not load library!");
			}
		}

	}

	/**
	 * Assigned from outside; getAssetManager returns null while it is unset, whereas getAppMain
	 * throws.
	 */
	public static Context appContext;

	public static Context getAppMain() {
		if (appContext == null) {
			throw new RuntimeException("Com Application is Null");
		}
		return appContext;
	}
}
