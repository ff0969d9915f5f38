/*
 * Runs rounds of price exploration across grouped bid platforms and hands each round to a
 * ClusterBidRequester. startBidExplore picks every platform's configs at a target floor price,
 * drops cached or request-limited ones while stepping higher or lower, and posts the list to the
 * requester on the UI thread. When results arrive, platforms that succeeded at their current
 * explore price step up, failed ones step down, and requests repeat until no configs remain.
 * mIsBidRequesting allows one round at a time; a call made during a round saves its price as
 * pending, and that price restarts exploration when the round finishes.
 */
package app.bid.explore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ads.mediation.BaseAdAdapter;

import app.ads.config.BidPlatConfig;

import app.ad.explore.BidExplorePlat;

import app.bid.DAUClusterBidController;

import app.bidding.ThreadPool;

import ads.LogUtil;

public class ClusterBidExploreManager {

    private static final String TAG = "DAUClusterExploreBidManager";
    /**
     * Keyed by platform id, where adapter ids of 1000 or more are reduced by integer division by
     * 100; never null once constructed.
     */
    private Map<Integer, BidExplorePlat> mGroupedMap;
    // 代表正在进行一轮竞价
    private boolean mIsBidRequesting;
    // 下一次探价基准
    private double mNextExploratoryPrice;
    // 有等待中的探价请求
    private boolean mHasPendingRequest;
    private DAUClusterBidController mController;
    /**
     * The same map is given to the requester; a config whose platformId is a key here counts as
     * cached and makes its platform explore upward.
     */
    private ConcurrentHashMap<Integer, BaseAdAdapter> cacheAdapters;
    /**
     * The default 10 is always overwritten by the constructor.
     */
    private double mBidRequestOutTime = 10;
    private ClusterBidRequester mBidRequester;
    private String adType = "";

    /**
     * Called when a round finishes; a pending price takes priority, and this round's results are
     * then dropped without stepping up or down.
     */
    private ClusterBidRequester.BiddingCompleteListener mRequestListener = new ClusterBidRequester.BiddingCompleteListener() {
        @Override
        public void notifyBiddingComplete(List<BaseAdAdapter> successAdapters, List<BaseAdAdapter> failAdapters) {
            log("本次探价完成 成功平台" + successAdapters);
            if (mHasPendingRequest) {
                log("有新探价请求，结束本次探价");
                mHasPendingRequest = false;
                startRotaRequest(mNextExploratoryPrice);
            } else {
                dealBidResult(successAdapters, failAdapters);
            }
        }

    };

    /**
     * Builds the up and down sets from one round's results; successes are handled first so the up
     * set is complete before failures are checked against it.
     */
    private void dealBidResult(List<BaseAdAdapter> successAdapters, List<BaseAdAdapter> failAdapters) {
        log("开始本次后续探价");
        Set<Integer> downPlats = new HashSet<>();
        Set<Integer> upPlats = new HashSet<>();
        for (BaseAdAdapter adapter : successAdapters) {
            int platId;
            // Ids of 1000 or more fold into their group, e.g. 1203 / 100 = 12, while 35 stays 35.
            if (adapter.getAdPlatId() >= 1000) {
                platId = adapter.getAdPlatId() / 100;
            } else {
                platId = adapter.getAdPlatId();
            }
            // A successful adapter whose id has no grouped platform, e.g. after resetConfig
            // replaced the grouping during the round, is not explored upward.
            BidExplorePlat explorePlat = mGroupedMap.get(platId);
            // 判断是否需要往上探价
            if (explorePlat != null && explorePlat.isCurrentExplorePlat(adapter.getConfigAdPrice())) {
                upPlats.add(platId);
            }
        }

        for (BaseAdAdapter adapter : failAdapters) {
            int platId = adapter.getAdPlatId();
            if (adapter.getAdPlatId() >= 1000) {
                platId = adapter.getAdPlatId() / 100;
            }

            // A platform that both succeeded at its current price and failed with another adapter
            // only steps up.
            if (!upPlats.contains(platId)) {
                downPlats.add(platId);
            }
        }

        // With nothing to step, the round ends, or restarts if a newer price is pending.
        if (downPlats.isEmpty() && upPlats.isEmpty()) {
            endExplore();
        } else {
            log("继续探价 上探 " + upPlats + " 下探 " + downPlats);
            keepBidExplore(downPlats, upPlats);
        }
    }


    /**
     * A null groupedMap or adType becomes an empty map or empty string; adapters goes only to the
     * requester, which is created once here.
     */
    public ClusterBidExploreManager(Map<Integer, BidExplorePlat> groupedMap, ConcurrentHashMap<Integer, BaseAdAdapter> adapters,
                                    ConcurrentHashMap<Integer, BaseAdAdapter> cacheAdapters, double bidRequestOutTime,
                                    DAUClusterBidController controller, String adType) {
        if (groupedMap != null) {
            mGroupedMap = groupedMap;
        } else {
            mGroupedMap = new HashMap<>();
        }
        this.cacheAdapters = cacheAdapters;
        mBidRequestOutTime = bidRequestOutTime;
        mController = controller;
        if (adType == null) {
            adType = "";
        }
        this.adType = adType;
        mBidRequester = new ClusterBidRequester(mController, adapters, cacheAdapters, adType);
    }

    /**
     * Swaps the grouping and timeout without touching a running round or the requester; later
     * results whose platform is missing from the new map are skipped.
     */
    public void resetConfig(Map<Integer, BidExplorePlat> groupedMap, double bidRequestOutTime) {
        // 重置配置
        if (groupedMap != null) {
            mGroupedMap = groupedMap;
        } else {
            mGroupedMap = new HashMap<>();
        }
        this.mBidRequestOutTime = bidRequestOutTime;
    }


    /**
     * Collects each platform's floor configs after checkBidStatus has filtered and extended them;
     * their order follows the map's iteration order.
     */
    private List<BidPlatConfig> createExploreBids(double targetPrice) {
        List<BidPlatConfig> configs = new LinkedList<>();
        for (BidExplorePlat plat : mGroupedMap.values()) {
            List<BidPlatConfig> platConfigs = locateFloorBidConfig(plat, targetPrice);
            // 检测缓存和请求限制
            checkBidStatus(platConfigs, plat);
            log("平台类型 " + plat.getPlatId() + " plat " + platConfigs);
            addConfigs(configs, platConfigs);
        }
        return configs;
    }

    private void addConfigs(List<BidPlatConfig> parent, List<BidPlatConfig> child) {
        if (child != null && !child.isEmpty()) {
            parent.addAll(child);
        }
    }

    /**
     * Edits platConfigs in place. Example: [A cached, B limited] removes both, sets needBidUp and
     * clears needBidDown, because A reaches the line after the if; [B limited, C limited] removes
     * both and steps down. The cached branch always clears needBidDown, so at most one direction
     * is taken.
     */
    private void checkBidStatus(List<BidPlatConfig> platConfigs, BidExplorePlat plat) {
        if (platConfigs != null && !platConfigs.isEmpty()) {
            // 已有缓存的参数移除并往上探价；全部参数都被请求限制移除时往下探价
            boolean needBidUp = false;
            boolean needBidDown = true;
            Iterator<BidPlatConfig> it = platConfigs.iterator();
            while (it.hasNext()) {
                BidPlatConfig config = it.next();
                // The cache check comes first, so a cached config that is also request-limited
                // still counts as cached.
                if (cacheAdapters.containsKey(config.platformId)) {
                    needBidUp = true;
                    it.remove();
                } else if (mController.requestLimit(config)) {
                    it.remove();
                    continue;
                }
                // Reached by kept and cached configs, never by limited ones, which skip it with
                // continue.
                needBidDown = false;
            }

            if (needBidUp) {
                log("已经存在缓存 需要往上探价");
                List<BidPlatConfig> higherConfigs = locateHigherBidConfig(plat);
                continueLocateBids(higherConfigs, platConfigs, plat);
            }

            if (needBidDown) {
                log("四类限制失败 需要往下探价");
                List<BidPlatConfig> downConfigs = locateLowerBidConfig(plat);
                continueLocateBids(downConfigs, platConfigs, plat);
            }
        }
    }

    /**
     * The new configs are filtered, and possibly extended, before being appended, so only configs
     * that pass the checks join originConfigs.
     */
    private void continueLocateBids(List<BidPlatConfig> configs, List<BidPlatConfig> originConfigs,
                                    BidExplorePlat plat) {
        if (configs != null && !configs.isEmpty()) {
            checkBidStatus(configs, plat);
            originConfigs.addAll(configs);
        }
    }

    // 寻找更低价位的参数
    private List<BidPlatConfig> locateLowerBidConfig(BidExplorePlat plat) {
        // Only the lower-price lookup receives the cache map.
        return plat.getConfigsByLowerPrice(cacheAdapters);
    }

    // 按底价寻找参数
    private List<BidPlatConfig> locateFloorBidConfig(BidExplorePlat plat, double targetPrice) {
        return plat.getConfigsByFloorPrice(targetPrice);
    }

    // 寻找更高价位的参数
    private List<BidPlatConfig> locateHigherBidConfig(BidExplorePlat plat) {
        return plat.getConfigsByHigherPrice();
    }

    // 保持所有可探价的平台后续的探价
    private void keepBidExplore(Set<Integer> downPlats, Set<Integer> upPlats) {
        // Upward configs come first in the request list, followed by downward ones.
        List<BidPlatConfig> configs = new LinkedList<>();
        addExplorePlatByResult(configs, upPlats, true);
        addExplorePlatByResult(configs, downPlats, false);
        startBidRequester(configs);
    }

    private void addExplorePlatByResult(List<BidPlatConfig> configList, Set<Integer> platSets, boolean isUp) {
        if (platSets != null) {
            for (Integer platId : platSets) {
                BidExplorePlat plat = mGroupedMap.get(platId);
                // Platforms absent from the current grouping, e.g. after resetConfig, are skipped.
                if (plat != null) {
                    List<BidPlatConfig> downConfigs;
                    if (isUp) {
                        downConfigs = locateHigherBidConfig(plat);
                    } else {
                        downConfigs = locateLowerBidConfig(plat);
                    }
                    // 做降级预判，避免发送无效的请求
                    checkBidStatus(downConfigs, plat);
                    log("平台类型 " + plat.getPlatId() + " plat " + downConfigs);
                    addConfigs(configList, downConfigs);
                }
            }
        }
    }

    /**
     * Leaves the flags alone; startBidExplore sets mIsBidRequesting and the pending paths keep it
     * set.
     */
    private void startRotaRequest(double targetPrice) {
        log("开始新一轮bidding探价 " + targetPrice);
        List<BidPlatConfig> configs = createExploreBids(targetPrice);
        startBidRequester(configs);
    }

    //开始竞价
    private void startBidRequester(final List<BidPlatConfig> biddingConfigs) {
        // Runs later on the UI thread, so the caller returns before the request starts; an empty
        // list ends exploration instead of sending a request.
        ThreadPool.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!biddingConfigs.isEmpty()) {
                    mBidRequester.startBidRequest(biddingConfigs, mBidRequestOutTime,
                            mRequestListener);
                } else {
                    endExplore();
                }
            }
        });
    }

    /**
     * A pending price starts a new round and keeps mIsBidRequesting true; otherwise this is the
     * only place the flag is cleared.
     */
    private void endExplore() {
        if (mHasPendingRequest) {
            mHasPendingRequest = false;
            startRotaRequest(mNextExploratoryPrice);
            return;
        }
        log("无可以探价的平台 探价结束");
        mIsBidRequesting = false;
    }

    private void log(String content) {
        LogUtil.LogDByDebug(TAG + "-" + adType + "-" + content);
    }

    // 外部调用，开始探价
    public void startBidExplore(double targetPrice) {
        if (!mIsBidRequesting) {
            mIsBidRequesting = true;
            startRotaRequest(targetPrice);
        } else {
            log("有正在请求的bidding 等待请求结束 " + targetPrice);
            // 正在探价中，记录最新的探价价格，等本轮结束后开始新一轮探价
            mHasPendingRequest = true;
            // Only the latest price given during a round is kept; earlier pending prices are
            // overwritten.
            mNextExploratoryPrice = targetPrice;
        }
    }

    /**
     * This method and notifyRequestCompletion forward to the requester unchanged.
     */
    public void notifyBidCompletion(BaseAdAdapter adapter) {
        mBidRequester.notifyBidCompletion(adapter);
    }

    public void notifyRequestCompletion(BaseAdAdapter adapter, boolean isSuccess) {
        mBidRequester.notifyRequestCompletion(adapter, isSuccess);
    }

}
