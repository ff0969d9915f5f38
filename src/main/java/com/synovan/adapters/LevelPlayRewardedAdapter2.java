/*
 * Runs a LevelPlay rewarded video as one bidding source and feeds its load, show, reward and
 * revenue results to the mediation base class. startRequestAd parses the app key and unit id. Once
 * the SDK init callback fires, it either loads a new ad or takes over one that an earlier
 * timed-out request parked in IronSourceAdRegistry. Load results pass through notifyIronAdLoad,
 * which resolves the serving network's child placement and turns the revenue into a success price
 * or a failure. startShowAd registers an impression listener that reports the actual revenue once
 * per show. setBidPlatformId decides, per serving network, whether data and bidding are reported
 * directly or through the extra report parameters.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import ads.AdRevenueReporter;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.NetworkNames;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.IronSourceAdRegistry;
import ads.mediation.LevelPlayAdCache;
import ads.report.IronsourceReportManager;
import app.util3.ValueConverter;

import java.util.HashMap;

public class LevelPlayRewardedAdapter2 extends AbstractVideoAd {

    // ironsouce
    private LevelPlayRewardedAd mRewardedAd;
    /**
     * Ad unit id from the second entry of adIdVals; also the first half of the registry key
     * unitId_adzKey.
     */
    private String unitId;
    /**
     * Child placement resolved in parseAdInfo from the serving network and instance id; used when
     * saving and reporting prices.
     */
    private String childPlacementId;
    /**
     * Virtual id info for childPlacementId, looked up right after it; returned by
     * getAdNetworkConfig and read by setBidPlatformId.
     */
    private AdzInfo mVirIds = null;
    /**
     * Cleared at each request start, then either cleared again or filled in setBidPlatformId
     * depending on the serving network.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set only in the below-floor Meta case of notifyIronAdLoad.
     */
    private String adNetWorkName = "";
    private static final String META_NETWORK = "facebook";
    /**
     * Set once loadIronAds runs; requestC2STimeOut parks the ad in the registry only after that.
     */
    private boolean isStartLoad;
    /**
     * Reset before each show and set by the first impression callback, so revenue is reported once
     * per show.
     */
    private boolean isReportPrice = false;
    public final static int ADPLAT_C2S_ID = 235;
    /**
     * Network that served the last load, returned by getLoadNetWorkName.
     */
    private String loadNetWorkName = "";

    public LevelPlayRewardedAdapter2(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig platConfig, VideoAdEventListener mAdListener) {
        super(ctx, adzConfig, platConfig, mAdListener);
    }

    /**
     * Maps LevelPlay events onto the base class. Load and load failure settle the request, display
     * starts the video, and a reward fires both reward and completion. Display failure, click and
     * close are forwarded as their own events. Display-related events refresh the child placement
     * through parseAdInfo first.
     */
    public LevelPlayRewardedAdListener levelPlayRewardedAdListener = new LevelPlayRewardedAdListener() {
        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
            log(" onAdLoaded ");
            if (adInfo == null) {
                notifyRequestAdFail(-999, "");
                return;
            }
            setCreativeId(adInfo.getCreativeId());
            notifyIronAdLoad(adInfo);
        }

        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
            log("onAdDisplayed");
            parseAdInfo(adInfo);
            notifyVideoStarted();
        }

        @Override
        public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
            log("onAdInfoChanged " + adInfo.getAdNetwork());
            parseAdInfo(adInfo);
        }

        @Override
        public void onAdRewarded(@NonNull LevelPlayReward adInfo, @NonNull LevelPlayAdInfo adInfo2) {
            // The reward event goes out with an empty label, then completion follows.
            log(" onAdRewarded");
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError error) {
            log(" onAdLoadFailed " + error.toString());
            notifyRequestAdFail(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onAdDisplayFailed(@NonNull LevelPlayAdError error, @NonNull LevelPlayAdInfo adInfo) {
            log("onAdDisplayFailed");
            parseAdInfo(adInfo);
            // Records whether the failed display came from a main LevelPlay network before the
            // error itself is reported.
            setShowFailMainPlat(NetworkNames.isLevelPlayMainNetworkName(adInfo.getAdNetwork()));
            notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onAdClicked(@NonNull LevelPlayAdInfo adInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(@NonNull LevelPlayAdInfo adInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }
    };


    /**
     * Creates a fresh rewarded ad for unitId. A positive floorPrice is multiplied by 1000 for the
     * bid floor, e.g. 1.5 becomes 1500. The listener, the request start time, the bid-request
     * reports and clearing the stored creative id for unitId all happen before loadAd is called.
     */
    private void loadIronAds() {
        isStartLoad = true;
        LevelPlayRewardedAd.Config.Builder builder = new LevelPlayRewardedAd.Config.Builder();
        if (floorPrice > 0) {
            builder.setBidFloor(floorPrice * 1000);
        }
        LevelPlayRewardedAd.Config config = builder.build();
        mRewardedAd = new LevelPlayRewardedAd(unitId, config);
        mRewardedAd.setListener(levelPlayRewardedAdListener);
        setRotaRequestTime();
        reportChildBidRequest();
        //聚合层子广告悬挂回传
        reportUnionBidRequest();
        IronsourceReportManager.getInstance().cleanCreativeId(unitId);
        mRewardedAd.loadAd();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mRewardedAd != null) {
            //超时的就不设置为空
            if (!isTimeOut) {
                mRewardedAd = null;
            }

        }

    }

    /**
     * When a load has started, parks the in-flight ad and its request start time in
     * IronSourceAdRegistry under unitId_adzKey. A later startRequestAd for the same key can then
     * take it over instead of loading again.
     */
    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut");
        if (isStartLoad) {
            if (mRewardedAd != null) {
                String tempChache = unitId + "_" + getPlatAdzCodeAdzTypeKey();
                LevelPlayAdCache levelPlayAdCache = new LevelPlayAdCache(tempChache, mRewardedAd);
                levelPlayAdCache.setStartRotaRequestTime(getStartRotaRequestTime());
                IronSourceAdRegistry.putIronSourceAds(tempChache, levelPlayAdCache);
            }
        }
    }

    /**
     * Records the network, resolves the child placement, then settles the request from the
     * revenue. For example, with a floor of 1.0, revenue 0.6 from "Facebook" is first reported as
     * a filled-value event at 0.6 and then succeeds at 1.0. Other results succeed at their revenue
     * when it is positive and fail with -999 otherwise.
     */
    private void notifyIronAdLoad(LevelPlayAdInfo adInfo) {
        loadNetWorkName = adInfo.getAdNetwork();
        parseAdInfo(adInfo);
        double ecpm = adInfo.getRevenue();
        // Meta below the floor price is reported at the floor price
        if (isErrorMetaPrice(adInfo.getAdNetwork(), ecpm)) {
            log("isErrorMetaPrice ecpm " + floorPrice);
            reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
            adNetWorkName = adInfo.getAdNetwork();
            ecpm = floorPrice;
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        } else {
            if (ecpm > 0) {
                notifyRequestAdSuccess(ecpm);
                //聚合层子广告悬挂回传
                reportUnionBidRequestSuccess(ecpm);
            } else {
                notifyRequestAdFail(-999, "");
            }
        }

    }

    /**
     * The network match ignores case, so "Facebook" and "facebook" both count; any other network
     * is never raised to the floor.
     */
    private boolean isErrorMetaPrice(String adNetwork, double ecpm) {
        return ecpm < floorPrice && META_NETWORK.equalsIgnoreCase(adNetwork);
    }

    /**
     * Order matters here: childPlacementId must be resolved before mVirIds is looked up, and both
     * must be set before setBidPlatformId reads mVirIds. Null info leaves all three unchanged.
     */
    private void parseAdInfo(LevelPlayAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        log("notifyIronAdLoad adInfo: " + adInfo.toString());
        log("onInterAdLoaded network " + adInfo.getAdNetwork()
                + " adUnit " + adInfo.getAdFormat() + " instanceName " + adInfo.getInstanceName()
                + " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue());
        childPlacementId =
                BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(),
                        adInfo.getInstanceId(), adzConfig, unitId, true);
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);

        setBidPlatformId(adInfo.getAdNetwork());
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Levelplay C2S Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

    /**
     * Expects adIdVals as "appKey,unitId". Returns false on missing entries, a finishing Activity,
     * or demand mode. Otherwise it returns true at once, and the load starts only in the init
     * callback, which does nothing if the request has timed out in the meantime.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        extraReportParameter.clear();
        String adIdStr = adPlatConfig.adIdVals;
        String adIds[] = adIdStr.split(",");
        if (adIds.length < 2) {
            return false;
        }
        //appKey, unitId
        String appKey = adIds[0];
        this.unitId = adIds[1];
        log("appkey : " + appKey);
        log("unitId : " + this.unitId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(this.unitId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (IronSourceManager.getInstance().isDemandMode()) {
            return false;
        }
        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceManager.MediationInitCallback() {
            @Override
            public void onInitSuccess() {
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }

                // A loaded ad parked under this key by a timed-out request is taken over. Its
                // start time is kept, the registry entry is removed and this listener is attached.
                // The load result is then replayed on the main thread after 500 ms.
                String tempChache = unitId + "_" + getPlatAdzCodeAdzTypeKey();
                LevelPlayAdCache ironsourceAds = IronSourceAdRegistry.getIronSourceAds(tempChache);
                if (ironsourceAds == null) {
                    loadIronAds();
                } else {
                    //处于请求状态，请求时间已经用了的时间=ironSources.getStartRotaRequestTime()
                    if (ironsourceAds.isLoadAds() && ironsourceAds.getVideoAd() != null) {
                        log("存在缓存单例ironsourceAds 直接使用");
                        setStartRotaRequestTime(ironsourceAds.getStartRotaRequestTime());
                        IronSourceAdRegistry.removeIronSourceAds(tempChache);
                        mRewardedAd = ironsourceAds.getVideoAd();
                        mRewardedAd.setListener(levelPlayRewardedAdListener);
                        LevelPlayAdInfo adInfo = ironsourceAds.getAdInfo();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyIronAdLoad(adInfo);
                            }
                        }, 500);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Saves the current bidding prices for the child placement, then registers an impression
     * listener for unitId before showing. The ad is shown on the UI thread only if it is ready.
     */
    @Override
    public void startShowAd() {
        log(" showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        //show 前更新售卖价
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        // 注册官网回调来上报售价
        isReportPrice = false;
        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
                if (isReportPrice) {
                    return;
                }
                isReportPrice = true;
                log("onImpressionSuccess " + impressionData.toString());
                //新的媒介统计数据给AdsManager
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                String adNetworkKey = impressionData.getAdNetwork();
                boolean isMainPlat = NetworkNames.isLevelPlayMainNetworkName(adNetworkKey);
                // Revenue is scaled by 1,000,000 into the reported string, e.g. 0.25 gives 250000.
                // Main networks report through reportAdvPrice, others through the child placement.
                // Zero revenue skips these price reports but still reaches the revenue record
                // below.
                if (impressionData.getRevenue() > 0) {
                    String ecpm = ValueConverter.toStringOrNull(impressionData.getRevenue() * 1000000);
                    if (isMainPlat) {
                        reportAdvPrice(ecpm, 1);
                    } else {
                        IronsourceReportManager.getInstance().reportPrice(childPlacementId, ecpm, unitId);
                    }

                    // 上报聚合层的售价
                    reportUnionAdvPrice(ecpm);
                }

                // bid 统计
                AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(impressionData.getRevenue(), adPlatConfig.platId,
                        adzConfig.adzCode, adNetworkKey);
                adRevenueBean.setPrecisionTypeStr(impressionData.getPrecision());
                adRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                // Main networks use the creative id set on load; others use the one
                // IronsourceReportManager stores per unitId, which loadIronAds cleared before
                // loading.
                if (isMainPlat) {
                    adRevenueBean.setCreativeIdSdk(creativeId);
                } else {
                    adRevenueBean.setCreativeIdSdk(IronsourceReportManager.getInstance().getCreativeId(unitId));
                }
                AdRevenueReporter.getInstance().reportIrsAppPurchase(adRevenueBean);
            }

        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd.isAdReady()) {
                    log("IronSource showVideo ");
                    mRewardedAd.showAd((Activity) ctx);
                }

            }
        });
    }

    @Override
    public boolean isLoaded() {
        log("mRewardedAd isReady ");
        if (mRewardedAd != null && mRewardedAd.isAdReady()) {
            return true;
        }
        return false;
    }

    @Override
    public int getMediationType() {
        // Fixed mediation type 5, the same number that setBidPlatformId passes as isSubPlat.
        return 5;
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return mVirIds;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        //广告平台单一，不做多次loader
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    /**
     * For a main LevelPlay network, data and bidding are reported directly and the extra
     * parameters are cleared. For any other network, data reporting is off and bidding is on only
     * when mVirIds.bidding is 1. The extra parameters then carry the virtual ids, isSubPlat 5 and
     * this platform as pPlatId. Without mVirIds both flags end up off and the map is left as it
     * was.
     */
    private void setBidPlatformId(String adNetworkKey) {

        if (NetworkNames.isLevelPlayMainNetworkName(adNetworkKey)) {
            canReportData = true;
            canReportBidding = true;
            extraReportParameter.clear();
            return;
        }

        canReportData = false;
        if (mVirIds == null) {
            canReportBidding = false;
            return;
        } else if (mVirIds.bidding == 1) {
            canReportBidding = true;
        } else {
            canReportBidding = false;
        }
        extraReportParameter.put("platformId", mVirIds.platformId);
        extraReportParameter.put("adzPlat", mVirIds.adzPlat);
        extraReportParameter.put("adIdVals", mVirIds.virId);
        extraReportParameter.put("isSubPlat", 5);
        extraReportParameter.put("pPlatId", adPlatConfig.platId);

    }
}
