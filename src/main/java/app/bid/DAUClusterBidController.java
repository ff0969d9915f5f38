/*
 * Runs one bidding round per call across three channels (S2S, BKS and C2S), then decides which
 * winning adapter gets loaded. setBidConfig must run first: it splits the configured bid platforms
 * into a normal list and, in explore mode, price-grouped explore platforms handed to
 * ClusterBidExploreManager. setRequestBid builds one adapter per allowed platform, fires all
 * channels from a pool thread and waits on a three-count latch, one count per channel. Adapter
 * callbacks arrive through notifyBidSuccess and notifyBidLoadComplete and land in the price-sorted
 * mBidLoadAdapters list. After the wait, checkBiddingComplete loads the top bid or lets a cached
 * ad win, and clears isStartRequestBid so the next round can start.
 */
package app.bid;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.AdsNetController;
import ads.AdsShowManager;
import ads.ShowCountUtil;
import bidding.BidRequest;
import bidding.BidResult;
import app.bidding.ThreadPool;
import app.bid.explore.ClusterBidExploreManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BidPlatConfig;
import app.ad.explore.BidExplorePlat;
import ads.mediation.BaseAdAdapter;
import bidding.remote.AuctionCallback;
import bidding.remote.RemoteAction;
import app.util3.ValueConverter;

public class DAUClusterBidController extends BaseAdController {
    private static final String TAG = "DAUClusterBidController";

    //BKS、S2S平台Id对应的adapter
    public ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters = new ConcurrentHashMap<>();
    //C2S平台Id对应的adapter
    public ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidPlatIdAdapters = new ConcurrentHashMap<>();

    /**
     * Platforms with a request in flight; canRequestBid skips them. C2S adapters enter when
     * created, S2S adapters only when loadAdapter picks them. The same map object is shared with
     * the explore manager.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> requestPlatIdAdapters = new ConcurrentHashMap<>();
    /**
     * Loaded ads keyed by platform id. This controller only removes entries here; the map object
     * is also handed to the explore manager.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> cacheAdapters = new ConcurrentHashMap<>();
    /**
     * Adapters that returned a bid, kept sorted by descending price, so index 0 is the current
     * best bid.
     */
    public List<BaseAdAdapter> mBidLoadAdapters = Collections.synchronizedList(new ArrayList<BaseAdAdapter>());
    /**
     * In seconds: createBidAdapter and the latch wait multiply it by 1000.
     */
    public double mBidRequestOutTime = 10;

    /**
     * Guards against overlapping rounds: set in setRequestBid and cleared only in
     * checkBiddingComplete.
     */
    public volatile boolean isStartRequestBid = false;

    private List<BidPlatConfig> bidConfigs;
    /**
     * Created on the pool thread for each round and nulled after the wait. Callbacks copy it to a
     * local first, so they never dereference a null set in between.
     */
    private CountDownLatch countDownLatch;
    private boolean isBidExplore;
    private List<Integer> platIdList;
    private Map<Integer, BidExplorePlat> mGroupedMap = new HashMap<>();
    private ClusterBidExploreManager mExploreBidManager;
    //实际的竞价探价
    public double mExploratoryPrice;

    /**
     * Returns the competing cached adapter for comparePrice. This base version returns null, so
     * the bid always loads unless a subclass overrides it.
     */
    public BaseAdAdapter selectAdapter(){
        return null;
    }

    /**
     * Records the shown price and counts consecutive non-API shows: an API platform resets the
     * count to 0, and a negative count stays frozen. If any show throttle is configured, every
     * cached API-platform ad is failed and dropped from the cache.
     */
    public void checkApiParameter(@NonNull BaseAdAdapter adapter) {
        Double deep_price = adapter.getAdPrice();

        showPrice = deep_price;
        if (AdsShowManager.getInstance().isApiAdsPlat(adapter.getAdPlatId())) {
            nonApiShowCount = 0;
        } else if (nonApiShowCount >= 0) {
            nonApiShowCount++;
        }

        boolean isShowDelay = false;
        //延迟时间
        if (config.adzType == 4) {
            // api_show_delay is in seconds; for example "1.5" becomes 1500 ms, which turns the
            // throttle on. A missing value defaults to -1, which leaves it off.
            double delay = ValueConverter.toDoubleOrDefault(config.customParams.get("api_show_delay"), -1.0);
            long delayTime = ValueConverter.toLongOrDefault(delay * 1000, -1L);
            if (delayTime > 0) {
                isShowDelay = true;
            }
        }
        //计数逻辑
        if (!isShowDelay) {
            int count = ValueConverter.toIntOrDefault(config.customParams.get("api_show_interval"), -1);
            double multiple = ValueConverter.toDoubleOrDefault(config.customParams.get("api_show_multiple"), -1.0);
            if (count > 0 || multiple > 0) {
                isShowDelay = true;
            }
        }
        if (!isShowDelay)
            return;

        for (Map.Entry<Integer, BaseAdAdapter> e : cacheAdapters.entrySet()) {
            Integer key = e.getKey();
            BaseAdAdapter value = e.getValue();
            if (AdsShowManager.getInstance().isApiAdsPlat(key)) {
                // Two-argument remove only succeeds if the key still maps to this same adapter, so
                // an adapter put there concurrently is not failed by mistake.
                if (cacheAdapters.remove(key, value)) {
                    value.setLoadFail();
                    log(" cacheAdapters remove cache " + key);
                }
            }
        }
    }

    public BaseAdAdapter newDAUAdsdapter(Class<?> clazz, AdPlatConfig platConfig){
        return null;
    }


    /**
     * Ends the given adapter's bidding, then starts a fresh round and restarts exploration, unless
     * the network controller says to stop requesting.
     */
    public void closeBid(BaseAdAdapter adapter) {
        if (adapter != null && adapter.isBidding())
            adapter.finish();
        if (!AdsNetController.getInstance().isStopRequestWithNoNet()) {
            //开启竞价
            setRequestBid();
            // 重新开启探价
            startBidExplore();
        }
    }

    /**
     * Returns null when no adapter class matches or newDAUAdsdapter yields nothing; the caller
     * then skips that platform.
     */
    public BaseAdAdapter createBidAdapter(BidPlatConfig bidConfig) {
        Class<?> clazz = null;

        // OpenRTB configs pick the class by material and adzone type and always bid as S2S; other
        // configs pick both class and type by platform id.
        if (bidConfig.openRtb == 1)
            clazz = getClassByOrtbMaterial(bidConfig.materialType, bidConfig.adzType);
        else
            clazz = getClassByBidAdPlatId(bidConfig.platformId);

        if (clazz == null)
            return null;

        AdsBidType bidType = bidConfig.openRtb == 1 ? AdsBidType.S2S :
                getPlatIdBidType(bidConfig.platformId);

        /**
         * 用竞价配置构造adapter所需的平台配置
         */
        AdPlatConfig adPlatConfig = new AdPlatConfig();

        adPlatConfig.platId = bidConfig.platformId;
        adPlatConfig.rate = ValueConverter.toDouble(bidConfig.rate);
        adPlatConfig.adIdVals = bidConfig.adIdVals;
        adPlatConfig.admobPlatVirIds = bidConfig.platVirIds;
        adPlatConfig.timesLimit = bidConfig.timesLimit;
        adPlatConfig.showOutTime = bidConfig.showTimeOut;
        adPlatConfig.sharePercent = bidConfig.sharePercent;
        adPlatConfig.closeAutoRetry = bidConfig.closeAutoRetry;
        adPlatConfig.platType = bidConfig.platType;
        adPlatConfig.reqInter = bidConfig.reqInter;
        adPlatConfig.adzPlat = bidConfig.adzPlat;
        adPlatConfig.customParams = bidConfig.customParams;

        BaseAdAdapter adapter = newDAUAdsdapter(clazz, adPlatConfig);
        if (adapter == null)
            return null;
        // The timeout is converted to milliseconds, for example 10 s becomes 10000 ms.
        int outTime = ValueConverter.toInt(mBidRequestOutTime * 1000);
        adapter.setReqOutTime(outTime);
        adapter.setBiddingType(bidType);
        adapter.setFloorPrice(bidConfig.floorPrice);
        return adapter;
    }

    public boolean isNoBidConfig() {
        return config == null || bidConfigs == null || bidConfigs.size() == 0;
    }

    /**
     * In explore mode only normal-list platforms are cleared from the in-flight map here; explore
     * platforms are reported to the explore manager, which shares that map.
     */
    public void notifyBidLoadComplete(BaseAdAdapter adapter, boolean isSuccess) {
        if (isBidExplore) {
            if (platIdList.contains(adapter.getAdPlatId())) {
                requestPlatIdAdapters.remove(adapter.getAdPlatId());
            } else {
                if (mExploreBidManager != null)
                    mExploreBidManager.notifyRequestCompletion(adapter, isSuccess);
            }
        } else requestPlatIdAdapters.remove(adapter.getAdPlatId());
    }

    /**
     * Starts at index 1 because index 0 is the top bid, which gets its own result. Every other
     * adapter with a positive price gets a loss notice at the given price.
     */
    public void notifyBidResult(double price) {
        if (mBidLoadAdapters.size() == 0) return;
        for (int i = 1; i < mBidLoadAdapters.size(); i++) {
            BaseAdAdapter baseAdAdapter = mBidLoadAdapters.get(i);
            if (baseAdAdapter.getAdPrice() <= 0) continue;
            baseAdAdapter.receiveBidResult(false, price, ValueConverter.toStringOrNull(mBidLoadAdapters.get(i).getAdPlatId()),new HashMap<>());
        }
    }

    /**
     * Routes a success the same way as notifyBidLoadComplete: normal-list platforms, or all
     * platforms outside explore mode, join this round's results.
     */
    public void notifyBidSuccess(BaseAdAdapter adapter) {
        if (isBidExplore) {
            if (platIdList.contains(adapter.getAdPlatId())) {
                onBidSuccess(adapter);
            } else {
                if (mExploreBidManager != null)
                    mExploreBidManager.notifyBidCompletion(adapter);
            }
        } else onBidSuccess(adapter);
    }

    /**
     * The contains check keeps a repeated callback from adding the same adapter twice. Re-sorting
     * after each insert keeps the best bid at index 0.
     */
    public void onBidSuccess(BaseAdAdapter adapter) {
        if (!mBidLoadAdapters.contains(adapter)) {
            mBidLoadAdapters.add(adapter);
            sortList(mBidLoadAdapters);
        }
        if (adapter.getBiddingType() == AdsBidType.C2S) {
            requestPlatIdAdapters.remove(adapter.getAdPlatId());
            int compareNum = 0;
            for (int i = 0; i < mBidLoadAdapters.size(); i++) {
                if (mBidLoadAdapters.get(i).getBiddingType() == AdsBidType.C2S) {
                    compareNum += 1;
                }
            }
            // The C2S share of the latch is released once the count of C2S adapters in the results
            // reaches the number of C2S adapters started. For example, with 3 C2S adapters the
            // third success counts down.
            CountDownLatch latch = countDownLatch;
            if (compareNum >= mC2SBidPlatIdAdapters.size() && latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Returns true to skip the platform, either because its request-count limit is reached or
     * because it is still inside its minimum request interval.
     */
    public boolean requestLimit(BidPlatConfig config2) {
        //判断次数超限
        if (!ShowCountUtil.getInstance().canReqMaxNum(config, config2.timesLimit, config2.platformId)) {
            log(" 达到四类限制：" + config2.platformId + " 跳过该平台");
            return true;
        }

        //判断广告同类型的请求间隔
        if (!AdsShowManager.getInstance().canReqInterAd(config2.platformId, config.adzType, config.adzId, (int) config2.reqInter)) {
            log("达到请求间隔限制，跳过该平台 " + config2.platformId);
            return true;
        }
        return false;
    }

    /**
     * The order matters: getBidExploreParam sets isBidExplore, configurationGroup reads it to
     * build bidConfigs and mGroupedMap, and createExploreBidManager consumes that map.
     */
    public void setBidConfig() {
        if (config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            getBidExploreParam();
            configurationGroup();
        }
        createExploreBidManager();
    }

    public void setRequestBid() {
        // 当前已经在竞价中，或者没有竞价配置，则直接返回
        if (isStartRequestBid || isNoBidConfig()) {
            return;
        }
        // Set before the pool task starts, so a second call made while this round runs returns at
        // the guard above.
        isStartRequestBid = true;//表明已经开始竞价
        clearCache();
        //添加竞价
        addBidAdapters(bidConfigs);
        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Three counts, one each for S2S, BKS and C2S. A channel with nothing to send
                // counts down at once, so the wait only covers channels that actually sent
                // requests.
                countDownLatch = new CountDownLatch(3);
                ConcurrentHashMap<Integer, BidRequest> bidders = new ConcurrentHashMap<>();
                createRequestBidder(mS2SBidPlatIdAdapters, bidders);
                if (bidders.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                }
                ConcurrentHashMap<Integer, BidRequest> BKSbidders = new ConcurrentHashMap<>();
                createRequestBidder(mBKSBidPlatIdAdapters, BKSbidders);
                if (BKSbidders.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                }
                //发起c2s的竞价
                if (mC2SBidPlatIdAdapters.isEmpty()) {
                    if (countDownLatch != null)
                        countDownLatch.countDown();
                } else {
                    startRequestC2SBid();
                }

                // 竞价信息
                if (!bidders.isEmpty()) {
                    startS2SRemoteBid(bidders, AdsBidType.S2S);
                }
                // bks竞价信息
                if (!BKSbidders.isEmpty()) {
                    startBKSRemoteBid(BKSbidders, AdsBidType.BKS);
                }
                try {
                    // Waits one second past the bid timeout, for example 10 s gives 11000 ms;
                    // 11000 ms is the fallback if conversion fails. A timeout just ends the wait,
                    // and results so far are judged.
                    long overTime = ValueConverter.toLongOrDefault(mBidRequestOutTime * 1000 + 1000, 11000L);
                    countDownLatch.await(overTime, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkBiddingComplete();
                countDownLatch = null;
            }
        });
        reportBidderRequest();
    }

    /**
     * 开始探价
     */
    public void startBidExplore() {
        log("启动bidding探价 ");
        if (!isBidExplore) return;
        if (mExploreBidManager != null)
            mExploreBidManager.startBidExplore(mExploratoryPrice);
    }

    private void addBidAdapters(List<BidPlatConfig> configs) {
        for (int i = 0; i < configs.size(); i++) {
            BidPlatConfig bidConfig = configs.get(i);
            if (!canRequestBid(bidConfig))
                continue;
            addBidAdapters(bidConfig);
        }
    }

    /**
     * A cached platform is re-bid unless its Bidding_Retry param is "1". When the param is
     * missing, TextUtils.equals is false, so the cached entry is dropped and a fresh bid replaces
     * it.
     */
    private boolean canRequestBid(BidPlatConfig config) {
        if (requestPlatIdAdapters.containsKey(config.platformId)) return false;
        if (requestLimit(config)) return false;
        if (cacheAdapters.containsKey(config.platformId)) {
            if (TextUtils.equals(config.customParams.get("Bidding_Retry"), "1")) {
                return false;
            } else cacheAdapters.remove(config.platformId);
        }
        return true;
    }

    /**
     * Adapters whose type is none of S2S, C2S or BKS are created but never stored, so they take no
     * part in the round.
     */
    private void addBidAdapters(BidPlatConfig config) {
        BaseAdAdapter adapter = createBidAdapter(config);
        if (adapter != null) {
            AdsBidType bidType = adapter.getBiddingType();
            if (bidType.equals(AdsBidType.S2S))
                mS2SBidPlatIdAdapters.put(config.platformId, adapter);
            else if (bidType.equals(AdsBidType.C2S)) {
                mC2SBidPlatIdAdapters.put(config.platformId, adapter);
                requestPlatIdAdapters.put(config.platformId, adapter);
            } else if (bidType.equals(AdsBidType.BKS))
                mBKSBidPlatIdAdapters.put(config.platformId, adapter);
        }
    }

    /**
     * 竞价结束 处理竞价结果 决定展示竞价平台或者缓存平台
     */
    private void checkBiddingComplete() {
        // With no bids the round only clears the flag. A top bid of 0 or less is likewise never
        // loaded.
        if (mBidLoadAdapters.size() == 0) {
            isStartRequestBid = false;
            return;
        }
        if (mBidLoadAdapters.get(0).getAdPrice() > 0) {
            BaseAdAdapter maxAdapter = mBidLoadAdapters.get(0);
            maxAdapter.notifyBidPriceHeigh();
            comparePrice(maxAdapter);
        }
        isStartRequestBid = false;
    }

    /**
     * 清除竞价中的逻辑
     */
    private void clearCache() {
        mS2SBidPlatIdAdapters.clear();
        mC2SBidPlatIdAdapters.clear();
        mBKSBidPlatIdAdapters.clear();

        // Results from the previous round are discarded; an adapter still cached or still in
        // flight is kept alive instead of finished.
        Iterator<BaseAdAdapter> iter = mBidLoadAdapters.iterator();
        while (iter.hasNext()) {
            BaseAdAdapter adapter = iter.next();
            if (adapter != null) {
                if (cacheAdapters.containsKey(adapter.getAdPlatId()) || requestPlatIdAdapters.containsKey(adapter.getAdPlatId())) {
                } else adapter.finish();
            }
            iter.remove();
        }
    }

    /**
     * Reports the win at the adapter's own price before handle(0). S2S adapters are tracked as in
     * flight only from this point, since they were not added when created.
     */
    private void loadAdapter(BaseAdAdapter adapter) {
        // S2S 平台加入请求中的adapter
        if (adapter.getBiddingType() == AdsBidType.S2S)
            requestPlatIdAdapters.put(adapter.getAdPlatId(), adapter);
        adapter.receiveBidResult(true, adapter.getAdPrice(), "", null);
        adapter.handle(0);
    }

    /**
     * 比较最高的竞价与缓存广告价格 指定最终加载广告
     */
    private void comparePrice(BaseAdAdapter currentMaxAdapter) {
        BaseAdAdapter selectAdapter = selectAdapter();
        if (selectAdapter != null) {
            // 处理竞价结果
            notifyBidResult(Math.max(currentMaxAdapter.getAdPrice(), selectAdapter.getAdPrice()));
            // 竞价胜出
            if (currentMaxAdapter.getAdPrice() >= selectAdapter.getAdPrice()) {
                loadAdapter(currentMaxAdapter);
                removeBidCache();
                //缓存胜出
            } else {
                // When the winning cached ad is not a normal bid platform, cached bid-platform ads
                // are dropped. When it is one, the cache is left as is, keeping the winner.
                if (!platIdList.contains(selectAdapter.getAdPlatId())) {
                    removeBidCache();
                }
                currentMaxAdapter.receiveBidResult(false, selectAdapter.getAdPrice(), ValueConverter.toStringOrNull(selectAdapter.getAdPlatId()),new HashMap<>());
            }
        } else {
            //上报竞价结果
            notifyBidResult(currentMaxAdapter.getAdPrice());
            loadAdapter(currentMaxAdapter);
        }
    }

    /**
     * 清理cache中的竞价广告
     */
    private void removeBidCache() {
        // Only entries whose platform is in platIdList are removed, so cached explore-group ads
        // survive.
        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = cacheAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            BaseAdAdapter baseAdAdapter = iterator.next().getValue();
            if (baseAdAdapter != null) {
                if (platIdList.contains(baseAdAdapter.getAdPlatId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * In explore mode, configs with floor price 0 bid normally and the rest are grouped for
     * exploration. The groups are built in a local map and published once complete.
     */
    private void configurationGroup() {
        if (!isBidExplore) {
            bidConfigs = config.bidPlatVirIds;
            platIdList = Collections.synchronizedList(new ArrayList<Integer>());
            for (BidPlatConfig bidConfig : bidConfigs) {
                platIdList.add(bidConfig.platformId);
            }
            log("普通模式bidding");
        } else {
            bidConfigs = Collections.synchronizedList(new ArrayList<BidPlatConfig>());
            platIdList = Collections.synchronizedList(new ArrayList<Integer>());
            HashMap<Integer, BidExplorePlat> groupedMap = new HashMap<>();
            for (BidPlatConfig bidConfig : config.bidPlatVirIds) {
                if (bidConfig.floorPrice == 0) {
                    bidConfigs.add(bidConfig);
                    platIdList.add(bidConfig.platformId);
                } else {
                    groupingSamePlat(bidConfig, groupedMap);
                }
            }
            mGroupedMap = groupedMap;
            log("探价模式bidding" + " 非探价平台 " + platIdList + " 探价组 " + mGroupedMap);
        }
    }

    private void groupingSamePlat(BidPlatConfig bidConfig, Map<Integer, BidExplorePlat> groupedMap) {
        int platId = bidConfig.platformId;
        // Ids of 1000 and above are grouped by integer division by 100, for example 12345 goes to
        // group 123 and 1050 to group 10; smaller ids stay as their own group.
        if (platId >= 1000) platId = platId / 100;
        if (!groupedMap.containsKey(platId))
            groupedMap.put(platId, new BidExplorePlat(platId));
        //用旧组的实例重置新组，不让原有的缓存信息丢失
        if (mGroupedMap.containsKey(platId))
            groupedMap.get(platId).resetExplore(mGroupedMap.get(platId));
        // Within a group each config is added under its floor price.
        groupedMap.get(platId).addPlatConfig(bidConfig.floorPrice, bidConfig);
    }

    private void getBidExploreParam() {
        // Explore mode needs both bid_explore equal to 1 and reqOpzRule equal to 777; a missing
        // bid_explore defaults to 0, which means off.
        isBidExplore = ValueConverter.toIntOrDefault(config.customParams.get("bid_explore"), 0)
                == 1 && config.reqOpzRule == 777;
        log("bid_explore " + isBidExplore);
    }

    private void createExploreBidManager() {
        if (isBidExplore) {
            if (mExploreBidManager == null) {
                // The manager gets the live in-flight and cache maps, not copies made here, so its
                // changes are visible to this controller.
                mExploreBidManager = new ClusterBidExploreManager(mGroupedMap, requestPlatIdAdapters, cacheAdapters,
                        mBidRequestOutTime, this,AdType);
            } else mExploreBidManager.resetConfig(mGroupedMap, mBidRequestOutTime);
        } else mExploreBidManager = null;
    }


    /**
     * Sends every BKS request in one remote action. The callback gives each result to its adapter
     * by platform id and skips nulls and ids that parse to 0.
     */
    private void startBKSRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType biddingType) {
        RemoteAction action = new RemoteAction(bidders, biddingType, mBidRequestOutTime);
        action.startBKSRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> bidResultList) {
                List<Integer> platIds = new ArrayList<>(bidders.keySet());
                //处理竞价响应
                if (bidResultList != null) {
                    for (int i = 0; i < bidResultList.size(); i++) {
                        BidResult result = bidResultList.get(i);
                        if (result == null)
                            continue;
                        int id = ValueConverter.toIntOrDefault(result.getPlatformId(), 0);
                        if (id == 0) continue;
                        BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(id);
                        if (adapter != null)
                            adapter.onBidResult(result);
                    }
                }
                // A platform still without a positive price after the response, including ones
                // absent from the results, records a failed receipt.
                for (Integer platId : platIds) {
                    BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(platId);
                    if (adapter != null && adapter.getAdPrice() <= 0) {
                        adapter.recordAdReqInterReceiveMessage(false);
                    }
                }
                // The callback counts down the BKS share even when bidResultList is null, so a
                // failed response does not hold the wait until timeout.
                CountDownLatch latch = countDownLatch;
                if (latch != null)
                    latch.countDown();
            }
        });
    }

    /**
     * Only adapters that produce a non-null request join the remote auction; the others drop out
     * of this channel.
     */
    private void createRequestBidder(ConcurrentHashMap<Integer, BaseAdAdapter> adapters, ConcurrentHashMap<Integer, BidRequest> bidders) {
        for (Map.Entry<Integer, BaseAdAdapter> e : adapters.entrySet()) {
            int platId = e.getKey();
            BaseAdAdapter adapter = e.getValue();
            BidRequest request = adapter.handleBidder();
            if (request != null) {
                bidders.put(platId, request);
            }
        }
    }

    /**
     * C2S adapters bid locally and report back through notifyBidSuccess.
     */
    private void startRequestC2SBid() {
        for (Map.Entry<Integer, BaseAdAdapter> e : mC2SBidPlatIdAdapters.entrySet()) {
            int platId = e.getKey();
            BaseAdAdapter adapter = e.getValue();
            //对齐c2s
            if (adapter.isRequestingC2SInstanceAds()) {
                adapter.setBidAdPrice(0.0);
                notifyBidSuccess(adapter);
            } else adapter.handleBidder();
        }
    }

    /**
     * Sorts by descending price. Any exception from sorting is swallowed, and the list then has no
     * guaranteed order.
     */
    private void sortList(List<BaseAdAdapter> list) {
        if (list.size() < 1) {
            return;
        }
        try {
            Collections.sort(list, new Comparator<BaseAdAdapter>() {

                @Override
                public int compare(BaseAdAdapter o1, BaseAdAdapter o2) {
                    return o1.getAdPrice() - o2.getAdPrice() > 0 ? -1 : (o1.getAdPrice().doubleValue() == o2.getAdPrice().doubleValue() ? 0 : 1);
                }
            });

        } catch (Exception e) {
        }
    }

    private void log(String msg) {
    }

    /**
     * Works like startBKSRemoteBid but for S2S adapters, using startRemoteAction, and counts down
     * the S2S share of the latch.
     */
    private void startS2SRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType bidType) {
        RemoteAction action = new RemoteAction(bidders, bidType, mBidRequestOutTime);
        action.startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> bidResultList) {
                List<Integer> platIds = new ArrayList<>(bidders.keySet());
                //处理竞价响应
                if (bidResultList != null) {
                    for (int i = 0; i < bidResultList.size(); i++) {
                        BidResult result = bidResultList.get(i);
                        if (result == null)
                            continue;
                        int id = ValueConverter.toIntOrDefault(result.getPlatformId(), 0);
                        if (id == 0) continue;
                        BaseAdAdapter adapter = mS2SBidPlatIdAdapters.get(id);
                        if (adapter != null)
                            adapter.onBidResult(result);
                    }
                }
                for (Integer platId : platIds) {
                    BaseAdAdapter adapter = mS2SBidPlatIdAdapters.get(platId);
                    if (adapter != null && adapter.getAdPrice() <= 0) {
                        adapter.recordAdReqInterReceiveMessage(false);
                    }
                }
                CountDownLatch latch = countDownLatch;
                if (latch != null)
                    latch.countDown();
            }
        });
    }

}
