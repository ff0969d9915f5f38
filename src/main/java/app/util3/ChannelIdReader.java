package app.util3;

import android.content.Context;

/**
 * The app's version name, which AppHelper.getVersionName gives its callers as the app version ("_app_ver",
 * "appVer") and the install version.
 */
public class ChannelIdReader {
    private static final ChannelIdReader instance = new ChannelIdReader();

    public static ChannelIdReader getInstance() {
        return instance;
    }

    public String getChannelId(Context context) {
        return VersionTracker.getInstance().getVersionName(context);
    }
}
