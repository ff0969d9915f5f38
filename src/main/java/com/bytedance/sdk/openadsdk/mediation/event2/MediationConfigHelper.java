/*
 * Caches the connection type and availability in static fields and refreshes both together from
 * ConnectivityManager on first use, or once more than 60,000 ms have passed since the last query.
 * For example, a query at time 0 is reused by a call at 30,000 ms and redone at 60,001 ms. The
 * code and name helpers map the cached type through NetworkUtils.
 */
package com.bytedance.sdk.openadsdk.mediation.event2;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bytedance.sdk.openadsdk.mediation.config3.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.util.NetworkUtils;

/**
 * 网络状态查询帮助类，查询结果缓存一分钟
 */
public class MediationConfigHelper {

    private static int cachedConnectionType = -1;
    private static long lastQueryTime = 0L;

    private static boolean cachedConnectionFlag;

    public static int getConnectionTypeCode(Context context) {
        return NetworkUtils.getConnectionTypeCode(queryConnectionType(context));
    }

    public static String getConnectionTypeName(Context context) {
        return NetworkUtils.getConnectionTypeName(queryConnectionType(context));
    }

    public static int queryConnectionType(Context context) {
        if (cachedConnectionType == -1 || System.currentTimeMillis() - lastQueryTime > 60_000L) {
            // A null context falls back to the application context held by AppContextHolder.
            Context ctx = context != null ? context : AppContextHolder.getContext();
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            cachedConnectionType = NetworkUtils.queryConnectionType(ctx, cm);
            cachedConnectionFlag = NetworkUtils.isConnectionAvailable(ctx, cm);
            lastQueryTime = System.currentTimeMillis();
        }
        return cachedConnectionType;
    }

    public static boolean isConnectionAvailable(Context context) {
        // 触发最新网络状态查询
        queryConnectionType(context);
        return cachedConnectionFlag;
    }
}
