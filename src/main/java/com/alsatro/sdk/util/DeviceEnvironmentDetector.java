/*
 * Classifies the runtime environment into string codes. getDeviceMode returns one code for an
 * emulator, a proxy, developer options or a normal device, and getVpnState reports whether any VPN
 * network exists. Each check reads system state directly from Build fields, ConnectivityManager,
 * Settings.Global or JVM properties, and catches its own exceptions. On failure it logs and
 * reports the not-detected answer, so none of these methods throws to its caller.
 */
package com.alsatro.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alsatro.sdk.log.ErrorLogger;

/**
 * 设备环境检测工具类
 * <p>
 * 用于检测设备所处的运行环境，包括模拟器、代理、开发者模式和VPN连接等。
 */
public class DeviceEnvironmentDetector {
    public static final String TAG = "DeviceEnvironmentDetector";

    /**
     * 获取设备当前模式
     *
     * @param context 应用上下文
     * @return 设备模式代码
     * 0 = 真实环境
     * 1 = 设备开启开发者选项
     * 2 = 设备开启代理模式
     * 3 = 设备是模拟器
     */
    public static String getDeviceMode(Context context) {
        try {
            // 优先级从高到低检测
            if (isEmulator()) {
                AdsLogger.debug(TAG + " 检测到模拟器环境");
                return "3";
            } else if (isProxyEnabled(context)) {
                AdsLogger.debug(TAG + " 检测到代理模式");
                return "2";
            } else if (isDevelopmentEnabled(context)) {
                AdsLogger.debug(TAG + " 检测到开发者模式");
                return "1";
            } else {
                // 默认为真实环境
                return "0";
            }
        } catch (Throwable e) {
            ErrorLogger.logError(TAG + " 检测设备模式异常: ", e);
            return "0"; // 默认为真实环境
        }
    }

    /**
     * 获取VPN连接状态
     *
     * @param context 应用上下文
     * @return VPN状态代码
     * 0 = 未连接
     * 1 = 已连接
     */
    public static String getVpnState(Context context) {
        try {
            if (isVpnConnected(context)) {
                AdsLogger.debug(TAG + " 检测到VPN连接");
                return "1";
            }
            return "0";
        } catch (Throwable e) {
            ErrorLogger.logError(TAG + " 检测VPN状态异常: ", e);
            return "0"; // 默认为未连接
        }
    }

    /**
     * 检测是否开启了开发者模式
     *
     * @param context 应用上下文
     * @return 是否开启开发者模式
     */
    public static boolean isDevelopmentEnabled(Context context) {
        try {
            // The setting defaults to 0 when absent, so only an explicit value of 1 counts as
            // enabled.
            int developmentSettingsEnabled = Settings.Global.getInt(
                    context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
            return developmentSettingsEnabled == 1;
        } catch (Throwable e) {
            ErrorLogger.logError(TAG + " 检测开发者模式异常: ", e);
            return false;
        }
    }

    /**
     * 检测是否使用VPN连接
     *
     * @param context 应用上下文
     * @return 是否连接VPN
     */
    public static boolean isVpnConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager != null) {
                // Every network the manager lists is inspected, not only the active one, so any
                // network with VPN transport makes the result true.
                Network[] networks = manager.getAllNetworks();
                // 遍历所有网络，检测是否存在VPN类型连接
                for (Network network : networks) {
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(TAG + " 检测VPN连接异常: ", e);
        }
        return false;
    }

    /**
     * 检测当前设备是否为模拟器
     *
     * @return 是否为模拟器
     */
    public static boolean isEmulator() {
        try {
            // 通过检测硬件信息判断是否为模拟器
            String hardwareName = Build.HARDWARE;
            if (hardwareName != null) {
                // Lowercasing makes the three substring matches ignore case; a null name or no
                // match returns false.
                hardwareName = hardwareName.toLowerCase();
                if (hardwareName.contains("goldfish") ||
                        hardwareName.contains("ranchu") ||
                        hardwareName.contains("vbox86")) {
                    return true;
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(TAG + " 检测模拟器异常: ", e);
        }
        return false;
    }

    /**
     * 检测当前设备是否设置了代理
     *
     * @param context 应用上下文
     * @return 是否使用代理
     */
    public static boolean isProxyEnabled(Context context) {
        try {
            // 通过ConnectivityManager检测系统代理
            try {
                ConnectivityManager manager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (manager != null) {
                    // Three sources are tried in turn and the first positive one wins: the default
                    // proxy with a non-empty host, then the JVM http.proxyHost and http.proxyPort
                    // properties (both must be set), then the global http_proxy setting. A failure
                    // in the first or third source is logged, and the next step still runs.
                    ProxyInfo proxy = manager.getDefaultProxy();
                    if (proxy != null && !TextUtils.isEmpty(proxy.getHost())) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
                AdsLogger.debug(TAG + " 通过ConnectivityManager检测代理异常");
            }

            // 通过系统属性检测HTTP代理
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) {
                return true;
            }

            // 通过设置检测全局代理
            try {
                final String proxyKey = "http_proxy";
                String proxy = android.provider.Settings.Global.getString(
                        context.getContentResolver(), proxyKey);
                // The global setting counts only when it is non-empty and not ":0"; the value ":0"
                // is treated as no proxy.
                boolean hasProxy = !TextUtils.isEmpty(proxy) && !proxy.equals(":0");
                if (hasProxy) {
                    return true;
                }
            } catch (Exception e) {
                AdsLogger.debug(TAG + " 通过Settings检测代理异常");
            }
        } catch (Throwable e) {
            AdsLogger.error(TAG + " 检测代理模式异常");
        }
        return false;
    }
}
