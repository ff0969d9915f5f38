package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppHelper;

/**
 * The SDK's key-value store on SharedPreferences: the common file for the plain methods, a file
 * of its own for each tag in the *WithTag methods.
 */
public class SharedPreferencesUtil {
    public static final String COMMON_FILE = "common_prefs";
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context, String file) {
        Context app = context != null ? context : AppHelper.getApplication();
        return app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * A value stored under the key as another type counts as absent: the code's hidden keys all
     * read as "" here, so one key may hold several types. For the same reason the key "" holds
     * what many stores put there, and reads as absent.
     */
    private static <T> T read(SharedPreferences prefs, String key, Class<T> type, T defValue) {
        Object value = "".equals(key) ? null : prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public String getString(Context context, String key, String defValue) {
        return read(prefs(context, COMMON_FILE), key, String.class, defValue);
    }

    public void setString(Context context, String key, String value) {
        prefs(context, COMMON_FILE).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return read(prefs(context, COMMON_FILE), key, Boolean.class, defValue);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context, COMMON_FILE).edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return read(prefs(context, COMMON_FILE), key, Integer.class, defValue);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context, COMMON_FILE).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key, long defValue) {
        return read(prefs(context, COMMON_FILE), key, Long.class, defValue);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context, COMMON_FILE).edit().putLong(key, value).apply();
    }

    public float getFloat(Context context, String key, float defValue) {
        return read(prefs(context, COMMON_FILE), key, Float.class, defValue);
    }

    public void setFloat(Context context, String key, float value) {
        prefs(context, COMMON_FILE).edit().putFloat(key, value).apply();
    }

    public void removeSharePrefParam(Context context, String key) {
        prefs(context, COMMON_FILE).edit().remove(key).apply();
    }

    public String getStringWithTag(String tag, String key, String defValue) {
        return read(prefs(null, tag), key, String.class, defValue);
    }

    public void setStringWithTag(String tag, String key, String value) {
        prefs(null, tag).edit().putString(key, value).apply();
    }

    public boolean getBooleanWithTag(String tag, String key, boolean defValue) {
        return read(prefs(null, tag), key, Boolean.class, defValue);
    }

    public void setBooleanWithTag(String tag, String key, boolean value) {
        prefs(null, tag).edit().putBoolean(key, value).apply();
    }

    public long getLongWithTag(String tag, String key, long defValue) {
        return read(prefs(null, tag), key, Long.class, defValue);
    }

    public void setLongWithTag(String tag, String key, long value) {
        prefs(null, tag).edit().putLong(key, value).apply();
    }

    public int getIntWithTag(String tag, String key, int defValue) {
        return read(prefs(null, tag), key, Integer.class, defValue);
    }

    public void setIntWithTag(String tag, String key, int value) {
        prefs(null, tag).edit().putInt(key, value).apply();
    }

    // the same on the app's context

    public String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean(null, key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(null, key, value);
    }

    public int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public void setInt(String key, int value) {
        setInt(null, key, value);
    }

    public long getLong(String key, long defValue) {
        return getLong(null, key, defValue);
    }

    public void setLong(String key, long value) {
        setLong(null, key, value);
    }

    public float getFloat(String key, float defValue) {
        return getFloat(null, key, defValue);
    }

    public void setFloat(String key, float value) {
        setFloat(null, key, value);
    }
}
