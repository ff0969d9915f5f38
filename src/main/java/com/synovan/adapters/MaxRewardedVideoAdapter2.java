/*
 * Adapts an AppLovin MAX rewarded ad to the AbstractVideoAd lifecycle. startRequestAd initialises
 * the SDK, then either takes over a loaded instance that an earlier timed-out request left in
 * MaxAdsCache, or builds and loads a new one. requestC2STimeOut does the reverse: it parks a
 * still-loading instance in that cache under the same placement id. One shared
 * MaxRewardedAdListener and one MaxAdRevenueListener relay events, and both report on the main
 * thread after fixed delays. Those reports read state the load path fills in, such as mVirIds,
 * childPlacementId, creativeId and the second prices.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;
import java.util.UUID;

import ad.dau.ShowAdsManager;
import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.NetworkNames;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.AdReportIds;
import ads.mediation.MaxAdsCache;
import ads.mediation.MaxAdsManager;
import ads.mediation.TimeoutAdLoader;
import ads.report.MaxReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;

public class MaxRewardedVideoAdapter2 extends AbstractVideoAd {

    public static final int ADPLAT_C2S_ID = 859;//c2s


    /**
     * Either created in loadAd or taken over from a cached TimeoutAdLoader. onFinishClearCache
     * drops it only when the request did not time out, so an instance parked in the cache keeps
     * its listener.
     */
    private MaxRewardedAd rewardedAd;
    private String mPid;
    /**
     * Config of the sub-network that won the load, looked up in notifyAdLoad. It stays null until
     * then or when no match is found, and null turns bidding reports off in setBidPlatformId.
     */
    private AdzInfo mVirIds = null;
    /**
     * Reset to 0 in loadAd and set from the loaded ad's revenue; isErrorMetaPrice may raise it to
     * floorPrice.
     */
    private double ecpm = 0; //记录max子平台出价


    /**
     * Set only in loadAd and not on the cache-reuse path, so requestC2STimeOut parks only
     * instances this adapter loaded itself.
     */
    private boolean isStartLoad;
    /**
     * Holds the TimeoutAdLoader when a timeout comes before the creative id, so loadAd's review
     * listener can forward the id to it later.
     */
    private MaxAdReviewListener maxCreativeIdListener;
    private boolean isCacheInstance;
    private String childPlacementId;
    /**
     * A fresh random UUID for each load, passed to the SDK as the local extra
     * "mediation_unique_id".
     */
    private String mediationUniqueId;

    /**
     * Filled by setBidPlatformId and handed out through getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set only when notifyAdLoad flags the price as filtered, so otherwise getAdNetworkName keeps
     * returning the empty string.
     */
    private String adNetWorkName = "";
    /**
     * Set on every load whose network name is not null.
     */
    private String loadNetWorkName = "";

    public MaxRewardedVideoAdapter2(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }


    @Override
    public boolean startRequestAd() {
        // Cleared so keys written for a previous load's network do not leak into this request's
        // reports.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String pidString = adPlatConfig.adIdVals;

        // Only the first comma-separated value is used as the MAX ad unit id. The input "," splits
        // to an empty array and is caught by the length check. An empty string splits to one empty
        // element, which the isEmpty check rejects.
        String[] adidValues = pidString.split(",");
        if (adidValues.length < 1) {
            return false;
        }
        mPid = adidValues[0];

        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // check valid
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return false;
        }
        ApplovinManager.getInstance().setMediationProvider("max");
        // Returning true only means the request started. Success or failure arrives later through
        // the init callback and the ad listeners.
        ApplovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail(0, "init fail");
            }

            @Override
            public void onInitSucceed(Object o) {
                log("onInitSucceed");

                // If the caller has already timed out when init finishes, nothing is loaded,
                // because any result would arrive after the request was abandoned.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }

                String pid = mPid;
                TimeoutAdLoader loader = MaxAdsCache.getMaxAds(pid);
                if (loader == null) {
                    loadAd();
                } else {
                    // Only a loader that has finished loading and holds an instance is reused. A
                    // loader that is still loading is left in the cache, and this branch then
                    // reports nothing.
                    if (loader.isLoadAds() && loader.getRewardedAd() != null) {
                        log("存在缓存，直接使用");
                        isCacheInstance = true;
                        setStartRotaRequestTime(loader.getStartRotaRequestTime());
                        // Removed first so the same instance cannot be handed to a second adapter.
                        MaxAdsCache.removeMaxAds(pid);
                        rewardedAd = loader.getRewardedAd();
                        // Both listeners are re-pointed so later display, reward and revenue
                        // events reach this adapter and not the one that timed out.
                        rewardedAd.setListener(maxRewardedAdListener);
                        rewardedAd.setRevenueListener(maxAdRevenueListener);
                        // The creative id is either already on the loader or arrives later through
                        // the review listener attached here.
                        if (!TextUtils.isEmpty(loader.getCreativeId())) {
                            setCreativeId(loader.getCreativeId());
                        } else {
                            loader.setMaxAdReviewListener(new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                    setCreativeId(s);
                                }
                            });
                        }
                        // A reused ad goes through the same delayed notifyAdLoad path as a fresh
                        // load.
                        notifyAdLoad(loader.getAdInfo());
                    }
                }
            }
        });
        return true;
    }

    /**
     * Listeners, auto-retry, floor price and the unique id are all set before rewardedAd.loadAd(),
     * so they apply to this load. Request timing and bid-request reports follow it.
     */
    private void loadAd() {
        isStartLoad = true;
        rewardedAd = MaxRewardedAd.getInstance(mPid);

        AmazonManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, rewardedAd);
        // Cleared so a price from an earlier load cannot survive into this one before notifyAdLoad
        // runs.
        ecpm = 0;
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);

                // Non-null only after a timeout came before the id, so the parked TimeoutAdLoader
                // still learns the creative id.
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(s, maxAd);
                }
            }
        });
        rewardedAd.setListener(maxRewardedAdListener);
        rewardedAd.setRevenueListener(maxAdRevenueListener);
        //自动重试
        setAutoRetry();
        //底价填补
        backFloorPriceToMax(rewardedAd);
        mediationUniqueId = UUID.randomUUID().toString();
        rewardedAd.setLocalExtraParameter("mediation_unique_id", mediationUniqueId);
        rewardedAd.loadAd();
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }


    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " rewardedAd " + rewardedAd);
        if (isStartLoad && rewardedAd != null) {
            String pid = mPid;
            TimeoutAdLoader loader = new TimeoutAdLoader(pid, rewardedAd);
            loader.setStartRotaRequestTime(getStartRotaRequestTime());
            if (!TextUtils.isEmpty(creativeId)) {
                loader.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = loader;
            }
            MaxAdsCache.putMaxAds(pid, loader);
        }
    }


    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        //汇报bidding价格
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (rewardedAd != null) {
                    // If the ad is not ready, nothing is shown and no show error is reported.
                    if (rewardedAd.isReady()) {
                        rewardedAd.showAd((Activity) ctx);
                    }
                }
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (rewardedAd != null) {
            // After a timeout the instance may now belong to the cached loader, so its listener
            // and the reference are kept.
            if (!isTimeOut) {
                rewardedAd.setListener(null);
                rewardedAd = null;
            }
        }

    }

    @Override
    public boolean isLoaded() {

        if (rewardedAd != null) {
            if (rewardedAd.isReady()) {
                log(" isLoad true : ");
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在仍在加载中的缓存实例
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String adIdVal = adPlatConfig.adIdVals;
        String[] adIdVals = adIdVal.split(",");
        if (adIdVals.length < 1) {
            return false;
        }

        String pid = adIdVals[0];

        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        TimeoutAdLoader loader = MaxAdsCache.getMaxAds(pid);
        if (loader == null) {
            return false;
        }
        return !loader.isLoadAds();
    }


    /**
     * Chooses what load and revenue reports carry. The plain AppLovin network only enables data
     * reporting. The AppLovin exchange also records getMaxExchangePlatId() as platformId. Any
     * other network disables data reporting and copies mVirIds' ids, with bidding reports on only
     * when mVirIds.bidding is 1.
     */
    private void setBidPlatformId(String adNetworkName) {

        if (NetworkNames.isMaxApplovin(adNetworkName)) {
            canReportData = true;
            return;
        }

        if (NetworkNames.isMaxApplovinExchange(adNetworkName)) {
            canReportData = true;
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            return;
        }

        canReportData = false;
        if (mVirIds == null) {
            canReportBidding = false;
            return;
        }
        if (mVirIds.bidding == 1) {
            canReportBidding = true;
        } else {
            canReportBidding = false;
        }
        extraReportParameter.put("platformId", mVirIds.platformId);
        extraReportParameter.put("adzPlat", mVirIds.adzPlat);
        extraReportParameter.put("adIdVals", mVirIds.virId);
        extraReportParameter.put("isSubPlat", 3);
        extraReportParameter.put("pPlatId", adPlatConfig.platId);
    }

    /**
     * Treats a "Facebook" bid below the floor as an error and lifts ecpm to the floor. For
     * example, with a floor of 0.5 and an ecpm of 0.2, ecpm becomes 0.5 and the method returns
     * true.
     */
    private boolean isErrorMetaPrice(String adNetworkName) {
        if ((ecpm < floorPrice) && "Facebook".equalsIgnoreCase(adNetworkName)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }


    public MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid ad " + maxAd);
            if (maxAd == null) {
                return;
            }
            // The revenue for this one impression, also passed unchanged to the ecpm callback
            // below.
            double xmaxPrice = maxAd.getRevenue();
            log("onAdRevenuePaid  singleShowPrice：" + xmaxPrice);
            //ecpm 回调
            AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
            String adNetworkName = maxAd.getNetworkName();

            boolean isMaxMainPlat = NetworkNames.isMaxMainNetWorkName(adNetworkName);
            String platId = AdsShowManager.getAdzPlatByName(adNetworkName);
            boolean canReportPurchase = AdsShowManager.canReportPurchase(maxAd.getRevenue(), platId, adzConfig.priceFilterMap);

            //需上报的pid
            String ppid = AdReportIds.getReportPid(maxAd, adzConfig, isBidding());

            // Only positive revenue that passes the per-platform price filter is reported. Main
            // MAX networks go through reportAdvPrice; others go through MaxReportManager keyed by
            // ppid.
            if (canReportPurchase && maxAd.getRevenue() > 0) {
                // Scaled by one million, so a revenue of 0.0025 is reported as 2500.
                String price = ValueConverter.toStringOrNull(maxAd.getRevenue() * 1000000);
                if (isMaxMainPlat) {
                    reportAdvPrice(price, 1);
                } else {
                    MaxReportManager.getInstance().reportPrice(ppid, price, mPid);
                }
                reportUnionAdvPrice(price);
            }

            // The revenue bean is built for every callback with a non-null ad, and
            // canReportPurchase is passed along to decide downstream.
            AdRevenueReporter.AdRevenueBean adsRevenueBean = new AdRevenueReporter.AdRevenueBean(maxAd.getRevenue(), adPlatConfig.platId,
                    adzConfig.adzCode, adNetworkName);
            adsRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
            adsRevenueBean.setJhAdzCode(ShowAdsManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode));
            String originId = maxAd.getCreativeId();
            if (originId != null) {
                adsRevenueBean.setCreativeId(originId);
            }
            reportMaxValue(adsRevenueBean,isMaxMainPlat,ppid,canReportPurchase);
        }
    };
    public com.applovin.mediation.MaxRewardedAdListener maxRewardedAdListener
            = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log(" onAdLoaded");
            notifyAdLoad(maxAd);

        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            log("onAdLoadFailed: " + maxError.getMessage());
            notifyRequestAdFail(maxError.getCode(), maxError.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log(" onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("  onAdDisplayFailed : ");
            // Counts as a main-platform failure when the network is AppLovin itself or its
            // exchange.
            boolean isMainDisplayFailed = NetworkNames.isMaxApplovin(maxAd.getNetworkName()) || NetworkNames.isMaxApplovinExchange(maxAd.getNetworkName());
            setShowFailMainPlat(isMainDisplayFailed);
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log(" onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("  onAdClicked : ");
            notifyClickAd();
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            log(" onUserRewarded");
            // Completion is notified before the reward, and the reward string is empty.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }


    };

    /**
     * Shared by fresh loads and cached reuse. A null ad is dropped without any success or failure
     * notification. The work runs on the main thread after 500 ms, in an order that matters:
     * childPlacementId, then mVirIds, then ecpm, then setBidPlatformId (which needs mVirIds), then
     * the success notification, then the second-price setup.
     */
    private void notifyAdLoad(MaxAd ad) {
        log("notifyAdLoad");
        if (ad == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String adNetworkName = "";
                if (ad.getNetworkName() != null) {
                    adNetworkName = ad.getNetworkName();
                    loadNetWorkName = ad.getNetworkName();
                }
                //子平台bidding统计需要的layout_id
                childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(adNetworkName, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());


                mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);

                log(" Video Loaded name : " + adNetworkName + " pid " + ad.getNetworkPlacement() + " mVirIds " + mVirIds);
                ecpm = ad.getRevenue();
                //过滤meta 出价 未请求到meta广告的情况
                if (isErrorMetaPrice(adNetworkName) || (ecpm <= 0)) {
                    reportFilledValueEvent(adNetworkName, childPlacementId, ad.getRevenue());
                    adNetWorkName = adNetworkName;
                }
                //广告平台用于统计 上报
                setBidPlatformId(adNetworkName);

                // ecpm may already be lifted to floorPrice, so callers see the adjusted price and
                // not the raw revenue.
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);

                // Both ids come from mVirIds, which can be null when no sub-network config
                // matched.
                int pricePlatId = getMaxPricePlatId(mVirIds);
                int priceSubPlatId = getMaxPriceAdzPlat(mVirIds);
                MaxPriceBean priceBean = AdsShowManager.getInstance().getMaxPriceBean(ad, adzConfig, isBidding(), pricePlatId, priceSubPlatId, ad.getRevenue());

                //max子平台出价成功 填充层
                setMaxPriceSuccessPlat(priceBean.getMaxPriceSuccessPlat());
                //设置出价
                setSecondPriceMax(priceBean.getSecondBidPrice(), priceBean.getSecondBidPriceBackUp(), priceBean.getPriceAdzPlat());
                reportMaxBidPriceRequestSuccess(priceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);

            }
        }, 500);

    }

    //延迟2秒上报max收益
    private void reportMaxValue(AdRevenueReporter.AdRevenueBean adsRevenueBean, boolean primaryPlatform, String pid, boolean canReportPurchase) {
        // Runs two seconds later, so creativeId and the second prices set by the load and review
        // callbacks are read at run time. Main platforms use this adapter's creativeId; others
        // fetch the SDK creative id stored for pid.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                if (primaryPlatform) {
                    adsRevenueBean.setCreativeIdSdk(creativeId);
                } else {
                    String sdkCreativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeIdSdk(sdkCreativeId);
                }
                AdRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReportPurchase);
            }
        }, 2000);
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return mVirIds;
    }

    /**
     * 自动重试
     */
    private void setAutoRetry() {
        // Applied only to an existing instance, using the placement's request-optimisation rule
        // and custom params.
        if (rewardedAd != null) {
            MaxAdsManager.setVideoAutoRetry(adzConfig.reqOpzRule,adzConfig.customParams,rewardedAd,adPlatConfig,adzConfig.adzCode);
        }
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 871;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    public void backFloorPriceToMax(MaxRewardedAd rewardedAd) {
        // Enabled only when the custom param "SetMaxIdPrice" is exactly "1". A missing value
        // defaults to "0", so no floor is passed to MAX.
        String backPrice = ValueConverter.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        //是否将底价填补给max
        if (TextUtils.equals(backPrice, "1")) {
            MaxAdsManager.setVideoBackFloorPriceToMax(rewardedAd, getBidOrWfFloorPrice());
        }
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }


    /**
     * Discards every message, so the log calls in this class produce no output.
     */
    private void log(String msg) {
    }


}
