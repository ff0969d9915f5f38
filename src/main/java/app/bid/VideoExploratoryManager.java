/*
 * Runs a probing ladder over rewarded-video ad controllers, one controller per ad slot
 * configuration. Slots are sorted into pre-request controllers, price-level controllers keyed by
 * floor price, and one map holding every active controller by slot code. load() starts the
 * pre-request group and then probes the levels around a remembered price: the level just below is
 * loaded, and the level just above is loaded after a delay. Load callbacks from the controllers
 * move the probe up on success and down on failure. show() picks the loaded, successfully probed
 * controller with the highest price and stores that price for the next round. A close then
 * restarts probing from the stored price.
 */
package app.bid;

import ads.mediation.BaseAdAdapter;
import ad.listeners.FullScreenAdListener;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import ads.AppUtils;
import app.ads.config.AdzBaseConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.dau.DauAdzManager;
import ad.listeners.AdControllerListener;


import ad.config.storage.Downloader;
import app.util3.ValueConverter;

/**
 * The manager listens to its own controllers, so every load, show, close and reward event of a
 * slot comes back through the callbacks below.
 */
public class VideoExploratoryManager implements FullScreenAdListener, AdControllerListener {
    private Context ctx;
    //广告配置集合
    private List<RewardVideoAdConfig> dauVideoConfigs;
    //回调函数
    private FullScreenAdListener adsManagerlistener;

    private String TAG = "DAUVideoExploratoryControllerManager";

    //探价存余额key
    private final String EXPLORATORY_PRICE_SAVA_KEY = "EXPLORATORY_PRICE_SAVA_KEY_VIDEO";
    //超时标识
    private final long OUT_REQUEST_MONITOR = 10000;
    //探价余额
    private double exploratoryPrice = 0;
    /**
     * Floor of the level just below the current probe target, or 0 when there is none; the
     * load-failure handler reads and clears it to decide how far down to continue.
     */
    private double downExploratoryPrice = 0;
    //首次配置广告
    private double firstExploratoryPrice;
    //首次是否请求超时或者上一次等级开始探价
    private volatile boolean hasStartExploratoryPriceRequest = false;
    //预请求组
    private volatile ConcurrentHashMap<String, VideoExploratoryController> outVideoControllers = new ConcurrentHashMap<>();
    //价格等级广告位
    private volatile ConcurrentSkipListMap<Double, VideoExploratoryController> priceVideoControllers = new ConcurrentSkipListMap<>();
    //去重后所有广告位配置
    private volatile ConcurrentHashMap<String, VideoExploratoryController> allVideoControllers = new ConcurrentHashMap<>();
    //展示广告加载器
    private volatile VideoExploratoryController showDAUVideoExploratoryController = null;
    //用于监听最低价格的探价是否请求超时.
    private Handler mHandler = null;
    /**
     * Set by load(); reSetExploratoryAdzConfigs only starts new pre-request controllers once this
     * is true.
     */
    private volatile boolean isRequestAds = false;

    /**
     * Fallback that runs 10 seconds after load() when no price is stored; it starts probing from
     * the first-probe floor only if no load callback has started probing in the meantime.
     */
    private Runnable firstExploratoryPriceRequestMonitor = new Runnable() {
        @Override
        public void run() {
            if (!hasStartExploratoryPriceRequest) {
                hasStartExploratoryPriceRequest = true;
                tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
            }
        }
    };

    public VideoExploratoryManager(final List<RewardVideoAdConfig> dauVideoConfig, final Context ctx, final FullScreenAdListener adsManagerlistener) {
        this.dauVideoConfigs = dauVideoConfig;
        this.adsManagerlistener = adsManagerlistener;
        this.ctx = ctx;
        // Restores the price stored by setExploratoryPrice, so probing after a restart begins near
        // the last shown price; 0 means nothing was stored.
        exploratoryPrice = AppUtils.getSpFloat(EXPLORATORY_PRICE_SAVA_KEY, 0);
        if (mHandler == null) {
            // Delayed probe tasks are posted to the main looper, so they run on the main thread.
            mHandler = new Handler(Looper.getMainLooper());
        }
        createVideoController();
    }

    /**
     * 去重 组装广告位控制类
     */
    private void createVideoController() {
        for (RewardVideoAdConfig adzConfig : dauVideoConfigs) {
            VideoExploratoryController interstitialAdzController =
                    new VideoExploratoryController(adzConfig, ctx, this,this);
            // groupType 1 is the pre-request group, 2 is a plain price level and 3 is the
            // first-probe level; other values end up only in allVideoControllers.
            if (adzConfig.groupType == 1) {
                outVideoControllers.put(adzConfig.adzCode, interstitialAdzController);
            } else if (adzConfig.groupType == 2) {
                // For a repeated floor in group 2 the first slot wins, and the duplicate is
                // skipped before reaching allVideoControllers, so it is never loaded or shown.
                if (priceVideoControllers.containsKey(adzConfig.floorPrice)) {
                    continue;
                }
                priceVideoControllers.put(adzConfig.floorPrice, interstitialAdzController);
            } else if (adzConfig.groupType == 3) {
                // A group-3 slot takes over any level already at its floor, and the replaced slot
                // is dropped from allVideoControllers. For example, a group-2 slot A at 1.5
                // followed by a group-3 slot B at 1.5 leaves only B.
                if (priceVideoControllers.containsKey(adzConfig.floorPrice)) {
                    VideoExploratoryController lastAdzConfig = priceVideoControllers.get(adzConfig.floorPrice);
                    allVideoControllers.remove(lastAdzConfig.config.adzCode);
                }
                // If several group-3 slots appear, the last one read sets the first-probe price.
                firstExploratoryPrice = adzConfig.floorPrice;
                priceVideoControllers.put(adzConfig.floorPrice, interstitialAdzController);
            }
            allVideoControllers.put(adzConfig.adzCode, interstitialAdzController);
        }
        // Must run after the loop, because only then is the lowest floor known.
        setMinimumExploratoryPriceGroup();
    }

    private void setMinimumExploratoryPriceGroup() {
        // The skip-list map keeps its keys in ascending order, so index 0 is the lowest floor.
        List<Double> record = new ArrayList<>(priceVideoControllers.keySet());
        if (!record.isEmpty() && priceVideoControllers.get(record.get(0)) != null) {
            priceVideoControllers.get(record.get(0)).setMinimumExploratoryPriceGroup(true);
        }

    }


    /**
     * 获取预加载广告位的模拟返回数据
     */
    private HashMap<String, String> getOutCustomParams() {
        // Returns the custom parameters of whichever pre-request controller the map yields first
        // with a config, or null when the group is empty; show() passes this value to the shown
        // controller.
        for (VideoExploratoryController controller : outVideoControllers.values()) {
            AdzBaseConfig config = controller.config;
            if (config != null) {
                return config.customParams;
            }
        }
        return null;
    }

    //=============================对外开放的接口===============================================/

    public boolean isRequestAds() {
        return isRequestAds;
    }

    public void load() {
        isRequestAds = true;
        // The pre-request group loads first; probing of the price levels either starts at once
        // from a stored price or waits for a callback or the 10-second fallback.
        startOutExploratoryPriceRequest();
        tryFirstExploratoryPriceRequest();
    }

    public boolean isLoaded() {
        // True as soon as any active controller holds an ad, whatever its probe status or price.
        for (VideoExploratoryController controller : allVideoControllers.values()) {
            if (controller.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public boolean isExploratoryVideoShow() {
        if (showDAUVideoExploratoryController != null && showDAUVideoExploratoryController.isPossiblyShowActivity()) {
            return true;
        }
        return false;
    }

    public void show() {

        // Ties keep the controller met first, because the replacement below needs a strictly
        // higher price.
        VideoExploratoryController showAdapter = null;
        double maxPrice = 0d;
        for (VideoExploratoryController controller : allVideoControllers.values()) {
            // Only controllers whose probe request succeeded compete here; the others are left to
            // the advance-show path.
            controller.checkExploratoryPriceBidStatus();
            if (!controller.isExploratoryPriceRequestSuccess()) {
                continue;
            }
            if (controller.isLoaded()) {
                Double price = controller.getBestPrice();
                // A loaded controller with a best price of 0 is treated as unpriced and never
                // chosen.
                if (price == 0) {
                    continue;
                }
                if (showAdapter == null) {
                    showAdapter = controller;
                    maxPrice = price;
                } else if (maxPrice < price) {
                    showAdapter = controller;
                    maxPrice = price;
                }
            }
        }
        if (showAdapter != null) {
            // The shown price becomes the next probe target and is persisted, so it can move down
            // as well as up.
            setExploratoryPrice(maxPrice);
            setOutVideoControllersShowPrice(maxPrice);
            // Marks this as a normal show, which makes onAdClose restart probing; the DEFAULT
            // status lets the level be loaded again by the next probe.
            showAdapter.setOutAdvanceShowController(false);
            showAdapter.setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
            showDAUVideoExploratoryController = showAdapter;
            showAdapter.show(getOutCustomParams());
        } else {
            // When no probed level is ready, the highest-priced loaded controller is shown anyway,
            // whatever its probe status.
            tryAdvanceShowController();
        }
    }
    public void close() {
    }
    public void pause() {
        for (VideoExploratoryController controller : allVideoControllers.values()) {
            controller.pause();
        }

    }

    public void resume() {
        for (VideoExploratoryController controller : allVideoControllers.values()) {
            controller.resume();
        }
    }

    public void reportVideoRequest() {
        for (VideoExploratoryController controller : outVideoControllers.values()) {
            controller.reportVideoRequest();
        }
    }

    public void reportVideoClick() {
        // Reads the loaded state once before the loop; when nothing is loaded, each pre-request
        // controller is switched to API requests before the click is reported.
        boolean hasLoad = isLoaded();
        for (VideoExploratoryController controller : outVideoControllers.values()) {
            if (!hasLoad) {
                controller.setVideoApiRequestEnabled(true);
            }
            controller.reportVideoClick();
        }

    }

    public void reportVideoBack() {
        for (VideoExploratoryController controller : outVideoControllers.values()) {
            controller.reportVideoBack();
        }
    }

    public void reSetExploratoryAdzConfigs(List<RewardVideoAdConfig> configs) {
        // A null or empty list detaches every controller by giving it a blank config with only its
        // type and code, and empties all three maps; firstExploratoryPrice keeps its old value.
        if (configs == null || configs.isEmpty()) {
            for (VideoExploratoryController controller : allVideoControllers.values()) {
                controller.reSetConfig(new RewardVideoAdConfig(controller.config.adzType, controller.config.adzCode));
            }
            outVideoControllers.clear();
            priceVideoControllers.clear();
            allVideoControllers.clear();
            return;
        }
        // The new maps are built apart from the live ones and swapped in only at the end, so the
        // callbacks that read the fields see either the old set or the new set.
        ConcurrentHashMap<String, VideoExploratoryController> newAllVideoControllers = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, VideoExploratoryController> newOutVideoControllers = new ConcurrentHashMap<>();
        ConcurrentSkipListMap<Double, VideoExploratoryController> newPriceVideoControllers = new ConcurrentSkipListMap<>();
        double newFirstExploratoryPrice = 0;
        for (RewardVideoAdConfig adzConfig : configs) {
            VideoExploratoryController adzController = null;
            // An existing controller for the same slot code is reused and gets the new config even
            // when the checks that follow leave it out of the new maps.
            if (allVideoControllers.containsKey(adzConfig.adzCode)) {
                adzController = allVideoControllers.get(adzConfig.adzCode);
                adzController.reSetConfig(adzConfig);
                // A config is left out when its union type is not the custom type or it has no
                // bid, distribution or pre-request platforms at all.
                if (isCustomNoPlatConfig(adzConfig)) {
                    continue;
                }
            } else {
                if (isCustomNoPlatConfig(adzConfig)) {
                    continue;
                }
                adzController = new VideoExploratoryController(adzConfig, ctx, this, this);
            }
            if (adzConfig.groupType == 1) {
                newOutVideoControllers.put(adzConfig.adzCode, adzController);
            } else if (adzConfig.groupType == 2) {
                if (newPriceVideoControllers.containsKey(adzConfig.floorPrice)) {
                    continue;
                }
                newPriceVideoControllers.put(adzConfig.floorPrice, adzController);
            } else if (adzConfig.groupType == 3) {
                // The same grouping rules as createVideoController apply, including first-wins for
                // group 2 and takeover for group 3.
                if (newPriceVideoControllers.containsKey(adzConfig.floorPrice)) {
                    VideoExploratoryController lastAdzConfig = newPriceVideoControllers.get(adzConfig.floorPrice);
                    newAllVideoControllers.remove(lastAdzConfig.config.adzCode);
                }
                newFirstExploratoryPrice = adzConfig.floorPrice;
                newPriceVideoControllers.put(adzConfig.floorPrice, adzController);
            }
            // Each kept controller is allowed to probe again.
            adzController.setStopExploratory(false);
            newAllVideoControllers.put(adzConfig.adzCode, adzController);
        }

        // Every old controller loses the lowest-level flag, because the new lowest level is picked
        // again below.
        List<String> oldAdzCode = new ArrayList<>(allVideoControllers.keySet());
        for (String adzCode : oldAdzCode) {
            VideoExploratoryController oldExploratoryController = allVideoControllers.get(adzCode);
            oldExploratoryController.setMinimumExploratoryPriceGroup(false);
            if (!newAllVideoControllers.containsKey(adzCode)) {
                // A slot missing from the new set gets a blank config, which detaches it like the
                // empty-list case.
                oldExploratoryController.reSetConfig(new RewardVideoAdConfig(oldExploratoryController.config.adzType, oldExploratoryController.config.adzCode));
            }
        }
        dauVideoConfigs = configs;
        outVideoControllers = newOutVideoControllers;
        priceVideoControllers = newPriceVideoControllers;
        allVideoControllers = newAllVideoControllers;
        firstExploratoryPrice = newFirstExploratoryPrice;
        setMinimumExploratoryPriceGroup();
        // When loading has already begun, only the pre-request controllers not yet requesting are
        // started; price levels wait for the next probe.
        if (isRequestAds) {
            for (VideoExploratoryController adzController1 : newOutVideoControllers.values()) {
                if (!adzController1.isRequestAds()) {
                    adzController1.load();
                }
            }
        }
    }

    private boolean isCustomNoPlatConfig(AdzBaseConfig config) {
        // True for a null config, for any union type other than the custom one, or when the bid,
        // distribution and pre-request platform lists are all empty.
        return config == null 
                || config.adzUnionType != Downloader.CUSTOM_ADZ_UNION_TYPE
                || (config.bidPlatVirIds.isEmpty()
                && config.adPlatDistribConfigs.isEmpty()
                && config.outAdPlatDistribConfigs.isEmpty());
    }

    //===============================预请求组探价逻辑=======================================

    private void startOutExploratoryPriceRequest() {
        for (VideoExploratoryController controller : outVideoControllers.values()) {
            controller.load();
        }
    }

    //==============================检查尝试探价逻辑========================================

    private void tryFirstExploratoryPriceRequest() {
        // A stored price starts probing at once. Otherwise, with a first-probe level present,
        // probing waits for the first load callback or the 10-second fallback, whichever comes
        // first. With neither, nothing is probed until a callback arrives.
        if (exploratoryPrice > 0 && !hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else if (firstExploratoryPrice > 0) {
            mHandler.postDelayed(firstExploratoryPriceRequestMonitor, OUT_REQUEST_MONITOR);
        }
    }

    private void tryDefaultExploratoryPriceRequest(double requestPrice) {
        // A price of 0 or an empty ladder means there is nothing to probe.
        List<Double> record = new ArrayList<>(priceVideoControllers.keySet());
        if (requestPrice == 0 || record.isEmpty()) {
            return;
        }
        // A price below the lowest floor has no level below it, so probing walks up from the
        // lowest floor.
        if (requestPrice < record.get(0)) {
            // tryUp looks for the first floor above the price, which here is the lowest floor.
            setAllDefaultExploratoryPriceStatus();
            tryUpExploratoryPriceRequest(requestPrice);
            return;
        }
        //如果有广告在加载之前需要先全部设置为默认
        setAllDefaultExploratoryPriceStatus();
        // Finds the first floor above the price. For floors [1, 2, 3, 5] and price 2.5 the loop
        // stops at 3: the level above is 3, downExploratoryPrice becomes 2, and beforePrice
        // becomes 1. For price 1 it stops at 2 with down 1 and beforePrice 0.
        double beforePrice = 0;
        double nextPrice = 0;
        int size = record.size();
        for (int i = 0; i < size; i++) {
            if (record.get(i) > requestPrice) {
                nextPrice = record.get(i);
                beforePrice = i - 1 >= 0 ? record.get(i - 1) : 0;
                downExploratoryPrice = beforePrice;
                beforePrice = i - 2 >= 0 ? record.get(i - 2) : 0;
                break;
            }
        }
        //分界线
        if (nextPrice == 0 && size >= 1) {
            // A price at or above the top floor has no level above it, so only the top floor is
            // probed, as the level below. For price 6 on [1, 2, 3, 5] that is 5.
            downExploratoryPrice = record.get(size - 1);
        }
        // The level below loads at once. If it already succeeded it goes back to DEFAULT, so its
        // later callbacks do not move the probe.
        if (downExploratoryPrice > 0) {
            VideoExploratoryController downOne = priceVideoControllers.get(downExploratoryPrice);
            if (downOne != null) {
                downOne.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                downOne.setCanStartRetryRequest(true);
                if (downOne.isExploratoryPriceRequestDefault()) {
                    downOne.load();
                } else if (downOne.isExploratoryPriceRequestSuccess()) {
                    downOne.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                }
            }
        }
        if (nextPrice > 0) {
            final double finalNextPrice = nextPrice;
            double finalBeforePrice = beforePrice;
            final VideoExploratoryController upOne = priceVideoControllers.get(nextPrice);
            if (upOne != null) {
                upOne.setCanStartRetryRequest(true);
                // With no second level below (beforePrice 0) the level above only climbs;
                // otherwise UP_AND_DOWN lets its failure walk down past the level below.
                if (finalBeforePrice == 0) {
                    upOne.setExploratoryPriceMode(ExploratoryPriceMode.UP);
                } else {
                    upOne.setExploratoryPriceMode(ExploratoryPriceMode.UP_AND_DOWN);
                }
                // The level above loads after 3 seconds, giving the level below a head start. A
                // callback that has reset its mode to DEFAULT by then cancels this step.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExploratoryPriceMode upOneExploratoryPriceMode = upOne.getExploratoryPriceMode();
                        if (upOneExploratoryPriceMode == ExploratoryPriceMode.DEFAULT) {
                            return;
                        }
                        if (upOne.isExploratoryPriceRequestDefault()) {
                            upOne.load();
                        } else if (upOne.isExploratoryPriceRequestSuccess()) {
                            // A level that already succeeded is skipped, and the climb goes on
                            // from its floor.
                            upOne.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                            tryUpExploratoryPriceRequest(finalNextPrice);
                        } else {
                            upOne.isExploratoryPriceRequesting();
                        }
                    }
                }, 3000L);

            }
        }
    }

    private void tryUpExploratoryPriceRequest(double requestPrice) {
        // Walks up one step at a time. A level already successful is skipped recursively, a level
        // at default status is loaded, and a level still requesting keeps its UP mode, so its own
        // success callback continues the climb.
        List<Double> record = new ArrayList<>(priceVideoControllers.keySet());
        double nextPrice = 0;
        for (double key : record) {
            if (key > requestPrice) {
                nextPrice = key;
                break;
            }
        }
        if (nextPrice != 0) {
            VideoExploratoryController nextOne = priceVideoControllers.get(nextPrice);
            if (nextOne != null) {
                nextOne.setExploratoryPriceMode(ExploratoryPriceMode.UP);
                if (nextOne.isExploratoryPriceRequestDefault()) {
                    nextOne.load();
                } else if (nextOne.isExploratoryPriceRequestSuccess()) {
                    nextOne.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                    tryUpExploratoryPriceRequest(nextPrice);
                } else {
                    nextOne.isExploratoryPriceRequesting();
                }
            }
        }
    }

    private void tryDownExploratoryPriceRequest(double requestPrice) {
        // Picks the highest floor strictly below the given price by scanning the ascending keys
        // from the end. Unlike the upward walk it moves one step only, and a further step down
        // comes from the failure callback of that level.
        List<Double> record = new ArrayList<>(priceVideoControllers.keySet());
        double nextPrice = 0;
        for (int i = record.size() - 1; i >= 0; i--) {
            if (record.get(i) < requestPrice) {
                nextPrice = record.get(i);
                break;
            }
        }
        if (nextPrice != 0) {
            VideoExploratoryController nextOne = priceVideoControllers.get(nextPrice);
            if (nextOne != null) {
                nextOne.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                if (nextOne.isExploratoryPriceRequestDefault()) {
                    nextOne.load();
                } else if (nextOne.isExploratoryPriceRequestSuccess()) {
                    nextOne.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                } else {
                    nextOne.isExploratoryPriceRequesting();
                }
            }
        }
    }

    private void tryAdvanceShowController() {
        // Same choice as in show() but without the probe-status filter: the highest nonzero price
        // among loaded controllers, first seen on ties.
        VideoExploratoryController advanceAdapter = null;
        double maxPrice = 0;
        for (VideoExploratoryController adapter : allVideoControllers.values()) {
            if (!adapter.isLoaded()) {
                continue;
            }
            Double price = adapter.getBestPrice();
            if (price == 0) {
                continue;
            }
            if (advanceAdapter == null) {
                advanceAdapter = adapter;
                maxPrice = price;
            } else if (price > maxPrice) {
                advanceAdapter = adapter;
                maxPrice = price;
            }
        }
        if (advanceAdapter != null) {
            setOutVideoControllersShowPrice(maxPrice);
            // The advance-show flag keeps onAdClose from re-probing and lets
            // getOtherSecondPriceMap include slots whose probe has not succeeded.
            advanceAdapter.setOutAdvanceShowController(true);
            showDAUVideoExploratoryController = advanceAdapter;
            advanceAdapter.exploratoryAdvanceShow(getOutCustomParams());
        }
    }

    @Override
    public void onAdClose(GroupExploratoryController controller) {
        // Forwarded as a close event with the slot code.
        if (adsManagerlistener != null) {
            adsManagerlistener.onCloseAd(controller.config.adzCode);
        }
        //非提前展示的广告关闭后重新探价
        if (!controller.isOutAdvanceShowController()) {
            // Only a normal show re-probes, from the price that show() stored.
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        }
    }

    @Override
    public void onAdLoadFail(String adzCode, final GroupExploratoryController controller) {
        // Any load result cancels the 10-second fallback, since the result itself can start
        // probing.
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);
        ExploratoryPriceMode controllerExploratoryPriceMode = controller.getExploratoryPriceMode();
        // The first callback of any controller, pre-request ones included, starts probing from the
        // first-probe floor when nothing has started yet.
        if (!hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
        } else if (controllerExploratoryPriceMode == ExploratoryPriceMode.DOWN) {
            // Resetting to DEFAULT first keeps a later callback from acting on this level twice.
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // The level chosen as the one below by tryDefaultExploratoryPriceRequest has retry
            // enabled. Once downExploratoryPrice has been cleared by an earlier step, the downward
            // walk stops there instead of going on.
            if (controller.isCanStartRetryRequest() && downExploratoryPrice == 0) {
                return;
            }
            // When the failed level is the recorded level below, the record is cleared, and the
            // walk continues one step under it. For floors [1, 2, 3] with 2 failing, floor 1 is
            // loaded next.
            if (downExploratoryPrice == controller.config.floorPrice) {
                downExploratoryPrice = 0;
            }
            tryDownExploratoryPriceRequest(controller.config.floorPrice);
        } else if (controllerExploratoryPriceMode == ExploratoryPriceMode.UP_AND_DOWN) {
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // When the level above fails and the level below is still recorded, the record is
            // cleared and the level under it is tried. For floors [1, 2, 3, 5] at 2.5, a failure
            // at 3 loads floor 1. A failure in UP mode has no branch and ends the climb.
            if (downExploratoryPrice != 0) {
                double nextPrice = downExploratoryPrice;
                downExploratoryPrice = 0;
                tryDownExploratoryPriceRequest(nextPrice);
            }
        }
    }

    /**
     * 向上，切换至默认状态，并且检查下向上广告位
     * 向下，切换至默认状态
     * 向上和向下，都切换至默认状态，并且检查下向上广告位
     */

    @Override
    public void onAdLoadSuccess(final GroupExploratoryController controller) {
        // A success can only raise the stored price here; lowering it happens only in show().
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);

        double controllerBestPrice = controller.getBestPrice();
        if (exploratoryPrice < controllerBestPrice) {
            setExploratoryPrice(controllerBestPrice);
        }
        ExploratoryPriceMode controllerExploratoryPriceMode = controller.getExploratoryPriceMode();
        // Probing starts from the price just raised, so an early pre-request success sets where
        // the ladder begins.
        if (!hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else if (controllerExploratoryPriceMode == ExploratoryPriceMode.DOWN) {
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
        } else if (controllerExploratoryPriceMode == ExploratoryPriceMode.UP) {
            // Both UP and UP_AND_DOWN keep climbing past this floor after a success, and a success
            // in DOWN mode ends the walk.
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            tryUpExploratoryPriceRequest(controller.config.floorPrice);
        } else if (controllerExploratoryPriceMode == ExploratoryPriceMode.UP_AND_DOWN) {
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            tryUpExploratoryPriceRequest(controller.config.floorPrice);
        }
    }

    @Override
    public void onAdLoad(String adzCode) {

    }

    @Override
    public void onAdLoadFailed(String adzCode, String error) {

    }

    @Override
    public void onClickAd(String adzCode) {
        if (adsManagerlistener != null) {
            adsManagerlistener.onClickAd(adzCode);
        }
    }

    @Override
    public void onShowAd(String adzCode) {
        if (adsManagerlistener != null) {
            adsManagerlistener.onShowAd(adzCode);
        }
    }

    /**
     * Each pre-request controller is told which platform the shown controller used, through its
     * non-API show count.
     */
    @Override
    public void onShowController(GroupExploratoryController controller) {
        for (VideoExploratoryController adapter : outVideoControllers.values()) {
            adapter.addNonApiShowCount(controller.getShowAdapterPlatId());
        }
    }

    @Override
    public void onCloseAd(String adzCode) {

    }

    /**
     * Keeps the field and the stored value together; the double is stored as a float, with 0 used
     * when the conversion fails.
     */
    public void setExploratoryPrice(double price) {
        exploratoryPrice = price;
        AppUtils.setSpFloat(EXPLORATORY_PRICE_SAVA_KEY, ValueConverter.toFloatOrDefault(price, 0f));
    }

    @Override
    public void onVideoCompleted(String adzCode) {
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoCompleted(adzCode);
        }
    }

    @Override
    public void onVideoRewarded(String adzCode, String type) {

        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoRewarded(adzCode, type);
        }
    }

    @Override
    public void onVideoStateCallBack() {
        setVideoStateCallBack();
    }

    /**
     * Every pre-request controller receives the price of the ad being shown.
     */
    private void setOutVideoControllersShowPrice(double showPrice) {
        for (VideoExploratoryController adapter : outVideoControllers.values()) {
            adapter.setShowPrice(showPrice);
        }
    }

    /**
     * Clears the level-below record and every probe mode. For price levels only, it also disables
     * retry and resets the try count, so one probe round does not carry state into the next.
     */
    private void setAllDefaultExploratoryPriceStatus() {
        downExploratoryPrice = 0;
        String retryCode = "";
        for (VideoExploratoryController adzController : allVideoControllers.values()) {
            adzController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            if (adzController.config.groupType == 1) {
                continue;
            }
            retryCode = retryCode + adzController.config.adzCode + " ";
            adzController.setCanStartRetryRequest(false);
            adzController.resetCurrentTryTimes();
        }
    }

    public void setVideoStateCallBack(){
        // Reports only while the exploratory flow is marked as begun, and uses a fixed slot code
        // instead of a configured one.
        if(!DauAdzManager.getInstance().isBeginVideoExploratory()){
            return;
        }
        if(isLoaded()){
            adsManagerlistener.onAdLoad("VIDEO8");
        }else{
            adsManagerlistener.onAdLoadFailed("VIDEO8", "setVideoStateCallBack no request success");
        }
    }

    /**
     * The body is empty, so the messages passed in below are not written anywhere.
     */
    private void log(String msg) {

    }

    /**
     * Collects the highest second prices offered by the other slots for the ad being shown, so the
     * shown slot can price against them.
     */
    @Override
    public HashMap<String, Double> getOtherSecondPriceMap(GroupExploratoryController litleOneExploratoryController, BaseAdAdapter adzController) {
        if (litleOneExploratoryController == null) {
            return null;
        }
        double outSecondPriceMax = 0;
        double outSecondPriceBackup = 0;
        // An advance show can take place before any probe succeeds, so in that case slots are not
        // filtered by probe status.
        boolean isAdvanceShow = litleOneExploratoryController.isOutAdvanceShowController();
        log(" getOtherSecondPriceMap isOutAdvanceShowController " + isAdvanceShow);
        for (GroupExploratoryController controller : allVideoControllers.values()) {
            if (controller == null) {
                continue;
            }
            // The shown slot is skipped by code, so its own bids never count as a second price.
            if (TextUtils.equals(litleOneExploratoryController.config.adzCode, controller.config.adzCode)) {
                log(" 展示广告位，跳过");
                continue;
            }
            if (!controller.isLoaded()) {
                log(" isLoaded false 不参与二价计算 " + controller.config.adzCode);
                continue;
            }
            if (!isAdvanceShow && !controller.isExploratoryPriceRequestSuccess()) {
                log(" 展示广告位非提前展示 排除非成功状态广告位 " + controller.config.adzCode);
                continue;
            }
            HashMap<String, Double> secondPricesMap = controller.getBestPrice(adzController);
            if (secondPricesMap == null || secondPricesMap.isEmpty()) {
                continue;
            }
            // Each key keeps the largest value across slots separately; a missing or unconvertible
            // entry counts as 0.
            outSecondPriceMax = Math.max(outSecondPriceMax, ValueConverter.toDoubleOrDefault(secondPricesMap.get("second_price_max"), 0));
            outSecondPriceBackup = Math.max(outSecondPriceBackup, ValueConverter.toDoubleOrDefault(secondPricesMap.get("second_price_backup"), 0));
        }
        // Both keys are always present, and 0 means no other slot offered that price.
        HashMap<String, Double> secondPricesMap = new HashMap<>();
        secondPricesMap.put("second_price_max", outSecondPriceMax);
        secondPricesMap.put("second_price_backup", outSecondPriceBackup);

        return secondPricesMap;
    }
}
