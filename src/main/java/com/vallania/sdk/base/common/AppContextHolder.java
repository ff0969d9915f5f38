/*
 * Keeps one shared holder, created lazily under double-checked locking, that caches an application
 * Context and fills it on first use from ApplicationUtil when none was stored.
 */
package com.vallania.sdk.base.common;

import android.content.Context;

import com.vallania.sdk.base.common.util.ApplicationUtil;

public final class AppContextHolder {
	/**
	 * Volatile so that the double-checked lock in getInstance hands out only a fully built object.
	 */
	public static volatile AppContextHolder instance;
	public Context appContext;

	public static AppContextHolder getInstance() {
		if (instance == null) {
			synchronized (AppContextHolder.class) {
				if (instance == null) {
					instance =new AppContextHolder();
				}
			}
		}
		return instance;
	}

	public final Context getContext() {
		Context context = appContext;
		if (context != null) {
			return context;
		}
		Context applicationContext = ApplicationUtil.getInstance().getApplicationContext();
		appContext = applicationContext;
		return applicationContext;
	}
}
