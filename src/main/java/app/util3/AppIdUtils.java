package app.util3;

import android.text.TextUtils;

import app.route.GaidHelper;

/**
 * The device's advertising id (GAID) as the pay server's "adid"; empty until it is known.
 */
public class AppIdUtils {

    public static String getAppId() {
        String gaid = GaidHelper.getGaid();
        return TextUtils.isEmpty(gaid) ? "" : gaid;
    }
}
