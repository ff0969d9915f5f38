/*
 * Formats byte and kilobyte counts as readable sizes and logs memory figures through LogUtil.
 * isLowMemory reads system-wide memory info and logs its total, available and threshold sizes. It
 * then calls logProcessMemory for this process's PSS and dirty-page figures across the Dalvik,
 * native and other heaps. Finally it returns the system's low-memory flag.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.math.BigDecimal;

public class MemoryUtil {
    private static void log(String msg) {
        LogUtil.log("MemoryUtil", msg);
    }

    /**
     * Picks the largest unit in which the value is at least 1, dividing by 1024 per step. For
     * example, 1536 gives 1.5, so the result is "1.50KB". KB, MB, GB and TB are rounded half-up to
     * two places.
     */
    public static String formatBytes(double v) {
        double a = v / 1024f;
        if (a < 1) {
            // Below 1024 the raw double is printed without rounding, so 512 gives "512.0Byte".
            return v + "Byte";
        }
        double b = a / 1024f;
        if (b < 1) {
            // Double.toString gives BigDecimal the short decimal form, so rounding works on the
            // printed digits rather than on the binary expansion.
            return new BigDecimal(Double.toString(a)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double c = b / 1024f;
        if (c < 1) {
            return new BigDecimal(Double.toString(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double d = c / 1024f;
        if (d < 1) {
            return new BigDecimal(Double.toString(c)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    public static String formatKilobytes(double value) {
        // Converts kilobytes to bytes first: 2048 becomes 2097152 bytes, which formatBytes renders
        // as "2.00MB".
        return formatBytes(value * 1024f);
    }

    /**
     * Debug.MemoryInfo reports its PSS and dirty figures in kilobytes, which is why each one goes
     * through formatKilobytes.
     */
    private static void logProcessMemory(ActivityManager activityManager) {
        int[] mPid = new int[1];
        mPid[0] = android.os.Process.myPid();
        // Asks about one pid, this process's own; the length check guards against an empty result
        // array.
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(mPid);
        if (memoryInfo.length > 0) {
            log("-PSS memoryInfo,totalPss: " + formatKilobytes(memoryInfo[0].getTotalPss()));
            int dalvikPss = memoryInfo[0].dalvikPss;
            int dalvikPrivateDirty = memoryInfo[0].dalvikPrivateDirty;
            int dalvikSharedDirty = memoryInfo[0].dalvikSharedDirty;
            log(" dalvikPss: " + formatKilobytes(dalvikPss));
            log(" privateDirty: " + formatKilobytes(dalvikPrivateDirty));
            log(" sharedDirty: " + formatKilobytes(dalvikSharedDirty));
            log("\n");
            int nativePss = memoryInfo[0].nativePss;
            int nativePrivateDirty = memoryInfo[0].nativePrivateDirty;
            int nativeSharedDirty = memoryInfo[0].nativeSharedDirty;
            log(" nativePss: " + formatKilobytes(nativePss));
            log(" privateDirty: " + formatKilobytes(nativePrivateDirty));
            log(" sharedDirty: " + formatKilobytes(nativeSharedDirty));
            int otherPss = memoryInfo[0].otherPss;
            int otherPrivateDirty = memoryInfo[0].otherPrivateDirty;
            int otherSharedDirty = memoryInfo[0].otherSharedDirty;
            log(" otherPss: " + formatKilobytes(otherPss));
            log(" privateDirty: " + formatKilobytes(otherPrivateDirty));
            log(" sharedDirty: " + formatKilobytes(otherSharedDirty));
        }

    }

    /**
     * ActivityManager.MemoryInfo reports totalMem, availMem and threshold in bytes, hence
     * formatBytes here; the process breakdown is logged on every call before the flag is returned.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        log("系统总内存:" + formatBytes(mi.totalMem));
        log("系统剩余内存:" + formatBytes(mi.availMem));
        log("系统剩余内存低于 " + formatBytes(mi.threshold) + " 时视为低内存运行");
        log("系统是否处于低内存运行：" + mi.lowMemory);
        logProcessMemory(mActivityManager);
        return mi.lowMemory;
    }

}
