/*
 * Loads and shows banner ads for one ad zone. Two waterfall rotations run on a single scheduled
 * pool: a regular list and an "out" list. Each picks platform configs by priority and weighted
 * percent, builds adapters and fires requests. Adapters still loading sit in
 * requestBannerPlatIdAdapters, and loaded ones sit in the inherited cacheBannerAdapters.
 * showCacheBanner shows the best-priced cached adapter, sets its second price and reposts itself
 * on mHandler after the refresh time. When every rotation and the bid request are idle and nothing
 * usable is cached or loading, loadBanner is retried with exponential backoff. When isStartExplore
 * is true, an explore path re-requests platforms from maxExploreList at prices derived from the
 * last shown price. init must run before any load call, because the pool and all tasks are created
 * there.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.AppUtils;
import ads.ShowCountUtil;
import app.bid.BannerBidController;
import threadpool.TaskExecutor;
import app.util3.SdkLog;
import app.util3.ValueConverter;

/**
 * Subclasses supply adapter construction through newDAUAdsdapter and failure reporting through
 * notifyReceiveAdFailed, and can override getBannerRootView.
 */
public abstract class DAUBannerWaterFallController extends BannerBidController {
    /**
     * Delay in milliseconds used twice: before LoadRunnable runs after a show, and before the
     * explore request scheduled after a show.
     */
    private final long SHOW_LOAD_DELAY_TIME = 3000;
    /**
     * Admob-backed adapters post their refresh timer after this delay and subtract it from the
     * refresh time, so the total wait still equals the refresh time.
     */
    private final long ADMOB_DELAY_LAUNCH_SHOW_TIME = 2000;
    // 全部请求失败次数
    private long allRequestFailCount = 0;
    // 是否已发送 handler ,做失败处理
    private volatile boolean hasPostLoadRunnable = false;
    // banner 普通轮询请求中
    private volatile boolean isWFBannerRequesting = false;
    // banner 外部轮询请求中
    private volatile boolean isOutWFBannerRequesting = false;
    /**
     * Created in init. Rotation, explore and self-explore tasks run here, while the show, refresh
     * and load-retry runnables go through mHandler.
     */
    private ScheduledExecutorService bannerWFRequestUtil = null;
    /**
     * A single instance is reused for every regular round; setDefault refills its working list
     * before each round starts.
     */
    private BannerWfRequestTask bannerWFRequestTask = null;
    //外部轮询请求单例任务
    private BannerWfRequestTask bannerOutWFRequestTask = null;
    //召回请求单例任务
    private BannerExploreTask bannerExploreTask = null;
    /**
     * Future of the pending post-show explore request. A newer show cancels it before scheduling
     * its replacement.
     */
    private ScheduledFuture<?> lastCacheBannerShowTask = null;

    /**
     * Pending self-explore future for each platform id. requestSelfExploreBanner cancels the old
     * entry before adding a new one, so at most one is tracked per platform.
     */
    public ConcurrentHashMap<Integer, ScheduledFuture<?>> requestExploreTaskMap = new ConcurrentHashMap<>();

    /**
     * SHOW means a show was asked for but not satisfied yet. showCacheBanner sets it on entry and
     * switches back to LOAD only after an adapter is shown, which lets checkNeedShowBanner retry
     * later.
     */
    enum BannerRequestStatus {
        LOAD,
        SHOW;

        /**
         * This overloads equals(BannerRequestStatus) by ordinal; it does not override
         * Object.equals, and checkNeedShowBanner compares with == anyway.
         */
        public boolean equals(BannerRequestStatus status) {
            return ordinal() == status.ordinal();
        }

    }

    // 加载或者展示状态
    private BannerRequestStatus bannerRequestStatus = BannerRequestStatus.LOAD;

    /**
     * Keeps the last admob delay runnable so a later show or removeShowCacheBannerRunnable can
     * take it off the handler.
     */
    private Runnable delayPutRefreshBannerRunnable = null;

    private Runnable LoadRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before loading so checkBannerAllRequestFail can post the next
            // retry once this one has started.
            hasPostLoadRunnable = false;
            loadBanner();
        }
    };

    private Runnable showCacheBannerRunnable = new Runnable() {
        @Override
        public void run() {
            showCacheBanner();
        }
    };

    public void setBannerRequestStatus(BannerRequestStatus status) {
        bannerRequestStatus = status;
    }

    /**
     * With isEnd true, the regular rotation is marked idle. Otherwise the same task runs again on
     * the pool and takes the next config from its working list, without resetting that list.
     */
    public void notifyWFReqCallBack(boolean isEnd) {
        if (isEnd) {
            setWfRotaRequestStatus(false, false);
        } else {
            bannerWFRequestUtil.execute(bannerWFRequestTask);
        }

    }

    /**
     * Same as notifyWFReqCallBack, but for the out rotation and its flag.
     */
    public void notifyOutWFReqCallBack(boolean isEnd) {
        if (isEnd) {
            setWfRotaRequestStatus(true, false);
        } else {
            bannerWFRequestUtil.execute(bannerOutWFRequestTask);
        }

    }

    public abstract void notifyReceiveAdFailed(String errorMsg);


    /**
     * The value is treated as seconds, because requestSelfExploreBanner multiplies delayTime by
     * 1000. An unparseable value gives 10, and a negative one also falls back to 10. For example,
     * "-5" gives 10 and "0" gives 0.
     */
    public long getSelfExploreIntervalTime() {
        long bidAdvance = ValueConverter.toLongOrDefault(((BannerAdConfig) config).bidAdvanceTime, 10);
        return bidAdvance >= 0 ? bidAdvance : 10;
    }

    /**
     * The task constructors call setDefault, which reads config, so super.init has to set config
     * first. The pool exists only after this method returns.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        bannerWFRequestTask = new BannerWfRequestTask(false);
        bannerOutWFRequestTask = new BannerWfRequestTask(true);

        bannerExploreTask = new BannerExploreTask();
        bannerWFRequestUtil = TaskExecutor.newScheduledPool("ad-gpBid-bannerWater");
    }

    // 开始轮询请求
    public void loadBanner() {
        // The out rotation starts after 500 ms and the regular one after
        // undertake_banner_request_interval plus 500 ms, followed by bidding. Each rotation is
        // guarded by its own requesting flag, so repeated calls do not start duplicate rounds.
        loadOutWfBanner();
        loadWfBanner();
        startRequestBid();
    }

    public void startRequestBid() {
        setBidConfig();
        setRequestBid();
    }

    public void checkNeedShowBanner() {
        // Only a pending show is acted on. Any scheduled refresh is cancelled first, so showing
        // now does not leave a second refresh queued.
        if (bannerRequestStatus == BannerRequestStatus.SHOW) {
            removeShowCacheBannerRunnable();
            showCacheBanner();
        }
    }

    private void loadOutWfBanner() {
        if (isOutWFBannerRequesting) {
            return;
        }
        // The flag is set before scheduling, so a second call during the 500 ms delay returns
        // early instead of queuing another round.
        setWfRotaRequestStatus(true, true);
        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                // Each round starts from a fresh copy of the config list, because the rotation
                // removes each config it picks.
                bannerOutWFRequestTask.setDefault();
                bannerOutWFRequestTask.run();
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    private void loadWfBanner() {
        // 普通轮询请求中则不再发起
        if (isWFBannerRequesting) {
            return;
        }
        // Same guard as the out rotation, using the regular-rotation flag.
        setWfRotaRequestStatus(false, true);
        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                bannerWFRequestTask.setDefault();
                bannerWFRequestTask.run();
            }
        }, undertake_banner_request_interval + 500, TimeUnit.MILLISECONDS);
    }

    /**
     * isTake selects the out-rotation flag; otherwise the regular one is set.
     */
    private void setWfRotaRequestStatus(boolean isTake, boolean status) {
        if (isTake) {
            isOutWFBannerRequesting = status;
        } else {
            isWFBannerRequesting = status;
        }
    }

    public void setAllRequestFailCount(long count) {
        allRequestFailCount = count;
    }


    /**
     * 检测所有Banner是否全部请求失败
     */
    @Override
    public void checkBannerAllRequestFail() {
        // 若已加入发送或者轮询请求未结束则返回
        if (hasPostLoadRunnable || !isBannerRotationRequestEnd()) {
            return;
        }
        // 若无请求中或待展示广告则加入发送
        if (isRequestAndLoadBannerEmpty()) {
            // The backoff doubles with each consecutive all-fail: count 1 waits 2000 ms, 2 waits
            // 4000 ms, 3 waits 8000 ms. It only resets through setAllRequestFailCount. A very
            // large count makes Math.pow so big that the cast saturates at Long.MAX_VALUE.
            allRequestFailCount += 1;
            long failTime = (long) (1000.0 * Math.pow(2, allRequestFailCount));
            putBannerAllRequestFailLoadRunnable(failTime);
        }
    }

    /**
     * isBidBannerRequesting is inherited; all three flags must be false for the rotations to count
     * as finished.
     */
    private boolean isBannerRotationRequestEnd() {
        return !isWFBannerRequesting
                && !isBidBannerRequesting && !isOutWFBannerRequesting;
    }

    /**
     * 判断所有的请求平台与缓存池平台是否为空
     */
    private boolean isRequestAndLoadBannerEmpty() {
        // This flag scans every cached adapter, including id-760 ones, and becomes true at the
        // first adapter whose config is not offline.
        boolean hasOnlineAdapter = false;
        for (BaseAdAdapter adapter : cacheBannerAdapters.values()) {
            AdPlatConfig config = adapter.getAdPlatConfig();
            if (!isOfflineAdPlatDistribConfig(config)) {
                hasOnlineAdapter = true;
                break;
            }
        }
        // The keys are copied so id-760 entries can be dropped from the count without touching the
        // shared map.
        List<Integer> cacheAdapterIds = new ArrayList<>(cacheBannerAdapters.keySet());

        if (isStartExplore() && !cacheAdapterIds.isEmpty()) {
            Iterator<Integer> iterator = cacheAdapterIds.iterator();
            while (iterator.hasNext()) {
                Integer next = iterator.next();
                if (next != null) {
                    int realPlatId = AdsShowManager.getInstance().getRealPlatId(next);
                    // With explore on, cached or in-flight adapters whose real platform id is 760
                    // do not count. For example, a cache holding only such an adapter, with
                    // nothing else loading, yields true, and a retry is posted.
                    if (760 == realPlatId) {
                        iterator.remove();
                    }
                }
            }
        }

        List<Integer> requestBannerPlatIds = new ArrayList<>(requestBannerPlatIdAdapters.keySet());
        if (isStartExplore() && !requestBannerPlatIds.isEmpty()) {
            Iterator<Integer> iterator = requestBannerPlatIds.iterator();
            while (iterator.hasNext()) {
                Integer next = iterator.next();
                if (next != null) {
                    int realPlatId = AdsShowManager.getInstance().getRealPlatId(next);
                    if (760 == realPlatId) {
                        iterator.remove();
                    }
                }
            }
        }


        // The result is true only when nothing counted is loading and the cache is either empty
        // after filtering or holds only offline adapters.
        boolean temp = requestBannerPlatIds.isEmpty() && (cacheAdapterIds.isEmpty() || !hasOnlineAdapter);

        return temp;
    }

    /**
     * 发送全部失败处理
     *
     * @param delayTime 延迟时间
     */
    private void putBannerAllRequestFailLoadRunnable(long delayTime) {
        // The flag blocks further posts until LoadRunnable runs and clears it.
        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable, delayTime);
    }

    private void putBannerShowLoadRunnable() {
        // The pending retry is removed first, so every show restarts the 3 s countdown instead of
        // adding a second load.
        mHandler.removeCallbacks(LoadRunnable);
        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable, SHOW_LOAD_DELAY_TIME);
    }

    // 开始展示被接管广告
    public void showCacheBanner() {
        // SHOW is set first, so if nothing can be shown, checkNeedShowBanner will try again when
        // an ad loads.
        setBannerRequestStatus(BannerRequestStatus.SHOW);
        reportRotaRequestAd();
        if (!cacheBannerAdapters.isEmpty()) {
            printPriceList(cacheBannerAdapters);
            // This map is filled while choosing the best cached adapter. setShowAdapterSecondPrice
            // then merges it with the cache and clears it.
            HashMap<Integer, BaseAdAdapter> maxSecondAdapters = new HashMap<Integer, BaseAdAdapter>();
            BaseAdAdapter adapter = getTryShowBestPriceCacheBanner(maxSecondAdapters);
            // An offline adapter is dropped when the network is up and banner_api_offline_control
            // is "1". In that case nothing is shown and a reload is scheduled instead.
            if (adapter != null && isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig())
                    && AdsNetController.getInstance().getNetStatus() && isBannerOfflineControl()) {// 当前情况下，只有网络未打开们，才显示离线广告
                adapter = null;
                putBannerShowLoadRunnable();
            }
            if (adapter != null) {
                setSelectBannerShowAdapter(adapter);
                // The show request is satisfied, so the state goes back to LOAD and
                // checkNeedShowBanner stops forcing shows.
                setBannerRequestStatus(BannerRequestStatus.LOAD);
                // Removing the adapter before the second-price step keeps its own cache entry out
                // of the merged candidates.
                cacheBannerAdapters.remove(adapter.getAdPlatId());
                reportRotaRequestAdSuccess();
                if (adapter.isBidding()) {
                    adapter.notifyBidPriceHeigh();
                }
                adapter.switchRootView(getBannerRootView());
                // The second price is computed after the cache removal, and before
                // checkApiParameter can drop API adapters from the cache.
                setShowAdapterSecondPrice(adapter, maxSecondAdapters);
                checkApiParameter(adapter);

                //控制召回逻辑，展示广告后开启倒计时
                putBannerShowExploreRunnable(adapter.getAdPrice());
                adapter.startShowAd();
                putBannerShowLoadRunnable();
                // Admob real-platform adapters get a delayed refresh; all others post the refresh
                // timer at once.
                if (AppUtils.isAdmobBannerRealPlatId(adapter.getAdPlatId())) {
                    delayPutRefreshBannerRunnable(adapter);
                } else {
                    long refreshTime = getRefreshTime(adapter);
                    putRefreshBannerRunnable(refreshTime);
                }

            } else {
                // Failure is reported with the current time both when the chosen adapter was
                // rejected and when the cache is empty.
                reportRotaRequestAdFail(System.currentTimeMillis());
            }
        } else {
            reportRotaRequestAdFail(System.currentTimeMillis());
        }
    }

    public View getBannerRootView() {
        // Returns null here; the result is passed to switchRootView on each show.
        return null;
    }


    //控制召回逻辑
    private void putBannerShowExploreRunnable(double currentShowPrice) {
        // The explore price falls back to the last explore price when the show price is not
        // positive. For example, a show at 0 with lastShowExplorePrice 1.2 uses 1.2.
        if (!isStartExplore()) {
            return;
        }

        double showPrice = currentShowPrice;
        if (showPrice <= 0 && lastShowExplorePrice > 0) {
            showPrice = lastShowExplorePrice;
        }
        if (lastCacheBannerShowTask != null && !lastCacheBannerShowTask.isDone()) {
            // cancel(false) does not interrupt a task that is already running; it only stops one
            // that has not started.
            boolean cancelled = lastCacheBannerShowTask.cancel(false);
            log(" putBannerShowExploreRunnable lastCacheBannerShowTask isCancelled " + cancelled);
        }
        double finalExplorePrice = showPrice;
        lastCacheBannerShowTask = bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                // lastShowExplorePrice changes only when the task actually runs, so a cancelled
                // task leaves the previous value in place.
                lastShowExplorePrice = finalExplorePrice;
                loadExploreBanner(lastShowExplorePrice,0);

            }
        }, SHOW_LOAD_DELAY_TIME, TimeUnit.MILLISECONDS);

    }

    // 开始展示被接管广告
    private void putRefreshBannerRunnable(long refreshTime) {
        // Any admob delay runnable and any queued refresh are removed first, so at most one
        // refresh is pending.
        removeShowCacheBannerRunnable();
        mHandler.postDelayed(showCacheBannerRunnable, refreshTime);
    }

    private void delayPutRefreshBannerRunnable(final BaseAdAdapter adapter) {
        // A previous admob delay still waiting is removed so two refreshes are not posted.
        if (delayPutRefreshBannerRunnable != null) {
            mHandler.removeCallbacks(delayPutRefreshBannerRunnable);
        }
        delayPutRefreshBannerRunnable = new Runnable() {
            @Override
            public void run() {
                long refreshTime = getRefreshTime(adapter);
                // For example, a 30000 ms refresh time posts the refresh 28000 ms after this
                // runnable fires, 30000 ms after the show in total.
                putRefreshBannerRunnable(refreshTime - ADMOB_DELAY_LAUNCH_SHOW_TIME);
            }
        };
        mHandler.postDelayed(delayPutRefreshBannerRunnable, ADMOB_DELAY_LAUNCH_SHOW_TIME);
    }

    /**
     * Clears the pending show and refresh. The load retry and the tasks already on the pool are
     * left running.
     */
    public void close() {
        setBannerRequestStatus(BannerRequestStatus.LOAD);
        removeShowCacheBannerRunnable();
    }

    private void removeShowCacheBannerRunnable() {
        // 移除待执行的刷新展示任务
        log("removeShowCacheBannerRunnable");
        if (delayPutRefreshBannerRunnable != null) {
            mHandler.removeCallbacks(delayPutRefreshBannerRunnable);
        }
        mHandler.removeCallbacks(showCacheBannerRunnable);
    }

    private void printPriceList(ConcurrentHashMap<Integer, BaseAdAdapter> banneradapters) {
        // Building the string is skipped entirely unless debug logging is enabled.
        if (!SdkLog.debugEnabled) {
            return;
        }

        StringBuilder priceStr = new StringBuilder();
        for (BaseAdAdapter adapter : banneradapters.values()) {
            if (adapter == null) {
                continue;
            }
            // A max-type adapter with a list of per-platform success entries prints each map on
            // its own line; without that list it prints like any other adapter.
            if (adapter.isMaxPlat()) {
                List<HashMap<String, Object>> maxPriceSuccessPlat = adapter.getMaxPriceSuccessPlat();
                if (maxPriceSuccessPlat == null) {
                    priceStr.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
                } else {
                    StringBuilder priceMapInfo = new StringBuilder();
                    for (HashMap<String, Object> map : maxPriceSuccessPlat) {
                        if (map != null) {
                            priceMapInfo.append(map).append(" ");
                        }
                    }
                    priceStr.append("\n").append(adapter.getAdPlatId()).append("==").append(priceMapInfo).append("\n");
                }
            } else {
                priceStr.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
            }

        }
        log(" price " + priceStr);

    }

    /**
     * True only when the custom parameter is exactly "1"; a missing or empty value gives false.
     */
    private boolean isBannerOfflineControl() {
        String isOpen = config.customParams.get("banner_api_offline_control");
        if (TextUtils.isEmpty(isOpen)) {
            return false;
        }
        return isOpen.equals("1");
    }

    /**
     * 记录展示价格与非api展示次数，按自定义参数移除缓存中的api广告
     *
     * @param adapter 实际展示的广告
     */
    private void checkApiParameter(@NonNull BaseAdAdapter adapter) {
        // showPrice keeps the price of the ad actually shown.
        showPrice = adapter.getAdPrice();
        boolean isApiAd = AdsShowManager.getInstance().isApiAdsPlat(adapter.getAdPlatId());
        if (isApiAd) {
            // An API show resets the counter. Other shows increment it only while it is
            // non-negative, so a negative value stays as it is.
            nonApiShowCount = 0;
        } else {
            if (nonApiShowCount >= 0) {
                nonApiShowCount++;
            }
        }
        int apiShowInterval = ValueConverter.toIntOrDefault(config.customParams.get("api_show_interval"), -1);
        double apiShowMultiple = ValueConverter.toDoubleOrDefault(config.customParams.get("api_show_multiple"), -1d);
        // When either parameter parses to a positive number, every cached API-platform adapter is
        // removed; the parameter values themselves are not used beyond that check.
        if (apiShowInterval > 0 || apiShowMultiple > 0) {
            for (Map.Entry<Integer, BaseAdAdapter> entry : cacheBannerAdapters.entrySet()) {
                Integer key = entry.getKey();
                BaseAdAdapter thisAdapter = entry.getValue();
                boolean apiPlat = AdsShowManager.getInstance().isApiAdsPlat(thisAdapter.getAdPlatId());
                if (!apiPlat) {
                    continue;
                }
                // The two-argument remove deletes the entry only if it still maps to this adapter,
                // so a replacement stored concurrently is kept. The iterator of a
                // ConcurrentHashMap tolerates removal during the loop.
                boolean isRemove = cacheBannerAdapters.remove(key, thisAdapter);
                if (isRemove) {
                    log(" 移除缓存 ： " + thisAdapter.getAdPlatId());
                }
            }
        }
    }




    /**
     * 瀑布流轮询请求任务
     */
    class BannerWfRequestTask implements Runnable {


        /**
         * Selects the out list or the regular list in setDefault, and the matching flag when the
         * round ends.
         */
        private boolean isOutAdsTask = false;

        public BannerWfRequestTask(boolean isOutAdsRotation) {
            isOutAdsTask = isOutAdsRotation;
            setDefault();
        }

        /**
         * Working copy used up by the rotation. Each pick removes its config, so a round tries
         * each platform at most once until setDefault runs again.
         */
        private List<AdPlatConfig> adPlatDistribConfigs = null;

        private List<AdPlatConfig> offlinePlatConfigs = new ArrayList<AdPlatConfig>();

        public void setDefault() {
            if (isOutAdsTask) {
                adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.outAdPlatDistribConfigs));
            } else {
                adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.adPlatDistribConfigs));
            }

            // offlinePlatConfigs is rebuilt on every setDefault call from the fresh working list.
            // It is also not reduced by rotation removals.
            offlinePlatConfigs = new ArrayList<AdPlatConfig>();
            for (AdPlatConfig adPlatConfig : adPlatDistribConfigs) {
                if (isOfflineAdPlatDistribConfig(adPlatConfig)) {
                    offlinePlatConfigs.add(adPlatConfig);
                }
            }
        }

        @Override
        public void run() {
            AdapterClassConfig config = null;
            if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
                // Without network, only offline configs are tried, and only if the zone has
                // offline ads; otherwise config stays null and the round ends.
                if (DAUBannerWaterFallController.this.config.hasOfflineAds) {// 无网络时只请求离线广告
                    config = getAdpaterRotate(offlinePlatConfigs);
                }
            } else {
                config = getAdpaterRotate(adPlatDistribConfigs);
            }
            if (config != null) {
                int adPlatId = config.adPlatConfig.platId;
                BaseAdAdapter thisArrayCacheAdapter = cacheBannerAdapters.get(adPlatId);
                // 当前缓存池中已经请求到广告
                if (thisArrayCacheAdapter != null && !thisArrayCacheAdapter.isReachMaxCacheTime()) {
                    setWfRotaRequestStatus(isOutAdsTask, false);
                    return;
                }
                boolean canRequestApi = canRequestWFBanner(config.adPlatConfig);
                if (!canRequestApi) {
                    // The recursion depth is bounded by the list size, because each pick removed
                    // its config.
                    run();
                    return;
                }
                // A cached entry that can no longer be shown or reused is dropped before a new
                // adapter is built for the same platform.
                if (thisArrayCacheAdapter != null && !thisArrayCacheAdapter.canShowOrCacheLoad()) {
                    cacheBannerAdapters.remove(adPlatId);
                }
                Class<?> adtptClass = config.adpaterClass;
                BaseAdAdapter baseAdapter = getDAUAdsAdapter(adtptClass, config.adPlatConfig);
                // checkLoadAdapter reconciles the new adapter with the one on screen; null means
                // this platform is skipped.
                BaseAdAdapter realBaseAdapter = checkLoadAdapter(mShowAdapter, baseAdapter);
                if (realBaseAdapter == null) {
                    run();
                    return;
                }
                // Price -1 and show type -1 mark a plain waterfall request, as opposed to an
                // explore request.
                realBaseAdapter.setExplorePrice(-1d);
                realBaseAdapter.setShowType(-1);
                // skipOutTime is converted from seconds to milliseconds; for example, 2.5 gives
                // 2500. A failed conversion gives 3000.
                realBaseAdapter.setReqOutTime(ValueConverter.toIntOrDefault(DAUBannerWaterFallController.this.config.skipOutTime * 1000.0, 3000));
                // The adapter is registered before handle so canRequestWFBanner rejects a
                // duplicate while it loads, and it is removed again if handle fails at once.
                requestBannerPlatIdAdapters.put(realBaseAdapter.getAdPlatId(), realBaseAdapter);
                boolean isSuccess = realBaseAdapter.handle(0);
                if (isSuccess) {
                    realBaseAdapter.setNumCount(0);
                } else {
                    requestBannerPlatIdAdapters.remove(realBaseAdapter.getAdPlatId());
                    run();
                }
            } else {
                setWfRotaRequestStatus(isOutAdsTask, false);
                checkBannerAllRequestFail();
            }
        }
    }

    /**
     * 检测该广告id是否能请求广告
     */
    private boolean canRequestWFBanner(AdPlatConfig adPlatConfig) {
        // The checks run in order: API allowance, already loading, same platform still on screen,
        // request interval, daily limit, then skip count.
        int adPlatId = adPlatConfig.platId;
        boolean canRequestApi = canRequestApiAds(adPlatId, config, null);
        if (!canRequestApi) {
            return false;
        }

        boolean isContains = requestBannerPlatIdAdapters.containsKey(adPlatId);
        if (isContains) {
            return false;
        }
        boolean skipShowWfAdapter = isSkipShowWfAdapter(adPlatConfig);
        if (skipShowWfAdapter) {
            return false;
        }
        boolean canBannerReqInter = canBannerReqInter(adPlatConfig, config.adzId);
        if (!canBannerReqInter) {
            return false;
        }
        boolean canReqMaxNum = ShowCountUtil.getInstance().canReqMaxNum(config, adPlatConfig.timesLimit, adPlatId);
        if (!canReqMaxNum) {
            return false;
        }
        // The skip count is used up only when every earlier check passed. A count of 2 rejects two
        // such calls, 2 to 1 and then 1 to 0, and the third call passes.
        Integer skipCount = requestSkipCount.get(adPlatId);
        if (skipCount != null && skipCount > 0) {
            skipCount = Math.max(0, skipCount - 1);
            requestSkipCount.put(adPlatId, skipCount);
            return false;
        }
        return true;
    }


    /*
     * 当前展示的同平台广告未到刷新时间时跳过请求
     * */
    private boolean isSkipShowWfAdapter(AdPlatConfig adPlatConfig) {
        // Returns true only for a non-bidding adapter on screen that cannot be reused, has the
        // same real platform id and is still within its refresh time. For example, an ad shown 10
        // s ago with a 30 s refresh blocks the request.
        BaseAdAdapter showAdapter = mShowAdapter;
        if (showAdapter == null || showAdapter.isBidding()) {
            return false;
        }
        boolean canShowOrCacheLoad = showAdapter.canShowOrCacheLoad();
        if (canShowOrCacheLoad) {
            return false;
        }
        int thisPlatId = AppUtils.getRealPlatId(adPlatConfig.platId);
        int oldPlatId = AppUtils.getRealPlatId(showAdapter.getAdPlatId());
        if (oldPlatId != thisPlatId) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        long showTime = showAdapter.getShowBannerTime();
        long refreshTime = getRefreshTime(showAdapter);
        long time = nowTime - showTime;
        return time < refreshTime;
    }

    public boolean canBannerReqInter(AdPlatConfig adPlatConfig, String adzId) {
        int adPlatId = adPlatConfig.platId;
        // reqInter is truncated to int before the interval check, which uses index 0 and the zone
        // id.
        int reqInter = (int) adPlatConfig.reqInter;
        return AdsShowManager.getInstance().
                canReqInterAd(adPlatId, 0, adzId, reqInter);
    }


    /**
     * Pairs a platform config with the adapter class resolved for its platform id.
     */
    class AdapterClassConfig {
        public AdapterClassConfig(Class<?> adtptClass, AdPlatConfig adPlatConfig) {
            adpaterClass = adtptClass;
            this.adPlatConfig = adPlatConfig;
        }

        public Class<?> adpaterClass;
        public AdPlatConfig adPlatConfig;

        public AdPlatConfig getAdPlatConfig() {
            return adPlatConfig;
        }

        public Class<?> getAdpaterClass() {
            return adpaterClass;
        }

        public void setAdPlatConfig(AdPlatConfig adPlatConfig) {
            this.adPlatConfig = adPlatConfig;
        }

        public void setAdpaterClass(Class<?> adpaterClass) {
            this.adpaterClass = adpaterClass;
        }


    }

    /**
     * The returned config is removed from configArray, so repeated calls walk through the list.
     */
    private AdapterClassConfig getAdpaterRotate(List<AdPlatConfig> configArray) {
        AdPlatConfig adPlatConfig = getRotaPlatConfig(configArray);
        AdapterClassConfig adapterClassConfig = getPlatAdapterConfig(configArray, adPlatConfig);
        return adapterClassConfig;
    }

    /**
     * The lowest priority value wins. Ties are broken by weighted random choice on percent times
     * 100, truncated. A list of one returns its single element without weighting.
     */
    private AdPlatConfig getRotaPlatConfig(List<AdPlatConfig> configArray) {
        int priorityCount = 0;
        AdPlatConfig rotaConfig = null;
        if (configArray == null || configArray.size() == 0) {
            return rotaConfig;
        } else if (configArray.size() == 1) {
            rotaConfig = configArray.get(0);
            return rotaConfig;
        }

        int shortPriority = configArray.get(0).priority;
        List<AdPlatConfig> allPriotityConfigs = new ArrayList<AdPlatConfig>();
        allPriotityConfigs.add(configArray.get(0));
        // The percent is scaled to integer hundredths; for example, 0.255 gives 25.
        priorityCount += new Double(configArray.get(0).percent * 100).intValue();
        for (int i = 1; i < configArray.size(); i++) {
            int priority = configArray.get(i).priority;


            // A lower priority restarts the tied group and its weight sum; an equal priority joins
            // the group.
            if (priority < shortPriority) {
                shortPriority = priority;
                allPriotityConfigs.clear();
                allPriotityConfigs.add(configArray.get(i));
                priorityCount = new Double(configArray.get(i).percent * 100).intValue();

            } else if (priority == shortPriority) {
                allPriotityConfigs.add(configArray.get(i));
                priorityCount += new Double(configArray.get(i).percent * 100).intValue();

            }
        }

        if (allPriotityConfigs.size() == 1) {
            rotaConfig = allPriotityConfigs.get(0);
        } else if (allPriotityConfigs.size() > 1) {
            // nextInt needs a positive bound, so the tied group's weights must sum to at least 1.
            // Example: tied percents 0.2 and 0.5 give a sum of 70, and a draw below 20 picks the
            // first, otherwise the second.
            int randomCount = new Random().nextInt(priorityCount);
            int count = 0;
            for (int i = 0; i < allPriotityConfigs.size(); i++) {
                rotaConfig = allPriotityConfigs.get(i);
                count += new Double(rotaConfig.percent * 100).intValue();
                // The cumulative weight reaches priorityCount by the last element, so the loop
                // always ends on a config.
                if (randomCount < count) {
                    break;
                }
            }
        }

        allPriotityConfigs.clear();


        return rotaConfig;
    }

    private AdapterClassConfig getPlatAdapterConfig(List<AdPlatConfig> configArray, AdPlatConfig rotaConfig) {
        AdapterClassConfig adapterClassConfig = null;
        if (rotaConfig != null) {
            // A platform with no adapter class is dropped and the rotation retries on the rest,
            // returning null once the list is empty.
            Class<?> cls = getClassByAdPlatId(rotaConfig.platId);
            if (cls != null) {
                adapterClassConfig = new AdapterClassConfig(cls, rotaConfig);
                configArray.remove(rotaConfig);
            } else {
                configArray.remove(rotaConfig);
                if (configArray.size() > 0) {
                    adapterClassConfig = getAdpaterRotate(configArray);
                }
            }
        }
        return adapterClassConfig;

    }

    /**
     * Returns the highest competing price among the candidates; adapters with null or non-positive
     * prices are skipped.
     */
    private double getLoadSecondPrice(boolean isNoRealCacheAdPlat, int curBackupPriceAdzPlat, int curAdPlatId, HashMap<Integer, BaseAdAdapter> secondAdapters) {
        double secondPrice = 0.0;
        boolean maxLimit = force_show_undertake_max_banner;
        boolean isMaxTakePlat = AppUtils.isMaxBannerRealPlatId(curAdPlatId);
        // When max banners are forced and the shown ad is a max banner, only max-banner candidates
        // count.
        boolean isMaxShow = maxLimit && isMaxTakePlat;
        for (BaseAdAdapter value : secondAdapters.values()) {
            if (value == null || value.getAdPrice() <= 0.0) {
                log("getLoadSecondPrice continue adapter null ");
                continue;
            }
            boolean isValidPlatId = true;
            if (isMaxShow) {
                isValidPlatId = AppUtils.isMaxBannerRealPlatId(value.getAdPlatId());
            }
            if (!isValidPlatId) {
                log("getLoadSecondPrice continue adapter isValidPlatId false ");
                continue;
            }
            double adPrice = value.getAdPrice();
            // In backup mode, other price-linked platforms contribute their price. The same link
            // contributes only a max adapter's backup second price, and a same-link non-max
            // adapter contributes nothing. Example: shown link 5; A with link 5, max, backup 1.8;
            // B with link 7, price 2.2. The backup result is 2.2, and the real result is the
            // higher of the two prices.
            if (isNoRealCacheAdPlat) {// 兜底价格
                boolean isNoSameLinkId = value.getPriceAdzPlat() != curBackupPriceAdzPlat;
                if (isNoSameLinkId) {// 其他联盟
                    secondPrice = Math.max(secondPrice, adPrice);
                } else {// 同联盟，取二次价格
                    if (value.isMaxPlat()) {
                        secondPrice = Math.max(secondPrice, value.second_max_bid_price_backup);
                    }
                }
            } else {// 真实价格
                secondPrice = Math.max(secondPrice, adPrice);
            }
        }
        return secondPrice;
    }

    /**
     * Runs the explore task at once with the given base price and without setDefault, so serial
     * explore continues through what is left of its list.
     */
    public void requestNextExploreBanner(double explorePrice) {
        log(" requestNextExploreBanner isStartExplore " + isStartExplore() + " price " + explorePrice +
                " rotaExplorePlat " + rotaExplorePlat);
        if (!isStartExplore()) {
            return;
        }
        bannerWFRequestUtil.execute(new Runnable() {
            @Override
            public void run() {
                bannerExploreTask.setExploreBasePrice(explorePrice);
                bannerExploreTask.run();
            }
        });
    }

    /**
     * Resets the explore list and runs after delayTime ms. isStartExplore is checked again when
     * the task runs, because it may have changed since scheduling.
     */
    public void loadExploreBanner(double explorePrice, long delayTime) {
        log(" loadExploreBanner isStartExplore " + isStartExplore() + " price " + explorePrice +
                " delayTime " + delayTime);

        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                if (!isStartExplore()) {
                    return;
                }

                bannerExploreTask.setDefault();
                // In serial mode the base is forced to 0, so the first platform is requested at
                // its floor price.
                bannerExploreTask.setExploreBasePrice(isStartSerialExploreLogic() ? 0.0 : explorePrice);
                bannerExploreTask.run();
            }
        }, delayTime, TimeUnit.MILLISECONDS);

    }

    /**
     * delayTime is in seconds. A pending request for the same platform is cancelled, so only the
     * latest schedule survives.
     */
    public void requestSelfExploreBanner(int platId, long delayTime, double explorePrice) {
        if (!isStartExplore()) {
            return;
        }
        removeExploreTask(platId);
        ScheduledFuture<?> futureTask = bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                // The task removes its own map entry first; if the failure path reschedules, the
                // new future is the one tracked.
                requestExploreTaskMap.remove(platId);
                if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
                    return;
                }
                AdPlatConfig exploreBannerConfig = getExploreBannerConfig(platId);
                if (exploreBannerConfig == null) {
                    return;
                }

                BaseAdAdapter thisArrayCacheAdapter = cacheBannerAdapters.get(platId);
                // 当前缓存池中已经请求到广告
                if (thisArrayCacheAdapter != null &&
                        !thisArrayCacheAdapter.isReachMaxCacheTime() &&
                        explorePrice <= 0.0) {
                    return;
                }
                boolean canRequestExploreBanner = canRequestWFBanner(exploreBannerConfig);
                if (!canRequestExploreBanner) {
                    return;
                }
                if (thisArrayCacheAdapter != null && !thisArrayCacheAdapter.canShowOrCacheLoad()) {
                    cacheBannerAdapters.remove(platId);
                }

                Class<?> adtptClass = getClassByAdPlatId(platId);
                if (adtptClass == null) {
                    return;
                }
                BaseAdAdapter exploreBannerAdapter = getDAUAdsAdapter(adtptClass, exploreBannerConfig);
                BaseAdAdapter showAdapter = mShowAdapter;
                // The ad on screen is reused when it has the same platform id or the same
                // hashCode; otherwise the cached adapter for that platform is passed to
                // checkLoadAdapter.
                if (showAdapter != null && (showAdapter.getAdPlatId() == platId ||
                        (exploreBannerAdapter != null && exploreBannerAdapter.hashCode() == showAdapter.hashCode()))) {
                    // 与当前展示广告为同一平台或同一实例时沿用展示广告
                } else {
                    // 展示广告与当前广告平台不一致时取缓存
                    showAdapter = cacheBannerAdapters.get(platId);
                }
                BaseAdAdapter realBannerAdapter = checkLoadAdapter(showAdapter, exploreBannerAdapter);
                if (realBannerAdapter == null) {
                    return;
                }
                double reqExplorePrice = explorePrice;
                // A negative explore price is sent as 0.
                if (reqExplorePrice <= 0.0) {
                    reqExplorePrice = 0.0;
                }
                realBannerAdapter.setExplorePrice(reqExplorePrice);

                int outTime = getExploreRequestOutTime();
                realBannerAdapter.setReqOutTime(outTime);

                int showType = -1;
                // Show type 0 applies when delayTime is exactly 1, and 1 when the price is
                // positive; otherwise it is -1.
                if (delayTime == 1) {
                    showType = 0;
                } else if (explorePrice > 0) {
                    showType = 1;
                }
                realBannerAdapter.setShowType(showType);

                log(" requestSelfExploreBanner platId " + platId +
                        " showType " + showType +
                        " explorePrice " + explorePrice +
                        " reqOutTime " + outTime);


                requestBannerPlatIdAdapters.put(realBannerAdapter.getAdPlatId(), realBannerAdapter);
                boolean isSuccess = realBannerAdapter.handle(0);
                if (isSuccess) {
                    realBannerAdapter.setNumCount(0);
                } else {
                    requestBannerPlatIdAdapters.remove(realBannerAdapter.getAdPlatId());
                    log(" requestSelfExploreBanner 自请求失败 platId " + platId);
                    // After a failure, the platform is retried after getSelfExploreIntervalTime
                    // seconds at price 0, and this repeats on every further failure.
                    requestSelfExploreBanner(platId, getSelfExploreIntervalTime(), 0);
                }
            }
        }, delayTime * 1000L, TimeUnit.MILLISECONDS);
        // The future is recorded only if it has not already finished.
        if (futureTask != null && !futureTask.isDone()) {
            requestExploreTaskMap.put(platId, futureTask);
            log(" requestSelfExploreBanner add request task " + platId + " delayTime " + delayTime);
        }
    }

    /**
     * Returns true when explore is off or the platform's real id is not 760.
     */
    public boolean checkNoExplorePlat(int curAdPlatId) {
        if (!isStartExplore()) {
            return true;
        }
        int realPlatId = AdsShowManager.getInstance().getRealPlatId(curAdPlatId);
        if (realPlatId != 760) {
            return true;
        }
        return false;
    }

    private void removeExploreTask(int platId) {
        // The entry is removed even when the task has finished; only a task still pending is
        // cancelled, without interrupting it.
        ScheduledFuture<?> scheduledFuture = requestExploreTaskMap.remove(platId);
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            boolean cancelled = scheduledFuture.cancel(false);
            log(" cancelLastDelayTask " + cancelled + " platId " + platId);
        }
    }

    //召回请求单例任务
    class BannerExploreTask implements Runnable {
        private List<AdPlatConfig> adPlatDistribConfigs = new ArrayList<AdPlatConfig>();
        private double exploreBasePrice = 0.0;

        public BannerExploreTask() {
            setDefault();
        }

        public void setExploreBasePrice(double exploreBasePrice) {
            this.exploreBasePrice = exploreBasePrice;
        }

        public void setDefault() {
            // Copies maxExploreList so the serial rotation can remove entries without touching the
            // shared list.
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>(maxExploreList));
        }

        /**
         * Tries every platform in maxExploreList in one pass, pricing each request above the last
         * shown price.
         */
        private void startShowExploreLogic() {// 【展示召回】逻辑
            rotaExplorePlat.set(-1);

            // A fresh copy of the full list is iterated; the field's working list is not used
            // here.
            List<AdPlatConfig> adPlatDistribConfigs = new ArrayList<AdPlatConfig>(DAUBannerWaterFallController.this.maxExploreList);
            for (AdPlatConfig config : adPlatDistribConfigs) {
                if (config == null) {
                    continue;
                }
                // The check runs for each item, so turning explore off mid-loop stops the
                // remaining requests.
                if (!isStartExplore()) {
                    continue;
                }
                int platId = config.platId;
                BaseAdAdapter thisArrayCacheAdapter = cacheBannerAdapters.get(platId);
                // 当前缓存池中已经请求到广告
                if (thisArrayCacheAdapter != null && !thisArrayCacheAdapter.isReachMaxCacheTime()) {
                    // A cached ad is kept, and its platform skipped, when it is priced at or above
                    // the last shown price, or when another id-760 or bidding ad in the cache is
                    // cheaper.
                    boolean isUpLastShowExplorePrice = thisArrayCacheAdapter.getAdPrice() >= lastShowExplorePrice;
                    boolean isCacheExistLowerPrice = isCacheExistLowerPrice(thisArrayCacheAdapter.getAdPrice());
                    if (isUpLastShowExplorePrice || isCacheExistLowerPrice) {
                        log(" startShowExploreLogic has cache" +
                                " platId " + thisArrayCacheAdapter.getAdPlatId() +
                                " adPrice " + thisArrayCacheAdapter.getAdPrice() +
                                " lastShowExplorePrice " + lastShowExplorePrice);
                        continue;
                    }
                }
                boolean isRequesting = requestBannerPlatIdAdapters.containsKey(platId);
                if (isRequesting) {
                    log(" startShowExploreLogic requestBannerPlatIdAdapters requesting platId " + platId);
                    continue;
                }
                boolean canRequestExploreBanner = canRequestWFBanner(config);
                if (!canRequestExploreBanner) {
                    log(" startShowExploreLogic 四类限制相关 platId " + platId);
                    // A platform blocked by the request checks is retried later through a
                    // self-explore request at price 0.
                    requestSelfExploreBanner(platId, getSelfExploreIntervalTime(), 0.0);
                    continue;
                }
                if (thisArrayCacheAdapter != null && !thisArrayCacheAdapter.canShowOrCacheLoad()) {
                    cacheBannerAdapters.remove(platId);
                }

                Class<?> adtptClass = getClassByAdPlatId(platId);
                if (adtptClass == null) {
                    continue;
                }

                BaseAdAdapter exploreBannerAdapter = getDAUAdsAdapter(adtptClass, config);
                BaseAdAdapter showAdapter = mShowAdapter;
                if (showAdapter != null && (showAdapter.getAdPlatId() == platId ||
                        (exploreBannerAdapter != null && exploreBannerAdapter.hashCode() == showAdapter.hashCode()))) {
                    // 与当前展示广告为同一平台或同一实例时沿用展示广告
                } else {
                    // 展示广告与当前广告平台不一致时取缓存
                    showAdapter = cacheBannerAdapters.get(platId);
                }
                BaseAdAdapter realBannerAdapter = checkLoadAdapter(showAdapter, exploreBannerAdapter);
                if (realBannerAdapter == null) {
                    continue;
                }

                int outTime = getExploreRequestOutTime();
                realBannerAdapter.setReqOutTime(outTime);
                requestBannerPlatIdAdapters.put(realBannerAdapter.getAdPlatId(), realBannerAdapter);
                // For example, a last shown price of 1.0 with exploreCoefficient 0.1 requests at
                // 1.1, always with show type 1.
                realBannerAdapter.setExplorePrice(lastShowExplorePrice * (1.0 +exploreCoefficient));
                realBannerAdapter.setShowType(1);
                // A pending self-explore for this platform is cancelled because a request is being
                // made now.
                removeExploreTask(platId);
                log(" startShowExploreLogic reqOutTime " + outTime +
                        " explorePrice " + realBannerAdapter.getExplorePrice() +
                        " showType " + realBannerAdapter.getShowType());
                boolean isSuccess = realBannerAdapter.handle(0);
                if (isSuccess) {
                    realBannerAdapter.setNumCount(0);
                } else {
                    log(" startShowExploreLogic request fail platId " + platId);
                    requestBannerPlatIdAdapters.remove(realBannerAdapter.getAdPlatId());
                    requestSelfExploreBanner(platId, getSelfExploreIntervalTime(), 0.0);
                }
            }
        }

        private void startNoFloorExploreLogic() {// 【无兜底召回】逻辑
            // Each call consumes one platform from the working list; a skip recurses to the next
            // one, and an empty list sets rotaExplorePlat to -1.
            AdapterClassConfig config = getAdpaterRotate(adPlatDistribConfigs);
            if (config == null || !isStartExplore()) {
                rotaExplorePlat.set(-1);
                return;
            }

            int adPlatId = config.adPlatConfig.platId;
            BaseAdAdapter thisArrayCacheAdapter = cacheBannerAdapters.get(adPlatId);
            // 当前缓存池中已经请求到广告
            if (thisArrayCacheAdapter != null && !thisArrayCacheAdapter.isReachMaxCacheTime()) {
                // The next platform is priced above this cached ad. For example, a cached price of
                // 2.0 with coefficient 0.2 requests the next platform at 2.4.
                setExploreBasePrice(thisArrayCacheAdapter.getAdPrice());
                startNoFloorExploreLogic();
                return;
            }
            if (requestBannerPlatIdAdapters.containsKey(adPlatId)) {
                // A platform already loading is skipped, and the next one is requested from a base
                // of 0, meaning at its floor price.
                setExploreBasePrice(0.0);
                startNoFloorExploreLogic();
                return;
            }
            boolean canPlatRequest = canRequestWFBanner(config.adPlatConfig);
            if (!canPlatRequest) {
                setExploreBasePrice(0);
                startNoFloorExploreLogic();
                // The next platform is tried at once, and the blocked one is queued for a later
                // self-explore.
                requestSelfExploreBanner(adPlatId, getSelfExploreIntervalTime(), 0.0);
                return;
            }
            if (thisArrayCacheAdapter != null && !thisArrayCacheAdapter.canShowOrCacheLoad()) {
                cacheBannerAdapters.remove(adPlatId);
            }
            BaseAdAdapter baseAdapter = getDAUAdsAdapter(config.adpaterClass, config.adPlatConfig);
            BaseAdAdapter showAdapter = mShowAdapter;
            if (showAdapter != null && (showAdapter.getAdPlatId() == adPlatId ||
                    (baseAdapter != null && baseAdapter.hashCode() == showAdapter.hashCode()))) {
                // 与当前展示广告为同一平台或同一实例时沿用展示广告
            } else {
                // 展示广告与当前广告平台不一致时取缓存
                showAdapter = cacheBannerAdapters.get(adPlatId);
            }
            BaseAdAdapter realBaseAdapter = checkLoadAdapter(showAdapter, baseAdapter);
            if (realBaseAdapter == null) {
                return;
            }

            int outTime = getExploreRequestOutTime();
            realBaseAdapter.setReqOutTime(outTime);
            requestBannerPlatIdAdapters.put(realBaseAdapter.getAdPlatId(), realBaseAdapter);
            double explorePrice = exploreBasePrice;
            // A base of 0 uses the adapter's own floor price; otherwise the base is raised by
            // exploreCoefficient.
            if (explorePrice == 0.0) {
                explorePrice = realBaseAdapter.getBidOrWfFloorPrice();

            } else {
                explorePrice = exploreBasePrice * (1.0 + exploreCoefficient);
            }
            realBaseAdapter.setExplorePrice(explorePrice);
            int showType = -1;
            if (exploreBasePrice > 0.0) {
                showType = 1;
            }
            realBaseAdapter.setShowType(showType);
            // The monitor is posted before handle and removed if handle fails at once.
            realBaseAdapter.postBannerExploreMonitor();
            // rotaExplorePlat records the platform being explored; after a started request this
            // method returns and waits for the task to run again.
            rotaExplorePlat.set(realBaseAdapter.getAdPlatId());

            removeExploreTask(adPlatId);
            boolean isSuccess = realBaseAdapter.handle(0);
            if (isSuccess) {
                realBaseAdapter.setNumCount(0);
            } else {
                realBaseAdapter.removeBannerExploreMonitor();
                log(" startNoFloorExploreLogic 请求失败 platId " + adPlatId);
                requestBannerPlatIdAdapters.remove(realBaseAdapter.getAdPlatId());
                setExploreBasePrice(0);
                startNoFloorExploreLogic();
                requestSelfExploreBanner(adPlatId, getSelfExploreIntervalTime(), 0.0);
            }
        }

        /**
         * 缓存中是否存在价格更低的召回平台或竞价广告
         */
        private boolean isCacheExistLowerPrice(double explorePrice) {
            boolean isCacheExistLowerPrice = false;
            for (BaseAdAdapter adapter : cacheBannerAdapters.values()) {
                if (adapter == null) {
                    continue;
                }
                int adPlatId = adapter.getAdPlatId();
                int realPlatId = AdsShowManager.getInstance().getRealPlatId(adPlatId);
                if (realPlatId == 760 || adapter.isBidding()) {
                    if (adapter.getAdPrice() < explorePrice) {
                        isCacheExistLowerPrice = true;
                        return isCacheExistLowerPrice;
                    }
                }
            }

            return isCacheExistLowerPrice;
        }

        @Override
        public void run() {
            // Without network, or with explore off, nothing is requested and rotaExplorePlat is
            // reset to -1.
            if (AdsNetController.getInstance().isStopRequestWithNoNet() || !isStartExplore()) {
                log(" isStopRequestWithNoNet true " +
                        "isStartExplore " + isStartExplore());
                rotaExplorePlat.set(-1);
                return;
            }
            if (isStartSerialExploreLogic()) {// 【无兜底召回】逻辑
                startNoFloorExploreLogic();
            } else {// 【展示召回】逻辑
                startShowExploreLogic();
            }
        }
    }


    /**
     * Returns the first config in maxExploreList with this platform id, or null.
     */
    private AdPlatConfig getExploreBannerConfig(int platId) {
        AdPlatConfig adPlatConfig = null;
        for (AdPlatConfig config : maxExploreList) {
            if (config == null) {
                continue;
            }
            if (config.platId == platId) {
                adPlatConfig = config;
                break;
            }
        }
        return adPlatConfig;
    }

    // 召回请求超时时间，最少3秒
    private int getExploreRequestOutTime() {
        // banCloseTime is converted from seconds to milliseconds with a 3000 ms minimum; for
        // example, 1.5 gives 3000 and 5 gives 5000.
        double bannerCloseTime = ((BannerAdConfig) config).banCloseTime * 1000.0;
        if (bannerCloseTime < 3 * 1000) {
            bannerCloseTime = 3 * 1000;
        }
        return ValueConverter.toIntOrDefault(bannerCloseTime, 3000);
    }

    private void log(String message) {
    }

    @Override
    public abstract BaseAdAdapter newDAUAdsdapter(Class<?> adtptClass, AdPlatConfig adPlatConfig);


    @Override
    public int getRequestAdsCount() {
        // Counts adapters that are still loading, whether from a waterfall or an explore request.
        return requestBannerPlatIdAdapters.size();
    }


    /**
     * effecadapters is always cleared before returning. A null adapter only clears it.
     */
    public void setShowAdapterSecondPrice(BaseAdAdapter adapter, @NonNull HashMap<Integer, BaseAdAdapter> effecadapters) {
        if (adapter == null) {
            effecadapters.clear();
            return;
        }
        // Any maxbid_report value other than 1 (the default) zeroes both second prices.
        long maxbid_report = ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"), 1);
        if (maxbid_report != 1) {
            adapter.setMaxSecondPrice(0.0);
            adapter.setMaxSecondPriceBackUp(0.0);
            effecadapters.clear();
            return;
        }
        HashMap<Integer, BaseAdAdapter> allCacheadapters = new HashMap<Integer, BaseAdAdapter>(effecadapters);
        // The cache is merged over the candidates, so on the same platform id the cached adapter
        // wins.
        allCacheadapters.putAll(cacheBannerAdapters);

        int showPlatId = adapter.getAdPlatId();
        int showPlatLinkId = adapter.getPriceAdzPlat();

        // 展示平台自身的二次价格与兜底价格
        double showPlatJhSecondBidPrice = 0.0, showPlatJhSecondBidPriceBack = 0.0;
        // Only a max-id shown ad adds its own second prices; each final value is the larger of
        // that and the candidates' price.
        boolean isMaxPlat = AdsShowManager.getInstance().isMaxId(showPlatId);
        if (isMaxPlat) {
            showPlatJhSecondBidPrice = adapter.second_max_bid_price;
            showPlatJhSecondBidPriceBack = adapter.second_max_bid_price_backup;
        }
        double uCLoadJhPrice = getLoadSecondPrice(false, showPlatLinkId, showPlatId, allCacheadapters);
        double uCLoadJhPriceBack = getLoadSecondPrice(true, showPlatLinkId, showPlatId, allCacheadapters);
        log(" tempAdapters " + allCacheadapters + " showPlatJhSecondBidPrice "
                + showPlatJhSecondBidPrice + " showPlatJhSecondBidPriceBackUp " + showPlatJhSecondBidPriceBack);
        double finalMaxSecondPrice = Math.max(showPlatJhSecondBidPrice, uCLoadJhPrice);
        double finalMaxSecondPriceBackup = Math.max(showPlatJhSecondBidPriceBack, uCLoadJhPriceBack);

        adapter.setMaxSecondPrice(finalMaxSecondPrice);
        adapter.setMaxSecondPriceBackUp(finalMaxSecondPriceBackup);
        allCacheadapters.clear();
        effecadapters.clear();
        log("setShowAdapterSecondPrice maxSecondPrice " + finalMaxSecondPrice + " maxSecondPriceBackUp " + finalMaxSecondPriceBackup);
    }

}
