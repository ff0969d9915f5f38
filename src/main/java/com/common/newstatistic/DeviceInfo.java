/*
 * Collects device facts for analytics reports through one process-wide instance. Its constructor
 * builds a read-only map once, holding OS level, manufacturer, model, brand and screen size. The
 * same instance answers connectivity and network-type queries against the application context.
 * getNetworkType caches its label and probes the system again only when shouldRefresh reports that
 * more than timeoutSeconds have passed since the last probe.
 */
package com.common.newstatistic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import Oies.NetworkState;
import Oies.VersionUtil;

public class DeviceInfo
{
    /**
     * Created under lock in getInstance; later calls with a different Context get this same
     * object, built from the first Context.
     */
    private static DeviceInfo instance = null;
    private final boolean enabled;
    private final int timeoutSeconds;
    private final Context appContext;
    private final Map<String , Object> deviceInfo;
    /**
     * Zero means never probed, which makes shouldRefresh force a probe.
     */
    long lastCheckTime;
    private static final Object lock = new Object();
    private String deviceId;
    private String networkType;

    private DeviceInfo(Context context) {
        timeoutSeconds = 30;
        networkType = "NULL";
        enabled = true;
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // retained by the singleton.
        this.appContext = context.getApplicationContext();
        deviceId = VersionUtil.getVersionName(context);
        deviceInfo = buildDeviceInfo(context);
    }

    private boolean shouldRefresh() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean refresh = true;
        if (this.lastCheckTime != 0) {
            // Refresh when more than 30 whole seconds have elapsed or the clock went backwards.
            // Example: last check at 100000 ms and now 131500 ms gives 31 s, which is more than
            // 30, so refresh; now 130900 ms gives 30 s after truncation, so the cached label is
            // kept.
            refresh = (currentTimeMillis - this.lastCheckTime) / 1000 > ((long) this.timeoutSeconds) || currentTimeMillis - this.lastCheckTime < 0;
        }
        if (refresh) {
            // The timestamp is recorded before the probe runs, so even an early return or a failed
            // probe starts a new 30-second caching window.
            this.lastCheckTime = currentTimeMillis;
        }
        return refresh;
    }

    public static DeviceInfo getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceInfo(context);
            }
        }
        return instance;
    }

    private Map<String, Object> buildDeviceInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("_os_ver", "" + Build.VERSION.SDK_INT);
        String manufacturer = Build.MANUFACTURER;
        // Build fields may be null; a fixed placeholder keeps null values out of the map.
        if (manufacturer == null) {
            manufacturer = "UNKNOWN";
        }
        info.put("_mfr", manufacturer);
        String model = Build.MODEL;
        if (model == null) {
            model = "UNKNOWN";
        }
        info.put("_dev_model", model);
        String brand = Build.BRAND;
        if (brand == null) {
            brand = "UNKNOWN";
        }
        info.put("_brand", brand);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        info.put("_scr_height", displayMetrics.heightPixels);
        info.put("_scr_width", displayMetrics.widthPixels);
        return Collections.unmodifiableMap(info);
    }

    public Map<String, Object> getDeviceInfo() {
        return this.deviceInfo;
    }

    boolean isNetworkConnected() {
        boolean connected = false;
        try {
            // A null manager or any exception from the lookup is caught here and reported as not
            // connected.
            NetworkInfo activeNetworkInfo = NetworkState.getConnectivityManager(appContext).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            }
            return connected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getNetworkType() {
        if (!shouldRefresh()) {
            return this.networkType;
        }
        ConnectivityManager manager = NetworkState.getConnectivityManager(appContext);
        if (manager != null) {
            // Network type 1 that is connected or connecting is labelled WIFI and takes priority
            // over any mobile type.
            NetworkInfo networkInfo = manager.getNetworkInfo(1);
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                this.networkType = "WIFI";
                return this.networkType;
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // Returns without updating the cached field, so later cached reads still see the
            // earlier label.
            return "NULL";
        }
        int i = Build.VERSION.SDK_INT;
        // On API 29 to 32 with a target SDK of 29 or higher, the detailed mobile type is not
        // queried and a generic mobile label is used.
        if (!(i < 29 || i > 32 || this.appContext.getApplicationInfo().targetSdkVersion < 29)) {
            this.networkType = "mobile_net";
            return this.networkType;
        }
        int type;
        try {
            type = telephonyManager.getNetworkType();
        } catch (Exception e) {
            this.networkType = "NULL";
            return this.networkType;
        }
        // Integer codes are grouped into generation labels. A code not listed leaves the previous
        // label in place, which is "NULL" if no earlier probe set one.
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                this.networkType = "2G";
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                this.networkType = "3G";
                break;
            case 13:
                this.networkType = "4G";
                break;
            case 20:
                this.networkType = "5G";
                break;
            default:
                break;
        }
        return this.networkType;
    }
}
