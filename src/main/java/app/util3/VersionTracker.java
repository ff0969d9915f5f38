/*
 * Forwards version queries to VersionUtil and stores the formatted version name under
 * LAST_USE_VERSION, the value AppHelper.isVersionChanged compares against. getInstance is not
 * synchronised, so racing first calls may build separate instances; these hold no state and behave
 * the same.
 */
package app.util3;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

import Oies.VersionUtil;

public class VersionTracker {
    private static VersionTracker instance;

    private VersionTracker() {}

    public static VersionTracker getInstance() {
        if (instance == null) {
            instance = new VersionTracker();
        }
        return instance;
    }

    public int getVersionCode(Context context) {
        return VersionUtil.getVersionCode(context);
    }

    public String getVersionName(Context context) {
        return VersionUtil.getFormattedVersion(context);
    }

    public void saveLastUseVersion(Context context) {
        String versionName = getVersionName(context);
        SharedPreferencesUtil.getInstance().setString(context, "LAST_USE_VERSION", versionName);
    }

    /**
     * Returns VersionUtil's plain version name, unlike getVersionName, which returns the formatted
     * one.
     */
    public String getVersionNameOrg(Context context) {
        return VersionUtil.getVersionName(context);
    }
}
