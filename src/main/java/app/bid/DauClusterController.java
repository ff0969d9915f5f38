/*
 * Manages one ad zone's pool of platform adapters. It builds adapter maps from the zone config,
 * ranks the waterfall adapters by configured price, and loads them in small timed groups around an
 * exploratory price that is kept in SharedPreferences; out-of-group and offline adapters are
 * requested directly. Loaded adapters go into cacheAdapters, and selectAdapter scans that cache
 * for the highest price to show. Load, failure and close callbacks feed the exploratory price and
 * start the next group. Group loads run on a main-looper Handler created in init, so init must
 * come before load, and load builds the maps before requestAdapters schedules anything.
 */
package app.bid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.utils.AdsBidType;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.util3.SdkLog;
import app.util3.ValueConverter;

public class DauClusterController extends DAUClusterBidController {
    /**
     * Starts the queued adapters one at a time and re-posts itself every 3000 ms; count is the
     * index of the next adapter, so with three adapters the third is handled 6000 ms after the
     * first run. start turns true on the first run, and requestAdaptersByPrice uses it to tell
     * whether a pending post can still be cancelled.
     */
    private class GroupLoadRunnable implements Runnable {
        public List<BaseAdAdapter> adapters = new ArrayList<>();
        private int count = 0;
        private boolean start = false;

        private GroupLoadRunnable() {
        }

        public void addAdapter(BaseAdAdapter adapter) {
            this.adapters.add(adapter);
        }

        public boolean isStart() {
            return this.start;
        }

        @Override
        public void run() {
            this.start = true;
            if (this.count < this.adapters.size()) {
                BaseAdAdapter adapter = this.adapters.get(this.count);
                this.count++;
                // Skips null adapters and ones that began requesting or finished loading after
                // being queued; the next step is posted either way, so the 3000 ms still elapses.
                if (!(adapter == null || adapter.getStateRequest() || adapter.getStateSuccess())) {
                    adapter.handle(0);
                }
                DauClusterController.this.mHandler.postDelayed(this, 3000);
            }
        }
    }

    /**
     * Result of show: onAdSuccessShow receives the shown adapter's ad price, and onAdFailedToShow
     * receives a fixed message when no cached adapter is left to show.
     */
    public interface ShowCallback {
        void onAdFailedToShow(String message);

        void onAdSuccessShow(double price);
    }

    /**
     * Values of rotaReportType: 1 for the first round, 2 when the exploratory price is below the
     * cheapest ranked price, 3 otherwise; see rotaRequest and needReportRotaSuccess.
     */
    private static final int ROTA_HIGH_EXPLORE_REPORT = 3;
    private static final int ROTA_LOW_EXPLORE_REPORT = 2;
    private static final int ROTA_START_REPORT = 1;
    /**
     * Price key of the ranked adapter last chosen as the step-down point; conservativeRequest goes
     * strictly below it after a group failure.
     */
    private double mConservativePrice;
    /**
     * Config price of the last newly created adapter whose initBidGroup is 1; startDefaultExplore
     * uses it as a seed exploratory price when it is positive.
     */
    private double mDefaultPrice;
    /**
     * Number of cached explore-type adapters, kept by countCache; compared with maxCacheCount to
     * stop new group requests.
     */
    private int mExploreCacheCount;
    private GroupLoadRunnable mGroupLoadRunable;
    /**
     * Null until init runs; group loads and the default-explore delay are posted on it.
     */
    public Handler mHandler;
    /**
     * Set from RelaunchReq only while an exploratory price exists; when true, out-platform
     * requests wait until conservativeRequest runs out of lower prices.
     */
    private boolean mRelaunchReq;
    /**
     * True unless ReqAfterFail is "1"; only then can exploratory group adapters retry after a
     * failure.
     */
    private boolean mReqAfterFail;
    /**
     * True when load_group_num is "1": an exploratory group then holds only the floor-price
     * adapter, without the neighbour extraExplore adds.
     */
    private boolean mSingleExplore;
    /**
     * True when SkipReq is "1": exploration then continues from an adapter's actual ad price
     * instead of its config price.
     */
    private boolean mSkipReq;
    /**
     * Taken from cache_number, 999 when that is missing, zero or negative.
     */
    private int maxCacheCount;
    private int rotaReportType;
    /**
     * True from rotaRequest until that round reports success; while true, ids of group adapters
     * are collected into explorePlatIds.
     */
    private boolean rotaReporting;
    public String TAG = "DAUClusterController";
    /**
     * Key suffix; AdType is prefixed so each ad type keeps its own stored exploratory price.
     */
    private String EXPLORATORY_PRICE_NAME = "new_exploratory_price";
    /**
     * Waterfall adapters by platform id, built from adPlatDistribConfigs; mAdaptersRanking is
     * derived from this map.
     */
    public HashMap<Integer, BaseAdAdapter> mPlatIdAdapters = new HashMap<>();
    /**
     * Members of the current group by platform id; cleared when each new group is built and used
     * by callbacks to tell group members apart.
     */
    public Map<Integer, BaseAdAdapter> mRequestGroupAdapters = new ConcurrentHashMap();
    /**
     * The waterfall adapters keyed by config price in ascending order, so floorKey, higherKey and
     * lowerKey find neighbours. Adapters with equal price share one key, and only the last one put
     * stays ranked.
     */
    public TreeMap<Double, BaseAdAdapter> mAdaptersRanking = new TreeMap<>();
    public List<Integer> explorePlatIds = new ArrayList();
    /**
     * Ids of non-offline out platforms whose floorBidGroup is 1; for rota types 1 and 2 a cached
     * ad from any of them closes the round.
     */
    public List<Integer> outPlatIds = new ArrayList();
    /**
     * Request timeout in ms handed to each new adapter; initAd keeps it at 30000 or more.
     */
    public int skipOutTime;
    /**
     * Show timeout returned by getShowOutTime while no adapter is showing.
     */
    public int SHOW_TIME = 4000;
    /**
     * Non-offline adapters from outAdPlatDistribConfigs; the offline ones from the same list go to
     * the next map.
     */
    public HashMap<Integer, BaseAdAdapter> mOutPlatIdAdapters = new HashMap<>();
    public HashMap<Integer, BaseAdAdapter> mOfflineOutPlatIdAdapters = new HashMap<>();
    /**
     * Tells the showing adapter its show timed out and clears mShowAdapter, so that adapter is no
     * longer treated as showing by the request checks.
     */
    public Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (DauClusterController.this.mShowAdapter != null) {
                DauClusterController.this.mShowAdapter.getAdPlatId();
                DauClusterController.this.mShowAdapter.notifyShowTimeOut();
                DauClusterController.this.mShowAdapter = null;
            }
        }
    };
    /**
     * Set by load; reSetConfig requests out platforms only after that.
     */
    private boolean isRequestAds = false;
    /**
     * Guards the first exploratory group: whichever of taskTimeDown, onAdCloseRequest, an ensured
     * floor-group load or the 7000 ms default timer sets it first starts the group, and the timer
     * then does nothing.
     */
    private boolean isCacheExploratoryPrice = false;

    /**
     * Joins the ranked adapter at exactly this price key to the group, and does nothing for a
     * missing key. It sets the reload and explore flags, queues the adapter only if it is idle and
     * not showing, and records it as a group member even when it is not queued.
     */
    private void addAdapterRequest(GroupLoadRunnable groupLoadRunnable, double price, boolean canReload, boolean canExplore) {
        BaseAdAdapter baseAdAdapter = this.mAdaptersRanking.get(Double.valueOf(price));
        if (baseAdAdapter != null) {
            // Resets the retry count so onAdFailedToLoad allows up to two fresh retries for this
            // group.
            baseAdAdapter.reLoadTime = 0;
            setAdapterReqType(baseAdAdapter, this.mReqAfterFail && canReload, canExplore);
            if (!baseAdAdapter.getStateRequest() && !baseAdAdapter.getStateSuccess() && baseAdAdapter != this.mShowAdapter) {
                baseAdAdapter.setStateStart();
                groupLoadRunnable.addAdapter(baseAdAdapter);
            }
            // An adapter that already holds an ad is not requested again; exploration moves on
            // through keepExplore, from its config price or, with SkipReq, from its actual ad
            // price.
            if (canExplore && baseAdAdapter.getStateSuccess()) {
                if (this.mSkipReq) {
                    keepExplore(baseAdAdapter.getAdPrice().doubleValue(), false);
                } else {
                    keepExplore(baseAdAdapter.getAdPlatConfig().price);
                }
            }
            if (this.rotaReporting) {
                this.explorePlatIds.add(Integer.valueOf(baseAdAdapter.getAdPlatId()));
            }
            // Recorded even when not queued, so its later load or failure callbacks still count
            // for this group.
            this.mRequestGroupAdapters.put(Integer.valueOf(baseAdAdapter.getAdPlatId()), baseAdAdapter);
        }
    }

    /**
     * Reuses existing adapters by platform id and reconfigures them, and creates adapters for new
     * ids; ids with no adapter class are skipped. The ranking is rebuilt at the end so price
     * changes take effect.
     */
    private void addNewPlatAdapter(List<AdPlatConfig> list) {
        for (int i = 0; i < list.size(); i++) {
            AdPlatConfig adPlatConfig = list.get(i);
            Class classByAdPlatId = getClassByAdPlatId(adPlatConfig.platId);
            if (classByAdPlatId != null) {
                if (this.mPlatIdAdapters.containsKey(Integer.valueOf(adPlatConfig.platId))) {
                    BaseAdAdapter baseAdAdapter = this.mPlatIdAdapters.get(Integer.valueOf(adPlatConfig.platId));
                    baseAdAdapter.reSetConfig(this.config, adPlatConfig);
                    this.mPlatIdAdapters.put(Integer.valueOf(adPlatConfig.platId), baseAdAdapter);
                } else {
                    BaseAdAdapter newDAUAdsdapter = newDAUAdsdapter(classByAdPlatId, adPlatConfig);
                    if (newDAUAdsdapter != null) {
                        newDAUAdsdapter.setReqOutTime(this.skipOutTime);
                        // Only a newly created adapter updates mDefaultPrice; a reconfigured one
                        // with initBidGroup 1 leaves it as it was.
                        if (adPlatConfig.initBidGroup == 1) {
                            this.mDefaultPrice = adPlatConfig.price;
                        }
                        this.mPlatIdAdapters.put(Integer.valueOf(adPlatConfig.platId), newDAUAdsdapter);
                    }
                }
            }
        }
        sortAdaptersByPrice(this.mPlatIdAdapters);
    }

    /**
     * Same reuse-or-create pass as addOutPlatAdapter, restricted to configs that
     * isOfflineAdPlatDistribConfig accepts.
     */
    private void addOfflineOutPlatAdapter(List<AdPlatConfig> list) {
        if (list.size() == 0) {
            this.mOfflineOutPlatIdAdapters.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            AdPlatConfig adPlatConfig = list.get(i);
            Class classByAdPlatId = getClassByAdPlatId(adPlatConfig.platId);
            if (classByAdPlatId != null && isOfflineAdPlatDistribConfig(adPlatConfig)) {
                if (this.mOfflineOutPlatIdAdapters.containsKey(Integer.valueOf(adPlatConfig.platId))) {
                    BaseAdAdapter baseAdAdapter = this.mOfflineOutPlatIdAdapters.get(Integer.valueOf(adPlatConfig.platId));
                    baseAdAdapter.reSetConfig(this.config, adPlatConfig);
                    this.mOfflineOutPlatIdAdapters.put(Integer.valueOf(adPlatConfig.platId), baseAdAdapter);
                } else {
                    BaseAdAdapter newDAUAdsdapter = newDAUAdsdapter(classByAdPlatId, adPlatConfig);
                    if (newDAUAdsdapter != null) {
                        newDAUAdsdapter.setReqOutTime(this.skipOutTime);
                        this.mOfflineOutPlatIdAdapters.put(Integer.valueOf(adPlatConfig.platId), newDAUAdsdapter);
                    }
                }
            }
        }
    }

    private void addOutPlatAdapter(List<AdPlatConfig> list) {
        if (list.size() == 0) {
            this.mOutPlatIdAdapters.clear();
        }
        // Rebuilt through putOutPlat on every pass, so it holds only ids from the current config.
        this.outPlatIds.clear();
        for (int i = 0; i < list.size(); i++) {
            AdPlatConfig adPlatConfig = list.get(i);
            Class classByAdPlatId = getClassByAdPlatId(adPlatConfig.platId);
            if (classByAdPlatId != null && !isOfflineAdPlatDistribConfig(adPlatConfig)) {
                if (this.mOutPlatIdAdapters.containsKey(Integer.valueOf(adPlatConfig.platId))) {
                    BaseAdAdapter baseAdAdapter = this.mOutPlatIdAdapters.get(Integer.valueOf(adPlatConfig.platId));
                    baseAdAdapter.reSetConfig(this.config, adPlatConfig);
                    putOutPlat(adPlatConfig, baseAdAdapter);
                } else {
                    BaseAdAdapter newDAUAdsdapter = newDAUAdsdapter(classByAdPlatId, adPlatConfig);
                    if (newDAUAdsdapter != null) {
                        newDAUAdsdapter.setReqOutTime(this.skipOutTime);
                        putOutPlat(adPlatConfig, newDAUAdsdapter);
                    }
                }
            }
        }
    }

    /**
     * Runs right after a group is set up: if the cache already holds an ad from a watched id, the
     * round succeeds at once. Type 3 watches explorePlatIds; types 1 and 2 watch outPlatIds.
     */
    private void checkPlatSuccess() {
        if (this.rotaReporting) {
            if (this.rotaReportType == 3) {
                if (loadPlatSuccess(this.explorePlatIds)) {
                    rotaRequestSuccess(true);
                }
            } else if (loadPlatSuccess(this.outPlatIds)) {
                rotaRequestSuccess(false);
            }
        }
    }

    // Requests API ad platforms only when a show delay, interval or multiple is configured.
    private void checkRequestApiAdsPlat() {
        AdzBaseConfig adzBaseConfig = this.config;
        boolean apiAdsControlled;
        // Only zones with adzType 4 read api_show_delay; the value is scaled by 1000 and any
        // positive result enables the requests, while a missing value defaults to -1.
        if (adzBaseConfig.adzType == 4 && ValueConverter.toLongOrDefault(ValueConverter.toDoubleOrDefault(adzBaseConfig.customParams.get("api_show_delay"), -1.0d) * 1000.0d, -1L) > 0L) {
            apiAdsControlled = true;
        } else {
            apiAdsControlled = false;
        }
        if (!apiAdsControlled) {
            int showInterval = ValueConverter.toIntOrDefault(this.config.customParams.get("api_show_interval"), -1);
            double showMultiple = ValueConverter.toDoubleOrDefault(this.config.customParams.get("api_show_multiple"), -1.0d);
            // Otherwise a positive api_show_interval or api_show_multiple enables them.
            if (showInterval <= 0 && !(showMultiple > 0.0d)) {
                apiAdsControlled = false;
            } else {
                apiAdsControlled = true;
            }
        }
        if (!apiAdsControlled) {
            return;
        }
        for (Map.Entry<Integer, BaseAdAdapter> entry : this.mOutPlatIdAdapters.entrySet()) {
            BaseAdAdapter value = entry.getValue();
            StringBuilder sb = new StringBuilder(" checkRequestApiAdsPlat getStateRequest ");
            sb.append(value.getStateRequest());
            sb.append(" adapter.getStateSuccess() ");
            sb.append(value.getStateSuccess());
            sb.append(" !adapter.reloading ");
            sb.append(!value.reloading);
            sb.append(" adapter != mShowAdapter ");
            sb.append(value != this.mShowAdapter);
            sb.append(" canRequestApiAds(adapter.getAdPlatId(), adapter.getAdzConfig()) ");
            sb.append(canRequestApiAds(value.getAdPlatId(), value.getAdzConfig(), value));
            sb.append(" platId ");
            sb.append(value.getAdPlatId());
            log(sb.toString());
            // Only API ad platforms are handled here, and only when idle, not reloading, not
            // showing and allowed by canRequestApiAds.
            if (AdsShowManager.getInstance().isApiAdsPlat(value.getAdPlatId()) && !value.getStateRequest()
                    && !value.getStateSuccess() && value != this.mShowAdapter && !value.reloading
                    && canRequestApiAds(value.getAdPlatId(), value.getAdzConfig(), value)) {
                value.handle(0);
            }
        }
    }

    /**
     * Steps down the ranking after a failed group and returns the delay before the group runs.
     * Example: with ranking 1.0, 2.0, 5.0 and mConservativePrice 2.0, the 1.0 adapter is requested
     * at once.
     */
    private long conservativeRequest(GroupLoadRunnable groupLoadRunnable, double price) {
        Double lowerKey = this.mAdaptersRanking.lowerKey(Double.valueOf(price));
        if (lowerKey != null) {
            this.mConservativePrice = lowerKey.doubleValue();
            addAdapterRequest(groupLoadRunnable, lowerKey.doubleValue(), false, false);
            return 0;
        } else if (this.mRelaunchReq) {
            requestAdaptersOutPlat();
            requestOfflineAdaptersOutPlat();
            return 0;
        } else {
            // Otherwise the cheapest adapter is retried after 30000 ms, and mConservativePrice
            // stays unchanged. The caller has already checked that the ranking is not empty.
            addAdapterRequest(groupLoadRunnable, this.mAdaptersRanking.firstKey().doubleValue(), false, false);
            return 30000;
        }
    }

    /**
     * onAdClosed uses this to reload ensured out platforms directly instead of through a group.
     */
    private boolean containsOutPlat(BaseAdAdapter baseAdAdapter) {
        return this.mOutPlatIdAdapters.containsKey(Integer.valueOf(baseAdAdapter.getAdPlatId())) || this.mOfflineOutPlatIdAdapters.containsKey(Integer.valueOf(baseAdAdapter.getAdPlatId()));
    }

    /**
     * Only explore-type adapters change the count; each cache put is paired with +1 and each
     * removal with -1.
     */
    private void countCache(BaseAdAdapter baseAdAdapter, boolean added) {
        if (isExplorePlat(baseAdAdapter)) {
            if (added) {
                this.mExploreCacheCount++;
            } else {
                this.mExploreCacheCount--;
            }
        }
    }

    /**
     * Once reached, requestAdaptersByPrice builds no group, and startAdapterReq starts only
     * ensured adapters.
     */
    private boolean exceedMaxCache() {
        return this.mExploreCacheCount >= this.maxCacheCount;
    }

    /**
     * Builds a group around the exploratory price: the highest ranked price at or below it is
     * requested with reload allowed, and unless load_group_num is 1, extraExplore adds a
     * neighbour. Example: with ranking 1.0, 2.0, 5.0 and price 3.0, 2.0 is picked and 5.0 is
     * added. A price below the cheapest key requests nothing.
     */
    private void exploratoryRequest(GroupLoadRunnable groupLoadRunnable, double price) {
        Double floorKey = this.mAdaptersRanking.floorKey(Double.valueOf(price));
        if (floorKey != null) {
            this.mConservativePrice = floorKey.doubleValue();
            // The floor adapter keeps exploring on its own only in single or SkipReq mode, and
            // only when it is not already the top price.
            addAdapterRequest(groupLoadRunnable, floorKey.doubleValue(), true, (this.mSingleExplore || this.mSkipReq) && floorKey.doubleValue() < this.mAdaptersRanking.lastKey().doubleValue());
            if (!this.mSingleExplore) {
                extraExplore(groupLoadRunnable, floorKey.doubleValue());
            }
        }
    }

    /**
     * Below the top price, adds the next higher adapter with explore on, so its load keeps
     * climbing. At the top, adds the next lower one without explore and moves mConservativePrice
     * there; example: ranking 1.0, 2.0, 5.0 and price 5.0 adds 2.0.
     */
    private void extraExplore(GroupLoadRunnable groupLoadRunnable, double price) {
        if (price < this.mAdaptersRanking.lastKey().doubleValue()) {
            Double higherKey = this.mAdaptersRanking.higherKey(Double.valueOf(price));
            if (higherKey != null) {
                addAdapterRequest(groupLoadRunnable, higherKey.doubleValue(), true, true);
            }
        } else {
            Double lowerKey = this.mAdaptersRanking.lowerKey(Double.valueOf(price));
            if (lowerKey != null) {
                this.mConservativePrice = lowerKey.doubleValue();
                addAdapterRequest(groupLoadRunnable, lowerKey.doubleValue(), true, false);
            }
        }
    }

    private double getConfigPrice(BaseAdAdapter baseAdAdapter) {
        // Prefers the adapter's new config when present, so ranking and keepExplore follow the
        // latest price.
        AdPlatConfig adPlatConfig = baseAdAdapter.getNewAdPlatConfig() != null ? baseAdAdapter.getNewAdPlatConfig() : baseAdAdapter.getAdPlatConfig();
        return adPlatConfig.price;
    }

    private void getCustomParam() {
        AdzBaseConfig adzBaseConfig = this.config;
        if (adzBaseConfig != null) {
            int cacheNumber = ValueConverter.toIntOrDefault(adzBaseConfig.customParams.get("cache_number"), 999);
            this.maxCacheCount = cacheNumber;
            // Zero or negative cache_number falls back to 999, like a missing one.
            this.maxCacheCount = cacheNumber > 0 ? cacheNumber : 999;
            this.mSingleExplore = "1".equals(this.config.customParams.get("load_group_num"));
            // Depends on mExploratoryPrice, so the saved price must be loaded first, which initAd
            // does.
            this.mRelaunchReq = "1".equals(this.config.customParams.get("RelaunchReq")) && this.mExploratoryPrice > 0.0d;
            this.mReqAfterFail = !"1".equals(this.config.customParams.get("ReqAfterFail"));
            this.mSkipReq = "1".equals(this.config.customParams.get("SkipReq"));
        }
    }

    private void initAd(Context context) {
        // Config seconds in ms, with results below 30000 raised to 60000: 20 s gives 60000, and 45
        // s stays 45000.
        this.skipOutTime = new Double(((double) this.config.skipOutTime) * 1000.0d).intValue();
        if (this.skipOutTime < 30000) {
            this.skipOutTime = 60000;
        }
        this.mHandler = new Handler(Looper.getMainLooper());
        // Restores the saved exploratory price; a missing or unparsable value gives 0, so
        // requestAdapters then skips the immediate first group.
        this.mExploratoryPrice = ValueConverter.toDoubleOrDefault(SharedPreferencesUtil.getInstance().getString(this.AdType + this.EXPLORATORY_PRICE_NAME, "0"), 0.0d);
    }

    private boolean isExplorePlat(BaseAdAdapter baseAdAdapter) {
        // Non-bidding adapters whose ensure is not 1; only these count toward the explore cache
        // cap.
        return !baseAdAdapter.isBidding() && baseAdAdapter.getAdPlatConfig().ensure != 1;
    }

    /**
     * Only adzType 1 and 4 have a control key, so other types return false. With the key set to
     * "1", selectAdapter skips offline adapters while the network status is true.
     */
    private boolean isOfflineControl() {
        String key = "";
        if (this.config.adzType == 1) {
            key = "int_api_offline_control";
        } else if (this.config.adzType == 4) {
            key = "rv_api_offline_control";
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String value = this.config.customParams.get(key);
        return !TextUtils.isEmpty(value) && value.equals("1");
    }

    /**
     * One failed group member that is not showing is enough to start the next, conservative group;
     * an empty group does nothing.
     */
    private void isRequestComplete() {
        Map<Integer, BaseAdAdapter> map = this.mRequestGroupAdapters;
        if (map == null || !map.isEmpty()) {
            boolean hasFailed = false;
            Iterator<Map.Entry<Integer, BaseAdAdapter>> it = this.mRequestGroupAdapters.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    Map.Entry<Integer, BaseAdAdapter> next = it.next();
                    next.getKey().intValue();
                    BaseAdAdapter value = next.getValue();
                    if (value.getStateFail() && value != this.mShowAdapter) {
                        hasFailed = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (hasFailed) {
                requestAdaptersByPrice(false);
            }
        }
    }

    /**
     * Continues strictly above the given price.
     */
    private void keepExplore(double price) {
        keepExplore(price, true);
    }

    /**
     * True when any listed id is a key of cacheAdapters; an empty cache or list gives false.
     */
    private boolean loadPlatSuccess(List<Integer> list) {
        Set keySet = ((AbstractMap) this.cacheAdapters).keySet();
        if (!keySet.isEmpty()) {
            for (Integer num : list) {
                if (keySet.contains(num)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Type 1 accepts either kind of success. Type 3 accepts only high-explore success from
     * explorePlatIds, and type 2 only out-platform or ensured floor-group success.
     */
    private boolean needReportRotaSuccess(boolean highExplore) {
        boolean result = false;
        if (highExplore) {
            int type = this.rotaReportType;
            if (type == 3 || type == 1) {
                result = true;
            }
            return result;
        } else if (this.rotaReportType == 2 || this.rotaReportType == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Debug-only dump of cached prices; adapters for which isMaxPlat is true print their success
     * list on a separate line, or their own price when the list is null.
     */
    private void printPriceList() {
        if (!SdkLog.debugEnabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (BaseAdAdapter baseAdAdapter : this.cacheAdapters.values()) {
            if (baseAdAdapter == null) {
                continue;
            }
            if (baseAdAdapter.isMaxPlat()) {
                List<HashMap<String, Object>> maxPriceSuccessPlat = baseAdAdapter.getMaxPriceSuccessPlat();
                if (maxPriceSuccessPlat == null) {
                    sb.append(baseAdAdapter.getAdPlatId());
                    sb.append("=");
                    sb.append(baseAdAdapter.getAdPrice());
                    sb.append(" ");
                    continue;
                }
                StringBuilder platPrices = new StringBuilder();
                for (HashMap<String, Object> hashMap : maxPriceSuccessPlat) {
                    if (hashMap != null) {
                        platPrices.append(hashMap);
                        platPrices.append(" ");
                    }
                }
                sb.append("\n");
                sb.append(baseAdAdapter.getAdPlatId());
                sb.append("==");
                sb.append(platPrices);
                sb.append("\n");
                continue;
            }
            sb.append(baseAdAdapter.getAdPlatId());
            sb.append("=");
            sb.append(baseAdAdapter.getAdPrice());
            sb.append(" ");
        }
        log(" price " + ((Object) sb));
    }

    private void putOutPlat(AdPlatConfig adPlatConfig, BaseAdAdapter baseAdAdapter) {
        // floorBidGroup 1 marks the out platform as one whose cached ad closes a type 1 or 2 rota
        // round.
        if (adPlatConfig.floorBidGroup == 1) {
            this.outPlatIds.add(Integer.valueOf(adPlatConfig.platId));
        }
        this.mOutPlatIdAdapters.put(Integer.valueOf(adPlatConfig.platId), baseAdAdapter);
    }

    /**
     * Starts a new group. A pending group that has not begun is cancelled, but a running one keeps
     * stepping through its adapters. The delay is 0 for exploratory groups and comes from
     * conservativeRequest otherwise, and the group is posted only if some adapter was queued.
     */
    private void requestAdaptersByPrice(boolean exploratory) {
        long delay;
        TreeMap<Double, BaseAdAdapter> treeMap = this.mAdaptersRanking;
        if (treeMap != null && !treeMap.isEmpty()) {
            if (!(this.mGroupLoadRunable == null || this.mGroupLoadRunable.start)) {
                this.mHandler.removeCallbacks(this.mGroupLoadRunable);
            }
            // Cleared before the cache-cap check, so when the cap is reached no adapter counts as
            // a group member.
            this.mRequestGroupAdapters.clear();
            if (!exceedMaxCache()) {
                this.mGroupLoadRunable = new GroupLoadRunnable();
                if (exploratory) {
                    exploratoryRequest(this.mGroupLoadRunable, this.mExploratoryPrice);
                    delay = 0;
                } else {
                    delay = conservativeRequest(this.mGroupLoadRunable, this.mConservativePrice);
                }
                // Checked before posting, so a round whose watched ids are already cached reports
                // success now.
                checkPlatSuccess();
                if (this.mHandler != null && !this.mRequestGroupAdapters.isEmpty() && !this.mGroupLoadRunable.adapters.isEmpty()) {
                    this.mHandler.postDelayed(this.mGroupLoadRunable, delay);
                }
            }
        }
    }

    /**
     * Requests every idle, non-showing, non-reloading out platform that canRequestApiAds allows,
     * in map order.
     */
    private void requestAdaptersOutPlat() {
        if (!this.mOutPlatIdAdapters.isEmpty()) {
            for (Map.Entry<Integer, BaseAdAdapter> entry : this.mOutPlatIdAdapters.entrySet()) {
                BaseAdAdapter value = entry.getValue();
                StringBuilder sb = new StringBuilder(" requestAdaptersOutPlat getStateRequest ");
                sb.append(value.getStateRequest());
                sb.append(" adapter.getStateSuccess() ");
                sb.append(value.getStateSuccess());
                sb.append(" !adapter.reloading ");
                sb.append(!value.reloading);
                sb.append(" adapter != mShowAdapter ");
                sb.append(value != this.mShowAdapter);
                sb.append(" canRequestApiAds(adapter.getAdPlatId(), adapter.getAdzConfig()) ");
                sb.append(canRequestApiAds(value.getAdPlatId(), value.getAdzConfig(), value));
                log(sb.toString());
                if (!value.getStateRequest() && !value.getStateSuccess() && value != this.mShowAdapter && !value.reloading && canRequestApiAds(value.getAdPlatId(), value.getAdzConfig(), value)) {
                    value.handle(0);
                }
            }
        }
    }

    /**
     * Unlike requestAdaptersOutPlat, offline platforms skip the canRequestApiAds check.
     */
    private void requestOfflineAdaptersOutPlat() {
        if (!this.mOfflineOutPlatIdAdapters.isEmpty()) {
            for (Map.Entry<Integer, BaseAdAdapter> entry : this.mOfflineOutPlatIdAdapters.entrySet()) {
                BaseAdAdapter value = entry.getValue();
                if (!value.getStateRequest() && !value.getStateSuccess() && value != this.mShowAdapter && !value.reloading) {
                    value.handle(0);
                }
            }
        }
    }

    /**
     * Opens a report round: an unfinished round is first reported as failed, then explorePlatIds
     * restarts. Example: with ranking 1.0 to 5.0, a later round with price 0.5 becomes type 2, and
     * one with 3.0 becomes type 3. With an empty ranking, a later round keeps the previous type.
     */
    private void rotaRequest(boolean firstRequest) {
        rotaRequestFall();
        this.rotaReporting = true;
        this.explorePlatIds.clear();
        reportRotaRequestAd();
        if (!firstRequest) {
            TreeMap<Double, BaseAdAdapter> treeMap = this.mAdaptersRanking;
            if (treeMap != null && !treeMap.isEmpty()) {
                setRotaReportType(this.mExploratoryPrice < this.mAdaptersRanking.firstKey().doubleValue() ? 2 : 3);
                return;
            }
            return;
        }
        setRotaReportType(1);
    }

    private void rotaRequestFall() {
        if (this.rotaReporting) {
            reportRotaRequestAdFail(this.startRotaTime);
        }
    }

    /**
     * Closing the round stops further success reports until rotaRequest opens the next one.
     */
    private void rotaRequestSuccess(boolean highExplore) {
        if (this.rotaReporting && needReportRotaSuccess(highExplore)) {
            this.rotaReporting = false;
            reportRotaRequestAdSuccess();
            this.explorePlatIds.clear();
        }
    }

    private void setAdapterReqType(BaseAdAdapter baseAdAdapter, boolean canReload, boolean canExplore) {
        baseAdAdapter.setCanReload(canReload);
        baseAdAdapter.setCanExplore(canExplore);
    }

    /**
     * Syncs all three adapter maps with the config: removed ids are stopped and dropped before new
     * ones are added, and the same out list feeds both out maps. A null config passes empty lists,
     * which stops and removes every adapter.
     */
    private void setRequestAdAdapter() {
        List<AdPlatConfig> platConfigs = new ArrayList<>();
        List<AdPlatConfig> outPlatConfigs = new ArrayList<>();
        if (this.config != null) {
            platConfigs = Collections.synchronizedList(new ArrayList(this.config.adPlatDistribConfigs));
            outPlatConfigs = Collections.synchronizedList(new ArrayList(this.config.outAdPlatDistribConfigs));
        }
        stopOldPlatAdapter(platConfigs);
        addNewPlatAdapter(platConfigs);
        stopOldOutPlatAdapter(outPlatConfigs);
        stopOldOfflineOutPlatAdapter(outPlatConfigs);
        addOutPlatAdapter(outPlatConfigs);
        addOfflineOutPlatAdapter(outPlatConfigs);
        setBidConfig();
    }

    private void setRotaReportType(int type) {
        this.rotaReportType = type;
    }

    /**
     * Gives the shown adapter the best competing prices. The max is the highest other cached
     * price. The backup is the highest price among adapters with a different getPriceAdzPlat
     * value, or the stored backup of same-value adapters for which isMaxPlat is true. Example:
     * others at 3.0 with the same value and 2.0 with a different one give 3.0 and 2.0.
     */
    private void setShowAdapterSecondPrice(BaseAdAdapter baseAdAdapter) {
        if (baseAdAdapter == null) {
            return;
        }
        // Any maxbid_report other than 1, where a missing value counts as 1, zeroes both prices.
        if (ValueConverter.toLongOrDefault(this.config.customParams.get("maxbid_report"), 1L) != 1L) {
            baseAdAdapter.setMaxSecondPrice(0.0d);
            baseAdAdapter.setMaxSecondPriceBackUp(0.0d);
            return;
        }
        int adPlatId = baseAdAdapter.getAdPlatId();
        int priceAdzPlat = baseAdAdapter.getPriceAdzPlat();
        double secondMaxBidPrice;
        double secondMaxBidPriceBackup;
        // For ids that isMaxId accepts, the adapter's own stored second prices act as floors in
        // the final max.
        if (AdsShowManager.getInstance().isMaxId(adPlatId)) {
            secondMaxBidPrice = baseAdAdapter.second_max_bid_price;
            secondMaxBidPriceBackup = baseAdAdapter.second_max_bid_price_backup;
        } else {
            secondMaxBidPrice = 0.0d;
            secondMaxBidPriceBackup = 0.0d;
        }
        double maxPrice = 0.0d;
        double backupPrice = 0.0d;
        for (BaseAdAdapter cachedAdapter : this.cacheAdapters.values()) {
            if (!(cachedAdapter == null || baseAdAdapter == cachedAdapter)) {
                double adPrice = cachedAdapter.getAdPrice();
                maxPrice = Math.max(maxPrice, adPrice);
                if (cachedAdapter.getPriceAdzPlat() != priceAdzPlat) {
                    backupPrice = Math.max(backupPrice, adPrice);
                } else if (cachedAdapter.isMaxPlat()) {
                    backupPrice = Math.max(backupPrice, cachedAdapter.second_max_bid_price_backup);
                }
            }
        }
        String currentShowAdsCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(this.config.adzCode);
        HashSet<String> intVideoSharedCachePoolCode = DauAdzManager.getInstance().getIntVideoSharedCachePoolCode(currentShowAdsCode);
        if (intVideoSharedCachePoolCode != null) {
            boolean isDisableVideo = TextUtils.equals(currentShowAdsCode, "INTERSTITAL") && !DauAdzManager.getInstance().currentSceneCanVideoAllToIn1(0.0d);
            boolean isDisableInt = TextUtils.equals(currentShowAdsCode, "VIDEO") && !DauAdzManager.getInstance().currentSceneCanIntAllToVideo1();
            StringBuilder sb = new StringBuilder(" setShowAdapterSecondPrice isDisableVideo ");
            sb.append(isDisableVideo);
            sb.append(" isDisableInt ");
            sb.append(isDisableInt);
            log(sb.toString());
            for (String code : intVideoSharedCachePoolCode) {
                // Skips this zone's own code, empty codes, and codes of the kind the current scene
                // does not allow to swap in.
                if (TextUtils.equals(code, this.config.adzCode) || TextUtils.isEmpty(code)
                        || (isDisableInt && code.contains("INTERSTITAL")) || (isDisableVideo && code.contains("VIDEO"))) {
                    continue;
                }
                HashMap<String, Double> intVideoSecondPrice = DauAdzManager.getInstance().getIntVideoSecondPrice(baseAdAdapter, code);
                if (intVideoSecondPrice != null && !intVideoSecondPrice.isEmpty()) {
                    maxPrice = Math.max(ValueConverter.toDoubleOrDefault(intVideoSecondPrice.get("second_price_max"), 0.0d), maxPrice);
                    backupPrice = Math.max(ValueConverter.toDoubleOrDefault(intVideoSecondPrice.get("second_price_backup"), 0.0d), backupPrice);
                }
            }
        }
        double maxSecondPrice = Math.max(maxPrice, secondMaxBidPrice);
        double maxSecondPriceBackUp = Math.max(backupPrice, secondMaxBidPriceBackup);
        baseAdAdapter.setMaxSecondPrice(maxSecondPrice);
        baseAdAdapter.setMaxSecondPriceBackUp(maxSecondPriceBackUp);
        StringBuilder priceLog = new StringBuilder("setShowAdapterSecondPrice maxSecondPrice ");
        priceLog.append(maxSecondPrice);
        priceLog.append(" maxSecondPriceBackUp ");
        priceLog.append(maxSecondPriceBackUp);
        log(priceLog.toString());
    }

    /**
     * Drops an adapter that turned out not to be loaded and tries again with the rest; the
     * recursion ends when the cache empties, which reports the failure.
     */
    private void showNext(BaseAdAdapter baseAdAdapter, ShowCallback showCallback) {
        this.cacheAdapters.remove(Integer.valueOf(baseAdAdapter.getAdPlatId()));
        countCache(baseAdAdapter, false);
        if (this.cacheAdapters.isEmpty()) {
            showCallback.onAdFailedToShow("视频全部播放完");
        } else {
            show(showCallback);
        }
    }

    private void sortAdaptersByPrice(HashMap<Integer, BaseAdAdapter> hashMap) {
        this.mAdaptersRanking.clear();
        for (BaseAdAdapter baseAdAdapter : hashMap.values()) {
            double configPrice = getConfigPrice(baseAdAdapter);
            this.mAdaptersRanking.put(Double.valueOf(configPrice), baseAdAdapter);
        }
    }

    /**
     * Ensured adapters (ensure 1) bypass the explore cache cap; others start only while the cache
     * is under it.
     */
    private void startAdapterReq(BaseAdAdapter baseAdAdapter, boolean canReload, boolean canExplore) {
        if (!exceedMaxCache() || baseAdAdapter.getAdPlatConfig().ensure == 1) {
            setAdapterReqType(baseAdAdapter, canReload, canExplore);
            baseAdAdapter.handle(0);
        }
    }

    /**
     * If no exploratory price has started the first group, waits 7000 ms. If it is still not
     * started, raises the stored price to mDefaultPrice when that is higher and starts the group.
     * Example: stored 0 and default 1.5 save 1.5 and explore from there.
     */
    private void startDefaultExplore() {
        if (!this.isCacheExploratoryPrice && this.mHandler != null && this.mDefaultPrice > 0.0d) {
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!DauClusterController.this.isCacheExploratoryPrice) {
                        DauClusterController.this.isCacheExploratoryPrice = true;
                        if (DauClusterController.this.mDefaultPrice > DauClusterController.this.mExploratoryPrice) {
                            DauClusterController dauClusterController = DauClusterController.this;
                            dauClusterController.saveExploratoryPrice(dauClusterController.mDefaultPrice);
                        }
                        DauClusterController.this.startFirstRequest();
                    }
                }
            }, 7000);
        }
    }

    private void startFirstRequest() {
        // Group requests are set up first, then bidding exploration from the base class.
        requestAdaptersByPrice(true);
        startBidExplore();
    }

    /**
     * A loaded adapter becomes mShowAdapter and leaves the cache; the callback receives its price
     * before the view is added and second prices are set.
     */
    private void startShow(BaseAdAdapter baseAdAdapter, ShowCallback showCallback) {
        if (baseAdAdapter.isLoaded()) {
            this.mShowAdapter = baseAdAdapter;
            showCallback.onAdSuccessShow(baseAdAdapter.getAdPrice());
            baseAdAdapter.addFullScreenView();
            setShowAdapterSecondPrice(baseAdAdapter);
            checkApiParameter(baseAdAdapter);
            baseAdAdapter.startShowAd();
            this.cacheAdapters.remove(Integer.valueOf(baseAdAdapter.getAdPlatId()));
            countCache(baseAdAdapter, false);
            // For adzType 4 or 1, emptying the cache calls setVideoStateCallBack.
            if (this.cacheAdapters.isEmpty() && this.config.adzType != 2 && (this.config.adzType == 4 || this.config.adzType == 1)) {
                setVideoStateCallBack();
            }
        } else {
            // An adapter that is not loaded is re-requested if its bidding type is AdsBidType.WTF,
            // and the next best one is tried.
            if (baseAdAdapter.getBiddingType() == AdsBidType.WTF) {
                startAdapterReq(baseAdAdapter, false, false);
            }
            showNext(baseAdAdapter, showCallback);
        }
    }

    private void stopOldOfflineOutPlatAdapter(List<AdPlatConfig> list) {
        // Same removal as stopOldPlatAdapter, applied to the offline out map.
        Iterator<Map.Entry<Integer, BaseAdAdapter>> it = this.mOfflineOutPlatIdAdapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> next = it.next();
            int intValue = next.getKey().intValue();
            boolean found = false;
            int i = 0;
            while (true) {
                if (i < list.size()) {
                    if (intValue == list.get(i).platId) {
                        found = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!found) {
                next.getValue().stopLoad();
                it.remove();
            }
        }
    }

    private void stopOldOutPlatAdapter(List<AdPlatConfig> list) {
        // Same removal as stopOldPlatAdapter, applied to the out map.
        Iterator<Map.Entry<Integer, BaseAdAdapter>> it = this.mOutPlatIdAdapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> next = it.next();
            int intValue = next.getKey().intValue();
            boolean found = false;
            int i = 0;
            while (true) {
                if (i < list.size()) {
                    if (intValue == list.get(i).platId) {
                        found = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!found) {
                next.getValue().stopLoad();
                it.remove();
            }
        }
    }

    /**
     * Stops and removes each adapter whose platform id no longer appears in the config list, with
     * a linear scan for each entry.
     */
    private void stopOldPlatAdapter(List<AdPlatConfig> list) {
        Iterator<Map.Entry<Integer, BaseAdAdapter>> it = this.mPlatIdAdapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> next = it.next();
            int intValue = next.getKey().intValue();
            boolean found = false;
            int i = 0;
            while (true) {
                if (i < list.size()) {
                    if (intValue == list.get(i).platId) {
                        found = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!found) {
                next.getValue().stopLoad();
                it.remove();
            }
        }
    }

    public void checkRequestComplete() {
        isRequestComplete();
    }

    /**
     * Returns the best price that is really loaded, and 0 when nothing is. Stale entries are
     * dropped and reloaded as it recurses. As in showNext, the explore cache count is lowered
     * here.
     */
    public Double getBestCachePrice() {
        printPriceList();
        BaseAdAdapter selectAdapter = selectAdapter();
        if (selectAdapter == null) {
            return Double.valueOf(0.0d);
        }
        if (selectAdapter.isLoaded()) {
            return selectAdapter.getAdPrice();
        }
        this.cacheAdapters.remove(Integer.valueOf(selectAdapter.getAdPlatId()));
        countCache(selectAdapter, false);
        if (this.cacheAdapters.isEmpty()) {
            setVideoStateCallBack();
        }
        // Re-requested before recursing, so the adapter can return to the cache later.
        if (selectAdapter.getBiddingType() == AdsBidType.WTF) {
            startAdapterReq(selectAdapter, false, false);
        }
        // Each step removes one cache entry, so the recursion ends within as many steps as the
        // cache held.
        return getBestCachePrice();
    }

    @Override
    public HashMap<String, Double> getIntVideoSecondPrice(BaseAdAdapter baseAdAdapter) {
        if (baseAdAdapter == null || ValueConverter.toLongOrDefault(this.config.customParams.get("maxbid_report"), 1L) != 1L) {
            return null;
        }
        int priceAdzPlat = baseAdAdapter.getPriceAdzPlat();
        double maxPrice = 0.0d;
        double backupPrice = 0.0d;
        for (BaseAdAdapter cachedAdapter : this.cacheAdapters.values()) {
            if (cachedAdapter != null) {
                double adPrice = cachedAdapter.getAdPrice();
                maxPrice = Math.max(maxPrice, adPrice);
                if (cachedAdapter.getPriceAdzPlat() != priceAdzPlat) {
                    backupPrice = Math.max(backupPrice, adPrice);
                } else if (cachedAdapter.isMaxPlat()) {
                    backupPrice = Math.max(backupPrice, cachedAdapter.second_max_bid_price_backup);
                }
            }
        }
        HashMap<String, Double> hashMap = new HashMap<>();
        hashMap.put("second_price_max", Double.valueOf(maxPrice));
        hashMap.put("second_price_backup", Double.valueOf(backupPrice));
        printPriceList();
        return hashMap;
    }

    @Override
    public int getRequestAdsCount() {
        int i = 0;
        for (BaseAdAdapter baseAdAdapter : new ArrayList<BaseAdAdapter>(this.mPlatIdAdapters.values())) {
            if (baseAdAdapter != null && baseAdAdapter.getStateRequest()) {
                i++;
            }
        }
        for (BaseAdAdapter baseAdAdapter : new ArrayList<BaseAdAdapter>(this.mOutPlatIdAdapters.values())) {
            if (baseAdAdapter != null && baseAdAdapter.getStateRequest()) {
                i++;
            }
        }
        return i + this.requestPlatIdAdapters.size();
    }

    public int getShowOutTime() {
        BaseAdAdapter baseAdAdapter = this.mShowAdapter;
        return baseAdAdapter != null ? baseAdAdapter.getShowOutTime() : this.SHOW_TIME;
    }

    @Override
    public void init(Context context) {
        // Base init runs first; the handler and saved price set afterwards are needed by load.
        super.init(context);
        initAd(context);
    }

    public boolean isLoaded() {
        // Counts any cached adapter, including offline ones that selectAdapter may skip.
        return !this.cacheAdapters.isEmpty();
    }

    public boolean isRequestAds() {
        return this.isRequestAds;
    }

    /**
     * Order matters: setRequestAdAdapter builds the maps and ranking before getCustomParam reads
     * flags and requestAdapters uses both.
     */
    public void load() {
        this.isRequestAds = true;
        setRequestAdAdapter();
        getCustomParam();
        requestAdapters();
    }

    public void onAdBidPrice(BaseAdAdapter baseAdAdapter) {
        notifyBidSuccess(baseAdAdapter);
    }

    @Override
    public void onAdCloseRequest() {
        if (this.mExploratoryPrice > 0.0d) {
            this.isCacheExploratoryPrice = true;
            rotaRequest(false);
            startFirstRequest();
            if (!AdsNetController.getInstance().isStopRequestWithNoNet()) {
                setRequestBid();
            }
        }
    }

    /**
     * Raises the exploratory price to the shown price if higher, opens a round and an exploratory
     * group, then hands the adapter to closeBid. A non-bidding adapter is re-requested: ensured
     * out platforms through reLoad when allowed, others through startAdapterReq unless the new
     * group already holds them.
     */
    public void onAdClosed(BaseAdAdapter baseAdAdapter) {
        this.mShowAdapter = null;
        if (baseAdAdapter.getAdPrice() > this.mExploratoryPrice) {
            saveExploratoryPrice(baseAdAdapter.getAdPrice());
        }
        rotaRequest(false);
        requestAdaptersByPrice(true);
        super.closeBid(baseAdAdapter);
        if (!baseAdAdapter.isBidding()) {
            if (baseAdAdapter.getAdPlatConfig().ensure == 1 && containsOutPlat(baseAdAdapter)) {
                baseAdAdapter.reLoadTime = 0;
                if (canRequestApiAds(baseAdAdapter.getAdPlatId(), baseAdAdapter.getAdzConfig(), baseAdAdapter)) {
                    baseAdAdapter.reLoad(0L);
                }
            } else if (!this.mRequestGroupAdapters.containsKey(Integer.valueOf(baseAdAdapter.getAdPlatId()))) {
                startAdapterReq(baseAdAdapter, false, false);
            }
        }
        // API platforms are re-requested only when show controls are configured, as checked there.
        checkRequestApiAdsPlat();
    }

    /**
     * For WTF-type adapters, a failed group member may start the next conservative group; bidding
     * types go to notifyBidLoadComplete.
     */
    public void onAdFailedToLoad(BaseAdAdapter baseAdAdapter) {
        if (baseAdAdapter.getBiddingType() == AdsBidType.WTF) {
            if (this.mRequestGroupAdapters.containsKey(Integer.valueOf(baseAdAdapter.getAdPlatId()))) {
                checkRequestComplete();
            }
            if (baseAdAdapter.getAdPlatConfig().ensure == 1) {
                // Ensured adapters retry with a growing delay: reLoadTime is incremented first, so
                // 30000 ms, then 60000, then 90000.
                baseAdAdapter.reLoad((long) (++baseAdAdapter.reLoadTime * 30000));
            } else if (baseAdAdapter.canReload()) {
                // Other adapters allowed to reload retry at once, at most twice for each reset of
                // reLoadTime.
                int reLoadTime = baseAdAdapter.reLoadTime;
                if (reLoadTime < 2) {
                    baseAdAdapter.reLoadTime = reLoadTime + 1;
                    startAdapterReq(baseAdAdapter, baseAdAdapter.canReload(), baseAdAdapter.canExplore());
                }
            }
        } else {
            notifyBidLoadComplete(baseAdAdapter, false);
        }
    }

    public void onAdLoaded(BaseAdAdapter baseAdAdapter) {
        // Cached and counted before the price check, so a later group step sees the cache already
        // filled.
        this.cacheAdapters.put(Integer.valueOf(baseAdAdapter.getAdPlatId()), baseAdAdapter);
        countCache(baseAdAdapter, true);
        if (baseAdAdapter.getAdPrice() > this.mExploratoryPrice) {
            saveExploratoryPrice(baseAdAdapter.getAdPrice());
        }
        if (baseAdAdapter.getBiddingType() == AdsBidType.WTF) {
            if (this.mRequestGroupAdapters.containsKey(Integer.valueOf(baseAdAdapter.getAdPlatId()))) {
                checkRequestComplete();
            }
            if (this.explorePlatIds.contains(Integer.valueOf(baseAdAdapter.getAdPlatId()))) {
                rotaRequestSuccess(true);
            }
            // An ensured floor-group load starts the first exploratory group if it has not
            // started, and closes a type 1 or 2 round; other explore-enabled loads push
            // exploration upward.
            if (baseAdAdapter.getAdPlatConfig().ensure == 1 && baseAdAdapter.getAdPlatConfig().floorBidGroup == 1) {
                if (!this.isCacheExploratoryPrice) {
                    this.isCacheExploratoryPrice = true;
                    startFirstRequest();
                }
                rotaRequestSuccess(false);
            } else if (baseAdAdapter.canExplore()) {
                if (this.mSkipReq) {
                    keepExplore(baseAdAdapter.getAdPrice().doubleValue(), false);
                } else {
                    keepExplore(baseAdAdapter.getAdPlatConfig().price);
                }
            }
        } else {
            notifyBidLoadComplete(baseAdAdapter, true);
        }
    }

    /**
     * Stores the price even when it is lower than the current one, unlike onAdLoaded and
     * onAdClosed; saveExploratoryPrice ignores zero or negative prices.
     */
    public void onAdStarted(BaseAdAdapter baseAdAdapter) {
        saveExploratoryPrice(baseAdAdapter.getAdPrice());
    }

    public void pause() {
        BaseAdAdapter baseAdAdapter = this.mShowAdapter;
        if (baseAdAdapter != null) {
            baseAdAdapter.onPause();
        }
    }

    @Override
    public void reSetConfig(AdzBaseConfig adzBaseConfig) {
        this.config = adzBaseConfig;
        setRequestAdAdapter();
        if (this.isRequestAds && !this.mRelaunchReq) {
            requestAdaptersOutPlat();
            requestOfflineAdaptersOutPlat();
        }
    }

    /**
     * Offline out platforms start at once unless RelaunchReq is set; everything else waits for the
     * AdsNetController time task, which is keyed by this object's toString.
     */
    public void requestAdapters() {
        if (!this.mRelaunchReq) {
            requestOfflineAdaptersOutPlat();
        }
        AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                // The first rota round opens before any request in this round.
                DauClusterController.this.rotaRequest(true);
                if (DauClusterController.this.mExploratoryPrice > 0.0d) {
                    DauClusterController.this.isCacheExploratoryPrice = true;
                    DauClusterController.this.startFirstRequest();
                }
                if (!DauClusterController.this.mRelaunchReq) {
                    DauClusterController.this.requestAdaptersOutPlat();
                }
                DauClusterController.this.startDefaultExplore();
                DauClusterController.this.setRequestBid();
            }
        });
    }

    public void resume() {
        BaseAdAdapter baseAdAdapter = this.mShowAdapter;
        if (baseAdAdapter != null) {
            baseAdAdapter.onResume();
        }
    }

    @Override
    public void saveExploratoryPrice(double price) {
        if (price > 0.0d) {
            this.mExploratoryPrice = price;
            SharedPreferencesUtil.getInstance().setString(this.AdType + this.EXPLORATORY_PRICE_NAME, this.mExploratoryPrice + "");
        }
    }

    @Override
    public BaseAdAdapter selectAdapter() {
        BaseAdAdapter bestAdapter = null;
        double bestPrice = 0.0d;
        for (BaseAdAdapter cachedAdapter : this.cacheAdapters.values()) {
            // Offline adapters are skipped only when the network status is true and offline
            // control is on.
            if (!isOfflineAdPlatDistribConfig(cachedAdapter.getAdPlatConfig()) || !AdsNetController.getInstance().getNetStatus() || !isOfflineControl()) {
                double adPrice = cachedAdapter.getAdPrice();
                if (adPrice > bestPrice || (adPrice == bestPrice && (bestAdapter == null || cachedAdapter.getAdPriority() < bestAdapter.getAdPriority()
                        || (!cachedAdapter.isBidding() && !bestAdapter.isBidding() && cachedAdapter.getAdPriority() == bestAdapter.getAdPriority()
                        && cachedAdapter.getShowNumPercent() < bestAdapter.getShowNumPercent())))) {
                    bestPrice = adPrice;
                    bestAdapter = cachedAdapter;
                }
            }
        }
        return bestAdapter;
    }

    public void setVideoStateCallBack() {
    }

    public void show(ShowCallback showCallback) {
        // With an empty cache, neither callback is called.
        if (!this.cacheAdapters.isEmpty()) {
            printPriceList();
            BaseAdAdapter selectAdapter = selectAdapter();
            if (selectAdapter != null) {
                startShow(selectAdapter, showCallback);
            } else {
                showCallback.onAdFailedToShow("视频全部播放完");
            }
        }
    }

    /**
     * Finds the next ranked adapter, above the price when higher, otherwise at or below it. A
     * loaded adapter is passed over from its key, or with SkipReq and a changed config price from
     * its ad price; an idle one is started with explore on. Example: ranking 1.0, 2.0, 5.0, price
     * 1.0 and 2.0 loaded starts 5.0.
     */
    private void keepExplore(double price, boolean higher) {
        Double key;
        if (higher) {
            key = this.mAdaptersRanking.higherKey(Double.valueOf(price));
        } else {
            key = this.mAdaptersRanking.floorKey(Double.valueOf(price));
        }
        if (key != null) {
            BaseAdAdapter baseAdAdapter = this.mAdaptersRanking.get(Double.valueOf(key.doubleValue()));
            if (baseAdAdapter.getStateSuccess()) {
                if (!this.mSkipReq || getConfigPrice(baseAdAdapter) == key.doubleValue()) {
                    keepExplore(key.doubleValue());
                } else {
                    keepExplore(baseAdAdapter.getAdPrice().doubleValue(), false);
                }
            } else if (!baseAdAdapter.getStateRequest() && baseAdAdapter != this.mShowAdapter && !baseAdAdapter.getStateRequest()) {
                startAdapterReq(baseAdAdapter, false, true);
            }
        }
    }

    private void log(String message) {
    }
}
