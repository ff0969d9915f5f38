package ads.admob;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.CommonConfig;
import com.synovan.adapters.ApplovinManager;
import com.jh.bean.MaxPriceBean;

import app.config.AppHelper;

import ads.mediation.AdReportIds;
import ads.mediation.MaxAppOpenAdManager;
import ads.mediation.MaxJhBannerView;

import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;

import app.util3.ValueConverter;

import u4.AdListener2;
import u4.BannerListener2;
import u4.SplashAdListener;

import ads.report.MaxReportManager;
import ad.dau.DauAdzManager;

import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.NetworkNames;

//Applovin max
public class MaxAdsManager extends AdsAdapter {

    private static int PLATFORM = 760;

    private Context mContext;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private AdListener2 mDAUInterstitialListener;
    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;
    private AdListener2 mDAUVideoListener;
    private AdListener2 mDAUCustomVideoListener;
    private AdListener2 mDAUInterstitialGamePlayListener;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private BannerListener2 mDAUBannerListener;
    private BannerAdConfig mDAUBannerConfig;
    private SplashAdConfig mDAUSplashConfig;
    /**
     * This is captured when the manager is created and is the start time for the splash
     * load-duration reports. Nothing here resets it between loads.
     */
    private double splashStartTime = System.currentTimeMillis();

    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAd customRewardedAd;
    private MaxInterstitialAd interstitialGamePlayAd;
    private MaxJhBannerView bannerAdView;
    /**
     * Written on each splash load and read by the revenue listener to fill in the second-bid
     * prices.
     */
    private MaxPriceBean hotSplashShowPlatJhPriceBean;
    private boolean isEnterGame;

    private String mSplashLoadName;

    /**
     * Registers the listeners for the hot (app-open) splash ad. It stores the config that every
     * callback reads and does not load an ad itself.
     */
    public void initHotSplash(ViewGroup rootView, final SplashAdConfig config, Context context, final SplashAdListener splashAdListener) {
        mDAUSplashConfig = config;
        MaxAppOpenAdManager.getInstance().initSplash(context);
        MaxAppOpenAdManager.getInstance().setAdListener(new MaxAppOpenAdManager.AppOpenSplashListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (maxAd != null) {
                    mSplashLoadName = maxAd.getNetworkName();
                }
                // The stored creative id is cleared on every load, so an id saved by the review
                // listener for an earlier ad is not kept for the new one.
                cleanCreativeId(mDAUSplashConfig);
                log(" splash onAdLoaded: " + mSplashLoadName);
                splashAdListener.onReceiveAdSuccess();

                // Request and success reports with the exchange flag are sent only for Max's own
                // network or its exchange. The rota reports below are sent for every network.
                if (NetworkNames.isMaxApplovin(mSplashLoadName)) {
                    reportRequestAd(mDAUSplashConfig, false);
                    reportRequestAdScucess(mDAUSplashConfig, false, splashStartTime);
                } else if (NetworkNames.isMaxApplovinExchange(mSplashLoadName)) {
                    reportRequestAd(mDAUSplashConfig, true);
                    reportRequestAdScucess(mDAUSplashConfig, true, splashStartTime);
                }
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdSuccess(mDAUSplashConfig, splashStartTime);

                // The bid and price report needs a non-null ad. When the ad is null, the price
                // bean keeps its previous value.
                if (maxAd != null) {
                    String netWorkName = maxAd.getNetworkName();
                    String bidPid = maxAd.getNetworkPlacement();
                    String mPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(netWorkName,
                            bidPid, mDAUSplashConfig, mDAUSplashConfig.adzUnionIdVals, false);
                    AdzInfo adzInfo = getVirIds(mPlacementId, maxAd.getAdUnitId());
                    hotSplashShowPlatJhPriceBean = AdsShowManager.getInstance().getMaxPriceBean(maxAd, mDAUSplashConfig, false,
                            getMaxPricePlatId(adzInfo), getMaxPriceAdzPlat(adzInfo), maxAd.getRevenue());
                    reportMaxBidPriceRequestSuccess(hotSplashShowPlatJhPriceBean.getMaxPriceSuccessPlat(), mPlacementId, mDAUSplashConfig);
                }
            }

            @Override
            public void onAdLoadFailed(String s, int errorCode, String errorMsg) {
                log(" splash onAdLoadFailed errorCode: " + errorCode + " errorMsg: " + errorMsg);
                splashAdListener.onReceiveAdFailed(errorMsg);
                // A failed load reports with the exchange flag false, because there is no network
                // name to tell the two apart.
                reportRequestAd(mDAUSplashConfig, false);
                reportRequestAdError(mDAUSplashConfig, false, errorCode, errorMsg, splashStartTime);
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" splash onAdDisplayed: " + mSplashLoadName);
                splashAdListener.onShowAd();
                // The platform-back report is sent only for configs marked as hot splash.
                if (config.hotsplash == 1) {
                    reportPlatformBack(config);
                }

                // Show reports and the removal of the show timeout happen only for Max's own
                // network or its exchange.
                if (NetworkNames.isMaxApplovin(mSplashLoadName)) {
                    reportShowAd(mDAUSplashConfig, false);
                    removeShowTimeout(14);
                } else if (NetworkNames.isMaxApplovinExchange(mSplashLoadName)) {
                    reportShowAd(mDAUSplashConfig, true);
                    removeShowTimeout(14);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, int errorCode, String errorMsg) {
                log(" splash onAdDisplayFailed: " + mSplashLoadName);
                splashAdListener.onCloseAd();
                reportShowAdAdError(mDAUSplashConfig, errorCode, errorMsg, maxAd.getNetworkName());
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" splash onAdHidden: " + mSplashLoadName);
                splashAdListener.onCloseAd();

                // The insert-close event is sent only for hot-splash configs whose loaded network
                // is a Max main network.
                if (config.hotsplash == 1 && NetworkNames.isMaxMainNetWorkName(mSplashLoadName)) {
                    adsOnInsertCloseNewEvent(mDAUSplashConfig);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" splash onAdClicked: " + mSplashLoadName);
                splashAdListener.onClickAd();

                if (NetworkNames.isMaxApplovin(mSplashLoadName)) {
                    reportClickAd(mDAUSplashConfig, false);
                } else if (NetworkNames.isMaxApplovinExchange(mSplashLoadName)) {
                    reportClickAd(mDAUSplashConfig, true);
                }
            }
        });

        // The creative id arrives through this listener, separately from the load callback, and is
        // stored against the splash config.
        MaxAppOpenAdManager.getInstance().setAdReviewListener(new MaxAppOpenAdManager.AdReviewListener() {
            @Override
            public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
                saveCreativeId(mDAUSplashConfig, creativeId);
            }
        });

        MaxAppOpenAdManager.getInstance().setRevenueListener(new MaxAppOpenAdManager.RevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (maxAd != null) {
                    String networkName = maxAd.getNetworkName();
                    // The eCPM callback receives every revenue event, before the purchase filter
                    // is applied.
                    AdsManager.getInstance().ecpmCallBack(mDAUSplashConfig.adzType, maxAd.getRevenue());

                    boolean canIAmReportPurchaseMax = AdsShowManager.canReportPurchase(maxAd.getRevenue(),
                            AdsShowManager.getAdzPlatByName(networkName), mDAUSplashConfig.priceFilterMap);

                    String mPlacementId = AdReportIds.getReportPid(maxAd, mDAUSplashConfig, false);

                    // Price is reported only when the price filter allows it and the revenue is
                    // positive, so zero-revenue callbacks send no price.
                    if (canIAmReportPurchaseMax && maxAd.getRevenue() > 0) {
                        double revenuePrice1 = maxAd.getRevenue();
                        // Revenue is reported in millionths, so a revenue of 0.0025 becomes a
                        // price of 2500.
                        String price = ValueConverter.toStringOrNull(revenuePrice1 * 1000000);
                        // Max's own network and its exchange use the adapter's reportPrice with
                        // the exchange flag; every other network goes through MaxReportManager
                        // with the resolved placement id.
                        if (NetworkNames.isMaxApplovin(networkName)) {
                            reportPrice(mDAUSplashConfig, price, 1, false);
                        } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                            reportPrice(mDAUSplashConfig, price, 1, true);
                        } else {
                            MaxReportManager.getInstance().reportPrice(mPlacementId, price, mDAUSplashConfig.adzUnionIdVals);
                        }
                    }

                    AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(maxAd.getRevenue(),
                            PLATFORM, mDAUSplashConfig.adzCode, networkName);
                    adRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());

                    boolean isMaxMainNetWork = NetworkNames.isMaxMainNetWorkName(networkName);
                    // The bean comes from the latest splash load and is null until one succeeds.
                    // In that case both second prices are reported as 0.
                    adRevenueBean.setSecond_price_max(hotSplashShowPlatJhPriceBean == null ? 0 : hotSplashShowPlatJhPriceBean.getSecondBidPrice());
                    adRevenueBean.setSecond_price_backup(hotSplashShowPlatJhPriceBean == null ? 0 : hotSplashShowPlatJhPriceBean.getSecondBidPriceBackUp());
                    String creativeId = maxAd.getCreativeId();
                    // The creative id is set only when present, so the bean's default stays in
                    // place when it is null.
                    if (creativeId != null) {
                        adRevenueBean.setCreativeId(creativeId);
                    }

                    reportMaxValue(adRevenueBean, isMaxMainNetWork, mDAUSplashConfig, mPlacementId, canIAmReportPurchaseMax);
                }
            }
        });
    }

    /**
     * Only stores the config and listener; no game-play interstitial is created or loaded here.
     */
    @Override
    public void initGamePlayInterstitial(InterstitialAdConfig interstitialGamePlayConfig,
                                         Context mContext, AdListener2 interstitialGamePlayListener) {
        this.mContext = mContext;
        mDAUInterstitialGamePlayConfig = interstitialGamePlayConfig;
        mDAUInterstitialGamePlayListener = interstitialGamePlayListener;
        log(" initGamePlayInterstitial id: " + mDAUInterstitialGamePlayConfig.adzUnionIdVals);
    }

    @Override
    public boolean isGamePlayInterstitialReady() {
        // Stays false until an ad object exists and reports ready.
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
            log("isGamePlayInterstitialReady: true");
            return true;
        }
        log("isGamePlayInterstitialReady: false");
        return false;
    }

    @Override
    public boolean isHotSplashShow() {
        return MaxAppOpenAdManager.getInstance().isPossiblyShowActivity();
    }

    @Override
    public void loadAdsFirstinit() {
        // This is set even when no union-type-3 config exists and the SDK is not initialised.
        isEnterGame = true;
        for (AdzBaseConfig adConfig : DauAdzManager.getInstance().adzConfigs.values()) {
            // only the first config of union type 3 decides whether the SDK is initialised here
            if (adConfig.adzUnionType != 3) {
                continue;
            }
            String initsdkDelay = CommonConfig.getOnlineConfigParams("max_initsdk_delay");
            // && binds tighter than ||, so the SDK is initialised when the delay parameter is set
            // to something other than "0", or when InitAtRequest() is true. A value of "5"
            // initialises; an empty value or "0" initialises only through InitAtRequest().
            if (!TextUtils.isEmpty(initsdkDelay) && !"0".equals(initsdkDelay) || ApplovinManager.getInstance().InitAtRequest()) {
                initMaxSDK(AppHelper.getApplication());
            }
            // The loop always stops after the first union-type-3 config, whether or not it
            // initialised the SDK.
            break;
        }
    }

    @Override
    public void initBanner(BannerAdConfig config, Context mContext, BannerListener2 listener, ViewGroup banner) {
        log(" initBanner id : " + config.adzUnionIdVals);
        this.mContext = mContext;
        this.mDAUBannerConfig = config;
        this.mDAUBannerListener = listener;
        initBannerRootViewIfNeed(banner);
    }

    @Override
    public void loadBanner() {
        // Banners load only when InitAtRequest() is true. Otherwise the call returns without
        // loading or notifying the listener.
        if (!ApplovinManager.getInstance().InitAtRequest()) return;
        // Requires initBanner to have run first. Without a config or a listener, nothing loads.
        if (mDAUBannerConfig == null) {
            return;
        }
        if (mDAUBannerListener == null) {
            return;
        }
        log("max load start banner");
        // The banner view is created once and reused for later loads.
        if (bannerAdView == null) {
            bannerAdView = createBannerAdView(false);
        }
        LogUtil.LogDByDebug("max loadBanner");
        // Creation can yield null, in which case the load is skipped with an error log.
        if (bannerAdView == null) {
            LogUtil.LogE("No init Banner");
            return;
        }
        LogUtil.LogDByDebug(" load Banner loadRunnable " + bannerAdView);
        bannerAdView.loadAd();
        // The start time is recorded right after the load call and serves as the base for banner
        // timing.
        bannerAdView.setBannerStartTime(System.currentTimeMillis());
    }

    /**
     * Only stores the config, listener and context; the interstitial object is not created here.
     */
    @Override
    public void initInterstitial(
            final InterstitialAdConfig config,
            final Context mContext,
            final AdListener2 interstitialAdListener
    ) {
        log(" initInterstitial id : " + config.adzUnionIdVals);
        this.mContext = mContext;
        this.mDAUInterstitialConfig = config;
        this.mDAUInterstitialListener = interstitialAdListener;
    }

    /**
     * Stores the rewarded-video config and listener; the ad object is created elsewhere.
     */
    @Override
    public void initVideo(RewardVideoAdConfig config, final Context mContext, AdListener2 videoListener) {
        this.mContext = mContext;
        this.mDAUVideoConfig = config;
        this.mDAUVideoListener = videoListener;
        log(" initVideo id : " + config.adzUnionIdVals);
    }

    /**
     * The custom video keeps a config, listener and ad object separate from the regular rewarded
     * video, so the two never share readiness.
     */
    @Override
    public void initCustomVideo(RewardVideoAdConfig config, Context mContext, AdListener2 customVideoListener) {
        this.mContext = mContext;
        this.mDAUCustomVideoConfig = config;
        this.mDAUCustomVideoListener = customVideoListener;
        log(" initCustomVideo id : " + config.adzUnionIdVals);
    }

    @Override
    public boolean isInterstitialReady() {
        // False until an interstitial has been created and reports ready.
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            log(" isInterstitialReady false : ");
            return false;
        }
    }

    @Override
    public boolean isVideoReady() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isVideoReady  true ");
            return true;
        } else {
            log(" isVideoReady  false ");
            return false;
        }
    }

    @Override
    public boolean isCustomVideoReady() {
        if (customRewardedAd != null && customRewardedAd.isReady()) {
            log(" isCustomVideoReady  true ");
            return true;
        } else {
            log(" isCustomVideoReady  false ");
            return false;
        }
    }
}
