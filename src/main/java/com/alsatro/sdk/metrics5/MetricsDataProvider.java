package com.alsatro.sdk.metrics5;

import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.MyApp;
import com.alsatro.sdk.common.utils.DeviceUtils;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.metrics3.ExceptionLogger;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.DeviceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the flat key/value maps sent with metrics: device, app, SDK, timestamp, plus caller
 * fields.
 */
public class MetricsDataProvider {
  public static final String TAG = "BaseMetricsDataProvider";
  public Context appContext;
  /**
   * Volatile for the double-checked locking below. After the first call, the context argument is
   * ignored.
   */
  public static volatile MetricsDataProvider instance;

  public MetricsDataProvider(Context context) {
    // Holds the application context, so the singleton does not keep an Activity alive.
    this.appContext = context.getApplicationContext();
  }

  public static MetricsDataProvider getInstance(Context context) {
    if (instance == null) {
      synchronized (MetricsDataProvider.class) {
        if (instance == null) {
          instance = new MetricsDataProvider(context);
        }
      }
    }
    return instance;
  }

  /**
   * 获取基础设备数据
   */
  public Map<String, Object> collectDeviceData() {
    // Each section is optional. A failure partway through returns the keys collected so far rather
    // than an empty map.
    Map<String, Object> data = new HashMap<>();
    try {
      putIfNotNull(data, "ifa", DeviceUtils.adId);
      putIfNotNull(data, "ifv", DeviceUtils.vendorId);
      putIfNotNull(data, "brand", DeviceUtils.brand);
      putIfNotNull(data, "model", DeviceUtils.model);
      data.put("os", "Android");
      putIfNotNull(data, "osv", DeviceUtils.osVersion);
      putIfNotEmpty(data, "UA", AppInfoUtils.getUserAgent(appContext));
      putIfNotNull(data, "countryCode", DeviceUtils.isoCountryCode);
      putIfNotEmpty(data, "language", AppInfoUtils.getLanguage(appContext));
      putIfNotNull(data, "operatorName", DeviceRequest.carrier);
      putIfNotNull(data, "product", DeviceRequest.make);

      // 系统配置
      putIfNotNull(data, "conType", DeviceRequest.InstanceHolder.get().resolveConnectionType());
      putIfNotNull(data, "deviceType", DeviceRequest.deviceType);

      // 屏幕信息
      int screenWidth = AppInfoUtils.getScreenWidth(appContext);
      int screenHeight = AppInfoUtils.getScreenHeight(appContext);
      // Omitted unless both sides are positive, giving values such as "1080*2400".
      if (screenWidth > 0 && screenHeight > 0) {
        data.put("screenSize", screenWidth + "*" + screenHeight);
      }
      //应用列表
      if (DeviceUtils.installedApps != null && DeviceUtils.installedApps.length() > 0) {
        // Stored as the list's string form, not as a structured list.
        data.put("installList", DeviceUtils.installedApps.toString());
      }


    } catch (Exception e) {
      ExceptionLogger.logException(e, new StringBuilder(TAG + " 获取设备数据失败: "));
    }
    return data;
  }

  /**
   * 获取并映射应用数据
   */
  public Map<String, Object> collectAppInfo() {
    // Blank fields and a null app info leave their keys out.
    Map<String, Object> data = new HashMap<>();
    try {
      MyApp.App appInfo = PlatformSdk.getAppInfo(appContext);
      if (appInfo != null) {
        putIfNotEmpty(data, "packageName", appInfo.getPackageName());
        putIfNotEmpty(data, "appName", appInfo.getAppName());
        putIfNotEmpty(data, "appVersion", appInfo.getAppVersion());
      }
    } catch (Exception e) {
      ExceptionLogger.logException(e, new StringBuilder(TAG + " 获取应用数据失败: "));
    }
    return data;
  }

  /**
   * 获取 SDK 数据
   */
  public Map<String, Object> collectSdkData() {
    Map<String, Object> data = new HashMap<>();
    try {
      // 从ConfigManager获取sdkVersion
      ConfigManager configManager = ConfigManager.getInstance();
      String sdkVersion = configManager.getSdkVersion();
      putIfNotNull(data, "sdkVersion", sdkVersion);
    } catch (Exception e) {
      ExceptionLogger.logException(e, new StringBuilder(TAG + " 获取SDK数据失败: "));
    }
    return data;
  }

  /**
   * 获取基础数据
   */
  public Map<String, Object> collectBaseData() {
    Map<String, Object> params = new HashMap<>();
    try {
      // 时间戳
      params.put("ts", System.currentTimeMillis());

      // The order matters on key clashes: app data overrides device data, and SDK data overrides
      // both.
      params.putAll(collectDeviceData());
      params.putAll(collectAppInfo());
      params.putAll(collectSdkData());
    } catch (Exception e) {
      ExceptionLogger.logException(e, new StringBuilder(TAG + " 获取基础数据失败: "));
    }
    return params;
  }

  /**
   * 合并数据
   */
  public Map<String, Object> mergeData(Map<String, Object> metricData) {
    // Caller metrics are applied last and win over any base key with the same name, including ts.
    Map<String, Object> params = collectBaseData();
    try {
      if (metricData != null && !metricData.isEmpty()) {
        params.putAll(metricData);
      }
    } catch (Exception e) {
      ExceptionLogger.logException(e, new StringBuilder(TAG + " 合并数据异常: "));
    }
    return params;
  }

  /**
   * Enums are stored by name(), so the output holds strings like "WIFI" rather than enum objects.
   * Null values leave the key absent.
   */
  public final void putIfNotNull(Map<String, Object> map, String key, Object value) {
    if (value != null) {
      try {
        // 处理枚举类型
        if (value instanceof Enum) {
          map.put(key, ((Enum<?>) value).name());  // 枚举转为字符串
        } else {
          map.put(key, value);
        }
      } catch (Exception e) {
        ExceptionLogger.logException(e, new StringBuilder(TAG + " 非空Map 异常: "));
      }
    }
  }

  /**
   * Null and "" are skipped; whitespace-only strings are still stored.
   */
  public final void putIfNotEmpty(Map<String, Object> map, String key, String value) {
    try {
      if (!TextUtils.isEmpty(value)) {
        map.put(key, value);
      }
    } catch (Exception e) {
      ExceptionLogger.logException(e, new StringBuilder(TAG+" 非空Map 异常: "));
    }
  }

}
