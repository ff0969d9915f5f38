/*
 * Serves native feed ads for a code ID from a pool that is static and so shared by every instance.
 * When no ready entry matches, it falls back to a fresh load. On a cache hit it hands the ad to
 * the caller, rebinds the cached loader to this instance's reporters, removes the entry and starts
 * a background preload to refill the pool. Loads run as NativeLoadTask jobs on the platform
 * executor, and their NativeLoadCallback reports back through reportFailure and preloadAd.
 * Preloads carry no listener, so their failures are only logged.
 */
package com.alsatro.sdk.adcache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.adimpl.NativeFeedAd;
import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.ad.CachedAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.manager.AdChainManager;
import com.alsatro.sdk.util.AdsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdCache extends AdChainManager {
    public static final String logTag = "自渲染信息流->";
    /**
     * Static, so an entry cached by one instance can be served by any other. Iterating it requires
     * holding the list's own lock, as loadNativeAd does.
     */
    public static final List<CachedAd> cachePool = Collections.synchronizedList(new ArrayList<CachedAd>());
    public NativeFeedAd loader;

    public static List getCachePool() {
        return cachePool;
    }

    public void loadNativeAd(final Context context, final BXAdConfig config, final BXNativeAdListener listener) {
        try {
            applyConfig("NATIVE", config);
            // 记录：发起请求准备
            if (metrics != null) metrics.onLoadStart();

            // The load-start metric above is recorded even when the request is rejected here. With
            // a null listener the failure reaches metrics only.
            if (config == null || listener == null) {
                reportFailure(false, listener, "config或callback为空,广告请求取消");
                return;
            }

            // The unlocked size check only skips taking the lock when the pool is empty. The
            // actual matching runs again under the lock.
            if (cachePool.size() > 0) {
                AdsLogger.info(logTag + "缓存池目前存在 " + cachePool.size() + " 条广告 : " + this.cachePool);
                synchronized (cachePool) {
                    String codeId = config.getCodeId();
                    for (CachedAd cachedAd : cachePool) {
                        // An entry matches only when its slot ID equals the requested code ID and
                        // it reports native-ready. Entries for other slots are left in place.
                        if (null != cachedAd && cachedAd.getAdSlotId().equals(codeId) && cachedAd.isNativeReady()) {
                            BXNativeAd ad = cachedAd.getNativeAd();
                            if (null != ad) {
                                AdsLogger.debug(logTag + "缓存池存在广告位Id: " + codeId);

                                // 【AdChain: bind】缓存命中时绑定当前AdChain
                                BaseAd cachedLoader = cachedAd.getTrace();
                                if (cachedLoader instanceof NativeFeedAd) {
                                    ((NativeFeedAd) cachedLoader).setReporters(metrics, networkMetrics, tracker);
                                }
                                if (metrics != null) metrics.onCacheLoadSuccess();

                                listener.onSuccess(ad);
                                // Removing the entry inside the for-each works only because the
                                // method returns right after, so the iterator is never advanced
                                // again.
                                cachePool.remove(cachedAd);
                                // Refills the pool for the same slot. This call only submits a
                                // task, so the cache hit still returns at once.
                                preloadAd(context, config);
                                return;
                            }
                        }
                    }
                }
            }
            AdsLogger.info(logTag + "缓存池没有该广告位,重新请求广告");
            fetchAd(context, config, listener, false);
        } catch (Throwable e) {
            reportFailure(false, listener, "请求异常: " + e);
        }
    }


    public final void preloadAd(final Context context, final BXAdConfig config) {
        AdsLogger.error("===========" + logTag + "开始请求缓存广告===========");
        // A null listener with preload set to true makes the callback store the result in the pool
        // instead of delivering it.
        fetchAd(context, config, null, true);
    }

    public final void fetchAd(final Context context, final BXAdConfig conf, final BXNativeAdListener listener, final boolean preload) {
        try {
            PlatformSdk.getExecutor().submit(new NativeLoadTask(this,context,conf,preload,listener));
        } catch (Throwable e) {
            reportFailure(preload, listener, "广告load异常: " + e);
        }
    }

    /**
     * Preload failures are only logged. Direct requests report code -6001, with the log tag
     * prefixed, to both metrics and the listener.
     */
    public final void reportFailure(boolean preload, BXNativeAdListener listener, String msg) {
        if (preload) {
            AdsLogger.error(logTag + "缓存广告请求失败: " + msg);
        } else {
            // 非预加载：AdChain异常 + 外部通知
            if (metrics != null) {
                metrics.onLoadFail("load", -6001, logTag + msg);
            }
            if (listener != null)
                listener.onFailed(-6001, logTag + msg);
        }
    }

}
