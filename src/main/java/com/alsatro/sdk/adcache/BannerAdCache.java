/*
 * Serves banner ads to a caller, preferring a ready entry from a static pool keyed by slot code
 * id, and otherwise submitting a BannerLoadTask to the platform executor. After an ad reaches the
 * caller, the class starts another background load with isCache set to true, and that result is
 * put in the pool instead of being delivered. BannerLoadTask creates a BannerAd, and its listener
 * either adds the result to the pool or forwards it to the caller and then schedules the next
 * refill. Failures of caller-facing loads go to metrics and to the listener with code -6001, while
 * failures of pool loads are only logged.
 */
package com.alsatro.sdk.adcache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.ad.CachedAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.manager.AdChainManager;
import com.alsatro.sdk.adimpl.BannerAd;
import com.alsatro.sdk.util.AdsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerAdCache extends AdChainManager {

    public BannerAd bannerAd;

    public static final String LOG_PREFIX = "Banner->";

    /**
     * Static, so every BannerAdCache instance reads and fills the same pool. The synchronized
     * wrapper makes single calls atomic, but iteration must hold the list's lock, as loadAd does.
     */
    public static final List<CachedAd> cacheList = Collections.synchronizedList(new ArrayList<>());

    public BannerAdCache() {
        super();
    }

    public void loadAd(Context activity, BXAdConfig config, BXBannerAdListener listener) {
        try {
            applyConfig("BANNER", config);
            // The load start is counted before the null check, so a request cancelled just below
            // still shows up in metrics as started and then failed.
            if (metrics != null) metrics.onLoadStart();
            // With a null listener the failure reaches only metrics, because reportFailure skips a
            // null listener.
            if (config == null || listener == null) {
                reportFailure(false, listener, "config或callback为空,广告请求取消");
                return;
            }
            List<CachedAd> cache = cacheList;
            // The size check runs without the lock and only skips the locked scan when the pool is
            // empty; the scan below still takes the lock before iterating.
            if (cache.size() > 0) {
                AdsLogger.info(LOG_PREFIX + "缓存池目前存在 " + cache.size() + " 条广告 : " + cache);
                synchronized (cache) {
                    String adCodeId = config.getCodeId();
                    for (CachedAd cachedAd : cache) {
                        // Takes the first entry whose code id matches and that isTemplateReady();
                        // expired entries are left in the list.
                        if (cachedAd != null && cachedAd.getAdSlotId().equals(adCodeId) && cachedAd.isTemplateReady()) {
                            BXTemplateAd ad = cachedAd.getTemplateAd();
                            if (ad != null) {
                                AdsLogger.debug(LOG_PREFIX + "缓存池存在广告位Id: " + adCodeId);
                                // getTrace returns the BaseAd that produced the entry, and a
                                // BannerAd found there is re-pointed to this loader's metrics,
                                // networkMetrics and tracker.
                                BaseAd cacheBannerAd = cachedAd.getTrace();
                                if (cacheBannerAd instanceof BannerAd) {
                                    ((BannerAd) cacheBannerAd).setReporters(metrics, networkMetrics, tracker);
                                }
                                if (metrics != null) metrics.onCacheLoadSuccess();
                                listener.onSuccess(ad);
                                // Removing during the for-each is followed at once by return, so
                                // the iterator is never advanced again after the list changes.
                                cache.remove(cachedAd);
                                // Passing false runs requestCachedAd inline. That only submits a
                                // pool load to the executor, so the caller's thread does not wait
                                // for the refill.
                                scheduleLoad(activity, config, false);
                                return;
                            }
                        }
                    }
                }
            }
            AdsLogger.info(LOG_PREFIX + "缓存池没有该广告位,重新请求广告");
            // This is reached when the pool is empty or has no entry that matches, is ready and
            // holds a non-null ad; a fresh caller-facing load is then submitted.
            submitLoad(activity, config, listener, false);
        } catch (Throwable e) {
            reportFailure(false, listener, "请求异常: " + e);
        }
    }

    private void requestCachedAd(Context activity, BXAdConfig config) {
        AdsLogger.error("===========" + LOG_PREFIX + "开始请求缓存广告===========");
        submitLoad(activity, config, null, true);
    }

    /**
     * If the executor rejects or throws on submit, the error is routed by isCache: it is logged
     * for a pool load, or reported to the caller.
     */
    public final void submitLoad(Context activity, BXAdConfig config, BXBannerAdListener listener, boolean isCache) {
        try {
            PlatformSdk.getExecutor().submit(
                    new BannerLoadTask(this, activity, config, isCache, listener));
        } catch (Throwable e) {
            reportFailure(isCache, listener, "广告load异常: " + e);
        }
    }

    /**
     * The refill is delayed only when both isVideo is true and the inherited executor exists. For
     * example, with isVideo true and preloadDelaySeconds at 30, the refill runs 30 s later; with
     * isVideo false it runs immediately.
     */
    public final void scheduleLoad(Context activity, BXAdConfig config, boolean isVideo) {
        try {
            Runnable task = () -> requestCachedAd(activity, config);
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
     * Pool loads have no caller, so their failures are only logged. Caller-facing failures always
     * use code -6001 and the prefixed message, whatever the original error code was.
     */
    public final void reportFailure(boolean isCache, BXBannerAdListener listener, String msg) {
        if (isCache) {
            AdsLogger.error(LOG_PREFIX + "缓存广告请求失败: " + msg);
        } else {
            if (metrics != null) metrics.onLoadFail("load", -6001, LOG_PREFIX + msg);
            if (listener != null) listener.onFailed(-6001, LOG_PREFIX + msg);
        }
    }

    /**
     * Carries one request's parameters and the BannerAd it creates, so the listener can store that
     * exact BannerAd alongside the cached ad.
     */
    private static class BannerLoadTask implements Runnable {
        BannerAdCache loader;
        Context activity;
        BXAdConfig config;
        BXBannerAdListener listener;
        private final boolean isCache;
        /**
         * Volatile, so the value written in run is visible to whichever thread later calls
         * onSuccess and reads it into the CachedAd.
         */
        private volatile BannerAd bannerAd;

        BannerLoadTask(BannerAdCache baseAdLoader, Context activity, BXAdConfig config, boolean isCache, BXBannerAdListener listener) {
            this.loader = baseAdLoader;
            this.activity = activity;
            this.config = config;
            this.isCache = isCache;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The loader's bannerAd field is overwritten on each run, so concurrent tasks share
            // it. The cached source saved in onSuccess is the BannerAd created by this task.
            loader.bannerAd = bannerAd = new BannerAd(activity, config);
            bannerAd.setAdInfo(loader.tracker);
            // The isCache flag is passed through to loadBanner as well as being kept on the task
            // for the listener.
            bannerAd.loadBanner(new BannerLoadListener(BannerLoadTask.this), isCache);
        }

        private static class BannerLoadListener implements BXBannerAdListener {
            BannerLoadTask loadTask;

            BannerLoadListener(BannerLoadTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // The network's error code is dropped here; reportFailure substitutes -6001.
                loadTask.loader.reportFailure(loadTask.isCache, loadTask.listener, errorMessage);

            }

            @Override
            public void onSuccess(BXTemplateAd ad) {
                try {
                    if (loadTask.isCache) {
                        // The pool entry stores the ad, the requested code id, and this task's
                        // BannerAd as its trace for later reporter rebinding.
                        loadTask.loader.addCachedAd(new CachedAd(ad, loadTask.config.getCodeId(), loadTask.bannerAd), cacheList, "Banner缓存广告");
                    } else {
                        if (loadTask.listener != null && ad != null) {
                            if (loadTask.loader.metrics != null)
                                loadTask.loader.metrics.onLoadSuccess();
                            loadTask.listener.onSuccess(ad);
                            // Material type 4 is treated as video, and only in that case is the
                            // next refill delayed by preloadDelaySeconds.
                            boolean isVideoAd = ad.getMaterialType() == 4;
                            loadTask.loader.scheduleLoad(loadTask.activity, loadTask.config, isVideoAd);
                        } else {
                            // A missing ad or listener counts as a failed load, and a refill is
                            // still started at once so the pool keeps being filled.
                            loadTask.loader.reportFailure(false, loadTask.listener, "未请求到有效广告");
                            loadTask.loader.scheduleLoad(loadTask.activity, loadTask.config, false);
                        }
                    }
                } catch (Throwable e) {
                    // Exceptions from either path are routed by the task's own isCache flag, so a
                    // pool task never reaches a caller listener.
                    loadTask.loader.reportFailure(loadTask.isCache, loadTask.listener, "请求完成后,处理出现异常:" + e);
                }

            }

        }
    }
}
