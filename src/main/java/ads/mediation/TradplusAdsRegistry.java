/*
 * Keeps a process-wide map from ad unit id to its TradplusAdCache, backed by a ConcurrentHashMap
 * so calls can come from different threads. A null or empty id is ignored: get returns null, and
 * put and remove do nothing.
 */
package ads.mediation;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * TradPlus 广告缓存
 *
 */
public class TradplusAdsRegistry {

    private static final ConcurrentHashMap<String, TradplusAdCache> tpAdsConcurrentHashMap = new ConcurrentHashMap<>();

    public static TradplusAdCache getTradplusAds(final String adUnitId) {
        if ( TextUtils.isEmpty(adUnitId) ) return null;
        return tpAdsConcurrentHashMap.get(adUnitId);
    }

    public static void putTradplusAds(final String adUnitId, final TradplusAdCache tpAds) {
        if ( TextUtils.isEmpty(adUnitId) || tpAds == null ) return;
        // A null cache is skipped above; a second put with the same id replaces the earlier cache.
        tpAdsConcurrentHashMap.put(adUnitId, tpAds);
    }

    public static void removeTradplusAds(final String adUnitId){
        if ( TextUtils.isEmpty(adUnitId) ) return;
        tpAdsConcurrentHashMap.remove(adUnitId);
    }
}
