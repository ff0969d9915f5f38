/*
 * Adapts the PAG rewarded-video SDK to AbstractVideoAd. startRequestAd splits adIdVals into an app
 * id and a placement id, initializes the SDK through PangleInitManager and then loads an ad whose
 * results arrive in loadListener. On a successful load, the winning ecpm record sets the price,
 * the virtual ids come from BiddingReportManager and extraReportParameter is filled, with separate
 * report paths for bidding and waterfall mode. The interaction callback attached at load time
 * sends show, click, close, reward and revenue events to the base-class notify methods, and
 * startShowAd shows the ad on the UI thread. Per-request state (ecpm, mVirIds, jhId,
 * extraReportParameter) is reset each time SDK init succeeds.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import java.util.HashMap;

import ads.AdRevenueReporter;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.PangleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;
import ad.listeners.VideoAdEventListener;

public class PanglePlatRewardVideoAdapter extends AbstractVideoAd {

    public final static int ADPLAT_C2S_ID = 439;// c2s
    public final static int ADPLAT_ID = 393;// 平台id
    /**
     * Placement id of the current request, saved once init succeeds and used in onAdLoaded to look
     * up the virtual ids.
     */
    private String jhId;
    private PAGRewardedAd pagRewardedAd;
    /**
     * Parsed winning revenue from the last load; it stays 0 until a load succeeds, and getSDKPrice
     * returns it only when it is positive.
     */
    private double ecpm = 0;
    /**
     * Virtual-id record found for the winning placement; null means no mapping, and both
     * set*PlatformId methods then skip the extra report fields.
     */
    private AdzInfo mVirIds = null;
    /**
     * Extra report fields returned by getExtraReportParameter; cleared at the start of each
     * request and filled only when mVirIds is non-null.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    private String childPlacementId;

    public PanglePlatRewardVideoAdapter(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    private void log(String msg) {
        String platTag = adPlatConfig.platId + "------PangleJH Video ";
        if (isBidding()) {
            platTag = adPlatConfig.platId + "------PangleJH C2S Video ";
        }
        LogUtil.LogDByDebug(platTag + msg);
    }

    @Override
    public int getMediationType() {
        return 581;
    }

    /**
     * 竞价回传下游竞价平台和底价id
     */
    private void setBidPlatformId(String winPlatTag) {
        // Example: a winner named "pangle" with mVirIds.bidding == 1 sets both canReportData and
        // canReportBidding to true; any other winner turns canReportData off, while
        // canReportBidding still follows mVirIds.bidding.
        if (TextUtils.equals(winPlatTag, "pangle")) {
            if (mVirIds == null) {
                canReportData = true;
            } else {
                canReportData = true;
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                // The same five fields are written in both branches whenever a mapping exists, so
                // the report carries the mapped platform and ids whoever won.
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
            } else {
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        }
    }

    /**
     * 非竞价回传下游瀑布流平台和底价id
     */
    private void setWFPlatformId(String winPlatTag) {
        // Unlike the bidding path, the waterfall path calls reportRequestAd only when the winner
        // is "pangle"; any other winner gets neither the request report nor the extra fields.
        if (TextUtils.equals(winPlatTag, "pangle")) {
            if (mVirIds == null) {
                canReportData = true;
                reportRequestAd();
            } else {
                canReportData = true;
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
            }
        } else {
            canReportData = false;
        }
    }

    private PAGRewardedAdLoadCallback loadListener = new PAGRewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(PAGRewardedAd rewardedAd) {
            // Late callbacks are dropped: after a timeout, or once the host Activity is finishing,
            // nothing is notified. The cast requires ctx to be an Activity.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onAdLoaded ");
            if (rewardedAd == null) {
                log(" ad is null");
                // In waterfall mode the request is still counted before the failure is notified;
                // bidding mode skips this because its request reports were sent when the load
                // started.
                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ad is null");
                return;
            }
            pagRewardedAd = rewardedAd;
            pagRewardedAd.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyVideoStarted();
                }

                @Override
                public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
                    int errorCode = 0;
                    String msg = "onAdShowFailed";
                    if (pagErrorModel != null) {
                        errorCode = pagErrorModel.getErrorCode();
                        msg = " onAdShowFailed " + errorCode + " msg " + pagErrorModel.getErrorMessage();
                    }
                    log(msg);
                    notifyShowAdError(errorCode, msg);
                }

                @Override
                public void onAdReturnRevenue(PAGAdEcpmInfo pagAdEcpmInfo) {
                    log(" onAdReturnRevenue " + pagAdEcpmInfo);
                    if (pagAdEcpmInfo == null) {
                        return;
                    }
                    // Prefers the revenue of this impression and falls back to getAdPrice() when
                    // that revenue parses to 0 or fails to parse; for example, revenue "0" with
                    // getAdPrice() at 1.2 reports 1.2.
                    double ecpm = ValueConverter.toDoubleOrDefault(pagAdEcpmInfo.getRevenue(), 0.0);
                    reportAdRevenue(pagAdEcpmInfo, ecpm > 0 ? ecpm : getAdPrice());
                }

                @Override
                public void onAdClicked() {
                    log(" onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    log(" onAdDismissed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                    log(" onUserEarnedReward");
                    // Reward is notified before completion here, the reverse of the order the
                    // Vungle adapter uses.
                    notifyVideoRewarded("");
                    notifyVideoCompleted();
                }

                @Override
                public void onUserEarnedRewardFail(@NonNull PAGErrorModel pagErrorModel) {
                    if (pagErrorModel == null) {
                        return;
                    }
                    log(" onUserEarnedRewardFail " + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage());
                }
            });

            // A load is accepted only with a winning ecpm record; a missing revenue info or win
            // ecpm becomes a request failure with code -999.
            PAGRevenueInfo revenueInfo = pagRewardedAd.getPAGRevenueInfo();
            if (revenueInfo == null) {
                log(" revenueInfo is null");
                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "revenueInfo is null");
                return;
            }
            PAGAdEcpmInfo ecpmInfo = revenueInfo.getWinEcpm();
            if (ecpmInfo == null) {
                log(" ecpmInfo is null");
                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ecpmInfo is null");
                return;
            }
            String adSourceName = ecpmInfo.getAdnName();

            String adSourceId = ecpmInfo.getPlacement();// 获取当前广告的位置Id
            // 价格
            String ecpm = ecpmInfo.getRevenue();
            String isBiddingNetwork = ecpmInfo.getBiddingType();
            String jhID = ecpmInfo.getAdUnit();
            log(" onAdLoaded adSourceName " + adSourceName + " adSourceId " + adSourceId + " ecpm " + ecpm + " isBiddingNetwork " + isBiddingNetwork + " jhID " + jhID);

            String cpm = ecpmInfo.getCpm();
            // 货币单位
            String currency = ecpmInfo.getCurrency();
            // 广告类型
            String adFormat = ecpmInfo.getAdFormat();

            String mediationSlotType = ecpmInfo.getPrecision();

            log(" onAdLoaded getCpm " + cpm + " getCurrency " + currency + " getAdFormat " +
                    adFormat + " getPrecision " + mediationSlotType);

            childPlacementId = adSourceId;
            // The lookup is keyed by the winning placement and the unit id saved in
            // startRequestAd, so the extra fields describe the source that actually filled.
            mVirIds = BiddingReportManager.getInstance().getPangleVirIdsByUnionId(childPlacementId, jhId);
            // A missing or unparsable revenue becomes 0.0, and getSDKPrice then returns 0.
            PanglePlatRewardVideoAdapter.this.ecpm = ValueConverter.toDoubleOrDefault(ecpm, 0.0);
            // Bidding passes the parsed price to the success notification and to the union bid
            // report; waterfall notifies success with no price.
            if (isBidding()) {
                setBidPlatformId(adSourceName);
                notifyRequestAdSuccess(PanglePlatRewardVideoAdapter.this.ecpm);
                reportUnionBidRequestSuccess(PanglePlatRewardVideoAdapter.this.ecpm);
            } else {
                setWFPlatformId(adSourceName);
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onError(@NonNull PAGErrorModel pagErrorModel) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String errorStr = "onError";
            if (pagErrorModel != null) {
                errorStr = " onAdLoadFailed 请求失败 code:" + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage();
            }
            log(errorStr);
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());
        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (pagRewardedAd != null) {
            pagRewardedAd = null;
        }
    }

    @Override
    public double getSDKPrice() {
        return ecpm > 0 ? ecpm : 0.0;
    }

    @Override
    public boolean isLoaded() {
        // Both a stored ad and the SDK's ready flag are needed, so an ad cleared by
        // onFinishClearCache reads as not loaded.
        return pagRewardedAd != null && pagRewardedAd.isReady();
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    public void reportAdRevenue(PAGAdEcpmInfo pagAdEcpmInfo, double price) {
        // The !(price > 0) form also rejects NaN, so only a positive price is reported.
        if (pagAdEcpmInfo == null || !(price > 0)) {
            return;
        }
        String adnName = pagAdEcpmInfo.getAdnName(); // 平台名称
        AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(price, adPlatConfig.platId, adzConfig.adzCode, adnName);
        adRevenueBean.setPrecisionTypeStr(pagAdEcpmInfo.getPrecision());

        adRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        adRevenueBean.setSecond_price_max(getMaxSecondPrice());
        adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
        AdRevenueReporter.getInstance().reportPangleAppPurchase(adRevenueBean);

        // The price is scaled by one million before the price reports, so 0.25 becomes 250000.0;
        // the advertiser price is reported only when the source name is "pangle", while the union
        // price is always reported.
        price = price * 1000000;
        String cpmPrice = ValueConverter.toStringOrNull(price);
        if (TextUtils.equals(adnName, "pangle")) {
            reportAdvPrice(cpmPrice, 1);
        }
        reportUnionAdvPrice(cpmPrice);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String platInfo = adPlatConfig.adIdVals;
        // adIdVals must hold at least "appId,placementId"; fewer than two parts, an empty part or
        // a finishing Activity return false at once, with no failure callback.
        String[] splitInfo = platInfo.split(",");
        if (splitInfo.length < 2) {
            return false;
        }
        String appid = splitInfo[0];
        String pid = splitInfo[1];
        log("appkey : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {

            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Returns true as soon as init has started; the outcome comes later through onInitFail or
        // loadListener.
        PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                log("start load");
                // Per-request state is reset only after the SDK init succeeds. If init fails,
                // nothing loads and a request failure is reported instead.
                extraReportParameter.clear();
                ecpm = 0;

                jhId = pid;
                mVirIds = null;
                PAGRewardedRequest request = new PAGRewardedRequest(ctx);
                PAGRewardedAd.loadAd(pid, request, loadListener);

                // Request reports are sent right after the load is issued, split by bidding or
                // waterfall mode.
                if (isBidding()) {
                    reportChildBidRequest();
                    reportUnionBidRequest();
                } else {
                    reportUnionRequest();
                }
                setRotaRequestTime();
            }

            @Override
            public void onInitFail(Object data) {
                log(" onInitFail " + data);
                notifyRequestAdFail(-999, "init fail " + data);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread because the ad may be cleared
                // between scheduling and running; if it is not ready, nothing is shown and no
                // error is notified.
                if (pagRewardedAd != null && pagRewardedAd.isReady()) {
                    log(" showVideo ");
                    pagRewardedAd.show((Activity) ctx);// (activity)  展示广告并传入广告展示的页面上下文
                }
            }
        });
    }
}
