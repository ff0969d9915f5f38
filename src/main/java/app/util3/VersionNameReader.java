package app.util3;

import android.content.Context;

/**
 * The app's version name, which AppHelper.getVersionName gives its callers as the app version ("_app_ver",
 * "appVer") and the install version.
 */
public class VersionNameReader {
    private static final VersionNameReader instance = new VersionNameReader();

    public static VersionNameReader getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        return VersionTracker.getInstance().getVersionName(context);
    }
}
