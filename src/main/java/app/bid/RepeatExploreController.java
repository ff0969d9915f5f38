/*
 * Manages a pool of cached ads for one ad slot. Plats are requested again and again with a floor
 * price that climbs after each fill and drops after each failure. Plat configs are split into an
 * explore group and a floor group, each kept as PlatCacheState entries in priority order. load
 * builds these maps, starts offline out-plat adapters at once, and starts out plats, the floor
 * group and the first explore plat when the network timer fires. Load callbacks put fills into
 * cacheAdapters, raise per-plat and explore-wide counts and choose the next request, while removal
 * and show lower the counts again. mRequestPlatIds holds the in-flight adapter per plat id. The
 * hasAdShow flag sends the outcome of a request still in flight during a close into the post-show
 * path. The price of the last shown ad is saved and seeds the floor on the next init.
 */
package app.bid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.utils.AdsBidType;

import ads.AdsNetController;
import ads.AdsShowManager;
import ads.LogUtil;
import ads.mediation.BaseAdAdapter;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import app.ad.explore.FloorConfig;
import app.ad.explore.PlatCacheState;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.util3.ValueConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

// 探价组/底价组重复请求的广告缓存控制器
public class RepeatExploreController extends DAUClusterBidController {

  public String TAG = "DAURepeatExploreController";

  private int mExploreCacheCount;//当前探价组缓存数量

  /**
   * Cap on explore-group ads held in the cache across all explore plats, read from the
   * cache_number custom param when load runs; it is 0 until then.
   */
  private int maxCacheCount;

  private BaseAdAdapter mShowAdapter;//当前准备展示的适配器
  /**
   * Fallback show timeout in milliseconds, returned by getShowOutTime when no adapter is showing.
   */
  private int SHOW_TIME = 4000;

  /**
   * Created on the main looper in initAd, so it is null until init has run.
   */
  public Handler mHandler;

  /**
   * 展示超时时通知当前展示的适配器
   */
  public Runnable TimeShowRunnable = new Runnable() {
    // After notifying it clears mShowAdapter, so running it again before another show does
    // nothing.
    @Override public void run() {
      if (mShowAdapter != null) {
        mShowAdapter.notifyShowTimeOut();
        mShowAdapter = null;
      }
    }
  };

  /**
   * Request timeout in milliseconds given to each adapter this class creates, derived in initAd
   * from config.skipOutTime in seconds.
   */
  private int skipOutTime;

  /**
   * Set by load and not cleared anywhere here; reSetConfig restarts requests only once it is true.
   */
  private boolean isRequestAds;
  /**
   * Latches on the first repeat-plat fill, so only that fill starts the extra explore request in
   * onAdLoaded.
   */
  private boolean isCacheExploratoryPrice;


  /**
   * 外部聚合出来的适配器
   */
  public HashMap<Integer, BaseAdAdapter> mOutPlatIdAdapters = new HashMap<>();

  /***
   * 离线外部聚合出来的适配器
   */
  public HashMap<Integer, BaseAdAdapter> mOfflineOutPlatIdAdapters = new HashMap<>();
  public HashMap<Integer, BaseAdAdapter> mRequestPlatIds = new HashMap<>();//正在请求中的适配器


  private Map<Integer, PlatCacheState> mExplorePlatConfigs = new LinkedHashMap<>();//探价组
  private Map<Integer, PlatCacheState> mFloorPlatConfigs = new LinkedHashMap<>();//底价组

  /**
   * Preference keys are prefixed with AdType, so each ad type keeps its own last shown price and
   * plat id.
   */
  private static String LAST_SHOW_PLAT_PRICE = "LAST_SHOW_PLAT_PRICE";
  private static String LAST_SHOW_PLAT_ID = "LAST_SHOW_PLAT_ID";
  /**
   * Restored in initAd; requestExploreAdapters starts with this plat when it is still in the
   * explore group.
   */
  private int mLastShowPlatId;


  @Override public void init(Context context) {
    super.init(context);
     // Runs after the parent init and reads config.skipOutTime and the stored price and plat id.
     initAd();
  }

  /**
   * 初始化聚合
   */
  private void initAd() {
    // Example: skipOutTime 45 gives 45000 ms and is kept; 20 gives 20000, which is below 30000 and
    // becomes 60000.
    skipOutTime = new Double(config.skipOutTime * 1000.0).intValue();
    if (skipOutTime<30 * 1000){
      skipOutTime = 60 * 1000;
    }
    mHandler = new Handler(Looper.getMainLooper());
    // A missing or unparsable stored price becomes 0, and requestExploreAdapters then uses the
    // plat's configured price instead.
    mExploratoryPrice = ValueConverter.toDoubleOrDefault(SharedPreferencesUtil.getInstance().getString(AdType + LAST_SHOW_PLAT_PRICE,
        "0"), 0d);
    mLastShowPlatId = SharedPreferencesUtil.getInstance().getInt(AdType + LAST_SHOW_PLAT_ID, 0);
    log("上次展示价格 " + mExploratoryPrice+"上次展示平台 "+mLastShowPlatId);
  }

  /**
   * @return 返回最优价格广告缓存 无则返回0
   */
  public Double getBestCachePrice() {
    // Recurses until the chosen adapter is still loaded or nothing can be chosen. Each pass drops
    // the stale pick and starts a fresh request for it when it is an ensure plat.
    BaseAdAdapter baseAdAdapter = selectAdapter();
    if (baseAdAdapter == null) {
      return 0d;
    }
    if (baseAdAdapter.isLoaded()){
      return baseAdAdapter.getAdPrice();
    }else {
      removeAdapterFromCache(baseAdAdapter);
      if (cacheAdapters.isEmpty()) {
        setVideoStateCallBack();
      }
      if (baseAdAdapter.getAdPlatConfig().ensure == 1){
        baseAdAdapter.handle(0);
      }
      return getBestCachePrice();
    }
  }

  /**
   * 选择 优先级最高 价格最高的 缓存适配器
   */
  @Override public BaseAdAdapter selectAdapter() {
    log("selectAdapter ");
    BaseAdAdapter result = null;
    double bestPrice = 0d;
    // Keeps the highest price; ties go to the lower priority number, then, with equal priority and
    // neither side bidding, to the lower show percent. Example: two ads at 2.0 with priorities 3
    // and 1 pick priority 1. Because result starts null, an ad priced exactly 0 can still be
    // picked, but a negative price never is.
    for (Integer key : cacheAdapters.keySet()) {
      BaseAdAdapter adapter;
      adapter = cacheAdapters.get(key);
      // Offline-distributed adapters are skipped only while the network is up and the slot's
      // offline control switch is on.
      if (isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig())&&AdsNetController.getInstance().getNetStatus()){//离线有网时+控制
        if (isOfflineControl()){
          continue;
        }
      }
      double price = adapter.getAdPrice();
      log(" selectAdapter adapter "+adapter.getAdPlatId()+" price "+ price);
      if (price > bestPrice || (price == bestPrice && (
          result == null || adapter.getAdPriority() < result.getAdPriority() || (!adapter.isBidding()
              && !result.isBidding() && adapter.getAdPriority() == result.getAdPriority()
              && adapter.getShowNumPercent() < result.getShowNumPercent())))) {
        bestPrice = price;
        result = adapter;
      }
    }
    return result;
  }

  /**
   * 是否存在缓存
   *
   * @return true 缓存不为空
   */
  public boolean isLoaded() {
    // Counts every cached entry, including ones selectAdapter would skip under offline control.
    return !cacheAdapters.isEmpty();
  }

  public boolean isRequestAds() {
    return isRequestAds;
  }

  public void load() {
    isRequestAds = true;
    // Plat maps must be built and cache_number read before requestAdapters starts anything,
    // because request decisions read both.
    setRequestAdAdapter();
    getCustomParam();
    requestAdapters();
  }

  public void log(String str) {
    LogUtil.LogDByDebug(TAG + "-" + AdType + "-" + str);
  }


  public void onAdBidPrice(BaseAdAdapter adapter) {
    notifyBidSuccess(adapter);
  }

  public void onAdClosed(BaseAdAdapter adapter) {
    log("onAdClosed " + adapter.getAdPlatId());
    // Cleared first, so the closed adapter no longer counts as showing for canNormalRequestAd,
    // pause or resume.
    mShowAdapter = null;
    super.closeBid(adapter);
    // Bidding adapters stop here; only closeBid handles their close.
    if (adapter.isBidding()){
      return;
    }
    // An ensure plat that also has an out-plat adapter under the same plat id reloads at once with
    // its retry counter reset.
    if (adapter.getAdPlatConfig().ensure==1){
      if (containsOutPlat(adapter)){
        //包含外部聚合
        adapter.reLoadTime = 0;
        adapter.reLoad(0);
      }
    }
    // Only repeat plats, which are neither bidding nor ensure, drive the rotation below.
    if (!isRepeatPlat(adapter)){
      return;
    }
    boolean isExplorePlat = isExplorePlat(adapter);
    PlatCacheState platCacheState = isExplorePlat ? mExplorePlatConfigs.get(adapter.getAdPlatId())
        : mFloorPlatConfigs.get(adapter.getAdPlatId());
    if (platCacheState != null) {
      dealCloseRotaRequest(adapter, platCacheState, isExplorePlat);
    }
  }

  public void onAdFailedToLoad(BaseAdAdapter adapter) {
    log("onAdFailedToLoad adapter " + adapter.getAdPlatId());
    if (adapter.getBiddingType() == AdsBidType.WTF) {
      if (!isRepeatPlat(adapter)){
        // Non-repeat cache-pool plats back off linearly: 30 s after the first failure, 60 s after
        // the second, and so on until a fill resets reLoadTime in onAdLoaded.
        adapter.reLoadTime++;
        adapter.reLoad(30 * 1000 * adapter.reLoadTime);
      }else {
        boolean explorePlat = isExplorePlat(adapter);
        PlatCacheState platCacheState = explorePlat ? mExplorePlatConfigs.get(adapter.getAdPlatId())
            : mFloorPlatConfigs.get(adapter.getAdPlatId());
        if (platCacheState != null) {
          dealFailRotaRequest(adapter, platCacheState, explorePlat);
        } else {
          // The plat is gone from the current config, so its in-flight entry is dropped; an
          // explore failure moves on to another explore plat at that plat's configured price.
          mRequestPlatIds.remove(adapter.getAdPlatId());
          //轮询探价组
          if (explorePlat && !exceedMaxCache()) {
            requestNewExplorePlat(1, adapter.getAdPrice());
          }
        }
      }
    } else {
      // Other bidding types report the failure to the parent bid flow.
      notifyBidLoadComplete(adapter, false);
    }
  }

  public void onAdLoaded(BaseAdAdapter platAdAdapter) {
    log(" onAdLoaded " + platAdAdapter.getAdPlatId()+" price "+platAdAdapter.getAdPrice());
    // Only a higher fill raises the in-memory explore price; nothing is persisted here.
    if (platAdAdapter.getAdPrice() >mExploratoryPrice ) saveMaxFloorPrice(platAdAdapter.getAdPrice());
    if (platAdAdapter.getBiddingType() == AdsBidType.WTF) {
      //缓存池模式的广告
      addCacheAdapter(platAdAdapter);
      platAdAdapter.reLoadTime = 0;
      if (isRepeatPlat(platAdAdapter)) {
        boolean isExplorePlat = isExplorePlat(platAdAdapter);
        PlatCacheState platCacheState =
            isExplorePlat ? mExplorePlatConfigs.get(platAdAdapter.getAdPlatId())
                : mFloorPlatConfigs.get(platAdAdapter.getAdPlatId());
        // Counted before the cap checks below, so this fill already counts toward cache_number.
        if (isExplorePlat) mExploreCacheCount++;
        if (platCacheState != null) {
          countCache(platCacheState, true);
          dealSuccessRotaRequest(platAdAdapter,platCacheState,isExplorePlat);
        } else {
          mRequestPlatIds.remove(platAdAdapter.getAdPlatId());
          //轮询探价组
          if (isExplorePlat && !exceedMaxCache()) {
            requestNewExplorePlat(0, platAdAdapter.getAdPrice());
          }
        }
        if (!isCacheExploratoryPrice) {
          //第一条缓存返回 发起第二条探价组请求
          isCacheExploratoryPrice = true;
          // Example: a first fill at 1.5 asks the first eligible explore plat for 1.5 times that
          // plat's upExploreRate, so 1.8 at a rate of 1.2.
          if (!exceedMaxCache()) {
            log("发起第二条探价组探价");
            requestNewExplorePlat(-1, platAdAdapter.getAdPrice());
          }
        }
      }
    } else {
      //原先的竞价模式
      cacheAdapters.put(platAdAdapter.getAdPlatId(),platAdAdapter);
      notifyBidLoadComplete(platAdAdapter,true);
    }

  }

  public void onAdStarted(BaseAdAdapter adapter) {
    // A shown ad sets the explore price even when it is lower than the current one, and its price
    // and plat id are saved for the next initAd.
    saveMaxFloorPrice(adapter.getAdPrice());
    saveShowPlatParam(adapter.getAdPrice(),adapter.getAdPlatId());
  }

  /**
   * 暂停展示的广告位
   */
  public void pause() {
    if (mShowAdapter != null) {
      mShowAdapter.onPause();
    }
  }

  @Override public void reSetConfig(AdzBaseConfig adzConfig) {
    log("reSetConfig " + adzConfig);
    this.config = adzConfig;
    // Rebuilds plat maps and out-plat adapters from the new config; cache_number is not read again
    // here.
    setRequestAdAdapter();
    if (isRequestAds){
      requestAdaptersOutPlat();
      requestOfflineAdaptersOutPlat();
      // Floor plats restart at the current explore price rather than at 0, skipping those in
      // flight or full.
      requestFloorAdapters(false);
    }
  }

  /**
   * 恢复展示的广告
   */
  public void resume() {
    if (mShowAdapter != null) {
      mShowAdapter.onResume();
    }
  }



  /**
   * 展示最高价的缓存广告
   */
  public void show(ShowListener showListener) {
    //---->展示时，多方比价 选择最高价广告进行 展示 并把该适配器 从缓存列表删除
    if (!cacheAdapters.isEmpty()){
      BaseAdAdapter adapter;
      adapter = selectAdapter();
      // An empty cache returns without calling the listener. A null selection means every cached
      // ad was skipped by offline control.
      if (adapter != null) {
        startShow(adapter,showListener);
      } else {
        showListener.onAdFailedToShow("视频全部播放完");
      }
    }
  }

  /****************************************************************************************************/
  /**** private ********************************************************************************************/
  private void addCacheAdapter(BaseAdAdapter adapter) {
    int id = adapter.getAdPlatId();
    // Example: plat 101 with keys 101 and 100101 already taken is stored as 200101.
    while (cacheAdapters.containsKey(id)) {
      id = id + 100000;
    }
    // The final key is written into the FloorConfig so removeAdapterFromCache can find it; without
    // a FloorConfig, removal falls back to the plain plat id.
    if (adapter.getPlatExtraParam()!=null){
      adapter.getPlatExtraParam().setPlatID(id);
    }
    cacheAdapters.put(id, adapter);
  }
  private void addNewPlatAdapter(List<AdPlatConfig> adPlatConfigs) {
    // Sorting by ascending priority makes the rebuilt LinkedHashMaps iterate in priority order,
    // which is the order requestNewExplorePlat and requestFloorAdapters try plats.
    Collections.sort(adPlatConfigs, new Comparator<AdPlatConfig>() {
      @Override public int compare(AdPlatConfig lhs, AdPlatConfig rhs) {
        return lhs.priority - rhs.priority;
      }
    });
    Map<Integer, PlatCacheState> floorConfigMap = new LinkedHashMap<>();
    Map<Integer, PlatCacheState> exploreConfigMap = new LinkedHashMap<>();
    for (AdPlatConfig adPlatConfig : adPlatConfigs) {
      if (adPlatConfig == null) {
        continue;
      }
      // floorBidGroup 1 marks the floor group; any other value puts the plat in the explore group,
      // matching isExplorePlat.
      if (adPlatConfig.floorBidGroup == 1) {
        //底价组
        PlatCacheState platCacheState = new PlatCacheState(adPlatConfig, config.adzType);
        // When the plat already had an entry, the new state is given the old one through
        // resetConfig.
        if (mFloorPlatConfigs.containsKey(adPlatConfig.platId)){
          platCacheState.resetConfig(mFloorPlatConfigs.get(adPlatConfig.platId));
        }
        floorConfigMap.put(adPlatConfig.platId, platCacheState);
      } else {
        //探价组
        PlatCacheState platCacheState = new PlatCacheState(adPlatConfig, config.adzType);
        //查询原老的缓存配置
        if (mExplorePlatConfigs.containsKey(adPlatConfig.platId)){
          platCacheState.resetConfig(mExplorePlatConfigs.get(adPlatConfig.platId));
        }
        exploreConfigMap.put(adPlatConfig.platId, platCacheState);
      }
    }
    // Both maps are replaced whole, so plats missing from the new config lose their state. Their
    // cached ads stay in cacheAdapters but no longer change per-plat counts.
    mFloorPlatConfigs = floorConfigMap;
    mExplorePlatConfigs = exploreConfigMap;
  }
  
  private void addOfflineOutPlatAdapter(List<AdPlatConfig> configList) {
    // An empty list clears the map; the stop pass run just before has already stopped every entry.
    if (configList.size() == 0) {
      mOfflineOutPlatIdAdapters.clear();
    }
    for (int i = 0; i < configList.size(); i++) {
      AdPlatConfig adPlatConfig = configList.get(i);
      // Keeps only out-plat configs flagged offline, reusing the existing adapter for a plat id
      // and creating one otherwise.
      Class platAdapterClass = getClassByAdPlatId(adPlatConfig.platId);
      if (platAdapterClass == null) {
        log("addOutPlatAdapter 无此适配器 : " + adPlatConfig.platId);
        continue;
      }
      if (!isOfflineAdPlatDistribConfig(adPlatConfig)){
        continue;
      }

      if (mOfflineOutPlatIdAdapters.containsKey(adPlatConfig.platId)) {
        BaseAdAdapter adapter = mOfflineOutPlatIdAdapters.get(adPlatConfig.platId);
        adapter.reSetConfig(config,adPlatConfig);
        mOfflineOutPlatIdAdapters.put(adPlatConfig.platId,adapter);
      }else {
        BaseAdAdapter platAdAdapter = newDAUAdsdapter(platAdapterClass, adPlatConfig);
        if (platAdAdapter != null) {
          platAdAdapter.setReqOutTime(skipOutTime);
          mOfflineOutPlatIdAdapters.put(adPlatConfig.platId, platAdAdapter);
        }
      }

    }

  }

  private void addOutPlatAdapter(List<AdPlatConfig> configList) {
    if (configList.size() == 0) {
      mOutPlatIdAdapters.clear();
    }
    for (int i = 0; i < configList.size(); i++) {
      AdPlatConfig adPlatConfig = configList.get(i);
      Class platAdapterClass = getClassByAdPlatId(adPlatConfig.platId);
      if (platAdapterClass == null) {
        log("addOutPlatAdapter 无此适配器 : " + adPlatConfig.platId);
        continue;
      }
      // Counterpart of addOfflineOutPlatAdapter for configs that are not offline-distributed.
      if (isOfflineAdPlatDistribConfig(adPlatConfig)){
        continue;
      }

      if (mOutPlatIdAdapters.containsKey(adPlatConfig.platId)) {
        BaseAdAdapter adapter = mOutPlatIdAdapters.get(adPlatConfig.platId);//更新配置
        adapter.reSetConfig(config, adPlatConfig);
        mOutPlatIdAdapters.put(adPlatConfig.platId, adapter);
      } else {
        BaseAdAdapter platAdAdapter = newDAUAdsdapter(platAdapterClass, adPlatConfig);
        if (platAdAdapter != null) {
          platAdAdapter.setReqOutTime(skipOutTime);
          mOutPlatIdAdapters.put(adPlatConfig.platId, platAdAdapter);
        }
      }

    }
  }

  private void afterShowRequest(PlatCacheState showPlatCacheState, boolean isExplorePlat,
      BaseAdAdapter adapter) {
    log("存在平台展示 将按照展示后重请求逻辑请求");
    // Example: explore price 1.5 and upExploreRate 1.2 give 1.8. A floor plat with no cached ad
    // gets 0 instead, so it refills at any price.
    double fixFloorPrice = mExploratoryPrice * showPlatCacheState.getUpExploreRate();
    if (isExplorePlat) {
      //轮询探价组
      if (exceedMaxCache()){
        mRequestPlatIds.remove(adapter.getAdPlatId());
      }else {
        if (exceedPlatCache(showPlatCacheState)) {
          // Called before the remove, so this plat is still marked in flight and
          // requestNewExplorePlat picks a different explore plat.
          requestNewExplorePlat(0, 0);
          mRequestPlatIds.remove(adapter.getAdPlatId());
        } else {
          startNewAdapterRequest(showPlatCacheState, fixFloorPrice);
        }
      }
    } else {
      if (exceedPlatCache(showPlatCacheState)) {
        mRequestPlatIds.remove(adapter.getAdPlatId());
      } else {
        startNewAdapterRequest(showPlatCacheState,showPlatCacheState.getCurrentCacheCount()<=0?0:fixFloorPrice);
      }
    }
  }

  private boolean canNormalRequestAd(BaseAdAdapter adapter) {
    // Out-plat requests are skipped while the adapter is requesting, already filled, currently
    // showing or waiting on a reload.
    return !adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != mShowAdapter && !adapter.reloading;
  }
  //有外部聚合
  private boolean containsOutPlat(BaseAdAdapter adapter) {
    return mOutPlatIdAdapters.containsKey(adapter.getAdPlatId()) || mOfflineOutPlatIdAdapters.containsKey(adapter.getAdPlatId());
  }



  private void countCache(PlatCacheState platCacheState, boolean isChangeUp) {
    if (isChangeUp) {
      platCacheState.updateCurrentCacheCount(platCacheState.getCurrentCacheCount() + 1);
    } else {
      platCacheState.updateCurrentCacheCount(platCacheState.getCurrentCacheCount() - 1);
    }
  }

  private void dealCloseRotaRequest(BaseAdAdapter adapter, PlatCacheState platCacheState,
      boolean isExplorePlat) {
    // Marks each explore plat now in flight as shown-during-request, so its pending result goes
    // through afterShowRequest.
    updateExploreAdShowStatus();
    if (isExplorePlat) {
      //探价组缓存平台 响应情况
      if (mRequestPlatIds.containsKey(adapter.getAdPlatId())) {
        // The in-flight request continues the rotation itself through the hasAdShow flag set
        // above.
        return;
      }
      if (exceedPlatCache(platCacheState)) {
        //缓存数量达到请求次数时
        return;
      }
      if (exceedMaxCache()){
        return;
      }
      startNewAdapterRequest(platCacheState, mExploratoryPrice * platCacheState.getUpExploreRate());
    } else {
      //底价组缓存
      if (mRequestPlatIds.containsKey(adapter.getAdPlatId())) {
        //当前平台正在请求中 设置展示状态 继续重请求逻辑
        platCacheState.setHasAdShow(true);
      } else {
        if (exceedPlatCache(platCacheState)) {
          //缓存数量达到请求次数时
          return;
        }
        // Example: with a floor ad still cached, explore price 1.5 and upExploreRate 1.2 give 1.8;
        // with none cached the floor is 0.
        startNewAdapterRequest(platCacheState,
            platCacheState.getCurrentCacheCount() > 0 ? mExploratoryPrice* platCacheState.getUpExploreRate() : 0);
      }
    }
  }

  private void dealFailRotaRequest(BaseAdAdapter adapter, PlatCacheState platCacheState,
      boolean isExplorePlat) {
    // hasAdShow takes precedence over the normal retry path and is cleared, so only one outcome
    // consumes it.
    if (platCacheState.hasAdShow()) {
      //展示状态轮询 重置状态
      platCacheState.setHasAdShow(false);
      afterShowRequest(platCacheState, isExplorePlat, adapter);
    } else {
      //重请求逻辑
      repeatRequestFail(adapter, platCacheState, isExplorePlat);
    }
  }

  private void dealSuccessRotaRequest(BaseAdAdapter adapter, PlatCacheState platCacheState,
      boolean isExplorePlat) {
      if (platCacheState.hasAdShow()) {
      //展示状态轮询 重置状态
      platCacheState.setHasAdShow(false);
      afterShowRequest(platCacheState, isExplorePlat, adapter);
    } else {
      //重请求逻辑
      repeatRequestSuccess(adapter, platCacheState, isExplorePlat);
    }
  }
  

  private boolean exceedMaxCache() {
    log("当前探价组缓存 "+mExploreCacheCount+" 最大缓存 "+maxCacheCount);
    // With the default cache_number of 3, no explore request starts once three explore ads are
    // cached.
    return mExploreCacheCount >= maxCacheCount;
  }
  private boolean exceedPlatCache(PlatCacheState platCacheState) {
    log(platCacheState.getPlatId()+" 缓存数 "+platCacheState.getCurrentCacheCount()+" 最大缓存数 "+platCacheState.getMaxCacheCount());
    // Per-plat cap; reaching it stops new requests for that plat only.
    return platCacheState.getCurrentCacheCount() >= platCacheState.getMaxCacheCount();
  }

  private void getCustomParam() {
    if (config!=null){
      // A missing or unparsable cache_number gives 3, and any value of 0 or below is also replaced
      // by 3.
      maxCacheCount = ValueConverter.toIntOrDefault(config.customParams.get("cache_number"), 3);
      maxCacheCount = maxCacheCount>0 ?maxCacheCount: 3;
      log("cache_number "+maxCacheCount);
    }

  }



  private boolean isExplorePlat(BaseAdAdapter adapter) {
    return adapter.getAdPlatConfig().floorBidGroup != 1;
  }

  private boolean isOfflineControl() {
    String key;
    // Only adzType 1 and 4 have a control key. Other types are never offline-controlled, and the
    // switch counts as on only for the exact value "1".
    if (config.adzType == 1) {
      key = "int_api_offline_control";
    } else if (config.adzType == 4) {
      key = "rv_api_offline_control";
    } else {
      key = "";
    }
    if (TextUtils.isEmpty(key)){
      return false;
    }else {
      String offlineControl = config.customParams.get(key);
      return !TextUtils.isEmpty(offlineControl) && offlineControl.equals("1");
    }
  }



  private boolean isRepeatPlat(BaseAdAdapter adapter) {
    // Repeat plats are the non-bidding, non-ensure plats whose refills this class schedules
    // itself.
    return !adapter.isBidding() && adapter.getAdPlatConfig().ensure != 1;
  }

  private void removeAdapterFromCache(BaseAdAdapter adapter) {
    // Uses the key stored by addCacheAdapter when present, so a shifted key such as 100101 is
    // removed rather than the plain plat id.
    int id = adapter.getAdPlatId();
    if (adapter.getPlatExtraParam()!=null){
      id = adapter.getPlatExtraParam().getPlatID();
    }
    cacheAdapters.remove(id);
    if (isRepeatPlat(adapter)){
      boolean explorePlat = isExplorePlat(adapter);
      PlatCacheState platCacheState = explorePlat ? mExplorePlatConfigs.get(adapter.getAdPlatId())
          : mFloorPlatConfigs.get(adapter.getAdPlatId());
      if (platCacheState != null) {
        countCache(platCacheState, false);
      }
      // The explore-wide count drops even when the plat's state is gone from the current config.
      if (explorePlat) mExploreCacheCount--;
    }


  }

  private void repeatRequestFail(BaseAdAdapter adapter, PlatCacheState platCacheState,
      boolean isExplorePlat) {

    // Once the explore cap is hit, a failed explore plat stops rotating and only leaves the
    // in-flight set.
    if (isExplorePlat && exceedMaxCache()){
      log("超过最大缓存限制 不发起探价组请求");
      mRequestPlatIds.remove(adapter.getAdPlatId());
      return;
    }
    FloorConfig adsExtraParam = adapter.getPlatExtraParam();
    // A floor of 0 means the price ladder is used up: explore plats hand over to another explore
    // plat, and floor plats retry after 30 s, 60 s and so on.
    if (adsExtraParam!=null && adsExtraParam.getMaxFloorPrice()==0){
      if (isExplorePlat) {
        requestNewExplorePlat(1,adapter.getAdPrice());
        mRequestPlatIds.remove(adapter.getAdPlatId());
      } else {
        log("发起间隔请求 "+adapter.getAdPlatId());
        adapter.reLoadTime++;
        adapter.reLoad(adapter.reLoadTime * 30 * 1000);
      }
    }else {
      // Example with floor 2.0, downExploreRate 0.8 and maxReqFailTimes 2: failures retry at 1.6,
      // then 1.28; with reLoadTime at 2 the counter resets and the next try uses floor 0.
      if (adapter.reLoadTime >= platCacheState.getMaxReqFailTimes()) {
        log("达到最大失败 发起底价0请求 "+adapter.getAdPlatId());
        adapter.reLoadTime = 0;
        adsExtraParam.setMaxFloorPrice(0);
        //底价0
        adapter.reLoad(0);
      } else if (adapter.reLoadTime < platCacheState.getMaxReqFailTimes()) {
        log("小于最大失败 发起向下探价"+adapter.getAdPlatId());
        adapter.reLoadTime++;
        //发起向下探价 修改最大底价
        adsExtraParam.setMaxFloorPrice(adsExtraParam.getMaxFloorPrice() * platCacheState.getDownExploreRate());
        adapter.reLoad(0);
      }
    }
  }

  private void repeatRequestSuccess(BaseAdAdapter adapter, PlatCacheState platCacheState,
      boolean isExplorePlat) {
    // After a fill the same plat is asked again at a higher floor, so a 2.0 fill with
    // upExploreRate 1.1 requests at 2.2, until the plat cap or explore cap is reached.
    if (isExplorePlat) {
      if (exceedMaxCache()){
        mRequestPlatIds.remove(adapter.getAdPlatId());
      }else {
        if (exceedPlatCache(platCacheState)) {
          // A full explore plat hands over to the next eligible explore plat at the current
          // explore price.
          requestNewExplorePlat(0, 0);
          mRequestPlatIds.remove(adapter.getAdPlatId());
        } else {
          startNewAdapterRequest(platCacheState,adapter.getAdPrice()* platCacheState.getUpExploreRate());
        }
      }
    } else {
      if (exceedPlatCache(platCacheState)) {
        mRequestPlatIds.remove(adapter.getAdPlatId());
      } else {
        startNewAdapterRequest(platCacheState,adapter.getAdPrice()* platCacheState.getUpExploreRate());
      }
    }
  }

  private void requestAdapters() {
    log(" requestAdapters:" + AdType);
    //请求离线外部聚合类
    requestOfflineAdaptersOutPlat();
    AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskDownCallback() {
      @Override public void taskTimeDown() {
        log(" net controller time down :");

        setRequestBid();

        //请求外部聚合类
        requestAdaptersOutPlat();

        //请求底价组广告
        requestFloorAdapters(true);
        //请求探价组广告
        requestExploreAdapters();

      }
    });
  }

  private void requestAdaptersOutPlat() {
    if (mOutPlatIdAdapters.isEmpty()){
      return;
    }
    log("requestAdaptersOutPlat ");
    //请求外部聚合广告
    for (Map.Entry<Integer, BaseAdAdapter> entry : mOutPlatIdAdapters.entrySet()) {
      BaseAdAdapter value = entry.getValue();
      if (canNormalRequestAd(value)) {
        log("requestAdaptersOutPlat platId "+value.getAdPlatId());
        value.handle(0);
      }
    }
  }

  private void requestExploreAdapters() {
    if (mExplorePlatConfigs == null || mExplorePlatConfigs.isEmpty()) {
      return;
    }
    PlatCacheState platCacheState ;
    // The last shown plat is tried first, otherwise the highest-priority explore plat. Example:
    // saved price 1.5 and upExploreRate 1.2 give 1.8, while a saved price of 0 uses the plat's
    // configured price.
    if (mExplorePlatConfigs.containsKey(mLastShowPlatId)){
      platCacheState =  mExplorePlatConfigs.get(mLastShowPlatId);
    }else {
      platCacheState = mExplorePlatConfigs.values().iterator().next();
    }
    startNewAdapterRequest(platCacheState,mExploratoryPrice>0d ?mExploratoryPrice * platCacheState.getUpExploreRate():platCacheState.getConfig().price);
  }

  private void requestFloorAdapters(boolean isInit) {
    if (mFloorPlatConfigs!= null) {
      for (Entry<Integer, PlatCacheState> entry : mFloorPlatConfigs.entrySet()) {
        PlatCacheState platCacheState = entry.getValue();
        // Plats in flight or already full are skipped, so a second call from reSetConfig does not
        // request them twice.
        if (mRequestPlatIds.containsKey(entry.getKey())){
          continue;
        }
        if (exceedPlatCache(platCacheState)){
          continue;
        }
        //开始请求
        startNewAdapterRequest(platCacheState,isInit ? 0d:mExploratoryPrice);
      }
    }
  }

  /**
   * 请求第一个未在请求中且未超缓存的探价组平台
   * type 0 按探价价格上浮 -1 按传入价格上浮 其它按平台配置价格
   */
  private void requestNewExplorePlat(int type, double platPrice){
    // Starts at most one request, taking the first eligible plat in priority order.
    if (mExplorePlatConfigs!=null) {
      for (Entry<Integer, PlatCacheState> entry : mExplorePlatConfigs.entrySet()) {
        if (mRequestPlatIds.containsKey(entry.getKey())){
          continue;
        }
        PlatCacheState platCacheState = entry.getValue();
        if (exceedPlatCache(platCacheState)){
          continue;
        }
        //开始请求
        double floorPrice;
        if (type == 0){
          floorPrice = mExploratoryPrice * platCacheState.getUpExploreRate();
        }else if (type == -1){
          floorPrice = platPrice * platCacheState.getUpExploreRate();
        }else {
          floorPrice = entry.getValue().getConfig().price;
        }
        startNewAdapterRequest(platCacheState,floorPrice);
        return;
      }
    }

  }

  /**
   * 请求外部离线配置
   */
  private void requestOfflineAdaptersOutPlat() {
    if (mOfflineOutPlatIdAdapters.isEmpty()){
      return;
    }
    log("requestOfflineAdaptersOutPlat ");
    //请求外部聚合广告
    for (Entry<Integer, BaseAdAdapter> entry : mOfflineOutPlatIdAdapters.entrySet()) {
      BaseAdAdapter value = entry.getValue();
      if (canNormalRequestAd(value)) {
        log("requestOfflineAdaptersOutPlat platId "+value.getAdPlatId());
        value.handle(0);
      }
    }
  }

  /**
   * 保存当前最大底价 作为索要下次探价的价格
   */
  private void saveMaxFloorPrice(double adPrice) {
    // Prices of 0 or below are ignored, so a zero-priced callback cannot clear the explore price.
    if (adPrice>0){
      mExploratoryPrice = adPrice;
    }
  }

  private void saveShowPlatParam(double adPrice,int platId) {
    SharedPreferencesUtil.getInstance().setString(AdType + LAST_SHOW_PLAT_PRICE,
        "" + adPrice);
    SharedPreferencesUtil.getInstance().setInt(AdType + LAST_SHOW_PLAT_ID,
        platId);
  }




  private void setRequestAdAdapter() {
    List<AdPlatConfig> adPlatConfigs = new ArrayList<>();
    List<AdPlatConfig> outAdPlatDistribConfigs = new ArrayList<>();
    if (config!=null){
      // Working copies of the config lists, so the sort in addNewPlatAdapter leaves
      // config.adPlatDistribConfigs unchanged.
      adPlatConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
      outAdPlatDistribConfigs = Collections.synchronizedList(
          new ArrayList<>(config.outAdPlatDistribConfigs));
    }
    addNewPlatAdapter(adPlatConfigs);
    // Stop passes run before the add passes. They match by plat id against the whole out-config
    // list, without regard to the offline flag.
    stopOldOutPlatAdapter(outAdPlatDistribConfigs);
    stopOldOfflineOutPlatAdapter(outAdPlatDistribConfigs);
    addOutPlatAdapter(outAdPlatDistribConfigs);
    addOfflineOutPlatAdapter(outAdPlatDistribConfigs);
    setBidConfig();
  }

  /**
   * Empty hook called whenever removal leaves the cache empty; subclasses may override it.
   */
  public void setVideoStateCallBack() {

  }


  public int getShowOutTime() {
    return mShowAdapter!=null?mShowAdapter.getShowOutTime():SHOW_TIME;
  }

  //返回缓存中的最高价与备用第二价格
  @Override public HashMap<String, Double> getIntVideoSecondPrice(BaseAdAdapter adapter) {
    // maxbid_report defaults to 1, so the report stays on when the param is absent; any other
    // value returns null.
    if (adapter != null && ValueConverter.toLongOrDefault(
        config.customParams.get("maxbid_report"), 1L) == 1L) {
      int priceAdzPlat = adapter.getPriceAdzPlat();
      double maxSecondPrice = 0d;
      double maxSecondPriceBackUp = 0d;
      for (BaseAdAdapter item : cacheAdapters.values()) {
        if (item == null) {
          continue;
        }
        double cacheAdapterPrice = item.getAdPrice();
        maxSecondPrice = Math.max(maxSecondPrice, cacheAdapterPrice);
        // Ads on a different price plat add their own price to the backup, while same-plat ads add
        // only their stored backup and only when they are the max plat. Example: a cache of 3.0 on
        // the same price plat, not max plat, and 2.5 on another gives second_price_max 3.0 and
        // backup 2.5.
        if (item.getPriceAdzPlat() != priceAdzPlat) {
          maxSecondPriceBackUp = Math.max(maxSecondPriceBackUp, cacheAdapterPrice);
        } else if (item.isMaxPlat()) {
          maxSecondPriceBackUp = Math.max(maxSecondPriceBackUp,
              item.second_max_bid_price_backup);
        }
      }
      HashMap<String, Double> map = new HashMap<>();
      map.put("second_price_max", maxSecondPrice);
      map.put("second_price_backup", maxSecondPriceBackUp);
      return map;
    }
    return null;
  }

  //将准备展示的适配器 第二最大价格传回
  private void setShowAdapterSecondPrice(BaseAdAdapter adapter) {
    if (adapter == null) return;
    long secondPriceSwitchOn = ValueConverter.toLongOrDefault(
        config.customParams.get("maxbid_report"), 1L);
    if (secondPriceSwitchOn != 1) {
      adapter.setMaxSecondPrice(0d);
      adapter.setMaxSecondPriceBackUp(0d);
      return;
    }
    int id = adapter.getAdPlatId();
    int priceAdzPlat = adapter.getPriceAdzPlat();

    double secondMaxBidPrice = 0d;
    double secondMaxBidPriceBackUp = 0d;
    // The adapter's own second prices seed the result only when its id is a max id.
    if (AdsShowManager.getInstance().isMaxId(id)) {
      secondMaxBidPrice = adapter.second_max_bid_price;
      secondMaxBidPriceBackUp = adapter.second_max_bid_price_backup;
    }
    double maxSecondPrice = 0d;
    double maxSecondPriceBackUp = 0d;
    // startShow has already removed the shown adapter; the identity check below also skips it if
    // it is still present.
    Collection<BaseAdAdapter> list = cacheAdapters.values();
    for (BaseAdAdapter item : list) {
      if (item != null && adapter != item) {
        double cacheAdapterPrice = item.getAdPrice();
        maxSecondPrice = Math.max(maxSecondPrice, cacheAdapterPrice);
        if (item.getPriceAdzPlat() != priceAdzPlat) {
          maxSecondPriceBackUp = Math.max(maxSecondPriceBackUp, cacheAdapterPrice);
        } else {
          if (item.isMaxPlat()) {
            maxSecondPriceBackUp = Math.max(maxSecondPriceBackUp,
                item.second_max_bid_price_backup);
          }
        }
      }
    }

    //插眼 原生插屏 与视频联合加载
    String currentCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(config.adzCode);
    // Other slots sharing a cache pool with the current show code add their maxima through
    // DauAdzManager.
    HashSet<String> sharedCachePoolCode =
        DauAdzManager.getInstance().getIntVideoSharedCachePoolCode(currentCode);
    if (sharedCachePoolCode!=null) {

      // On an interstitial show, video codes are dropped unless the scene allows joining; on a
      // video show, interstitial codes are dropped in the same way.
      boolean isDisableVideo = false;
      if (TextUtils.equals(currentCode, "INTERSTITAL")) {
        //视频部分联合到插屏上 如果当前场景 不可联合 则过滤视频
        boolean allTo1 = DauAdzManager.getInstance().currentSceneCanVideoAllToIn1(0);
        if (!allTo1) {
          isDisableVideo = true;
        }
      }
      boolean isDisableInt = false;
      if (TextUtils.equals(currentCode, "VIDEO")) {
        //插屏部分联合到视频上 如果当前场景 不可联合 则过滤插屏
        boolean allTo1 = DauAdzManager.getInstance().currentSceneCanIntAllToVideo1();
        if (!allTo1) {
          isDisableInt = true;
        }
      }

      log(" setShowAdapterSecondPrice isDisableVideo "+isDisableVideo+" isDisableInt "+isDisableInt);
      for (String s : sharedCachePoolCode) {
        // The own slot is skipped, since its cache was scanned above.
        if (TextUtils.equals(s, config.adzCode)) {
          continue;
        }
        if (TextUtils.isEmpty(s)) {
          continue;
        }
        if (isDisableInt) {
          if (s.contains("INTERSTITAL")) {
            continue;
          }
        }
        if (isDisableVideo) {
          if (s.contains("VIDEO")) {
            continue;
          }
        }
        HashMap<String, Double> intVideoSecondPrice =
            DauAdzManager.getInstance().getIntVideoSecondPrice(adapter,s);
        if (intVideoSecondPrice==null||intVideoSecondPrice.isEmpty()){
          continue;
        }
        double second_price_max = ValueConverter.toDoubleOrDefault(
            intVideoSecondPrice.get("second_price_max"), 0d);
        double second_price_backup = ValueConverter.toDoubleOrDefault(
            intVideoSecondPrice.get("second_price_backup"), 0d);
        maxSecondPrice = Math.max(second_price_max, maxSecondPrice);
        maxSecondPriceBackUp = Math.max(second_price_backup, maxSecondPriceBackUp);
      }
    }


    // Each final value is the larger of the pool-wide maximum and the adapter's own seeded value.
    adapter.setMaxSecondPrice(Math.max(maxSecondPrice, secondMaxBidPrice));
    adapter.setMaxSecondPriceBackUp(
        Math.max(maxSecondPriceBackUp, secondMaxBidPriceBackUp));
    log("setShowAdapterSecondPrice maxSecondPrice "+Math.max(maxSecondPrice, secondMaxBidPrice)+
        " maxSecondPriceBackUp "+ Math.max(maxSecondPriceBackUp, secondMaxBidPriceBackUp));
  }

  private void startNewAdapterRequest(PlatCacheState platCacheState, double adPrice) {
    //开始请求
    AdPlatConfig adPlatConfig = platCacheState.getConfig();
    Class platAdapterClass = getClassByAdPlatId(adPlatConfig.platId);
    if (platAdapterClass == null) {
      log("addOutPlatAdapter 无此适配器 : " + adPlatConfig.platId);
      return;
    }
    // A fresh adapter instance is created for each request, and it replaces any earlier in-flight
    // entry for the same plat id.
    BaseAdAdapter platAdAdapter = newDAUAdsdapter(platAdapterClass, adPlatConfig);
    if (platAdAdapter == null) {
      return;
    }
    int platId = platCacheState.getConfig().platId;
    log("开始请求 "+platId +" 设置底价 " + adPrice);
    // Clearing hasAdShow here means a close redirects only the request that was in flight when the
    // close happened.
    platCacheState.setHasAdShow(false);
    mRequestPlatIds.put(platId, platAdAdapter);
    platAdAdapter.setReqOutTime(skipOutTime);
    // The floor travels in a new FloorConfig, which repeatRequestFail later lowers in place and
    // addCacheAdapter tags with the cache key.
    FloorConfig adsExtraParam = new FloorConfig();
    adsExtraParam.setMaxFloorPrice(adPrice);
    platAdAdapter.setPlatExtraParam(adsExtraParam);
    platAdAdapter.handle(0);
  }

  private void startShow(BaseAdAdapter adapter, ShowListener showListener) {
    // Removed before the loaded check, so counts drop and the next selection cannot pick this ad
    // again.
    removeAdapterFromCache(adapter);
    if (adapter.isLoaded()) {
      // The listener is told first, then the full-screen view and second prices are set, all
      // before startShowAd.
      mShowAdapter = adapter;
      showListener.onAdSuccessShow(adapter.getAdPrice());
      adapter.addFullScreenView();
      setShowAdapterSecondPrice(adapter);
      adapter.startShowAd();
      if (cacheAdapters.isEmpty()) {
        setVideoStateCallBack();
      }
    } else {
      log("startShow show next ");
      // A stale ad is requested again only for ensure plats or for floor plats absent from the
      // parent's requestPlatIdAdapters; show then retries with the next best ad.
      if (adapter.getAdPlatConfig().ensure==1 ||
          !isExplorePlat(adapter) && !requestPlatIdAdapters.containsKey(adapter.getAdPlatId())){
        adapter.handle(0);
      }
      if (cacheAdapters.isEmpty()) {
        showListener.onAdFailedToShow("视频全部播放完");
      }else {
        show(showListener);
      }
    }
  }

  /**
   * 离线有新配置时 将不在新配置中的老适配器终止
   */
  private void stopOldOfflineOutPlatAdapter(List<AdPlatConfig> newAdPlatConfigs) {
    Iterator<Entry<Integer, BaseAdAdapter>> iterator =
        mOfflineOutPlatIdAdapters.entrySet().iterator();
    while (iterator.hasNext()) {
      Entry<Integer, BaseAdAdapter> next = iterator.next();
      int reqAdPlatId = next.getKey();
      boolean isExist = false;
      for (int i = 0; i < newAdPlatConfigs.size(); i++) {
        AdPlatConfig adPlatConfig = newAdPlatConfigs.get(i);
        if (reqAdPlatId == adPlatConfig.platId) {
          isExist = true;
          break;
        }
      }
      // Each dropped adapter is stopped before it leaves the map, and removal goes through the
      // iterator while the map is being walked.
      if (!isExist) {
        next.getValue().stopLoad();
        iterator.remove();
      }
    }
  }

  /**
   * 有新配置时 将不在新配置中的老适配器终止
   */
  private void stopOldOutPlatAdapter(List<AdPlatConfig> newAdPlatConfigs) {
    Iterator<Entry<Integer, BaseAdAdapter>> iterator = mOutPlatIdAdapters.entrySet().iterator();
    while (iterator.hasNext()) {
      Entry<Integer, BaseAdAdapter> next = iterator.next();
      int reqAdPlatId = next.getKey();
      boolean isExist = false;
      for (int i = 0; i < newAdPlatConfigs.size(); i++) {
        AdPlatConfig adPlatConfig = newAdPlatConfigs.get(i);
        if (reqAdPlatId == adPlatConfig.platId) {
          isExist = true;
          break;
        }
      }
      if (!isExist) {
        next.getValue().stopLoad();
        iterator.remove();
      }
    }
  }

  private void updateExploreAdShowStatus() {
    // Floor plats are ignored here; dealCloseRotaRequest sets their flag separately.
    for (Integer adPlatId: mRequestPlatIds.keySet()) {
      log("正在请求中 " + adPlatId);
      PlatCacheState platCacheState =null;
      if (mExplorePlatConfigs.containsKey(adPlatId)) {
        platCacheState = mExplorePlatConfigs.get(adPlatId);
      }
      if (platCacheState!=null) {
        platCacheState.setHasAdShow(true);
      }
    }
  }

  /**
   * Result of show: success passes the shown ad's price, failure passes a reason string.
   */
  public interface ShowListener {
    void onAdSuccessShow(double price);
    void onAdFailedToShow(String error);
  }
}
