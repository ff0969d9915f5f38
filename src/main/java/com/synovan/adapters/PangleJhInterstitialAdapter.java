/*
 * Adapts a Pangle mediated interstitial, whose winning source can be Pangle or another network, to
 * the interstitial base class in either bidding or waterfall mode. startRequestAd reads the app
 * key and placement id from adIdVals, initialises the SDK, resets the per-request state and starts
 * the load. onAdLoaded reads the winning ecpm info, looks up cached sub-platform data through
 * BiddingReportManager and fills the report flags and extraReportParameter. It then reports
 * success, with the price in bidding mode and without it in waterfall mode. Revenue callbacks
 * during display are forwarded to AdRevenueReporter and the price reports. ecpm, jhId, mVirIds and
 * extraReportParameter are shared between these callbacks and are reset before each load.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.HashMap;

import ads.AdRevenueReporter;
import ads.BiddingReportManager;
import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import ads.mediation.InterstitialAdBase;
import ads.mediation.PangleInitManager;
import app.util3.ValueConverter;

public class PangleJhInterstitialAdapter extends InterstitialAdBase {
    public static final int ADPLAT_ID = 393;//平台id
    public static final int ADPLAT_C2S_ID = 439;//c2s配置id
    private PAGInterstitialAd pagInterstitialAd;
    /**
     * Placement id of the current request, set on init success; used together with the child
     * placement to look up sub-platform data.
     */
    private String jhId;
    /**
     * Placement of the winning child source, taken from the winning ecpm info in onAdLoaded.
     */
    private String childPlacementId;
    /**
     * Parsed from the winning revenue, falling back to 0 when it cannot be read; reset to 0 before
     * each load.
     */
    private double ecpm = 0;
    //缓存子平台信息
    private AdzInfo mVirIds = null;
    /**
     * Cleared at the start of each request and filled by setBidPlatformId or setWFPlatformId;
     * returned as-is by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        // A zero or negative price is reported as 0.0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0.0;
    }

    @Override
    public int getMediationType() {
        // The same value is written into extraReportParameter under isSubPlat.
        return 581;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    public PangleJhInterstitialAdapter(Context context, InterstitialAdConfig interstitialAdConfig, AdPlatConfig adPlatConfig, InterstitialListener adListener) {
        super(context, interstitialAdConfig, adPlatConfig, adListener);
    }

    private void log(String msg) {
        String platTag;
        if (isBidding()) {
            platTag = adPlatConfig.platId + "------PangleJH C2S Inter ";
        } else {
            platTag = adPlatConfig.platId + "------PangleJH Inter ";
        }
        LogUtil.LogDByDebug(platTag + msg);
    }

    private PAGInterstitialAdLoadCallback loadListener = new PAGInterstitialAdLoadCallback() {
        //广告请求失败

        @Override
        public void onError(@NonNull PAGErrorModel error) {
            // Callbacks arriving after a timeout or while the activity finishes are dropped
            // without any notification.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String methodTag;
            if (error != null) {
                methodTag = " onAdLoadFailed 请求失败 code:" + error.getErrorCode() + " msg " + error.getErrorMessage();
            } else {
                methodTag = "onError";
            }
            log(methodTag);
            // In waterfall mode a failed request is still counted; bidding mode skips this report.
            if (!isBidding()) {//统计上报
                reportRequestAd();
            }
            notifyRequestAdFail(error.getErrorCode(), error.getErrorMessage());
        }

        //广告数据加载成功
        @Override
        public void onAdLoaded(PAGInterstitialAd interstitialAd) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onAdLoaded ");
            if (interstitialAd == null) {
                log(" ad is null");
                if (!isBidding()) {//统计上报
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ad is null");
                return;
            }
            // The ad is kept and its interaction callback attached before the price checks below.
            pagInterstitialAd = interstitialAd;
            pagInterstitialAd.setAdInteractionCallback(new PAGInterstitialAdInteractionCallback() {
                //广告曝光
                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyShowAd();
                }

                //广告展示失败
                @Override
                public void onAdShowFailed(@NonNull PAGErrorModel error) {
                    String methodTag;
                    int errCode = 0;
                    if (error != null) {
                        errCode = error.getErrorCode();
                        methodTag = " onAdShowFailed " + error.getErrorCode() + " msg " + error.getErrorMessage();
                    } else {
                        methodTag = "onAdShowFailed";
                    }
                    log(methodTag);
                    notifyShowAdError(errCode, methodTag);
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    log("onAdDismissed");
                    notifyCloseAd();
                }

                //广告收益回调

                @Override
                public void onAdReturnRevenue(PAGAdEcpmInfo ecpmInfo) {
                    log(" onAdReturnRevenue " + ecpmInfo);
                    if (ecpmInfo == null) {
                        return;
                    }
                    // When revenue is missing, unparseable or not positive, the adapter's own
                    // price is used instead; for example "abc" gives 0 and falls back to
                    // getAdPrice().
                    double revenue = ValueConverter.toDoubleOrDefault(ecpmInfo.getRevenue(), 0);
                    if (!(revenue > 0)) {
                        revenue = getAdPrice();
                    }
                    reportAdRevenue(ecpmInfo, revenue);
                }
            });

            PAGRevenueInfo pagRevenueInfo = pagInterstitialAd.getPAGRevenueInfo();
            // The price and child placement come from the winning ecpm info, so a load without
            // revenue info or a winning ecpm is treated as failed.
            if (pagRevenueInfo == null) {
                log(" revenueInfo is null");
                if (!isBidding()) {//统计上报
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "revenueInfo is null");
                return;
            }
            PAGAdEcpmInfo ecpmInfo = pagRevenueInfo.getWinEcpm();
            if (ecpmInfo == null) {
                log(" ecpmInfo is null");
                if (!isBidding()) {//统计上报
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ecpmInfo is null");
                return;
            }
            log(" onAdLoaded adSourceName " + ecpmInfo.getAdnName() + " adSourceId " + ecpmInfo.getPlacement() + " ecpm " + ecpmInfo.getRevenue() + " isBiddingNetwork " + ecpmInfo.getBiddingType() + " jhID " +
                    ecpmInfo.getAdUnit());
            log(" onAdLoaded getCpm " + ecpmInfo.getCpm() + " getCurrency " + ecpmInfo.getCurrency() + " getAdFormat " + ecpmInfo.getAdFormat() + " getPrecision " + ecpmInfo.getPrecision());
            childPlacementId = ecpmInfo.getPlacement();
            //缓存   缓存子信息
            mVirIds = BiddingReportManager.getInstance().getPangleVirIdsByUnionId(childPlacementId, jhId);
            ecpm = ValueConverter.toDoubleOrDefault(ecpmInfo.getRevenue(), 0);
            // Bidding passes the ecpm into the success notification and the union success report;
            // waterfall reports success with no price.
            if (isBidding()) {
                setBidPlatformId(ecpmInfo.getAdnName());
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(ecpmInfo.getAdnName());
                notifyRequestAdSuccess();
            }
        }
    };

    //设置竞价上报参数
    private void setBidPlatformId(String adnName) {
        //判断是否是Pangle广告
        if (TextUtils.equals(adnName, "pangle")) {
            // When Pangle itself won, data reporting is on; with sub-platform data, bidding
            // reporting follows its bidding flag (1 means on) and its ids fill the extra
            // parameters.
            if (mVirIds == null) {
                canReportData = true;
            } else {
                canReportData = true;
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
            return;
        }
        // When another network won, data reporting is off; bidding reporting and the extra
        // parameters are set only when sub-platform data exists.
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
        extraReportParameter.put("isSubPlat", getMediationType());
        extraReportParameter.put("pPlatId", adPlatConfig.platId);
    }

    //设置瀑布流上报参数
    private void setWFPlatformId(String adnName) {
        //判断是否是Pangle广告
        if (TextUtils.equals(adnName, "pangle")) {
            // When Pangle won without sub-platform data, the request is reported with the extra
            // parameters left empty; when sub-platform data exists, its ids are filled in before
            // the report.
            if (mVirIds == null) {
                canReportData = true;
                //统计上报
                reportRequestAd();
                return;
            }
            canReportData = true;
            //填充ID
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", getMediationType());
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            reportRequestAd();
            return;
        }
        // For any other winning network no request report is made here and data reporting is off.
        canReportData = false;
    }


    @Override
    public boolean isLoaded() {
        // Needs both a stored ad and the SDK reporting it ready.
        return pagInterstitialAd != null && pagInterstitialAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (pagInterstitialAd != null) {
            pagInterstitialAd = null;
        }
    }

    /**
     * Reports revenue only for a positive price: it builds a bean from the price, platform id, adz
     * code and network name, then adds precision, rota data and both second prices. After sending
     * the bean, it reports the price scaled by 1,000,000, once as an advertiser price only when
     * Pangle won and always as a union price.
     */
    public void reportAdRevenue(PAGAdEcpmInfo ecpmInfo, double outEcpm) {
        if (ecpmInfo == null) {
            return;
        }
        if (outEcpm > 0) {
            String rtaAdn = ecpmInfo.getAdnName();
            int outId = adPlatConfig.platId;//平台id
            String idval = adzConfig.adzCode;
            AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(outEcpm, outId, idval, rtaAdn);
            //pangle 平台Api获取精准值字符串
            adRevenueBean.setPrecisionTypeStr(ecpmInfo.getPrecision());
            adRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            adRevenueBean.setSecond_price_max(getMaxSecondPrice());
            adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
            AdRevenueReporter.getInstance().reportPangleAppPurchase(adRevenueBean);
            // For example, 0.002 becomes 2000 before conversion to a string.
            String price = ValueConverter.toStringOrNull(outEcpm * 1000000);
            if (TextUtils.equals(rtaAdn, "pangle")) {
                reportAdvPrice(price, 1);
            }
            reportUnionAdvPrice(price);
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String idVals = adPlatConfig.adIdVals;
        String[] idsArr = idVals.split(",");
        // "k,p" gives app key "k" and placement "p"; fewer than two fields, or an empty one, makes
        // the request fail at once with false.
        if (idsArr.length < 2) {
            return false;
        }
        String mAppkey = idsArr[0];
        String mPlacementId = idsArr[1];
        log("appkey : " + mAppkey);
        log("pid : " + mPlacementId);
        if (TextUtils.isEmpty(mAppkey) || TextUtils.isEmpty(mPlacementId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The load starts only after init succeeds, while this method has already returned true;
        // its result comes back through loadListener.
        PangleInitManager.getInstance().initSDK(ctx, mAppkey, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                log("start load");
                //赋值、填充缓存数据
                extraReportParameter.clear();
                ecpm = 0;
                jhId = mPlacementId;
                mVirIds = null;
                PAGInterstitialRequest request = new PAGInterstitialRequest(ctx);
                PAGInterstitialAd.loadAd(mPlacementId, request, loadListener);
                // Request statistics differ by mode: child and union bid requests when bidding, a
                // union request in waterfall.
                if(isBidding()){
                    reportChildBidRequest();//子竞价 广告请求统计ID
                    reportUnionBidRequest();//联合竞价 广告请求
                }else {
                    reportUnionRequest();//瀑布流 广告请求
                }
                setRotaRequestTime();
            }

            @Override
            public void onInitFail(Object data) {
                // An init failure after a timeout is ignored.
                if (isTimeOut) {
                    return;
                }
                log(" onInitFail " + data);
                notifyRequestAdFail(-999, "init fail " + data);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing happens on the UI thread and only for a ready ad; otherwise nothing
                    // happens and no error is reported.
                    if (pagInterstitialAd != null && pagInterstitialAd.isReady()) {
                        log(" showInterstitial ");
                        pagInterstitialAd.show((Activity) ctx);
                    }
                }
            });
        }
    }
}
