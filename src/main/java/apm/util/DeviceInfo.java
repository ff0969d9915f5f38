/*
 * Reads device facts: total RAM from ActivityManager, kept in a static cache after the first read,
 * and a "sdk,release" string such as "30,11".
 */
package apm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public abstract class DeviceInfo {
    public static long cachedTotalMem = 0L;


    /**
     * 获取系统总内存
     *
     * @param context 可传入应用程序上下文。
     * @return 系统内存大小
     */
    public static long getTotalMemory(Context context) {
        // Zero marks the cache as empty. Below Jelly Bean the method returns 0 without caching, so
        // every call repeats the check.
        if (0L != cachedTotalMem) {
            return cachedTotalMem;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            return (cachedTotalMem = mi.totalMem);
        }
        return 0L;
    }

    public static String getSdkAndRelease() {
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }
}
