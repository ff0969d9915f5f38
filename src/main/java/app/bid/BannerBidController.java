/*
 * Runs banner bidding rounds and picks which cached banner to show. setRequestBid allows one round
 * at a time. It builds an adapter for each bid platform config and sorts the adapters by bid type.
 * It then schedules C2S bids for request-and-load adapters first, and later the other C2S bids
 * plus the BKS and S2S remote auctions. Auction results decide which adapters load for real,
 * staggered by GRADIENT_INTERVAL_TIME, and retry adapters must match or beat the best cached
 * banner price. The shared maps track in-flight requests, cached banners and failure backoff,
 * while custom params read on init and reset tune delays, backoff and exploration.
 */
package app.bid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.utils.AdsBidType;

import gson.config.bean.local.EcpmBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdsNetController;
import ads.AdsShowManager;
import ads.AppUtils;
import ads.mediation.BaseAdAdapter;
import ads.mediation.BannerAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.ads.config.BidPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import bidding.remote.AuctionCallback;
import bidding.remote.RemoteAction;
import threadpool.TaskExecutor;

public class BannerBidController extends BaseAdController {

    public final String TAG = "DAUBannerBaseBidController ";

    /**
     * Stagger step in milliseconds, used both between the scheduled bid phases and between real
     * loads that follow one auction.
     */
    private final int GRADIENT_INTERVAL_TIME = 500;
    /**
     * Single scheduler for every delayed bid phase and staggered real request; all timed work in
     * this class runs here, not on mHandler.
     */
    private ScheduledExecutorService timeThreadPool = TaskExecutor.newScheduledExecutor("ad-gpBid-banner");
    /**
     * Platform ids with a bid or real load in flight. A present key makes canRequestBidBanner
     * refuse that platform, so every losing or zero-price path removes its entry to let the
     * platform bid again.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> requestBannerPlatIdAdapters = new ConcurrentHashMap<>();
    /**
     * Loaded banners by platform id. Their prices set the bar that retry adapters must reach, and
     * getTryShowBestPriceCacheBanner picks from them.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> cacheBannerAdapters = new ConcurrentHashMap<>();

    /**
     * Reused adapter per MAX banner platform id; getDAUAdsAdapter fills it unless
     * new_max_banner_object is on.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> mPlatIdAdapters = new ConcurrentHashMap<>();
    /**
     * Second reused adapter per MAX banner platform id; checkLoadAdapter switches to it when the
     * first one is the banner on screen.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> mNewPlatIdAdapters = new ConcurrentHashMap<>();

    /**
     * Failures in a row per platform id; recordBannerRequestResult resets it to 0 on success.
     */
    public ConcurrentHashMap<Integer, Integer> consecutiveRequestFailCount = new ConcurrentHashMap<>();
    /**
     * Bid rounds still to skip per platform id; canRequestBidBanner lowers it by one on each
     * refused check.
     */
    public ConcurrentHashMap<Integer, Integer> requestSkipCount = new ConcurrentHashMap<>();

    /**
     * MAX distribution entries taken out of the config while exploration with a fixed price is on.
     */
    public CopyOnWriteArrayList<AdPlatConfig> maxExploreList = new CopyOnWriteArrayList<>();

    /**
     * Extra delay in milliseconds before the first bid phase; the config gives it in seconds.
     */
    public int undertake_banner_request_interval = 0;
    /**
     * Failure count at which backoff starts; 0 turns backoff off.
     */
    public int request_banner_fail_interval_count = 0;
    /**
     * When true, getTryShowBestPriceCacheBanner returns the highest-priced cached MAX banner
     * before any other rule applies.
     */
    public boolean force_show_undertake_max_banner = false;
    /**
     * When true, every MAX banner bid gets a fresh adapter and the reused ones are marked
     * finishable.
     */
    public boolean new_max_banner_object = false;

    /**
     * Bid platform configs from setBidConfig; while null or empty, setRequestBid ends at once.
     */
    private List<BidPlatConfig> bidConfigs = null;

    public Handler mHandler = null;

    /**
     * False while a BKS auction awaits its callback; a new BKS phase during that time drops its
     * adapters.
     */
    private boolean isBKSBack = true;
    /**
     * Same guard as isBKSBack, for S2S auctions.
     */
    private boolean isS2SBack = true;
    /**
     * Set for the whole round, from setRequestBid until bidRequestFinish, so overlapping calls
     * return early.
     */
    public volatile boolean isBidBannerRequesting = false;

    // 竞价请求超时
    public double mBidRequestOutTime = 10.0;

    //探索系数
    public double exploreCoefficient = 0;
    //如果开启探索 是否开启连续探索链路
    public boolean continueExplore = false;
    //连续探索的下限
    public volatile double exploreFloor = -1;

    //连续探索的价格记录
    public volatile double lastShowExplorePrice = -1;

    /**
     * Explore rotation marker; -1 is the reset value that upDateOnlineParameterConfig restores
     * when exploration is off.
     */
    public final AtomicInteger rotaExplorePlat = new AtomicInteger(-1);


    /**
     * The base implementation returns null, and each caller skips a null adapter, so no adapter is
     * built unless this method is overridden.
     */
    public BaseAdAdapter newDAUAdsdapter(Class<?> cName, AdPlatConfig adConfig) {
        return null;
    }

    /**
     * Creates the main-thread handler, runs the base init, then reads the online params from the
     * config it set.
     */
    @Override
    public void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        super.init(context);
        upDateOnlineParameterConfig();
    }

    /**
     * Online params are read again after the base reset, so they follow the new config.
     */
    @Override
    public void reSetConfig(AdzBaseConfig config) {
        super.reSetConfig(config);
        upDateOnlineParameterConfig();
    }

    //竞价请求结束后检查是否全部失败，默认空实现
    public void checkBannerAllRequestFail() {

    }

    //收到c2s竞价价格后的处理
    public void onC2SBidPrice(@NonNull BaseAdAdapter adsAdapter) {
        // Request-and-load adapters and non-retry adapters load at once. Only retry adapters are
        // priced against the cache.
        if (adsAdapter.isRequestAndLoad() || !adsAdapter.isBannerBiddingRetry()) {
            adsAdapter.handle(0);
            return;
        }
        // With an empty cache the bar is 0, so any price wins. With cached best 0.8, a bid of 0.8
        // wins because ties pass, and 0.7 loses.
        Double cacheBanner = getCacheBannerBestPrice();
        if (adsAdapter.getAdPrice() >= cacheBanner) {
            adsAdapter.receiveBidResult(true, adsAdapter.getAdPrice(), "", new HashMap<>());
            adsAdapter.handle(0);
        } else {
            adsAdapter.receiveBidResult(false, cacheBanner, "wtf", new HashMap<>());
            // Dropping the in-flight entry lets the losing platform bid again in a later round.
            requestBannerPlatIdAdapters.remove(adsAdapter.getAdPlatId());
        }

    }

    /**
     * 按竞价类型把配置的平台适配器分组
     */
    private void setBidRequestConfig(ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters,
                                    ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters,
                                    ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidWholePlatIdAdapters,
                                    ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidNoWholePlatIdAdapters) {
        // Turns each bid config into an adapter and files it by bid type. Open RTB configs resolve
        // their class by material and adzone type and are always S2S. Other configs resolve by
        // platform id. Configs with no class or no adapter are skipped, and a bid type outside
        // S2S, C2S and BKS joins no group.
        for (int i = 0; i < bidConfigs.size(); i++) {
            BidPlatConfig bidConfig = bidConfigs.get(i);
            Class<?> cName;
            if (bidConfig.openRtb == 1) {
                cName = getClassByOrtbMaterial(bidConfig.materialType, bidConfig.adzType);
            } else {
                cName = getClassByBidAdPlatId(bidConfig.platformId);
            }
            if (cName == null) {
                continue;
            }
            AdsBidType bidType = null;
            if (bidConfig.openRtb == 1) {
                bidType = AdsBidType.S2S;
            } else {
                bidType = getPlatIdBidType(bidConfig.platformId);
            }
            AdPlatConfig adPlatConfig = new AdPlatConfig();
            adPlatConfig.platId = bidConfig.platformId;
            adPlatConfig.rate = ValueConverter.toDouble(bidConfig.rate);
            adPlatConfig.adIdVals = bidConfig.adIdVals;
            adPlatConfig.admobPlatVirIds = bidConfig.platVirIds;
            adPlatConfig.timesLimit = bidConfig.timesLimit;
            adPlatConfig.showOutTime = bidConfig.showTimeOut;
            adPlatConfig.sharePercent = bidConfig.sharePercent;
            adPlatConfig.platType = bidConfig.platType;
            adPlatConfig.reqInter = bidConfig.reqInter;
            adPlatConfig.adzPlat = bidConfig.adzPlat;
            adPlatConfig.customParams = bidConfig.customParams;
            BaseAdAdapter adapter = getDAUAdsAdapter(cName, adPlatConfig);
            if (adapter == null) {
                continue;
            }
            // Bid type, floor and timeout go on the new adapter and also on both reused MAX
            // adapters for that platform, so whichever one checkLoadAdapter picks carries the same
            // settings; a missing one is ignored.
            setBidAdapterConfig(adapter, bidType, bidConfig.floorPrice);
            //更新live
            setBidAdapterConfig(mPlatIdAdapters.get(bidConfig.platformId), bidType, bidConfig.floorPrice);
            setBidAdapterConfig(mNewPlatIdAdapters.get(bidConfig.platformId), bidType, bidConfig.floorPrice);
            if (bidType.equals(AdsBidType.S2S)) {
                mS2SBidPlatIdAdapters.put(bidConfig.platformId, adapter);
            } else if (bidType.equals(AdsBidType.C2S)) {
                // C2S is split by request-and-load so those adapters can be scheduled in an
                // earlier phase than the rest.
                if (adapter.isRequestAndLoad()) {
                    mC2SBidWholePlatIdAdapters.put(bidConfig.platformId, adapter);
                } else {
                    mC2SBidNoWholePlatIdAdapters.put(bidConfig.platformId, adapter);
                }
            } else if (bidType.equals(AdsBidType.BKS)) {
                mBKSBidPlatIdAdapters.put(bidConfig.platformId, adapter);
            }
        }
    }

    private void setBidAdapterConfig(BaseAdAdapter adsAdapter, AdsBidType bidType, double floorPrice) {
        if (adsAdapter != null) {
            adsAdapter.setBiddingType(bidType);
            adsAdapter.setFloorPrice(floorPrice);
            // Converts the timeout from seconds to milliseconds: 10.0 gives 10000. It falls back
            // to 10000 when the conversion fails.
            adsAdapter.setReqOutTime(ValueConverter.toIntOrDefault(mBidRequestOutTime * 1000, 10 * 1000));
        }
    }

    /**
     * 发起C2S竞价请求
     */
    private void startRequestC2SBannerBid(final ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidPlatIdAdapters) {
        // Starts a client-side bid for each allowed adapter and marks it in flight before
        // handleBidder runs. The map is cleared afterwards, so it is single-use.
        Set<Map.Entry<Integer, BaseAdAdapter>> strGoodsList = mC2SBidPlatIdAdapters.entrySet();
        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = strGoodsList.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> iter = iterator.next();
            int platId = iter.getKey();
            BaseAdAdapter adAdapter = iter.getValue();
            // A MAX adapter that is on screen is swapped for its reused twin before the checks and
            // the request.
            BaseAdAdapter loadAdapter = checkLoadAdapter(mShowAdapter, adAdapter);
            if (canRequestBidBanner(loadAdapter)) {
                requestBannerPlatIdAdapters.put(loadAdapter.getAdPlatId(), loadAdapter);
                loadAdapter.handleBidder();
            }
        }
        mC2SBidPlatIdAdapters.clear();
    }


    public BaseAdAdapter checkLoadAdapter(BaseAdAdapter mShowAdapter, BaseAdAdapter adsAdapter) {
        // With nothing on screen, or no adapter, it returns the given adapter unchanged.
        if (mShowAdapter == null || adsAdapter == null) {
            return adsAdapter;
        }
        int adPlatId = adsAdapter.getAdPlatId();
        int code = adsAdapter.hashCode();
        // The swap only happens when the adapter has the same hashCode as the shown one. The live
        // twin is tried first, then the new one, and only if its hashCode differs.
        if (AppUtils.isMaxBannerRealPlatId(adPlatId) && mShowAdapter.hashCode() == code) {
            BaseAdAdapter liveAdapter = mPlatIdAdapters.get(adPlatId);
            BaseAdAdapter liveNewAdapter = mNewPlatIdAdapters.get(adPlatId);
            if (liveAdapter != null && liveAdapter.hashCode() != code) {
                adsAdapter = liveAdapter;
            } else if (liveNewAdapter != null && liveNewAdapter.hashCode() != code) {
                adsAdapter = liveNewAdapter;
            }
        }
        return adsAdapter;
    }

    public boolean isMaxWfOutPlatId(AdPlatConfig config) {
        if (config == null) {
            return false;
        }
        // True only for configs with ensure 1 whose real platform id is 760.
        return config.ensure == 1 && AppUtils.getRealPlatId(config.platId) == 760;
    }

    public BaseAdAdapter getDAUAdsAdapter(Class<?> cName, AdPlatConfig adConfig) {
        if (adConfig == null) {
            return null;
        }
        BaseAdAdapter adAdapter = null;
        // Only MAX banner platform ids reuse adapters; every other platform gets a new one on each
        // call.
        if (AppUtils.isMaxBannerRealPlatId(adConfig.platId)) {
            if (new_max_banner_object) {
                // Reused adapters are marked finishable and forgotten, so the fresh adapter is the
                // only one this class keeps for the bid.
                BaseAdAdapter oldAdapter = mPlatIdAdapters.get(adConfig.platId);
                if (oldAdapter != null) {
                    oldAdapter.setCanFinishBanner(true);
                }
                mPlatIdAdapters.remove(adConfig.platId);
                BaseAdAdapter newAdapter = mNewPlatIdAdapters.get(adConfig.platId);
                if (newAdapter != null) {
                    newAdapter.setCanFinishBanner(true);
                }
                mNewPlatIdAdapters.remove(adConfig.platId);
                adAdapter = newDAUAdsdapter(cName, adConfig);
            } else {
                // In reuse mode the live adapter is returned, while the second slot is kept filled
                // and reconfigured as its twin.
                adAdapter = mPlatIdAdapters.get(adConfig.platId);
                if (adAdapter == null) {
                    adAdapter = newDAUAdsdapter(cName, adConfig);
                    if (adAdapter != null) {
                        adAdapter.setCanFinishBanner(false);
                        mPlatIdAdapters.put(adConfig.platId, adAdapter);
                    }
                } else {
                    adAdapter.setCanFinishBanner(false);
                    adAdapter.reSetConfig(this.config, adConfig);
                }
                BaseAdAdapter newAdapter = mNewPlatIdAdapters.get(adConfig.platId);
                if (newAdapter == null) {
                    newAdapter = newDAUAdsdapter(cName, adConfig);
                    if (newAdapter != null) {
                        newAdapter.setCanFinishBanner(false);
                        mNewPlatIdAdapters.put(adConfig.platId, newAdapter);
                    }
                } else {
                    newAdapter.setCanFinishBanner(false);
                    newAdapter.reSetConfig(this.config, adConfig);
                }
            }
        } else {
            adAdapter = newDAUAdsdapter(cName, adConfig);
        }
        return adAdapter;
    }

    /**
     * 发起BKS竞价请求
     */
    private void startRequestBKSBannerBid(final ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters) {
        // While an earlier BKS auction is still out, this round's BKS adapters are dropped, not
        // queued.
        if (!isBKSBack) {
            mBKSBidPlatIdAdapters.clear();
            return;
        }
        ConcurrentHashMap<Integer, BidRequest> requestMap = new ConcurrentHashMap<>();
        Set<Map.Entry<Integer, BaseAdAdapter>> strGoodsList = mBKSBidPlatIdAdapters.entrySet();
        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = strGoodsList.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> iter = iterator.next();
            int platId = iter.getKey();
            BaseAdAdapter adAdapter = iter.getValue();
            BidRequest request = null;
            // canRequestBidBanner can change state (skip counts, cache entries), so it runs once
            // per adapter, just before handleBidder.
            if (canRequestBidBanner(adAdapter)) {
                request = adAdapter.handleBidder();
            }
            // Adapters whose handleBidder gives null are neither marked in flight nor sent to the
            // auction.
            if (request != null) {
                requestBannerPlatIdAdapters.put(platId, adAdapter);
                requestMap.put(platId, request);
            }
        }
        // With no requests, no auction starts and isBKSBack stays true.
        if (requestMap.size() > 0) {
            startBKSRemoteBid(requestMap, AdsBidType.BKS, mBKSBidPlatIdAdapters);
        }
    }

    /**
     * 判断该平台当前是否可以发起竞价请求
     */
    private boolean canRequestBidBanner(BaseAdAdapter adapter) {
        // The checks run in order: already in flight, its own banner still inside refresh time,
        // show limits, request interval, backoff skips, then the cached banner. The backoff step
        // uses up one skip; for example, 2 left becomes 1 and the check returns false.
        if (requestBannerPlatIdAdapters.containsKey(adapter.getAdPlatId())) {
            return false;
        }
        if (isSkipBidBannerRequest(adapter.getAdPlatId())) {
            return false;
        }
        if (!adapter.canShowFourLimit()) {
            return false;
        }
        //判断产品id考核频控
        if (!adapter.canReqInterAd()) {
            return false;
        }
        Integer skipCount = requestSkipCount.get(adapter.getAdPlatId());
        if (skipCount != null && skipCount > 0) {
            Integer count = Math.max(0, skipCount - 1);
            requestSkipCount.put(adapter.getAdPlatId(), count);
            return false;
        }
        // A platform with a cached banner may bid again only after that banner is released.
        // Release is reported as a loss at its own price plus a random 0.0001 to 0.0101, and the
        // entry is removed.
        BaseAdAdapter cacheAdapter = cacheBannerAdapters.get(adapter.getAdPlatId());
        if (cacheAdapter != null) {
            // An expired cached banner is released without any further checks.
            if (cacheAdapter.isReachMaxCacheTime()) {
                cacheAdapter.checkReceiveBidResult(false, cacheAdapter.getAdPrice() + Math.random() / 100 + 0.0001, "wtf", new HashMap<>());
                cacheBannerAdapters.remove(cacheAdapter.getAdPlatId());
                return true;
            }

            // Otherwise only a retry banner that getTryShowBestPriceCacheBanner has marked for
            // price comparison can be released; its mark is cleared first.
            if (!cacheAdapter.isBannerBiddingRetry()
                    || !cacheAdapter.isJoinShowComparePrice()
            ) {
                return false;
            }
            cacheAdapter.setJoinShowComparePrice(false);
            cacheAdapter.checkReceiveBidResult(false, cacheAdapter.getAdPrice() + Math.random() / 100 + 0.0001, "wtf", new HashMap<>());
            cacheBannerAdapters.remove(cacheAdapter.getAdPlatId());
            return true;
        } else {
            return true;
        }
    }

    /**
     * 检查当前展示的广告是否能进行B段广告请求
     */
    private boolean isSkipBidBannerRequest(int platId) {
        // Skips only when the shown banner is a bidding banner of the same platform that cannot
        // show or load from cache, and it has been on screen for less than its refresh time. With
        // a 30000 ms refresh shown 12000 ms ago, the bid is skipped.
        if (mShowAdapter != null && mShowAdapter.isBidding() && mShowAdapter.getAdPlatId() == platId && !mShowAdapter.canShowOrCacheLoad()) {
            int bannerRefreshTime = getRefreshTime(mShowAdapter);
            if (System.currentTimeMillis() - mShowAdapter.getShowBannerTime() < bannerRefreshTime) {
                //当前展示vp小于刷新Vp时间
                return true;
            }
            return false;
        }
        return false;
    }

    //获取展示时长
    public int getRefreshTime(BaseAdAdapter adsAdapter) {
        // Starts from the loader's own refresh time and replaces it from the first eCPM band that
        // fits. The price is scaled by 1000, so 0.002 becomes 2.0, which falls in band (1, 3] with
        // a 20-second show time and gives 20000 ms. Bands need a show time above 1 and exactly two
        // bounds, and real platform 528 never uses bands.
        BannerAdBase bannerLoader = (BannerAdBase) adsAdapter;
        // This cast assumes every adapter passed in is a BannerAdBase.
        int refreshTime = bannerLoader.getBannerRefreshTime();
        List<EcpmBanner> ecpmBannerList = ((BannerAdConfig) config).ecpmBannerList;
        double adPrice = adsAdapter.getAdPrice();
        //admob广告有SDK价格时优先使用SDK价格
        if (AppUtils.isAdmobBannerRealPlatId(adsAdapter.getAdPlatId()) && adsAdapter.getAdmobSDKPrice() > 0) {
            adPrice = adsAdapter.getAdmobSDKPrice();
        }
        adPrice = adPrice * 1000.0;//转换为ecpm
        /* 非528平台且配置了ecpm分段时才去取 */
        if (AppUtils.getRealPlatId(adsAdapter.getAdPlatId()) != 528 &&
                ecpmBannerList != null && !ecpmBannerList.isEmpty()) {
            for (EcpmBanner ecpmBanner : ecpmBannerList) {
                if (ecpmBanner != null && ecpmBanner.getBanShowTime() > 1 && ecpmBanner.getEcpm() != null && ecpmBanner.getEcpm().length == 2) {
                    if (adPrice > ecpmBanner.getEcpm()[0] && adPrice <= ecpmBanner.getEcpm()[1]) {
                        refreshTime = ecpmBanner.getBanShowTime() * 1000;
                        break;
                    }
                }
            }
        }
        return refreshTime;
    }

    /**
     * BKS远程竞价，收到结果后按梯度间隔发起真实请求
     */
    private void startBKSRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidRequest, AdsBidType bidType, ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters) {
        // Marks BKS as pending until the callback, which resets the flag at its end. Results from
        // platforms outside this round's map are ignored.
        isBKSBack = false;
        RemoteAction remoteAction = new RemoteAction(bidRequest, bidType, mBidRequestOutTime);
        remoteAction.startBKSRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> results) {
                List<Integer> platIds = new ArrayList<>(bidRequest.keySet());
                double maxBidderPrice = 0;
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        BidResult bidResult = results.get(i);
                        if (bidResult == null) {
                            continue;
                        }
                        // Results with a missing or non-numeric platform id become 0 and are
                        // skipped.
                        int platId = ValueConverter.toIntOrDefault(bidResult.getPlatformId(), 0);
                        if (platId == 0) {
                            continue;
                        }
                        BaseAdAdapter adAdapter = mBKSBidPlatIdAdapters.get(platId);
                        if (adAdapter != null) {
                            if (bidResult.getPrice() > maxBidderPrice) {
                                maxBidderPrice = bidResult.getPrice();
                            }
                            adAdapter.onBidResult(bidResult);
                        }
                    }
                }
                // The bar is the higher of the best bid and the best cached price, so a retry
                // adapter must beat both.
                Double cacheBanner = getCacheBannerBestPrice();
                if (cacheBanner > maxBidderPrice) {
                    maxBidderPrice = cacheBanner;
                }
                int time = 0;
                for (Integer platId : platIds) {
                    BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(platId);
                    if (adapter == null) {
                        continue;
                    }

                    // A non-positive price after the results were applied counts as a failed
                    // request and frees the platform for later rounds.
                    if (adapter.getAdPrice() <= 0) {
                        adapter.recordAdReqInterReceiveMessage(false);
                        requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
                    } else {
                        if (!adapter.isBannerBiddingRetry()) {
                            startIntervalRealRequest(adapter, time);
                        } else {
                            if (adapter.getAdPrice() >= maxBidderPrice) {
                                adapter.receiveBidResult(true, adapter.getAdPrice(), "", new HashMap<>());
                                startIntervalRealRequest(adapter, time);
                            } else {
                                adapter.receiveBidResult(false, maxBidderPrice, "wtf", new HashMap<>());
                                requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
                                continue;
                            }
                        }
                        // Only adapters sent to load move the offset forward. Three winners load
                        // at 0, 500 and 1000 ms, and losers take no slot.
                        time += GRADIENT_INTERVAL_TIME;
                    }
                }
                // Clearing the map and then setting isBKSBack lets the next BKS phase start.
                mBKSBidPlatIdAdapters.clear();
                isBKSBack = true;
            }
        });
    }

    /**
     * 延迟指定毫秒后发起真实广告请求
     */
    private void startIntervalRealRequest(BaseAdAdapter adsAdapter, int time) {
        // Runs the real load on timeThreadPool after the given delay in milliseconds.
        timeThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                adsAdapter.handle(0);
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    private void startRequestBannerBid() {
        // Each round gets its own group maps, so scheduled phases never see a later round's
        // adapters.
        ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters = new ConcurrentHashMap<>();
        ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters = new ConcurrentHashMap<>();
        ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidWholePlatIdAdapters = new ConcurrentHashMap<>();
        ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidNoWholePlatIdAdapters = new ConcurrentHashMap<>();
        setBidRequestConfig(mBKSBidPlatIdAdapters, mS2SBidPlatIdAdapters, mC2SBidWholePlatIdAdapters, mC2SBidNoWholePlatIdAdapters);
        boolean canRequestWholeBid = !mC2SBidWholePlatIdAdapters.isEmpty();
        boolean canRequestNoWholeBid = !mBKSBidPlatIdAdapters.isEmpty() || !mS2SBidPlatIdAdapters.isEmpty() || !mC2SBidNoWholePlatIdAdapters.isEmpty();
        // The first phase waits the configured delay plus 1000 ms. For example, a 5 s delay starts
        // request-and-load C2S at 6000 ms and the other phase at 7000 ms; without request-and-load
        // adapters, the other phase starts at 6000 ms.
        int time = undertake_banner_request_interval + 2 * GRADIENT_INTERVAL_TIME;
        if (canRequestWholeBid) {
            timeThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    startRequestC2SBannerBid(mC2SBidWholePlatIdAdapters);
                    // The round ends in the last scheduled phase, so the requesting flag stays set
                    // until every phase has been issued.
                    if (!canRequestNoWholeBid) {
                        bidRequestFinish();
                    }
                }
            }, time, TimeUnit.MILLISECONDS);
            time += 2 * GRADIENT_INTERVAL_TIME;
        }
        if (canRequestNoWholeBid) {
            timeThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    startRequestC2SBannerBid(mC2SBidNoWholePlatIdAdapters);
                    startRequestBKSBannerBid(mBKSBidPlatIdAdapters);
                    startRequestS2SBannerBid(mS2SBidPlatIdAdapters);
                    bidRequestFinish();
                }
            }, time, TimeUnit.MILLISECONDS);
        }

        // With nothing to bid, the round ends at once.
        if (!canRequestWholeBid && !canRequestNoWholeBid) {
            bidRequestFinish();
        }
    }

    /**
     * Clears the requesting flag before the all-failed check, so the check sees the round as over.
     */
    private void bidRequestFinish() {
        setBidBannerRequesting(false);
        checkBannerAllRequestFail();
    }

    /**
     * 发起S2S竞价请求
     */
    private void startRequestS2SBannerBid(final ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters) {
        // Same flow as the BKS request, but it hands its requests to the S2S auction and is
        // guarded by isS2SBack.
        if (!isS2SBack) {
            mS2SBidPlatIdAdapters.clear();
            return;
        }
        ConcurrentHashMap<Integer, BidRequest> requestMap = new ConcurrentHashMap<>();
        Set<Map.Entry<Integer, BaseAdAdapter>> strGoodsList = mS2SBidPlatIdAdapters.entrySet();
        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = strGoodsList.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> iter = iterator.next();
            int platId = iter.getKey();
            BaseAdAdapter adAdapter = iter.getValue();
            BidRequest request = null;
            if (canRequestBidBanner(adAdapter)) {
                request = adAdapter.handleBidder();
            }
            if (request != null) {
                requestBannerPlatIdAdapters.put(platId, adAdapter);
                requestMap.put(platId, request);
            }
        }
        if (requestMap.size() > 0) {
            startS2SRemoteBid(requestMap, AdsBidType.S2S, mS2SBidPlatIdAdapters);
        }
    }

    /**
     * S2S远程竞价，收到结果后按梯度间隔发起真实请求
     */
    private void startS2SRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidRequest, AdsBidType bidType, ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters) {
        // Mirrors startBKSRemoteBid through startRemoteAction: results set prices, the bar is the
        // higher of the best bid and the best cached price, and winners load 500 ms apart.
        isS2SBack = false;
        RemoteAction remoteAction = new RemoteAction(bidRequest, bidType, mBidRequestOutTime);
        remoteAction.startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> results) {
                List<Integer> platIds = new ArrayList<>(bidRequest.keySet());
                double maxBidderPrice = 0;
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        BidResult bidResult = results.get(i);
                        if (bidResult == null) {
                            continue;
                        }
                        int platId = ValueConverter.toIntOrDefault(bidResult.getPlatformId(), 0);
                        if (platId == 0) {
                            continue;
                        }
                        BaseAdAdapter adAdapter = mS2SBidPlatIdAdapters.get(platId);
                        if (adAdapter != null) {
                            if (bidResult.getPrice() > maxBidderPrice) {
                                maxBidderPrice = bidResult.getPrice();
                            }
                            adAdapter.onBidResult(bidResult);
                        }
                    }
                }
                Double cacheBanner = getCacheBannerBestPrice();
                if (cacheBanner > maxBidderPrice) {
                    maxBidderPrice = cacheBanner;
                }
                int time = 0;
                for (Integer platId : platIds) {
                    BaseAdAdapter s2sAdapter = mS2SBidPlatIdAdapters.get(platId);
                    if (s2sAdapter == null) {
                        continue;
                    }
                    log(" s2sAdapter " + s2sAdapter.getAdPlatId() + " isBannerBiddingRetry " + s2sAdapter.isBannerBiddingRetry());

                    if (s2sAdapter.getAdPrice() <= 0) {
                        s2sAdapter.recordAdReqInterReceiveMessage(false);
                        requestBannerPlatIdAdapters.remove(s2sAdapter.getAdPlatId());
                    } else {
                        if (!s2sAdapter.isBannerBiddingRetry()) {
                            startIntervalRealRequest(s2sAdapter, time);
                        } else {
                            if (s2sAdapter.getAdPrice() >= maxBidderPrice) {
                                s2sAdapter.receiveBidResult(true, s2sAdapter.getAdPrice(), "", new HashMap<>());
                                startIntervalRealRequest(s2sAdapter, time);
                            } else {
                                s2sAdapter.receiveBidResult(false, maxBidderPrice, "wtf", new HashMap<>());
                                requestBannerPlatIdAdapters.remove(s2sAdapter.getAdPlatId());
                                continue;
                            }
                        }
                        time += GRADIENT_INTERVAL_TIME;
                    }
                }
                mS2SBidPlatIdAdapters.clear();
                isS2SBack = true;
            }
        });
    }

    //获取缓存的banner最优价格
    public Double getCacheBannerBestPrice() {
        // Returns the highest cached price, or 0 when the cache is empty. The zero check lets the
        // first adapter set the start value.
        double cacheBannerBestPrice = 0;
        for (BaseAdAdapter cacheAdapter : cacheBannerAdapters.values()) {
            if (cacheBannerBestPrice == 0 || cacheAdapter.getAdPrice() > cacheBannerBestPrice) {
                cacheBannerBestPrice = cacheAdapter.getAdPrice();
            }
        }
        return cacheBannerBestPrice;
    }

    public BaseAdAdapter getTryShowBestPriceCacheBanner(HashMap<Integer, BaseAdAdapter> tempCacheVps) {
        // Prices are skip-list keys, so among MAX banners with equal prices the one put last is
        // kept. The highest key is returned.
        if (force_show_undertake_max_banner) {
            //功能：一旦满足开关MAX承接，每次都以MAX广告展示
            ConcurrentSkipListMap<Double, BaseAdAdapter> skipListMap = new ConcurrentSkipListMap<>();
            for (BaseAdAdapter cacheAdapter : cacheBannerAdapters.values()) {
                if (AppUtils.isMaxBannerRealPlatId(cacheAdapter.getAdPlatId())) {
                    skipListMap.put(cacheAdapter.getAdPrice(), cacheAdapter);
                }
            }
            if (!skipListMap.isEmpty()) {
                return skipListMap.get(skipListMap.lastKey());
            }
        }
        double maxPrice = 0;
        BaseAdAdapter maxAdapter = null;
        for (BaseAdAdapter cacheAdapter : cacheBannerAdapters.values()) {
            // Marking retry bidding banners lets canRequestBidBanner release them for a new bid
            // later.
            if (cacheAdapter.isBidding() && cacheAdapter.isBannerBiddingRetry()) {
                //比价也要加进去
                cacheAdapter.setJoinShowComparePrice(true);
            }
            if (maxAdapter == null) {
                maxPrice = cacheAdapter.getAdPrice();
                maxAdapter = cacheAdapter;
            } else if (maxPrice > cacheAdapter.getAdPrice()) {
                if (cacheAdapter.isRequestAndLoad() && cacheAdapter.isBannerBiddingRetry()) {
                    cacheAdapter.receiveBidResult(false, maxPrice, "wtf", new HashMap<>());
                    cacheBannerAdapters.remove(cacheAdapter.getAdPlatId());
                    tempCacheVps.put(cacheAdapter.getAdPlatId(), cacheAdapter);
                }
            } else if (maxPrice == cacheAdapter.getAdPrice()) {
                //收益相等，优先竞价出价
                if (cacheAdapter.isBidding() && !cacheAdapter.isC2SBidding()) {
                    maxPrice = cacheAdapter.getAdPrice();
                    maxAdapter = cacheAdapter;
                } else if (maxAdapter.isBidding() && !maxAdapter.isC2SBidding()) {
                    continue;
                } else if (cacheAdapter.isC2SBidding() && !cacheAdapter.isRequestAndLoad()) {
                    maxPrice = cacheAdapter.getAdPrice();
                    maxAdapter = cacheAdapter;
                } else if ((maxAdapter.isC2SBidding() && !maxAdapter.isRequestAndLoad()) ||
                        (!cacheAdapter.isRequestAndLoad() && maxAdapter.isRequestAndLoad())) {
                    continue;
                } else {
                    maxPrice = cacheAdapter.getAdPrice();
                    maxAdapter = cacheAdapter;
                }
            } else {
                maxPrice = cacheAdapter.getAdPrice();
                maxAdapter = cacheAdapter;
            }
        }
        // A request-and-load retry winner is told it won at the chosen price.
        if (maxAdapter != null && maxAdapter.isRequestAndLoad() && maxAdapter.isBannerBiddingRetry()) {
            maxAdapter.receiveBidResult(true, maxPrice, "", new HashMap<>());
        }
        return maxAdapter;
    }

    public void recordBannerRequestResult(boolean result, int adPlatId) {
        if (result) {
            // Success clears both the failure streak and any remaining skips.
            consecutiveRequestFailCount.put(adPlatId, 0);
            requestSkipCount.put(adPlatId, 0);
        } else {
            Integer times = consecutiveRequestFailCount.get(adPlatId);
            if (times == null) {
                times = 0;
            }
            times = times + 1;
            consecutiveRequestFailCount.put(adPlatId, times);
            // Backoff doubles per failure once the streak reaches the threshold. With a threshold
            // of 3, failures 3, 4 and 5 give 1, 2 and 4 skipped rounds.
            if (request_banner_fail_interval_count > 0 && request_banner_fail_interval_count <= times) {
                requestSkipCount.put(adPlatId, (int) Math.max(0, Math.pow(2, times - request_banner_fail_interval_count)));
            } else {
                requestSkipCount.put(adPlatId, 0);
            }
        }
    }

    public void upDateOnlineParameterConfig() {
        double setFixPrice = 0;
        // With no config, setFixPrice stays 0, so the exploration block below never touches
        // config.
        if (config == null) {
            undertake_banner_request_interval = 0;
            request_banner_fail_interval_count = 0;
            force_show_undertake_max_banner = false;
            new_max_banner_object = false;
            continueExplore = false;
            exploreFloor = -1;
        } else {
            // The delay is read in seconds and stored in milliseconds. Negative values become 0.
            undertake_banner_request_interval = ValueConverter.toIntOrDefault(config.customParams.get("undertake_banner_request_interval"), 0) * 1000;
            if (undertake_banner_request_interval < 0) {
                undertake_banner_request_interval = 0;
            }
            request_banner_fail_interval_count = ValueConverter.toIntOrDefault(config.customParams.get("request_banner_fail_interval_count"), 0);
            if (request_banner_fail_interval_count < 0) {
                request_banner_fail_interval_count = 0;
            }
            force_show_undertake_max_banner = TextUtils.equals(config.customParams.get("force_show_undertake_max_banner"), "1");
            new_max_banner_object = TextUtils.equals(config.customParams.get("new_max_banner_object"), "1");
            setFixPrice = ValueConverter.toDoubleOrDefault(config.customParams.get("set_fixed_price"), 0D);
            continueExplore = TextUtils.equals(config.customParams.get("continue_explore"), "1");
            exploreFloor = ValueConverter.toDoubleOrDefault(config.customParams.get("explore_floor"), -1D);
        }
        // A positive fixed price moves every real platform 760 entry out of both distribution
        // lists into maxExploreList. Since the entries are removed from config, a second call on
        // the same config object finds none, sets the price to 0 and turns exploration off.
        if (setFixPrice > 0) {
            //如果是探索max广告，直接取出max广告
            List<AdPlatConfig> listPlat = new ArrayList<>();
            Iterator<AdPlatConfig> it = config.adPlatDistribConfigs.iterator();
            while (it.hasNext()) {
                AdPlatConfig platConfig = it.next();
                if (platConfig == null) {
                    continue;
                }
                if (AdsShowManager.getInstance().getRealPlatId(platConfig.platId) != 760) {
                    continue;
                }
                it.remove();
                listPlat.add(platConfig);
            }
            it = config.outAdPlatDistribConfigs.iterator();
            while (it.hasNext()) {
                AdPlatConfig platConfig = it.next();
                if (platConfig == null) {
                    continue;
                }
                if (AdsShowManager.getInstance().getRealPlatId(platConfig.platId) != 760) {
                    continue;
                }
                it.remove();
                listPlat.add(platConfig);
            }
            maxExploreList.clear();
            if (!listPlat.isEmpty()) {
                maxExploreList.addAll(listPlat);
            } else {
                setFixPrice = 0;
            }
        } else {
            maxExploreList.clear();
        }
        // The coefficient is the fixed price, or 0 when off, and isStartExplore reads it.
        exploreCoefficient = setFixPrice;
        //没有开启链路则恢复
        if (!isStartExplore()) {
            rotaExplorePlat.set(-1);
        }
    }

    public boolean isNoBidConfig() {
        // True when there is no config or no bid platform list, as before setBidConfig has run.
        if (config == null || bidConfigs == null || bidConfigs.isEmpty()) {
            return true;
        }
        return false;
    }


    public boolean isStartExplore() {
        //探索
        return exploreCoefficient > 0;
    }

    public boolean isStartSerialExploreLogic() {
        // A negative last price or floor means unset and allows exploration. With floor 0.5, a
        // last price of 0.3 allows it and 0.6 does not.
        if (lastShowExplorePrice < 0 || exploreFloor < 0) {
            return true;
        }
        if (lastShowExplorePrice < exploreFloor) {
            return true;
        }
        return false;
    }

    public void setSelectBannerShowAdapter(BaseAdAdapter adapter) {
        // Sets the show time when a banner is selected; null clears the shown banner without a
        // timestamp.
        mShowAdapter = adapter;
        if (mShowAdapter != null) {
            mShowAdapter.setShowTime(System.currentTimeMillis());
        }
    }

    public void setBidConfig() {
        // Takes the bid timeout in seconds and the bid platform list from the current config; call
        // this before setRequestBid.
        if (config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            bidConfigs = config.bidPlatVirIds;
        }
    }

    public void setBidBannerRequesting(boolean requesting) {
        isBidBannerRequesting = requesting;
    }

    public void setRequestBid() {
        // Sets the flag before any check, and each early exit clears it through bidRequestFinish,
        // so the flag never stays set.
        if (isBidBannerRequesting) {
            return;
        }
        setBidBannerRequesting(true);
        if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
            //无网络取消所有请求
            bidRequestFinish();
            return;
        }
        if (isNoBidConfig()) {
            bidRequestFinish();
            return;
        }
        // Phases are only scheduled here, so reportBidderRequest runs before any bid is actually
        // sent.
        startRequestBannerBid();
        reportBidderRequest();
    }

    /**
     * The body is empty, so messages passed in are discarded.
     */
    private void log(String message) {
    }
}
