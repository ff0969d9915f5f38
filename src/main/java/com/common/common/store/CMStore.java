package com.common.common.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import storage.KeyValueStore;
import storage.StoreHost;

/**
 * The SDK's named key-value stores, each kept in a SharedPreferences file of its own ("cmstore_"
 * and the name). init() gives the host context; the host's log hears each write while it is
 * enabled.
 */
public class CMStore {
    private static StoreHost host;
    private static final Map<String, KeyValueStore> stores = new HashMap<>();

    public static void init(Context context, StoreHost storeHost) {
        host = storeHost;
    }

    public static synchronized KeyValueStore get(String name) {
        KeyValueStore store = stores.get(name);
        if (store == null) {
            store = new PrefsStore(name, host.getContext().getSharedPreferences("cmstore_" + name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }

    private static final class PrefsStore implements KeyValueStore {
        private final String name;
        private final SharedPreferences prefs;

        PrefsStore(String name, SharedPreferences prefs) {
            this.name = name;
            this.prefs = prefs;
        }

        private SharedPreferences.Editor edit(String key) {
            if (host.isEnabled()) {
                host.log("CMStore", name + " <- " + key);
            }
            return prefs.edit();
        }

        public void clear() {
            edit("*").clear().apply();
        }

        public boolean contains(String key) {
            return prefs.contains(key);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }

        public float getFloat(String key, float defaultValue) {
            return prefs.getFloat(key, defaultValue);
        }

        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        public long getLong(String key, long defaultValue) {
            return prefs.getLong(key, defaultValue);
        }

        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        public Set<String> getStringSet(String key, Set<String> defaultValue) {
            return prefs.getStringSet(key, defaultValue);
        }

        public void putBoolean(String key, boolean value) {
            edit(key).putBoolean(key, value).apply();
        }

        public void putFloat(String key, float value) {
            edit(key).putFloat(key, value).apply();
        }

        public void putInt(String key, int value) {
            edit(key).putInt(key, value).apply();
        }

        public void putLong(String key, long value) {
            edit(key).putLong(key, value).apply();
        }

        public void putString(String key, String value) {
            edit(key).putString(key, value).apply();
        }

        public void putStringSet(String key, Set<String> value) {
            edit(key).putStringSet(key, value == null ? null : new HashSet<>(value)).apply();
        }

        public void remove(String key) {
            edit(key).remove(key).apply();
        }

        public String[] getAllKeys() {
            return prefs.getAll().keySet().toArray(new String[0]);
        }

        public float getFloatValue(String key) {
            return getFloat(key, 0f);
        }

        public int getIntValue(String key) {
            return getInt(key, 0);
        }

        public long getLongValue(String key) {
            return getLong(key, 0L);
        }

        public String getStringValue(String key) {
            return getString(key, null);
        }

        public <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
            String encoded = prefs.getString(key, null);
            if (encoded == null) {
                return null;
            }
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                return parcel.readParcelable(clazz.getClassLoader());
            } finally {
                parcel.recycle();
            }
        }

        public void putParcelable(String key, Parcelable value) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeParcelable(value, 0);
                putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
            } finally {
                parcel.recycle();
            }
        }
    }
}
