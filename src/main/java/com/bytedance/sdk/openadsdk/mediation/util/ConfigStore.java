/*
 * Wraps named SharedPreferences files behind a per-name cache of ConfigStore objects. Every
 * accessor catches all throwables and falls back to its default, or does nothing for writes, so a
 * store whose preferences failed to open behaves as empty instead of throwing. Setters write
 * through apply and clear writes through commit. appendBugReport keeps a bounded JSON array of
 * report objects in the "pagm_v3_temp" file.
 */
package com.bytedance.sdk.openadsdk.mediation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.sdk.openadsdk.mediation.config3.AppContextHolder;

public class ConfigStore {
    /**
     * Lightweight wrapper around SharedPreferences.
     */

    private static Map<String, ConfigStore> instances = new HashMap<String, ConfigStore>();
    /**
     * Stays null when the context was null or opening failed; getInstance replaces such an entry
     * on the next request.
     */
    private SharedPreferences prefs;

    private ConfigStore(String name, Context context) {
        if (context != null) {
            try {
                // Opens the file through the application context, so the cached store keeps no
                // reference to the caller's own context.
                prefs = context.getApplicationContext()
                        .getSharedPreferences(name, Context.MODE_PRIVATE);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reads the stored array, adds the payload and writes the whole array back. A stored value
     * that is not valid JSON array text throws, and nothing is written.
     */
    public static void appendBugReport(JSONObject payload) {
        try {
            String raw = ConfigStore.getInstance("pagm_v3_temp", AppContextHolder.getContext())
                    .getString("pagm_key_v3_bug");
            JSONArray array;
            if (!TextUtils.isEmpty(raw)) {
                array = new JSONArray(raw);
            } else {
                array = new JSONArray();
            }
            // Caps the list at 100 entries. Once it is full, each new payload overwrites index 99
            // and the earlier entries stay. Example: with 100 stored entries the result still has
            // 100, with entry 99 replaced.
            if (array.length() >= 100) {
                array.put(99, payload);
            } else {
                array.put(payload);
            }
            ConfigStore.getInstance("pagm_v3_temp", AppContextHolder.getContext())
                    .putString("pagm_key_v3_bug", array.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * A null or empty name maps to "pagm_sdk_sp". A cached store is reused only if its preferences
     * opened; otherwise a new one is built with the given context and replaces it.
     */
    public static ConfigStore getInstance(String type, Context context) {
        if (TextUtils.isEmpty(type)) {
            type = "pagm_sdk_sp";
        }
        ConfigStore store = instances.get(type);
        if (store == null || store.prefs == null) {
            store = new ConfigStore(type, context);
            instances.put(type, store);
        }
        return store;
    }

    public boolean contains(@NonNull String key) {
        try {
            return prefs.contains(key);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public void clear() {
        try {
            // commit writes synchronously, unlike the apply calls in the setters.
            prefs.edit().clear().commit();
        } catch (Throwable ignored) {
        }
    }

    public void setAnyDoorId(String anyDoorId) {
        putString("any_door_id", anyDoorId);
    }

    public String getAnyDoorId() {
        // Returns null, not an empty string, when no id is stored.
        return getStringOrDefault("any_door_id", null);
    }

    /**
     * Returns an empty string for a missing key.
     */
    public String getString(@NonNull String key) {
        try {
            return getStringOrDefault(key, "");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Also returns the default when the stored value is not a string, because the resulting
     * ClassCastException is caught.
     */
    public String getStringOrDefault(@NonNull String key,
                                     @NonNull String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public void putString(@NonNull String key, @NonNull String value) {
        try {
            prefs.edit().putString(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    public int getInt(@NonNull String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * -1 marks a missing key; DomainRotator reads its counters through this method.
     */
    public int getIntOrMinusOne(@NonNull String key) {
        return getInt(key, -1);
    }

    public void putInt(@NonNull String key, int value) {
        try {
            prefs.edit().putInt(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    public long getLong(@NonNull String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public long getLongOrMinusOne(@NonNull String key) {
        return getLong(key, -1L);
    }

    public void putLong(@NonNull String key, long value) {
        try {
            prefs.edit().putLong(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public boolean getBooleanOrFalse(@NonNull String key) {
        return getBoolean(key, false);
    }

    public void putBoolean(@NonNull String key, boolean value) {
        try {
            prefs.edit().putBoolean(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    public void remove(@NonNull String key) {
        try {
            prefs.edit().remove(key).apply();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null when the preferences are unavailable.
     */
    public Map<String, ?> getAll() {
        try {
            return prefs.getAll();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
