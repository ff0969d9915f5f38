/*
 * Reflectively loads com.common.route.CrashReportRouteImp, invokes its static getInstance and
 * caches the result. On any exception it falls back to a plain CrashReportRoute. In that fallback,
 * postCatchedException only logs that the implementation is absent, and the throwable is dropped.
 */
package com.common.route;

import com.common.common.utils.LogUtil;

import java.lang.reflect.Method;

public class CrashReportRoute {
    private static final String TAG = "CrashReportRoute";
    private static CrashReportRoute mCrashReportRoute = null;

    public static CrashReportRoute getInstance() {
        if (mCrashReportRoute == null) {
            try {
                Class clz = Class.forName("com.common.route.CrashReportRouteImp");
                Method method = clz.getMethod("getInstance");
                // The reflected instance must extend CrashReportRoute, or the cast fails and the
                // stub is used.
                mCrashReportRoute = (CrashReportRoute) method.invoke(null);
            } catch (Exception e) {
                mCrashReportRoute = new CrashReportRoute();
            }
        }
        return mCrashReportRoute;
    }

    public void postCatchedException(Throwable e) {
        LogUtil.d(TAG, "Cant invoke postCatchedException(), class CrashReportRouteImp not found.");
    }
}
