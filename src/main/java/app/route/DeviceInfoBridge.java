/*
 * Exposes device and SIM identifiers by delegating to a DeviceInfoProvider that is resolved lazily
 * and then kept in a static field. Every getter goes through getProvider and returns an empty
 * string when no provider is available, so callers never receive null from this bridge for a
 * missing provider.
 */
package app.route;

import com.common.route.deviceinfo.DeviceInfoProvider;

import service.ServiceLocator;

/**
 * 设备信息桥接类
 */
public class DeviceInfoBridge {
    /**
     * The field stays null, and the locator is queried again, until a provider is found. After
     * that, the same instance is reused for the rest of the process.
     */
    private static DeviceInfoProvider deviceProvider;

    /**
     * 获取Android ID
     */
    public static String getAndroidId() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getAndroidId();
        }
        // "" is both the missing-provider result and a possible empty provider value; callers
        // cannot tell the two apart.
        return "";
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getDeviceId();
        }
        return "";
    }

    /**
     * 获取SIM运营商
     */
    public static String getSimOperator() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getSimOperator();
        }
        return "";
    }

    /**
     * 获取订阅者ID
     */
    public static String getSubscriberId() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getSubscriberId();
        }
        return "";
    }

    /**
     * 获取SIM卡序列号
     */
    public static String getSimSerialNumber() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getSimSerialNumber();
        }
        return "";
    }

    /**
     * The lookup is repeated only while nothing has been cached, so a provider registered late is
     * picked up on the next call.
     */
    private static DeviceInfoProvider getProvider() {
        if (deviceProvider == null) {
            deviceProvider = ServiceLocator.getInstance().get(DeviceInfoProvider.class);
        }
        return deviceProvider;
    }

    /**
     * 获取SIM运营商名称
     */
    public static String getSimOperatorName() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getSimOperatorName();
        }
        return "";
    }

    /**
     * 获取OS国家代码
     */
    public static String getOsCountryCode() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getOsCountryCode();
        }
        return "";
    }

    /**
     * 获取IP地址
     */
    public static String getIpAddress() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getIpAddress();
        }
        return "";
    }

    /**
     * 获取MAC地址
     */
    public static String getMac() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getMac();
        }
        return "";
    }

    /**
     * 获取硬件序列号
     */
    public static String getHardwareSerialNumber() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getHardwareSerialNumber();
        }
        return "";
    }

    /**
     * 获取网络运营商名称
     */
    public static String getNetworkOperatorName() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getNetworkOperatorName();
        }
        return "";
    }
}
