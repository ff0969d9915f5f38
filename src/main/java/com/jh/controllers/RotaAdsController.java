/*
 * Runs one ad slot's requests as a grouped waterfall, alongside a bidding phase whose state and
 * lists come from NativeGroupController. load() or the retry task calls requestAdapters(), which
 * applies any pending config and registers a timed task with AdsNetController. When that task
 * fires, it starts the out-platform requests, waterfall group 1 and the bid request. Adapter
 * callbacks (onAdLoaded, onAdFailedToLoad) move adapters from the in-flight maps into
 * mCacheWfAdapters and then call checkRequestComplete(), which either advances to the next group
 * or compares prices; when a finished rotation left nothing cached, it schedules a retry with
 * exponential backoff. show() picks the better of the best ready waterfall ad and the bid winner,
 * and sets second prices on the adapter it shows.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.renralin.core.AdsManager;
import com.utils.AdsBidType;

import ad.dau.DauAdzManager;
import ad.nativegame.NatGameAdContainer;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.LogUtil;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.bid.NativeGroupController;
import app.util3.ValueConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Relies on inherited state it does not declare here: config and newConfig, mHandler, bid status
 * and its checks, mBidLoadAdapters and mShowAdapter.
 */
public class RotaAdsController extends NativeGroupController {

    /**
     * Passed to switchRootView on every adapter just before it starts showing, so it must be set
     * before show() is called.
     */
    public RelativeLayout rootView;
    /**
     * Per-adapter request timeout in milliseconds; also the floor used to validate both configured
     * timeouts in setRequestTime.
     */
    private final int REQUEST_TIMEOUT_DEFAULT_VALUE = 9000;
    /**
     * Total rotation budget in milliseconds, and the fallback value handed to the converter in
     * postAllRotaRequestFailTask.
     */
    private final int ALL_ROTA_TIMEOUT_DEFAULT_VALUE = 11000;

    /**
     * Loaded waterfall adapters, keyed by getAdPriorityPercent(); the skip list keeps keys
     * ascending. Two adapters with the same priority value share one key, so the later one
     * replaces the earlier one.
     */
    private final ConcurrentSkipListMap<Double, BaseAdAdapter> mCacheWfAdapters = new ConcurrentSkipListMap<Double, BaseAdAdapter>();
    /**
     * Waterfall adapters in flight, by platId. An entry is removed when its adapter loads or
     * fails. isRequestComplete treats the current group as still running while any of its entries
     * is here.
     */
    private final ConcurrentSkipListMap<Integer, BaseAdAdapter> requestWfAdapters = new ConcurrentSkipListMap<Integer, BaseAdAdapter>();//正在请求的

    /**
     * Template adapters for config.adPlatDistribConfigs, one per platId. They are never requested
     * themselves: each request builds a fresh adapter from the template's AdPlatConfig.
     */
    private final ConcurrentSkipListMap<Integer, BaseAdAdapter> mPlatIdAdapters = new ConcurrentSkipListMap<Integer, BaseAdAdapter>();

    /**
     * Templates built from config.outAdPlatDistribConfigs, requested by requestAdaptersOutPlat
     * outside the group rotation.
     */
    private final ConcurrentSkipListMap<Integer, BaseAdAdapter> mOutPlatIdAdapters = new ConcurrentSkipListMap<Integer, BaseAdAdapter>();//普通广告位聚合兜底平台
    /**
     * Out-platform adapters in flight, by platId. isRequestComplete never reads this map, so these
     * requests do not hold back group completion.
     */
    private final ConcurrentSkipListMap<Integer, BaseAdAdapter> requestOutWfAdapters = new ConcurrentSkipListMap<Integer, BaseAdAdapter>();
    /**
     * Set to true by load() and never cleared in this class; read through isRequestAds().
     */
    private volatile boolean isRequestAds = false;
    /**
     * Reset only when group 1 starts; later groups compare the elapsed time against iReqOutTime.
     */
    private long rotaRequestStartTime = System.currentTimeMillis();
    private int mGroupId = 1;//多层瀑布流的当前分组ID
    /**
     * Both values are recomputed from config by setRequestTime on every load and after each config
     * swap.
     */
    private int skipOutTime = REQUEST_TIMEOUT_DEFAULT_VALUE;
    private int iReqOutTime = ALL_ROTA_TIMEOUT_DEFAULT_VALUE;

    /**
     * Number of consecutive rotations that ended with nothing cached; it sets the backoff delay
     * and is reset to 0 in onAdLoaded.
     */
    private long allRotaRequestFailCount = 0;
    /**
     * Show timeout in milliseconds returned by getShowOutTime when no adapter is showing.
     */
    private int SHOW_TIME = 4000;

    //是否完成瀑布流请求
    private volatile boolean isGroupRequestCompleted = true;
    //是否投放全轮转结束的延时任务
    private volatile boolean hasPostAllRotaRequestTask = false;

    // =================================请求广告=====================================

    // 投放轮转结束，重新开始的任务
    public final Runnable requestRunnable = new Runnable() {
        // Clearing the flag after the new round is queued lets checkRequestComplete post another
        // backoff task if this round also ends empty.
        public void run() {
            requestAdapters();
            hasPostAllRotaRequestTask = false;
        }
    };

    /**
     * For each config whose platId has an adapter class, the existing template is reconfigured in
     * place, or a new one is created. If a platId appears twice, the later config is applied last.
     * Entries the new list drops are removed earlier, by stopOldPlatAdapter.
     */
    private void addNewPlatAdapter(List<AdPlatConfig> adPlatDistribConfigs) {
        log(" adPlatDistribConfigs " + adPlatDistribConfigs.size());

        for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
            AdPlatConfig adPlatDistribConfig = adPlatDistribConfigs.get(i);

            // Configs for platforms with no adapter class are skipped, so they never get a
            // template and are never requested.
            Class net = getClassByAdPlatId(adPlatDistribConfig.platId);
            if (net == null) {
                log("addNewPlatAdapter 无此适配器 : " + adPlatDistribConfig.platId);
                continue;
            }

            if (mPlatIdAdapters.containsKey(adPlatDistribConfig.platId)) {
                BaseAdAdapter baseAdAdapter = mPlatIdAdapters.get(adPlatDistribConfig.platId);
                if (baseAdAdapter != null) {
                    baseAdAdapter.reSetConfig(config, adPlatDistribConfig);
                    mPlatIdAdapters.put(adPlatDistribConfig.platId, baseAdAdapter);
                }
            } else {
                BaseAdAdapter adapter = newDAUAdsdapter(net, adPlatDistribConfig);
                if (adapter != null) {
                    // 本地缓存的适配器集合加入当前新开的适配器
                    mPlatIdAdapters.put(adPlatDistribConfig.platId, adapter);
                }
            }
        }

        log("addNewPlatAdapter mPlatIdAdapters : " + mPlatIdAdapters);
    }

    private void addOutPlatAdapter() {
        // Works on a copy of the out list. Existing out templates are cleared only when that list
        // is empty; with a non-empty list, entries are only added or reconfigured.
        List<AdPlatConfig> outAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.outAdPlatDistribConfigs));
        if (outAdPlatDistribConfigs.isEmpty()) {
            mOutPlatIdAdapters.clear();
        }
        for (int i = 0; i < outAdPlatDistribConfigs.size(); i++) {
            AdPlatConfig adPlatDistribConfig = outAdPlatDistribConfigs.get(i);

            Class net = getClassByAdPlatId(adPlatDistribConfig.platId);
            if (net == null) {
                log("addOutPlatAdapter 无此适配器 : " + adPlatDistribConfig.platId);
                continue;
            }

            if (mOutPlatIdAdapters.containsKey(adPlatDistribConfig.platId)) {
                BaseAdAdapter baseAdAdapter = mOutPlatIdAdapters.get(adPlatDistribConfig.platId);
                if (baseAdAdapter != null) {
                    baseAdAdapter.reSetConfig(config, adPlatDistribConfig);
                }
                mOutPlatIdAdapters.put(adPlatDistribConfig.platId, baseAdAdapter);
            } else {
                BaseAdAdapter adapter = newDAUAdsdapter(net, adPlatDistribConfig);
                if (adapter != null) {
                    // 本地缓存的适配器集合加入当前新开的适配器
                    mOutPlatIdAdapters.put(adPlatDistribConfig.platId, adapter);
                }
            }
        }

        log("addOutPlatAdapter mOutPlatIdAdapters : " + mOutPlatIdAdapters);
    }

    /**
     * @param isNeedShowOutPlatPrice 是否需要c2s
     * @param isBackup               是否备用
     * @param adzPlat                广告来源平台
     */
    private double getLoadC2SBidOrBidSecondPrice(boolean isNeedShowOutPlatPrice, boolean isBackup, int adzPlat, BaseAdAdapter excludeAdapter) {
        // Reads a snapshot of mBidLoadAdapters. In non-backup mode it returns the price of the
        // first adapter that passes the filters, not the highest one. In backup mode, a passing
        // adapter from a different priced platform returns at once with max(running value, its
        // price); same-platform max adapters only raise the running value with
        // second_max_bid_price_backup. When the C2S price is wanted but no bid is requesting,
        // loading or won, it returns 0. Example: backup, adzPlat 5, with A (plat 5, max, backup
        // 1.2) then B (plat 7, price 0.8), gives max(1.2, 0.8) = 1.2.
        double maxBidPrice = 0.0f;
        if (isNeedShowOutPlatPrice && !isRequestBidStatus() && !isLoadBidStatus() && !isSuccessBidAd()) {
            return maxBidPrice;
        }
        List<BaseAdAdapter> bidAdapters;
        // Copies under the list's own lock so the loop below runs on a snapshot.
        synchronized (mBidLoadAdapters) {
            bidAdapters = new ArrayList<>(mBidLoadAdapters);
        }
        for (BaseAdAdapter bidAdapter : bidAdapters) {
            if (bidAdapter == null) {
                continue;
            }
            // In C2S mode only adapters that already hold a loaded ad count.
            if (isNeedShowOutPlatPrice && !bidAdapter.isLoaded()) {
                continue;
            }
            if (bidAdapter.getAdPrice() <= 0f) {
                continue;
            }
            // Outside C2S mode the adapter being priced is skipped, so it is never its own second
            // price.
            if (!isNeedShowOutPlatPrice && excludeAdapter == bidAdapter) {
                continue;
            }
            boolean isBidRequest = true;
            if (isNeedShowOutPlatPrice) {
                // In C2S mode the adapter must be requested and loaded, and must not be the bid
                // winner while bid status is load-bid.
                isBidRequest = bidAdapter.isRequestAndLoad() && !(isLoadBidStatus() && bidAdapter == getBidWinAdapter());
            }
            if (!isBidRequest) {
                continue;
            }
            if (isBackup) {
                if (bidAdapter.getPriceAdzPlat() != adzPlat) {
                    return Math.max(maxBidPrice, bidAdapter.getAdPrice());
                } else if (bidAdapter.isMaxPlat()) {
                    maxBidPrice = Math.max(maxBidPrice, bidAdapter.second_max_bid_price_backup);
                }
            } else {
                return bidAdapter.getAdPrice();
            }
        }
        return maxBidPrice;
    }

    /**
     * Non-backup mode returns the highest price among cached waterfall adapters. Backup mode
     * counts prices from other priced platforms, plus second_max_bid_price_backup for
     * same-platform max adapters. An empty cache gives 0.
     */
    private double getLoadWfPrice(boolean isBackup, int adzPlat) {
        double maxPrice = 0.0;
        if (mCacheWfAdapters.isEmpty()) {
            return maxPrice;
        }
        List<BaseAdAdapter> adapters = new ArrayList<BaseAdAdapter>(mCacheWfAdapters.values());
        if (!isBackup) {
            for (BaseAdAdapter localAdapter : adapters) {
                if (localAdapter == null) {
                    continue;
                }
                maxPrice = Math.max(maxPrice, localAdapter.getAdPrice());
            }
        } else {
            for (BaseAdAdapter localAdapter : adapters) {
                if (localAdapter == null) {
                    continue;
                }
                if (localAdapter.getPriceAdzPlat() != adzPlat) {
                    maxPrice = Math.max(maxPrice, localAdapter.getAdPrice());
                } else if (localAdapter.isMaxPlat()) {
                    maxPrice = Math.max(maxPrice, localAdapter.second_max_bid_price_backup);
                }
            }
        }
        return maxPrice;
    }

    /**
     * 获得二价
     *
     * @param isBiding true 请求到价格开始比价，false 展示
     */
    private double getMaxSecondPrice(int platId, int adzPlat, BaseAdAdapter currentAdapter, boolean isBiding) {
        // Result is the highest of three values: the adapter's own second_max_bid_price (only for
        // max platform ids), the highest cached waterfall price, and a bid price. Example: 0.5,
        // 0.9 and 0.7 give 0.9. When called from showAdsAdapter, the shown adapter has already
        // been removed from the cache, so its own waterfall price is not counted.
        boolean isNeedShowOutPlatPrice = true;
        double showPlatJhSecondBidPrice = 0.0;
        boolean isMaxPlat = AdsShowManager.getInstance().isMaxId(platId);
        if (isMaxPlat) {
            showPlatJhSecondBidPrice = currentAdapter.second_max_bid_price;
        }
        double secondWfPrice = getLoadWfPrice(false, adzPlat);

        // While bidding, the C2S price is skipped once the bid has failed or loaded. At show time,
        // a bidding adapter uses its own C2S-show flag, and any other adapter skips it only when
        // the bid failed.
        if (isBiding) {
            if (isBidFail() || isBidLoadSuccess()) {
                isNeedShowOutPlatPrice = false;
            }
        } else {
            if (currentAdapter.isBidding()) {
                isNeedShowOutPlatPrice = currentAdapter.isOutPlatC2SShowAdapter();
            } else {
                if (isBidFail()) { //竞价请求失败
                    isNeedShowOutPlatPrice = false;
                }
            }
        }
        double secondBidPrice = getLoadC2SBidOrBidSecondPrice(isNeedShowOutPlatPrice, false, adzPlat, currentAdapter);
        log(" getMaxSecondPrice " +
                "platId " + platId + " adzPlat " + adzPlat + " getC2SPrice " + isNeedShowOutPlatPrice +
                " showPlatJhSecondBidPrice " + showPlatJhSecondBidPrice + " secondWfPrice " + secondWfPrice + " secondBidPrice " + secondBidPrice);
        return Math.max(Math.max(showPlatJhSecondBidPrice, secondWfPrice), secondBidPrice);
    }

    private double getMaxSecondPriceBackUp(int platId, int adzPlat, BaseAdAdapter currentAdapter, boolean isBiding) {
        // The flag logic gives the same result as getMaxSecondPrice in every case, even though it
        // starts from false and inverts the tests. Only the backup price sources differ.
        boolean isNeedShowOutPlatPrice = false;
        double showPlatJhSecondBidPriceBackUp = 0.0;
        boolean isMaxPlat = AdsShowManager.getInstance().isMaxId(platId);
        if (isMaxPlat) {
            showPlatJhSecondBidPriceBackUp = currentAdapter.second_max_bid_price_backup;
        }
        double secondWfPriceBackUp = getLoadWfPrice(true, adzPlat);

        if (isBiding) {
            if (!isBidFail() && !isBidLoadSuccess()) {
                isNeedShowOutPlatPrice = true;
            }
        } else {
            if (currentAdapter.isBidding()) {
                isNeedShowOutPlatPrice = currentAdapter.isOutPlatC2SShowAdapter();
            } else {
                if (!isBidFail()) {
                    isNeedShowOutPlatPrice = true;
                }
            }
        }
        double secondBidPriceBackUp = getLoadC2SBidOrBidSecondPrice(isNeedShowOutPlatPrice, true, adzPlat, currentAdapter);
        log(" getMaxSecondPriceBackUp " +
                "platId " + platId + " adzPlat " + adzPlat + " getC2SPrice " + isNeedShowOutPlatPrice +
                " showPlatJhSecondBidPriceBackUp " + showPlatJhSecondBidPriceBackUp + " secondWfPriceBackUp " + secondWfPriceBackUp + " secondBidPriceBackUp " + secondBidPriceBackUp);
        return Math.max(Math.max(showPlatJhSecondBidPriceBackUp, secondWfPriceBackUp), secondBidPriceBackUp);
    }

    /**
     * Null-safe readiness check; a null adapter counts as not ready.
     */
    private boolean isAdsReady(BaseAdAdapter adapter) {
        if (adapter == null) {
            return false;
        }
        return adapter.isLoaded();
    }

    /**
     * platId -1 matches any cached adapter. With isIgnoreBidTemp, entries whose config has ensure
     * == 1 are ignored. Returns on the first match, and an empty cache gives false.
     */
    private boolean isCachePlatId(int platId, boolean isIgnoreBidTemp) {
        for (Map.Entry<Double, BaseAdAdapter> entry : mCacheWfAdapters.entrySet()) {
            BaseAdAdapter baseAdAdapter = entry.getValue();
            if (baseAdAdapter.getAdPlatId() != platId && platId != -1) {
                continue;
            }
            if (isIgnoreBidTemp && baseAdAdapter.getAdPlatConfig().ensure == 1) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * True when there is no config, or when the bid, waterfall and out lists are all empty.
     */
    private boolean isNoPlatConfig(AdzBaseConfig adzBaseConfig) {
        return adzBaseConfig == null || (adzBaseConfig.bidPlatVirIds.isEmpty() && adzBaseConfig.adPlatDistribConfigs.isEmpty() && adzBaseConfig.outAdPlatDistribConfigs.isEmpty());
    }

    /**
     * Not a pure check. When no current-group request is in flight, it either marks the group
     * complete (some non-ensure adapter of this group is cached) or starts the next group at once.
     * The return value reflects any change made by that nested call. Example: group 2 ends with
     * nothing cached, so group 3 is requested; if group 3 then starts requests, this returns
     * false.
     */
    private boolean isRequestComplete() {
        log("isRequestComplete requestWfAdapters : " + requestWfAdapters);
        if (isGroupRequestCompleted) {
            return true;
        }
        boolean isComplete = true;
        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = requestWfAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> entry = iterator.next();
            Integer platId = entry.getKey();
            BaseAdAdapter adapter = entry.getValue();
            // Only current-group entries block completion; requests still in flight from earlier
            // groups do not.
            if (mGroupId == adapter.getAdGroupId()) {
                isComplete = false;
                log(" 当前组 平台 platId " + platId + " 正在请求中 ");
                break;
            }
        }
        if (isComplete) {
            boolean isLoadComplete = false;
            for (Map.Entry<Double, BaseAdAdapter> entry : mCacheWfAdapters.entrySet()) {
                BaseAdAdapter baseAdAdapter = entry.getValue();
                // Cached adapters with ensure == 1 do not count as the current group succeeding.
                if (baseAdAdapter.getAdPlatConfig().ensure == 1) {
                    continue;
                }
                if (mGroupId == baseAdAdapter.getAdGroupId()) {
                    isLoadComplete = true;
                    log(" 当前组 平台 platId " + baseAdAdapter.getAdPlatId() + " 已缓存");
                    break;
                }
            }
            if (isLoadComplete) {//当前组加载成功
                isGroupRequestCompleted = true;
                reportRotaRequestAdSuccess();
            } else { //当前组没有缓存
                log("本组请求成功0个，轮转请求下一组");
                // Passes iscount=false, so the nested call does not post its own
                // checkRequestComplete; the caller's task goes on to the retry check.
                requestAdaptersByGroup(mGroupId + 1, false);
            }
        }
        log("isRequestComplete isComplete : " + isComplete + " isGroupRequestCompleted " + isGroupRequestCompleted);
        return isGroupRequestCompleted;
    }

    private void log(String content) {
        LogUtil.LogDByDebug(TAG + "-" + AdType + "-" + content);
    }

    /**
     * The delay doubles with each consecutive empty rotation: the first gives 1000·2¹ = 2000 ms,
     * the second 4000 ms, the third 8000 ms. The count has no upper bound here and is reset only
     * by a waterfall load.
     */
    private void postAllRotaRequestFailTask() {
        //投放延时
        double rotaFailPostTime = 1000.0 * Math.pow(2d, ++allRotaRequestFailCount);
        long tempTime = ValueConverter.toLongOrDefault(rotaFailPostTime, this.ALL_ROTA_TIMEOUT_DEFAULT_VALUE);
        log(" 投放全轮转失败 延时任务 postAllRotaRequestFailTask " + tempTime);
        // Any pending retry is replaced, so at most one requestRunnable is queued.
        postRequestRunnable(tempTime);
    }

    /**
     * Bidding adapters are never in this cache, so they are ignored. Every entry holding this
     * exact instance is removed, compared by identity.
     */
    private void removeLoadAdapters(BaseAdAdapter baseAdAdapter) {
        if (baseAdAdapter.isBidding()) {
            return;
        }
        Iterator<Map.Entry<Double, BaseAdAdapter>> entries = mCacheWfAdapters.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Double, BaseAdAdapter> entry = entries.next();
            BaseAdAdapter adapter = entry.getValue();
            if (adapter == baseAdAdapter) {
                entries.remove();
            }
        }
    }

    /**
     * Each out template whose platId is neither in flight nor cached gets a fresh adapter with the
     * fixed 9000 ms timeout, not skipOutTime.
     */
    private void requestAdaptersOutPlat() {
        if (mOutPlatIdAdapters.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, BaseAdAdapter> entry : mOutPlatIdAdapters.entrySet()) {
            int platId = entry.getKey();
            BaseAdAdapter baseAdAdapter = entry.getValue();
            // The cache check here includes ensure == 1 entries, unlike the retry check in
            // checkRequestComplete.
            if (!requestOutWfAdapters.containsKey(platId) && !isCachePlatId(platId, false)) {
                Class net = getClassByAdPlatId(platId);
                if (net == null) {
                    log(" adpaterClass null platid " + platId);
                    continue;
                }
                // setNewConfig runs on the template before its config is read to build the new
                // adapter.
                baseAdAdapter.setNewConfig();
                BaseAdAdapter newBaseAdAdapter = newDAUAdsdapter(net, baseAdAdapter.getAdPlatConfig());
                if (newBaseAdAdapter == null) {
                    log(" newAdapter null platid " + platId);
                    continue;
                }
                newBaseAdAdapter.setReqOutTime(REQUEST_TIMEOUT_DEFAULT_VALUE);
                // Registered before handle(0), so a load or failure callback fired during handle
                // finds the entry to remove.
                requestOutWfAdapters.put(platId, newBaseAdAdapter);
                newBaseAdAdapter.handle(0);
            } else {
                log(" 兜底平台" + platId + "已经缓存 或者 正在请求中 ");
            }
        }
        log("requestAdaptersOutPlat 开始请求兜底平台 ");
    }

    /**
     * 符合条件的最高报价广告
     */
    private void selectSuccessShowAd() {
        // Runs only after the group rotation is complete and once the bid is in a settled state:
        // won, no bid, bid failed or load failed. The bid winner must beat the best ready
        // waterfall ad strictly. Example: bid 1.0 against waterfall 1.0 goes to the waterfall. The
        // winning price is reported through ecpmCallBack.
        log(" selectSuccessShowAd isGroupRequestCompleted : " + isGroupRequestCompleted + " bidStatus " + status);
        if (!isGroupRequestCompleted) {
            return;
        }
        BaseAdAdapter wfBaseAdAdapter = null;
        double wfPrice = 0.0;
        int wfAdPlatId = -1;
        BaseAdAdapter bidWinAdAdapter;
        double bidPrice = 0.0;
        int bidAdPlatId = -1;

        if (!isSuccessBidAd() && !isNoBid() && !isBidFail() && !isLoadFail()) {
            return;
        }

        if (!mCacheWfAdapters.isEmpty()) {
            // This may evict cached adapters that are no longer ready before returning the best
            // ready one.
            wfBaseAdAdapter = getWfReadyBestPriceAdapter();
            if (wfBaseAdAdapter != null) {
                wfPrice = wfBaseAdAdapter.getAdPrice();
                wfAdPlatId = wfBaseAdAdapter.getAdPlatId();
            }
        }
        if (isSuccessBidAd()) {
            bidWinAdAdapter = getBidWinAdapter();
            if (bidWinAdAdapter != null) {
                bidPrice = bidWinAdAdapter.getAdPrice();
                bidAdPlatId = bidWinAdAdapter.getAdPlatId();
            }
            if (bidWinAdAdapter != null && bidPrice > wfPrice) {
                log(" Bidding win：platId:" + bidAdPlatId + " price:" + bidPrice);
                // The lose price on the bid winner is only ever raised, never lowered.
                if (wfPrice > bidWinAdAdapter.getLosePrice()) {
                    bidWinAdAdapter.setLosePrice(wfPrice);
                    bidWinAdAdapter.setLosePlat(wfAdPlatId);
                }
                loadRealWinBid(bidWinAdAdapter);
                AdsManager.getInstance().ecpmCallBack(config.adzType, bidPrice);
                return;
            }
        }
        log(" Waterfall win：platId:" + wfAdPlatId + " price:" + wfPrice);
        // The bid is told it lost at the waterfall price, then cleared so show() will not use it.
        if (isSuccessBidAd()) {
            notifyBidResult(false, wfPrice);
            setBidFalse();
        }
        if (wfBaseAdAdapter != null) {
            // If no bid winner exists, this records 0.0 and platId -1 as the loser.
            wfBaseAdAdapter.setLosePrice(bidPrice);
            wfBaseAdAdapter.setLosePlat(bidAdPlatId);
        }
        // Reports 0.0 when neither side had an ad.
        AdsManager.getInstance().ecpmCallBack(config.adzType, wfPrice);
    }

    /**
     * 设置请求适配器model
     */
    private void setRequestAdAdapter() {
        List<AdPlatConfig> adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.adPlatDistribConfigs));
        // Removed platIds are dropped before the new list is applied, then out templates and bid
        // config follow.
        stopOldPlatAdapter(adPlatDistribConfigs);
        addNewPlatAdapter(adPlatDistribConfigs);
        addOutPlatAdapter();
        setBidConfig();
    }

    private void setRequestTime() {
        // Config values are in seconds. A per-adapter timeout of 1000 ms or less falls back to
        // 9000, so 0.5 s becomes 9000 ms and 3 s becomes 3000 ms.
        int time = ValueConverter.toIntOrDefault(config.skipOutTime * 1000.0, REQUEST_TIMEOUT_DEFAULT_VALUE);

        skipOutTime = time > 1000 ? time : REQUEST_TIMEOUT_DEFAULT_VALUE;
        int timeALL = ValueConverter.toIntOrDefault(config.reqOutTime * 1000.0, ALL_ROTA_TIMEOUT_DEFAULT_VALUE);

        // The total must exceed 10000 ms: 10 s becomes 11000 ms, while 15 s stays 15000 ms.
        iReqOutTime = timeALL > (REQUEST_TIMEOUT_DEFAULT_VALUE + 1000) ? timeALL : ALL_ROTA_TIMEOUT_DEFAULT_VALUE;

        log(" iReqOutTime : " + iReqOutTime + "  skipOutTime : " + skipOutTime);
    }

    private void setShowAdapterSecondPrice(BaseAdAdapter currentAdapter) {
        if (currentAdapter == null) {
            return;
        }
        // maxbid_report defaults to 1. Any other value zeroes both second prices instead of
        // computing them.
        if (1L != ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"), 1L)) {
            currentAdapter.setMaxSecondPrice(0.0);
            currentAdapter.setMaxSecondPriceBackUp(0.0);
            return;
        }
        double maxSecondPrice = getMaxSecondPrice(currentAdapter.getAdPlatId(), currentAdapter.getPriceAdzPlat(), currentAdapter, false);
        double maxSecondPriceBackUp = getMaxSecondPriceBackUp(currentAdapter.getAdPlatId(), currentAdapter.getPriceAdzPlat(), currentAdapter, false);
        currentAdapter.setMaxSecondPrice(maxSecondPrice);
        currentAdapter.setMaxSecondPriceBackUp(maxSecondPriceBackUp);
        log("setShowAdapterSecondPrice maxSecondPrice " + maxSecondPrice + " maxSecondPriceBackUp " + maxSecondPriceBackUp);
    }

    private void showAdsAdapter(BaseAdAdapter baseAdapter, ShowListener showListener, NatGameAdContainer.NatGameAdLimitSize limitSize) {
        // Removed from the cache first, so the second-price calculation below does not count the
        // ad being shown, and the ad cannot be picked again.
        if (!baseAdapter.isBidding() && mCacheWfAdapters.containsValue(baseAdapter)) {
            removeLoadAdapters(baseAdapter);
        }
        // mShowAdapter is set before the listener runs, so the listener can already see the shown
        // adapter.
        mShowAdapter = baseAdapter;
        showListener.onAdSuccessShow();
        // C2S-show adapters do not switch the bid status to showing.
        if (baseAdapter.isBidding() && !baseAdapter.isOutPlatC2SShowAdapter()) {
            setBidShowStatus();
        }
        // Second prices are set before startShowAd, so they are on the adapter when it starts
        // showing.
        setShowAdapterSecondPrice(baseAdapter);
        baseAdapter.switchRootView(rootView);
        baseAdapter.startShowAd(limitSize);
    }

    /**
     * 比较cache中和bid广告谁的价格最好，展示之
     */
    private void showBestPriceAdapter(BaseAdAdapter wfAdapter, BaseAdAdapter bidAdapter, final ShowListener showListener, final NatGameAdContainer.NatGameAdLimitSize limitSize) {
        // When both sides are null, only a loaded C2S bid adapter can still be shown.
        if (wfAdapter == null && bidAdapter == null) {
            tryAdvanceShowBid(showListener, limitSize);
            return;
        }
        // Here the bid adapter wins ties (>=), unlike selectSuccessShowAd, where ties go to the
        // waterfall.
        if ((bidAdapter != null) && (wfAdapter == null || (bidAdapter.getAdPrice() >= wfAdapter.getAdPrice()))) {
            showAdsAdapter(bidAdapter, showListener, limitSize);
        } else {
            // A bid adapter that lost on price is cleared as winner and marked failed before the
            // waterfall ad shows.
            if (bidAdapter != null) {
                log("bid 比价失败");
                setWinAdapter(null);
                setBidFalse();
                showAdsAdapter(wfAdapter, showListener, limitSize);
                return;
            }
            // With no bid winner, the choice between a loaded C2S bid adapter and the waterfall ad
            // is left to GetCompareC2SPricePlat.
            BaseAdAdapter baseAdAdapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), wfAdapter);
            showAdsAdapter(baseAdAdapter, showListener, limitSize);
        }
    }

    /**
     * 获取新配置广告SDK列表，和老的比对，排除掉新配置不在范围内的sdk
     */
    private void stopOldPlatAdapter(List<AdPlatConfig> adPlatDistribConfigs) {
        // Drops each template whose platId is missing from the new list. Templates are only
        // removed from the map here; nothing else is called on them.
        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = mPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> entry = iterator.next();
            int platId = entry.getKey();
            boolean isDiscard = true;
            for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
                int applatid = adPlatDistribConfigs.get(i).platId;
                if (platId == applatid) {
                    isDiscard = false;
                    break;
                }
            }
            if (isDiscard) {
                iterator.remove();
            }
        }
    }

    private void tryAdvanceShowBid(final ShowListener showListener, final NatGameAdContainer.NatGameAdLimitSize limitSize) {
        // Passing null as the waterfall side means only a loaded C2S bid adapter can be chosen.
        BaseAdAdapter baseAdAdapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), null);
        if (baseAdAdapter != null) {
            showAdsAdapter(baseAdAdapter, showListener, limitSize);
            return;
        }
        showListener.onAdFailedToShow("show fail wf无缓存" + " 且 bid " + "无法展示/提前展示" + " bid status " + status + " mLoadAdapters isEmpty " + mCacheWfAdapters.isEmpty());
    }

    /**
     * A pending config from reSetConfig is applied once, and newConfig is cleared so later calls
     * return false.
     */
    private boolean updateNewConfig() {
        if (newConfig != null) {
            log("updateNewConfig 配置改变 更新配置");
            config = newConfig;
            newConfig = null;
            return true;
        }
        log("updateNewConfig 配置未变 不更新配置");
        return false;
    }

    /**
     * Even with time 0 the work runs as a handler task rather than inline, so adapter callbacks
     * never re-enter the rotation directly. After the completion check, a retry is scheduled only
     * once per rotation, and only when the rotation is done and no non-ensure ad is cached.
     */
    @Override
    public void checkRequestComplete(long time, final boolean needCheckWfRequestComplete) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRequestComplete()) {
                    log("WF非兜底组存在请求完成，比价");
                    selectSuccessShowAd();
                } else {
                    log("WF非兜底请求未完成，不比价");
                }
                //请求结束但是没有广告缓存则投放延时任务
                if (!hasPostAllRotaRequestTask && needCheckWfRequestComplete && isGroupRequestCompleted && !isCachePlatId(-1, true)) {
                    // The flag is set before posting, so repeated callbacks in the same empty
                    // round do not stack backoff tasks; requestRunnable clears it.
                    hasPostAllRotaRequestTask = true;
                    postAllRotaRequestFailTask();
                }
            }
        }, time);
    }

    /**
     * Uses the shown adapter's own timeout, or SHOW_TIME when nothing is showing.
     */
    public int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return SHOW_TIME;
    }

    /**
     * 获得价格最高的缓存广告
     */
    @Override
    public BaseAdAdapter getWfReadyBestPriceAdapter() {
        // Each chosen adapter that is no longer loaded is evicted, and selection runs again until
        // a loaded adapter is found or the cache is empty.
        BaseAdAdapter dauAdapter = selectAdapter();
        if (dauAdapter == null) {
            return null;
        }
        if (isAdsReady(dauAdapter)) {
            return dauAdapter;
        }
        // 如果 没广告则移除当前 adapter, 并重新被递归重新选择
        if (mCacheWfAdapters.containsValue(dauAdapter)) {
            removeLoadAdapters(dauAdapter);
        }
        return getWfReadyBestPriceAdapter();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * Counts cached waterfall entries even if they are no longer ready; show() checks readiness
     * again through getWfReadyBestPriceAdapter.
     */
    public boolean isLoaded() {
        log("isLoaded mLoadAdapters : " + mCacheWfAdapters + " status: " + status);
        return !mCacheWfAdapters.isEmpty() || isBidLoadSuccess() || GetLoadC2SBidAdapter() != null;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * Config is swapped and adapters and timeouts rebuilt on every load, even when no new config
     * is pending.
     */
    public void load() {
        log("load 发起请求");
        isRequestAds = true;
        updateNewConfig();
        setRequestAdAdapter();  // 在适配器这里更新 配置信息，就是每次 加载广告时候 无论新老 配置 都要重新设置
        setRequestTime();
        requestAdapters();
    }

    public void onAdBidPrice(BaseAdAdapter baseAdapter) {
        super.notifyBidAdapterLoad(baseAdapter);
    }

    /**
     * Clears the shown adapter first. A normal bid ad closes the bid round, a C2S-show adapter is
     * finished by itself, and waterfall adapters need no further step here.
     */
    public void onAdClosed(BaseAdAdapter baseAdAdapter) {
        mShowAdapter = null;
        if (baseAdAdapter != null && baseAdAdapter.isBidding()) {
            if (!baseAdAdapter.isOutPlatC2SShowAdapter()) {
                closeBid();
            } else {
                baseAdAdapter.finish();
            }
        }
    }

    public void onAdFailedToLoad(BaseAdAdapter adAdapter, String msg) {
        log("onAdFailedToLoad adapter " + adAdapter + " error " + msg);
        // Waterfall failures are removed by platId from both in-flight maps, whichever one holds
        // them, and then the group is checked again.
        if (adAdapter.getBiddingType() == AdsBidType.WTF) {
            requestOutWfAdapters.remove(adAdapter.getAdPlatId());
            requestWfAdapters.remove(adAdapter.getAdPlatId());
            checkRequestComplete(0, true);
        } else {
            onBidLoad(adAdapter, false);
        }
    }

    /**
     * 瀑布流 存入缓存中
     */
    public void onAdLoaded(BaseAdAdapter adapter) {
        // Any waterfall load resets the backoff count. Its cache key is the priority value, so an
        // equal key replaces an earlier cached adapter.
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            requestOutWfAdapters.remove(adapter.getAdPlatId());
            requestWfAdapters.remove(adapter.getAdPlatId());
            allRotaRequestFailCount = 0;
            log(" onAdLoaded adapter " + adapter.getAdPriorityPercent());
            mCacheWfAdapters.put(adapter.getAdPriorityPercent(), adapter);
            checkRequestComplete(0, true);
        } else {
            // C2S-show adapters that load are not reported to the bid flow.
            if (!adapter.isOutPlatC2SShowAdapter()) {
                onBidLoad(adapter, true);
            }
        }
    }

    /**
     * 生命周期
     */
    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    public void postRequestRunnable(long postTime) {
        // Removing first keeps at most one retry pending; a newer delay replaces an older one.
        mHandler.removeCallbacks(requestRunnable);
        mHandler.postDelayed(requestRunnable, postTime);
    }

    /**
     * 配置重构
     */
    @Override
    public void reSetConfig(AdzBaseConfig config) {
        // The new config is only stored and is applied by the next load() or requestAdapters(). It
        // triggers a request right away only when the current config has no platforms, the new one
        // has some, and DauAdzManager allows requests for the current adzCode.
        log("reSetConfig reSetConfig " + config);
        newConfig = config;
        if (isNoPlatConfig(this.config) && !isNoPlatConfig(this.newConfig) && DauAdzManager.getInstance().isRequestAds(this.config.adzCode)) {
            //之前无配置,现在有配置,且适配器允许请求,则拉广告
            requestAdapters();
        }
    }

    /*发起广告请求*/
    public void requestAdapters() {
        // A pending config is applied before the timed task is registered, so the task requests
        // with the new templates.
        if (updateNewConfig()) {
            setRequestAdAdapter();  // 在适配器这里更新 配置信息，就是每次 加载广告时候 无论新老 配置 都要重新设置
            setRequestTime();
        }
        log(" requestAdapters:" + AdType);
        /*开启计时请求*/
        AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                log(" net controller time down :" + RotaAdsController.this);
                // Out platforms start first; the waterfall begins at group 1 with iscount=true,
                // then the bid request is sent.
                requestAdaptersOutPlat();   //先请求聚合广告位兜底平台
                /*请求非聚合广告位表*/
                requestAdaptersByGroup(1, true);
                setRequestBid();
            }
        });
    }

    /* 同一组的枚举族 */
    public void requestAdaptersByGroup(int group, boolean iscount) {
        // Without waterfall templates the rotation is treated as done at once, and nothing is
        // requested or reported.
        if (mPlatIdAdapters.isEmpty()) {
            isGroupRequestCompleted = true;
            log("requestAdaptersByGroup 无非兜底平台配置 空 wf 轮转 groupId " + group);
            return;
        }
        mGroupId = group;
        log("requestAdaptersByGroup groupId: " + group);
        // Group 1 restarts the rotation timer and reports a new rotation, and later groups are
        // measured against it.
        if (mGroupId == 1) { //请求第一个分组,开始轮转
            rotaRequestStartTime = System.currentTimeMillis();
            isGroupRequestCompleted = false;
            reportRotaRequestAd();
        } else { // 校验轮转时间
            long rotaRequestTime = System.currentTimeMillis() - rotaRequestStartTime;
            log("requestAdaptersByGroup has consume request time : " + rotaRequestTime + " iReqOutTime " + iReqOutTime);
            // Once the elapsed time exceeds iReqOutTime, the rotation ends without requesting this
            // group.
            if (rotaRequestTime > iReqOutTime) { // 因为轮转当前是立即触发执行，第一次的时候不统计时间
                log("requestAdaptersByGroup 总轮转总请求超时 ");
                reportReqOutAdFail();
                isGroupRequestCompleted = true;
                return;
            }
        }
        // One pass records the highest group id of any template (at least 1) and counts the
        // current group's templates. In-flight ones count as started. Templates are skipped when
        // the cache already holds the same platId, or an ad with the same non-empty adIdVals.
        Iterator iterator = mPlatIdAdapters.entrySet().iterator();
        List<BaseAdAdapter> requestAdapterList = new ArrayList<BaseAdAdapter>();
        int maxGroupAdapterSize = 0;
        int startLoadSize = 0;
        int adapterTotalSize = 1;
        Double key;
        BaseAdAdapter adapter;
        boolean hasCachePlat = false;
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> entry = (Map.Entry<Integer, BaseAdAdapter>) iterator.next();
            Integer platId = entry.getKey();
            adapter = entry.getValue();

            if (adapter.getAdGroupId() > adapterTotalSize) {
                adapterTotalSize = adapter.getAdGroupId();
            }

            if (adapter.getAdGroupId() != mGroupId) {
                continue;
            }

            maxGroupAdapterSize++;
            // 如果已经投放 没有延时就表示这个平台已经请求了
            if (requestWfAdapters.containsKey(platId)) {
                log(" 当前请求组 " + mGroupId + " platId " + platId + " 正在请求中");
                startLoadSize++;
                continue;
            }
            boolean isNeedRequest = true;
            for (Iterator<Double> it = mCacheWfAdapters.keySet().iterator(); it.hasNext(); ) {
                key = it.next();
                BaseAdAdapter baseAdAdapter = mCacheWfAdapters.get(key);
                if (baseAdAdapter == null) {
                    continue;
                }
                if (baseAdAdapter.getAdPlatId() == platId) {
                    isNeedRequest = false;
                    hasCachePlat = true;
                    break;
                }
                String adIdVals = adapter.getAdPlatConfig().adIdVals;
                if (TextUtils.isEmpty(adIdVals)) {
                    continue;
                }
                // Matching by adIdVals avoids requesting the same placement again under another
                // platId.
                if (adIdVals.equals(baseAdAdapter.getAdPlatConfig().adIdVals)) {//兼容后台拉取的广告位有重复的情况，减少平台资源消耗
                    isNeedRequest = false;
                    hasCachePlat = true;
                    break;
                }
            }
            if (isNeedRequest) {
                Class net = getClassByAdPlatId(platId);
                if (net == null) {
                    continue;
                }
                adapter.setNewConfig();
                BaseAdAdapter newAdapter = newDAUAdsdapter(net, adapter.getAdPlatConfig());
                if (newAdapter == null) {
                    continue;
                }
                startLoadSize++;
                requestAdapterList.add(newAdapter);
            }
        }
        // Each new adapter is put in flight before handle(0) runs, so a callback fired at once can
        // remove it.
        if (startLoadSize > 0) { // 从这个组轮转加入 请求列表
            isGroupRequestCompleted = false;
            log(" requestAdaptersByGroup 开始请求组 : " + mGroupId + " startLoadNum " + startLoadSize);
            for (BaseAdAdapter newAdapter : requestAdapterList) {
                if (newAdapter == null) {
                    continue;
                }
                requestWfAdapters.put(newAdapter.getAdPlatId(), newAdapter);
                newAdapter.setReqOutTime(skipOutTime);
                newAdapter.setStateStart();
                newAdapter.handle(0);
            }
        } else if (maxGroupAdapterSize > 0) { // 组有加载项，但没缓存
            log(" requestAdaptersByGroup 当前组存在平台配置，但未发起任何平台请求 mGroupId : " + mGroupId + " hasCachePlat " + hasCachePlat);
            isGroupRequestCompleted = false;
            if (mGroupId >= adapterTotalSize || hasCachePlat) { //当前投放组全部缓存完成，或者虽然当前组有加载广告，但是缓存有同类型广告本次不用拉取
                isGroupRequestCompleted = true;
                if (iscount) {
                    checkRequestComplete(100, true);
                }
            }
        } else {
            // Example: templates exist only in groups 1 and 3. Group 2 finds none, so the rotation
            // moves on to group 3.
            if (adapterTotalSize > mGroupId) { // 组有加载项，但是指定组无加载项
                isGroupRequestCompleted = false;
                log("requestAdaptersByGroup adapter无此group的适配器，跳过 ");
                requestAdaptersByGroup(mGroupId + 1, iscount);
            } else { // 当前总组无加载项
                isGroupRequestCompleted = true;
                log("requestAdaptersByGroup 全部轮转完 ");
                reportRotaRequestAdFail(rotaRequestStartTime);
                if (iscount) {
                    checkRequestComplete(100, true);
                }
            }
        }
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    /**
     * Walks cache keys in ascending order, and the highest price wins. On a price tie, a later
     * entry replaces the current one only when both keys truncate to the same weight (key/100) and
     * it has a lower getShowNumPercent(). Example: 120.0 (price 1.0, show 0.6) and 180.0 (price
     * 1.0, show 0.3) both have weight 1, so 180.0 is chosen; 250.0 at price 1.0 has weight 2 and
     * would not replace it.
     */
    @Override
    public BaseAdAdapter selectAdapter() {
        List<Double> list = new ArrayList<>(mCacheWfAdapters.keySet());

        int size = list.size();
        if (size < 1) {             // 如果数量小于1则直接返回null
            log("selectAdapter dauAdapter " + null);
            return null;
        }
        BaseAdAdapter dauAdapter = mCacheWfAdapters.get(list.get(0));
        int weightPriority = (int) (list.get(0) / 100.0);
        double price = dauAdapter.getAdPrice();
        for (int i = 1; i < list.size(); i++) {
            BaseAdAdapter temp = mCacheWfAdapters.get(list.get(i));
            log("selectAdapter temp adapter " + temp.getAdPlatConfig().platId);
            int tempWeightPriority = (int) (list.get(i) / 100.0);
            double tempPrice = temp.getAdPrice();
            if (tempPrice > price) {
                dauAdapter = temp;
                weightPriority = tempWeightPriority;
                price = tempPrice;
            } else if (tempPrice == price && tempWeightPriority == weightPriority && dauAdapter.getShowNumPercent() > temp.getShowNumPercent()) {
                dauAdapter = temp;
                weightPriority = tempWeightPriority;
                price = tempPrice;
            }
        }
        log("selectAdapter dauAdapter plat：" + dauAdapter.getAdPlatId() + " price：" + dauAdapter.getAdPrice());
        return dauAdapter;
    }

    public void show(ShowListener showListener, NatGameAdContainer.NatGameAdLimitSize limitSize) {
        // The waterfall side is resolved first, and this can evict stale cache entries before the
        // bid side is checked.
        BaseAdAdapter wfBestPriceAdapter = getWfReadyBestPriceAdapter();
        BaseAdAdapter bidBestPriceAdapter = null;
        if (isBidLoadSuccess()) {//bid阶段完成且竞价成功
            BaseAdAdapter bidAdapter = getBidWinAdapter();//综合比价后确认bid能展示
            // A bid winner that is no longer loaded is treated as lost, so the waterfall or a C2S
            // adapter can still be shown.
            if (isAdsReady(bidAdapter)) {
                bidBestPriceAdapter = bidAdapter;
            } else {
                setWinAdapter(null);
                setBidFalse();
                log("比价胜利且缓存完成，但平台isReady返回为假，直接算竞败");
            }
        }
        log("wfBestPriceAdapter " + wfBestPriceAdapter + " bidBestPriceAdapter " + bidBestPriceAdapter + " bidStatus " + status);
        showBestPriceAdapter(wfBestPriceAdapter, bidBestPriceAdapter, showListener, limitSize);
    }

    /**
     * onAdSuccessShow is called before the adapter starts showing; onAdFailedToShow is called,
     * with a diagnostic message, when no source can show.
     */
    public interface ShowListener {
        void onAdSuccessShow();

        void onAdFailedToShow(String msg);
    }

    /**
     * Tells the adapter currently showing that its show time has run out; it does nothing when no
     * adapter is showing.
     */
    public Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShowAdapter != null) {
                int platId = mShowAdapter.getAdPlatId();
                log("TimeShowRunnable platId " + platId);
                mShowAdapter.notifyShowTimeOut();
            }

        }
    };
}
