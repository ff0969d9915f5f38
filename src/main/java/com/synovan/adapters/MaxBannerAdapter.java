/*
 * Requests, shows and reports a banner ad through the AppLovin MAX SDK for a mediation base class.
 * startRequestAd builds or reuses a MaxAdView, sets its floor price and loads; the first load or
 * failure callback per request records the filling network, child placement and price, then
 * notifies the base class in bidding or waterfall form. startShowAd saves the bidding outcome and
 * attaches the view on the UI thread. Revenue arrives through a delayed revenue-listener task and
 * is reported by reportAdsRevenue, while the display and revenue flags let VallaNia revenue wait
 * for its display. onFinishClearCache detaches and destroys the view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;

import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.AppUtils;
import ads.BiddingReportManager;
import ads.NetworkNames;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import ads.mediation.AdReportIds;
import ads.mediation.BannerAdBase;
import ads.mediation.MaxAdsManager;
import ads.report.MaxReportManager;
import app.util3.AppHelper;
import app.util3.ValueConverter;

public class MaxBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_ID = 760; // 聚合maxId
    public static final int ADPLAT_C2S_ID = 859; // 聚合maxId

    private MaxAdView bannerAdView;
    private String mPid;
    /**
     * Reset to false by each startRequestAd and set by the first load or failure callback, so any
     * later load callbacks are ignored until the next request.
     */
    private boolean isLoadBack;
    /**
     * Pixel height computed only when a new view is built; a reused view keeps the height from its
     * first build, and showBannerView sizes the layout with it.
     */
    private int mBannerHeight;
    /**
     * Not reset per request: if a load reports a null network name, the previous load's name stays
     * in use for price checks and layout margins.
     */
    private String mBannerLoadName = "";
    /**
     * Looked up on every load; when null, setBidPlatformId turns off the bidding report for
     * third-party networks and tryReportApiAdsShow skips its report.
     */
    private AdzInfo mVirIds = null;
    /**
     * Cleared per request and set only when the loaded price is zero or below, or was raised to
     * the floor, so getAdNetworkName is empty for normally priced fills.
     */
    private String adNetWorkName = ""; //填充值
    /**
     * Written by the delayed revenue task and read by reportJhAdvPrice, which may run later from
     * onAdDisplayed.
     */
    private MaxAd maxRevenueAd = null; // 收益回调缓存
    private String VallaNiaNetWorkName = "VallaNia";
    private String childPlacementId;
    /**
     * Taken from the loaded ad's revenue, possibly raised to the floor by isErrorMetaPrice;
     * getSDKPrice returns it and bidding success passes it on.
     */
    private double ecpm = 0; //重新记录的价格
    /**
     * Cleared at the start of each request and filled by setBidPlatformId or setWFPlatformId; the
     * getter hands out this same map, not a copy.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();


    public MaxBannerAdapter(ViewGroup bannerLayout,
                            Context context,
                            BannerAdConfig adzConfig,
                            AdPlatConfig adPlatConfig,
                            AdCallback adCallback) {
        super(bannerLayout, context, adzConfig, adPlatConfig, adCallback);

    }

    /**
     * Facebook 填充价格低于底价时按底价处理
     */

    private boolean isErrorMetaPrice() {
        // Changes ecpm as a side effect. With floor 0.5 and ecpm 0.3, a "Facebook" fill sets ecpm
        // to 0.5 and returns true; any other network leaves 0.3 and returns false.
        double floorPrice = getBidOrWfFloorPrice();
        if (ecpm < floorPrice) {
            if ("Facebook".equalsIgnoreCase(mBannerLoadName)) {
                ecpm = floorPrice;
                return true;
            }
        }
        return false;
    }

    /**
     * 上报广告价值
     */
    private void reportAdsRevenue(MaxAd maxAd) {
        // Clears the pending-revenue flag first, so reportJhAdvPrice cannot report the same
        // revenue a second time.
        setSdkRevenueCallback(false);
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
        String networkName = maxAd.getNetworkName();
        //过滤价格
        boolean canReport = AdsShowManager.canReportPurchase(maxAd.getRevenue(), AdsShowManager.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
        //是否上报聚合
        boolean mMediationAdvPrice = NetworkNames.isMaxMainNetWorkName(networkName);
        //设置非sdk显示的不上报
        boolean canReportVerifyPrice = true;
        // A VallaNia revenue counts as verified only after the SDK has reported a display; every
        // other network is always verified.
        if (!isSdkShowCallback() && TextUtils.equals(VallaNiaNetWorkName, networkName)) {
            canReportVerifyPrice = false;
        }
        // The report pid depends on bidding mode and selects where non-main-network prices and
        // creative ids are stored.
        String adPid = AdReportIds.getReportPid(maxAd, adzConfig, isBidding());
        //上报价格
        if (canReport && maxAd.getRevenue() > 0) {
            // Revenue is scaled by one million before conversion, so 0.0025 becomes 2500 ahead of
            // ValueConverter.
            String price = ValueConverter.toStringOrNull((maxAd.getRevenue() * 1000000));
            // A VallaNia impression without an SDK show callback still reports, but its price is
            // forced to "0".
            if (!canReportVerifyPrice) {
                price = "0";
            }
            // Main MAX network names report through the base class; other networks report keyed by
            // the child pid together with the MAX unit pid.
            if (mMediationAdvPrice) {
                reportAdvPrice(price, 1);
            } else {
                MaxReportManager.getInstance().reportPrice(adPid, price, mPid);
            }

            // The union report receives the same price, including the forced "0".
            reportUnionAdvPrice(price);
        }

        //上报到服务器的价格
        AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(maxAd.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
        // Revenue with no SDK display callback is marked invalid on the server record.
        adRevenueBean.setInvalidRevenue(!isSdkShowCallback());
        adRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
        adRevenueBean.setCreativeIdPrimary(this.creativeId);
        adRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        adRevenueBean.setSecond_price_max(getMaxSecondPrice());
        adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
        adRevenueBean.setShowType(getShowType());
        String creativeId = maxAd.getCreativeId();
        if (creativeId != null) {
            adRevenueBean.setCreativeId(creativeId);
        }
        if (mMediationAdvPrice) {
            adRevenueBean.setCreativeIdSdk(this.creativeId);
        } else {
            adRevenueBean.setCreativeIdSdk(MaxReportManager.getInstance().getCreativeId(adPid));
        }
        // The server record is sent even when the price filter fails or revenue is zero, unlike
        // the price reports above; it is flagged valid only when it passed the filter and the
        // display check.
        AdRevenueReporter.getInstance().reportMaxAppPurchase(adRevenueBean, !canReport || !canReportVerifyPrice ? false : true);
        // Resets the display flag so the next impression must set it again before its revenue
        // counts as verified.
        setSdkShowCallback(false);
    }

    /**
     * 竞价设置 取填充平台ID
     */
    private void setBidPlatformId(String networkName) {
        // AppLovin's own network needs no extra parameters; the exchange adds its
        // bidding-dependent platform id; any other network switches off direct data reporting and
        // relies on the virtual ids.
        if (NetworkNames.isMaxApplovin(networkName)) {
            canReportData = true;
        } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            canReportData = true;
        } else {
            canReportData = false;
            // Without virtual ids it returns before filling the map, so extraReportParameter stays
            // empty for this load.
            if (mVirIds == null){
                 canReportBidding = false;
                 return;
            }
            // Bidding report is enabled only when the virtual ids mark bidding as 1.
            if (mVirIds.bidding ==1){
                canReportBidding = true;
            }else {
                canReportBidding = false;
            }
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    /**
     * Unlike the bidding path, the waterfall path reports the request right here for AppLovin and
     * exchange fills, and adds no parameters for third-party networks.
     */
    private void setWFPlatformId(String networkName) {
        if (NetworkNames.isMaxApplovin(networkName)) {
            canReportData = true;
            reportRequestAd();
        } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
            canReportData = true;
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    @Override
    public void reportJhAdvPrice() {
        // Called both from onAdDisplayed and from the delayed revenue task; whichever runs second
        // finds both conditions met.
        log("reportJhAdvPrice isSdkRevenueCallback " + isSdkRevenueCallback() + " isSdkShowCallback " + isSdkShowCallback() + " maxRevenueAd " + maxRevenueAd);
        MaxAd maxAd = maxRevenueAd;
        // This needs both a pending revenue callback and a cached ad; it only reports VallaNia
        // revenue, other networks report directly from the revenue listener.
        if (!isSdkRevenueCallback()
                || maxAd == null){
            return;
        }
        // The flag is cleared before the network check, so a cached non-VallaNia ad reaching this
        // point is dropped rather than reported twice.
        setSdkRevenueCallback(false);
        if (TextUtils.equals(maxAd.getNetworkName(),VallaNiaNetWorkName)) {
            reportAdsRevenue(maxAd);
        }
    }

    @Override
    public boolean startRequestAd() {
        // Clearing first keeps parameters from a previous fill from leaking into this request's
        // reports.
        extraReportParameter.clear();
        String adUnitId = adPlatConfig.adIdVals;
        // adIdVals is comma-separated and only its first entry is used as the MAX unit id; a
        // string of only commas splits into no elements and is rejected.
        String[] split = adUnitId.split(",");
        if (split.length < 1) {
            return false;
        }
        String pid = split[0];
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx must be an Activity: it is cast here and again for the adaptive size and for
        // runOnUiThread.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return false;
        }
        // If the SDK is not yet initialized, this starts initialization and fails this request, so
        // a later request can load once init completes.
        if (!ApplovinManager.getInstance().isInit()) {
            ApplovinManager.getInstance().setMediationProvider("max");
            ApplovinManager.getInstance().initSDK(this.ctx, "", null);
            return false;
        }

        // Per-request state is reset before loading so the callbacks below see fresh values.
        setCreativeId("");
        isLoadBack = false;
        ecpm = 0.0;
        adNetWorkName = "";
        //判断是否重复加载广告
        if (bannerAdView == null || !TextUtils.equals(pid, mPid)) {
            mPid = pid;
            int heightDp;
            MaxAdViewConfiguration configuration;
            // Portrait uses the activity's full adaptive width; landscape fixes the width at 360
            // dp, matching the width showBannerView gives the layout.
            if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
                configuration = MaxAdViewConfiguration.builder().setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).build();
            } else {
                heightDp = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
                configuration = MaxAdViewConfiguration.builder().setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).setAdaptiveWidth(360).build();
            }
            // Converted to pixels because RelativeLayout.LayoutParams takes pixel sizes.
            mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, heightDp);
            bannerAdView = new MaxAdView(pid, configuration);

            bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                    log("creativeId:" + s);
                    // The creative id is stored for the revenue report and the server record.
                    setCreativeId(s);
                }
            });
            bannerAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    log(" Banner onAdLoaded : ");
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    // A null network name leaves the previous name in place.
                    if (ad.getNetworkName() != null) {
                        mBannerLoadName = ad.getNetworkName();
                    }
                    log(" Banner Loaded name : " + mBannerLoadName + " pid " + ad.getNetworkPlacement());
                    // The child placement and virtual ids derived here feed the platform
                    // parameters, price message and show report.
                    childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());
                    mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                    ecpm = ad.getRevenue();

                    // Example: revenue 0 gives ecpm 0 and logs a filled-value event; a Facebook
                    // fill under the floor logs one too, with the raw revenue rather than the
                    // raised ecpm.
                    if (isErrorMetaPrice() || ecpm <= 0) {
                        reportFilledValueEvent(mBannerLoadName, childPlacementId, ad.getRevenue());
                        adNetWorkName = mBannerLoadName;
                    }
                    MaxPriceBean maxPriceBean;
                    // Bidding passes the possibly raised ecpm to the base class and union report;
                    // waterfall notifies success without a price.
                    if (isBidding()) {
                        setBidPlatformId(mBannerLoadName);
                        maxPriceBean = getMaxPriceBean(ad, mVirIds, ad.getRevenue());
                        setMaxPriceMessage(maxPriceBean);
                        notifyRequestAdSuccess(ecpm);
                        reportUnionBidRequestSuccess(ecpm);
                    } else {
                        setWFPlatformId(mBannerLoadName);
                        maxPriceBean = getMaxPriceBean(ad, mVirIds, ad.getRevenue());
                        setMaxPriceMessage(maxPriceBean);
                        notifyRequestAdSuccess();
                    }
                    // maxPriceBean is assigned in both branches, so it is non-null here.
                    reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    log(" Banner onAdLoadFailed code: " + maxError.getCode() + " msg: " + maxError.getMessage());
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    // Waterfall failures report the request here; bidding already reported it when
                    // the request was issued.
                    if (!isBidding()) {
                        reportRequestAd();
                    }
                    notifyRequestAdFail(maxError.getCode(), maxError.getMessage());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" Banner onAdDisplayed : ");
                    // The flag must be set before reportJhAdvPrice, which needs it to report
                    // VallaNia revenue that arrived first.
                    setSdkShowCallback(true);
                    reportJhAdvPrice();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" Banner onAdHidden : ");
                    notifyCloseAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" Banner onAdClicked : ");
                    notifyClickAd();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    log(" Banner onAdDisplayFailed : ");
                    // Records whether the failed display came from AppLovin's own or its exchange
                    // network.
                    setShowFailMainPlat(NetworkNames.isMaxApplovin(ad.getNetworkName()) || NetworkNames.isMaxApplovinExchange(ad.getNetworkName()));
                    notifyShowAdError(maxError.getCode(), maxError.getMessage());
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    log(" Banner onAdCollapsed : ");
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                    log(" Banner onAdExpanded : ");
                }

            });
            bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull MaxAd ad) {
                    log("onAdRevenuePaid " + ad);
                    // The 2000 ms delay gives onAdDisplayed time to set the show flag before the
                    // VallaNia branch checks it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example for VallaNia: revenue at 0 ms and display at 500 ms, so the
                            // display's reportJhAdvPrice returns early and this task at 2000 ms
                            // reports; with display at 3000 ms, this task only caches and the
                            // display reports.
                            setSdkRevenueCallback(true);
                            maxRevenueAd = ad;
                            if (ad != null) {
                                // For VallaNia, reporting waits until both the revenue and the
                                // display have arrived; whichever comes last triggers
                                // reportJhAdvPrice.
                                if (TextUtils.equals(ad.getNetworkName(), VallaNiaNetWorkName)) {
                                    if (isSdkShowCallback()) {
                                        reportJhAdvPrice();
                                    }
                                } else {
                                  // Non-VallaNia revenue reports at once; if no display has
                                  // arrived by then, it is marked invalid.
                                  log("缓存平台非Zmaticoo 直接上报价格新事件");
                                  reportAdsRevenue(ad);
                                }
                            }
                        }
                    },2000L);
                }
            });
            bannerAdView.setExtraParameter("adaptive_banner", "true");
            // The floor is set before every load, on both the new-view and reuse paths.
            backFloorPriceToMax(bannerAdView);
            AmazonManager.getInstance().addMaxAmazonBanner(ctx,adzConfig,bannerAdView);
            bannerAdView.loadAd();
        } else {
            // The reuse path only refreshes the floor and reloads; listeners and height stay from
            // the first build.
            backFloorPriceToMax(bannerAdView);
            bannerAdView.loadAd();
        }
        // Auto-refresh is stopped right after loading, with the immediate-pause parameter set, so
        // new loads happen only through startRequestAd.
        stopBannerRefresh();

        // Bidding reports child and union bid requests here; waterfall reports only the union
        // request, and reports its own request on fill or failure.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        // The rotation request time is recorded only when a load was actually started.
        setRotaRequestTime();
        return true;
    }

    //停止横幅自动刷新
    private void stopBannerRefresh() {
        if (bannerAdView != null) {
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bidding price, losing price and losing platform are saved for the child placement
        // before display, on the caller's thread.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });
    }

    /**
     * Must run on the UI thread because it changes the view hierarchy; startShowAd posts it there.
     */
    private void showBannerView() {
        RelativeLayout.LayoutParams rl;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            // 360 dp matches the landscape adaptive width used when the view was built.
            rl = new RelativeLayout.LayoutParams(AppHelper.dpToPx(ctx, 360.0F), mBannerHeight);
        }
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Only the two Google network names get the shared bottom margin.
        if ("Google Admob".equalsIgnoreCase(mBannerLoadName) || "Google Ad Manager".equalsIgnoreCase(mBannerLoadName)){
            rl.bottomMargin = AdsShowManager.getAdmobBannerBottomMargin();
        }

        // An Android view can have only one parent, so re-showing a view still attached elsewhere
        // needs it removed first, or adding it would throw.
        if (bannerAdView != null && bannerAdView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) bannerAdView.getParent();
            viewGroup.removeView(bannerAdView);
        }
        addAdView(bannerAdView, rl);
        notifyShowAd();
        // Runs after notifyShowAd, so the API show report follows the base-class show event.
        tryReportApiAdsShow();
    }

    @Override
    public void onPause() {
        // Only hides the view.
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除广告数据
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache  ");
        // Detaches the view from the container before destroying it.
        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }
        if (bannerAdView != null) {
            // The listener is removed before destroy so no load or display callbacks reach this
            // adapter afterwards.
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
        }

    }

    /**
     * Discards its argument, so every log call in this class has no effect.
     */
    private void log(String log) {
    }


    /**
     * 向 Max 设置横幅底价
     */
    public void backFloorPriceToMax(MaxAdView bannerAdView) {
        // An explore price of zero or more takes precedence; otherwise the floor is set only when
        // customParams has SetMaxIdPrice equal to "1". Example: explore -1, flag "1", floor 0.8
        // gives 0.8.
        double price = getExplorePrice();
        if (price >= 0) {
            log(" 横幅 探价设置底价 explorePrice " + price);
            MaxAdsManager.setBannerBackFloorPriceToMax(bannerAdView,price);
        }else {
            if (TextUtils.equals(adzConfig.customParams.get("SetMaxIdPrice"),"1")){
                MaxAdsManager.setBannerBackFloorPriceToMax(bannerAdView,getBidOrWfFloorPrice());
            }
        }
    }

    private void tryReportApiAdsShow() {
        // Applies only when the virtual ids resolve to real platform id 528.
        if (mVirIds != null && AppUtils.getRealPlatId(mVirIds.platformId) == 528){
            // Fields are copied into locals so the emptiness check and the report use the same
            // values.
            String childPlacementId = this.childPlacementId;
            String mPid = this.mPid;
            if (!TextUtils.isEmpty(childPlacementId)
                    && !TextUtils.isEmpty(mPid)){
                log(" tryReportApiAdsShow childPlacementId " +childPlacementId+" pid " + mPid) ;
                MaxReportManager.getInstance().reportShowAd(childPlacementId,"",mPid);
            }
        }
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCacheRequest() {
        // Requests are not treated as cached loads.
        return false;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        // Returns the live map, which the next startRequestAd clears.
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        // The exchange platform id differs between bidding and waterfall.
        return isBidding() ? 871 : 805;
    }
}
