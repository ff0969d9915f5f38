/*
 * Merges two SharedPreferences files behind one process-wide singleton. Each getter checks the
 * game file first, then the Cocos2dx file, then an encoded value that PrefsCipher reads from the
 * Cocos2dx file, and finally the caller's default. Each put method writes the same key to both
 * files, so a value written here is later found in the game file and never reaches the fallback
 * steps.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PrefsCipher;

public class DualPreferences {
    private static volatile DualPreferences instance;
    private SharedPreferences cocosPrefs;
    private SharedPreferences gamePrefs;

    /**
     * The application context is used so the singleton does not keep an Activity alive; mode 0 is
     * private mode.
     */
    private DualPreferences(Context context) {
        this.cocosPrefs = context.getApplicationContext().getSharedPreferences("Cocos2dxPrefsFile", 0);
        this.gamePrefs = context.getApplicationContext().getSharedPreferences("GameUserPrefsFile", 0);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * contexts passed later are ignored.
     */
    public static DualPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (DualPreferences.class) {
                if (instance == null) {
                    instance = new DualPreferences(context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (gamePrefs.contains(key)) return gamePrefs.getBoolean(key, false);
        if (cocosPrefs.contains(key)) return cocosPrefs.getBoolean(key, defaultValue);

        // Neither file holds the key: fall back to the encoded Cocos2dx value
        String raw = PrefsCipher.getRawValue("Cocos2dxPrefsFile", key);
        if (PrefsCipher.isValid(raw)){
            return PrefsCipher.decodeBoolean(raw,defaultValue);
        }

        return defaultValue;
    }
    public int getInt(String key, int defaultValue) {
        if (gamePrefs.contains(key)) return gamePrefs.getInt(key, defaultValue);
        if (cocosPrefs.contains(key)) return cocosPrefs.getInt(key, defaultValue);

        String raw = PrefsCipher.getRawValue("Cocos2dxPrefsFile", key);
        if (PrefsCipher.isValid(raw)){
            return PrefsCipher.decodeInt(raw,defaultValue);
        }

        return defaultValue;
    }
    /**
     * apply updates memory at once and writes to disk in the background; the two files are
     * separate edits, so they are not updated together atomically.
     */
    public void putBoolean2(String key, boolean  value) {
        gamePrefs.edit().putBoolean(key, value).apply();
        cocosPrefs.edit().putBoolean(key, value).apply();
    } 

    public void putInt2(String key, int value) {
        gamePrefs.edit().putInt(key, value).apply();
        cocosPrefs.edit().putInt(key, value).apply();
    }
    public String getString(String key, String defaultValue) {
        if (gamePrefs.contains(key)) return gamePrefs.getString(key, null);
        if (cocosPrefs.contains(key)) return cocosPrefs.getString(key, null);
        String raw = PrefsCipher.getRawValue("Cocos2dxPrefsFile", key);
        if (PrefsCipher.isValid(raw)) {
            return PrefsCipher.decodeString(raw, defaultValue);
        }
        return defaultValue;
    }
    public void putString2(String key, String value) {
        gamePrefs.edit().putString(key, value).apply();
        cocosPrefs.edit().putString(key, value).apply();
    }
}
