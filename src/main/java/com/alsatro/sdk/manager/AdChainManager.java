/*
 * Builds one ad chain's metrics wiring and keeps cached ads ordered for selection. The constructor
 * asks MetricsManager for a tracker named "ad_chain_main". Only when one comes back does it create
 * the load/show/click callback and the network-request callback and bind both to that same
 * tracker, so they share its start times and ad properties. When no tracker is returned, both
 * callbacks stay null and applyConfig does nothing, so callers must check them before use.
 */
package com.alsatro.sdk.manager;

import com.alsatro.sdk.callback.AdDisplayCallback;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.metrics3.MetricsManager;
import com.alsatro.sdk.metrics4.AdChainMetricsImpl;
import com.alsatro.sdk.metrics4.NetworkMetricsImpl;
import com.alsatro.sdk.tracking.AdChainTracker;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.ad.CachedAd;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AdChainManager {

    public AdChainTracker tracker;
    public AdEventCallback metrics;
    public AdDisplayCallback networkMetrics;

    /**
     * Static, so one pool of six scheduler threads is shared by every instance of this class.
     */
    public static ScheduledExecutorService executor = Executors.newScheduledThreadPool(6);

    public AdChainManager() {
        tracker = MetricsManager.getInstance().createMetricsChain("ad_chain_main");
        if (tracker != null) {
            metrics = new AdChainMetricsImpl(PlatformSdk.getConfigManager().getContext());
            metrics.setAdInfo(tracker);
            networkMetrics = new NetworkMetricsImpl(PlatformSdk.getConfigManager().getContext());
            networkMetrics.bindAdInfo(tracker);
        } else {
            metrics = null;
            networkMetrics = null;
        }
    }

    /**
     * Appends, then re-sorts the whole caller-owned list in place; with a null ad or null list
     * nothing changes and only an error is logged. Example: bid prices 2.0 and 3.0 sort as 3.0,
     * 2.0, and two ads both at 3.0 with valid times 200 and 100 sort as 100, then 200.
     */
    public void addCachedAd(CachedAd cachedAd, List<CachedAd> cachedAdList, String simpleName) {
        if (cachedAd != null && cachedAdList != null) {
            cachedAdList.add(cachedAd);
            // 按价格降序排列，价格相同时按时间先后排列
            Collections.sort(cachedAdList, (a, b) -> {
                int cmp = Double.compare(b.getBidPrice(), a.getBidPrice());
                return cmp == 0 ? Long.compare(a.getAdValidTime(), b.getAdValidTime()) : cmp;
            });
        } else {
            AdsLogger.error(simpleName + "未请求到有效的缓存广告");
        }
    }

    public void applyConfig(String adType, BXAdConfig config) {
        if (tracker == null) return;
        try {
            // A null config still updates the tracker, with an empty code id and the "bluex"
            // source, which also clears any earlier tag id.
            String codeId = config != null ? config.getCodeId() : "";
            String adapterSource = config != null ? config.getSdkName() : "bluex";
            tracker.setAdProperties(adType, codeId, adapterSource);

        } catch (Exception e) {
            AdsLogger.error("链路属性设置失败: " + e.getMessage());
        }
    }
}
