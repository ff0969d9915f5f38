/*
 * Stand-in for Tencent's MMKV key-value store (a native library on Android), with the members that the
 * SDK calls under the names it calls them by. Each store, named by its ID, lives for the process.
 */
package com.tencent.mmkv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final Map<String, MMKV> stores = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static MMKV mmkvWithID(String id) {
        return stores.computeIfAbsent(id, k -> new MMKV());
    }

    /** Stores a boolean; false when the value is null. */
    public boolean meL(String key, Boolean value) {
        if (value == null) {
            return false;
        }
        values.put(key, value);
        return true;
    }

    /** Whether the key is stored. */
    public boolean S(String key) {
        return values.containsKey(key);
    }

    /** The int stored under the key, or the default. */
    public int mdhJU(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    /** The string stored under the key, or the default. */
    public String J(String key, String defaultValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    /** The float stored under the key, or the default. */
    public float j(String key, float defaultValue) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : defaultValue;
    }
}
