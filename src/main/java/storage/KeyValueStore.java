/*
 * Abstract key-value storage contract covering clear, contains, typed get and put for primitives,
 * strings and string sets, removal, key listing and Parcelable values.
 */
package storage;

import android.os.Parcelable;

import java.util.Set;

/**
 * Key-Value 存储抽象接口。
 */
public interface KeyValueStore {

    void clear();

    boolean contains(String key);

    /**
     * Typed getters take a caller default; the Value getters further down take only a key, so
     * their result for a missing key is left to the implementation.
     */
    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putStringSet(String key, Set<String> value);

    /**
     * remove drops one key while clear drops all; neither returns whether anything was present.
     */
    void remove(String key);

    /**
     * 获取所有键。
     */
    String[] getAllKeys();

    /**
     * 获取浮点数值。
     */
    float getFloatValue(String key);

    /**
     * 获取整数值。
     */
    int getIntValue(String key);

    /**
     * 获取 Long 值。
     */
    long getLongValue(String key);

    /**
     * 获取字符串值。
     */
    String getStringValue(String key);

    <T extends Parcelable> T getParcelable(String key, Class<T> clazz);

    /**
     * 存储 Parcelable 对象。
     */
    void putParcelable(String key, Parcelable value);
}
