/*
 * Runs one ad slot's waterfall and compares it with the bidding state inherited from
 * BaseBidController, then picks and shows the best-priced ready ad. requestAdapters rebuilds the
 * per-platform adapters from the active config and asks each priority group in turn, one adapter
 * per second, moving to the next group until a group yields a ready ad or the round times out.
 * Successful waterfall adapters land in mLoadAdapters; load callbacks then go through
 * checkRequestComplete, which settles the bid-versus-waterfall result. show takes the better of
 * the cached waterfall adapter and the bid winner and records second prices for reporting. Handler
 * runnables on the main looper drive retries, group timeouts and show timeouts.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import ads.AdsNetController;
import ads.AdsShowManager;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.bid.BaseBidController;
import app.util3.SdkLog;
import app.util3.ValueConverter;

/**
 * Shared state such as config, newConfig, mShowAdapter, mBidLoadAdapters and the bid status checks
 * comes from BaseBidController; the methods here read and change it on the main-looper Handler and
 * inside load callbacks.
 */
public class DauGroupController extends BaseBidController {
    public String TAG = "DAUGroupController";
    //成功请求到并准备好的广告池子
    public ConcurrentSkipListMap<Double,BaseAdAdapter> mLoadAdapters = new ConcurrentSkipListMap<Double, BaseAdAdapter>();

    //每个广告的请求对象列表
    public HashMap<Integer,BaseAdAdapter> mPlatIdAdapters = new HashMap<Integer,BaseAdAdapter>();

    /**
     * Holds only the adapters of the group now being requested. isRequestComplete scans it to
     * decide whether the round is done, and several paths clear it to mark the round finished.
     */
    public Map<Integer,BaseAdAdapter> mRequestGroupAdapters = new ConcurrentHashMap<Integer,BaseAdAdapter>();

    /**
     * False while a group round is in flight. DelayRequestAdRunnable, reportPlatformRequest and
     * selectSuccessShowAd all check it, so a new round is not started and results are not settled
     * while adapters are still loading.
     */
    public boolean isCompleteRequest = true;//是否请求完成了
    /**
     * Start time of the current round, reset only when group 1 is requested. Later groups compare
     * against it to give up once iReqOutTime milliseconds have passed.
     */
    public long mFirstRequestTime = System.currentTimeMillis();
    public int iReqOutTime,SHOW_REQUEST_TIME = 3000;
    public int skipOutTime;
    public int reqInterTime;
    public Handler mHandler;
    public int mGroupId = 1;
    public int SHOW_TIME = 4000;

    public interface ShowListener{
        void onAdSuccessShow(double price);
        void onAdFailedToShow(String code);
    }

    /**
     * Applies a config staged by reSetConfig. The return value tells requestAdapters whether the
     * adapters must be rebuilt.
     */
    private boolean updateNewConfig() {
        if(newConfig != null){
            config = newConfig;
            newConfig = null;
            return true;
        }
        return false;

    }

    /**
     * Uses the showing adapter's own timeout when one is showing, otherwise the 4000 ms default.
     */
    public int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return SHOW_TIME;
    }

    /**
     * Runs after a show. It records the price, tracks a run of non-API shows (reset to 0 on an API
     * platform, incremented only while not negative), and for adzType 1, 2 or 4 drops every cached
     * API-platform adapter once any API show parameter is set. For adzType 4 the delay is read in
     * seconds and converted to ms, so api_show_delay 1.5 gives 1500 and counts as set.
     */
    public void checkApiParameter(@NonNull BaseAdAdapter adsAdapter) {
        showPrice = adsAdapter.getAdPrice();
        videoApiRequestEnabled = false;
        if (AdsShowManager.getInstance().isApiAdsPlat(adsAdapter.getAdPlatId())) {
            nonApiShowCount = 0;
        } else if (nonApiShowCount >= 0) {
            nonApiShowCount++;
        }
        int adzType = config.adzType;
        if (adzType == 4 || adzType == 2 || adzType == 1) {
            boolean hasApiParams;

            if (adzType == 4) {
                long showDelay = ValueConverter.toLongOrDefault(ValueConverter.toDoubleOrDefault(config.customParams.get("api_show_delay"), -1.0) * 1000, -1);
                hasApiParams = showDelay > 0;
            } else {
                hasApiParams = false;
            }
            // Reached for adzType 1 and 2 always, and for 4 when no delay was configured: a
            // positive interval or multiple also enables the removal.
            if (!hasApiParams) {
                long showInterval = ValueConverter.toIntOrDefault(config.customParams.get("api_show_interval"), -1);
                double apiMultiple = ValueConverter.toDoubleOrDefault(config.customParams.get("api_show_multiple"), -1.0);
                hasApiParams = showInterval > 0 || apiMultiple > 0;
            }
            if (!hasApiParams) {
                return;
            }
            for (Map.Entry<Double, BaseAdAdapter> entry : mLoadAdapters.entrySet()) {
                Double key = entry.getKey();
                BaseAdAdapter baseAdAdapter = entry.getValue();
                if (AdsShowManager.getInstance().isApiAdsPlat(baseAdAdapter.getAdPlatId())) {
                    // The two-argument remove only drops the entry if the key still maps to this
                    // adapter, so an adapter added under the same key meanwhile is kept;
                    // setLoadFail runs only for an adapter that was actually removed.
                    if (mLoadAdapters.remove(key, baseAdAdapter)) {
                        log(" 移除缓存 ： " + baseAdAdapter.getAdPlatId());
                        baseAdAdapter.setLoadFail();
                    }
                }
            }
        }
    }

    /**
     * Called for another shared int/video pool; it answers with this pool's best competing prices
     * under the keys that setShowAdapterSecondPrice reads. It returns null when maxbid_report is
     * set to anything but 1 (a missing value counts as 1).
     */
    @Override
    public HashMap<String,Double> getIntVideoSecondPrice(BaseAdAdapter adsAdapter) {
        if (adsAdapter == null || ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"),1L) != 1)
            return null;
        double maxSecondPrice = getMaxSecondPrice(adsAdapter.getAdPlatId(), adsAdapter.getPriceAdzPlat(), adsAdapter, true);
        double maxSecondPriceBackUp = getMaxSecondPriceBackUp(adsAdapter.getAdPlatId(), adsAdapter.getPriceAdzPlat(), adsAdapter, true);
        HashMap<String,Double> extraMap = new HashMap<>();
        extraMap.put("second_price_max", maxSecondPrice);
        extraMap.put("second_price_backup", maxSecondPriceBackUp);
        printPriceList();
        return extraMap;
    }

    /**
     * Gives the same result as getIntVideoSecondPrice: both compute with isSharedPool set to true
     * and return the same two keys, or null when reporting is off.
     */
    public HashMap<String, Double> getIntToVideoPrice(BaseAdAdapter adsAdapter) {
        if (adsAdapter == null || ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"),1L) != 1L) {
            return null;
        }
        double maxSecondPriceVideo = getMaxSecondPrice(adsAdapter.getAdPlatId(), adsAdapter.getPriceAdzPlat(), adsAdapter, true);
        double maxSecondPriceBackUpVideo = getMaxSecondPriceBackUp(adsAdapter.getAdPlatId(), adsAdapter.getPriceAdzPlat(), adsAdapter, true);
        HashMap<String, Double> extraMap = new HashMap<>();
        extraMap.put("second_price_max", maxSecondPriceVideo);
        extraMap.put("second_price_backup", maxSecondPriceBackUpVideo);
        printPriceList();
        return extraMap;
    }

    //bid缓存池子里的价格，isBackUp 为 true 时取 max 平台的备用二价
    private double getLoadC2SBidOrBidSecondPrice(boolean getC2SPrice, boolean isBackUp, int adzPlat, BaseAdAdapter showAdapter) {
        // With getC2SPrice set, the bid pool counts only while a bid request, bid load or bid
        // success is under way; otherwise the answer is 0.
        double price = 0.0;
        if (getC2SPrice && !isRequestBidStatus() && !isLoadBidStatus() && !isSuccessBidAd()) {
            return price;
        }
        List<BaseAdAdapter> bidAdapters;
        // mBidLoadAdapters is copied under its own lock so the loop does not run while another
        // thread changes the list.
        synchronized (mBidLoadAdapters) {
            bidAdapters = new ArrayList<>(mBidLoadAdapters);
        }
        // An adapter qualifies with a positive price. For C2S lookups it must also be loaded and
        // requested-and-loaded, and must not be the bid winner while the bid is still loading.
        // Otherwise it must not be the adapter being shown.
        for (BaseAdAdapter bidAdapter : bidAdapters) {
            if (bidAdapter != null && (!getC2SPrice || bidAdapter.isLoaded()) && bidAdapter.getAdPrice() > 0.0
                    && (getC2SPrice || bidAdapter != showAdapter)
                    && !(getC2SPrice && (!bidAdapter.isRequestAndLoad() || isLoadBidStatus() && bidAdapter == getBidWinAdapter()))) {
                // Without backup the first qualifying adapter in list order gives the price; the
                // loop does not look for a larger one.
                if (!isBackUp) {
                    return bidAdapter.getAdPrice();
                }
                // In backup mode an adapter on another price slot ends the search at once with its
                // full price, for example 2.0 after a running value of 1.5. Adapters on the same
                // slot add only their max-platform backup second price.
                if (bidAdapter.getPriceAdzPlat() != adzPlat) {
                    return Math.max(price, bidAdapter.getAdPrice());
                }
                if (bidAdapter.isMaxPlat()) {
                    price = Math.max(price, bidAdapter.second_max_bid_price_backup);
                }
            }
        }
        return price;
    }

    //wf缓存池子里的最高价格，isBackUp 为 true 时同平台只取 max 平台的备用二价
    private double getLoadWfPrice(boolean isBackUp, int adzPlat) {
        // Reads the waterfall cache from a snapshot of its values, so a concurrent change does not
        // break the loop.
        if (mLoadAdapters.isEmpty()) {
            return 0.0;
        }
        double price = 0.0;
        List<BaseAdAdapter> loadAdapters = new ArrayList<>(mLoadAdapters.values());
        // Plain mode takes the highest price in the cache. Since showAdsAdapter removes the shown
        // adapter before asking, this is the best remaining competitor.
        if (!isBackUp) {
            for (BaseAdAdapter loadAdapter : loadAdapters) {
                if (loadAdapter == null) {
                    continue;
                }
                price = Math.max(price, loadAdapter.getAdPrice());
            }
            return price;
        }
        // Backup mode counts the full price of adapters on other price slots, but for the same
        // slot only the backup second price of max platforms; same-slot non-max adapters add
        // nothing.
        for (BaseAdAdapter loadAdapter : loadAdapters) {
            if (loadAdapter == null) {
                continue;
            }
            if (loadAdapter.getPriceAdzPlat() != adzPlat) {
                price = Math.max(price, loadAdapter.getAdPrice());
            } else if (loadAdapter.isMaxPlat()) {
                price = Math.max(price, loadAdapter.second_max_bid_price_backup);
            }
        }
        return price;
    }

    /**
     * The second price is the highest of three sources: the max platform's own second bid (0 for
     * other platforms), the best cached waterfall price and a bid-pool price. For example 0, 3.2
     * and 2.8 give 3.2.
     */
    private double getMaxSecondPrice(int platId, int adzPlat, BaseAdAdapter adsAdapter, boolean isSharedPool) {
        double showPlatSecondBidPrice;
        if (AdsShowManager.getInstance().isMaxId(platId)) {
            showPlatSecondBidPrice = adsAdapter.second_max_bid_price;
        } else {
            showPlatSecondBidPrice = 0.0;
        }
        double secondWfPrice = getLoadWfPrice(false, adzPlat);
        boolean getC2SPrice = true;
        // The shared-pool path skips live C2S bids once the bid has failed or loaded. For the
        // shown adapter, a bidding adapter uses C2S only when it is an out-platform C2S show
        // adapter, and a waterfall adapter uses it unless the bid failed.
        if (isSharedPool) {
            if (isBidFail() || isBidLoadSuccess()) {
                getC2SPrice = false;
            }
        } else if (adsAdapter.isBidding()) {
            getC2SPrice = adsAdapter.isOutPlatC2SShowAdapter();
        } else if (isBidFail()) {
            getC2SPrice = false;
        }
        double secondBidPrice = getLoadC2SBidOrBidSecondPrice(getC2SPrice, false, adzPlat, adsAdapter);
        log(" getMaxSecondPrice platId " + platId + " adzPlat " + adzPlat + " getC2SPrice " + getC2SPrice + " showPlatJhSecondBidPrice "
                + showPlatSecondBidPrice + " secondWfPrice " + secondWfPrice + " secondBidPrice "
                + secondBidPrice);
        return Math.max(Math.max(showPlatSecondBidPrice, secondWfPrice), secondBidPrice);
    }

    /**
     * Follows the same rules as getMaxSecondPrice but with backup second prices. Its default is
     * false and it is switched on under the same conditions that leave the other method at true.
     */
    private double getMaxSecondPriceBackUp(int platId, int adzPlat, BaseAdAdapter adsAdapter, boolean isSharedPool) {
        double showPlatSecondBidPriceBackUp;
        if (AdsShowManager.getInstance().isMaxId(platId)) {
            showPlatSecondBidPriceBackUp = adsAdapter.second_max_bid_price_backup;
        } else {
            showPlatSecondBidPriceBackUp = 0.0;
        }
        double secondWfPriceBackUp = getLoadWfPrice(true, adzPlat);
        boolean getC2SPrice = false;
        if (isSharedPool) {
            if (!isBidFail() && !isBidLoadSuccess()) {
                getC2SPrice = true;
            }
        } else if (adsAdapter.isBidding()) {
            getC2SPrice = adsAdapter.isOutPlatC2SShowAdapter();
        } else if (!isBidFail()) {
            getC2SPrice = true;
        }
        double secondBidPriceBackUp = getLoadC2SBidOrBidSecondPrice(getC2SPrice, true, adzPlat, adsAdapter);
        log(" getMaxSecondPriceBackUp platId " + platId + " adzPlat " + adzPlat + " getC2SPrice " + getC2SPrice
                + " showPlatJhSecondBidPriceBackUp " + showPlatSecondBidPriceBackUp + " secondWfPriceBackUp "
                + secondWfPriceBackUp + " secondBidPriceBackUp " + secondBidPriceBackUp);
        return Math.max(Math.max(showPlatSecondBidPriceBackUp, secondWfPriceBackUp), secondBidPriceBackUp);
    }

    /**
     * Out-platform adapters for online configs, keyed by platform id. isWaterfallLoaded ignores
     * cached ads from these platforms.
     */
    public HashMap<Integer,BaseAdAdapter> mOutPlatIdAdapters = new HashMap<Integer,BaseAdAdapter>();//过期请求平台

    @Override
    public void reSetConfig(AdzBaseConfig newConfig) {
        this.newConfig = newConfig;
        if(isNoPlatConfig(config) && !isNoPlatConfig(newConfig)
                && DauAdzManager.getInstance().isRequestAds(config.adzCode)){
            requestAdapters();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    private void initAd(Context context) {
        if(config == null) return;

        // Config times are in seconds and are turned into milliseconds. If either timeout is too
        // small, both fall back together: reqOutTime 50 gives 50000 < 100000, so skipOutTime
        // becomes 60000 and iReqOutTime 300000 whatever their configured values.
        iReqOutTime = (new Double(config.reqOutTime * 1000)).intValue();
        skipOutTime = (new Double(config.skipOutTime * 1000)).intValue();
        if(skipOutTime < 30000 || iReqOutTime < 100000){
            skipOutTime = 60000;
            iReqOutTime = 300000;
        }
        reqInterTime = (new Double(config.reqInterTime * 1000)).intValue();
        // Retries are spaced at least 5000 ms apart, so reqInterTime 2 becomes 5000.
        if(reqInterTime < 5000){
            reqInterTime = 5000;
        }
        // All Handler work posts to the main looper, so the runnables below run one after another
        // on that thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void setShowAdapterSecondPrice(BaseAdAdapter adsAdapter) {
        if(adsAdapter == null){
            return;
        }
       // When reporting is off, both second prices are set to zero so the adapter keeps no earlier
       // values.
       if (ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"),1L) != 1) {
            adsAdapter.setMaxSecondPrice(0.0);
            adsAdapter.setMaxSecondPriceBackUp(0.0);
            return;
        }
        double maxSecondPrice = getMaxSecondPrice(adsAdapter.getAdPlatId(), adsAdapter.getPriceAdzPlat(), adsAdapter, false);
        double maxSecondPriceBackUp = getMaxSecondPriceBackUp(adsAdapter.getAdPlatId(), adsAdapter.getPriceAdzPlat(), adsAdapter, false);
        // Looks up which pool code is showing for this slot and which pools share its int/video
        // cache, then raises both second prices with each shared pool's values.
        String mIntVideoCachePoolCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(config.adzCode);
        HashSet<String> intVideoSharedCachePoolCodeSet = DauAdzManager.getInstance().getIntVideoSharedCachePoolCode(mIntVideoCachePoolCode);
        if (intVideoSharedCachePoolCodeSet != null) {
            // Only an interstitial slot passes its own price to the video-to-interstitial scene
            // check; other slots pass 0.
            double jhprice = TextUtils.equals(config.adzCode, "INTERSTITAL") ? adsAdapter.getAdPrice() : 0.00;
            boolean isDisableVideo = TextUtils.equals(mIntVideoCachePoolCode, "INTERSTITAL") && !DauAdzManager.getInstance().currentSceneCanVideoAllToIn1(jhprice);
            boolean isDisableInt = TextUtils.equals(mIntVideoCachePoolCode, "VIDEO") && !DauAdzManager.getInstance().currentSceneCanIntAllToVideo1();

            log( " setShowAdapterSecondPrice isDisableVideo " + isDisableVideo + " isDisableInt " + isDisableInt);
            for (String poolCode : intVideoSharedCachePoolCodeSet) {
                // Skips this slot's own pool, an empty code, and interstitial or video pools whose
                // scene check said they may not be used; from the rest the highest values are
                // kept.
                if (TextUtils.equals(poolCode,config.adzCode) || TextUtils.isEmpty(poolCode)) {
                    continue;
                }
                if (isDisableInt && poolCode.contains("INTERSTITAL")
                        || isDisableVideo && poolCode.contains("VIDEO")) {
                    continue;
                }
                HashMap<String, Double> intSecondPriceMap = DauAdzManager.getInstance().getIntVideoSecondPrice(adsAdapter, poolCode);
                if (intSecondPriceMap != null && !intSecondPriceMap.isEmpty()) {
                    double secondPrice = ValueConverter.toDoubleOrDefault(intSecondPriceMap.get("second_price_max"),0.00);
                    maxSecondPrice = Math.max(secondPrice,maxSecondPrice);
                    double secondPriceBackUp = ValueConverter.toDoubleOrDefault(intSecondPriceMap.get("second_price_backup"),0.00);
                    maxSecondPriceBackUp = Math.max(secondPriceBackUp,maxSecondPriceBackUp);
                }
            }
        }
        adsAdapter.setMaxSecondPrice(maxSecondPrice);
        adsAdapter.setMaxSecondPriceBackUp(maxSecondPriceBackUp);
        log("setShowAdapterSecondPrice maxSecondPrice " + maxSecondPrice + " maxSecondPriceBackUp " + maxSecondPriceBackUp);
    }

    /**
     * Marks the slot as wanted, which unblocks reportPlatformRequest for adzType 1, then applies
     * any staged config, always rebuilds the adapters and starts a round.
     */
    public void load(){
        isRequestAds = true;
        updateNewConfig();
        setRequestAdAdapter();
        requestAdapters();
    }

    /**
     * Removes any pending retry first, so at most one delayed request is queued.
     */
    private void DelayRequest(){
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, reqInterTime);
    }

    public Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancels a pending delayed retry, because the request made here would duplicate it.
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            requestAdapters();
        }
    };

    public Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            // Retries only when no regular waterfall ad is cached (cached out-platform ads do not
            // count) and no round is in flight.
            if(!isWaterfallLoaded()){
                if (isCompleteRequest) {
                    requestAdapters();
                }
            }
        }
    };


    /**
     * Rebuilds the adapter maps from the active config. Old adapters must stop before the new list
     * is added, and setBidConfig runs last after all waterfall maps are current.
     */
    private void setRequestAdAdapter() {
        List<AdPlatConfig> newPlatList = new ArrayList<>();
        if(config != null){
            newPlatList = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.adPlatDistribConfigs));
        }
        stopOldPlatAdapter(newPlatList);
        //加入新的adapter
        addNewPlatAdapter(newPlatList);
        addOutPlatAdapter();
        addOfflineOutPlatAdapter();
        setBidConfig();
    }

    /**
     * True when config is null or has no bid, waterfall or out-platform entries.
     */
    private boolean isNoPlatConfig(AdzBaseConfig config) {
        return config == null || config.bidPlatVirIds.isEmpty() && config.adPlatDistribConfigs.isEmpty() && config.outAdPlatDistribConfigs.isEmpty();
    }

    //停止不要的adapter
    private void stopOldPlatAdapter(List<AdPlatConfig> newPlatList) {
        // Stops and drops each adapter whose platform id is no longer in the new list; the
        // iterator's remove is used so the map can change during the loop.
        Iterator<Map.Entry<Integer, BaseAdAdapter>> entries = mPlatIdAdapters.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer,BaseAdAdapter> entry = entries.next();
            int entryKey = entry.getKey();
            boolean isNoContainOld = true;
            for(int i = 0; i < newPlatList.size(); i++){
                AdPlatConfig adPlatConfig = newPlatList.get(i);
                if(entryKey == adPlatConfig.platId){
                    isNoContainOld = false;
                    break;
                }
            }
            if(isNoContainOld){
                BaseAdAdapter oldAdapter = entry.getValue();
                oldAdapter.stopLoad();
                entries.remove();
            }
        }
    }
    //添加新的adapter
    private void addNewPlatAdapter(List<AdPlatConfig> newPlatList) {
        // Existing adapters are reconfigured in place, which keeps their load state; only new
        // platform ids get a new adapter. Platforms with no adapter class are skipped.
        for(int i = 0; i < newPlatList.size(); i++){
            AdPlatConfig adPlatConfig = newPlatList.get(i);
            Class adapter = getClassByAdPlatId(adPlatConfig.platId);
            if(adapter != null){
                if(mPlatIdAdapters.containsKey(adPlatConfig.platId)){
                    BaseAdAdapter rawAdapter = mPlatIdAdapters.get(adPlatConfig.platId);
                    if(config != null && rawAdapter != null){
                        rawAdapter.reSetConfig(config, adPlatConfig);
                        mPlatIdAdapters.put(adPlatConfig.platId, rawAdapter);
                    }
                }else{
                    BaseAdAdapter newAdapter = newDAUAdsdapter(adapter, adPlatConfig);
                    if(newAdapter != null){
                        mPlatIdAdapters.put(adPlatConfig.platId, newAdapter);
                    }
                }
            }
        }
    }

    //线下 过期请求平台
    public HashMap<Integer,BaseAdAdapter> mOfflineOutPlatIdAdapters = new HashMap<Integer,BaseAdAdapter>();
    /**
     * Takes only the offline entries of outAdPlatDistribConfigs, the complement of
     * addOutPlatAdapter. The map is cleared only when the list is empty.
     */
    private void addOfflineOutPlatAdapter() {
        List<AdPlatConfig> outPlatList = new ArrayList<>();
        if(config != null){
            outPlatList = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.outAdPlatDistribConfigs));
        }
        if(outPlatList.size() == 0){
            mOfflineOutPlatIdAdapters.clear();
        }
        for(int i = 0; i < outPlatList.size(); i++){
            AdPlatConfig adPlatConfig = outPlatList.get(i);
            Class adapter = getClassByAdPlatId(adPlatConfig.platId);
            if(adapter != null && isOfflineAdPlatDistribConfig(adPlatConfig)){
                if(mOfflineOutPlatIdAdapters.containsKey(adPlatConfig.platId)){
                    BaseAdAdapter rawAdapter = mOfflineOutPlatIdAdapters.get(adPlatConfig.platId);
                    if(rawAdapter != null && config != null){
                        rawAdapter.reSetConfig(config, adPlatConfig);
                    }
                    mOfflineOutPlatIdAdapters.put(adPlatConfig.platId, rawAdapter);
                }else{
                    BaseAdAdapter newAdapter = newDAUAdsdapter(adapter, adPlatConfig);
                    if(newAdapter != null){
                        mOfflineOutPlatIdAdapters.put(adPlatConfig.platId, newAdapter);
                    }
                }
            }
        }
    }

    /**
     * Takes the online entries of outAdPlatDistribConfigs, the complement of
     * addOfflineOutPlatAdapter. The map is cleared only when the list is empty.
     */
    private void addOutPlatAdapter() {
        List<AdPlatConfig> outPlatList = new ArrayList<>();
        if(config != null){
            outPlatList = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.outAdPlatDistribConfigs));
        }
        if(outPlatList.size() == 0){
            mOutPlatIdAdapters.clear();
        }
        for(int i = 0; i < outPlatList.size(); i++){
            AdPlatConfig adPlatConfig = outPlatList.get(i);
            Class adapter = getClassByAdPlatId(adPlatConfig.platId);
            if(adapter != null&&!isOfflineAdPlatDistribConfig(adPlatConfig)){
                if(mOutPlatIdAdapters.containsKey(adPlatConfig.platId)){
                    BaseAdAdapter rawAdapter = mOutPlatIdAdapters.get(adPlatConfig.platId);
                    if(rawAdapter != null && config != null){
                        rawAdapter.reSetConfig(config, adPlatConfig);
                    }
                    mOutPlatIdAdapters.put(adPlatConfig.platId, rawAdapter);
                }else{
                    BaseAdAdapter newAdapter = newDAUAdsdapter(adapter, adPlatConfig);
                    if(newAdapter != null){
                        mOutPlatIdAdapters.put(adPlatConfig.platId, newAdapter);
                    }
                }
            }
        }
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> clzz, AdPlatConfig adPlatConfig) {
        return null;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    @Override
    public int getRequestAdsCount() {

        // Counts adapters now in the request state across the waterfall map, the online
        // out-platform map and the three bid maps; offline out-platform adapters are not counted.
        ArrayList<BaseAdAdapter> values = new ArrayList<BaseAdAdapter>(mPlatIdAdapters.values());
        int idex = 0;
        for (BaseAdAdapter adapter : values) {
            if(adapter == null){
                continue;
            }
            if(adapter.getStateRequest()){
                idex++;
            }
        }
        ArrayList<BaseAdAdapter> outvalues = new ArrayList<BaseAdAdapter>(mOutPlatIdAdapters.values());
        for (BaseAdAdapter adapter : outvalues) {
            if(adapter == null){
                continue;
            }
            if(adapter.getStateRequest()){
                idex++;
            }
        }
        for (BaseAdAdapter adpater : mBKSBidPlatIdAdapters.values()) {
            if (adpater != null && adpater.getStateRequest()) {
                idex++;
            }
        }
        for (BaseAdAdapter adpater : mS2SBidPlatIdAdapters.values()) {
            if (adpater != null && adpater.getStateRequest()) {
                idex++;
            }
        }
        for (BaseAdAdapter adpater : mC2SBidPlatIdAdapters.values()) {
            if (adpater != null && adpater.getStateRequest()) {
                idex++;
            }
        }
        return idex;
    }

    /**
     * Marked volatile because load sets it and reportPlatformRequest reads it, possibly on another
     * thread.
     */
    private volatile boolean isRequestAds = false;

    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();
        // For adzType 1 the request runs only after load has been called; a null config or any
        // other type can request at once.
        boolean canRequest = config == null || config.adzType != 1 || isRequestAds;
        if (canRequest && !isLoaded() && isCompleteRequest) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0L);
        }
    }

    //原生 过期请求平台
    private void requestAdaptersOutPlat(){
        // Each idle, unfinished online out-platform adapter that is not showing and passes the API
        // gate gets a fixed 90 s timeout and is started at once, outside the grouping.
        if(mOutPlatIdAdapters.size() < 1){
            return;
        }
        for (Map.Entry<Integer, BaseAdAdapter> entry : mOutPlatIdAdapters.entrySet()) {
            int entryKey = entry.getKey();
            BaseAdAdapter baseAdapter = entry.getValue();
            if(!baseAdapter.getStateRequest() && !baseAdapter.getStateSuccess() && baseAdapter != mShowAdapter){
                boolean isSuccess = canRequestApiAds(baseAdapter.getAdPlatId(), baseAdapter.getAdzConfig(), baseAdapter);
                if(isSuccess) {
                    baseAdapter.setReqOutTime(90 * 1000);
                    baseAdapter.handle(0);
                }

            }
        }
    }

    //线下 过期请求平台
    private void requestOfflineOutPlat() {
        // Like the online path, but without the API gate.
        if (mOfflineOutPlatIdAdapters.size() < 1) {
            return;
        }
        for (Map.Entry<Integer, BaseAdAdapter> entry : mOfflineOutPlatIdAdapters.entrySet()) {
            int entryKey = entry.getKey();
            BaseAdAdapter baseAdapter = entry.getValue();
            if (!baseAdapter.getStateRequest() && !baseAdapter.getStateSuccess() && baseAdapter != mShowAdapter) {
                baseAdapter.setReqOutTime(90 * 1000);
                baseAdapter.handle(0);
            }
        }
    }

    public void requestAdapters(){
        // Adapters are rebuilt only when a staged config was applied. Offline out-platforms start
        // at once, while the rest wait for the network controller's time task registered under
        // this object's string.
        if (updateNewConfig()) {
            setRequestAdAdapter();
        }
        requestOfflineOutPlat();
        AdsNetController.getInstance().addTimeTask(this.toString(), new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                requestAdaptersOutPlat();
                requestAdaptersByGroup(1, true);
            }
        });
    }

    //请求广告
    public void requestAdaptersByGroup(int groupId, boolean isRequest){

        // With no waterfall adapters only the bid request runs.
        if(mPlatIdAdapters.size() < 1){
            setRequestBid();
            return;
        }

        this.mGroupId = groupId;

        //第一组添加竞价
        if(mGroupId == 1){
            // Group 1 starts a round: it stamps the start time, reports the rotation request and
            // starts bidding. Only later groups are tested against the round timeout.
            mFirstRequestTime = System.currentTimeMillis();
            reportRotaRequestAd();
            setRequestBid();
        }else{
            //超时了就要抛弃掉
            if(System.currentTimeMillis() - mFirstRequestTime > iReqOutTime){
                reportReqOutAdFail();
                isCompleteRequest = true;
                DelayRequest();
                return ;
            }
        }

        // Walks every adapter once. It tracks the highest group id seen, gathers this group's
        // members, and queues each one that is idle, not yet loaded, not showing, allowed by the
        // API gate and not already cached under the same ad id.
        mRequestGroupAdapters.clear();
        int nextGroupId = 1;

        int idex = 0;
        Iterator<Map.Entry<Integer, BaseAdAdapter>> entries = mPlatIdAdapters.entrySet().iterator();
        groupLoadRunable = new GroupLoadRunnable();
        while (entries.hasNext()) {
            Map.Entry<Integer,BaseAdAdapter> entry = entries.next();
            int entryKey = entry.getKey();
            BaseAdAdapter baseAdapter = entry.getValue();

            if(baseAdapter.getAdGroupId() > nextGroupId){
                nextGroupId = baseAdapter.getAdGroupId();
            }

            if(baseAdapter.getAdGroupId() == mGroupId){
                idex++;
                mRequestGroupAdapters.put(entryKey, baseAdapter);

                if(!baseAdapter.getStateRequest() && !baseAdapter.getStateSuccess() && baseAdapter != mShowAdapter){
                    boolean isSuccess = canRequestApiAds(baseAdapter.getAdPlatId(), baseAdapter.getAdzConfig(), baseAdapter);
                    if(!isSuccess) {
                        continue;
                    }
                    boolean isShowLoad = true;
                    //判断缓存池子里面是否有同样广告位id的adapter
                    for (Map.Entry<Double, BaseAdAdapter> cacheEntry : mLoadAdapters.entrySet()) {
                        BaseAdAdapter cacheAdspter = cacheEntry.getValue();
                        if (cacheAdspter != null && cacheAdspter.getAdPlatConfig() != null) {
                            String groupId1 = baseAdapter.getAdPlatConfig().adIdVals;
                            if (!TextUtils.isEmpty(groupId1) && groupId1.equals(cacheAdspter.getAdPlatConfig().adIdVals)) {
                                isShowLoad = false;
                                break;
                            }
                        }
                    }
                    if(isShowLoad){
                        baseAdapter.setReqOutTime(skipOutTime);
                        baseAdapter.setStateStart();
                        groupLoadRunable.addAdapter(baseAdapter);
                    }
                }
            }
        }

        // A new GroupLoadRunnable was made for this round; queued adapters start one per second.
        // TimeDownRunnable checks completion after skipOutTime + 2000 ms, for example 62000 ms
        // with the 60000 default.
        if (groupLoadRunable.adapters.size() > 0) {
            isCompleteRequest = false;
            mHandler.post(groupLoadRunable);
            mHandler.postDelayed(TimeDownRunnable, skipOutTime + 2000);
        } else {
            // Nothing was queued, but the group has members, meaning all are busy, loaded, showing
            // or blocked. The round ends at once when this is the only adapter in the last group
            // or when the group holds a ready ad that is not showing; otherwise the next group is
            // tried.
            if (idex > 0) {
                isCompleteRequest = false;
                if (nextGroupId == mGroupId && mPlatIdAdapters.size() == 1) {
                    isCompleteRequest = true;
                    mRequestGroupAdapters.clear();
                    if (isRequest)
                        checkRequestComplete();
                } else if (groupIsLoad()) {//判断当前组有没有类似的数据，有的话就跳过
                    isCompleteRequest = true;
                    mRequestGroupAdapters.clear();
                    if (isRequest)
                        checkRequestComplete();
                } else {
                    requestAdaptersByGroup(mGroupId + 1, isRequest);
                }
            } else if (nextGroupId > mGroupId) {
                isCompleteRequest = false;
                requestAdaptersByGroup(mGroupId + 1, isRequest);
            } else {
                // No group remains: the round ends as a failure and a retry is queued after
                // reqInterTime.
                mRequestGroupAdapters.clear();
                isCompleteRequest = true;
                reportRotaRequestAdFail(mFirstRequestTime);
                DelayRequest();
                if (isRequest)
                    checkRequestComplete();
                return ;
            }
        }
    }

    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Settles whatever the group produced by its timeout, even if some adapters never
            // called back.
            checkRequestComplete();
        }
    };

    public Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            // On show timeout the adapter is told, a NATIVE_OVER slot is also closed, and the slot
            // no longer counts as showing.
            if (mShowAdapter != null) {
                mShowAdapter.getAdPlatId();
                mShowAdapter.notifyShowTimeOut();
                if (config != null && TextUtils.equals("NATIVE_OVER", config.adzCode)) {
                    mShowAdapter.notifyCloseAd();
                }
                mShowAdapter = null;
            }
        }
    };

    /**
     * True when any member of the current group has loaded and is not the adapter now showing.
     */
    private boolean groupIsLoad() {
        boolean isLoad = false;
        for (Map.Entry<Integer, BaseAdAdapter> entry : mRequestGroupAdapters.entrySet()) {
            BaseAdAdapter baseAdapter = entry.getValue();
            if(baseAdapter.getStateSuccess()){
                if(baseAdapter != mShowAdapter){
                    isLoad = true;
                }
            }
        }
        return isLoad;
    }

    public GroupLoadRunnable groupLoadRunable ;

    // 每隔一秒依次请求一个adapter
    private class GroupLoadRunnable implements Runnable {
        /**
         * Adapters in request order; count is the next one to start.
         */
        public List<BaseAdAdapter> adapters = new ArrayList<>();
        private int count = 0;

        public void addAdapter(BaseAdAdapter adapter) {
            adapters.add(adapter);
        }

        @Override
        public void run() {
            // Each run starts one adapter and reposts itself 1000 ms later. Once every adapter has
            // started it stops reposting, so three adapters start at 0, 1 and 2 s.
            if (count < adapters.size()) {
                final BaseAdAdapter baseAdapter = adapters.get(count);
                count++;

                if (baseAdapter != null) {
                    baseAdapter.handle(0);
                }

                mHandler.postDelayed(this, 1000);
            }
        }
    }

    @Override
    public void checkRequestComplete(){
        // selectSuccessShowAd runs only when the round is judged complete or a member has already
        // loaded.
        if(isRequestComplete()){
            selectSuccessShowAd();
        }
    }

    private boolean isRequestComplete() {

        // An empty group means the round has ended. A retry is queued after reqInterTime when
        // nothing is showing or cached.
        if(mRequestGroupAdapters.isEmpty()){
            isCompleteRequest = true;

            if(mShowAdapter == null && !isLoaded() && isCompleteRequest){
                mHandler.removeCallbacks(DelayRequestAdRunnable);
                mHandler.postDelayed(DelayRequestAdRunnable, reqInterTime);
            }
            return true;
        }

        boolean isSuccess = false;
        boolean isAllRequestComplete = true;
        int idex = 0;
        // Moves each loaded, non-showing member into the cache under its priority key; a key
        // already present keeps its first adapter. A member still started or requesting keeps the
        // round open.
        for (Map.Entry<Integer, BaseAdAdapter> entry : mRequestGroupAdapters.entrySet()) {
            int entryKey = entry.getKey();
            BaseAdAdapter baseAdapter = entry.getValue();
            if(baseAdapter.getStateSuccess()){
                isSuccess = true;
            }
            if(baseAdapter != mShowAdapter && (baseAdapter.getStateSuccess())){
                if(!mLoadAdapters.containsKey(baseAdapter.getAdPriorityPercent())) {
                    mLoadAdapters.put(baseAdapter.getAdPriorityPercent(), baseAdapter);
                }
                idex++;
            }else{
                if(baseAdapter != mShowAdapter && (baseAdapter.getStateRequest() || baseAdapter.getStateStart())){
                    isAllRequestComplete = false;
                }
            }
        }
        // When every member has finished and none loaded, the next group is requested with
        // isRequest false, so that call does not re-enter checkRequestComplete. A rotation success
        // is reported only when the round closed and the cache holds something.
        if(isAllRequestComplete){
            mHandler.removeCallbacks(TimeDownRunnable);
            if(idex == 0){
                requestAdaptersByGroup(mGroupId + 1, false);
            }else{
                mRequestGroupAdapters.clear();
                isCompleteRequest = true;
            }
            if (isCompleteRequest) {
                if (!mLoadAdapters.isEmpty()) {
                    reportRotaRequestAdSuccess();
                }
                return true;
            }
        }
        // A partial success returns true, but selectSuccessShowAd still waits because
        // isCompleteRequest is false.
        return isSuccess;
    }

    /**
     * A bid winner that is no longer loaded is dropped and the bid reset before the comparison, so
     * a stale bid cannot be shown.
     */
    public void show(ShowListener showListener){
        printPriceList();
        BaseAdAdapter wfAdapter = getWfReadyBestPriceAdapter();
        BaseAdAdapter bidAdapter = null;
        if(isBidLoadSuccess()){
            bidAdapter = getBidWinAdapter();
            if (!isAdsReady(bidAdapter)) {
                setWinAdapter(null);
                setBidFalse();
                bidAdapter = null;
            }
        }
        showBestPriceAdapter(wfAdapter,bidAdapter,showListener);
    }

    private void showBestPriceAdapter(BaseAdAdapter wfAdapter, BaseAdAdapter bidAdapter, ShowListener showListener) {
        boolean bidSuccess = bidAdapter != null;
        boolean wfSuccess = wfAdapter != null;

        if (!bidSuccess && !wfSuccess) {
            tryAdvanceShowBid(showListener);
            return;
        }

        // An equal price goes to the bid here. When the waterfall wins, the bid is reset before
        // the waterfall ad shows. With no bid winner, a loaded C2S adapter is compared with the
        // waterfall ad through GetCompareC2SPricePlat.
        if (bidSuccess && (!wfSuccess || bidAdapter.getAdPrice() >= wfAdapter.getAdPrice())) {
            showAdsAdapter(bidAdapter, showListener);
        } else if (bidSuccess) {
            setWinAdapter(null);
            setBidFalse();
            showAdsAdapter(wfAdapter, showListener);
        } else {
            BaseAdAdapter c2sAdapter = GetLoadC2SBidAdapter();
            BaseAdAdapter compareAdapter = GetCompareC2SPricePlat(c2sAdapter, wfAdapter);
            showAdsAdapter(compareAdapter, showListener);
        }
    }

    //缓存中最优广告的价格
    public double getBestCachePrice(){
        // Reports the price the next show would use, following the same choice as show; ready
        // adapters are not removed.
        printPriceList();

        double bestPrice = 0;

        if(isBidLoadSuccess()){
            BaseAdAdapter bidBest = getBidWinAdapter();
            BaseAdAdapter wfBest = getWfReadyBestPriceAdapter();
            if (isAdsReady(bidBest)) {
                if (wfBest == null) {
                    bestPrice = bidBest.getAdPrice();
                } else {
                    bestPrice = Math.max(wfBest.getAdPrice(), bidBest.getAdPrice());
                }
                return bestPrice;
            }
            // A bid winner that is no longer loaded is cleared, and the waterfall price alone is
            // returned; 0 is returned when that is empty too.
            setWinAdapter(null);
            setBidFalse();
            if (wfBest == null) {
                setVideoStateCallBack();
                return bestPrice;
            }
            return wfBest.getAdPrice();
        }

        // With no settled bid winner, a loaded C2S adapter competes with the waterfall on price:
        // 2.5 and 3.0 return 3.0.
        BaseAdAdapter bidBest = GetLoadC2SBidAdapter();
        BaseAdAdapter wfBest = getWfReadyBestPriceAdapter();
        if (bidBest == null && wfBest == null) {
            setVideoStateCallBack();
            return bestPrice;
        } else if (bidBest == null) {
            bestPrice = wfBest.getAdPrice();
        } else if (wfBest == null) {
            bestPrice = bidBest.getAdPrice();
        } else {
            bestPrice = Math.max(wfBest.getAdPrice(), bidBest.getAdPrice());
        }

        return bestPrice;
    }

    private void tryAdvanceShowBid(ShowListener showListener) {

        // Only C2S adapters are left to show; when none qualifies, the listener gets a failure
        // naming the bid status and whether the cache is empty.
        BaseAdAdapter c2sAdapter = GetLoadC2SBidAdapter();
        BaseAdAdapter compareAdapter = GetCompareC2SPricePlat(c2sAdapter,null);
        if (compareAdapter != null) {
            showAdsAdapter(compareAdapter, showListener);
        }else{
            showListener.onAdFailedToShow("show fail wf无缓存 且 bid 无法展示/提前展示 bid status " + status + " mLoadAdapters isEmpty " + mLoadAdapters.isEmpty());
        }
    }

    private void selectSuccessShowAd() {
        // Runs once the round is complete and the bid has reached a final state (success, no bid,
        // bid failure or load failure); while the bid is still loading nothing is settled.
        if(!isCompleteRequest) return;
        if(!isSuccessBidAd() && !isNoBid() && !isBidFail() && !isLoadFail()){// 这个地方要统一 bid还在加载中，不能回调,失败才会回调状态
            return;
        }

        BaseAdAdapter wfAdapter = null;
        int wfPlatId = -1;
        double wfPrice = 0;//wf缓存池子里面的价格

        if (!mLoadAdapters.isEmpty()) {
            wfAdapter = getWfReadyBestPriceAdapter();
            if(wfAdapter != null){
                wfPlatId = wfAdapter.getAdPlatId();
                wfPrice = wfAdapter.getAdPrice();
            }else{
                setVideoStateCallBack();
            }
        }

        double bidPrice = 0;//bid缓存池子里面的价格
        BaseAdAdapter bidAdapter = null;
        int bidPlat = -1;//bid缓存池子里面价格最高的平台

        if(isSuccessBidAd()){
            bidAdapter = getBidWinAdapter();
            if(bidAdapter != null){
                bidPrice = bidAdapter.getAdPrice();
                bidPlat = bidAdapter.getAdPlatId();
            }
        }

        // The bid wins only when its price is strictly higher. Example: bid 5.0 against waterfall
        // 4.0 records 4.0 and the waterfall platform as the bid's losing price if its stored lose
        // price was lower, loads the winner and reports 5.0. A tie goes to the waterfall.
        if (bidAdapter != null && bidPrice > wfPrice) {
            if (wfPrice > bidAdapter.getLosePrice()) {
                bidAdapter.setLosePrice(wfPrice);
                bidAdapter.setLosePlat(wfPlatId);
            }
            loadRealWinBid(bidAdapter);

            if (config != null) {
                AdsManager.getInstance().ecpmCallBack(config.adzType, bidPrice);
            }

        } else {
            //bid 输给 wf，重置bid
            if (isSuccessBidAd()) {
                notifyBidResult(false, wfPrice);
                setBidFalse();
            }
            if (wfAdapter != null) {
                wfAdapter.setLosePrice(bidPrice);
                wfAdapter.setLosePlat(bidPlat);
            }

            if (config != null) {
                AdsManager.getInstance().ecpmCallBack(config.adzType, wfPrice);
            }
        }
    }

    /**
     * An adapter counts as ready only when it is non-null and loaded.
     */
    private boolean isAdsReady(BaseAdAdapter adsAdapter) {
        if(adsAdapter == null || !adsAdapter.isLoaded()){
            return false;
        }

        return true;
    }

    @Override
    public BaseAdAdapter getWfReadyBestPriceAdapter() {

        // The best cached adapter that is not loaded is taken out of the cache, asked to load
        // again with handle(0), and the search repeats on the smaller cache until a ready adapter
        // or null comes back.
        BaseAdAdapter baseAdapter = selectAdapter();
        if(baseAdapter == null){
            return null;
        }
        if (!isAdsReady(baseAdapter)) {
            if(mLoadAdapters.containsValue(baseAdapter)){
                removeLoadAdapters(baseAdapter);
            }
            baseAdapter.handle(0);
            return getWfReadyBestPriceAdapter();
        }

        return baseAdapter;
    }

    private void removeLoadAdapters(BaseAdAdapter baseAdapter) {
        // Bidding adapters are never removed from the waterfall cache here. For others, every
        // entry holding this adapter is removed, whatever its key.
        if(baseAdapter.isBidding()){
            return;
        }
        for (Map.Entry<Double, BaseAdAdapter> entry : mLoadAdapters.entrySet()) {
            BaseAdAdapter loadAdapter = entry.getValue();
            if(loadAdapter == baseAdapter){
                mLoadAdapters.remove(entry.getKey());
            }
        }
    }

    public boolean isLoaded(){
        // Also counts a loaded C2S adapter, not just the waterfall cache and a settled bid win.
        return (!mLoadAdapters.isEmpty()) || isBidLoadSuccess() || GetLoadC2SBidAdapter() != null;
    }

    public boolean isWaterfallLoaded(){
        // True only if at least one cached adapter comes from neither out-platform map, so a cache
        // with only out-platform ads still allows the delayed retry.
        if(mLoadAdapters == null || mLoadAdapters.size() <= 0){
            return false;
        }else{
            boolean isLoad = false;
            for (Map.Entry<Double, BaseAdAdapter> entry : mLoadAdapters.entrySet()) {
                BaseAdAdapter baseAdapter = entry.getValue();
                if(mOutPlatIdAdapters.containsKey(baseAdapter.getAdPlatId()) || mOfflineOutPlatIdAdapters.containsKey(baseAdapter.getAdPlatId())){
                    continue;
                }
                isLoad = true;
                break;
            }
            return isLoad;
        }
    }

    public void resume(){
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    public void pause(){
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    @Override
    public void close(){
        super.close();
    }

    //广告请求成功后的添加新的缓存池子
    public void onAdLoaded(BaseAdAdapter adsAdapter){
        // Waterfall ads enter the cache at once; put replaces any adapter under the same priority
        // key. Other types are bids, and out-platform C2S show adapters are left out of the bid
        // flow.
        if(adsAdapter.getBiddingType() == AdsBidType.WTF){
            mLoadAdapters.put(adsAdapter.getAdPriorityPercent(), adsAdapter);
            checkRequestComplete();
        } else {
            if(!adsAdapter.isOutPlatC2SShowAdapter()){
                onBidLoad(adsAdapter, true);
            }
        }
    }

    public void onAdFailedToLoad(BaseAdAdapter adsAdapter, String code){
        // A waterfall failure re-checks round completion; bid failures go to the bid flow.
        if(adsAdapter.getBiddingType() == AdsBidType.WTF){
            checkRequestComplete();
        }else{
            onBidLoad(adsAdapter,false);
        }
    }

    public void onAdClosed(BaseAdAdapter adsAdapter){
        // The slot stops showing at once. A bidding adapter also ends the bid round, except
        // out-platform C2S adapters, which are just finished.
        mShowAdapter = null;
        if (adsAdapter != null && adsAdapter.isBidding()) {
            if (!adsAdapter.isOutPlatC2SShowAdapter()) {
                super.closeBid();
            } else {
                adsAdapter.finish();
            }
        }
    }

    public void onAdBidPrice(BaseAdAdapter adsAdapter) {
        super.notifyBidAdapterLoad(adsAdapter);
    }
    //选择一个展示加载成功的adapter
    @Override
    public BaseAdAdapter selectAdapter(){
        // Walks the cache in ascending key order. The platform id is the key divided by 100, so
        // key 10512.0 gives 105. A higher price wins. On an equal price, a later entry of the same
        // platform wins when the current pick's show percentage is larger.
        List<Double> augs = new ArrayList<>(mLoadAdapters.keySet());
        if(augs.size() < 1){
            return null;
        }
        BaseAdAdapter baseAdapter = mLoadAdapters.get(augs.get(0));
        double price;
        int platId;
        // An offline-configured adapter is left out while the network is up and the offline
        // control flag is on. If the first entry is left out, its price -1 lets any later entry
        // replace it; if nothing else qualifies, the final check returns null.
        if(isOfflineAdPlatDistribConfig(baseAdapter.getAdPlatConfig()) && AdsNetController.getInstance().getNetStatus() && isOfflineControl()){
            platId = -1;
            price = -1.0;
        }else{
            platId = (int) (augs.get(0) / 100);
            price = baseAdapter.getAdPrice();
        }
        for(int i = 1; i < augs.size(); i++){
            BaseAdAdapter item = mLoadAdapters.get(augs.get(i));
            if(isOfflineAdPlatDistribConfig(item.getAdPlatConfig()) && AdsNetController.getInstance().getNetStatus() && isOfflineControl()){
                continue;
            }
            int itemPlatId = (int) (augs.get(i) / 100);
            double tPrice = item.getAdPrice();
            if(tPrice > price || tPrice == price && (itemPlatId == platId && baseAdapter.getShowNumPercent() > item.getShowNumPercent())){//价格更高，或价格相同、同平台且展示占比更小，则选择
                baseAdapter = item;
                price = tPrice;
                platId = itemPlatId;
            }
        }
        if(isOfflineAdPlatDistribConfig(baseAdapter.getAdPlatConfig()) && AdsNetController.getInstance().getNetStatus() && isOfflineControl()){
            return null;
        }else{
            return baseAdapter;
        }
    }

    private void showAdsAdapter(BaseAdAdapter baseAdapter, ShowListener showListener) {

        // The shown waterfall adapter leaves the cache first, so the second-price lookups below do
        // not count it against itself.
        if (!baseAdapter.isBidding() && mLoadAdapters.containsValue(baseAdapter)) {
            removeLoadAdapters(baseAdapter);
        }

        // The listener hears of success before startShowAd. Second prices are set before
        // checkApiParameter removes API adapters, so those still count in the second price.
        mShowAdapter = baseAdapter;
        showListener.onAdSuccessShow(baseAdapter.getAdPrice());
        baseAdapter.addFullScreenView();

        //如果是参竞价平台，展示和竞价的关系操作
        if (baseAdapter.isBidding() && !baseAdapter.isOutPlatC2SShowAdapter()) {
            setBidShowStatus();
        }

        setShowAdapterSecondPrice(baseAdapter);
        //按配置移除api平台的缓存
        checkApiParameter(baseAdapter);
        baseAdapter.startShowAd();

        // An empty cache after this show triggers the video state callback.
        if(mLoadAdapters.isEmpty()){
            setVideoStateCallBack();
        }

    }

    private boolean isOfflineControl() {
        // Only adzType 1 and 4 have an offline-control key; for other types, or any value other
        // than "1", offline adapters are not held back.
        String keyName = "";
        int adzType = config.adzType;
        if (adzType == 1) {
            keyName = "int_api_offline_control";
        } else if (adzType == 4) {
            keyName = "rv_api_offline_control";
        }
        if (TextUtils.isEmpty(keyName)) {
            return false;
        }
        String value = config.customParams.get(keyName);
        return !TextUtils.isEmpty(value) && value.equals("1");
    }

    private void log(String pInfo){
    }

    private void printPriceList(){
        // Builds the price summaries only when SDK debug logging is on. Max platforms with
        // per-success data list every entry; the others show id=price.
        if (!SdkLog.debugEnabled) {
            return;
        }
        StringBuilder wfBuilder = new StringBuilder();
        for (BaseAdAdapter adsAdapter : mLoadAdapters.values()) {
            if (adsAdapter == null) {
                continue;
            }

            log(" mLoadAdapters adsAdapter.isMaxPlat() " + adsAdapter.isMaxPlat() + " getMaxPriceSuccessPlat " + (adsAdapter.getMaxPriceSuccessPlat() == null ? "null" : adsAdapter.getMaxPriceSuccessPlat().size()));

            if (adsAdapter.isMaxPlat()) {
                List<HashMap<String, Object>> maxPriceSuccessPlat = adsAdapter.getMaxPriceSuccessPlat();
                if (maxPriceSuccessPlat == null) {
                    wfBuilder.append(adsAdapter.getAdPlatId()).append("=").append(adsAdapter.getAdPrice()).append(" ");
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (HashMap<String, Object> data : maxPriceSuccessPlat) {
                    if(data != null){
                        builder.append(data).append(" ");
                    }
                }
                wfBuilder.append("\n").append(adsAdapter.getAdPlatId()).append("==").append(builder).append("\n");
            } else {
                wfBuilder.append(adsAdapter.getAdPlatId()).append("=").append(adsAdapter.getAdPrice()).append(" ");
            }
        }

        log(" printPriceList mLoadAdapters size " + mLoadAdapters.size() + " mBidLoadAdapters size " + mBidLoadAdapters.size());
        StringBuilder bidBuilder = new StringBuilder();
        for (BaseAdAdapter adsAdapter : mBidLoadAdapters) {
            if (adsAdapter == null) {
                continue;
            }

            log(" mLoadAdapters adsAdapter.isMaxPlat() " + adsAdapter.isMaxPlat() + " getMaxPriceSuccessPlat " + (adsAdapter.getMaxPriceSuccessPlat() == null ? "null" : adsAdapter.getMaxPriceSuccessPlat().size()));

            if (adsAdapter.isMaxPlat()) {
                List<HashMap<String, Object>> maxPriceSuccessPlat = adsAdapter.getMaxPriceSuccessPlat();
                if (maxPriceSuccessPlat == null) {
                    bidBuilder.append(adsAdapter.getAdPlatId()).append("=").append(adsAdapter.getAdPrice()).append(" ");
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (HashMap<String, Object> data : maxPriceSuccessPlat) {
                    if(data != null){
                        builder.append(data).append(" ");
                    }
                }
                bidBuilder.append("\n").append(adsAdapter.getAdPlatId()).append("==").append(builder).append("\n");
            } else {
                bidBuilder.append(adsAdapter.getAdPlatId()).append("=").append(adsAdapter.getAdPrice()).append(" ");
            }
        }
        log(" 当前 bid 轮转状态：" + status);
        log(" wfPrice " + wfBuilder);
        log(" bidPrice " + bidBuilder);
    }
}
