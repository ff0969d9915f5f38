/*
 * Runs a grouped waterfall ad load alongside the client-side bid state inherited from
 * BaseBidController, and picks the highest-priced ready ad to show. load and requestAdapters
 * rebuild per-platform adapters from config, fire the out-placement adapters, then request
 * waterfall groups one at a time. GroupLoadRunnable paces the requests in a group one second
 * apart. Each load or fail callback runs checkRequestComplete, which caches successes by priority
 * key, moves on to the next group when none loaded, and at the end weighs the waterfall price
 * against the bid price. show and tryExploratoryAdvanceShow choose among the waterfall best, the
 * bid winner and a cached C2S adapter, and set second prices. The shown adapter stays in
 * mShowAdapter until onAdClosed, and timers run on a main-looper handler.
 */
package app.bid;

import ad.config.storage.Downloader;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.utils.AdsBidType;
import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import ads.AdsNetController;
import ads.AdsShowManager;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.util3.SdkLog;
import app.util3.ValueConverter;

/**
 * config, newConfig, mShowAdapter, mBidLoadAdapters, status and showPrice are not declared here,
 * so they come from BaseBidController. The bid helpers called here read and change that same bid
 * state.
 */
public class GroupExploratoryController extends BaseBidController {
    public String TAG = "DAUGroupExploratoryController";

    // 按平台 id 保存的 adapter
    private HashMap<Integer, BaseAdAdapter> mOutPlatIdAdapters = new HashMap<>();
    /**
     * Out-placement adapters whose config is flagged offline. requestOfflineOutPlat fires them
     * without waiting for the network time task.
     */
    private HashMap<Integer, BaseAdAdapter> mOfflineOutPlatIdAdapters = new HashMap<>();
    /**
     * Waterfall adapters keyed by platform id, rebuilt from config.adPlatDistribConfigs in
     * setRequestAdAdapter. Each adapter's getAdGroupId decides which group round requests it.
     */
    private HashMap<Integer, BaseAdAdapter> mPlatIdAdapters = new HashMap<>();
    /**
     * Members of the group now being requested. isRequestComplete scans only this map, and treats
     * an empty map as a finished round.
     */
    private Map<Integer, BaseAdAdapter> mRequestGroupAdapters = new ConcurrentHashMap<>();
    /**
     * Cache of loaded waterfall ads, keyed by getAdPriorityPercent and sorted ascending by that
     * key. A key holds one adapter: onAdLoaded's put replaces the holder, while isRequestComplete
     * keeps the existing one.
     */
    private ConcurrentSkipListMap<Double, BaseAdAdapter> mLoadAdapters = new ConcurrentSkipListMap();

    /**
     * Main-looper handler that runs the group pacing, the round timeout and the end notifications.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A fresh instance is made for every group request, so its index restarts at zero.
     */
    private GroupLoadRunnable groupLoadRunable;
    /**
     * True when no group round is in flight. selectSuccessShowAd compares prices only while this
     * holds.
     */
    private volatile boolean isCompleteRequest = true;
    private volatile boolean isRequestAds = false;
    private volatile boolean isMinimumExploratoryPriceGroup = false;
    private volatile boolean isOutAdvanceShowController = false;
    // 为 true 时不再通知探价请求结束
    private volatile boolean isStopExploratory = false;
    private volatile ExploratoryPriceMode exploratoryPriceMode = ExploratoryPriceMode.DEFAULT;
    private volatile ExploratoryPriceRequestStatus exploratoryPriceRequestStatus = ExploratoryPriceRequestStatus.DEFAULT;

    /**
     * Minimum interval in ms, converted from seconds in initAd and clamped to at least 5000.
     */
    private int reqInterTime;
    public int SHOW_REQUEST_TIME = 3000;
    /**
     * Overall limit in ms for moving past group 1, measured from mFirstRequestTime.
     */
    private int iReqOutTime;
    /**
     * Per-adapter request timeout in ms for waterfall groups. It is also the base of the
     * TimeDownRunnable delay.
     */
    private int skipOutTime;
    /**
     * Group currently being requested. Groups are numbered from 1 and advance one at a time.
     */
    private int mGroupId = 1;
    /**
     * Fallback show timeout in ms that getShowOutTime returns when nothing is showing.
     */
    private int SHOW_TIME = 4000;

    /**
     * Retry counter changed only through resetCurrentTryTimes, addCurrentTryTimes and
     * getCurrentTryTimes.
     */
    private volatile int currentTryTimes = 0;
    public final int MAX_RETRY_TIMES = 2;

    // 第一组开始请求的时间
    private long mFirstRequestTime = System.currentTimeMillis();

    /**
     * Plain flag read and written through its getter and setter.
     */
    private volatile boolean canStartRetryRequest = false;
    /**
     * Safety timer posted skipOutTime + 2000 ms after a group starts, so the round is re-checked
     * even if no adapter calls back. isRequestComplete removes it once nothing in the group is
     * pending.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            checkRequestComplete();
        }
    };

    /**
     * When run, tells the showing adapter its show timed out and clears mShowAdapter, so later
     * request loops stop skipping it.
     */
    public Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShowAdapter != null) {
                int plat_id = mShowAdapter.getAdPlatId();
                mShowAdapter.notifyShowTimeOut();
                mShowAdapter = null;
            }
        }
    };

    /**
     * The C2S price comes from the bid winner if the bid load succeeded, otherwise from the cached
     * C2S adapter. The waterfall price comes from selectAdapter, and a price of 0 falls back to
     * config.floorPrice. Example: bid 1.2, waterfall adapter price 0, floor 0.8 gives max(1.2,
     * 0.8) = 1.2. The result is 0 when neither source has an ad.
     */
    public Double getBestPrice() {

        double c2s_price = 0;
        if (isBidLoadSuccess() && getBidWinAdapter() != null) {
            c2s_price = getBidWinAdapter().getAdPrice();
        } else {
            BaseAdAdapter bidAdapter = GetLoadC2SBidAdapter();
            if (bidAdapter != null) {
                c2s_price = bidAdapter.getAdPrice();
            }
        }
        double wf_price = 0.0;
        BaseAdAdapter localAdapter = selectAdapter();
        if (localAdapter != null) {
            wf_price = localAdapter.getAdPrice();
            if (wf_price == 0.0) {
                wf_price = config.floorPrice;
            }
        }
        return Math.max(c2s_price, wf_price);
    }

    /**
     * Reports second prices only when the "maxbid_report" param converts to 1, with 1 as the
     * fallback. It uses the load-fail view of bid state (isLoadFail = true). The two keys match
     * what setShowAdapterSecondPrice reads back from ShowCallback.getOtherSecondPriceMap.
     * Otherwise it returns null.
     */
    public HashMap<String, Double> getBestPrice(BaseAdAdapter adapter) {
        if (adapter != null && ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"), 1L) == 1L) {
            double maxSecondPrice = getMaxSecondPrice(adapter.getAdPlatId(), adapter.getPriceAdzPlat(), adapter, true);
            double maxSecondPriceBackUp = getMaxSecondPriceBackUp(adapter.getAdPlatId(), adapter.getPriceAdzPlat(), adapter, true);
            HashMap<String, Double> map = new HashMap<>();
            map.put("second_price_max", maxSecondPrice);
            map.put("second_price_backup", maxSecondPriceBackUp);
            printPriceList();
            return map;
        }
        return null;
    }


    @Override
    public BaseAdAdapter selectAdapter() {

        // Keys come out ascending, so index 0 holds the lowest priority key.
        List<Double> keys = new ArrayList(mLoadAdapters.keySet());
        if (keys.size() < 1) {
            return null;
        }

        // The lowest key is the starting candidate, whether or not it is excluded below.
        BaseAdAdapter bestAdapter = mLoadAdapters.get(keys.get(0));

        int bestPriorityPercent = -1;
        double bestPrice = -1;
        // An offline adapter is excluded while the network is up and offline control is on. Here
        // bestPrice stays -1, so any later adapter's price beats it.
        if (isOfflineAdPlatDistribConfig(bestAdapter.getAdPlatConfig()) && AdsNetController.getInstance().getNetStatus() && isOfflineControl()) {
        } else {
            // The priority tier is the key divided by 100 and truncated; for example, key 250.0
            // gives tier 2. A price tie only changes the choice inside the same tier.
            bestPriorityPercent = (int) (keys.get(0) / 100);
            bestPrice = bestAdapter.getAdPrice();
        }

        for (int i = 1; i < keys.size(); i++) {
            BaseAdAdapter adapter = mLoadAdapters.get(keys.get(i));
            // 处理掉下线逻辑
            if (isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig()) && AdsNetController.getInstance().getNetStatus() && isOfflineControl()) {
                continue;
            }

            int priorityPercent = (int) (keys.get(i) / 100);
            double price = adapter.getAdPrice();
            // Higher price wins. On an equal price in the same tier, the adapter with the smaller
            // show-num percent wins. Example: the best so far is 1.0, tier 2, showNum 40, and the
            // next is 1.0, tier 2, showNum 30, so the choice switches.
            if (price > bestPrice
                    || (price == bestPrice
                    && priorityPercent == bestPriorityPercent
                    && bestAdapter.getShowNumPercent() > adapter.getShowNumPercent())) {
                bestAdapter = adapter;
                bestPriorityPercent = priorityPercent;
                bestPrice = price;
            }
        }
        // 如果选择的是下线的 不能展示
        if (isOfflineAdPlatDistribConfig(bestAdapter.getAdPlatConfig()) && AdsNetController.getInstance().getNetStatus() && isOfflineControl()) {
            return null;
        }

        return bestAdapter;
    }

    /**
     * Only adzType 4 and 1 have an offline-control param. Any other type, and any value but
     * exactly "1", returns false.
     */
    private boolean isOfflineControl() {
        String offline_key = "";
        switch (config.adzType) {
            case 4:
                offline_key = "rv_api_offline_control";
                break;
            case 1:
                offline_key = "int_api_offline_control";
                break;
        }
        if (TextUtils.isEmpty(offline_key)) {
            return false;
        }
        String offlineControl = config.customParams.get(offline_key);
        if (!TextUtils.isEmpty(offlineControl) && offlineControl.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Scans mBidLoadAdapters for a usable C2S price. With isRequestBidSuccess it returns 0 unless
     * the bid is requesting, loading or won, and it counts only loaded, request-and-load adapters
     * other than the winner during a bid load. Without it, loaded state is not required but
     * exceptAdapter is skipped. In both modes the price must be above 0.
     */
    private double getLoadC2SBidOrBidSecondPrice(boolean isRequestBidSuccess, boolean isPrice, int resultAdzPlat, BaseAdAdapter exceptAdapter) {
        double second_price = 0;
        if (isRequestBidSuccess && !isRequestBidStatus() && !isLoadBidStatus() && !isSuccessBidAd()) {
            return second_price;
        }
        for (BaseAdAdapter adapter : mBidLoadAdapters) {
            if (adapter != null && (!isRequestBidSuccess || adapter.isLoaded()) && adapter.getAdPrice() > 0 && (isRequestBidSuccess || exceptAdapter != adapter)) {
                // 是否使用C2S 缓存广告
                boolean isUseC2ssAdapter = true;
                if (isRequestBidSuccess) {
                    isUseC2ssAdapter = adapter.isRequestAndLoad() && !(isLoadBidStatus() && (adapter == getBidWinAdapter()));
                }
                if (isUseC2ssAdapter) {
                    // With isPrice false the first qualifying adapter's price is returned, in list
                    // order, not the maximum. With isPrice true, the first qualifying adapter in a
                    // different price tier returns at once, maxed with any same-tier max-plat
                    // backup prices gathered before it.
                    if (isPrice) {
                        // 不同级平台直接取价格，同级的 max 平台取记录的第二价格
                        if (adapter.getPriceAdzPlat() != resultAdzPlat) {
                            return Math.max(second_price, adapter.getAdPrice());
                        } else if (adapter.isMaxPlat()) {
                            second_price = Math.max(second_price, adapter.second_max_bid_price_backup);
                        }
                    } else {
                        return adapter.getAdPrice();
                    }
                }
            }
        }
        return second_price;
    }

    /**
     * Returns 0 for an empty cache. With isPrice false it gives the highest cached price. With
     * isPrice true it counts other-tier prices, but for same-tier adapters only a max platform's
     * backup price. Example: A is tier 2 at 2.0 with backup 1.1, B is tier 1 at 0.9, and
     * resultAdzPlat is 2. Plain mode gives 2.0, isPrice mode gives max(1.1, 0.9) = 1.1.
     */
    private double getLoadWfPrice(boolean isPrice, int resultAdzPlat) {

        double second_price = 0;
        if (mLoadAdapters.isEmpty()) {
            return second_price;
        }

        List<BaseAdAdapter> adapterList = new ArrayList(mLoadAdapters.values());
        if (!isPrice) {
            for (BaseAdAdapter adapter : adapterList) {
                if (adapter == null) continue;
                second_price = Math.max(second_price, adapter.getAdPrice());
            }
        } else {
            for (BaseAdAdapter adapter : adapterList) {
                if (adapter == null) continue;
                if (adapter.getPriceAdzPlat() != resultAdzPlat) {
                    second_price = Math.max(second_price, adapter.getAdPrice());
                } else if (adapter.isMaxPlat()) {
                    second_price = Math.max(second_price, adapter.second_max_bid_price_backup);
                }
            }
        }
        return second_price;
    }


    /**
     * The result is the largest of three: the adapter's own second_max_bid_price (only when
     * plat_id is a max id), the top cached waterfall price, and a C2S price. The report path
     * (isLoadFail) treats the bid as live only if it neither failed nor load-succeeded. The show
     * path uses the adapter's out-plat C2S flag for bidding adapters, and otherwise not
     * bid-failed.
     */
    private double getMaxSecondPrice(int plat_id, int resultAdzPlat, BaseAdAdapter next, boolean isLoadFail) {

        // one / max 取配置的最大值
        double priorty_price = 0;
        if (AdsShowManager.getInstance().isMaxId(plat_id)) {
            priorty_price = next.second_max_bid_price;
        }
        double wf_price = getLoadWfPrice(false,resultAdzPlat);

        boolean isRequestBidSuccess = true;
        if (isLoadFail){
            isRequestBidSuccess = !isBidFail() && !isBidLoadSuccess();
        }else {
            if (next.isBidding()) {
                isRequestBidSuccess = next.isOutPlatC2SShowAdapter();
            } else {
                isRequestBidSuccess = !isBidFail();
            }
        }

        double bid_price = getLoadC2SBidOrBidSecondPrice(isRequestBidSuccess, false, resultAdzPlat,next);

        return Math.max(Math.max(priorty_price, wf_price), bid_price);
    }

    /**
     * Same three-way maximum as getMaxSecondPrice, but it uses the backup second price and the
     * tier-aware (isPrice = true) waterfall and C2S scans.
     */
    private double getMaxSecondPriceBackUp(int plat_id, int resultAdzPlat, BaseAdAdapter next, boolean isLoadFail) {

        // one / max 取配置的最大值
        double priorty_price = 0;
        if (AdsShowManager.getInstance().isMaxId(plat_id)) {
            priorty_price = next.second_max_bid_price_backup;
        }

        double wf_price = getLoadWfPrice(true,resultAdzPlat);

        boolean isRequestBidSuccess = true;
        if (isLoadFail){
            isRequestBidSuccess = !isBidFail() && !isBidLoadSuccess();
        }else{
            if (next.isBidding()){
                isRequestBidSuccess = next.isOutPlatC2SShowAdapter();
            }else{
                isRequestBidSuccess = !isBidFail();
            }
        }
        double bid_price = getLoadC2SBidOrBidSecondPrice(isRequestBidSuccess, true, resultAdzPlat,next);

        return Math.max(Math.max(priorty_price, wf_price), bid_price);
    }

    private boolean isAdsReady(BaseAdAdapter adapter) {
        return adapter != null && adapter.isLoaded();
    }

    /**
     * selectAdapter only returns cached adapters. An unready pick is dropped through
     * removeLoadAdapters and re-requested with handle(0), then the selection repeats on what
     * remains. It returns null once nothing selectable is left.
     */
    @Override
    public BaseAdAdapter getWfReadyBestPriceAdapter() {

        BaseAdAdapter adapter = selectAdapter();
        if (adapter == null) {
            return null;
        }

        if (isAdsReady(adapter)) {
            return adapter;
        } else {
            if (mLoadAdapters.containsValue(adapter)) {
                removeLoadAdapters(adapter);
            }
            adapter.handle(0);
            return getWfReadyBestPriceAdapter();
        }
    }

    private void setRequestAdAdapter() {
        List<AdPlatConfig> adPlats = new ArrayList<>();
        if (config != null) {
            // Works on a copy of the config list, so later changes to config do not affect this
            // pass.
            adPlats = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
        }
        // Order: stop adapters dropped from config, add or refresh waterfall adapters, then
        // out-placement, offline out-placement, and finally the bid config.
        stopOldPlatAdapter(adPlats);
        addNewPlatAdapter(adPlats);
        // 添加对外投放平台
        addOutPlatAdapter();
        // 添加脱离网络广告平台
        addOfflineOutPlatAdapter();
        // bid配置
        setBidConfig();
    }


    /**
     * A platform already present keeps its adapter object and only gets reSetConfig, so its loaded
     * state carries over. A new platform is built through newDAUAdsdapter and skipped when that
     * returns null or no class maps to its id.
     */
    private void addNewPlatAdapter(List<AdPlatConfig> adPlats) {

        for (int i = 0; i < adPlats.size(); i++) {
            AdPlatConfig adPlatConfig = adPlats.get(i);
            Class<?> cls = getClassByAdPlatId(adPlatConfig.platId);
            if (cls == null) {
                continue;
            }
            if (mPlatIdAdapters.containsKey(adPlatConfig.platId)) {
                BaseAdAdapter adapter = mPlatIdAdapters.get(adPlatConfig.platId);
                if (config != null && adapter != null) {
                    adapter.reSetConfig(config, adPlatConfig);
                    mPlatIdAdapters.put(adPlatConfig.platId, adapter);
                }
            } else {
                BaseAdAdapter adapter = newDAUAdsdapter(cls, adPlatConfig);
                if (adapter != null) {
                    mPlatIdAdapters.put(adPlatConfig.platId, adapter);
                }
            }
        }
    }

    /**
     * 添加对外投放广告平台
     */
    private void addOutPlatAdapter() {
        // Takes the non-offline out-placement configs; offline ones go to
        // addOfflineOutPlatAdapter. Entries are cleared only when the config list is empty, so ids
        // missing from a non-empty list keep their adapters.
        List<AdPlatConfig> adPlats = new ArrayList<>();
        if (config != null) {
            adPlats = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        if (adPlats.isEmpty()) {
            mOutPlatIdAdapters.clear();
        }
        for (int i = 0; i < adPlats.size(); i++) {
            AdPlatConfig adPlatConfig = adPlats.get(i);
            Class<?> cls = getClassByAdPlatId(adPlatConfig.platId);
            if (cls == null || isOfflineAdPlatDistribConfig(adPlatConfig)) {
                continue;
            }
            if (mOutPlatIdAdapters.containsKey(adPlatConfig.platId)) {
                BaseAdAdapter adapter = mOutPlatIdAdapters.get(adPlatConfig.platId);
                if (adapter != null && config != null) {
                    adapter.reSetConfig(config, adPlatConfig);
                }
                mOutPlatIdAdapters.put(adPlatConfig.platId, adapter);
            } else {
                BaseAdAdapter adapter = newDAUAdsdapter(cls, adPlatConfig);
                if (adapter != null) {
                    mOutPlatIdAdapters.put(adPlatConfig.platId, adapter);

                }
            }
        }

    }

    /**
     * Mirror of addOutPlatAdapter that keeps only configs flagged offline, with the same
     * clear-only-when-empty rule.
     */
    private void addOfflineOutPlatAdapter() {
        List<AdPlatConfig> adPlats = new ArrayList<>();
        if (config != null) {
            adPlats = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        if (adPlats.size() == 0) {
            mOfflineOutPlatIdAdapters.clear();
        }

        for (int i = 0; i < adPlats.size(); i++) {
            AdPlatConfig adPlatConfig = adPlats.get(i);
            Class<?> cls = getClassByAdPlatId(adPlatConfig.platId);
            if (cls == null || !isOfflineAdPlatDistribConfig(adPlatConfig)) {
                continue;
            }
            if (mOfflineOutPlatIdAdapters.containsKey(adPlatConfig.platId)) {
                BaseAdAdapter adapter = mOfflineOutPlatIdAdapters.get(adPlatConfig.platId);
                if (adapter != null && config != null) {
                    adapter.reSetConfig(config, adPlatConfig);
                }
                mOfflineOutPlatIdAdapters.put(adPlatConfig.platId, adapter);
            } else {
                BaseAdAdapter adapter = newDAUAdsdapter(cls, adPlatConfig);
                if (adapter != null) {
                    mOfflineOutPlatIdAdapters.put(adPlatConfig.platId, adapter);
                }
            }
        }
    }


    /**
     * Stops every waterfall adapter whose platform id is not in the new config. It removes through
     * the iterator so the HashMap is not changed under the loop.
     */
    private void stopOldPlatAdapter(List<AdPlatConfig> adPlats) {
        Iterator<Map.Entry<Integer, BaseAdAdapter>> it = mPlatIdAdapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> entry = it.next();
            int platId = entry.getKey();
            boolean stop = true;
            for (int i = 0; i < adPlats.size(); i++) {
                if (platId == adPlats.get(i).platId) {
                    stop = false;
                    break;
                }
            }
            if (stop) {
                entry.getValue().stopLoad();
                it.remove();
            }
        }
    }

    /**
     * Converts config seconds to ms, truncating. If skipOutTime is under 30 s or iReqOutTime is
     * under 100 s, both are reset together. Example: reqOutTime 200 and skipOutTime 20 give 200000
     * and 20000, so both become 60000 and 300000.
     */
    private void initAd(Context context) {
        if (config == null) {
            return;
        }

        iReqOutTime = new Double(config.reqOutTime * 1000).intValue();
        skipOutTime = new Double(config.skipOutTime * 1000).intValue();
        if (skipOutTime < 30000 || iReqOutTime < 100000) {
            skipOutTime = 60 * 1000;
            iReqOutTime = 5 * 60 * 1000;
        }
        reqInterTime = new Double(config.reqInterTime * 1000).intValue();
        if (reqInterTime < 5000) {
            reqInterTime = 5000;
        }
    }

    /**
     * Status is set to REQUEST first so that notifyExploratoryPriceRequestEnd passes its
     * requesting check later. A pending config is applied and the adapters are rebuilt before any
     * request.
     */
    public void load() {
        setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
        isRequestAds = true;
        updateNewConfig();
        setRequestAdAdapter();
        requestAdapters();
    }

    /**
     * A config that arrived since load is applied again here. Offline out-placement adapters start
     * at once. Everything else waits for the AdsNetController time task keyed by toString(), then
     * out-placement goes first and group 1 starts with completion notification on.
     */
    public void requestAdapters() {
        if (updateNewConfig()) {
            setRequestAdAdapter();
        }
        requestOfflineOutPlat();
        AdsNetController.getInstance().addTimeTask(toString(),
                new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        // 优先请求外放广告
                        requestAdaptersOutPlat();
                        requestAdaptersByGroup(1, true);
                    }
                });
    }

    /**
     * Skips adapters already requesting, already loaded, or showing. The rest get a fixed 90 s
     * timeout.
     */
    private void requestOfflineOutPlat() {
        if (mOfflineOutPlatIdAdapters.isEmpty()) {
            return;
        }

        for (Map.Entry<Integer, BaseAdAdapter> entry : mOfflineOutPlatIdAdapters.entrySet()) {
            BaseAdAdapter adapter = entry.getValue();
            if (adapter.getStateRequest() || adapter.getStateSuccess() || adapter == mShowAdapter) {
                continue;
            }
            adapter.setReqOutTime(90 * 1000);
            adapter.handle(0);
        }
    }

    private void requestAdaptersOutPlat() {
        if (mOutPlatIdAdapters.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, BaseAdAdapter> entry : mOutPlatIdAdapters.entrySet()) {
            BaseAdAdapter adapter = entry.getValue();
            if (adapter.getStateRequest() || adapter.getStateSuccess() || adapter == mShowAdapter) {
                continue;
            }
            int adPlatId = adapter.getAdPlatId();
            // Unlike the offline path, each out-placement request is gated by canRequestApiAds.
            if (canRequestApiAds(adPlatId, adapter.getAdzConfig(), adapter)) {
                adapter.setReqOutTime(90 * 1000);
                adapter.handle(0);
            }

        }
    }

    /**
     * Requests one waterfall group and, when nothing needs loading, decides whether to finish the
     * round or try the next group. isnotifyComplete controls whether a round that finishes here
     * runs checkRequestComplete.
     */
    public void requestAdaptersByGroup(int groupId, boolean isnotifyComplete) {

        // With no waterfall adapters only the bid is started. The end is posted at once unless the
        // bid is still requesting.
        if (mPlatIdAdapters.isEmpty()) {
            setRequestBid();
            if (!isRequestBidStatus()) {
                // 没有 wf 平台且没有在请求 bid，直接通知结束
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyExploratoryPriceRequestEnd();
                    }
                });
            }
            return;
        }
        mGroupId = groupId;
        // group 1 才上报请求次数,和请求开始
        if (mGroupId == 1) {
            // Group 1 restarts the clock that the later-group timeout is measured against.
            mFirstRequestTime = System.currentTimeMillis();
            reportRotaRequestAd();
            // 请求bid
            setRequestBid();
        } else {
            // 判断最大请求时间限制
            if (System.currentTimeMillis() - mFirstRequestTime > iReqOutTime) {
                reportReqOutAdFail();
                isCompleteRequest = true;
                return;
            }
        }

        mRequestGroupAdapters.clear();
        Iterator<Map.Entry<Integer, BaseAdAdapter>> it = mPlatIdAdapters.entrySet().iterator();
        // Tracks the highest group id across all adapters, starting from 1, to tell whether later
        // groups exist.
        int maxGroupId = 1;
        groupLoadRunable = new GroupLoadRunnable();
        int currentGroupCount = 0;
        int loadCount = 0;
        while (it.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> entry = it.next();
            int platId = entry.getKey();
            BaseAdAdapter adapter = entry.getValue();
            if (adapter.getAdGroupId() > maxGroupId) {
                maxGroupId = adapter.getAdGroupId();
            }
            if (adapter.getAdGroupId() != mGroupId) {
                continue;
            }
            currentGroupCount++;

            // Added before the skip checks, so an already loaded member still counts for
            // groupIsLoad and isRequestComplete.
            mRequestGroupAdapters.put(platId, adapter);
            if (adapter.getStateRequest() || adapter.getStateSuccess() || adapter == mShowAdapter) {
                continue;
            }

            // 缓存池中已有相同 adIdVals 的广告时不再重复请求
            boolean isNotContains = true;
            // Skips the request when a cached adapter has the same non-empty adIdVals. An empty
            // adIdVals never matches.
            for (Double key : mLoadAdapters.keySet()) {
                BaseAdAdapter itemAdapter = mLoadAdapters.get(key);
                String cur_adids = adapter.getAdPlatConfig().adIdVals;
                if (TextUtils.isEmpty(cur_adids)) {
                    continue;
                }
                if (cur_adids.equals(itemAdapter.getAdPlatConfig().adIdVals)) {
                    isNotContains = false;
                    break;
                }
            }
            if (isNotContains) {
                loadCount++;
                adapter.setReqOutTime(skipOutTime);
                // Marked as started before the paced runnable fires, so isRequestComplete treats
                // it as pending in the meantime.
                adapter.setStateStart();
                groupLoadRunable.addAdapter(adapter);
            }
        }

        if (loadCount > 0) {
            isCompleteRequest = false;
            mHandler.post(groupLoadRunable);
            // Example: skipOutTime 60000 posts the safety check 62000 ms later.
            mHandler.postDelayed(TimeDownRunnable, skipOutTime + 2000);
        } else if (currentGroupCount > 0) {
            // 本组无需新请求：只有一个平台且已是最后一组，或本组已有加载成功的，则本轮完成；否则进入下一组
            isCompleteRequest = false;
            if (maxGroupId == mGroupId && mPlatIdAdapters.size() == 1) {
                isCompleteRequest = true;
                mRequestGroupAdapters.clear();

                if (isnotifyComplete) {
                    checkRequestComplete();
                }
            } else {
                boolean isLoad = groupIsLoad();
                if (isLoad) {
                    isCompleteRequest = true;
                    mRequestGroupAdapters.clear();

                    if (isnotifyComplete) {
                        checkRequestComplete();
                    }
                } else {
                    // Nothing in this group is loaded, so the next group is tried at once.
                    requestAdaptersByGroup(mGroupId + 1, isnotifyComplete);
                }
            }
        } else if (maxGroupId > mGroupId) {
            isCompleteRequest = false;
            requestAdaptersByGroup(mGroupId + 1, isnotifyComplete);
        } else {

            // Past the last group with nothing to request, the round ends as a failure measured
            // from mFirstRequestTime.
            mRequestGroupAdapters.clear();
            isCompleteRequest = true;

            reportRotaRequestAdFail(mFirstRequestTime);

            if (isnotifyComplete) {
                checkRequestComplete();
            }
        }
    }

    /**
     * True if any current-group member is loaded and is not the one showing.
     */
    private boolean groupIsLoad() {
        boolean isLoad = false;
        for (Map.Entry<Integer, BaseAdAdapter> entry : mRequestGroupAdapters.entrySet()) {
            BaseAdAdapter adapter = entry.getValue();
            if (adapter.getStateSuccess() && adapter != mShowAdapter) {
                isLoad = true;
            }
        }
        return isLoad;
    }

    /**
     * Returns true when the round is finished or any group member has loaded. Loaded members other
     * than the shown adapter enter the cache without replacing a holder of the same key.
     * isTimeDown stays true only if no member is still starting or requesting.
     */
    private boolean isRequestComplete() {
        if (mRequestGroupAdapters.isEmpty()) {
            isCompleteRequest = true;
            return true;
        }
        boolean isTimeDown = true;
        boolean isLoad = false;
        int count = 0;
        for (Map.Entry<Integer, BaseAdAdapter> entry : mRequestGroupAdapters.entrySet()) {
            int platId = entry.getKey();
            BaseAdAdapter adapter = entry.getValue();

            if (adapter.getStateSuccess()) {
                isLoad = true;
            }
            // 加载成功的放入缓存池
            if (adapter != mShowAdapter && adapter.getStateSuccess()) {

                if (!mLoadAdapters.containsKey(adapter.getAdPriorityPercent())) {
                    mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
                }

                count++;
            } else if (adapter != mShowAdapter && (adapter.getStateRequest() || adapter.getStateStart())) {
                isTimeDown = false;
            }
        }

        if (isTimeDown) {
            mHandler.removeCallbacks(TimeDownRunnable);
            if (count == 0) {
                // Nothing loaded and nothing pending, so the next group is requested with
                // notification off. Completion then comes from later callbacks or from that call's
                // own terminal branch.
                requestAdaptersByGroup(mGroupId + 1, false);
            } else {
                // 表示此次请求成功只是清除缓存池 为下次请求准备
                mRequestGroupAdapters.clear();
                isCompleteRequest = true;
            }
            // isCompleteRequest may have been set by the recursive call above or by the success
            // branch. Success is reported only when the cache holds something.
            if (isCompleteRequest) {
                if (!mLoadAdapters.isEmpty()) {
                    reportRotaRequestAdSuccess();
                }

                return true;
            }
        }
        // This can be true while other members are still pending. selectSuccessShowAd then does
        // nothing until isCompleteRequest is set.
        return isLoad;
    }

    /**
     * Notifies only while the status is REQUEST and notifications are not stopped, and always
     * delivers on the main thread.
     */
    private void notifyExploratoryPriceRequestEnd() {
        if (isExploratoryPriceRequesting() && !isStopExploratory) {
            // 在主线程通知
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyGroupRequestEnd();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyGroupRequestEnd();
                    }
                });
            }
        }
    }

    public int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        } else {
            return SHOW_TIME;
        }
    }

    public int getShowAdapterPlatId() {
        if (mShowAdapter != null) {
            return mShowAdapter.getAdPlatId();
        } else {
            return 0;
        }
    }

    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    /**
     * Waterfall loads go straight into the cache, replacing any adapter with the same priority
     * key, and re-check the round. Other loads feed the bid state, except out-placement C2S show
     * adapters, which are ignored here.
     */
    public void onAdLoaded(final BaseAdAdapter adapter) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
            checkRequestComplete();
        } else {
            if (!adapter.isOutPlatC2SShowAdapter()) {
                // c2s onbid load 回调
                onBidLoad(adapter, true);
                checkExploratoryPriceBidLoadStatus();
            }
        }
    }

    public void onAdFailedToLoad(final BaseAdAdapter adapter, String errorMsg) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            checkRequestComplete();
        } else {
            // c2s onbid fail回调
            onBidLoad(adapter, false);
            checkExploratoryPriceBidLoadStatus();
        }
    }

    /**
     * Acts only after a bid load failure, when the status already reads REQUEST_SUCCESS but the
     * waterfall cache is empty. Status returns to REQUEST so the posted end notification passes
     * its requesting check.
     */
    private void checkExploratoryPriceBidLoadStatus() {
        if (!isLoadFail()) {
            return;
        }
        if (isExploratoryPriceRequestSuccess() && mLoadAdapters.isEmpty()) {
            setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyExploratoryPriceRequestEnd();
                }
            });
        }
    }

    /**
     * Same reset as the bid-load check, but triggered when no source at all holds a loaded ad.
     */
    public void checkExploratoryPriceBidStatus() {
        if (!isExploratoryPriceRequestSuccess()){
            return;
        }
        if (!isLoaded()) {
            setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyExploratoryPriceRequestEnd();
                }
            });
        }
    }

    public void resetCurrentTryTimes() {
        currentTryTimes = 0;
    }

    public void addCurrentTryTimes() {
        currentTryTimes++;
    }

    public int getCurrentTryTimes() {
        return currentTryTimes;
    }

    /**
     * True for a null config, a union type other than the custom one, or a config whose three
     * platform lists are all empty.
     */
    private boolean isCustomNoPlatConfig(AdzBaseConfig newConfig) {
        if (newConfig == null) {
            return true;
        }
        if (newConfig.adzUnionType != Downloader.CUSTOM_ADZ_UNION_TYPE) {
            return true;
        }
        if (newConfig.bidPlatVirIds.isEmpty() && newConfig.adPlatDistribConfigs.isEmpty() && newConfig.outAdPlatDistribConfigs.isEmpty()) {
            return true;
        }
        return false;
    }

    // ///////////刷新机制/////////////////
    private boolean updateNewConfig() {
        if (newConfig != null) {
            config = newConfig;
            newConfig = null;
            return true;
        }
        return false;
    }

    @Override
    public void reSetConfig(AdzBaseConfig newConfig) {
        this.newConfig = newConfig;
        // 配置中没有可用平台时停止探价通知
        if (isCustomNoPlatConfig(newConfig)) {
            isStopExploratory = true;
        }
    }

    public ExploratoryPriceMode getExploratoryPriceMode() {
        return exploratoryPriceMode;
    }

    public void setExploratoryPriceMode(ExploratoryPriceMode exploratoryPriceMode) {
        this.exploratoryPriceMode = exploratoryPriceMode;
    }

    public ExploratoryPriceRequestStatus getExploratoryPriceRequestStatus() {
        return exploratoryPriceRequestStatus;
    }

    public boolean isExploratoryPriceRequestDefault() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.DEFAULT;
    }

    public boolean isExploratoryPriceRequestSuccess() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.REQUEST_SUCCESS;
    }

    public boolean isExploratoryPriceRequesting() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.REQUEST;
    }

    public void setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus exploratoryPriceRequestStatus) {
        this.exploratoryPriceRequestStatus = exploratoryPriceRequestStatus;
    }


    /**
     * Loaded if any of the three sources holds an ad: the waterfall cache, a successful bid load,
     * or a cached C2S adapter.
     */
    public boolean isLoaded() {
        return !mLoadAdapters.isEmpty() || isBidLoadSuccess() || GetLoadC2SBidAdapter() != null;
    }

    public boolean isMinimumExploratoryPriceGroup() {
        return isMinimumExploratoryPriceGroup;
    }

    public void setMinimumExploratoryPriceGroup(boolean minimumExploratoryPriceGroup) {
        isMinimumExploratoryPriceGroup = minimumExploratoryPriceGroup;
    }

    public boolean isOutAdvanceShowController() {
        return isOutAdvanceShowController;
    }

    public void setOutAdvanceShowController(boolean outAdvanceShowController) {
        isOutAdvanceShowController = outAdvanceShowController;
    }


    public boolean isCanStartRetryRequest() {
        return canStartRetryRequest;
    }

    public void setCanStartRetryRequest(boolean canStartRetryRequest) {
        this.canStartRetryRequest = canStartRetryRequest;
    }

    public void setStopExploratory(boolean stopExploratory) {
        isStopExploratory = stopExploratory;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    // 每隔 1 秒依次请求一个 adapter
    private class GroupLoadRunnable implements Runnable {
        public List<BaseAdAdapter> adapters = new ArrayList<BaseAdAdapter>();
        private int count = 0;

        public void addAdapter(BaseAdAdapter adapter) {
            adapters.add(adapter);
        }

        @Override
        public void run() {
            if (count < adapters.size()) {
                BaseAdAdapter ad = adapters.get(count);
                count++;
                if (ad != null) {
                    ad.handle(0);
                }
                mHandler.postDelayed(this, 1000l);
            }
        }
    }

    /**
     * onAdSuccessShow fires before the ad view is added and started. getOtherSecondPriceMap lets
     * the caller supply second prices that are merged by maximum.
     */
    public interface ShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String msg);

        HashMap<String, Double> getOtherSecondPriceMap(BaseAdAdapter dauAdapter);
    }

    @Override
    public void checkRequestComplete() {
        if (isRequestComplete()) {
            selectSuccessShowAd();
        }
    }

    // 通用展示部分
    private void selectSuccessShowAd() {

        if (isCompleteRequest && !isRequestBidStatus() && !isLoadBidStatus()) {
            if (isSuccessBidAd() || isNoBid() || isBidFail() || isLoadFail()) {
                double wf_price = 0;
                double bid_price = 0;
                int wf_plat_id = -1;
                int bid_plat_id = -1;
                BaseAdAdapter wfAdapter = null;
                BaseAdAdapter bidAdapter = null;
                if (!mLoadAdapters.isEmpty()) {
                    // Selecting here may drop and re-request unready waterfall adapters as a side
                    // effect.
                    wfAdapter = getWfReadyBestPriceAdapter();
                    if (wfAdapter != null) {
                        wf_price = wfAdapter.getAdPrice();
                        wf_plat_id = wfAdapter.getAdPlatId();
                    }
                }
                // 获取 bid 胜出的 adapter
                if (isSuccessBidAd()) {
                    bidAdapter = getBidWinAdapter();
                    if (bidAdapter != null) {
                        bid_price = bidAdapter.getAdPrice();
                        bid_plat_id = bidAdapter.getAdPlatId();
                    }
                }

                // wf/bid 谁的价格高用谁
                if (bidAdapter != null && bid_price > wf_price) {
                    if (wf_price > bidAdapter.getLosePrice()) {
                        bidAdapter.setLosePrice(wf_price);
                        bidAdapter.setLosePlat(wf_plat_id);
                    }
                    loadRealWinBid(bidAdapter);
                    if (config != null) {
                        AdsManager.getInstance().ecpmCallBack(config.adzType, bid_price);
                    }
                } else {
                    // 失败需要做广播通知
                    if (isSuccessBidAd()) {
                        notifyBidResult(false, wf_price);
                        setBidFalse();
                    }
                    // With no bid adapter the waterfall gets a lose price of 0 and lose plat -1.
                    if (wfAdapter != null) {
                        wfAdapter.setLosePrice(bid_price);
                        wfAdapter.setLosePlat(bid_plat_id);
                    }
                    if (config != null) {
                        AdsManager.getInstance().ecpmCallBack(config.adzType, wf_price);
                    }
                }
            }
            notifyExploratoryPriceRequestEnd();
        }
    }

    public void reportExploratoryPlatformRequest() {
        super.reportPlatformRequest();
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
        return null;
    }

    private void log(String msg) {
    }


    @Override
    public void close() {
        super.close();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }


    // --------------------bid----------------

    public void onAdBidPrice(BaseAdAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    /**
     * In-house bids close through the bid state and out-placement C2S adapters finish themselves.
     * The shown adapter is cleared in every case.
     */
    public void onAdClosed(BaseAdAdapter adapter) {
        if (adapter != null && adapter.isBidding()) {
            if (!adapter.isOutPlatC2SShowAdapter()) {
                super.closeExploratoryBid();
            } else {
                adapter.finish();
            }
        }
        mShowAdapter = null;
    }


    /**
     * Uses selectAdapter without a readiness check. The winner is removed from the current group
     * map by platform id, so the round no longer waits on it.
     */
    public void tryExploratoryAdvanceShow(ShowCallback callback) {
        printPriceList();
        BaseAdAdapter adapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), selectAdapter());
        if (adapter != null) {
            mRequestGroupAdapters.remove(adapter.getAdPlatId());
            showAdsAdapter(adapter, callback);
        } else {
            callback.onAdFailedToShow(" tryExploratoryAdvanceShow dauAdapter null ");
        }
    }

    /**
     * Only the cached C2S adapter is considered. The failure message carries the bid status and
     * whether the waterfall cache is empty.
     */
    private void tryAdvanceShowBid(ShowCallback callback) {
        BaseAdAdapter adapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), null);
        if (adapter != null) {
            showAdsAdapter(adapter, callback);
        } else {
            callback.onAdFailedToShow("show fail wf无缓存 且 bid 无法展示/提前展示 bid status " + status + " mLoadAdapters isEmpty " + mLoadAdapters.isEmpty());
        }
    }

    /**
     * A bid winner that is not ready is dropped from the bid state before the comparison, so it
     * cannot be shown.
     */
    public void show(ShowCallback callback) {
        printPriceList();
        BaseAdAdapter wfAdapter = getWfReadyBestPriceAdapter();
        BaseAdAdapter bidAdapter = null;
        if (isBidLoadSuccess()) {
            bidAdapter = getBidWinAdapter();
            boolean bidReady = isAdsReady(bidAdapter);
            if (!bidReady) {
                setWinAdapter(null);
                setBidFalse();
                bidAdapter = null;
            }
        }
        showBestPriceAdapter(wfAdapter, bidAdapter, callback);
    }

    /**
     * Both null falls back to the cached C2S path. Bid wins ties. Example: waterfall 1.3 against
     * bid 1.2 shows the waterfall and drops the bid, and waterfall 1.0 against bid 1.2 shows the
     * bid. With no bid, the waterfall is weighed against the cached C2S adapter.
     */
    private void showBestPriceAdapter(BaseAdAdapter wfAdapter, BaseAdAdapter bidAdapter, ShowCallback callback) {
        if (wfAdapter == null && bidAdapter == null) {
            tryAdvanceShowBid(callback);
        } else {
            if (bidAdapter == null || wfAdapter != null && bidAdapter.getAdPrice() < wfAdapter.getAdPrice()) {
                if (bidAdapter != null) {
                    // wf 价格更高，放弃 bid
                    BaseAdAdapter dauAdapter = wfAdapter;
                    setWinAdapter(null);
                    setBidFalse();
                    showAdsAdapter(dauAdapter, callback);
                } else {
                    // 没有 bid 时与已加载的 c2s 比价
                    BaseAdAdapter candidateOutAdapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(),
                            wfAdapter);
                    showAdsAdapter(candidateOutAdapter, callback);
                }
            } else {
                showAdsAdapter(bidAdapter, callback);
            }
        }
    }


    /**
     * Order matters here. A waterfall adapter leaves the cache first, so the second-price scans
     * exclude its own price and it cannot be picked twice. mShowAdapter is set before the request
     * loops can see it. Second prices are set before startShowAd.
     */
    private void showAdsAdapter(BaseAdAdapter dauAdapter, ShowCallback callback) {
        if (!dauAdapter.isBidding()) {
            if (mLoadAdapters.containsValue(dauAdapter)) {
                removeLoadAdapters(dauAdapter);
            }
        }

        mShowAdapter = dauAdapter;
        callback.onAdSuccessShow();
        dauAdapter.addFullScreenView();
        if (dauAdapter.isBidding() && !dauAdapter.isOutPlatC2SShowAdapter()) {
            setBidShowStatus();
        }

        setShowAdapterSecondPrice(dauAdapter, callback);
        checkApiParameter(dauAdapter);
        dauAdapter.startShowAd();
        // Runs only when showing this ad has emptied the waterfall cache.
        if (mLoadAdapters.isEmpty()) {
            setVideoStateCallBack();
        }
    }

    public void notifyGroupRequestEnd() {

    }

    /**
     * Joins each non-null map's string form, separated by spaces.
     */
    private String maxPriceSuccessPlatMapToString(List<HashMap<String, Object>> maxPriceSuccess) {
        StringBuilder builder = new StringBuilder();
        for (HashMap<String, Object> map : maxPriceSuccess) {
            if (map != null) {
                builder.append(map);
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    ////////////////////////////////bid 日志部分////////////////////////////////////////////////
    private void printPriceList() {
        if (SdkLog.debugEnabled) {
            StringBuilder waterfallPrices = new StringBuilder();
            for (BaseAdAdapter adapter : mLoadAdapters.values()) {
                if (adapter == null) continue;
                if (adapter.isMaxPlat()) {
                    List<HashMap<String, Object>> maxPriceSuccess = adapter.getMaxPriceSuccessPlat();
                    if (maxPriceSuccess == null) {
                        waterfallPrices.append(adapter.getAdPlatId())
                                .append("=")
                                .append(adapter.getAdPrice())
                                .append(" ");
                    } else {
                        waterfallPrices.append("\n")
                                .append(adapter.getAdPlatId())
                                .append("==")
                                .append(maxPriceSuccessPlatMapToString(maxPriceSuccess))
                                .append("\n");
                    }
                } else {
                    waterfallPrices.append(adapter.getAdPlatId())
                            .append("=")
                            .append(adapter.getAdPrice())
                            .append(" ");
                }
            }
            StringBuilder bidPrices = new StringBuilder();
            for (BaseAdAdapter adapter : mBidLoadAdapters) {
                if (adapter == null) continue;
                if (adapter.isMaxPlat()) {
                    List<HashMap<String, Object>> maxPriceSuccess = adapter.getMaxPriceSuccessPlat();
                    if (maxPriceSuccess == null) {
                        bidPrices.append(adapter.getAdPlatId())
                                .append("=")
                                .append(adapter.getAdPrice())
                                .append(" ");
                    } else {
                        bidPrices.append("\n")
                                .append(adapter.getAdPlatId())
                                .append("==")
                                .append(maxPriceSuccessPlatMapToString(maxPriceSuccess))
                                .append("\n");
                    }
                } else {
                    bidPrices.append(adapter.getAdPlatId())
                            .append("=")
                            .append(adapter.getAdPrice())
                            .append(" ");
                }
            }
            log(" 当前 bid 轮转状态：" + this.status);
            log(" wfPrice " + waterfallPrices.toString());
            log(" bidPrice " + bidPrices.toString());
        }
    }


    // 从缓存池中移除指定的 adapter，bid 的保留
    private void removeLoadAdapters(BaseAdAdapter callAdapter) {
        // 保留bid
        if (callAdapter.isBidding()) {
            return;
        }
        Iterator<Map.Entry<Double, BaseAdAdapter>> it = mLoadAdapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Double, BaseAdAdapter> entry = it.next();
            BaseAdAdapter adapter = entry.getValue();
            if (adapter == callAdapter) {
                it.remove();
            }
        }
    }

    /**
     * With reporting off both second prices are set to 0. Otherwise the show-path values are maxed
     * with the caller's map. Example: own 0.8 / 0.5 and other 1.0 / 0.4 give 1.0 / 0.5.
     */
    private void setShowAdapterSecondPrice(BaseAdAdapter adapter, ShowCallback callback) {
        if (adapter == null) {
            return;
        }

        boolean needReport = ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"), 1L) == 1L;
        if (!needReport) {
            adapter.setMaxSecondPrice(0);
            adapter.setMaxSecondPriceBackUp(0);
            return;
        }

        double max_second_price = getMaxSecondPrice(adapter.getAdPlatId(), adapter.getPriceAdzPlat(), adapter, false);
        double max_second_price_backup = getMaxSecondPriceBackUp(adapter.getAdPlatId(), adapter.getPriceAdzPlat(), adapter, false);

        HashMap<String, Double> otherMap = callback.getOtherSecondPriceMap(adapter);
        if (otherMap != null && !otherMap.isEmpty()) {
            double other_max_second_price = ValueConverter.toDoubleOrDefault(otherMap.get("second_price_max"), 0);
            double other_second_price_backup = ValueConverter.toDoubleOrDefault(otherMap.get("second_price_backup"), 0);
            max_second_price = Math.max(other_max_second_price, max_second_price);
            max_second_price_backup = Math.max(other_second_price_backup, max_second_price_backup);
        }

        adapter.setMaxSecondPrice(max_second_price);
        adapter.setMaxSecondPriceBackUp(max_second_price_backup);
        log("setShowAdapterSecondPrice maxSecondPrice " + max_second_price + " maxSecondPriceBackUp " + max_second_price_backup);
    }

    /**
     * Records showPrice. For adzType 4 a positive "api_show_delay", in seconds converted to ms,
     * triggers the check; "1.5" gives 1500. Otherwise a positive "api_show_interval" or
     * "api_show_multiple" triggers it. When triggered, every cached API-platform adapter is
     * removed and marked load-failed.
     */
    public void checkApiParameter(@NonNull BaseAdAdapter adapter) {

        showPrice = adapter.getAdPrice();

        boolean needCheck = false;
        if (config.adzType == 4) {
            String strSecond = this.config.customParams.get("api_show_delay");
            double doubleSeconds = ValueConverter.toDoubleOrDefault(strSecond, -1.0) * 1000;
            long showDelayMs = ValueConverter.toLongOrDefault(doubleSeconds,-1L);
            needCheck = showDelayMs > 0;
        }
        if (!needCheck) {
            int showInterval = ValueConverter.toIntOrDefault(this.config.customParams.get("api_show_interval"),-1);
            double showMultiple = ValueConverter.toDoubleOrDefault(this.config.customParams.get("api_show_multiple"),-1.0);
            needCheck = showInterval > 0 || showMultiple > 0;
        }
        if (!needCheck) {
            return;
        }
        for (Map.Entry<Double, BaseAdAdapter> entry : mLoadAdapters.entrySet()) {
            Double key = entry.getKey();
            BaseAdAdapter item = entry.getValue();
            if (AdsShowManager.getInstance().isApiAdsPlat(item.getAdPlatId())) {
                // Removes the entry only if the key still maps to this item.
                boolean remove = mLoadAdapters.remove(key, item);
                if (remove) {
                    item.setLoadFail();
                    log(" 移除缓存 ： " + item.getAdPlatId());
                }
            }
        }
    }
}
