/*
 * Keeps a process-wide map from ad network name to its review adapter. registerAdapters fills the
 * map and getAdapter reads it, so a lookup made before registration finds nothing.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.adevent;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adr.review.AdnAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterRegistry {
    private static final Map<String, AdnAdapter> adapters = new ConcurrentHashMap();

    /**
     * Calling this again replaces each of the four entries with a new instance.
     */
    public static void registerAdapters() {
        Map<String, AdnAdapter> map = adapters;
        map.put("vungle", new VungleReviewer());
        map.put("line", new LineAdReporter());
        map.put("admob", new AdmobReviewer());
        map.put("applovin", new AppLovinAdReporter());
    }

    /**
     * Returns null for a null or empty name, or for a name that was never registered. The match is
     * case-sensitive.
     */
    public static AdnAdapter getAdapter(String adnName) {
        if (TextUtils.isEmpty(adnName)) {
            return null;
        }
        return adapters.get(adnName);
    }
}
