/*
 * Process-wide store from string keys to LevelPlayAdCache, safe across threads through
 * ConcurrentHashMap. All three methods ignore null or empty keys.
 */
package ads.mediation;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class IronSourceAdRegistry {
    private static final ConcurrentHashMap<String, LevelPlayAdCache> ironSourceAdsConcurrentHashMap = new ConcurrentHashMap<>();

    
    public static LevelPlayAdCache getIronSourceAds(String getkey) {
        if (TextUtils.isEmpty(getkey)) {
            return null;
        }
        return ironSourceAdsConcurrentHashMap.get(getkey);
    }

    
    public static void putIronSourceAds(String putkey, LevelPlayAdCache LevelPlayAdCache) {
        // Null values are skipped here because ConcurrentHashMap would throw on them.
        if (TextUtils.isEmpty(putkey) || LevelPlayAdCache == null) {
            return;
        }
        ironSourceAdsConcurrentHashMap.put(putkey, LevelPlayAdCache);
    }

    
    public static void removeIronSourceAds(String removekey) {
        if (TextUtils.isEmpty(removekey)) {
            return;
        }
        ironSourceAdsConcurrentHashMap.remove(removekey);
    }
}
