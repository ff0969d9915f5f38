/*
 * Turns the free share of the heap limit into a scaling factor.
 */
package com.bytedance.eventcache.util;

public class MemoryUtils {

    /**
     * 获取内存剩余百分比
     * @return 空闲百分比
     */
    public static int getFreeMemoryPercent() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();        // 最大可用内存（-Xmx）
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();  // 当前已用内存

        if (maxMemory == 0) return -1;  // 防止除以0

        // For max 512 MB and 200 MB used, 39.06 truncates to 39, so 61 is returned.
        return 100 - (int)(usedMemory * 100.0f / maxMemory);
    }

    public static float getMemoryFactor(boolean critical) {
        int memoryLeft = getFreeMemoryPercent();
        if (memoryLeft < 0) return 1.0f;
        // Under 30 percent free gives 0.1 or 2.0, under 60 gives 0.5 or 1.5, depending on
        // critical.
        if (memoryLeft < 30) {
            return critical ? 0.1f : 2.0f;
        } else if (memoryLeft < 60) {
            return critical ? 0.5f : 1.5f;
        } else {
            return 1.0f;
        }
    }

}
