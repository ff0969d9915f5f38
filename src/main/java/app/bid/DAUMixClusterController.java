/*
 * Runs the waterfall for one ad slot. Config rebuilds the adapter maps and two price rankings. A
 * network time task then picks a start price from the persisted exploratory price, and
 * GroupLoadRunnable issues loads one adapter per step on the main-thread Handler. Load and fail
 * callbacks come back through checkRequestComplete, which moves the request group down the ranking
 * according to mRequestType, while a 60 s restart runnable retries once a ranking runs out. Loaded
 * adapters wait in cacheAdapters until show takes the highest price, and fills and starts rewrite
 * the persisted price; "out" platforms skip the ranking and are requested directly.
 */
package app.bid;

import app.util3.ValueConverter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.LogUtil;
import ads.mediation.BaseAdAdapter;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.util3.SdkLog;

//竞价请求控制类，实现按照 A/B 策略的请求。
public class DAUMixClusterController extends DAUClusterBidController {
	public String TAG = "DAUMixClusterController";

	/**
	 * Plan A group: any failed member moves the group one level down, and GroupLoadRunnable spaces
	 * its steps 3000 ms apart in this mode.
	 */
	private static final int REQUEST_TYPE_HAS_FAIL = 1;                    //A 方案
	/**
	 * Prefixed with AdType when stored, so each ad type keeps its own exploratory price.
	 */
	private static final String EXPLORATORY_PRICE_NAME = "new_exploratory_price"; //探价价格的存储键
	/**
	 * Built on the main looper in initAd, so every runnable this class posts runs on the main
	 * thread.
	 */
	public Handler mHandler;                //请求控制的handler

	public HashMap<Integer, BaseAdAdapter> mPlatIdAdapters = new HashMap<Integer, BaseAdAdapter>(); //平台id对应的竞价适配器
	/**
	 * Keyed by getConfigPrice so lowerKey and higherKey move one waterfall level at a time; a
	 * TreeMap keeps one adapter per distinct price, the last one put remaining.
	 */
	public TreeMap<Double, BaseAdAdapter> mAdaptersRanking = new TreeMap<Double, BaseAdAdapter>();//按配置价格排序的适配器

	/**
	 * Filled by sortAdaptersByPrice with floorBidGroup == 1 adapters only, or with the whole
	 * ranking when none is marked.
	 */
	public TreeMap<Double, BaseAdAdapter> mFirstAdapterRanking = new TreeMap<Double, BaseAdAdapter>();     //保底平台按配置价格排序
	/**
	 * In milliseconds; handed to every newly created adapter through setReqOutTime.
	 */
	public int skipOutTime;                //第三方SDK的超时时长

	/**
	 * Fallback in ms that getShowOutTime returns while nothing is showing.
	 */
	public int SHOW_TIME = 4000;

	public HashMap<Integer, BaseAdAdapter> mOutPlatIdAdapters = new HashMap<Integer, BaseAdAdapter>(); //之外统计的只依赖超时时间的竞价广告位置

	private double mDefaultPrice;//默认探价价格（initBidGroup 平台的配置价格）

	/**
	 * Only the latest group runner is referenced; building a new group cancels this one only if
	 * its first step has not run yet, otherwise it keeps reposting itself through its own list.
	 */
	private GroupLoadRunnable mGroupLoadRunable;

	/**
	 * Holds every adapter placed in the current group, including ones that were busy and so not
	 * queued, and checkRequestComplete judges the group over this whole set.
	 */
	public Map<Integer, BaseAdAdapter> mRequestGroupAdapters = new ConcurrentHashMap<Integer, BaseAdAdapter>();//当前请求组的适配器

	/**
	 * Number of ranking levels to climb above a price when exploring; getCustomParam keeps it at 1
	 * or more.
	 */
	private int mExploreX;

	/**
	 * Read by checkRequestComplete, mRestartRunnable and GroupLoadRunnable at the moment they run,
	 * so a newer group's type also governs steps of an older runner still posting.
	 */
	private int mRequestType;

	public Runnable TimeShowRunnable = new Runnable() {
		@Override
		public void run() {
			// Tells the showing adapter its show time ran out and drops the reference, so pause,
			// resume and adapterCanRequest stop treating it as showing.
			if (mShowAdapter != null) {
				int adPlatId = mShowAdapter.getAdPlatId();
				log("TimeShowRunnable platId " + adPlatId);
				mShowAdapter.notifyShowTimeOut();
				mShowAdapter = null;
			}
		}
	};

	@Override
	public void init(Context appContext) {
		// Base init has to run first because initAd reads config and AdType.
		super.init(appContext);
		initAd();
	}

	private void initAd() {
		// config.skipOutTime is in seconds: 2.5 gives 2500 ms, and anything below 10 ms, such as
		// 0.005 s, is raised to 10.
		skipOutTime = (int) (config.skipOutTime * 1000);
		skipOutTime = skipOutTime < 10 ? 10 : skipOutTime;
		log("  skipOutTime : " + skipOutTime);

		mHandler = new Handler(Looper.getMainLooper());

		// A missing or unparsable stored value gives 0, which requestAdapters treats as having no
		// saved price.
		mExploratoryPrice = ValueConverter.toDoubleOrDefault(SharedPreferencesUtil.getInstance().getString(AdType + EXPLORATORY_PRICE_NAME, "0"), 0);

		getCustomParam();

	}

	private void getCustomParam() {
		mExploreX = ValueConverter.toIntOrDefault(config.customParams.get("explore_X"), 1);
		// Zero or negative explore_X falls back to 1.
		mExploreX = mExploreX > 0 ? mExploreX : 1;
		mRequestMode = ValueConverter.toIntOrDefault(config.customParams.get("Backup_Req"), REQUEST_MODE_NORMAL);
		// Only 1 (relaxed) and 0 (strict) are kept; any other value, or none, becomes normal (-1).
		mRequestMode = mRequestMode == REQUEST_MODE_RELAXED || mRequestMode == REQUEST_MODE_STRICT ? mRequestMode : REQUEST_MODE_NORMAL;
		mReqGroup = ValueConverter.toIntOrDefault(config.customParams.get("ReqGroup"), 1);
		// Keeps every group at one adapter or more in addRequestAdapters.
		mReqGroup = (mReqGroup >= 1 ? mReqGroup : 1);
		log("explore_X " + mExploreX + " Backup_Req " + mRequestMode + " ReqGroup " + mReqGroup);
	}

	public void load() {
		isRequestAds = true;
		// Adapters and rankings must be rebuilt before requestAdapters, whose deferred task reads
		// them.
		setRequestAdAdapter();
		requestAdapters();
	}

	public void show(AdShowCallback callback) {
		// With an empty cache nothing happens and the callback is not called.
		if (!cacheAdapters.isEmpty()) {
			printPriceList();
			BaseAdAdapter adapter = selectAdapter();
			if (adapter != null) {
				startShow(adapter, callback);
			}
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

	public void onBackPressed() {

	}

	public boolean isLoaded() {
		return !cacheAdapters.isEmpty();
	}

	public boolean isRequestAds() {
		return isRequestAds;
	}

	private void startShow(BaseAdAdapter adapter, AdShowCallback callback) {
		if (adapter.isLoaded()) {
			mShowAdapter = adapter;
			callback.onAdSuccessShow(adapter.getAdPrice());
			adapter.addFullScreenView();
			// Runs before the adapter leaves cacheAdapters; the second-price pass skips the
			// adapter itself and compares it against the others still cached.
			setShowAdapterSecondPrice(adapter);
			checkApiParameter(adapter);
			adapter.startShowAd();
			// Removed only after the show starts, so isLoaded turns false once the last cached ad
			// is in use, and the shared video buttons are refreshed at that point.
			cacheAdapters.remove(adapter.getAdPlatId());
			if (cacheAdapters.isEmpty()) {
				setVideoStateCallBack();
			}
		} else {
			log("startShow show next ");
			showNext(adapter, callback);
		}
	}

	private void showNext(BaseAdAdapter adapter, AdShowCallback callback) {
		// Each call removes one adapter before going back to show, so the recursion ends within
		// the cache size and fails once the cache is empty.
		cacheAdapters.remove(adapter.getAdPlatId());
		if (cacheAdapters.isEmpty()) {
			callback.onAdFailedToShow("视频全部播放完");
		} else {
			show(callback);
		}
	}

	public void setVideoStateCallBack() {
		// Only pool codes "VIDEO" and "VIDEO3" trigger a button check; other codes are ignored.
		for (String videoSharedId : config.sharedCachePoolCode) {
			switch (videoSharedId) {
				case "VIDEO":
					DauAdzManager.getInstance().checkVideo1ButtonStatus();
					break;
				case "VIDEO3":
					DauAdzManager.getInstance().checkVideo3ButtonStatus();
					break;
				default:
					break;
			}
		}
	}

	public int getShowOutTime() {
		if (mShowAdapter != null) {
			return mShowAdapter.getShowOutTime();
		}
		return SHOW_TIME;
	}

	public void onAdStarted(BaseAdAdapter adapter) {
		// Saves the shown price even when it is lower than the current exploratory price
		// (saveExploratoryPrice only drops values of 0 or below), and cancels a pending 60 s
		// restart.
		saveExploratoryPrice(adapter.getAdPrice());
		stopRestartRunnable();
	}

	public void onAdClosed(BaseAdAdapter adapter) {
		mShowAdapter = null;
		stopRestartRunnable();
		// Unlike onAdStarted, a close only lets a higher price replace the saved one.
		if (adapter.getAdPrice() > mExploratoryPrice) {
			saveExploratoryPrice(adapter.getAdPrice());
		}
		if (mRequestMode != REQUEST_MODE_STRICT) {
			requestAdaptersOutPlat();
		}
		// Starts a fresh group of type ALL_FAIL_RESTART from mExploratoryPrice, after the out
		// platforms unless the mode is strict.
		exploreAdaptersByPrice(true);
		super.closeBid(adapter);
		checkRequestApiAdsPlat();
	}

	@Override
	public void onAdCloseRequest() {
		// Same restart as onAdClosed but the show reference is left alone, and a bid request
		// follows unless the network controller asks to stop without network.
		stopRestartRunnable();
		if (mRequestMode != REQUEST_MODE_STRICT) {
			requestAdaptersOutPlat();
		}
		exploreAdaptersByPrice(true);
		if (!AdsNetController.getInstance().isStopRequestWithNoNet()) {
			setRequestBid();
		}
	}

	@Override
	public int getRequestAdsCount() {
		// Counts adapters with a request in flight in both maps, then adds the size of the base
		// class's requestPlatIdAdapters.
		List<BaseAdAdapter> adapters = new ArrayList<BaseAdAdapter>(mPlatIdAdapters.values());
		int count = 0;
		for (BaseAdAdapter platAdapter : adapters) {
			if (platAdapter != null && platAdapter.getStateRequest()) {
				count++;
			}
		}

		List<BaseAdAdapter> outAdapters = new ArrayList<BaseAdAdapter>(mOutPlatIdAdapters.values());
		for (BaseAdAdapter platAdapter : outAdapters) {
			if (platAdapter != null && platAdapter.getStateRequest()) {
				count++;
			}
		}
		return count + requestPlatIdAdapters.size();
	}

	public void onAdBidPrice(BaseAdAdapter adapter) {
		notifyBidSuccess(adapter);
	}

	public void onAdFailedToLoad(BaseAdAdapter adapter) {
		log("onAdFailedToLoad adapter " + adapter.getAdPlatId());
		// WTF adapters drive this waterfall; other bidding types are handed to the base bid logic
		// as complete.
		if (adapter.getBiddingType() == AdsBidType.WTF) {
			if (mRequestGroupAdapters.containsKey(adapter.getAdPlatId())) {
				checkRequestComplete();
			}
			if (isEnsurePlat(adapter)) {
				// reLoadTime is incremented before use, so retries wait 2000, 4000, 8000 ms and so
				// on; setAdapterReqType and requestAdaptersOutPlat reset it to 0.
				adapter.reLoad((long) (Math.pow(2, ++adapter.reLoadTime) * 1000));
			}
		} else {
			notifyBidLoadComplete(adapter, true);
		}
	}

	public void onAdLoaded(BaseAdAdapter adapter) {
		log(" onAdLoaded " + adapter.getAdPlatId() + " price " + adapter.getAdPrice());
		// Cached before any checks, so it is already a show candidate when checkRequestComplete or
		// exploration runs.
		cacheAdapters.put(adapter.getAdPlatId(), adapter);

		if (adapter.getAdPrice() > mExploratoryPrice) {
			saveExploratoryPrice(adapter.getAdPrice());
		}

		if (adapter.getBiddingType() == AdsBidType.WTF) {
			if (mRequestGroupAdapters.containsKey(adapter.getAdPlatId())) {
				checkRequestComplete();
			}
			// startExploreWithPrice sets isCacheExploratoryPrice, and the shown code only ever
			// sets that flag to true, so a fill triggers this start at most once.
			if (canStartExplore(adapter)) {
				startExploreWithPrice();
			}
			// An adapter requested in explore mode that fills pulls in the next higher level, so
			// the climb goes on until a level fails or is busy.
			if (adapter.canExplore()) {
				keepExplore(adapter.getAdPlatConfig().price);
			}
		} else {
			notifyBidLoadComplete(adapter, true);
		}
	}

	@Override
	public void reSetConfig(AdzBaseConfig config) {
		log("reSetConfig reSetConfig " + config);
		// Only rebuilds adapters and rankings; it starts no requests by itself.
		this.config = config;
		setRequestAdAdapter();
	}

	private boolean canStartExplore(BaseAdAdapter adapter) {
		// Needs normal or relaxed mode, an adapter with ensure == 1 and floorBidGroup == 1, and no
		// start price chosen yet.
		return (mRequestMode == REQUEST_MODE_NORMAL || mRequestMode == REQUEST_MODE_RELAXED) && isEnsurePlat(adapter) && isFloorPlat(adapter) && !isCacheExploratoryPrice;
	}

	private void checkRequestComplete() {
		log("isRequestComplete mRequestGroupAdapters : " + mRequestGroupAdapters);
		// An empty group has nothing to judge, for example when every chosen adapter was skipped.
		if (mRequestGroupAdapters != null && mRequestGroupAdapters.isEmpty()) return;
		int completeCount = 0;
		for (Map.Entry<Integer, BaseAdAdapter> entry : mRequestGroupAdapters.entrySet()) {
			int platId = entry.getKey();
			BaseAdAdapter adapter = entry.getValue();
			// The showing adapter is never counted as failed, so a group that contains it cannot
			// reach the all-failed count.
			if (adapter.getStateFail() && adapter != mShowAdapter) {
				log("getStateFail platid: " + platId);
				completeCount++;
			}
		}

		// Plan A moves down on the first failure; both B types wait until every group member has
		// failed, then take the next lower group from the floor ranking or from the full ranking.
		switch (mRequestType) {
			case REQUEST_TYPE_HAS_FAIL:                    //A 方案
				if (completeCount > 0) {
					normalFirstExploreRequest(false);
				}
				break;
			case REQUEST_TYPE_ALL_FAIL_FIRST: //B全失败的重新请求  真实请求首次
				if (completeCount == mRequestGroupAdapters.size()) {
					simFirstExploreRequest(false);
				}
				break;
			case REQUEST_TYPE_ALL_FAIL_RESTART: //B全失败的重新请求 真实请求第二次（保守）
				if (completeCount == mRequestGroupAdapters.size()) {
					exploreAdaptersByPrice(false);
				}
				break;
		}
	}

	private boolean isFloorPlat(BaseAdAdapter adapter) {
		return adapter.getAdPlatConfig().floorBidGroup == 1;
	}

	private boolean isEnsurePlat(BaseAdAdapter adapter) {
		return adapter.getAdPlatConfig().ensure == 1;
	}

	private void exploreAdaptersByPrice(boolean firstLoad) {
		if (mAdaptersRanking == null || mAdaptersRanking.isEmpty()) return;

		log(" exploreAdaptersByPrice firstLoad " + firstLoad);

		// Only a runner whose first step is still queued is cancelled.
		if (mGroupLoadRunable != null && !mGroupLoadRunable.isStart()) {
			mHandler.removeCallbacks(mGroupLoadRunable);
		}

		mRequestGroupAdapters.clear();

		mRequestType = REQUEST_TYPE_ALL_FAIL_RESTART;

		mGroupLoadRunable = new GroupLoadRunnable();

		// true starts mExploreX levels above the saved price; false steps one level below
		// mConservativePrice, the lowest price of the previous group.
		if (firstLoad) {
			strictExploratoryRequest(mExploratoryPrice);
		} else {
			conservativeRequest(mConservativePrice);
		}

		startRequestByRunnable();
	}

	private double mExploreXPrice;
	private double mConservativePrice;//保守请求的当前价格
	private int mReqGroup;//每组请求的平台个数

	private void normalFirstExploreRequest(boolean firstLoad) {
		if (mAdaptersRanking != null && !mAdaptersRanking.isEmpty()) {

			log(" normalExploreAdaptersByPrice " + mExploratoryPrice + " firstLoad " + firstLoad);

			if (mGroupLoadRunable != null && !mGroupLoadRunable.isStart()) {
				mHandler.removeCallbacks(mGroupLoadRunable);
			}

			// Set before the group is built so the runner's 3000 ms spacing applies from its first
			// repost.
			mRequestType = REQUEST_TYPE_HAS_FAIL;

			mRequestGroupAdapters.clear();

			mGroupLoadRunable = new GroupLoadRunnable();

			if (firstLoad) {
				normalExploratoryRequest(mGroupLoadRunable);
			} else {
				normalConservativeRequest(mGroupLoadRunable);
			}

			startRequestByRunnable();
		}
	}

	private void startRequestByRunnable() {
		// An empty group is not posted, so no step runs and only adapter callbacks can move the
		// waterfall afterwards.
		if (mHandler != null && !mGroupLoadRunable.adapters.isEmpty()) {
			mHandler.post(mGroupLoadRunable);
		}
	}


	//严格模式探价
	private void strictExploratoryRequest(double price) {
		// Keys {1,2,3,5,8}, saved price 3, explore_X 1: starts at 5, and with ReqGroup 2 the group
		// is 5 and 3, leaving mConservativePrice at 3.
		mExploreXPrice = calculateExplorePrice(mExploreX, price, mAdaptersRanking);
		addRequestAdapters(mExploreXPrice, mGroupLoadRunable, mAdaptersRanking);
	}

	//保守请求：从低一级价格开始
	private void conservativeRequest(double price) {
		// Continuing that example, after all fail lowerKey(3) = 2 gives the group 2 and 1; the
		// next time lowerKey(1) is null, so a restart is scheduled instead.
		Double conservativePrice = mAdaptersRanking.lowerKey(price);
		if (conservativePrice != null) {
			addRequestAdapters(conservativePrice, mGroupLoadRunable, mAdaptersRanking);
		} else {
			if (mRequestMode == REQUEST_MODE_STRICT) {
				requestAdaptersOutPlat();
			}
			restartExploreRequest();
		}
	}

	//宽松模式探价
	private void normalExploratoryRequest(GroupLoadRunnable runnable) {
		// Keys {1,2,3,5,8}: saved 0.5 requests 1 in explore mode; saved 4 requests floor key 3
		// plus 5 in explore mode; saved 9 requests 8 plus 5, and mConservativePrice becomes 5.
		double yesPrice = mExploratoryPrice;
		double firstPrice = mAdaptersRanking.firstKey();
		Double conservativePrice;
		boolean isEqual = false;
		if (yesPrice < firstPrice) {
			isEqual = false;
			conservativePrice = mAdaptersRanking.firstKey();
		} else {
			isEqual = true;
			conservativePrice = mAdaptersRanking.floorKey(mExploratoryPrice);
		}

		log("exploratoryRequest conservativePrice " + conservativePrice);
		if (conservativePrice != null) {
			mConservativePrice = conservativePrice;
			// True when the floor key is the top of the ranking, so extraExplore must go down
			// because there is no higher level.
			final boolean isLastKeyEqual = conservativePrice >= mAdaptersRanking.lastKey();
			addAdapterRequest(runnable, conservativePrice, !isEqual);
			if (isEqual) {
				extraExplore(runnable, conservativePrice, isLastKeyEqual);
			}
		}
	}

	//宽松模式保守请求
	private void normalConservativeRequest(GroupLoadRunnable runnable) {
		// Steps one level below the last conservative price; at the bottom nothing is added and
		// the empty group is not posted.
		Double conservativePrice = mAdaptersRanking.lowerKey(mConservativePrice);
		if (conservativePrice != null) {
			mConservativePrice = conservativePrice;
			addAdapterRequest(runnable, mConservativePrice, false);
		}
	}

	//宽松模式额外多请求一个平台
	private void extraExplore(GroupLoadRunnable runnable, double conservativePrice, boolean isLastKeyEqual) {
		// Going up, the extra adapter explores so a fill can keep climbing; going down, it is a
		// plain request and becomes the new conservative price.
		if (!isLastKeyEqual) {
			Double keyUpValue = mAdaptersRanking.higherKey(conservativePrice);
			if (keyUpValue != null) {
				addAdapterRequest(runnable, keyUpValue, true);
			}
		} else {
			Double keyUpValue = mAdaptersRanking.lowerKey(conservativePrice);
			if (keyUpValue != null) {
				mConservativePrice = keyUpValue;
				addAdapterRequest(runnable, keyUpValue, false);
			}
		}
	}

	//继续向更高价格探价
	private void keepExplore(double price) {
		// Already filled levels are skipped by recursion; the first level that is neither filled
		// nor busy is requested in explore mode, and a busy level ends the climb.
		Double exploreKey = mAdaptersRanking.higherKey(price);
		if (exploreKey != null) {
			BaseAdAdapter adapter = mAdaptersRanking.get(exploreKey);
			if (adapter.getStateSuccess()) {
				keepExplore(exploreKey);
			} else if (adapterCanRequest(adapter)) {
				log(" keepExplore " + adapter.getAdPlatId());
				setAdapterReqType(adapter, true);
				adapter.handle(0);
			}
		}
	}

	private void addAdapterRequest(GroupLoadRunnable runnable, double currentKey, boolean isExplore) {
		BaseAdAdapter adapter = mAdaptersRanking.get(currentKey);
		if (adapter != null) {
			log("addAdapterRequest " + adapter.getAdPlatId());
			// The explore flag and backoff reset apply even when the adapter cannot be requested
			// now.
			setAdapterReqType(adapter, isExplore);
			if (adapterCanRequest(adapter)) {
				adapter.setStateStart();
				runnable.addAdapter(adapter);
			}
			// Added to the group even when busy, so its later fail state still counts in
			// checkRequestComplete.
			mRequestGroupAdapters.put(adapter.getAdPlatId(), adapter);
		}
	}

	private boolean adapterCanRequest(BaseAdAdapter adapter) {
		// Idle means not filled, not requesting and not the one showing.
		return !adapter.getStateSuccess() && !adapter.getStateRequest() && adapter != mShowAdapter;
	}

	private void simConservativeRequest() {
		// Same downward step as conservativeRequest, but on the floor ranking and starting below
		// mConservativePrice.
		Double conservativePrice = mFirstAdapterRanking.lowerKey(mConservativePrice);
		if (conservativePrice != null) {
			addRequestAdapters(conservativePrice, mGroupLoadRunable, mFirstAdapterRanking);
		} else {
			if (mRequestMode == REQUEST_MODE_STRICT) {
				requestAdaptersOutPlat();
			}
			restartExploreRequest();
		}
	}

	private void simFirstExploreRequest(boolean firstLoad) {
		simFirstExploreRequest(firstLoad, 0);
	}

	private void simExploreRequest(double price) {
		Double explorePrice;
		// Strict always starts at the top of the floor ranking; other modes use the given price
		// and keep it in mExploreXPrice so a restart resumes there. A price that is not a key adds
		// nothing.
		if (mRequestMode == REQUEST_MODE_STRICT) {
			explorePrice = mFirstAdapterRanking.lastKey();
		} else {
			explorePrice = price;
			mExploreXPrice = price;
		}
		if (explorePrice != null) {
			addRequestAdapters(explorePrice, mGroupLoadRunable, mFirstAdapterRanking);
		}
	}

	private void simFirstExploreRequest(boolean firstLoad, double price) {
		// Without any floor ranking entries, plan B cannot start.
		if (mFirstAdapterRanking == null || mFirstAdapterRanking.isEmpty()) return;

		log(" requestWfAdapters firstLoad " + firstLoad);

		if (mGroupLoadRunable != null && !mGroupLoadRunable.isStart()) {
			mHandler.removeCallbacks(mGroupLoadRunable);
		}
		mRequestGroupAdapters.clear();

		mRequestType = REQUEST_TYPE_ALL_FAIL_FIRST;

		mGroupLoadRunable = new GroupLoadRunnable();

		if (firstLoad) {
			simExploreRequest(price);
		} else {
			simConservativeRequest();
		}

		startRequestByRunnable();

	}

	private void restartExploreRequest() {
		// Scheduled only while nothing is showing; onAdStarted, onAdClosed and onAdCloseRequest
		// cancel it.
		if (mHandler != null && mShowAdapter == null) {
			mHandler.postDelayed(mRestartRunnable, 60 * 1000);
		}
	}

	private void stopRestartRunnable() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mRestartRunnable);
		}
	}

	private Runnable mRestartRunnable = new Runnable() {
		@Override
		public void run() {
			// A HAS_FAIL group is not restarted here; only the two B types retry, each from its
			// own start point.
			if (mRequestType == REQUEST_TYPE_ALL_FAIL_FIRST) {
				if (mRequestMode == REQUEST_MODE_STRICT) {
					simFirstExploreRequest(true);
				} else {
					simFirstExploreRequest(true, mExploreXPrice);
				}
			} else if (mRequestType == REQUEST_TYPE_ALL_FAIL_RESTART) {
				exploreAdaptersByPrice(true);
			}
		}
	};

	public double getBestCachePrice() {
		// Unloaded best candidates are dropped one by one until a loaded one is found; 0 when the
		// cache is empty.
		printPriceList();
		BaseAdAdapter adapter = selectAdapter();
		if (adapter == null) return 0;
		if (adapter.isLoaded()) {
			return adapter.getAdPrice();
		} else {
			cacheAdapters.remove(adapter.getAdPlatId());
			if (cacheAdapters.isEmpty()) {
				setVideoStateCallBack();
			}
			return getBestCachePrice();
		}
	}

	/**
	 * Walks its list with count as the cursor, one adapter per run; start marks that the first
	 * step has run, which stops exploreAdaptersByPrice and the other group builders from
	 * cancelling it.
	 */
	private class GroupLoadRunnable implements Runnable {
		public List<BaseAdAdapter> adapters = new ArrayList<BaseAdAdapter>();
		private int count = 0;
		private boolean start = false;

		public void addAdapter(BaseAdAdapter adapter) {
			adapters.add(adapter);
		}

		public boolean isStart() {
			return start;
		}

		@Override
		public void run() {
			start = true;
			// Stops reposting once every queued adapter has been passed.
			if (count < adapters.size()) {

				BaseAdAdapter adapter = adapters.get(count);
				count++;

				// Checked again at step time because a callback such as keepExplore may already
				// have requested the adapter.
				if (adapter != null && !adapter.getStateRequest() && !adapter.getStateSuccess()) {
					log(" GroupLoadRunable adapter " + adapter.getAdPlatId());
					adapter.handle(0);
				}

				// Plan A spaces loads 3000 ms apart; other types post the next step straight away.
				if (mRequestType == REQUEST_TYPE_HAS_FAIL) {
					mHandler.postDelayed(this, 3000);
				} else {
					mHandler.post(this);
				}
			}
		}
	}

	private int mRequestMode;			//请求模式
	/**
	 * getCustomParam keeps mRequestMode at one of these three values.
	 */
	private static final int REQUEST_MODE_NORMAL = -1;				//普通
	private static final int REQUEST_MODE_RELAXED = 1;				//宽松
	private static final int REQUEST_MODE_STRICT = 0;				//严格

	private static final int REQUEST_TYPE_ALL_FAIL_FIRST = 2;       //B受保护价策略（第1次）真实请求
	private static final int REQUEST_TYPE_ALL_FAIL_RESTART = 3;     //B全失败受保护价策略后（第2次）真实请求

	private boolean isRequestAds;
	/**
	 * Set once a start price is decided; it blocks canStartExplore and the 7 s default timer.
	 */
	private boolean isCacheExploratoryPrice;

	public void requestAdapters() {
		log(" requestAdapters:"+AdType);
		// Work waits for AdsNetController's time task, registered under this controller's
		// toString().
		AdsNetController.getInstance().addTimeTask(this.toString(),new AdsNetController.TaskDownCallback() {
			@Override
			public void taskTimeDown() {
				log(" net controller time down :"+mExploratoryPrice);

				// Relaxed and normal start from a saved price at once, otherwise wait for a floor
				// fill or the 7 s default; both also request the out platforms.
				if (mRequestMode == REQUEST_MODE_RELAXED) {
					if(mExploratoryPrice > 0) {
						isCacheExploratoryPrice = true;
						exploreAdaptersByPrice(true);
					} else {
						startDefaultExplore();
					}
					requestAdaptersOutPlat();
				} else if (mRequestMode == REQUEST_MODE_STRICT) {
					// Strict sets the flag even without a saved price, so a floor fill never
					// starts exploration; with no saved price it starts at the top of the floor
					// ranking.
					isCacheExploratoryPrice = true;
					if (mExploratoryPrice > 0) {
						exploreAdaptersByPrice(true);
					} else {
						simFirstExploreRequest(true);
					}
				} else if(mRequestMode != REQUEST_MODE_NORMAL) {
					setRequestBid();
					return;
				} else {
					if (mExploratoryPrice > 0) {
						isCacheExploratoryPrice = true;
						exploreAdaptersByPrice(true);
					} else {
						startDefaultExplore();
					}
					requestAdaptersOutPlat();
				}

				setRequestBid();
			}
		});
	}

	private void requestAdaptersOutPlat() {
		if (mOutPlatIdAdapters.isEmpty()) return;
		log("requestAdaptersOutPlat ");
		for (Map.Entry<Integer, BaseAdAdapter> entry : mOutPlatIdAdapters.entrySet()) {
			BaseAdAdapter adapter = entry.getValue();
			// canRequestApiAds from the base class also has to allow the platform.
			if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != mShowAdapter && canRequestApiAds(adapter.getAdPlatId(), adapter.getAdzConfig(), adapter)) {
				log("requestAdaptersOutPlat platId " + adapter.getAdPlatId());
				// Clears backoff state and any pending reload before requesting immediately.
				adapter.reLoadTime = 0;
				adapter.stopReload();
				adapter.handle(0);
			}
		}
	}

	private void startDefaultExplore() {
		// The posted runnable is not kept, so it cannot be cancelled; the flag check inside stops
		// it when a floor fill already started exploration.
		if(!isCacheExploratoryPrice && mHandler!=null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!isCacheExploratoryPrice) {
						log(" 7s 未返回开始用默认价格请求 ");
						// Only normal mode raises the saved price to the initBidGroup default,
						// e.g. saved 0 and default 3 becomes 3, so normalExploratoryRequest starts
						// at the floor key of 3.
						if(mRequestMode == REQUEST_MODE_NORMAL && mDefaultPrice>mExploratoryPrice) {
							saveExploratoryPrice(mDefaultPrice);
						}
						startExploreWithPrice();
					}
				}
			},7000);
		}
	}

	private void checkRequestApiAdsPlat() {

		// api_show_delay acts only as an on switch here, and only for adzType 4.
		int apiShowDelay = ValueConverter.toIntOrDefault(config.customParams.get("api_show_delay"), -1);
		if(config.adzType== 4 && !mOutPlatIdAdapters.isEmpty() && apiShowDelay>0) {
			for (Map.Entry<Integer, BaseAdAdapter> entry : mOutPlatIdAdapters.entrySet()) {
				BaseAdAdapter adapter = entry.getValue();
				int platId = adapter.getAdPlatId();
				// Only API platforms that are idle, not showing and not waiting on a reload are
				// requested.
				if (AdsShowManager.getInstance().isApiAdsPlat(platId)&&!adapter.getStateRequest()&&!adapter.getStateSuccess()&&adapter!=mShowAdapter&&!adapter.reloading) {
					if(!canRequestApiAds(adapter.getAdPlatId(),adapter.getAdzConfig(),adapter)) {
						continue;
					}
					adapter.handle(0);
				}
			}
		}
	}

	private void startExploreWithPrice() {
		isCacheExploratoryPrice = true;
		// Outside normal mode: keys {1,2,4,6} with saved price 2 and explore_X 1 explore at 4;
		// with no saved price the start is 6, the top.
		if(mRequestMode == REQUEST_MODE_NORMAL) {
			normalFirstExploreRequest(true);
		} else if(mExploratoryPrice<=0) {
			double topPrice = 0;
			Double maxPrice = mFirstAdapterRanking.isEmpty() ? null : mFirstAdapterRanking.lastKey();
			if(maxPrice!=null) {
				topPrice = maxPrice;
			}
			simFirstExploreRequest(true,topPrice);
		} else {
			simFirstExploreRequest(true,calculateExplorePrice(mExploreX,mExploratoryPrice,mFirstAdapterRanking));
		}
	}

	private void addRequestAdapters(double price,GroupLoadRunnable runnable,TreeMap<Double,BaseAdAdapter> mAdaptersRanking) {
		// A price that is not an exact key adds nothing.
		if(mAdaptersRanking!= null && mAdaptersRanking.containsKey(price)) {
			Double key = price;
			int sum = 0;
			// Keys {1,2,3,5,8}, price 5, ReqGroup 3: adds 5, 3 and 2 and leaves mConservativePrice
			// at 2; near the bottom the group holds fewer.
			while (key != null && sum < mReqGroup) {
				addAdapterRequest(runnable,key,false);
				mConservativePrice = key;
				key = mAdaptersRanking.lowerKey(key);
				sum++;
			}
		}
	}

	//从 price 起向更高价格移动 exploreX 级，不低于最高价时直接取最高价
	private double calculateExplorePrice(int exploreX,Double price,TreeMap<Double,BaseAdAdapter> mAdaptersRanking) {
		// Keys {1,2,3,5,8}, price 2.5, exploreX 2: climbs to 3 then 5 and returns 5; price 8 or
		// more returns 8; an empty ranking returns 0.
		if(mAdaptersRanking!= null && !mAdaptersRanking.isEmpty()) {
			if(price>=mAdaptersRanking.lastKey()) {
				return mAdaptersRanking.lastKey();
			}
			while (exploreX>0) {
				Double upValue = mAdaptersRanking.higherKey(price);
				if(upValue == null) break;
				price = upValue;
				exploreX--;
			}
			return price;
		}
		return 0;
	}

	private void setRequestAdAdapter() {
		List<AdPlatConfig> adPlatDistribConfigs = new ArrayList<>();
		List<AdPlatConfig> outAdPlatDistribConfigs = new ArrayList<>();
		if (config != null) {
			// Copies of the config lists, so later config changes do not alter this pass.
			adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.adPlatDistribConfigs));
			outAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<AdPlatConfig>(config.outAdPlatDistribConfigs));
		}

		// 删除原有的不在现在竞价平台列表中广告平台
		stopOldPlatAdapter(adPlatDistribConfigs);
		// 添加新的平台
		addNewPlatAdapter(adPlatDistribConfigs);

		// 删除原有的不在现在竞价平台列表中广告平台
		stopOldOutPlatAdapter(outAdPlatDistribConfigs);
		addOutPlatAdapter(outAdPlatDistribConfigs);
		//设置竞价配置
		setBidConfig();
	}

	private void stopOldPlatAdapter(List<AdPlatConfig> adPlatDistribConfigs) {
		Iterator<Map.Entry<Integer, BaseAdAdapter>> it = mPlatIdAdapters.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, BaseAdAdapter> entry = it.next();
			int key = entry.getKey();
			boolean isExist = false;
			// Membership check by platId; an adapter whose id is gone is stopped and dropped from
			// the map.
			for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
				int platId = adPlatDistribConfigs.get(i).platId;
				if (key == platId) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				entry.getValue().stopLoad();
				it.remove();
			}
		}
	}

	private void addNewPlatAdapter(List<AdPlatConfig> adPlatDistribConfigs) {
		BaseAdAdapter dauAdapter;
		for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
			AdPlatConfig adPlatConfig = adPlatDistribConfigs.get(i);
			// Existing adapters are reconfigured in place; only new ones get the request timeout
			// and can set mDefaultPrice.
			if (mPlatIdAdapters.containsKey(adPlatConfig.platId)) {
				dauAdapter = mPlatIdAdapters.get(adPlatConfig.platId);
				dauAdapter.reSetConfig(config, adPlatConfig);
				mPlatIdAdapters.put(adPlatConfig.platId, dauAdapter);
			} else {
				Class adapterClass = getClassByAdPlatId(adPlatConfig.platId);
				if (adapterClass == null) {
					log("addNewPlatAdapter 无此适配器 : " + adPlatConfig.platId);
					continue;
				}
				dauAdapter = newDAUAdsdapter(adapterClass, adPlatConfig);
				if (dauAdapter != null) {
					dauAdapter.setReqOutTime(skipOutTime);
					// With several new initBidGroup platforms the last one in the list sets the
					// default.
					if (adPlatConfig.initBidGroup == 1) {
						mDefaultPrice = adPlatConfig.price;
						log(" 默认的探价价格 " + mDefaultPrice);
					}
					mPlatIdAdapters.put(adPlatConfig.platId, dauAdapter);
				}
			}
		}
		// Re-sorted after every rebuild so both rankings follow current ids and prices.
		sortAdaptersByPrice(mPlatIdAdapters);
	}

	// 之外的的平台 只依赖skipOutTime 超时时长
	private void stopOldOutPlatAdapter(List<AdPlatConfig> adPlatDistribConfigs) {
		// Same membership check as stopOldPlatAdapter, against the out list.
		Iterator<Map.Entry<Integer, BaseAdAdapter>> it = mOutPlatIdAdapters.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, BaseAdAdapter> entry = it.next();
			int key = entry.getKey();
			boolean isExist = false;
			for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
				int platId = adPlatDistribConfigs.get(i).platId;
				if (key == platId) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				entry.getValue().stopLoad();
				it.remove();
			}
		}
	}

	private void addOutPlatAdapter(List<AdPlatConfig> adPlatDistribConfigs) {
		if(adPlatDistribConfigs.size()==0) {
			mOutPlatIdAdapters.clear();
		}
		BaseAdAdapter dauAdapter;
		for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
			AdPlatConfig adPlatConfig = adPlatDistribConfigs.get(i);
			if (mOutPlatIdAdapters.containsKey(adPlatConfig.platId)) {
				dauAdapter = mOutPlatIdAdapters.get(adPlatConfig.platId);
				dauAdapter.reSetConfig(config, adPlatConfig);
				mOutPlatIdAdapters.put(adPlatConfig.platId, dauAdapter);
			} else {
				Class adapterClass = getClassByAdPlatId(adPlatConfig.platId);
				if (adapterClass == null) {
					log("addOutPlatAdapter 无此适配器 : " + adPlatConfig.platId);
					continue;
				}
				dauAdapter = newDAUAdsdapter(adapterClass, adPlatConfig);
				if (dauAdapter != null) {
					dauAdapter.setReqOutTime(skipOutTime);
					mOutPlatIdAdapters.put(adPlatConfig.platId, dauAdapter);
				}
			}
		}
	}

	private double getConfigPrice(BaseAdAdapter adapter) {
		// Prefers getNewAdPlatConfig when present, otherwise the current config.
		AdPlatConfig config = adapter.getNewAdPlatConfig()!=null?adapter.getNewAdPlatConfig():adapter.getAdPlatConfig();
		double configPrice = config.price;
		return configPrice;
	}

	private void setShowAdapterSecondPrice(BaseAdAdapter adapter) {
		if(adapter==null) return;

		// maxbid_report defaults to 1; any other value reports 0 for both second prices.
		double requestSecondPrice = ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"), 1);
		if (requestSecondPrice != 1) {
			adapter.setMaxSecondPrice(0.0);
			adapter.setMaxSecondPriceBackUp(0.0);
			return;
		}

		int mPlatId = adapter.getAdPlatId();
		int mShowAdzPlat = adapter.getPriceAdzPlat();

		double maxSecondPrice = 0.0;
		double maxSecondBackPrice = 0.0;
		// For isMaxId platforms the adapter's own second bids are the starting values.
		if(AdsShowManager.getInstance().isMaxId(mPlatId)) {
			maxSecondPrice = adapter.second_max_bid_price;
			maxSecondBackPrice = adapter.second_max_bid_price_backup;
		}

		double maxSPriceBackup = maxSecondBackPrice;

		// Other cached adapters always raise maxSecondPrice; backup rises with their price only on
		// a different price platform, otherwise only through an isMaxPlat adapter's own backup
		// bid.
		for(BaseAdAdapter cacheAdapter:cacheAdapters.values()) {

			if(cacheAdapter==null||adapter==cacheAdapter) continue;

			double adPrice = cacheAdapter.getAdPrice();
			maxSecondPrice = Math.max(maxSecondPrice,adPrice);

			if (cacheAdapter.getPriceAdzPlat() != mShowAdzPlat) { //不同价格平台，取最大价格
				maxSPriceBackup = Math.max(maxSPriceBackup,adPrice);
			} else {
				// 同一价格平台只取 Max 平台内部的备用次高价
				if(cacheAdapter.isMaxPlat()) {
					maxSPriceBackup = Math.max(maxSPriceBackup,cacheAdapter.second_max_bid_price_backup);
				}
			}
		}

		String showAdsCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(config.adzCode);

		// Prices from other ad zones sharing the cache pool are merged in too.
		HashSet<String> sharedCodes = DauAdzManager.getInstance().getIntVideoSharedCachePoolCode(showAdsCode);
		if (sharedCodes != null) {
			boolean disableVideo = false;
			boolean disableInt = false;

			if (TextUtils.equals(showAdsCode, "INTERSTITAL")&&!DauAdzManager.getInstance().currentSceneCanVideoAllToIn1(0)) {
				disableVideo = true;
			}

			if (TextUtils.equals(showAdsCode, "VIDEO")&&!DauAdzManager.getInstance().currentSceneCanIntAllToVideo1()) {
				disableInt = true;
			}
			log(" setShowAdapterSecondPrice isDisableVideo "+disableVideo+" isDisableInt "+disableInt);

			for (String sharedCode : sharedCodes) {
				// Skips this zone's own code, empty codes, and codes whose cross-show the current
				// scene disables.
				if(TextUtils.equals(sharedCode,config.adzCode) || TextUtils.isEmpty(sharedCode))	continue;
				if(disableInt && sharedCode.contains("INTERSTITAL")) continue;
				if(disableVideo && sharedCode.contains("VIDEO")) continue;

				HashMap<String, Double> sharedPrice = DauAdzManager.getInstance().getIntVideoSecondPrice(adapter,sharedCode);
				if(sharedPrice!= null && !sharedPrice.isEmpty()) {
					maxSecondPrice = Math.max(ValueConverter.toDoubleOrDefault(sharedPrice.get("second_price_max"),0.0),maxSecondPrice);
					maxSPriceBackup = Math.max(ValueConverter.toDoubleOrDefault(sharedPrice.get("second_price_backup"),0.0),maxSPriceBackup);
				}
			}
		}

		adapter.setMaxSecondPrice(maxSecondPrice);
		adapter.setMaxSecondPriceBackUp(maxSPriceBackup);

		log("setShowAdapterSecondPrice maxSecondPrice "+maxSecondPrice+" maxSecondPriceBackUp "+maxSPriceBackup);

	}

	/**
	 * 按配置价格排序广告平台
	 */
	private void sortAdaptersByPrice(HashMap<Integer, BaseAdAdapter> mPlatIdAdapters) {
		mAdaptersRanking.clear();

		mFirstAdapterRanking.clear();
		for(BaseAdAdapter adapter:mPlatIdAdapters.values()) {
			double configPrice = getConfigPrice(adapter);
			// Floor membership reads getAdPlatConfig while the key may come from the new config.
			if(adapter.getAdPlatConfig().floorBidGroup == 1) {
				mFirstAdapterRanking.put(configPrice,adapter);
			}
			mAdaptersRanking.put(configPrice, adapter);
		}

		// Without floor platforms, plan B walks the full ranking.
		if(mFirstAdapterRanking.isEmpty()) {
			mFirstAdapterRanking.putAll(mAdaptersRanking);
		}
	}

	private void log(String message) {
		LogUtil.LogDByDebug(TAG + "-" + AdType + "-" + message);
	}

	@Override
	public void saveExploratoryPrice(double price) {
		log(" saveExploratoryPrice price "+price);
		// Values of 0 or below are ignored, so a zero-price fill never clears the saved price.
		if (price > 0) {
			mExploratoryPrice = price;
			SharedPreferencesUtil.getInstance().setString(AdType + EXPLORATORY_PRICE_NAME,mExploratoryPrice+"");
		}
	}

	@Override
	public BaseAdAdapter selectAdapter() {
		BaseAdAdapter adapter = null;
		double maxPrice = 0;
		Iterator<Integer> iterator = cacheAdapters.keySet().iterator();
		while (iterator.hasNext()) {
			int adPlatId = iterator.next();
			BaseAdAdapter cacheAdapter = cacheAdapters.get(adPlatId);
			double adPrice = cacheAdapter.getAdPrice();

			log(" selectAdapter adapter "+ cacheAdapter.getAdPlatId() + " price "+adPrice);

			if (adPrice > maxPrice) {
				maxPrice = adPrice;
				adapter = cacheAdapter;
			} else if (adPrice == maxPrice) {
				if (adapter == null ||adapter!= null && cacheAdapter.getAdPriority()<adapter.getAdPriority()) {
					maxPrice = adPrice;
					adapter = cacheAdapter;
				}
			}
		}

		return adapter;
	}

	private void setAdapterReqType(BaseAdAdapter adapter,boolean canExplore) {
		// Also resets reLoadTime so an ensure adapter's backoff restarts at 2000 ms.
		adapter.setCanExplore(canExplore);
		adapter.reLoadTime = 0;
	}

	@Override
	public HashMap<String, Double> getIntVideoSecondPrice(BaseAdAdapter adapter) {

		// Unlike setShowAdapterSecondPrice, every cached adapter counts, the argument's own entry
		// included; only its price platform is used from it.
		if(adapter==null) return null;

		double requestSecondPrice = ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"), 1);
		if (requestSecondPrice != 1) {
			return null;
		}

		int mShowAdzPlat = adapter.getPriceAdzPlat();

		double maxSecondPrice = 0.0;
		double maxSecondBackPrice = 0.0;

		for(BaseAdAdapter cacheAdapter:cacheAdapters.values()) {

			if(cacheAdapter==null) continue;

			double adPrice = cacheAdapter.getAdPrice();
			maxSecondPrice = Math.max(maxSecondPrice,adPrice);

			if (cacheAdapter.getPriceAdzPlat() != mShowAdzPlat) { //不同价格平台，取最大价格
				maxSecondBackPrice = Math.max(maxSecondBackPrice,adPrice);
			} else {
				// 同一价格平台只取 Max 平台内部的备用次高价
				if(cacheAdapter.isMaxPlat()) {
					maxSecondBackPrice = Math.max(maxSecondBackPrice,cacheAdapter.second_max_bid_price_backup);
				}
			}
		}

		HashMap<String, Double> sharedCodePrice = new HashMap<>();
		sharedCodePrice.put("second_price_max",maxSecondPrice);
		sharedCodePrice.put("second_price_backup",maxSecondBackPrice);

		printPriceList();
		return sharedCodePrice;
	}

	private void printPriceList() {
		// Builds the list only when debug logging is enabled.
		if(!SdkLog.debugEnabled) {
			return;
		}
		StringBuilder price = new StringBuilder();
		for(BaseAdAdapter adapter: cacheAdapters.values()) {

			if(adapter==null) {
				continue;
			}

			if(adapter.isMaxPlat()) {
				List<HashMap<String, Object>> list = adapter.getMaxPriceSuccessPlat();
				if(list==null) {
					price.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
				} else {
					StringBuilder maxPrice = new StringBuilder();
					for(HashMap<String, Object> item: list) {
						if(item!=null) {
							maxPrice.append(item).append(" ");
						}
					}
					price.append("\n").append(adapter.getAdPlatId()).append("==").append(maxPrice).append("\n");
				}
			} else {
				price.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
			}
		}
		log(" price "+price);
	}

	/**
	 * onAdSuccessShow receives the price before the ad view starts; onAdFailedToShow fires once
	 * the cache runs out.
	 */
	public interface AdShowCallback {
		void onAdFailedToShow(String message);

		void onAdSuccessShow(double price);
	}
}
