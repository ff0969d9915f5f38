/*
 * Loads and shows a LevelPlay rewarded ad and relays its events to the AbstractVideoAd base.
 * startRequestAd reads the app key and unit id, then starts the SDK through IronSourceManager.
 * When setup succeeds, loadIronAds creates and loads the ad. Listener callbacks turn SDK events
 * into base-class notify calls, and parseAdInfo refreshes the child placement id, the virtual ids
 * and canReportData from each ad info. startShowAd registers a one-shot impression listener for
 * revenue reporting and then shows the ad on the UI thread, so it needs an ad created by an
 * earlier load.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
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
import ads.mediation.AbstractVideoAd;
import ads.report.IronsourceReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;
import ad.listeners.VideoAdEventListener;

public class LevelPlayRewardedAdapter extends AbstractVideoAd {
    public final static int ADPLAT_ID = 734;// 平台id号
    private static final String META_NETWORK = "facebook";

    private LevelPlayRewardedAd mRewardedAd;
    private String unitId;
    private String childPlacementId;
    private AdzInfo mVirIds = null; // 用于记录当前展示id对应的虚拟id等信息

    private String adNetWorkName = "";// 广告平台名字
    /**
     * Revenue from the last loaded ad info, raised to the configured price for a low Meta fill;
     * reset to 0 at the start of each load.
     */
    private double ecpm = 0;
    /**
     * Lets the impression listener report revenue once per startShowAd call; startShowAd sets it
     * back to false.
     */
    private boolean isReportPrice = false;
    /**
     * Network name from the last onAdLoaded, whatever the network; adNetWorkName is only set for
     * the Meta price case.
     */
    private String loadNetWorkName = "";

    public LevelPlayRewardedAdapter(Context context, RewardVideoAdConfig rewardVideoAdConfig, AdPlatConfig adPlatConfig, VideoAdEventListener videoAdEventListener) {
        super(context, rewardVideoAdConfig, adPlatConfig, videoAdEventListener);
    }

    @Override
    public int getMediationType() {
        return 5;
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return mVirIds;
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
    public double getSDKPrice() {
        // Negative revenue is clamped, so an ad that never loaded or one with negative revenue
        // reports 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public boolean isLoaded() {
        log( "mRewardedAd isReady ");
        // False after onFinishClearCache clears the reference, until loadIronAds creates a new ad.
        return mRewardedAd != null && mRewardedAd.isAdReady();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log( "onFinishClearCache");
        if (mRewardedAd != null) {
            mRewardedAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log( " 广告开始");
        // adIdVals holds "appKey,unitId"; for example "k1,u1" gives app key k1 and unit u1, extra
        // parts are ignored, and fewer than two parts fail at once.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2)
            return false;
        String appKey = adIds[0];
        unitId = adIds[1];
        log("appkey : " + appKey);
        log("unitId : " + unitId);
        // ctx is cast to Activity here and in every other check, so the adapter needs an Activity
        // context.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing())
            return false;

        // ironsource
        if (IronSourceManager.getInstance().isDemandMode()) {
            return false;
        } else {
            IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceManager.MediationInitCallback() {
                @Override
                public void onInitSuccess() {
                    if(ctx == null || ((Activity) ctx).isFinishing() || isTimeOut)
                            return;

                    loadIronAds();
                }
            });
        }
        // True only means the request started; the load result comes later through the listener.
        return true;
    }

    private void loadIronAds() {
        // Clears the price and network left by an earlier load before the new result arrives.
        ecpm = 0;
        adNetWorkName = "";

        LevelPlayRewardedAd.Config.Builder builder = new LevelPlayRewardedAd.Config.Builder();
        if (adPlatConfig.price > 0) {
            // The floor is the configured price times 1000, for example 0.002 becomes 2.0; a price
            // of 0 or less sets no floor.
            builder.setBidFloor(adPlatConfig.price * 1000);
        }
        LevelPlayRewardedAd.Config config = builder.build();
        mRewardedAd = new LevelPlayRewardedAd(unitId, config);
        // 设置广告监听器
        mRewardedAd.setListener(levelPlayRewardedAdListener);
        // Request time and the union request are recorded before loadAd, and the stored creative
        // id for this unit is cleared so the impression report can't pick up an old one.
        setRotaRequestTime();
        reportUnionRequest();
        IronsourceReportManager.getInstance().cleanCreativeId(unitId);
        // 加载广告
        mRewardedAd.loadAd();
    }

    /**
     * Shared by every ad object this adapter creates, so each callback reads the adapter's current
     * fields.
     */
    public LevelPlayRewardedAdListener levelPlayRewardedAdListener = new LevelPlayRewardedAdListener() {
        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
            log(" onAdLoaded ");
            // Results that arrive after the timeout or after the Activity closes are dropped.
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;

            loadNetWorkName = adInfo.getAdNetwork();

            // Runs before the Meta check so childPlacementId is current for the filled-value
            // report.
            parseAdInfo(adInfo);

            ecpm = adInfo.getRevenue();

            // Example: facebook returns 0.5 with price 1.0, so ecpm becomes 1.0 while the event
            // reports the raw 0.5 and adNetWorkName becomes facebook; other networks leave
            // adNetWorkName empty.
            if (isErrorMetaPrice(adInfo.getAdNetwork())) {
                log("isErrorMetaPrice ecpm " + ecpm);
                reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
                adNetWorkName = adInfo.getAdNetwork();
            }

            setCreativeId(adInfo.getCreativeId());
            // For a main network this also reports the request, and it runs before success is
            // passed on.
            setWFPlatformId(adInfo.getAdNetwork());
            // 带超时控制上报
            notifyWFRequestAdSuccessWithTimeOut();
        }

        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError error) {
            log(" onAdLoadFailed " + error.toString());
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;

            // The request is reported before the failure is passed on, with no network check.
            reportRequestAd();

            notifyRequestAdFail(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
            log( " onAdDisplayed");

            parseAdInfo(adInfo);

            notifyVideoStarted();
        }

        @Override
        public void onAdDisplayFailed(@NonNull LevelPlayAdError error, @NonNull LevelPlayAdInfo adInfo) {
            log( "onAdDisplayFailed");
            parseAdInfo(adInfo);

            // Records whether the failing network is a main LevelPlay network before the show
            // error is passed on.
            setShowFailMainPlat(NetworkNames.isLevelPlayMainNetworkName(adInfo.getAdNetwork()));
            // show fail
            notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onAdClicked(@NonNull LevelPlayAdInfo adInfo) {
            log( " onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdRewarded(@NonNull LevelPlayReward reward, @NonNull LevelPlayAdInfo adInfo) {
            log(" onAdRewarded");
            // reward
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onAdClosed(@NonNull LevelPlayAdInfo adInfo) {
            log( " onAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
            log( "onAdInfoChanged");
            // Refreshes ids and the reporting flag only; ecpm keeps the value from the load.
            parseAdInfo(adInfo);
        }
    };

    /**
     * Raises ecpm to the configured price when Meta (name matched ignoring case) returned less;
     * the true result makes onAdLoaded report the fill and record the network name.
     */
    private boolean isErrorMetaPrice(String netWorkName) {
        // Meta 返回价格低于配置价格时使用配置价格
        if (ecpm < adPlatConfig.price && META_NETWORK.equalsIgnoreCase(netWorkName)) {
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }

    private void parseAdInfo(LevelPlayAdInfo adInfo) {
        log( "notifyIronAdLoad adInfo: "+adInfo.toString());
        log( "onInterAdLoaded network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdFormat()
                + " instanceName " + adInfo.getInstanceName() + " instanceId " + adInfo.getInstanceId()
                +" Revenue "+adInfo.getRevenue());

        // The child placement and the virtual ids come from network, instance id and unitId;
        // getAdNetworkConfig returns mVirIds.
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(),
                adInfo.getInstanceId(),adzConfig, unitId,false);
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);
        // Only a main LevelPlay network turns data reporting on.
        if (NetworkNames.isLevelPlayMainNetworkName(adInfo.getAdNetwork())) {
            canReportData = true;
        } else {
            canReportData = false;
        }
    }

    // 是否真的上报数据
    private void setWFPlatformId(String partnerStr) {
        // Unlike parseAdInfo, a main network here also triggers reportRequestAd.
        if (NetworkNames.isLevelPlayMainNetworkName(partnerStr)) {
            canReportData = true;
            reportRequestAd();
        } else {
            // 不属于主链 不上报相关数据
            canReportData = false;
        }
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Levelplay Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void startShowAd() {
        log( " showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;

        // Bid prices are saved under the child placement before the show, ahead of the impression
        // report.
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId,
                getAdPrice(), getLosePrice(), getLosePlat());

        isReportPrice = false;

        // Registered for unitId before showAd, so the impression from this show reaches the
        // listener.
        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(LevelPlayImpressionData data) {
                if (isReportPrice)
                    return;

                isReportPrice = true;

                log( "onImpressionSuccess " + data.toString());

                // The eCPM callback fires even when revenue is 0.
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, data.getRevenue());

                String adapterName = data.getAdNetwork();
                boolean isMainNetworkName = NetworkNames.isLevelPlayMainNetworkName(adapterName);

                if (data.getRevenue() > 0) {
                    // Revenue is scaled by one million before conversion; for example 0.0025
                    // becomes 2500.
                    String adPrice1 = ValueConverter.toStringOrNull(data.getRevenue() * 1000000);

                    // A main network reports through the base class, and any other network through
                    // IronsourceReportManager, keyed by the child placement.
                    if (isMainNetworkName) {
                        reportAdvPrice(adPrice1, 1);
                    } else {
                        IronsourceReportManager.getInstance().
                                reportPrice(childPlacementId, adPrice1, unitId);
                    }
                    reportUnionAdvPrice(adPrice1);
                }

                // The revenue bean is reported even when revenue is 0 or less.
                AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(
                        data.getRevenue(),adPlatConfig.platId, adzConfig.adzCode, adapterName);
                adRevenueBean.setPrecisionTypeStr(data.getPrecision());
                adRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());

                // A main network uses the creative id from onAdLoaded, and any other network the
                // one stored for the unit.
                if (isMainNetworkName) {
                    adRevenueBean.setCreativeIdSdk(creativeId);
                } else {
                    adRevenueBean.setCreativeIdSdk(IronsourceReportManager.getInstance().getCreativeId(unitId));
                }
                AdRevenueReporter.getInstance().reportIrsAppPurchase(adRevenueBean);
            }
        });

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread; if the ad is not ready, nothing is
                // shown and no error is passed on.
                if (mRewardedAd.isAdReady()) {
                    log( "IronSource showVideo ");
                    // 展示广告
                    mRewardedAd.showAd((Activity)ctx);
                }
            }
        });
    }

}
