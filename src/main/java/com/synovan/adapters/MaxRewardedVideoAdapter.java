/*
 * Connects an AppLovin MAX rewarded ad to the AbstractVideoAd lifecycle. startRequestAd takes the
 * first ad unit id from the platform config and initialises the SDK, and the init callback calls
 * loadAd. loadAd binds the review, ad and revenue listeners and then starts the load. SDK
 * callbacks become the base class's notify and report calls; the load callback runs 200 ms later
 * and is dropped once a timeout has fired or the activity is finishing. Per-load fields such as
 * ecpm, mVirIds, childPlacementId and the network names are exposed through getters for reporting.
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

import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.NetworkNames;
import ads.mediation.AbstractVideoAd;
import ads.mediation.AdReportIds;
import ads.mediation.MaxAdsManager;
import ads.report.MaxReportManager;
import ad.dau.ShowAdsManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;
import ad.listeners.VideoAdEventListener;

import java.util.HashMap;
import java.util.UUID;

public class MaxRewardedVideoAdapter extends AbstractVideoAd {
    private String mPid;
    /**
     * Reset to 0 at every load, then set from the loaded ad's revenue; isErrorMetaPrice can raise
     * it to the floor price.
     */
    private double ecpm = 0;
    private MaxRewardedAd rewardedAd;
    private String childPlacementId;
    /**
     * Stays null until the first load callback resolves it from childPlacementId and the unit id,
     * so getAdNetworkConfig returns null before then.
     */
    private AdzInfo mVirIds = null;
    public static final int ADPLAT_ID = 760;
    private String mediationUniqueId;
    /**
     * Filled only when an exchange network wins in setWFPlatformId and cleared at each request
     * start, so keys from an earlier load don't carry into the next report.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Cleared at each request and set only when the filled-value branch of the load callback runs,
     * so it can stay empty after a load that succeeded.
     */
    private String adNetWorkName = "";
    /**
     * Set whenever the loaded ad reports a network name and never cleared, so it can still hold
     * the previous load's name.
     */
    private String loadNetWorkName = "";

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    public MaxRewardedVideoAdapter(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // Both checks are needed: the instance is nulled by onFinishClearCache, and an existing
        // instance may not have a ready ad.
        if ((rewardedAd != null) && (rewardedAd.isReady())) {
            log(" isLoad true : ");
            return true;
        }
        return false;
    }

    /**
     * The floor comes from the plat extra param when present, else from adPlatConfig.price. Only a
     * "Facebook" network (any case) below that floor matches, and ecpm is overwritten as a side
     * effect: for example, a floor of 2.0 and revenue of 0.5 leaves ecpm at 2.0 and returns true.
     */
    private boolean isErrorMetaPrice(String className) {
        double maxFloorPrice = 0;
        if (getPlatExtraParam() == null) {
            maxFloorPrice = adPlatConfig.price;
        } else {
            maxFloorPrice = getPlatExtraParam().getMaxFloorPrice();
        }
        if (ecpm < maxFloorPrice && "Facebook".equalsIgnoreCase(className)) {
            ecpm = maxFloorPrice;
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Detaching the listener before dropping the reference stops late SDK callbacks from
        // reaching this adapter, and the null instance makes loadAd fetch a fresh one.
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Applies the configured floor price to the MAX rewarded ad.
     */
    public void backFloorPriceToMax(MaxRewardedAd rewardedAd) {
        if (getPlatExtraParam() != null) {
            log(" 设置底价 " + getPlatExtraParam().getMaxFloorPrice());
            MaxAdsManager.setVideoBackFloorPriceToMax(rewardedAd, getPlatExtraParam().getMaxFloorPrice());
        } else {
            // Without plat extra params the floor is sent only when the custom param is exactly
            // "1", with "0" as the default; any other value sends no floor.
            String maxBackFloorPrice = ValueConverter.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
            if (TextUtils.equals(maxBackFloorPrice, "1")) {
                MaxAdsManager.setVideoBackFloorPriceToMax(rewardedAd, getBidOrWfFloorPrice());
            }
        }
    }

    private void loadAd(String mPid) {
        // An instance is fetched, and the Amazon video hookup is added, only when none exists or
        // the unit id changed; otherwise the existing instance is reused.
        if ((rewardedAd == null) || !(mPid.equals(this.mPid))) {
            rewardedAd = MaxRewardedAd.getInstance(mPid);
            AmazonManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, rewardedAd);
        }
        this.mPid = mPid;
        // Per-load state is reset before listeners are bound so values from the previous load
        // can't leak into this one's reports.
        ecpm = 0;
        isTimeOutSuccess = false;
        // Listeners are replaced on every load and must be set before loadAd so that every
        // callback of this load reaches this adapter.
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
            }
        });
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                log(" onAdLoaded");
                // The load result is handled 200 ms later on the main looper. A timeout or
                // finishing activity in that window discards it, so the base class never sees a
                // success.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ctx is cast to Activity here and throughout, so the adapter must be
                        // built with an Activity context.
                        if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                            String classname = "";
                            if (maxAd.getNetworkName() != null) {
                                classname = maxAd.getNetworkName();
                                loadNetWorkName = maxAd.getNetworkName();
                            }
                            log(" Video Loaded name : " + classname + " pid " + maxAd.getNetworkPlacement());
                            // The child placement id is resolved first because both mVirIds and
                            // the bid report below are keyed by it.
                            childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(classname, maxAd.getNetworkPlacement(), adzConfig, MaxRewardedVideoAdapter.this.mPid, isBidding());
                            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, MaxRewardedVideoAdapter.this.mPid);
                            log(" Video Loaded name : " + classname + " pid " + maxAd.getNetworkPlacement() + " mVirIds " + mVirIds);
                            ecpm = maxAd.getRevenue();
                            // The filled-value report runs only for the price-adjusted case or a
                            // non-positive revenue, and only then is adNetWorkName set.
                            if (isErrorMetaPrice(classname) || (ecpm <= 0)) {
                                reportFilledValueEvent(classname, childPlacementId, maxAd.getRevenue());
                                adNetWorkName = classname;
                            }
                            // setWFPlatformId runs before the success notification so that
                            // canReportData and the exchange parameters are already set when the
                            // base class reports.
                            setWFPlatformId(classname);
                            notifyWFRequestAdSuccessWithTimeOut();
                            MaxPriceBean maxPriceBean = AdsShowManager.getInstance().getMaxPriceBean(maxAd, adzConfig, isBidding(), getMaxPricePlatId(mVirIds)
                                    , getMaxPriceAdzPlat(mVirIds), maxAd.getRevenue());
                            setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                            setSecondPriceMax(maxPriceBean.getSecondBidPrice()
                                    , maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
                            reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, MaxRewardedVideoAdapter.this.mPid);
                        }
                    }
                }, 200);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError errorCode) {
                log("onAdLoadFailed: " + errorCode.getMessage());
                // Failures after a timeout or on a finishing activity are dropped, matching the
                // guard in the load callback.
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                reportRequestAd();
                notifyRequestAdFail(errorCode.getCode(), errorCode.getMessage());
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                log(" onAdDisplayed");
                notifyVideoStarted();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, MaxError maxError) {
                log("  onAdDisplayFailed : ");
                // Records whether the failing network was the AppLovin main or exchange network
                // before the show error is notified.
                setShowFailMainPlat(NetworkNames.isMaxApplovin(maxAd.getNetworkName())
                        || NetworkNames.isMaxApplovinExchange(maxAd.getNetworkName()));
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                log("  onAdClicked : ");
                notifyClickAd();
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                log(" onAdHidden");
                notifyCloseVideoAd();
            }

            @Override
            public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                log(" onUserRewarded");
                // Completion is notified before the reward, with an empty reward string.
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid ad " + ad);
                if (ad != null) {
                    double revenue = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + revenue);
                    // The user value group price is saved only for waterfall (non-bidding) loads.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(revenue);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String networkName = ad.getNetworkName();
                    boolean isMainPlat=NetworkNames.isMaxMainNetWorkName(networkName);
                    // Price reports are gated by this check against the adz price filter map for
                    // the paying network, and further by positive revenue.
                    boolean canReportMaxAppPurchase= AdsShowManager.canReportPurchase(ad.getRevenue(),
                            AdsShowManager.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                    String platIdByAdClass = AdReportIds.getReportPid(ad, adzConfig, isBidding());
                    if (canReportMaxAppPurchase && ad.getRevenue() > 0) {
                        // Revenue is scaled by one million before conversion, for example 0.0025
                        // becomes 2500.0. The main network reports through reportAdvPrice, and
                        // other networks report through MaxReportManager keyed by the report pid
                        // and unit id.
                        String priceResult = ValueConverter.toStringOrNull((ad.getRevenue() * 1e6));
                        if(NetworkNames.isMaxMainNetWorkName(networkName)){
                            reportAdvPrice(priceResult, 1);
                        }else {
                            MaxReportManager.getInstance().reportPrice(platIdByAdClass, priceResult, MaxRewardedVideoAdapter.this.mPid);
                        }
                        reportUnionAdvPrice(priceResult);
                    }
                    // Built with the platform id, adz code and network name, then enriched with
                    // precision, the current show code and the creative id when present.
                    // reportMaxValue sends it after a delay.
                    AdRevenueReporter.AdRevenueBean adsRevenueBean = new AdRevenueReporter.AdRevenueBean(  ad.getRevenue(),
                            adPlatConfig.platId, adzConfig.adzCode, networkName);
                    adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    String currentShowAdsCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode);
                    adsRevenueBean.setJhAdzCode(currentShowAdsCode);
                    String creativeId = ad.getCreativeId();
                    if (creativeId != null) {
                        adsRevenueBean.setCreativeId(creativeId);
                    }
                    reportMaxValue(adsRevenueBean,isMainPlat,platIdByAdClass,canReportMaxAppPurchase);
                }
            }
        });
        // Retry rules and the floor price are applied, and a fresh mediation id is attached,
        // before loadAd so that they take effect for this request.
        setAutoRetry();
        backFloorPriceToMax(rewardedAd);
        mediationUniqueId = UUID.randomUUID().toString();
        rewardedAd.setLocalExtraParameter("mediation_unique_id", mediationUniqueId);
        rewardedAd.loadAd();
        setRotaRequestTime();
        reportUnionRequest();
    }

    private void setAutoRetry() {
        if (null != rewardedAd) {
            MaxAdsManager.setVideoAutoRetry(adzConfig.reqOpzRule, adzConfig.customParams
                    , rewardedAd, adPlatConfig,adzConfig.adzCode);
        }
    }

    private void setWFPlatformId(String name) {
        // Only the AppLovin main and exchange networks enable data reporting and trigger a request
        // report. Exchange also adds its platform id, sub-plat flag and parent plat id, and any
        // other network turns reporting off.
        if (NetworkNames.isMaxApplovin(name)) {
            canReportData = true;
            reportRequestAd();
        } else if (NetworkNames.isMaxApplovinExchange(name)) {
            canReportData = true;
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    private void reportMaxValue(AdRevenueReporter.AdRevenueBean adsRevenueBean, boolean isMainPlat, String reportPid, boolean canReportMaxAppPurchase) {
        // The 2000 ms delay means the creative ids, second prices and show type are read when the
        // task runs, not when the revenue was paid.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId,adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                // The main network uses the adapter's own creativeId; other networks look theirs
                // up in MaxReportManager by report pid.
                if(isMainPlat){
                    adsRevenueBean.setCreativeIdSdk(creativeId);
                }else {
                    String key = MaxReportManager.getInstance().getCreativeId(reportPid);
                    adsRevenueBean.setCreativeIdSdk(key);
                }
                adsRevenueBean.setShowType(MaxAdsManager.getShowType(adzConfig.reqOpzRule,reLoadTime,
                        isTimeOutSuccess));
                AdRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReportMaxAppPurchase);
            }
        }, 2000);
    }

    @Override
    public boolean startRequestAd() {
        setNeedOnHiddenReLoad(true);
        // Clearing here keeps exchange parameters from a previous load out of this request.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String adidVals = adPlatConfig.adIdVals;
        // The first comma-separated value is the unit id. For example, "," splits to an empty
        // array and is rejected by the length check, while "" yields one empty entry that the
        // isEmpty check rejects.
        String[] split = adidVals.split(",");
        if (split.length < 1) {
            return false;
        }
        String pid = split[0];
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Creative id and network name are cleared before loading so the new load's callbacks set
        // them afresh.
        setCreativeId("");
        adNetWorkName = "";
        // Returns true only when the SDK is initialised at request time; the load then starts from
        // the init callback, which rechecks the activity. A failed init is reported as a request
        // failure.
        if (ApplovinManager.getInstance().InitAtRequest()) {
            ApplovinManager.getInstance().setMediationProvider("max");
            ApplovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    log("onInitSucceed");
                    loadAd(pid);
                }

                @Override
                public void onInitFail(Object o) {
                    notifyRequestAdFail(0, "init fail");
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bidding price, lose price and lose platform are saved under the child placement id
        // before showing, so later reports can read them.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is rechecked on the UI thread; if the ad isn't ready, nothing is shown
                // and no error is notified.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd((Activity) ctx);
                }
            }
        });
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
    public Integer getMaxExchangePlatId() {
        return 805;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return mVirIds;
    }

    @Override
    public double getSDKPrice() {
        // Raw revenue of the last load, or the floor price if isErrorMetaPrice raised it; 0 before
        // any load succeeds.
        return ecpm;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Ends the request on timeout; the load and failure callbacks check isTimeOut and then
        // drop late results.
        finish();
    }

    // Logging is a no-op.
    private void log(String msg) {
    }

}
