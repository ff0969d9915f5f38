/*
 * Reads install and launch facts about the running app: install and update times from
 * PackageManager, whether a package or service is present, and two persisted markers.
 * checkFirstLaunch and getFirstLaunchTime share the AppLaunchPref store and cache their results in
 * static fields for the life of the process. getFirstLaunchTime calls checkFirstLaunch first, so a
 * fresh install records its launch time before it is read. getInstallVersion keeps the version
 * name seen when it first records one, and isInstallIdMatched compares that with the current
 * version.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class AppInstallInfo {
    private static AppInstallInfo instance;
    private static final String[] sinaPackages = {"com.sina.weibo", "com.sina.weibog3"};
    /**
     * Null until checkFirstLaunch first runs. After that it holds the first answer for the whole
     * process, even though the stored flag has already been flipped.
     */
    private static Boolean firstLaunch = null;
    /**
     * Null until getFirstLaunchTime first runs, then cached for the process.
     */
    private static Long firstLaunchTime = null;
    private AppInstallInfo() {
    }
    public static AppInstallInfo getInstance() {
        if (instance == null) {
            instance = new AppInstallInfo();
        }
        return instance;
    }
    /**
     * Returns false when PackageManager knows no package of that name; the stack trace is printed
     * on that ordinary not-installed path.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
    public int getFileStatus(Context context, File file) {
        return 0;
    }
    /**
     * Returns 0 if the lookup of this app's own package info throws.
     */
    public long getLastUpdateTime(Context context) {
        long ret = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            ret = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * True only when a non-empty install version is recorded and equals the current version name,
     * for example installed at 2.0 and still on 2.0. After an update to 2.1 it becomes false. A
     * null context also gives false.
     */
    public boolean isInstallIdMatched(Context context) {
        String appInstallId = null;
        String dynamicInstallId = null;
        if (context != null) {
            appInstallId = getInstallVersion(context);
            dynamicInstallId = app.config.AppHelper.getVersionName(context);
        }
        return appInstallId != null && appInstallId.length() > 0 && appInstallId.equals(dynamicInstallId);
    }
    /**
     * Returns 0 if the package lookup throws; getFirstLaunchTime relies on this as its last
     * fallback.
     */
    public long getFirstInstallTime(Context context) {
        long ret = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            ret = packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Checks each entry of sinaPackages in turn for a service answering the sdkidentity action and
     * stops at the first one that resolves; a null context or no match gives false.
     */
    public boolean hasWeiboSdkService(Context context) {
        if (context == null) {
            return false;
        }
        for (String sinaPackage : sinaPackages) {

            Intent intent = new Intent("com.sina.weibo.action.sdkidentity");
            intent.setPackage(sinaPackage);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);

            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return false;
    }
    /**
     * The first call in a process reads FirstLaunch (default true); if it is true, it flips the
     * stored flag to false and stores the current time as FirstLaunchTime. On a fresh install
     * every call in that process returns the cached true, and the next process sees false.
     */
    public boolean checkFirstLaunch(Context context) {
        if (firstLaunch == null) {
            firstLaunch = SharedPreferencesUtil.getInstance().getBooleanWithTag("AppLaunchPref", "FirstLaunch", true);
            if (firstLaunch) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("AppLaunchPref", "FirstLaunch", false);
                SharedPreferencesUtil.getInstance().setLongWithTag("AppLaunchPref", "FirstLaunchTime", System.currentTimeMillis());
            }
        }
        return firstLaunch;
    }
    /**
     * Returns an empty string when context is null.
     */
    public String getInstallVersion(Context context) {
        String ret = "";
        if (context != null) {
            // Game apps read from DualPreferences and write nothing. While user_firstPlayTime is
            // 0, the current version name is returned; after that, the stored user_installVersion
            // is returned.
            if (AppType.C_GAME_APP.equals(app.config.AppHelper.getAppTypeName())) {
                int firstPlayTime = DualPreferences.getInstance(context).getInt("user_firstPlayTime", 0);
                if (firstPlayTime == 0) {
                    ret = app.config.AppHelper.getVersionName(context);
                } else {
                    ret = DualPreferences.getInstance(context).getString("user_installVersion", "");
                }
            } else {
                // Other apps store the current version the first time none is stored and return
                // the stored value afterwards. An app first seen at 1.0 therefore keeps reporting
                // 1.0 after updating to 1.1.
                ret = app.config.AppHelper.getVersionName(context);
                String savedInstallVersion = app.config.AppHelper.getStoredString("user_installVersion", "");
                if (TextUtils.isEmpty(savedInstallVersion)) {
                    app.config.AppHelper.putString("user_installVersion", ret);
                } else {
                    ret = savedInstallVersion;
                }
            }
        }
        return ret;
    }
    public long getFirstLaunchTime(Context context) {
        if (firstLaunchTime == null) {
            // Called first so that on a fresh install FirstLaunchTime is written before it is read
            // below.
            checkFirstLaunch(context);
            firstLaunchTime = SharedPreferencesUtil.getInstance().getLongWithTag("AppLaunchPref", "FirstLaunchTime", 0L);
            // A stored 0 means no time was recorded, so the package's firstInstallTime is used
            // instead.
            if (firstLaunchTime == 0L) {
                firstLaunchTime = getFirstInstallTime(context);
            }
        }
        return firstLaunchTime;
    }
}
