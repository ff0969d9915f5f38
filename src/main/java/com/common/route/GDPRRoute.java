/*
 * Gives GDPR consent and launcher-flag queries default answers when com.common.route.GDPRRouteImp
 * cannot be loaded. getInstance looks the class up by reflection, invokes its static getInstance
 * and casts the result to GDPRRoute. On any exception it caches a plain GDPRRoute instead. Each
 * fallback method logs and then returns 0 or false, or returns nothing. Without the
 * implementation, consent status and the launcher flag read as 0, personal ads are not allowed,
 * and no GDPR request or SDK init is reported as needed.
 */
package com.common.route;

import android.content.Context;

import com.common.common.utils.LogUtil;

import java.lang.reflect.Method;

public class GDPRRoute {
    private static final String TAG = "GDPRRoute";
    private static GDPRRoute mGDPRRoute = null;

    public static GDPRRoute getInstance() {
        if (mGDPRRoute == null) {
            try {
                Class clz = Class.forName("com.common.route.GDPRRouteImp");
                Method method = clz.getMethod("getInstance");
                mGDPRRoute = (GDPRRoute) method.invoke(null);
            } catch (Exception e) {
                mGDPRRoute = new GDPRRoute();
            }
        }
        return mGDPRRoute;
    }

    public int getGDPRConsentStatus(Context context) {
        LogUtil.d(TAG, "Cant invoke getGDPRConsentStatus(), class GDPRRouteImp not found.");
        // The fallback status is 0, and the flag getter below also returns 0.
        return 0;
    }

    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        LogUtil.d(TAG, "Cant invoke isRequestLocationInEeaOrUnknown(), class GDPRRouteImp not found.");
        return false;
    }

    public boolean isAllowShowPersonalAds(Context context) {
        LogUtil.d(TAG, "Cant invoke isAllowShowPersonalAds(), class GDPRRouteImp not found.");
        // In the fallback, personalised ads stay disallowed.
        return false;
    }

    @Deprecated
    public boolean needInitSDK(Context context) {
        LogUtil.d(TAG, "Cant invoke needInitSDK(), class GDPRRouteImp not found.");
        return false;
    }

    public boolean needRequestGDPRInfo(Context context) {
        LogUtil.d(TAG, "Cant invoke needRequestGDPRInfo(), class GDPRRouteImp not found.");
        // The fallback reports that no GDPR info request is needed.
        return false;
    }

    public void saveLauncherActShowFlag(Context context) {
        // In the fallback nothing is saved, so getLauncherActShowFlag keeps returning 0.
        LogUtil.d(TAG, "Cant invoke saveLauncherActShowFlag(), class GDPRRouteImp not found.");
    }

    public int getLauncherActShowFlag(Context context) {
        LogUtil.d(TAG, "Cant invoke getLauncherActShowFlag(), class GDPRRouteImp not found.");
        return 0;
    }

    public boolean getCanLauncherActShowFlag(Context context) {
        LogUtil.d(TAG, "Cant invoke getCanLauncherActShowFlag(), class GDPRRouteImp not found.");
        return false;
    }
}
