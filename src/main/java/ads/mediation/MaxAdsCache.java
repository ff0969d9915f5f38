package ads.mediation;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide loader cache keyed by placement id; empty ids and null loaders are ignored, and a
 * new put replaces the old one.
 */
public class MaxAdsCache {

    // maxAds object cache
    private final static ConcurrentHashMap<String, TimeoutAdLoader> maxAdsConcurrentHashMap = new ConcurrentHashMap<>();

    public static TimeoutAdLoader getMaxAds(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        return maxAdsConcurrentHashMap.get(placementId);
    }

    public static void putMaxAds(String placementId, TimeoutAdLoader maxAds) {
        if (TextUtils.isEmpty(placementId) || maxAds == null) {
            return;
        }
        maxAdsConcurrentHashMap.put(placementId, maxAds);

    }

    public static void removeMaxAds(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        maxAdsConcurrentHashMap.remove(placementId);
    }

}
