package com.alsatro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (shared preferences "bx_ads_sp"): ids and the configuration in effect.
 */
public class AppUtils {
    public static final String SP_NAME = "bx_ads_sp";
    public static final String KEY_CONFIG_VERSION = "BLUE_X_ADS_CONFIG_VERSION";
    public static final String KEY_CONFIG_TIME = "BLUE_X_ADS_CONFIG_TIME";
    public static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences get(Context context) {
        if (preferences == null) {
            init(context);
        }
        return preferences;
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return get(context).getString(key, "");
    }

    public static String getConfigVersion(Context context) {
        return getString(context, KEY_CONFIG_VERSION);
    }

    public static long getConfigEffectiveTime(Context context) {
        try {
            return Long.parseLong(getString(context, KEY_CONFIG_TIME));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
