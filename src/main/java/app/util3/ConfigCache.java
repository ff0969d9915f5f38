/*
 * Holds one shared instance, created with double-checked locking on the volatile field, and lazily
 * keeps the GaidHelper.getGaid() result. An empty or null result is not kept, so the next getValue
 * call fetches it again.
 */
package app.util3;

import android.text.TextUtils;

import app.route.GaidHelper;

public class ConfigCache {
    private static volatile ConfigCache instance;

    private String cachedValue;

    private ConfigCache() {
    }

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public String getValue() {
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = GaidHelper.getGaid();
        }
        return cachedValue;
    }
}
