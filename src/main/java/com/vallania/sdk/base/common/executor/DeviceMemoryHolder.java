package com.vallania.sdk.base.common.executor;

/**
 * 设备内存持有者类。
 * 用于持有设备的总内存大小（单位：MB）。
 */
public abstract class DeviceMemoryHolder {

    /**
     * 设备总内存（MB）。
     * - 默认值为 -1，表示尚未初始化
     */
    public static long TOTAL_MEMORY_MB = -1L;
}
