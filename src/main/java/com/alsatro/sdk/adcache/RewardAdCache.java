/*
 * Serves reward video template ads for a code ID from a pool that is static and so shared by every
 * instance, falling back to a fresh load on a miss. A pooled entry is usable only after its
 * preload has also been rendered. On a hit, the caller gets load success at once and render
 * success 100 ms later on the main thread; the entry is then removed and a preload started. Loads
 * run as RewardLoadTask jobs on the platform executor. RewardLoadCallback reports through
 * reportLoadFailure, reportRenderFailure and schedulePreload.
 */
package com.alsatro.sdk.adcache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.adimpl.RewardVideoAd;
import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.ad.CachedAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.manager.AdChainManager;
import com.alsatro.sdk.util.AdsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RewardAdCache extends AdChainManager {
    public static final String logTag = "激励视频->";
    public static final List<CachedAd> cachePool = Collections.synchronizedList(new ArrayList<CachedAd>());
    /**
     * Holds the last entry created by a preloading callback. That callback keeps its own
     * reference, which it uses to set the rendered flag.
     */
    public CachedAd cachedAd;
    public RewardVideoAd rewardLoader;

    public static List getCachePool() {
        return cachePool;
    }

    /**
     * 统一处理激励视频渲染失败
     */
    public final void reportRenderFailure(boolean preload, BXRewardAdListener listener, String msg) {
        if (preload) {
            AdsLogger.error(logTag + "缓存广告渲染失败: " + msg);
        } else {
            if (metrics != null) {
                metrics.onLoadFail("render", -6001, logTag + "渲染失败->" + msg);
            }
            if (listener != null) {
                listener.onRenderFail(-6001, logTag + "渲染失败->" + msg);
            }
        }
    }

    public void loadRewardAd(final Context context, final BXAdConfig config, final BXRewardAdListener listener) {
        try {
            applyConfig("REWARD_VIDEO", config);
            // 记录：发起请求准备
            if (metrics != null) metrics.onLoadStart();
            if (config == null || listener == null) {
                reportLoadFailure(false, listener, "config或callback为空,广告请求取消");
                return;
            }
            // The unlocked size check only skips taking the lock when the pool is empty. Matching
            // is repeated under the lock.
            if (cachePool.size() > 0) {
                AdsLogger.info(logTag + "缓存池目前存在 " + cachePool.size() + " 条广告 : " + this.cachePool);
                synchronized (cachePool) {
                    String codeId = config.getCodeId();
                    for (CachedAd cachedAd : cachePool) {
                        // An entry must match the code ID, be rendered and be template-ready. The
                        // rendered flag is set by the preload's render callback. Preloads that
                        // have not yet rendered are skipped, and the request falls through to a
                        // fresh load.
                        if (null != cachedAd && cachedAd.getAdSlotId().equals(codeId) && cachedAd.isRendered() && cachedAd.isTemplateReady()) {
                            BXTemplateAd ad = cachedAd.getTemplateAd();
                            if (null != ad) {
                                AdsLogger.debug(logTag + "缓存池存在广告位Id: " + codeId);
                                // Rebinding the cached loader and the cache-hit metric happen only
                                // when this instance has a tracker. The ad is delivered either
                                // way.
                                if (null != tracker) {
                                    // 【AdChain: bind】缓存命中时绑定当前AdChain
                                    BaseAd cachedLoader = cachedAd.getTrace();
                                    if (cachedLoader instanceof RewardVideoAd) {
                                        ((RewardVideoAd) cachedLoader).setReporters(metrics, networkMetrics, tracker);
                                    }
                                    if (metrics != null) metrics.onCacheLoadSuccess();
                                }
                                listener.onLoadSuccess(ad);
                                // 延迟派发渲染成功
                                PlatformSdk.MainThreadHolder.getHandler().postDelayed(() -> {
                                    if (listener != null) {
                                        listener.onRenderSuccess(ad);
                                    }
                                }, 100);

                                // 从缓存池移除后调度预加载
                                cachePool.remove(cachedAd);
                                // With isVideo set to false, the refill preload is submitted
                                // straight away rather than delayed.
                                schedulePreload(context, config, false);
                                return;
                            }
                        }
                    }
                }
            }
            AdsLogger.info(logTag + "缓存池没有该广告位,重新请求广告");
            fetchAd(context, config, listener, false);
        } catch (Throwable e) {
            reportLoadFailure(false, listener, "请求异常: " + e);
        }
    }

    private void preloadNow(final Context context, final BXAdConfig config) {
        AdsLogger.error("===========" + logTag + "开始请求缓存广告===========");
        fetchAd(context, config, null, true);
    }


    public final void fetchAd(final Context context, final BXAdConfig conf, final BXRewardAdListener listener, final boolean preload) {
        try {
            PlatformSdk.getExecutor().submit(new RewardLoadTask(this,context,conf,preload,listener));
        } catch (Throwable e) {
            reportLoadFailure(preload, listener, "广告load异常: " + e);
        }
    }


    /**
     * Delays the preload by AdConstants.preloadDelaySeconds only when isVideo is true and the
     * shared scheduler exists. Otherwise preloadNow runs on the calling thread, where it only
     * submits a task. Errors here are logged and never passed to a listener.
     */
    public final void schedulePreload(final Context context, final BXAdConfig config, final boolean isVideo) {
        try {
            Runnable preloadTask = () -> preloadNow(context, config);
            if (isVideo && AdChainManager.executor != null) {
                AdChainManager.executor.schedule(preloadTask, AdConstants.preloadDelaySeconds, TimeUnit.SECONDS);
            } else {
                preloadTask.run();
            }
        } catch (Throwable t) {
            ErrorLogger.logError(logTag + "请求缓存广告触发异常: ", t);
        }
    }


    /**
     * Mirrors reportRenderFailure for the load stage: preloads are only logged, while direct loads
     * report -6001 to metrics and the listener.
     */
    public final void reportLoadFailure(boolean preload, BXRewardAdListener listener, String msg) {
        if (preload) {
            AdsLogger.error(logTag + "缓存广告请求失败: " + msg);
        } else {
            if (metrics != null) {
                metrics.onLoadFail("load", -6001, logTag + msg);
            }
            if (listener != null) {
                listener.onLoadFailed(-6001, logTag + msg);
            }
        }
    }

}
