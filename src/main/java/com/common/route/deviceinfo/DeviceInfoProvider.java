/*
 * Declares device, network and SIM queries that return their value directly. Every getter returns
 * a String except isNetworkRoaming, which returns a boolean. The notes above some getters name the
 * Android permission they need, READ_PHONE_STATE or ACCESS_WIFI_STATE, which the app must hold
 * before calling them.
 */
package com.common.route.deviceinfo;

import route.RouteProvider;

public interface DeviceInfoProvider extends RouteProvider {
    //设备信息相关
    String getDeviceId();

    /**
     * RequiresPermission(Manifest.permission.READ_PHONE_STATE)
     */
    String getSubscriberId();

    String getAndroidId();

    /**
     * RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
     */
    String getIpAddress();

    /**
     * RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
     */
    String getMac();

    //网络相关
    String getSimOperatorName();

    boolean isNetworkRoaming();

    String getSimOperator();

    String getLine1Number();

    /**
     * Returns the signal indicator as a String rather than a number, so a caller that wants to
     * compare values must parse it.
     */
    String getReceivedSignalStrengthIndicator();

    String getBasicServiceSetID();

    String getServiceSetID();

    String getSimSerialNumber();

    String getHardwareSerialNumber();

    /**
     * sim卡运营商
     */
    String getNetworkOperatorName();
    //地区国家码
    String getOsCountryCode();
}
