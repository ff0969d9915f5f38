/*
 * Collects device attributes and assembles them into the Device message of a bid request. init
 * stores the context and fills the static fields: make, device type, carrier, MCC-MNC and display
 * metrics. buildDevice later reads those statics together with values held in DeviceUtils and
 * AppInfoUtils, and resolves the connection type afresh on each call. The static fields are shared
 * by all instances, but the context belongs to each instance, so buildDevice depends on init
 * having run on the same instance.
 */
package com.alsatro.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.common.utils.DeviceUtils;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.config.ConfigManager;

/**
 * @description: 获取设备属性工具类
 */
public class DeviceRequest {

    /**
     * Set only by init; resolveConnectionType, resolveDeviceType and buildDevice read it, and
     * while it is null the connection type comes out as CONNECTION_UNKNOWN.
     */
    public Context context;
    public static String make = "";   // 设备厂商
    public static String carrier = ""; // 运营商
    public static String mccmnc = ""; // 运营商移动国家代码
    /**
     * Stays null until init runs resolveDeviceType; ppi and pxRatio stay 0 until
     * loadDisplayMetrics runs, and the strings stay empty until init fills them.
     */
    public static AdData.DeviceType deviceType; // 设备类型
    public static int ppi;     // 每英寸像素点数
    public static float pxRatio; // 每英寸像素点与dp逻辑像素点比

    public static class InstanceHolder {
        /**
         * Created once when InstanceHolder is first initialized; the JVM's class-initialization
         * rules ensure a single creation even when the first calls run concurrently.
         */
        public static final DeviceRequest INSTANCE = new DeviceRequest();

        public static DeviceRequest get() {
            return INSTANCE;
        }
    }

    public static DeviceRequest getInstance() {
        return InstanceHolder.get();
    }

    public DeviceRequest() {
    }

    public String getOperatorName(TelephonyManager manager) {
        String operatorName = "";
        if (manager != null) operatorName = manager.getNetworkOperatorName();
        AdsLogger.debug("获取的运营商名称: " + operatorName);
        return operatorName;
    }

    /**
     * 获取运营商mcc与mnc码,格式为310-220
     *
     * @param manager 当前设备连接的蜂窝运营商
     * @return 运营商mcc与mnc码，例如：310-220
     */
    public String getMccMnc(TelephonyManager manager) {
        String mccMnc = "";
        try {
            if (manager != null) {
                String operator = manager.getNetworkOperator();
                if (!TextUtils.isEmpty(operator)) {
                    // The first three characters are the MCC and the rest is the MNC. Both are kept
                    // as text so leading zeros survive, so "46001" becomes "460-01". A value
                    // shorter than three characters throws, is logged, and returns "".
                    String mcc = operator.substring(0, 3);
                    String mnc = operator.substring(3);
                    mccMnc = mcc + "-" + mnc;
                }
            }
        } catch (Throwable ignored) {
            ErrorLogger.logError("获取运营商的MCC-MNC异常: ", ignored);
        }
        AdsLogger.debug("获取运营商的MCC-MNC= " + mccMnc);
        return mccMnc;
    }

    /**
     * 获取设备的PPI和像素密度比
     *
     * @param context 上下文
     */
    public void loadDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            // density is densityDpi divided by 160, so a 480 dpi screen gives ppi 480 and pxRatio
            // 3.0. A null metrics object leaves the previous values in place.
            ppi = dm.densityDpi;
            pxRatio = dm.density;
        }
    }

    // 连接方式
    public AdData.ConnectionType resolveConnectionType() {
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Only Wi-Fi and mobile types are mapped; any other type, an unavailable
                    // network or no active network falls through to CONNECTION_UNKNOWN.
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return AdData.ConnectionType.WIFI;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return toCellConnectionType(networkInfo);
                        }
                    }
                }
            } else AdsLogger.error("mContext对象为空,无法获取设备所处的网络环境");
        } catch (Throwable ignored) {
            ErrorLogger.logError("获取设备所处的网络环境异常 : ", ignored);
        }
        return AdData.ConnectionType.CONNECTION_UNKNOWN;
    }

    // 解析设备类型
    public AdData.DeviceType resolveDeviceType() {
        // The checks run in this order and the first true one decides, so a device that passes
        // both the mobile and tablet checks is reported as MOBILE. When none match, the result is
        // CONNECTED_DEVICE.
        if (AppInfoUtils.isMobileDevice(context)) return AdData.DeviceType.MOBILE;
        else if (AppInfoUtils.isPersonalComputer(context)) return AdData.DeviceType.PERSONAL_COMPUTER;
        else if (AppInfoUtils.isConnectedTv(context)) return AdData.DeviceType.CONNECTED_TV;
        else if (AppInfoUtils.isTablet(context)) return AdData.DeviceType.TABLET;
        else if (AppInfoUtils.isSetTopBox()) return AdData.DeviceType.SET_TOP_BOX;
        return AdData.DeviceType.CONNECTED_DEVICE;
    }

    // 根据网络子类型映射蜂窝网络类型
    public final AdData.ConnectionType toCellConnectionType(NetworkInfo info) {
        // Subtype codes are grouped by generation: 8 gives CELL_3G and 13 gives CELL_4G, while any
        // code not listed, including 0, gives CELL_UNKNOWN.
        switch (info.getSubtype()) {
            case 1: // TelephonyManager.NETWORK_TYPE_GPRS:
            case 2: // TelephonyManager.NETWORK_TYPE_EDGE:
            case 4: // NETWORK_TYPE_CDMA：码分多址接入
            case 7: // TelephonyManager.NETWORK_TYPE_1xRTT:
            case 11: // TelephonyManager.NETWORK_TYPE_IDEN:
            case 16: // TelephonyManager.NETWORK_TYPE_GSM:
                return AdData.ConnectionType.CELL_2G;

            case 3: // TelephonyManager.NETWORK_TYPE_UMTS:
            case 5: // TelephonyManager.NETWORK_TYPE_EVDO_0:
            case 6: // TelephonyManager.NETWORK_TYPE_EVDO_A:
            case 8: // TelephonyManager.NETWORK_TYPE_HSDPA:
            case 9: // TelephonyManager.NETWORK_TYPE_HSUPA:
            case 10: // TelephonyManager.NETWORK_TYPE_HSPA:
            case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B:
            case 14: // TelephonyManager.NETWORK_TYPE_EHRPD:
            case 15: // TelephonyManager.NETWORK_TYPE_HSPAP:
            case 17: // TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return AdData.ConnectionType.CELL_3G;

            case 13: // TelephonyManager.NETWORK_TYPE_LTE:
            case 18: // TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // TelephonyManager.NETWORK_TYPE_LTE_CA:
                return AdData.ConnectionType.CELL_4G;

            default:
                return AdData.ConnectionType.CELL_UNKNOWN;
        }
    }

    public void init(Context context) {
        // All steps share one try, so an exception stops the rest; for example, a failure in
        // resolveDeviceType leaves carrier, mccmnc and the display metrics at their previous
        // values.
        try {
            this.context = context;
            make = AppInfoUtils.getDeviceMake();
            deviceType = resolveDeviceType(); // 设备类型
            // 运营商
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            carrier = getOperatorName(telephonyManager);
            mccmnc = getMccMnc(telephonyManager); // 运营商移动国家代码
            loadDisplayMetrics(context);
        } catch (Throwable ignored) {
            ErrorLogger.logError("DeviceReq 初始化异常 : ", ignored);
        }
    }

    public AdData.BidRequest.Device buildDevice() {
        AdData.BidRequest.Device.Builder AdDevice = AdData.BidRequest.Device.newBuilder();
        try {
            // When init never ran on this instance, a context is fetched again from ConfigManager
            // and reinitialization is passed to PlatformSdk.device(); this instance's context
            // field itself is not assigned here.
            if (context == null) {
                Context tempContext = ConfigManager.getInstance().getContext();
                AdsLogger.error("getOverseasDevice()->Context为空,已重新获取: " + (tempContext == null));
                if (tempContext != null) {
                    AdsLogger.error("getOverseasDevice()->Context重新获取后不为空,开始重新初始化");
                    PlatformSdk.device().initialize(tempContext);
                }
            }
            // 地理位置
            AdData.BidRequest.Geo.Builder Adgeo = AdData.BidRequest.Geo.newBuilder();
            Adgeo.setLat(DeviceUtils.latitude); // lat 纬度 (-90.0 ~ +90.0)
            Adgeo.setLon(DeviceUtils.longitude); // lon 经度 (-180.0 ~ +180.0)，西经为负值
            Adgeo.setCountry(DeviceUtils.isoCountryCode); // 国家
            Adgeo.setRegion(DeviceUtils.regionCode); // 地区
            // The location type is always reported as IP.
            Adgeo.setType(AdData.LocationType.IP); //位置类型
            Adgeo.setCity(DeviceUtils.cityName); // 城市
            // building DEVICE
            AdDevice.setUa(AppInfoUtils.getUserAgent(context)); // 用户代理
            AdDevice.setIp(DeviceUtils.ipAddress); // IP地址
            AdDevice.setGeo(Adgeo.build()); // 地理位置
            // Receives DeviceUtils.gaid, which GaidFetcher fills with the MD5 of the advertising
            // ID; the raw ID goes to ifa and gaid further down.
            AdDevice.setDpidmd5(DeviceUtils.gaid);// IETF RFC 1321 定义的MD5（128 位）的 16 进制
            AdDevice.setIpv6(DeviceUtils.ipv6Address); // ipv6地址
            AdDevice.setCarrier(carrier); // 运营商名称
            AdDevice.setLanguage(AppInfoUtils.getLanguage(context)); // 语言
            AdDevice.setMake(make);
            AdDevice.setModel(DeviceUtils.model); // 设备具体型号
            AdDevice.setOs("Android");
            AdDevice.setOsv(DeviceUtils.osVersion);
            AdDevice.setDevicetype(deviceType); // 设备类型:手机,平板等。
            // Make and model are joined with a dash, so make M and model X1 give "M-X1".
            AdDevice.setHwv(make + "-" + DeviceUtils.model); // 设备硬件版本
            AdDevice.setW(AppInfoUtils.getScreenWidth(context)); // 屏幕宽
            AdDevice.setH(AppInfoUtils.getScreenHeight(context)); // 屏幕高
            AdDevice.setPpi(ppi); // 每英寸像素点数
            AdDevice.setPxratio(pxRatio); // 每英寸像素点与dp逻辑像素点比
            AdDevice.setMccmnc(mccmnc); // 运营商移动国家代码
            // 设备所处的网络环境
            AdDevice.setConnectiontype(resolveConnectionType());
            // 广告跟踪限制状态
            int lmt = ConfigManager.getInstance().isTrackingEnabled() ? 0 : 1;
            AdDevice.setDnt(lmt); // 系统广告跟踪设置，广告ID是否被限制追踪 1:限制，0: 不限制
            // 广告ID是否被限制追踪 1:限制，0: 不限制
            AdDevice.setLmt(lmt); // 是否被限制追踪 0：否 1：是
            // ifa, gaid and the vendor-ID extension are set only when their source values are
            // non-empty; otherwise those fields stay unset.
            if (!TextUtils.isEmpty(DeviceUtils.adId)) {
                AdDevice.setIfa(DeviceUtils.adId);
                AdDevice.setGaid(DeviceUtils.adId); // 广告标识符(AdID,GAID)
            }
            if (!TextUtils.isEmpty(DeviceUtils.vendorId)) {
                AdData.BidRequest.Device.DeviceExt.Builder ifv = AdData.BidRequest.Device.DeviceExt.newBuilder();
                ifv.setIfv(DeviceUtils.vendorId); // 厂商应用标识符
                AdDevice.setExt(ifv.build());
            }
        } catch (Throwable ignored) {
            // An exception stops the remaining setters, but execution still reaches build(), so
            // the caller gets a partly filled Device rather than an error.
            ErrorLogger.logError("getOverseasDevice->获取设备信息异常 : ", ignored);
        }
        return AdDevice.build();
    }
}
