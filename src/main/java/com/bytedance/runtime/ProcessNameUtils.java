/*
 * Finds the current process name and keeps it in a static field. It tries
 * Application.getProcessName on Android P and later, then falls back to the hidden
 * ActivityThread.currentProcessName through reflection. getSafeProcessName builds on the same
 * lookup. Both lookups swallow every failure, so callers may get null.
 */
package com.bytedance.runtime;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ProcessNameUtils {
	private static String processName;

	public static String getProcessName() {
		// A null or empty field means no lookup has succeeded yet, so the lookups run again on
		// every call until one succeeds.
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}

		// 1.通过Application的API获取（API 28以上可用）
		processName = getProcessNameFromApi();
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}

		// 2.通过ActivityThread获取
		processName = getProcessNameFromActivityThread();
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}

		// Reached only when both lookups came back empty, so this is that null or empty value.
		return processName;
	}

	private static String getProcessNameFromApi() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				return Application.getProcessName();
			} catch (final Throwable thr) {
				// Ignored.
			}
		}
		return null;
	}

	/**
	 * @return 将（:）替换成（_）的进程名
	 */
	public static String getSafeProcessName() {
		String processName = getProcessName();
		if (!TextUtils.isEmpty(processName)) {
			// Example: "pkg:push" becomes "pkg_push"; only the local copy changes, not the stored
			// name.
			if (processName.contains(":")) {
				processName = processName.replace(":", "_");
			}
		}
		return processName;
	}

	/**
	 * Uses hidden API to retrieve the process name of the application, if possible.
	 *
	 * @return Process name
	 */
	@SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
	private static String getProcessNameFromActivityThread() {
		String result = null;
		try {
			// Passing false for initialize means loading the class runs none of its static
			// initializers.
			final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
			final Method getProcessName = activityThreadClass.getDeclaredMethod("currentProcessName");
			getProcessName.setAccessible(true);
			// The null receiver works because currentProcessName is static; a non-String result
			// leaves result null.
			final Object value = getProcessName.invoke(null);
			if (value instanceof String) {
				result = (String) value;
			}
		} catch (final Throwable thr) {
			// Ignored exception.
		}
		return result;
	}
}
