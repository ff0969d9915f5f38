/* Stand-in for the Pangle mediation SDK's network helper (com.bytedance.sdk.openadsdk.mediation.util): the members
   that the tree's slice of that SDK calls. */
package com.bytedance.sdk.openadsdk.mediation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The active network's type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1 with none. */
    public static int queryConnectionType(Context context, ConnectivityManager cm) {
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isConnectionAvailable(Context context, ConnectivityManager cm) {
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 none or unknown, 1 wifi, 2 mobile, 3 ethernet. */
    public static int getConnectionTypeCode(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 3;
            default:
                return 0;
        }
    }

    public static String getConnectionTypeName(int type) {
        switch (getConnectionTypeCode(type)) {
            case 1:
                return "wifi";
            case 2:
                return "mobile";
            case 3:
                return "ethernet";
            default:
                return type == -1 ? "none" : "unknown";
        }
    }
}
