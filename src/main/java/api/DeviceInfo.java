package api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device and app facts that go with each ads API request.
 */
public class DeviceInfo {
    private static volatile DeviceInfo instance;
    private final Map<String, String> params = new LinkedHashMap<>();

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public synchronized void initParams(Context context) {
        params.put("pkg", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("appVer", String.valueOf(info.versionName));
        } catch (Exception e) {
            params.put("appVer", "");
        }
        params.put("os", "android");
        params.put("osVer", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("sw", String.valueOf(AdsUrlBuilder.getDeviceSceenWidth(context)));
        params.put("sh", String.valueOf(AdsUrlBuilder.getDeviceSceenHeight(context)));
    }

    public synchronized Map<String, String> getParams() {
        return new LinkedHashMap<>(params);
    }
}
