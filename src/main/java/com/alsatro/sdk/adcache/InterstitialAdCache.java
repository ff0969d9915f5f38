/*
 * Serves interstitial ads in two stages, load and then render, preferring a pool entry that is
 * both template-ready and already rendered, and otherwise submitting an InterstitialLoadTask to
 * the platform executor. For a cache hit, the caller gets onLoadSuccess at once and
 * onRenderSuccess posted to the main thread a little later, and then a pool refill is started. For
 * a caller-facing load, a refill is scheduled when render succeeds, or right away if load returns
 * no ad. A pool load marks its own entry rendered once render succeeds, and until then the entry
 * can't be served. Failures go to metrics and the caller with code -6001, or are only logged for
 * pool loads.
 */
package com.alsatro.sdk.adcache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.ad.CachedAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.manager.AdChainManager;
import com.alsatro.sdk.adimpl.InterstitialAd;
import com.alsatro.sdk.util.AdsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InterstitialAdCache extends AdChainManager {
    public InterstitialAd interstitialAd;

    /**
     * Static pool shared by every InterstitialAdCache instance; iteration must hold the list's
     * lock.
     */
    public static final List<CachedAd> cacheList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds the most recently cached entry. Each cache load marks its own entry rendered in
     * onRenderSuccess.
     */
    public CachedAd cachedAd;

    public static final String LOG_PREFIX = "插屏->";

    public InterstitialAdCache() {
        super();
    }

    public void loadAd(Context activity, BXAdConfig config, BXInteractionAdListener listener) {
        try {
            applyConfig("INTERSTITIAL", config);
            // Counted before validation, so a cancelled request is recorded as started and then
            // failed.
            if (metrics != null) metrics.onLoadStart();
            if (config == null || listener == null) {
                reportFailure(false, listener, "config或callback为空,广告请求取消");
                return;
            }
            List<CachedAd> cache = cacheList;
            // The unlocked size check only skips the scan; the scan itself holds the lock.
            if (cache.size() > 0) {
                AdsLogger.info(LOG_PREFIX + "缓存池目前存在 " + cache.size() + " 条广告 : " + cache);
                synchronized (cache) {
                    String adCodeId = config.getCodeId();
                    for (CachedAd cachedAd : cache) {
                        // Entries still waiting for render are skipped, so a loaded but unrendered
                        // pool ad leads to a fresh request.
                        if (cachedAd != null && cachedAd.getAdSlotId().equals(adCodeId) && cachedAd.isTemplateReady() && cachedAd.isRendered()) {
                            BXTemplateAd ad = cachedAd.getTemplateAd();
                            if (ad != null) {
                                AdsLogger.debug(LOG_PREFIX + "缓存池存在广告位Id: " + adCodeId);
                                // The trace is the InterstitialAd that produced the entry, and it
                                // is re-pointed to this loader's reporters before use.
                                BaseAd cacheInterstitialAd = cachedAd.getTrace();
                                if (cacheInterstitialAd instanceof InterstitialAd) {
                                    ((InterstitialAd) cacheInterstitialAd).setReporters(metrics, networkMetrics, tracker);
                                }
                                if (metrics != null) metrics.onCacheLoadSuccess();
                                listener.onLoadSuccess(ad);
                                // Render success is replayed on the main thread after delayMillis
                                // (100 ms), so a cache hit reaches the caller in the same
                                // load-then-render order as a live load.
                                PlatformSdk.MainThreadHolder.getHandler().postDelayed(() -> {
                                    if (listener != null) {
                                        listener.onRenderSuccess(ad);
                                    }
                                }, AdConstants.delayMillis);
                                // Removal is followed directly by return, so the for-each iterator
                                // is not advanced after the change.
                                cache.remove(cachedAd);
                                // A refill starts right away on a cache hit; the inline run only
                                // submits a task.
                                scheduleLoad(activity, config, false);
                                return;
                            }
                        }
                    }
                }
            }
            AdsLogger.info(LOG_PREFIX + "缓存池没有该广告位,重新请求广告");
            // Reached when no entry matches the code id and is ready, rendered and non-null.
            submitLoad(activity, config, listener, false);
        } catch (Throwable e) {
            reportFailure(false, listener, "请求异常: " + e);
        }
    }

    private void requestCachedAd(Context activity, BXAdConfig config) {
        AdsLogger.error("===========" + LOG_PREFIX + "开始请求缓存广告===========");
        submitLoad(activity, config, null, true);
    }

    public final void submitLoad(Context activity, BXAdConfig config, BXInteractionAdListener listener, boolean isCache) {
        try {
            // A rejected or failing submit is reported according to isCache.
            PlatformSdk.getExecutor().submit(
                    new InterstitialLoadTask(this, activity, config, isCache, listener));
        } catch (Throwable e) {
            reportFailure(isCache, listener, "广告load异常: " + e);
        }
    }

    public final void scheduleLoad(Context activity, BXAdConfig config, boolean isVideo) {
        try {
            Runnable task = () -> requestCachedAd(activity, config);
            // Example: a video ad (isVideo true) with the executor present waits
            // preloadDelaySeconds, 30 s by default; all other cases run the refill request inline.
            if (isVideo && executor != null) {
                executor.schedule(task, AdConstants.preloadDelaySeconds, TimeUnit.SECONDS);
            } else {
                task.run();
            }
        } catch (Throwable e) {
            ErrorLogger.logError(LOG_PREFIX + "请求缓存广告触发异常: ", e);
        }
    }

    /**
     * 报告失败
     */
    public final void reportFailure(boolean isCache, BXInteractionAdListener listener, String msg) {
        // Failures of pool loads are only logged. Caller-facing ones go to metrics as stage load
        // and to onLoadFailed, both with code -6001.
        if (isCache) {
            AdsLogger.error(LOG_PREFIX + "缓存广告请求失败: " + msg);
        } else {
            if (metrics != null) metrics.onLoadFail("load", -6001, LOG_PREFIX + msg);
            if (listener != null) listener.onLoadFailed(-6001, LOG_PREFIX + msg);
        }
    }

    /**
     * 报告渲染失败
     */
    public final void reportRenderFailure(boolean isCache, BXInteractionAdListener listener, String msg) {
        // Same routing as reportFailure, but metrics get stage render, the message is marked as a
        // render failure, and the caller gets onRenderFailed.
        if (isCache) {
            AdsLogger.error(LOG_PREFIX + "缓存广告渲染失败: " + msg);
        } else {
            if (metrics != null) metrics.onLoadFail("render", -6001, LOG_PREFIX + "渲染失败->" + msg);
            if (listener != null)
                listener.onRenderFailed(-6001, LOG_PREFIX + "渲染失败->" + msg);
        }
    }

    /**
     * Keeps one request's parameters, the InterstitialAd it creates and the CachedAd it stores, so
     * onRenderSuccess can mark that exact entry.
     */
    private static class InterstitialLoadTask implements Runnable {
        InterstitialAdCache loader;
        Context activity;
        BXAdConfig config;
        BXInteractionAdListener listener;
        private final boolean isCache;
        InterstitialAd interstitialAd;
        CachedAd cachedAd;

        InterstitialLoadTask(InterstitialAdCache baseAdLoader, Context activity, BXAdConfig config, boolean isCache, BXInteractionAdListener listener) {
            this.loader = baseAdLoader;
            this.activity = activity;
            this.config = config;
            this.isCache = isCache;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Each task keeps its own ad object; the shared interstitialAd field only records the
            // latest one.
            interstitialAd = new InterstitialAd(activity, config);
            loader.interstitialAd = interstitialAd;
            interstitialAd.setAdInfo(loader.tracker);
            // The cache flag is not passed to loadInteraction; only the listener uses isCache to
            // decide where each result goes.
            interstitialAd.loadInteraction(new InterstitialLoadListener(InterstitialLoadTask.this));
        }

        private static class InterstitialLoadListener implements BXInteractionAdListener {
            InterstitialLoadTask loadTask;

            InterstitialLoadListener(InterstitialLoadTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void onLoadSuccess(BXTemplateAd ad) {
                try {
                    if (loadTask.isCache) {
                        // The new entry starts unrendered, so loadAd can't hand it out until this
                        // task's onRenderSuccess sets the flag.
                        loadTask.cachedAd = new CachedAd(ad, loadTask.config.getCodeId(), loadTask.interstitialAd);
                        loadTask.loader.cachedAd = loadTask.cachedAd;
                        loadTask.loader.addCachedAd(loadTask.cachedAd, cacheList, "插屏缓存广告");
                    } else {
                        if (loadTask.listener != null && ad != null) {
                            if (loadTask.loader.metrics != null)
                                loadTask.loader.metrics.onLoadSuccess();
                            // No refill is scheduled here for a caller-facing load; that waits for
                            // onRenderSuccess.
                            loadTask.listener.onLoadSuccess(ad);
                        } else {
                            // A missing ad or listener fails the load and starts a refill
                            // immediately.
                            loadTask.loader.reportFailure(false, loadTask.listener, "未请求到有效广告");
                            loadTask.loader.scheduleLoad(loadTask.activity, loadTask.config, false);
                        }
                    }
                } catch (Throwable e) {
                    loadTask.loader.reportFailure(loadTask.isCache, loadTask.listener, "请求完成后,处理出现异常:" + e);
                }
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMessage) {
                // The network's error code is replaced by -6001 in reportFailure.
                loadTask.loader.reportFailure(loadTask.isCache, loadTask.listener, errorMessage);

            }

            @Override
            public void onRenderSuccess(BXTemplateAd ad) {
                try {
                    // In pool mode, render success only flips the flag on this task's entry; no
                    // caller is told.
                    if (loadTask.isCache) {
                        // Marks the entry stored by this cache load.
                        if (loadTask.cachedAd != null) {
                            loadTask.cachedAd.setRendered(true);
                        }
                    } else {
                        if (loadTask.listener != null && ad != null) {
                            loadTask.listener.onRenderSuccess(ad);
                            // Type 4 counts as video, which delays the refill by
                            // preloadDelaySeconds; any other type refills at once.
                            boolean isVideoAd = ad.getMaterialType() == 4;
                            loadTask.loader.scheduleLoad(loadTask.activity, loadTask.config, isVideoAd);
                        } else {
                            // A null ad or listener at render time is reported as a render
                            // failure, followed by an immediate refill.
                            loadTask.loader.reportRenderFailure(false, loadTask.listener, "广告渲染对象为空");
                            loadTask.loader.scheduleLoad(loadTask.activity, loadTask.config, false);
                        }
                    }
                } catch (Throwable e) {
                    loadTask.loader.reportRenderFailure(loadTask.isCache, loadTask.listener, "渲染出现异常:" + e);
                }
            }

            @Override
            public void onRenderFailed(int errorCode, String errorMessage) {
                // Only reports the failure. Unlike the success path, this schedules no refill.
                loadTask.loader.reportRenderFailure(loadTask.isCache, loadTask.listener, errorMessage);

            }

        }
    }
}
