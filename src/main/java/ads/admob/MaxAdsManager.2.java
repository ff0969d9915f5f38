package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.synovan.adapters.AmazonManager;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.ApplovinManager;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;
import java.util.UUID;

import ads.mediation.MaxJhBannerView;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import tracker.ActivityTracker;
import u4.AdListener2;
import u4.BannerListener2;
import ads.report.AdsPublicReportUtil;
import ad.dau.ShowAdsManager;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.NetworkNames;

public class MaxAdsManager extends AdsAdapter {

    private static volatile MaxAdsManager instance;

    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;

    private BannerAdConfig mDAUBannerConfig;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;


    private MaxJhBannerView bannerAdView;
    private MaxJhBannerView exploreBannerAdView;
    private MaxRewardedAd customRewardedAd;

    private Context mContext;
    private String VallaNiaNetWorkName = "VallaNia";
    private int mBannerHeight;
    private int mBannerPosition;
    private RelativeLayout mBannerContainer;
    private BannerListener2 mDAUBannerListener;
    private AdListener2 mDAUCustomVideoListener;
    //激励视频
    private String mVideoLoadName;
    //插屏
    private String mIntersLoadName;
    private String mCustomVideoLoadName;
    private String mIntersGamePlayLoadName;
    private String bannerUnionId = "";
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();

    private FullScreenHelper fullScreenViewUtil;
    private double customVideoStartTime = System.currentTimeMillis();
    private boolean stopLoadCusVideo;
    private String customVideoMediationUniqueId;

    private boolean mGameShowBanner;

    private volatile boolean isRequestVideo3;

    private volatile boolean isNeedLoadOnceShow;

    private double exploreCoefficient;

    private boolean continueExplore;

    /**
     * Lazy creation without locking. Two threads could each build an instance, so the first call
     * is expected on one thread.
     */
    public static AdsAdapter getInstance() {
        if (instance == null) {
            instance = new MaxAdsManager();
        }
        return instance;
    }

    private void initMaxSDK(Context mContext) {
        log(" initMaxSdk ");
        ApplovinManager.getInstance().setMediationProvider("max");
        ApplovinManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.InitListener2() {
            @Override
            public void onInitSucceed(Object o) {
                log(" onInitSucceed. " + o);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
    }


    /**
     * Unknown or empty keys yield an empty string. The keys must match the spelling "INTERSTITAL"
     * exactly.
     */
    private String getLoadName(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        switch (key) {
            case "INTERSTITAL":
                return mIntersLoadName;
            case "INTERSTITAL5":
                return mIntersGamePlayLoadName;
            case "VIDEO3":
                return mCustomVideoLoadName;
            case "VIDEO":
                return mVideoLoadName;
            default:
                return "";
        }
    }

    /**
     * Returns null for empty or unknown keys, so callers must handle a missing config.
     */
    private AdzBaseConfig getDAUAdzBaseConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        switch (key) {
            case "INTERSTITAL":
                return mDAUInterstitialConfig;
            case "INTERSTITAL5":
                return mDAUInterstitialGamePlayConfig;
            case "VIDEO3":
                return mDAUCustomVideoConfig;
            case "VIDEO":
                return mDAUVideoConfig;
            default:
                return null;
        }
    }

    private RelativeLayout.LayoutParams getBannerRootViewLayoutParams(String networkName) {
        RelativeLayout.LayoutParams layoutParams;
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Portrait banners span the full width. Landscape banners are fixed at 360 dp so they
        // match the adaptive width requested from max.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(mContext, 360.0F), mBannerHeight);
        }
        // Position 2 aligns to the top and position 1 to the bottom. Any other value also aligns
        // to the bottom.
        if (mBannerPosition == 2) {
            // Align top
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (mBannerPosition == 1) {
            // Align bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Only Google networks at the bottom position get the extra bottom margin. The top
            // position and the default position get none.
            if ("Google Admob".equalsIgnoreCase(networkName) || "Google Ad Manager".equalsIgnoreCase(networkName)) {
                layoutParams.bottomMargin = AdsShowManager.getAdmobBannerBottomMargin();   //admob banner抬高
            }
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // Center the banner view horizontally.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    private void initBannerRootViewIfNeed(ViewGroup containerView) {
        // The container is created only once. A passed container must be a RelativeLayout. Without
        // one, the app context must be an Activity so the layout can be attached to its content.
        if (mBannerContainer == null) {
            if (containerView != null) {
                mBannerContainer = (RelativeLayout) containerView;
            } else {
                // Make banner view full width and height.
                mBannerContainer = new RelativeLayout(ActivityTracker.getInstance().getAppContext());
                RelativeLayout.LayoutParams rootViewLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ((Activity) ActivityTracker.getInstance().getAppContext()).addContentView(mBannerContainer, rootViewLayoutParams);
            }
        }
    }


    private MaxJhBannerView createBannerAdView(final boolean exploreBanner) {
        // Requires mDAUBannerConfig to be set before any banner is created. Every callback below
        // reads it when it fires, not at creation time.
        bannerUnionId = mDAUBannerConfig.adzUnionIdVals;
        int height;
        MaxAdViewConfiguration adViewConfiguration;
        // Portrait uses the activity's full-width adaptive size. Landscape fixes the width at 360
        // dp to match the root layout params. mContext must be an Activity in both cases.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = MaxAdFormat.BANNER.getAdaptiveSize(((Activity) mContext)).getHeight();
            adViewConfiguration = MaxAdViewConfiguration.builder()
                    .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                    .build();
        } else {
            height = MaxAdFormat.BANNER.getAdaptiveSize(360, mContext).getHeight();
            adViewConfiguration = MaxAdViewConfiguration.builder()
                    .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                    .setAdaptiveWidth(360)
                    .build();
        }
        MaxJhBannerView adView = new MaxJhBannerView(mDAUBannerConfig.adzUnionIdVals
                , ((Activity) mContext)
                , mDAUBannerConfig, adViewConfiguration);

        // The explore banner and the main banner use different plat ids, so their reports can be
        // told apart.
        adView.setPlatId(exploreBanner ? 76001 : 760);
        adView.setBannerRequestListener(new MaxJhBannerView.BannerRequestListener() {
            @Override
            public void requestTimeOut() {
                // A timeout counts as a failure for backoff only while exploring. In both cases
                // the retry logic runs with isTimeOut true.
                if (isStartExplore()) {
                    adView.addRequestFailureCount();
                    reportTimeOutFail(mDAUBannerConfig);
                }
                log(" createBannerAdView requestTimeOut " + adView);
                loadFailureRequest(adView, true);
            }
        });
        adView.setExploreBanner(exploreBanner);

        adView.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                // The id is stored per config, so a non-explore banner's creative overwrites any
                // earlier entry for mDAUBannerConfig.
                if (!adView.isExploreBanner()) {
                    saveCreativeId(mDAUBannerConfig, creativeId);
                }
                adView.setCreativeId(creativeId);
            }
        });

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                // Banner ad is expanded to cover screen.
                log(" Banner onAdExpanded " + adView.getPlatId());
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                // Called when expanded banner ad is closed.
                log(" Banner onAdCollapsed : " + adView.getPlatId());
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded maxAd " + maxAd);
                // Banner ad is ready to be shown. Display ad now if desired
                log(" Banner onAdLoaded adView: " + adView);
                // Creative ids are saved and cleared only for the main banner. The explore banner
                // keeps its id on the view alone.
                if (!adView.isExploreBanner()) {
                    cleanCreativeId(mDAUBannerConfig);
                }
                setLoadBannerMessage(adView, maxAd);
                // This reports the price once for a refresh that was waiting on it, then clears
                // the flag so the next load does not report again.
                if (adView.isRefreshNeedReportAdsRevenue()) {
                    adView.setRefreshNeedReportAdsRevenue(false);
                    reportJhAdvPrice(mDAUBannerConfig, adView);
                }
                resetSdkRevenueCheckFlag(mDAUBannerConfig, adView);

                // When the game has hidden the banner, the loaded view is kept GONE and its auto
                // refresh is stopped, so it does not keep requesting in the background.
                if (!mGameShowBanner) {
                    adView.setVisibility(View.GONE);
                    stopAutoRefresh(adView);
                } else if (!isStartExplore()) {
                    if (!adView.isExploreBanner()) {
                        LogUtil.LogDByDebug("max loaded显示Banner");
                        showBanner(mBannerPosition);
                    }
                } else {
                    // While exploring, a loaded banner is shown only if isNeedLoadOnceShow is set.
                    // Outside exploration, only the main banner is shown, and the explore banner
                    // stays hidden.
                    if (isNeedLoadOnceShow) {
                        showExploreBannerView(mBannerPosition);
                    }
                }
                if (NetworkNames.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportRequestAd(mDAUBannerConfig, false);
                    reportRequestAdScucess(mDAUBannerConfig, false, adView.getBannerStartTime());
                    // Show is reported at load time only for the main banner outside exploration.
                    // Requests and successes are reported for every load from the two max
                    // networks.
                    if (!isStartExplore() && !adView.isExploreBanner()) {
                        reportShowAd(mDAUBannerConfig, false);
                    }
                } else if (NetworkNames.isMaxApplovinExchange(adView.getmBannerLoadName())) {
                    reportRequestAd(mDAUBannerConfig, true);
                    reportRequestAdScucess(mDAUBannerConfig, true, adView.getBannerStartTime());
                    if (!isStartExplore() && !adView.isExploreBanner()) {
                        reportShowAd(mDAUBannerConfig, true);
                    }
                }

                String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(
                        adView.getmBannerLoadName(), maxAd.getNetworkPlacement(), mDAUBannerConfig, mDAUBannerConfig.adzUnionIdVals, false);
                AdzInfo dtc = getVirIds(reportPid, maxAd.getAdUnitId());
                MaxAdsManager.this.tryReportApiAdsShow(dtc, reportPid, maxAd.getAdUnitId());
                reportBannerRotaRequestAd(mDAUBannerConfig, adView);
                reportRotaRequestAdSuccess(mDAUBannerConfig, adView.getBannerStartTime());
                MaxPriceBean maxPriceBean = AdsShowManager.getInstance().getMaxPriceBean(maxAd, mDAUBannerConfig, false, getMaxPricePlatId(dtc)
                        , getMaxPriceAdzPlat(dtc), maxAd.getRevenue());
                adView.setBannerShowPlatJhPriceBean(maxPriceBean);
                reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), reportPid, mDAUBannerConfig);
                // Only the main banner, outside exploration, restarts its timer on load. That way
                // the next request's duration is measured from this point.
                if (!isStartExplore() && !adView.isExploreBanner()) {
                    adView.setBannerStartTime(System.currentTimeMillis());
                }
                mDAUBannerListener.onReceiveAdSuccess();
                mDAUBannerListener.onShowAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Banner ad failed to load.
                log(" Banner onAdLoadFailed : " + adView);
                adView.setLoadBanner(false);
                adView.addRequestFailureCount();
                resetSdkRevenueCheckFlag(mDAUBannerConfig, adView);
                reportRequestAd(mDAUBannerConfig, false);
                reportRequestAdError(mDAUBannerConfig, false, error.getCode(), error.getMessage(), adView.getBannerStartTime());
                reportBannerRotaRequestAd(mDAUBannerConfig, adView);
                reportRotaRequestAdFail(mDAUBannerConfig, adView.getBannerStartTime());
                mDAUBannerListener.onReceiveAdFailed(" Banner FailedToLoad = " + error.getCode());
                loadFailureRequest(adView, false);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Banner ad failed to show.
                log(" Banner onAdDisplayFailed : " + adView);
                reportShowAdAdError(mDAUBannerConfig, maxError.getCode(), maxError.getMessage(), maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Banner ad displayed.
                log(" Banner onAdDisplayed : adView " + adView);
                adView.setBannerShowCallback(true);
                reportJhAdvPrice(mDAUBannerConfig, adView);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Banner ad hidden.
                log(" Banner onAdHidden : adView " + adView);
                adView.setRefreshNeedReportAdsRevenue(false);
                reportJhAdvPrice(mDAUBannerConfig, adView);
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                // Banner ad was clicked.
                log(" Banner onAdClicked : " + adView);
                mDAUBannerListener.onClickAd();
                if (NetworkNames.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportClickAd(mDAUBannerConfig, false);
                } else if (NetworkNames.isMaxApplovinExchange(adView.getmBannerLoadName())) {
                    reportClickAd(mDAUBannerConfig, true);
                }
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {

            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                log("max 价格回调 onAdRevenuePaid " + ad);
                // The revenue handling is posted 2000 ms later on the calling thread's looper.
                // That looper must exist, or Handler construction fails. For VallaNia ads the
                // price is reported only if the display callback has already fired; every other
                // network goes through reportAdsRevenue.
                android.os.Handler handler = new android.os.Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adView.setBannerRevenueCallback(true);
                        adView.setMaxBannerRevenueAd(ad);
                        if (ad != null) {
                            if (TextUtils.equals(ad.getNetworkName(), VallaNiaNetWorkName)) {
                                if (adView.isBannerShowCallback()) {
                                    reportJhAdvPrice(mDAUBannerConfig, adView);
                                }
                            } else {
                                reportAdsRevenue(ad, mDAUBannerConfig, adView);
                            }
                        }
                    }
                }, 2000);

            }
        });

        // Set banner height
        mBannerHeight = AppLovinSdkUtils.dpToPx(mContext, height);
        adView.setExtraParameter("adaptive_banner", "true");
        //amazon bidding
        AmazonManager.getInstance().addMaxAmazonBanner(mContext, mDAUBannerConfig, adView);
        return adView;
    }

    private HashMap<String, Object> createBaseNewEvent(AdzBaseConfig adzConfig) {
        return AdsPublicReportUtil
                .newMediationEventReportParamsMap(adzConfig, 760);
    }

    private HashMap<String, Object> getReportMap(AdzBaseConfig adzBaseConfig) {
        return AdsPublicReportUtil.newMediationAdsReportParamsMap(adzBaseConfig);
    }

    private FullScreenHelper getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenHelper(mContext);
        }
        return fullScreenViewUtil;
    }

    // Picks the loaded banner with the higher eCPM, falling back to the main banner.
    private MaxJhBannerView getBestPriceBannerView() {
        if (bannerAdView.isLoadBanner() && !exploreBannerAdView.isLoadBanner()) {
            return bannerAdView;
        }
        if (!bannerAdView.isLoadBanner() && exploreBannerAdView.isLoadBanner()) {
            return exploreBannerAdView;
        }
        if (!bannerAdView.isLoadBanner() && !exploreBannerAdView.isLoadBanner()) {
            return bannerAdView;
        }
        return exploreBannerAdView.getEcpm() > bannerAdView.getEcpm() ? exploreBannerAdView : bannerAdView;
    }

    private String getCreative(AdzBaseConfig adzConfig) {
        // A config with no stored creative yields null, not an empty string.
        if (creativeIdMap != null) {
            return creativeIdMap.get(adzConfig);
        }
        return "";
    }

    private boolean isIntToVideo(@NonNull AdzBaseConfig adzConfig) {
        return ShowAdsManager.getInstance().isIntToVideo(adzConfig.adzCode);
    }

    private boolean isVideoToInt(@NonNull AdzBaseConfig adzConfig) {
        return ShowAdsManager.getInstance().isVideoToInt(adzConfig.adzCode);
    }

    private String getNewEventAdzCode(@NonNull AdzBaseConfig adzConfig) {
        return ShowAdsManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode);
    }

    /**
     * Returns null when any input is empty, or when a non-max network has no bidding entry
     * (bidding must equal 1). Exchange and bidding entries are tagged as sub-platforms of
     * PLATFORM.
     */
    private HashMap<String, Object> getMaxPriceExtraMessage(String loadName, String reportPid, String maxAdUnit) {
        if (TextUtils.isEmpty(loadName) || TextUtils.isEmpty(reportPid) || TextUtils.isEmpty(maxAdUnit)) {
            return null;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        if (NetworkNames.isMaxApplovin(loadName)) {
            hashMap.put("platformId", PLATFORM);
            return hashMap;
        } else if (NetworkNames.isMaxApplovinExchange(loadName)) {
            hashMap.put("platformId", PLATFORM_EXCHANGE);
            hashMap.put("isSubPlat", 3);
            hashMap.put("pPlatId", PLATFORM);
            return hashMap;
        }
        AdzInfo dtc = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(reportPid, maxAdUnit);
        if (dtc == null) {
            return null;
        }
        if (dtc.bidding == 1) {
            hashMap.put("platformId", dtc.platformId);
            hashMap.put("adzPlat", dtc.adzPlat);
            hashMap.put("adIdVals", dtc.virId);
            hashMap.put("isSubPlat", 3);
            hashMap.put("pPlatId", PLATFORM);
            return hashMap;
        }
        return null;
    }

    private AdzInfo getVirIds(String pId, String unitId) {
        AdzInfo adzInfo = null;
        if (!TextUtils.isEmpty(pId) && !TextUtils.isEmpty(unitId)) {
            adzInfo = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(pId, unitId);
        }
        return adzInfo;
    }

    /**
     * With no AdzInfo, price reports fall back to PLATFORM and adzPlat 41.
     */
    private int getMaxPricePlatId(AdzInfo adzInfo) {
        return adzInfo == null ? PLATFORM : adzInfo.platformId;
    }

    private int getMaxPriceAdzPlat(AdzInfo adzInfo) {
        return adzInfo == null ? 41 : adzInfo.adzPlat;
    }

    private void loadCustomVideoAds() {
        log("max load start cus video");
        // Loading is skipped when any dependency is missing or stopLoadCusVideo is set. The same
        // checks run again when the timer fires, because state may change in between.
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || customRewardedAd == null || stopLoadCusVideo) {
            log(" custom video null");
            return;
        }
        AdsNetController.getInstance().addTimeTask("maxCusVideo", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxCusVideo");
                if (customRewardedAd == null || mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || stopLoadCusVideo) {
                    return;
                }
                // Each load gets a fresh unique id, so later callbacks can be matched to this
                // request. The start time is recorded after loadAd is called.
                customVideoMediationUniqueId = UUID.randomUUID().toString();
                customRewardedAd.setLocalExtraParameter("mediation_unique_id", customVideoMediationUniqueId);
                isRequestVideo3 = true;
                customRewardedAd.loadAd();
                customVideoStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Exploration is on only when the coefficient is strictly positive. Zero or a negative value
     * turns off every explore branch in the banner flow.
     */
    private boolean isStartExplore() {
        return exploreCoefficient > 0;
    }

    private void loadFailureRequest(@NonNull MaxJhBannerView maxJhBannerView, boolean isTimeOut) {

        //关了
        if (!isStartExplore()) {
            return;
        }

        // bidAdvanceTime is in seconds and is scaled to milliseconds here. If it cannot be
        // converted, the delay is 10000 ms, and a negative result is raised to 1000 ms below.
        long delayTime = ValueConverter.toLongOrDefault(mDAUBannerConfig.bidAdvanceTime * 1000, 10000);
        long time = 1000;
        if (delayTime < 0) {
            delayTime = 1000;
        }
        // A banner with no floor (zero or below) always takes the backoff path and never probes.
        // The final argument to putBannerLoadRunnable is false only for timeouts.
        if (maxJhBannerView.getFloorPrice() <= 0) {
            maxJhBannerView.setShowType(-1);
            // Retry delay doubles with each failure: backoff is 2^(failures+1) seconds, so 1
            // failure waits 4000 ms and 3 failures wait 16000 ms. If the conversion fails, the
            // delay falls back to delayTime.
            double backoff = Math.pow(2, maxJhBannerView.getRequestFailureCount() + 1);
            double failTime = backoff * 1000;
            time = ValueConverter.toLongOrDefault(failTime, delayTime);
            log(" loadFailureRequest maxJhBannerView " + maxJhBannerView);
            putBannerLoadRunnable(maxJhBannerView, time, !isTimeOut);
            return;
        }

        // Once exploring stops or a second failure arrives, the floor sent to max is cleared to 0
        // and the retry waits the full delayTime instead of 1000 ms.
        if (continueExplore && maxJhBannerView.getRequestFailureCount() <= 1) {
            //探底
            maxJhBannerView.setShowType(0);
            double currentShowBannerEcpm = maxJhBannerView.getCurrentShowBannerEcpm();
            // The floor is probed downward from the eCPM currently shown. For example, an eCPM of
            // 2.0 with a coefficient of 0.2 gives a floor of 1.6. This probing happens only while
            // continueExplore holds and the banner has failed at most once.
            double ss = currentShowBannerEcpm * (1 - exploreCoefficient);
            maxJhBannerView.setBannerBackFloorPriceToMax(getEffectivePrice(ss));
        } else {
            maxJhBannerView.setShowType(-1);
            //回传底价给max
            if (maxJhBannerView.getFloorPrice() > 0) {
                maxJhBannerView.setBannerBackFloorPriceToMax(0);
            }
            time = delayTime;
        }
        log(" loadFailureRequest maxJhBannerView " + maxJhBannerView);
        putBannerLoadRunnable(maxJhBannerView, time, !isTimeOut);
    }

}
