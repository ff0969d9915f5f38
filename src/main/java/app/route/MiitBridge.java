/*
 * Obtains the OAID through a MiitProvider. initIds must run first: it stores the provider and
 * starts initialisation, and until then getOaid returns null.
 */
package app.route;

import android.content.Context;

import com.common.route.miit.MiitProvider;

import service.ServiceLocator;

/**
 * MIIT 桥接类
 */
public class MiitBridge {
    private static MiitProvider oaidProvider;

    /**
     * 获取OAID
     */
    public static String getOaid() {
        if (oaidProvider != null) {
            return oaidProvider.getOAID();
        }
        // This returns null rather than the "" used by other bridges, so callers must null-check
        // the result.
        return null;
    }

    /**
     * 初始化ID
     */
    public static void initIds(Context context) {
        // Every call replaces the cached provider with a fresh lookup, which may also reset it to
        // null.
        oaidProvider = ServiceLocator.getInstance().get(MiitProvider.class);
        if (oaidProvider != null) {
            oaidProvider.initIds(context);
        }
    }
}
