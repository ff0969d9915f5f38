/*
 * Loads and shows a Pangle banner through the mediation banner base, in waterfall or bidding mode.
 * startRequestAd checks the comma-separated id config and initialises the SDK if needed. It then
 * resets per-request state and starts a 320x50 load whose result arrives in loadListener. On load,
 * the listener reads the winning eCPM info, looks up virtual ids for the child placement and fills
 * the extra report parameters before notifying success. Revenue callbacks later flow into
 * reportAdRevenue, startShowAd wraps the banner view in a centred layout on the UI thread, and
 * onFinishClearCache releases the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.HashMap;

import ads.AdRevenueReporter;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.PangleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import ad.listeners.AdCallback;

public class PangleBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_ID = 393;
    public static final int ADPLAT_C2S_ID = 439;

    private PAGBannerAd pagBannerAd;
    /**
     * Winning revenue parsed from the last load. It is reset to 0 at each request and falls back
     * to 0 when the value can't be parsed.
     */
    private double ecpm = 0;
    private View bannerView;
    /**
     * Placement id from the config, kept so the load callback can pair it with the child placement
     * when looking up virtual ids.
     */
    private String jhId;
    private String childPlacementId;

    /**
     * Virtual-id info for the network that won inside Pangle. It is cleared at each request and
     * set only after a load reaches the eCPM step; while it is null, the set*PlatformId methods
     * add no report parameters.
     */
    private AdzInfo mVirIds = null;

    public PangleBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, final AdPlatConfig adPlatConfig, final AdCallback adCallback) {
        super(viewGroup, context, adzConfig, adPlatConfig, adCallback);
    }

    private void log(String text) {
        LogUtil.LogDByDebug(isBidding() ? adPlatConfig.platId + "------PangleJH C2S Banner " + text : adPlatConfig.platId + "------PangleJH Banner " + text);
    }

    /**
     * Bidding-mode reporting setup. Data is reported only when the winning source name is exactly
     * "pangle", while the bidding flag and the five extra parameters come from mVirIds whenever a
     * match was found, whatever the source. With no match, bidding reporting is switched off only
     * for other sources; for "pangle", canReportBidding keeps its previous value.
     */
    private void setBidPlatformId(String adSource) {
        if (TextUtils.equals(adSource, "pangle")) {
            AdzInfo adzInfo = mVirIds;
            if (adzInfo == null) {
                canReportData = true;
            } else {
                canReportData = true;
                canReportBidding = adzInfo.bidding == 1;
                extraReportParameter.put("platformId", adzInfo.platformId);
                extraReportParameter.put("adzPlat", adzInfo.adzPlat);
                extraReportParameter.put("adIdVals", adzInfo.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        } else {
            canReportData = false;
            AdzInfo adzInfo = mVirIds;
            if (adzInfo == null) {
                canReportBidding = false;
            } else {

                canReportBidding = adzInfo.bidding == 1;
                extraReportParameter.put("platformId", adzInfo.platformId);
                extraReportParameter.put("adzPlat", adzInfo.adzPlat);
                extraReportParameter.put("adIdVals", adzInfo.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        }
    }

    /**
     * Waterfall counterpart. A "pangle" source enables data reporting, adds the virtual-id
     * parameters when they are known, then calls reportRequestAd. Any other source disables data
     * reporting and sends no request report from here.
     */
    private void setWFPlatformId(String adSource) {
        if (TextUtils.equals(adSource, "pangle")) {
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

    /**
     * Returned by getExtraReportParameter. It is cleared at each request and filled only after a
     * successful load step, so a failed load leaves it empty.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public double getSDKPrice() {
        // Anything not above zero, NaN included, is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public void onFinishClearCache() {
        // Cleanup drops the load listener and destroys the banner. pagBannerAd is nulled so a
        // later startShowAd finds no ad and returns.
        if (null != loadListener)
            loadListener = null;
        if (pagBannerAd != null) {
            pagBannerAd.destroy();
            pagBannerAd = null;
        }
    }

    /**
     * Reports one impression's revenue. It builds a bean with the plat id, adz code, network name,
     * precision, rota ids and second-price values, then sends price strings scaled by one million
     * (revenue 0.0025 becomes 2500). Null info, or revenue not above zero, returns before any
     * report.
     */
    public void reportAdRevenue(PAGAdEcpmInfo adEcpmInfo, double revenue) {
        if (adEcpmInfo == null || !(revenue > 0)) {
            return;
        }
        String adn = adEcpmInfo.getAdnName();
        AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(revenue, adPlatConfig.platId, adzConfig.adzCode, adn);
        bean.setPrecisionTypeStr(adEcpmInfo.getPrecision());
        bean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        bean.setSecond_price_max(getMaxSecondPrice());
        bean.setSecond_price_backup(getMaxSecondPriceBackUp());
        AdRevenueReporter.getInstance().reportPangleAppPurchase(bean);

        String priceStr = ValueConverter.toStringOrNull(revenue * 1000000);
        // The per-platform price is sent only when the serving network is Pangle itself; the union
        // price is sent for every network.
        if (TextUtils.equals(adn, "pangle")) {
            reportAdvPrice(priceStr, 1);
        }
        reportUnionAdvPrice(priceStr);
    }

    /**
     * 请求
     *
     * @return true启动请求，false启动请求条件不足
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals must hold at least "appkey,pid"; extra fields are ignored. Since split drops
        // trailing empty strings, "key," yields one field and fails the length check.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2)
            return false;
        String appkey = ids[0];
        String pid = ids[1];
        log("appkey : " + appkey);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid))
            return false;
        // ctx is cast to Activity here, so this adapter requires an Activity context.
        if (null == ctx || ((Activity) ctx).isFinishing())
            return false;
        // When the SDK is not yet initialised, this attempt only starts init and returns false; a
        // later attempt can then load.
        if (!PangleInitManager.getInstance().isInit()) {
            PangleInitManager.getInstance().initSDK(ctx, appkey, null);
            return false;
        }
        log("start load");
        // Per-request state is reset before loading so values from an earlier ad don't leak into
        // this ad's reports.
        extraReportParameter.clear();
        ecpm = 0;
        jhId = pid;
        mVirIds = null;
        PAGBannerSize pagBannerSize = new PAGBannerSize(320, 50);
        PAGBannerAd.loadAd(pid, new PAGBannerRequest(ctx, pagBannerSize), loadListener);
        // Reporting differs by mode. Bidding sends child and union bid-request reports at once,
        // and waterfall sends a union request report. The waterfall reportRequestAd call happens
        // later, in the listener.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else
            reportUnionRequest();
        setRotaRequestTime();
        return true;
    }

    /**
     * 回调广告请求结果
     */
    private PAGBannerAdLoadCallback loadListener = new PAGBannerAdLoadCallback() {
        @Override
        public void onError(@NonNull PAGErrorModel pagErrorModel) {
            String msg = " onAdLoadFailed 请求失败 code:" + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage();
            log(msg);
            // In waterfall mode a failed load still sends the request report, which on success
            // comes from setWFPlatformId.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());
        }

        @Override
        public void onAdLoaded(PAGBannerAd ad) {
            log(" onAdLoaded ");
            if (ad == null) {
                log(" ad is null");
                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ad is null");
                return;
            }
            // The ad is stored before the revenue checks below, so pagBannerAd still holds it even
            // when the load is then reported as failed.
            pagBannerAd = ad;
            pagBannerAd.setAdInteractionCallback(new PAGBannerAdInteractionCallback() {
                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyShowAd();
                }

                @Override
                public void onAdDismissed() {
                    log(" onAdDismissed ");
                }

                @Override
                public void onAdClicked() {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
                    String msg = "onAdShowFailed";
                    int code = 0;
                    if (pagErrorModel != null) {
                        code = pagErrorModel.getErrorCode();
                        msg = " onAdShowFailed " + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage();
                    }
                    log(msg);
                    notifyShowAdError(code, msg);
                }

                @Override
                public void onAdReturnRevenue(PAGAdEcpmInfo pagAdEcpmInfo) {
                    log(" onAdReturnRevenue " + pagAdEcpmInfo);
                    if (pagAdEcpmInfo == null) {
                        return;
                    }
                    // Revenue is parsed with 0 as the fallback. When it is not above zero, the
                    // adapter's getAdPrice value is reported instead.
                    double revenue = ValueConverter.toDoubleOrDefault(pagAdEcpmInfo.getRevenue(), 0.0d);
                    reportAdRevenue(pagAdEcpmInfo, revenue > 0 ? revenue : getAdPrice());
                }
            });
            // A load without revenue info or a winning eCPM entry is reported as a failure with
            // code -999, because both the price and the source name come from it.
            PAGRevenueInfo revenueInfo = pagBannerAd.getPAGRevenueInfo();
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
            log(" onAdLoaded adSourceName " + ecpmInfo.getAdnName()
                    + " adSourceId " + ecpmInfo.getPlacement()
                    + " ecpm " + ecpmInfo.getRevenue()
                    + " isBiddingNetwork " + ecpmInfo.getBiddingType()
                    + " jhID " + ecpmInfo.getAdUnit()
            );
            log(" onAdLoaded getCpm " + ecpmInfo.getCpm()
                            + " getCurrency " + ecpmInfo.getCurrency()
                            + " getAdFormat " + ecpmInfo.getAdFormat()
                            + " getPrecision " + ecpmInfo.getPrecision()
            );
            // The child placement, paired with the config pid, selects the virtual ids that the
            // set*PlatformId methods copy into the report parameters.
            childPlacementId = ecpmInfo.getPlacement();
            mVirIds = BiddingReportManager.getInstance().getPangleVirIdsByUnionId(childPlacementId, jhId);
            ecpm = ValueConverter.toDoubleOrDefault(ecpmInfo.getRevenue(), 0);
            // Bidding success passes the parsed eCPM as the bid price and reports it to the union;
            // waterfall success carries no price.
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

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Same Activity guard as startRequestAd. The view work is posted to the UI thread because
        // it creates and attaches views.
        if (null == ctx || ((Activity) ctx).isFinishing())
            return;
        // 添加广告到当前布局中
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout relativeLayout = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(ctx, 50)
                );
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                // The banner view is first detached from any previous parent, since Android
                // refuses to add a view that already has one. It is then centred in a wrap-content
                // by 50dp layout handed to addAdView.
                if (null == pagBannerAd)
                    return;
                bannerView = pagBannerAd.getBannerView();
                if (bannerView != null) {
                    ViewGroup parent = (ViewGroup) bannerView.getParent();
                    if (parent != null) {
                        parent.removeView(bannerView);
                    }
                    relativeLayout.addView(bannerView, params);

                    addAdView(relativeLayout);
                }
            }
        });
    }


    /**
     * Fixed mediation type, also sent as isSubPlat in the report parameters.
     */
    @Override
    public int getMediationType() {
        return 581;
    }
}
