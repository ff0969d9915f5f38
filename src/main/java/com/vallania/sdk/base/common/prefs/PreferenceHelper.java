/*
 * Writes go through setValue, which dispatches on the property's valueType. Boolean, Integer,
 * Float, Long, Double and String values go to the "vallania_sdk_default" shared preferences file.
 * Any other type goes only to an in-memory map, which lasts as long as the process. A null value
 * removes the key from both. Reads come from PreferenceProperty.getValue through the
 * package-private typed getters or getPreferenceCache. Until AppContextHolder has a context,
 * writes to the file are dropped and the getters return their default.
 */
package com.vallania.sdk.base.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes preferences in the "vallania_sdk_default" file, plus an in-memory map for
 * values that SharedPreferences cannot hold.
 */
public abstract class PreferenceHelper {
    /**
     * Keyed by file name, each value being that file's in-memory map; only "vallania_sdk_default"
     * is used.
     */
    public static final ConcurrentHashMap spCache = new ConcurrentHashMap();

    /**
     * The value must be the boxed form of valueType. For example, an Integer given to a Long
     * property throws ClassCastException at the cast, which is caught and logged with nothing
     * written.
     */
    public static void setValue(PreferenceProperty property, Object value) {
        if (property == null) {
            return;
        }
        try {
            // Clearing both stores makes a later getValue fall back to the property's default.
            if (value == null) {
                Map cache = getCachedMap();
                if (cache != null) {
                    cache.remove(property.key);
                }
                SharedPreferences sp = getSharedPreferences("vallania_sdk_default");
                if(sp != null) {
                    sp.edit().remove(property.key).apply();
                }
            }
            else {
                Class valueType = property.valueType;

                if (valueType == Boolean.class) {
                    putBoolean(property.key, (boolean) value, "vallania_sdk_default");
                } else if (valueType == Integer.class) {
                    putInt(property.key, (int)value, "vallania_sdk_default");
                } else if (valueType == Float.class) {
                    putFloat(property.key, (float) value, "vallania_sdk_default");
                } else if (valueType == Long.class) {
                    putLong(property.key, (long) value, "vallania_sdk_default");
                } else if (valueType == Double.class) {
                    putDouble(property.key, (double) value, "vallania_sdk_default");
                } else if (valueType == String.class) {
                    putString(property.key, (String) value, "vallania_sdk_default");
                } else {
                    Map cache = getCachedMap();
                    if (cache != null) {
                        cache.put(property.key, value);
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [PreferencePropertyCache] setValue Failed: ", e));
        }
    }

    // 内部方法
    static Object getPreferenceCache(String key, Object defaultValue, String filename) {
        Object result = null;
        Map map = getCachedMap();
        if(map == null) {
            return defaultValue;
        }
        try {
            // ConcurrentHashMap holds no null values, so containsKey then get either finds a real
            // value or falls back to the default.
            if(map.containsKey(key)) {
                result = map.get(key);
            } else {
                result = defaultValue;
            }
        } catch(Exception e) {
            // Dropping the entry after a failed read makes later reads return the default.
            result = defaultValue;
            map.remove(key);
        }
        return result;
    }

    /**
     * Unlike getDouble, the typed getters let a ClassCastException from a value stored under
     * another type reach the caller. PreferenceProperty.getValue catches it and returns null.
     */
    static String getString(String key, String defaultValue, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            return sp.getString(key, defaultValue);
        }
        return defaultValue;
    }

    static int getInt(String key, int defaultValue, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            return sp.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    static long getLong(String key, long defaultValue, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            return sp.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    static float getFloat(String key, float defaultValue, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            return sp.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    static double getDouble(String key, double defaultValue, String filename) {
        try {
            SharedPreferences sp = getSharedPreferences(filename);
            // Doubles are kept as strings, so the default is stringified and parsed back. For
            // example, putDouble(2.5) stores "2.5", which reads back as 2.5, and an unparsable or
            // wrongly typed entry yields the default.
            return sp != null ? Double.parseDouble(sp.getString(key, String.valueOf(defaultValue))) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    static boolean getBoolean(String key, boolean defaultValue, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            return sp.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    private static void putString(String key, String value, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            sp.edit().putString(key, value).apply();
        }
    }

    private static void putInt(String key, int value, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    private static void putLong(String key, long value, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    private static void putFloat(String key, float value, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            sp.edit().putFloat(key, value).apply();
        }
    }

    private static void putDouble(String key, double value, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if (sp != null) {
            sp.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    private static void putBoolean(String key, boolean value, String filename) {
        SharedPreferences sp = getSharedPreferences(filename);
        if(sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Returns null while the application context is unset; every caller checks for it.
     */
    public static SharedPreferences getSharedPreferences(String spName) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return null;
        } else {
            return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
    }

    public static Map getCachedMap() {
        try {
            Map cache = (Map) PreferenceHelper.spCache.get("vallania_sdk_default");
            if(cache == null) {
                // The second lookup inside the lock stops two threads from each installing a map,
                // which would lose writes made to the losing map.
                synchronized (PreferenceHelper.spCache) {
                    cache = (Map) PreferenceHelper.spCache.get("vallania_sdk_default");
                    if(cache == null) {
                        cache = new ConcurrentHashMap();
                        PreferenceHelper.spCache.put("vallania_sdk_default", cache);
                    }
                }
            }
            return cache;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [PreferencePropertyCache] getCachedMapWithSpName Failed: ", e));
            return null;
        }
    }
}
