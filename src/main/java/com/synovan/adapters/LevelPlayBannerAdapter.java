/*
 * Loads and shows LevelPlay banner ads in bidding or waterfall mode, as reported by isBidding, and
 * reports their prices and revenue. startRequestAd reads an app key and unit id, only starts SDK
 * init if the SDK is not ready, then builds a banner view with an optional bid floor and loads it.
 * onAdLoaded maps the filling network to a child placement and virtual ids, then sets the
 * reporting flags and extra parameters. It raises success or failure depending on mode and price.
 * startShowAd saves the bidding prices, registers a single-use impression listener that reports
 * revenue, and attaches the banner on the UI thread. onFinishClearCache detaches and destroys the
 * banner.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

import java.util.HashMap;

import ads.AdRevenueReporter;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.NetworkNames;
import ads.mediation.BannerAdBase;
import ads.report.IronsourceReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdCallback;
import app.util3.ValueConverter;

public class LevelPlayBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_ID = 734;
    public static final int ADPLAT_C2S_ID = 235;

    /**
     * Compared with the filling network name, ignoring case, in isErrorMetaPrice.
     */
    private static final String META_NETWORK = "facebook";

    /**
     * Virtual ids for the filling sub-network, looked up in onAdLoaded and read by
     * setBidPlatformId; null when no mapping is found.
     */
    private AdzInfo mVirIds = null;

    /**
     * Extra report parameters exposed through getExtraReportParameter; cleared at every request
     * and again when a main network fills a bid.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    private String adNetWorkName = "";
    /**
     * Revenue from the last load, possibly raised to the floor by isErrorMetaPrice; reset to 0 at
     * each request.
     */
    private double ecpm = 0;
    private String unitId;
    /**
     * Makes the impression listener report only the first impression after each startShowAd.
     */
    private boolean isReportPrice = false;
    private LevelPlayBannerAdView levelPlayBanner;
    /**
     * Child placement picked when the ad loads, then used at show time to save and report prices.
     */
    private String childPlacementId;

    public LevelPlayBannerAdapter(ViewGroup bannerContainer, Context ctx, BannerAdConfig adzConfig,
                                  AdPlatConfig adPlatConfig, AdCallback ad) {
        super(bannerContainer, ctx, adzConfig, adPlatConfig, ad);
    }

    @Override
    public int getMediationType() {
        return 5;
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
    public boolean startRequestAd() {
        log(" 广告开始");
        extraReportParameter.clear();
        // The config must hold at least "appKey,unitId"; any values after the second are ignored.
        String[] loadIds = adPlatConfig.adIdVals.split(",");
        if (loadIds.length < 2) {
            return false;
        }
        String appKey = loadIds[0];
        unitId = loadIds[1];
        log("appkey : " + appKey);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not initialised, this request only starts init and fails; a later request
        // can then load.
        if (!IronSourceManager.getInstance().isIronsourceJhInit()) {
            IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appKey, null);
            return false;
        }

        ecpm = 0;
        adNetWorkName = "";
        double bidPrice = getBidOrWfFloorPrice();
        LevelPlayBannerAdView.Config.Builder builder = new LevelPlayBannerAdView.Config.Builder();
        builder.setAdSize(LevelPlayAdSize.BANNER);
        // A floor is set only for a positive price, multiplied by 1000, so 0.5 becomes 500.
        if (bidPrice > 0) {
            builder.setBidFloor(bidPrice * 1000);
        }
        LevelPlayBannerAdView.Config config = builder.build();
        levelPlayBanner = new LevelPlayBannerAdView(ctx, unitId, config);
        levelPlayBanner.setBannerListener(new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                log(" onAdLoaded ");
                if (levelPlayAdInfo == null) {
                    notifyRequestAdFail(-999, "");
                    return;
                }
                log("onAdLoaded adInfo: " + levelPlayAdInfo.toString());
                log("onBannerAdLoaded " +
                        "network " + levelPlayAdInfo.getAdNetwork() + " " +
                        "adUnit " + levelPlayAdInfo.getAdFormat() + " " +
                        "instanceName " + levelPlayAdInfo.getInstanceName() + " " +
                        "instanceId " + levelPlayAdInfo.getInstanceId() + " " +
                        "Revenue " + levelPlayAdInfo.getRevenue());

                // The child placement comes from the filling network and instance id. mVirIds must
                // be looked up before setBidPlatformId, which reads it.
                childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(levelPlayAdInfo.getAdNetwork(),
                        levelPlayAdInfo.getInstanceId(), adzConfig, unitId, isBidding());

                mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);

                ecpm = levelPlayAdInfo.getRevenue();
                setCreativeId(levelPlayAdInfo.getCreativeId());
                // In bidding, success needs a positive ecpm unless the Meta case applies. A
                // revenue of 0 fails with -999.
                if (isBidding()) {
                    setBidPlatformId(levelPlayAdInfo.getAdNetwork());
                    // 错误META的处理
                    if (isErrorMetaPrice(levelPlayAdInfo.getAdNetwork())) {
                        log("isErrorMetaPrice ecpm " + ecpm);
                        reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(), childPlacementId, levelPlayAdInfo.getRevenue());
                        adNetWorkName = levelPlayAdInfo.getAdNetwork();
                        notifyRequestAdSuccess(ecpm);
                        reportUnionBidRequestSuccess(ecpm);
                    } else {
                        if (ecpm > 0) {
                            notifyRequestAdSuccess(ecpm);
                            reportUnionBidRequestSuccess(ecpm);
                        } else {
                            notifyRequestAdFail(-999, "");
                        }
                    }
                } else {
                    // Waterfall loads always report success, whatever the revenue.
                    setWFPlatformId(levelPlayAdInfo.getAdNetwork());
                    // 错误META的处理
                    if (isErrorMetaPrice(levelPlayAdInfo.getAdNetwork())) {
                        log("isErrorMetaPrice ecpm " + ecpm);
                        reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(), childPlacementId, levelPlayAdInfo.getRevenue());
                        adNetWorkName = levelPlayAdInfo.getAdNetwork();
                    }
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                String msg = " onAdLoadFailed 请求失败 " + " msg:" + levelPlayAdError.toString();
                log(msg);
                // Only waterfall failures report the request here; bidding requests were reported
                // before loading.
                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
            }

            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdDisplayFailed(@NonNull LevelPlayAdInfo levelPlayAdInfo, @NonNull LevelPlayAdError levelPlayAdError) {
                log(" onAdDisplayFailed ");
                // Records whether the network that failed to display is a main LevelPlay network.
                setShowFailMainPlat(NetworkNames.isLevelPlayMainNetworkName(levelPlayAdInfo.getAdNetwork()));
                notifyShowAdError(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
            }

            @Override
            public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull LevelPlayAdInfo levelPlayAdInfo) {

            }

            @Override
            public void onAdCollapsed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {

            }

            @Override
            public void onAdExpanded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {

            }
        });

        // Request reporting happens before loadAd, so it comes before any load callback.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }

        // Clears the creative id stored for this unit, so the impression report does not read one
        // from an earlier ad.
        IronsourceReportManager.getInstance().cleanCreativeId(unitId);
        levelPlayBanner.loadAd();
        setRotaRequestTime();
        return true;
    }

    private void log(final String msg) {
        String head = "------Levelplay  ";
        // The C2S tag marks bidding-mode log lines.
        if (isBidding()) {
            head = "------Levelplay C2S ";
        }
        LogUtil.LogDByDebug(adPlatConfig.platId + head + "Banner " + msg);
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // 保存ecpm信息，用于上报使用
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        // Reset before registering so the new listener can report once.
        isReportPrice = false;
        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(LevelPlayImpressionData levelPlayImpressionData) {
                if (isReportPrice) {
                    return;
                }
                isReportPrice = true;
                log("onImpressionSuccess " + levelPlayImpressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, levelPlayImpressionData.getRevenue());
                String adNetWorkName = levelPlayImpressionData.getAdNetwork();
                boolean isIrsMain = NetworkNames.isLevelPlayMainNetworkName(adNetWorkName);

                if (levelPlayImpressionData.getRevenue() > 0) {
                    // Revenue is scaled by one million before conversion, e.g. 0.0025 becomes
                    // 2500.
                    String adAmount = ValueConverter.toStringOrNull(levelPlayImpressionData.getRevenue() * 1000000);
                    // Main-network fills use the base price report; other networks report through
                    // the child placement and unit id.
                    if (isIrsMain) {
                        reportAdvPrice(adAmount, 1);
                    } else {
                        IronsourceReportManager.getInstance().reportPrice(childPlacementId, adAmount, unitId);
                    }
                    // 联合竞价
                    reportUnionAdvPrice(adAmount);
                }
                // Built for every impression, including zero revenue, unlike the price reports
                // above.
                AdRevenueReporter.AdRevenueBean ar = new AdRevenueReporter.AdRevenueBean(levelPlayImpressionData.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, adNetWorkName);
                ar.setPrecisionTypeStr(levelPlayImpressionData.getPrecision());
                ar.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                ar.setSecond_price_max(getMaxSecondPrice());
                ar.setSecond_price_backup(getMaxSecondPriceBackUp());
                // Main networks use the creative id set on load; others use the id stored for this
                // unit.
                if (isIrsMain) {
                    ar.setCreativeIdSdk(creativeId);
                } else {
                    ar.setCreativeIdSdk(IronsourceReportManager.getInstance().getCreativeId(unitId));
                }
                AdRevenueReporter.getInstance().reportIrsAppPurchase(ar);
            }
        });
        showBannerView();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Nulling the banner makes a later showBannerView do nothing until the next request
        // creates a new view.
        if (rootView != null && levelPlayBanner != null) {
            rootView.removeView(levelPlayBanner);
            levelPlayBanner.destroy();
            levelPlayBanner = null;
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public double getSDKPrice() {
        double price = 0;
        // Non-positive ecpm is reported as 0.
        if (ecpm > 0) {
            price = ecpm;
        }
        return price;
    }

    /**
     * A main network allows data and bidding reports and clears the extra parameters. Otherwise
     * bidding reports depend on mVirIds.bidding being 1, and extra parameters describe the virtual
     * ids. With null mVirIds the method returns early, leaving the parameters cleared at request
     * start.
     */
    private void setBidPlatformId(String adv) {
        if (NetworkNames.isLevelPlayMainNetworkName(adv)) {
            canReportData = true;
            canReportBidding = true;
            extraReportParameter.clear();
        } else {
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
            extraReportParameter.put("adIdVals", mVirIds.virId);// 虚拟ids
            extraReportParameter.put("isSubPlat", 5);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);// 返回主平台ID
        }
    }

    /**
     * In waterfall mode only a main-network fill reports the request here.
     */
    private void setWFPlatformId(String adv) {
        if (NetworkNames.isLevelPlayMainNetworkName(adv)) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    /**
     * Only when ecpm is below the floor and the network equals META_NETWORK ignoring case, ecpm is
     * raised to the floor. For example, floor 0.8 and ecpm 0.3 give 0.8 and true.
     */
    private boolean isErrorMetaPrice(String adv) {
        boolean isErrorMetaPrice = false;
        double bidPrice = getBidOrWfFloorPrice();
        if (ecpm < bidPrice) {
            if (META_NETWORK.equalsIgnoreCase(adv)) {
                ecpm = bidPrice;
                isErrorMetaPrice = true;
            }
        }
        return isErrorMetaPrice;
    }

    private void showBannerView() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(" showBannerView");
                    if (levelPlayBanner != null) {
                        // Detached from any current parent first, since an Android view can have
                        // only one parent.
                        ViewParent parent = levelPlayBanner.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(levelPlayBanner);
                        }
                        addAdView(levelPlayBanner);
                    }
                }
            });

        }
    }

}
