/*
 * Static access to one MMKV instance with id app_cm_mapid, opened lazily by getStore and shared by
 * every read and write here.
 */
package storage;

import com.tencent.mmkv.MMKV;

public class MapIdStore {

    private static MMKV mmkvInstance;

    public static boolean putBoolean(String key, Boolean value) {
        return getStore().meL(key, value);
    }

    public static boolean containsKey(String key) {
        return getStore().S(key);
    }

    public static int getInt(String key, int defaultValue) {
        return getStore().mdhJU(key, defaultValue);
    }

    private static MMKV getStore() {
        if (mmkvInstance == null) {
            mmkvInstance = MMKV.mmkvWithID("app_cm_mapid");
        }
        return mmkvInstance;

    }

    public static String getString(String key, String defaultValue) {
        return getStore().J(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getStore().j(key, defaultValue);
    }

    /**
     * For action "pay" and data "42" this yields "pay$_42"; a null part becomes the text null
     * through string concatenation.
     */
    public static String buildKey(String action, String data) {
        return action + "$_" + data;
    }
}
