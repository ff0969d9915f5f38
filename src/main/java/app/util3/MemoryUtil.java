/*
 * Formats byte counts into readable units and logs system and per-process memory figures.
 * isLowMemory is the entry point. It reads ActivityManager.MemoryInfo, logs totals and the
 * low-memory threshold, and has logProcessMemory log this process's PSS and dirty-page breakdown.
 * It then returns the system's low-memory flag.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.math.BigDecimal;

public class MemoryUtil {


    /**
     * Divides by 1024 step by step and stops at the first unit whose value is below 1024, rounded
     * half-up to two decimals. For example, 1536 bytes gives "1.50KB" and 3,221,225,472 bytes
     * gives "3.00GB". Values under 1024 bytes are printed raw, so 512.0 prints "512.0Byte" with no
     * rounding.
     */
    public static String formatBytes(double bytes) {
        // 计算KB
        double kb = bytes / 1024;
        if (kb < 1) {
            return bytes + "Byte";
        }
        // 计算MB
        double mb = kb / 1024;
        if (mb < 1) {
            // Going through Double.toString rounds from the shortest decimal form of the double
            // rather than its exact binary value.
            BigDecimal bd = new BigDecimal(Double.toString(kb));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        // 计算GB
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(mb));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        // 计算TB
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(gb));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            BigDecimal bd = new BigDecimal(tb);
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
    }

    /**
     * For APIs that report kilobytes, such as the PSS fields below; e.g. 2048 gives "2.00MB".
     */
    public static String formatKilobytes(double kilobytes) {
        return formatBytes(kilobytes * 1024);
    }

    private static void logMemory(String msg) {
        SdkLog.debugWithTag("MemoryUtil",msg);
    }

    /**
     * Every call writes log lines as a side effect. The return value is the system's own lowMemory
     * flag, not derived from the formatted values.
     */
    public static boolean isLowMemory(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        logMemory("系统总内存:" + formatBytes(outInfo.totalMem));
        logMemory("系统剩余内存:" + formatBytes(outInfo.availMem));
        logMemory("系统剩余内存低于 " + formatBytes(outInfo.threshold) + " 时视为低内存运行");
        logMemory("系统是否处于低内存运行：" + outInfo.lowMemory);
        logProcessMemory(am);
        return outInfo.lowMemory;
    }

    private static void logProcessMemory(ActivityManager am) {
        // Asks only for this process's pid, so the array holds at most one entry; the length check
        // guards against an empty result.
        Debug.MemoryInfo[] memInfoArr = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (memInfoArr.length > 0) {
            String totalPss = formatKilobytes(memInfoArr[0].getTotalPss());

            logMemory("-PSS memoryInfo,totalPss: " + totalPss);

            int dalvikPss = memInfoArr[0].dalvikPss;
            int dalvikPrivateDirty = memInfoArr[0].dalvikPrivateDirty;
            int dalvikSharedDirty = memInfoArr[0].dalvikSharedDirty;

            // The Dalvik, native and other groups each log PSS plus private and shared dirty
            // pages, all converted from kilobytes by formatKilobytes.
            logMemory(" dalvikPss: " + formatKilobytes(dalvikPss));
            logMemory(" privateDirty: " + formatKilobytes(dalvikPrivateDirty));
            logMemory(" sharedDirty: " + formatKilobytes(dalvikSharedDirty));

            int nativePss = memInfoArr[0].nativePss;
            int nativePrivateDirty = memInfoArr[0].nativePrivateDirty;
            int nativeSharedDirty = memInfoArr[0].nativeSharedDirty;

            logMemory("\n");
            logMemory(" nativePss: " + formatKilobytes(nativePss));
            logMemory(" privateDirty: " + formatKilobytes(nativePrivateDirty));
            logMemory(" sharedDirty: " + formatKilobytes(nativeSharedDirty));

            int otherPss = memInfoArr[0].otherPss;
            int otherPrivateDirty = memInfoArr[0].otherPrivateDirty;
            int otherSharedDirty = memInfoArr[0].otherSharedDirty;

            logMemory(" otherPss: " + formatKilobytes(otherPss));
            logMemory(" privateDirty: " + formatKilobytes(otherPrivateDirty));
            logMemory(" sharedDirty: " + formatKilobytes(otherSharedDirty));
        }
    }

}
