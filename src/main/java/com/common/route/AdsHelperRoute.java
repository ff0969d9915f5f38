/*
 * Gives ad-helper calls default answers when no implementation class is present. getInstance loads
 * com.common.route.AdsHelperRouteImp by reflection, calls its static getInstance and casts the
 * result to AdsHelperRoute, so that class must extend this one. On any exception a plain
 * AdsHelperRoute is used instead. Its methods only log, then return "" or false, or do nothing.
 */
package com.common.route;

import android.content.Context;

import com.common.common.utils.LogUtil;

import java.lang.reflect.Method;

public class AdsHelperRoute {
    private static final String TAG = "AdsHelperRoute";
    private static AdsHelperRoute mAdsHelperRoute = null;

    public static AdsHelperRoute getInstance() {
        if (mAdsHelperRoute == null) {
            try {
                Class clz = Class.forName("com.common.route.AdsHelperRouteImp");
                Method method = clz.getMethod("getInstance");
                mAdsHelperRoute = (AdsHelperRoute) method.invoke(null);
            } catch (Exception e) {
                mAdsHelperRoute = new AdsHelperRoute();
            }
        }
        return mAdsHelperRoute;
    }

    public String getParam(int module, int scene, String adsKey) {
        LogUtil.d(TAG, "Cant invoke getParam(), class AdsHelperRouteImp not found.");
        // The stub returns an empty string rather than null.
        return "";
    }

    public boolean isControlInsterAndBidAds() {
        LogUtil.d(TAG, "Cant invoke isControlInsterAndBidAds(), class AdsHelperRouteImp not found.");
        // Without the implementation, the interstitial and bid control reads as off.
        return false;
    }

    public String getReportParams(Context context) {
        LogUtil.d(TAG, "Cant invoke DAUConstantGetReportParams(), class AdsHelperRouteImp not found.");
        return "";
    }

    public void setReportParams(Context context) {
        LogUtil.d(TAG, "Cant invoke DAUConstantSetReportParams(), class AdsHelperRouteImp not found.");
    }
}
