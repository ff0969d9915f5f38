/*
 * Runs one round of bid exploration across S2S, BKS and C2S platform adapters and reports which
 * ones loaded successfully. startBidRequest clears the previous round and builds an adapter for
 * each config whose platform is not already in flight. It then moves to a pool thread, starts each
 * channel and waits on a three-count latch. Remote callbacks and the notify methods add adapters
 * to the loaded list, and checkBidComplete drains the latch once every requested adapter is
 * loaded. When the latch opens or the wait times out, onExploreComplete ends the round, releases
 * the round's platform ids from the shared request map and calls the listener.
 */
package app.bid.explore;

import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ads.LogUtil;
import ads.mediation.BaseAdAdapter;
import app.bid.DAUClusterBidController;
import app.bidding.ThreadPool;
import app.ads.config.BidPlatConfig;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import bidding.remote.AuctionCallback;
import bidding.remote.RemoteAction;

/**
 * requestPlatIdAdapters and cacheAdapters come from the caller; this class adds to and removes
 * from the first and only reads the second.
 */
public class ClusterBidRequester {
    private static final String TAG = "DAUClusterBidRequester";
    private DAUClusterBidController mController;

    /**
     * Adapters of the current round keyed by platform id, one map per bidding type;
     * createRequestBidder removes entries whose adapter yields no bidder.
     */
    private ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidPlatIdAdapters = new ConcurrentHashMap<>();

    //该轮竞价请求的所有平台
    private List<BaseAdAdapter> mBidPlatIdAdapters = Collections.synchronizedList(new ArrayList<>());
    //该轮竞价已加载的所有平台
    private List<BaseAdAdapter> mBidLoadAdapters = Collections.synchronizedList(new ArrayList<>());
    //该轮竞价请求成功的平台
    private List<BaseAdAdapter> mBidSuccessAdapters = Collections.synchronizedList(new ArrayList<>());

    /**
     * Holds the current round's latch; remote callbacks compare it with the latch they captured,
     * so results from an earlier or finished round (latch null) are dropped.
     */
    private final AtomicReference<CountDownLatch> latchRef = new AtomicReference<>();
    /**
     * Platforms in flight: an id stays here from addBidAdapters until its bid fails, its request
     * completes or the round ends, and while present canRequestBid skips that platform.
     */
    private ConcurrentHashMap<Integer, BaseAdAdapter> requestPlatIdAdapters;
    /**
     * Only read, in clearCache: adapters whose platform id is a key here are not finished when the
     * loaded list is emptied.
     */
    private ConcurrentHashMap<Integer, BaseAdAdapter> cacheAdapters;

    /**
     * Set true only once the pool task starts, so notifications arriving before that or after
     * onExploreComplete are ignored.
     */
    private AtomicBoolean isStartRequestBid = new AtomicBoolean(false);
    //竞价请求超时时间，毫秒
    private long bidOutTime;
    /**
     * Round start in epoch milliseconds, used by loadAdapter to work out the remaining timeout.
     */
    private long startTime;
    private String adType;

    public ClusterBidRequester(DAUClusterBidController controller, ConcurrentHashMap<Integer, BaseAdAdapter> requestPlatIdAdapters,
                               ConcurrentHashMap<Integer, BaseAdAdapter> cacheAdapters, String adType) {
        this.mController = controller;
        this.requestPlatIdAdapters = requestPlatIdAdapters;
        this.cacheAdapters = cacheAdapters;
        this.adType = adType;
    }

    /**
     * Clearing and adapter creation run on the calling thread; everything else, including the
     * listener call, runs on a pool thread. bidRequestOutTime is in seconds.
     */
    public void startBidRequest(List<BidPlatConfig> clusterBidPlatList, double bidRequestOutTime, BiddingCompleteListener listener) {
        //清空之前的数据
        clearCache();
        addBidAdapters(clusterBidPlatList);
        ThreadPool.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Seconds to milliseconds, e.g. 2.5 becomes 2500.
                bidOutTime = (long) (bidRequestOutTime * 1000);
                isStartRequestBid.set(true);
                startTime = System.currentTimeMillis();
                // One count per channel; an empty channel counts down at once, but a non-empty one
                // is only released by checkBidComplete draining the whole latch, or by the
                // timeout.
                int requestCount = 3;
                CountDownLatch downLatch = new CountDownLatch(requestCount);
                // Published before any channel starts, so callbacks and checkBidComplete see this
                // round's latch.
                latchRef.set(downLatch);


                //创建s2s仲裁中心
                ConcurrentHashMap<Integer, BidRequest> s2sBidders = new ConcurrentHashMap<>();
                // May remove S2S adapters that return no bidder and mark them loaded, which is why
                // emptiness is checked afterwards.
                createRequestBidder(mS2SBidPlatIdAdapters, s2sBidders);
                if (s2sBidders.isEmpty()) {
                    downLatch.countDown();
                }
                //创建bks仲裁中心
                ConcurrentHashMap<Integer, BidRequest> bksBidders = new ConcurrentHashMap<>();
                createRequestBidder(mBKSBidPlatIdAdapters, bksBidders);

                if (bksBidders.isEmpty()) {
                    downLatch.countDown();
                }
                //c2s走发包逻辑
                if (mC2SBidPlatIdAdapters.isEmpty()) {
                    downLatch.countDown();
                } else
                    startRequestC2SBid();

                if (!s2sBidders.isEmpty()) {
                    startS2SRemoteBid(s2sBidders, AdsBidType.S2S, bidRequestOutTime);
                }

                if (!bksBidders.isEmpty()) {
                    startBKSRemoteBid(bksBidders, AdsBidType.BKS, bidRequestOutTime);
                }

                // Waits the timeout plus one second, e.g. 2.5 s gives 3500 ms, with 11000 ms
                // passed as ValueConverter's fallback; any exception, such as interruption, is
                // swallowed and completion still runs.
                try {
                    //超时or全部请求完成
                    downLatch.await(ValueConverter.toLongOrDefault(bidRequestOutTime * 1000 + 1000, 11 * 1000), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                }
                // Runs whether the latch opened or the wait timed out.
                onExploreComplete(listener);
            }
        });
    }

    /**
     * Adapters that return a bidder are put into bidders under the same platform id; those
     * returning null are removed from the source map and counted as loaded, so they cannot hold
     * the latch open.
     */
    private void createRequestBidder(ConcurrentHashMap<Integer, BaseAdAdapter> bidPlatIdAdapters, ConcurrentHashMap<Integer, BidRequest> bidders) {
        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = bidPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> entry = iterator.next();
            int sourceType = entry.getKey();
            BaseAdAdapter adapter = entry.getValue();
            log(" 开始加载 bid adapter " + sourceType);
            BidRequest bidder = adapter.handleBidder();
            if (bidder != null) {
                bidders.put(sourceType, bidder);
            } else {
                iterator.remove();
                if (!mBidLoadAdapters.contains(adapter)) {
                    mBidLoadAdapters.add(adapter);
                }
            }
        }

    }

    /**
     * An adapter already requesting is treated as a failed bid: price 0 and notifyBidCompletion,
     * which releases its platform id and counts it as loaded. The rest are started with
     * handleBidder, whose return value is not used here.
     */
    private void startRequestC2SBid() {
        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = mC2SBidPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> next = iterator.next();
            BaseAdAdapter c2sAdapter = next.getValue();
            if (c2sAdapter.isRequestingC2SInstanceAds()) {
                log("该平台正在请求中 跳过此平台 " + c2sAdapter.getAdPlatId());
                //正在请求中的平台按竞价失败处理
                c2sAdapter.setBidAdPrice(0.0);
                notifyBidCompletion(c2sAdapter);
                continue;
            }
            log(" 开始加载 c2s bid adapter " + next.getKey());
            c2sAdapter.handleBidder();
        }

    }

    // bks仲裁中心
    private void startBKSRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType type, double auctionTime) {
        log(" startBKSRemoteBid");
        // Captured once, so a callback arriving after a new round started, or after completion set
        // the reference to null, returns without touching this round's state.
        final CountDownLatch roundLatch = latchRef.get();
        RemoteAction remoteAction = new RemoteAction(bidders, type, auctionTime);
        remoteAction.startBKSRemoteAction(new AuctionCallback() {
            // 服务器竞价成功的平台
            @Override
            public void onAuctionBack(List<BidResult> bidResult) {
                log(" BKS 请求完成：" + bidResult);
                if (latchRef.get() != roundLatch) {
                    return;
                }

                // Platform ids that actually went into the remote request; only these record a
                // receive failure below.
                List<Integer> localPlat = new ArrayList<>(bidders.keySet());
                if (bidResult != null && bidResult.size() > 0) {
                    for (int i = 0; i < bidResult.size(); i++) {
                        BidResult res = bidResult.get(i);
                        if (res == null) {
                            continue;
                        }
                        // An id that converts to 0 is skipped, as are ids with no BKS adapter this
                        // round.
                        int platformId = ValueConverter.toIntOrDefault(res.getPlatformId(), 0);
                        log(" get bksAdapter platId:" + platformId);
                        if (platformId != 0) {
                            BaseAdAdapter adAdapter = mBKSBidPlatIdAdapters.get(platformId);
                            if (adAdapter != null) {
                                adAdapter.onBidResult(res);
                            }
                        }
                    }
                }
                //未出价的平台计入已加载
                for (BaseAdAdapter adAdapter : mBKSBidPlatIdAdapters.values()) {
                    // Adapters whose price is still not positive after the results are applied
                    // count as loaded; adapters with a positive price are not added here.
                    if (adAdapter != null && adAdapter.getAdPrice() <= 0) {
                        if (!mBidLoadAdapters.contains(adAdapter)) {
                            mBidLoadAdapters.add(adAdapter);
                        }
                        if (localPlat.contains(adAdapter.getAdPlatId())) {
                            adAdapter.recordAdReqInterReceiveMessage(false);
                        }
                    }
                }
                // May release the waiting pool thread if this callback completed the loaded list.
                checkBidComplete();
            }
        });
    }

    // s2s仲裁中心
    private void startS2SRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType type, double auctionTime) {
        log(" startS2SRemoteBid");
        final CountDownLatch roundLatch = latchRef.get();
        RemoteAction remoteAction = new RemoteAction(bidders, type, auctionTime);
        // Same handling as the BKS path, except it calls startRemoteAction and looks results up in
        // the S2S map.
        remoteAction.startRemoteAction(new AuctionCallback() {
            // 服务器竞价成功的平台
            @Override
            public void onAuctionBack(List<BidResult> bidResult) {
                log(" S2S 请求完成：" + bidResult);
                if (latchRef.get() != roundLatch) {
                    return;
                }

                List<Integer> localPlat = new ArrayList<>(bidders.keySet());
                if (bidResult != null && bidResult.size() > 0) {
                    for (int i = 0; i < bidResult.size(); i++) {
                        BidResult res = bidResult.get(i);
                        if (res == null) {
                            continue;
                        }
                        int platformId = ValueConverter.toIntOrDefault(res.getPlatformId(), 0);
                        log(" get s2sAdapter platId:" + platformId);
                        if (platformId != 0) {
                            BaseAdAdapter adAdapter = mS2SBidPlatIdAdapters.get(platformId);
                            if (adAdapter != null) {
                                adAdapter.onBidResult(res);
                            }
                        }
                    }
                }
                //未出价的平台计入已加载
                for (BaseAdAdapter adAdapter : mS2SBidPlatIdAdapters.values()) {
                    if (adAdapter != null && adAdapter.getAdPrice() <= 0) {
                        if (!mBidLoadAdapters.contains(adAdapter)) {
                            mBidLoadAdapters.add(adAdapter);
                        }
                        if (localPlat.contains(adAdapter.getAdPlatId())) {
                            adAdapter.recordAdReqInterReceiveMessage(false);
                        }
                    }
                }
                checkBidComplete();
            }
        });
    }


    /**
     * 竞价成功、失败均会回调此方法
     */
    public void notifyBidCompletion(BaseAdAdapter adAdapter) {
        // Timestamp taken before anything else, so the remaining-time calculation uses the time
        // the bid arrived.
        long currentTime = System.currentTimeMillis();
        // 未在竞价中，直接提前返回
        if (!isStartRequestBid.get()) {
            return;
        }
        log(" notifyBidCompletion:" + adAdapter.getAdPlatId() + " price " + adAdapter.getAdPrice());
        // A winning adapter is loaded but not yet counted as loaded; it counts when
        // notifyRequestCompletion arrives. A losing one releases its platform id and counts as
        // loaded straight away.
        if (adAdapter.getAdPrice() > 0) {
            //竞价成功的装载，并开启超时，
            loadAdapter(adAdapter, currentTime);
        } else {
            requestPlatIdAdapters.remove(adAdapter.getAdPlatId());
            if (!mBidLoadAdapters.contains(adAdapter)) {
                mBidLoadAdapters.add(adAdapter);
            }
        }
        checkBidComplete();
    }

    /**
     * Final load outcome of an adapter: it always counts as loaded and releases its platform id,
     * and it joins the success list only when isSuccess is true; the contains checks keep repeated
     * calls from adding duplicates.
     */
    public void notifyRequestCompletion(BaseAdAdapter adAdapter, boolean isSuccess) {
        // 未在竞价中，直接提前返回
        if (!isStartRequestBid.get()) {
            return;
        }
        log("notifyRequestCompletion " + adAdapter.getAdPlatId() + " isSuccess " + isSuccess);
        if (!mBidLoadAdapters.contains(adAdapter)) {
            mBidLoadAdapters.add(adAdapter);
        }
        if (isSuccess && !mBidSuccessAdapters.contains(adAdapter)) {
            mBidSuccessAdapters.add(adAdapter);
        }

        requestPlatIdAdapters.remove(adAdapter.getAdPlatId());
        checkBidComplete();
    }

    /**
     * 竞价加载完成
     */
    private void checkBidComplete() {
        CountDownLatch downLatch = latchRef.get();
        // Drains the latch to zero once the loaded list is at least as large as the requested
        // list, e.g. 3 requested and 3 loaded releases the pool thread even if no channel counted
        // down; does nothing once latchRef is null.
        if (mBidLoadAdapters.size() >= mBidPlatIdAdapters.size() && downLatch != null) {
            while (downLatch.getCount() > 0) {
                downLatch.countDown();
            }
        }
    }

    /**
     * 竞价成功后设置剩余超时时间并开始加载
     */
    private void loadAdapter(BaseAdAdapter adapter, long currentTime) {
        // Adapters whose isRequestAndLoad is true keep their own request timeout.
        if (!adapter.isRequestAndLoad()) {
            //剩余时间不在有效范围内时，使用完整的超时时间
            long rspBid = bidOutTime - (currentTime - startTime);
            if (rspBid < 0 || rspBid > bidOutTime) {
                rspBid = bidOutTime;
            }
            adapter.setReqOutTime((int) (rspBid));
        }
        adapter.receiveBidResult(true, adapter.getAdPrice(), "", null);
        adapter.handle(0);
    }

    /**
     * 竞价超时或全部完成时调用
     */
    private void onExploreComplete(BiddingCompleteListener listener) {
        log("bidding探价完成 ");

        // Cleared first so late notifications are ignored and pending callbacks of this round see
        // a null latch.
        isStartRequestBid.set(false);
        latchRef.set(null);
        // Releases every platform of this round from the shared map, including adapters still
        // loading.
        for (BaseAdAdapter adapter : mBidPlatIdAdapters) {
            requestPlatIdAdapters.remove(adapter.getAdPlatId());
        }
        if (listener != null) {
            // Passes the live synchronized lists, which clearCache empties at the next
            // startBidRequest.
            listener.notifyBiddingComplete(mBidSuccessAdapters, mBidPlatIdAdapters);
        }
    }


    /**
     * Platforms already in requestPlatIdAdapters, for example from a round still running, get no
     * adapter in this round.
     */
    private void addBidAdapters(List<BidPlatConfig> platConfigs) {
        for (int i = 0; i < platConfigs.size(); i++) {
            BidPlatConfig platConfig = platConfigs.get(i);
            if (canRequestBid(platConfig))
                addBidAdapters(platConfig);
        }
    }


    private boolean canRequestBid(BidPlatConfig platConfig) {
        //平台正在请求中，则跳过
        if (requestPlatIdAdapters.containsKey(platConfig.platformId)) {
            log("跳过请求正在请求平台：" + platConfig.platformId);
            return false;
        }
        return true;
    }

    private void addBidAdapters(BidPlatConfig platConfig) {
        // A null adapter is skipped entirely and is never counted as requested.
        BaseAdAdapter adAdapter = mController.createBidAdapter(platConfig);
        if (adAdapter != null) {
            AdsBidType biddingType = adAdapter.getBiddingType();
            if (biddingType.equals(AdsBidType.S2S)) {
                mS2SBidPlatIdAdapters.put(platConfig.platformId, adAdapter);
            } else if (biddingType.equals(AdsBidType.C2S)) {
                mC2SBidPlatIdAdapters.put(platConfig.platformId, adAdapter);
            } else if (biddingType.equals(AdsBidType.BKS)) {
                mBKSBidPlatIdAdapters.put(platConfig.platformId, adAdapter);
            }
            requestPlatIdAdapters.put(platConfig.platformId, adAdapter);
            mBidPlatIdAdapters.add(adAdapter);
        }
    }


    /**
     * Empties the loaded list last, finishing each adapter in it unless its platform id is a key
     * in cacheAdapters.
     */
    private void clearCache() {
        mS2SBidPlatIdAdapters.clear();
        mC2SBidPlatIdAdapters.clear();
        mBKSBidPlatIdAdapters.clear();
        mBidPlatIdAdapters.clear();
        mBidSuccessAdapters.clear();

        Iterator<BaseAdAdapter> iterator = mBidLoadAdapters.iterator();
        while (iterator.hasNext()) {
            BaseAdAdapter baseAdAdapter = iterator.next();
            if (baseAdAdapter != null) {
                if (!cacheAdapters.containsKey(baseAdAdapter.getAdPlatId())) {
                    baseAdAdapter.finish();
                }
            }
            iterator.remove();
        }
    }

    private void log(String msg) {
        // Prefixes each message with the tag and ad type so rounds for different ad types can be
        // told apart.
        LogUtil.LogDByDebug(TAG + "-" + adType + "-" + msg);
    }

    /**
     * First argument holds the adapters whose request succeeded, second all adapters requested in
     * the round.
     */
    public interface BiddingCompleteListener {
        void notifyBiddingComplete(List<BaseAdAdapter> adapters, List<BaseAdAdapter> totalSize);
    }
}
