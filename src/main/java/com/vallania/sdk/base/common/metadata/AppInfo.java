package com.vallania.sdk.base.common.metadata;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;

/**
 * The app that shows the ads: its package, version, install and first-launch times and its key.
 */
public final class AppInfo {
    public String appKey = "";
    public String bundle = "";
    public String version = "";
    public long buildCode;
    /** The other apps that the SDK may list; it lists none. */
    public String apps = "";
    public final String tsdkVersion = VallaNiaAds.SDK_VERSION;
    public String msdkVersion = "";
    public long firstInstallTime;
    public long firstLaunchTime;

    public AppInfo(Context context) {
        if (context == null) {
            return;
        }
        bundle = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(bundle, 0);
            version = info.versionName;
            buildCode = info.versionCode;
            firstInstallTime = info.firstInstallTime;
        } catch (Exception ignored) {
            // an unknown package keeps the defaults
        }
        firstLaunchTime = (Long) PrefKeys.firstLaunchTimeKey.getValue();
        if (firstLaunchTime == 0L) {
            firstLaunchTime = System.currentTimeMillis();
            PreferenceHelper.setValue(PrefKeys.firstLaunchTimeKey, firstLaunchTime);
        }
    }
}
