package com.vallania.sdk.base.common.metadata;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;

import com.vallania.sdk.base.common.prefs.PrefKeys;

import java.io.File;
import java.util.Locale;

/**
 * The device that the ads are requested for, as the ad requests describe it.
 */
public final class DeviceInfo {
    public final Context context;
    public final String osVersion = Build.VERSION.RELEASE;
    public final String make = Build.MANUFACTURER;
    public final String brand = Build.BRAND;
    public final String model = Build.MODEL;
    public final String build = Build.DISPLAY;
    /** 1 phone, 2 tablet. */
    public final int deviceType;
    public final int cpuNumber = Runtime.getRuntime().availableProcessors();
    public final boolean jailbroken = new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    public String userAgent;
    public String deviceId;
    public String appSetId;

    public DeviceInfo(Context context) {
        this.context = context;
        this.deviceType = context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 2 : 1;
        String agent = (String) PrefKeys.userAgentKey.getValue();
        this.userAgent = agent == null || agent.isEmpty() ? System.getProperty("http.agent", "") : agent;
        this.deviceId = (String) PrefKeys.gaidKey.getValue();
        this.appSetId = (String) PrefKeys.appSetIdKey.getValue();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public long getTotalRom() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    public long getFreeRom() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    private ActivityManager.MemoryInfo memory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public long getTotalRam() {
        return memory().totalMem;
    }

    public long getFreeRam() {
        return memory().availMem;
    }

    public boolean isLowPowerMode() {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isPowerSaveMode();
    }
}
