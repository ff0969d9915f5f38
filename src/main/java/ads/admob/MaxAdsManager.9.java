package ads.admob;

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
import com.applovin.sdk.AppLovinSdk;
import com.common.common.UserApp;
import com.synovan.adapters.AmazonManager;
import com.synovan.adapters.ApplovinManager;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import ads.mediation.AdReportIds;
import ads.mediation.MaxJhBannerView;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;
import ads.report.AdsPublicReportUtil;
import ads.report.MaxReportManager;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.NetworkNames;
import ad.nativegame.ClickTracker;

import u4.AdListener2;

public class MaxAdsManager extends CurrencyCallback {
    private Context mContext;
    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private AdListener2 mDAUVideoListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int DELAY_TIME = 30000;
    private boolean canReportClick = false;
    private int reloadAdType = 1;
    private double videoStartTime = System.currentTimeMillis();
    private boolean stopLoadInter;
    private boolean stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;
    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;
    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;
    private MaxPriceBean videoShowPlatJhPriceBean;

    private boolean isVideoLoad;
    private MaxRewardedAd rewardedAd;
    private boolean isEnterGame;
    private String mVideoLoadName;
    private volatile boolean isRequestVideo;
    private double video1Ecpm;
    private int reloadVideoCount;

    @Override
    public void loadVideo() {
        // Nothing is requested until the AppLovin SDK reports it can initialise at request time.
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return;
        }
        AdzBaseConfig adzBaseConfig = this.mDAUVideoConfig;
        if (adzBaseConfig == null) return;
        if (this.mDAUVideoListener == null) return;
        // The rewarded ad and its listeners are created once and reused; later calls only trigger
        // another load.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(adzBaseConfig.adzUnionIdVals);
            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Cleared on both load outcomes so a new request can be issued after this
                    // callback.
                    isRequestVideo = false;
                    log(" Video toString : " + ad.toString());
                    cleanCreativeId(mDAUVideoConfig);
                    isVideoLoad = true;
                    // A successful fill resets the consecutive-failure counter used by the failure
                    // reload path.
                    reloadVideoCount = 0;
                    video1Ecpm = ad.getRevenue();
                    mVideoLoadName = ad.getNetworkName();
                    log(" Video onAdLoaded networkName: " + mVideoLoadName);
                    mDAUVideoListener.onAdLoad(mDAUVideoConfig.adzCode);
                    // Request and success events are only reported for the two AppLovin network
                    // names; other mediated networks are covered by the rotation reports below,
                    // which run for every fill.
                    if (NetworkNames.isMaxApplovin(mVideoLoadName)) {
                        reportRequestAd(mDAUVideoConfig, false);
                        reportRequestAdScucess(mDAUVideoConfig, false, videoStartTime);
                    } else if (NetworkNames.isMaxApplovinExchange(mVideoLoadName)) {
                        reportRequestAd(mDAUVideoConfig, true);
                        reportRequestAdScucess(mDAUVideoConfig, true, videoStartTime);
                    }
                    reportRotaRequestAd(mDAUVideoConfig);
                    reportRotaRequestAdSuccess(mDAUVideoConfig, videoStartTime);
                    String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mVideoLoadName, ad.getNetworkPlacement(), mDAUVideoConfig, mDAUVideoConfig.adzUnionIdVals, false);
                    AdzInfo virIds = getVirIds(reportPid, ad.getAdUnitId());
                    // Stores the resolved virtual ids per config; reportClickAdCoverView reads
                    // this map to pick the platform ids for a click.
                    networkPlatConfigs.put(mDAUVideoConfig, virIds);
                    videoShowPlatJhPriceBean = AdsShowManager.getInstance().
                            getMaxPriceBean(ad, mDAUVideoConfig, false, getMaxPricePlatId(virIds), getMaxPriceAdzPlat(virIds), ad.getRevenue());
                    // videoShowPlatJhPriceBean is kept after this call because the revenue
                    // listener reads its second bid prices for the same ad.
                    reportMaxBidPriceRequestSuccess(videoShowPlatJhPriceBean.getMaxPriceSuccessPlat(), reportPid, mDAUVideoConfig);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    isRequestVideo = false;
                    reportRequestAd(mDAUVideoConfig, false);
                    reportRequestAdError(mDAUVideoConfig, false, error.getCode(), error.getMessage(), videoStartTime);
                    reportRotaRequestAd(mDAUVideoConfig);
                    reportRotaRequestAdFail(mDAUVideoConfig,videoStartTime);
                    log(" video onAdLoadFailed  s : " + adUnitId + " getCode : " + error.getCode() + " getMessage : " + error.getMessage());
                    mDAUVideoListener.onAdLoadFailed(mDAUVideoConfig.adzCode, " code : " + error.getCode());
                    // reloadAdType 1 retries after a fixed DELAY_TIME of 30000 ms (30 s); type 2
                    // hands the retry to reloadVideoForFailed; any other value leaves the failed
                    // video unloaded.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" video failed reloadAd");
                                loadVideoAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadVideoForFailed();
                    }
                    // Set after the reload is scheduled or started, so a reload issued
                    // synchronously by reloadVideoForFailed does not see a stale loaded flag.
                    isVideoLoad = false;
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    log(" video onUserRewarded : ");
                    // When the video config is converted to an interstitial, no reward or
                    // completion is passed to the game listener.
                    if (!isVideoToInt(mDAUVideoConfig)) {
                        mDAUVideoListener.onVideoRewarded(mDAUVideoConfig.adzCode, "");
                        mDAUVideoListener.onVideoCompleted(mDAUVideoConfig.adzCode);
                        if (NetworkNames.isMaxApplovin(mVideoLoadName)) {
                            reportVideoCompleted(mDAUVideoConfig, false);
                        } else if (NetworkNames.isMaxApplovinExchange(mVideoLoadName)) {
                            reportVideoCompleted(mDAUVideoConfig, true);
                        }
                    }

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" video onAdDisplayed : ");
                    mDAUVideoListener.onShowAd(mDAUVideoConfig.adzCode);
                    if (NetworkNames.isMaxApplovin(mVideoLoadName)) {
                        // Show time and show-timeout removal happen only for the AppLovin
                        // networks, so a display from another network leaves any show timeout in
                        // place.
                        setVideoShowTime();
                        reportShowAd(mDAUVideoConfig, false);
                        removeShowTimeout(1);
                    } else if (NetworkNames.isMaxApplovinExchange(mVideoLoadName)) {
                        setVideoShowTime();
                        reportShowAd(mDAUVideoConfig, true);
                        removeShowTimeout(1);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" video onAdHidden : ");
                    closeVideo(false);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" video onAdDisplayFailed : ");
                    // A display failure immediately requests a new ad so the next show has
                    // something ready.
                    loadVideoAds();
                    reportShowAdAdError(mDAUVideoConfig, error.getCode(),
                            error.getMessage(), ad.getNetworkName());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" video onAdClicked : ");
                    if (NetworkNames.isMaxApplovin(mVideoLoadName)) {
                        reportClickAd(mDAUVideoConfig, false);
                    } else if (NetworkNames.isMaxApplovinExchange(mVideoLoadName)) {
                        reportClickAd(mDAUVideoConfig, true);
                    }
                    mDAUVideoListener.onClickAd(mDAUVideoConfig.adzCode);
                }


            });

            rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    saveCreativeId(mDAUVideoConfig, creativeId);
                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // Guards against a null ad, since every following line reads its revenue and
                    // network name.
                    if (ad == null) {
                        return;
                    }
                    String networkName = ad.getNetworkName();
                    AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ad.getRevenue());
                    boolean isReportGooglePrice = AdsShowManager.canReportPurchase(ad.getRevenue(),
                            AdsShowManager.getAdzPlatByName(networkName), mDAUVideoConfig.priceFilterMap);
                    String reportPid = AdReportIds.getReportPid(ad, mDAUVideoConfig, false);
                    // Price is only sent when the purchase filter allows it and revenue is
                    // positive; it is scaled by 1,000,000, e.g. revenue 0.0025 becomes 2500.
                    if (isReportGooglePrice && ad.getRevenue() > 0) {
                        String price = ValueConverter.toStringOrNull((ad.getRevenue() * 1000000));
                        if (NetworkNames.isMaxApplovin(networkName)) {
                            reportPrice(mDAUVideoConfig, price, 1, false);
                        } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                            reportPrice(mDAUVideoConfig, price, 1, true);
                        } else {
                            MaxReportManager.getInstance().reportPrice(reportPid, price, mDAUVideoConfig.adzUnionIdVals);
                        }
                    }
                    AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(ad.getRevenue(),
                            PLATFORM, mDAUVideoConfig.adzCode, networkName);
                    adRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    boolean mainNetWork = NetworkNames.isMaxMainNetWorkName(networkName);
                    // The price bean can be null if revenue arrives before any successful load, so
                    // 0 is used for both second prices.
                    adRevenueBean.setSecond_price_max(videoShowPlatJhPriceBean == null ? 0 : videoShowPlatJhPriceBean.getSecondBidPrice());
                    adRevenueBean.setSecond_price_backup(videoShowPlatJhPriceBean == null ? 0 : videoShowPlatJhPriceBean.getSecondBidPriceBackUp());
                    String creativeId = ad.getCreativeId();
                    if (creativeId != null) {
                        adRevenueBean.setCreativeId(creativeId);
                    }
                    adRevenueBean.setJhAdzCode(ShowAdsManager.getInstance().getCurrentShowAdsCode(mDAUVideoConfig.adzCode));
                    reportMaxValue(adRevenueBean, mainNetWork, mDAUVideoConfig, reportPid, isReportGooglePrice);

                }
            });
            // Amazon is attached once, at the same time the rewarded ad instance and its listeners
            // are created.
            AmazonManager.getInstance().addMaxAmazonVideo(mContext, mDAUVideoConfig, rewardedAd);
        }

        LogUtil.LogDByDebug("max loadVideo");
        if (rewardedAd != null) {
            loadVideoAds();
        } else {
            LogUtil.LogDByDebug("rewardedAd is null");
        }
    }

    @Override
    public void openTestMode() {
        AppLovinSdk.getInstance( ActivityTracker.AppHelper.getApplication() ).showMediationDebugger();
        AppLovinSdk.getInstance( ActivityTracker.AppHelper.getApplication() ).getSettings().setVerboseLogging( true );
    }

    @Override
    public void pause(Context context) {
        setBannerVisibility(false);
    }

    @Override
    public void reSetConfig(Map<String, AdzBaseConfig> configMap) {
        super.reSetConfig(configMap);
        reSetBannerConfig();
        reSetInterstitialConfig();
        reSetGamePlayInterstitialConfig();
        reSetVideoConfig();
        reSetCustomVideoConfig();
    }

    public void reSetVideoConfig() {
        // The config only counts when its union type is 3; otherwise loading is stopped but the
        // previous mDAUVideoConfig is kept.
        RewardVideoAdConfig config = DauAdzManager.getInstance().getVideoConfig(4, 0);
        if (config == null
                || config.adzUnionType != 3) {
            LogUtil.LogDByDebug("Max reSetVideoConfig");
            stopLoadVideo = true;
        } else {
            stopLoadVideo = false;
            mDAUVideoConfig = config;
            // Configs that arrive after the game has been entered start loading straight away;
            // before that, loading waits for game entry.
            if (isEnterGame) {
                loadVideo();
            }
        }
    }

    public void reSetInterstitialConfig() {
        InterstitialAdConfig config = DauAdzManager.getInstance().getIntersConfig(1, 0);
        if (config == null
                || config.adzUnionType != 3) {
            stopLoadInter = true;
        } else {
            stopLoadInter = false;
            mDAUInterstitialConfig = config;
            if (isEnterGame) {
                // Interstitials additionally need the ad-request check for their adz code before
                // loading.
                if (DauAdzManager.getInstance().isRequestAds(mDAUInterstitialConfig.adzCode)){
                    loadInterstitial();
                }
            }
        }
    }

    public void reSetGamePlayInterstitialConfig() {
        InterstitialAdConfig config = DauAdzManager.getInstance().getIntersConfig(1, 3);
        if (config == null
                || config.adzUnionType != 3) {
            stopLoadGameInter = true;
        } else {
            stopLoadGameInter = false;
            mDAUInterstitialGamePlayConfig = config;
            if (isEnterGame) {
                if (DauAdzManager.getInstance().isRequestAds(mDAUInterstitialGamePlayConfig.adzCode)){
                    loadGamePlayInterstitial();
                }
            }
        }
    }

    public void reSetCustomVideoConfig() {
        RewardVideoAdConfig config = DauAdzManager.getInstance().getVideoConfig(4, 2);
        if (config == null
                || config.adzUnionType != 3) {
            LogUtil.LogDByDebug("Max reSetCustomVideoConfig");
            stopLoadCusVideo = true;
        } else {
            stopLoadCusVideo = false;
            mDAUCustomVideoConfig = config;
            if (isEnterGame) {
                loadCustomVideo();
            }
        }
    }

    public void reportClickAd(AdzBaseConfig adzBaseConfig, boolean isExchange) {
        // Only the first click after clickable state is reported to the server; further clicks
        // only fire the local click event with flag 1.
        if (!canReportClick) {
            adsOnClickNewEvent(adzBaseConfig, 1);
            return;
        }
        canReportClick = false;
        HashMap<String, Object> messageMap = getReportMap(adzBaseConfig);
        if (isExchange) {
            // Exchange clicks are reported under the exchange platform id with AppLovin as the
            // parent platform.
            messageMap.put("platformId", PLATFORM_EXCHANGE);
            messageMap.put("isSubPlat", 3);
            messageMap.put("pPlatId", PLATFORM);
        } else {
            messageMap.put("platformId", PLATFORM);
        }
        if (adzBaseConfig.adzType == 0) {
            // Position of the last click is attached only for adz type 0.
            messageMap.put("pos", ClickTracker.lastClickPosition);
        }
        messageMap.putAll(AdEventReporter.getInstance().getGameParam());
        messageMap.put("upType", 4);
        AdsShowManager.getInstance().updateSceneAdzCode(messageMap, 4, adzBaseConfig.adzCode);
        AdEventReporter.getInstance().reportEventSever(messageMap);

        if (canReportInterLevel(adzBaseConfig)) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        }
        adsOnClickNewEvent(adzBaseConfig, 0);
        // A reported click disables showing interstitials through UserApp.
        UserApp.setAllowShowInter(false);
        setNumCount(adzBaseConfig.adzId, 4);
    }

    @Override
    public void reportCustomVideoClick() {
        RewardVideoAdConfig customVideoConfig = this.mDAUCustomVideoConfig;
        if (customVideoConfig == null) {
            return;
        }
        reportPlatformClick(customVideoConfig);
    }

    @Override
    public void reportGameAdsBack(String adsType) {
        switch (adsType) {
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig != null) {
                    reportPlatformBack(mDAUInterstitialGamePlayConfig);
                }
                break;
            case "INTERSTITAL":
                if (mDAUInterstitialConfig != null) {
                    reportPlatformBack(mDAUInterstitialConfig);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportGameAdsRequest(String adsType) {
        switch (adsType) {
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig != null) {
                    reportPlatformRequest(mDAUInterstitialGamePlayConfig);
                }
                break;
            case "INTERSTITAL":
                if (mDAUInterstitialConfig != null) {
                    reportPlatformRequest(mDAUInterstitialConfig);
                }
                break;
            default:
                break;
        }
    }

    public void reportIntersClose(AdzBaseConfig adzBaseConfig, int closeGameTime) {
        // This first put is made on a separate map from getReportMap; the map actually sent is the
        // one built on the next line.
        getReportMap(adzBaseConfig).put("platformId", PLATFORM);
        HashMap<String, Object> messageMap = getReportMap(adzBaseConfig);
        messageMap.put("platformId", PLATFORM);
        messageMap.put("itstCloseTime", closeGameTime);
        messageMap.put("upType", 13);
        AdsShowManager.getInstance().updateSceneAdzCode(messageMap, 13, adzBaseConfig.adzCode);
        AdEventReporter.getInstance().reportEventSever(messageMap);
    }
    public void reportClickAdCoverView(String adFormat, AdzBaseConfig adzBaseConfig) {
        AdzInfo adzInfo = networkPlatConfigs.get(adzBaseConfig);
        HashMap<String, Object> messageMap = new HashMap<>(16);
        messageMap.put("adzId", adzBaseConfig.adzId);
        messageMap.put("adzCode", adzBaseConfig.adzCode);
        messageMap.put("setId", adzBaseConfig.setId);
        messageMap.put("flowGroupId", adzBaseConfig.flowGroupId);
        messageMap.put("rotaId", adzBaseConfig.rotaId);
        // The AppLovin network reports no parent platform; other networks use the ids stored at
        // load time, falling back to AppLovin when none were stored.
        if (NetworkNames.isMaxApplovin(adFormat)) {
            messageMap.put("pplatid", 0);
            messageMap.put("platId", PLATFORM);
        } else if (adzInfo != null) {
            messageMap.put("pplatid", adzInfo.pPlatId);
            messageMap.put("platId", adzInfo.platformId);
        } else {
            // 兼容
            messageMap.put("pplatid", 0);
            messageMap.put("platId", PLATFORM);
        }
        AnalyticsEvents.logEventWithParams("click_ad_cover_view", messageMap, 1);
    }
    public void reportBannerRotaRequestAd(AdzBaseConfig adzBaseConfig, MaxJhBannerView maxJhBannerView) {
        HashMap<String, Object> messageMap = getReportMap(adzBaseConfig);
        messageMap.put("platformId", PLATFORM);
        if (isStartExplore()) {
            // The floor price is sent only in explore mode; a non-positive floor is reported as
            // 0.00000000.
            messageMap.put("winPrice", String.format(Locale.US, "%.8f", maxJhBannerView.getFloorPrice() > 0 ? maxJhBannerView.getFloorPrice() : 0.0));
        }
        messageMap.put("upType", 7);
        AdEventReporter.getInstance().reportEventSever(messageMap);
    }

    // Reports each bidder's win or lose price when the "maxbid_report" switch is on.
    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> maps, String reportPid, AdzBaseConfig adzBaseConfig) {
        // Price reporting is opt-in per placement: only a "maxbid_report" custom param that parses
        // to exactly 1 enables it; missing or unparsable values default to 0 and skip the whole
        // method.
        long resultVal = ValueConverter.toLongOrDefault(adzBaseConfig.customParams.get("maxbid_report"), 0L);
        if (resultVal != 1) return;
        String adzUnionIdVals = adzBaseConfig.adzUnionIdVals;
        if (maps == null || maps.isEmpty() || TextUtils.isEmpty(reportPid) || TextUtils.isEmpty(adzUnionIdVals)) {
            return;
        }
        for (HashMap<String, Object> priceInfo : maps) {
            if (priceInfo == null || priceInfo.isEmpty()) {
                continue;
            }
            String networkPlacement = ValueConverter.toStringOrDefault(priceInfo.get("network_placement"), "");
            String networkName = ValueConverter.toStringOrDefault(priceInfo.get("network_name"), "");
            if (TextUtils.isEmpty(networkPlacement) || TextUtils.isEmpty(networkName)) {
                continue;
            }
            // A missing or unparsable revenue becomes -1 and the entry is skipped, so a genuine
            // price of 0 is still reported.
            double price = ValueConverter.toDoubleOrDefault(priceInfo.get("revenue"), -1D);
            if (price < 0) {
                continue;
            }
            HashMap<String, Object> messageMap = getMaxPriceExtraMessage(networkName, networkPlacement, adzUnionIdVals);
            // Bidders for which no extra message can be built are dropped rather than reported
            // without platform fields.
            if (messageMap == null) {
                continue;
            }
            // A fresh report map is taken for each bidder so one bidder's win/lose price and
            // platform fields do not leak into the next event.
            HashMap<String, Object> reportMap = getReportMap(adzBaseConfig);
            reportMap.putAll(messageMap);
            // The bidder whose network placement equals the placement that actually filled is
            // reported with "winPrice"; every other bidder in the list gets "losePrice". Prices
            // are formatted with Locale.US so the decimal separator is always a dot, e.g. 0.0123
            // becomes "0.01230000".
            if (TextUtils.equals(networkPlacement, reportPid)) {
                reportMap.put("winPrice", String.format(Locale.US, "%.8f", price));
            } else {
                reportMap.put("losePrice", String.format(Locale.US, "%.8f", price));
            }
            reportMap.put("upType", 18);
            AdEventReporter.getInstance().reportEventSever(reportMap);
        }
    }
}
