/*
 * Caches the app's own ApplicationInfo behind double-checked locking on the volatile field. The
 * lookup passes GET_META_DATA so that the metaData bundle is filled in.
 */
package Oies;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoCache {
    private static volatile ApplicationInfo appInfo = null;

    public static ApplicationInfo getAppInfo(Context context) {
        if (appInfo == null) {
            synchronized (AppInfoCache.class) {
                if (appInfo == null) {
                    try {
                        appInfo = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        // On a failed lookup the field stays null, so this call returns null and
                        // the next call tries again.
                        ErrorLogger.logException(e);
                    }
                }
            }
        }
        return appInfo;
    }
}
