package com.vallania.sdk.base.common.metadata;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;

import java.util.UUID;

/**
 * What the ad requests say about the app, the device and this run of the app.
 */
public final class AdMetadata {
    public static final AdMetadata INSTANCE = new AdMetadata(AppContextHolder.getInstance().getContext());
    public static final AdMetadata instance = INSTANCE;

    public final AppInfo appInfo;
    public final DeviceInfo deviceInfo;
    /** This run of the app. */
    public final String session = UUID.randomUUID().toString();
    private final Context context;

    private AdMetadata(Context context) {
        this.context = context;
        this.appInfo = new AppInfo(context);
        this.deviceInfo = new DeviceInfo(context);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** 0 unknown or none, 1 wifi, 2 cellular, 3 ethernet. */
    public int getConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return 0;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 1;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 2;
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? 3 : 0;
    }

    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    private Intent battery() {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** The battery's level in percent, or -1. */
    public int getBatteryLevel() {
        Intent battery = battery();
        if (battery == null) {
            return -1;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        return scale > 0 && level >= 0 ? level * 100 / scale : -1;
    }

    public boolean isCharging() {
        Intent battery = battery();
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** The SDK's own id of this install, made once. */
    public String getUid() {
        String uid = (String) PrefKeys.uidKey.getValue();
        if (uid == null || uid.isEmpty()) {
            uid = UUID.randomUUID().toString();
            PreferenceHelper.setValue(PrefKeys.uidKey, uid);
        }
        return uid;
    }

    /** 1 when a media (music) player of the device is playing, else 0. */
    public int getMpStatus() {
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.isMusicActive() ? 1 : 0;
    }
}
