package ads.admob;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.CommonConfig;
import com.synovan.adapters.ApplovinManager;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;

import I.AdConstants;
import ads.mediation.BaseAdAdapter;
import ads.mediation.MaxAppOpenAdManager;
import ads.mediation.MaxJhBannerView;
import analytics.StatisticFilter;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;
import u4.BannerListener2;
import u4.SplashAdListener;
import ads.report.MaxReportManager;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ads.AdsShowManager;
import ads.AppUtils;
import ads.LogUtil;
import ads.NetworkNames;
import ads.ShowCountUtil;
import ad.nativegame.ClickTracker;

public class MaxAdsManager extends AdsAdapter {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;
    private Context mContext;

    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();

    //保存ivt相关的ecpm
    private double int1Ecpm;
    private double int5Ecpm;
    private double video1Ecpm;
    private double video3Ecpm;

    private InterstitialAdConfig mDAUInterstitialConfig;//游戏过程的广告ID
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private MaxInterstitialAd interstitialAd;//游戏过程的广告对象
    private MaxInterstitialAd interstitialGamePlayAd;
    private RewardVideoAdConfig mDAUVideoConfig;//激励视频的id
    private MaxRewardedAd rewardedAd;//激励视频对象
    private RewardVideoAdConfig mDAUCustomVideoConfig;//激励视频启屏的id
    private MaxRewardedAd customRewardedAd;//激励视频对象启屏的对象

    private long videoShowTime;
    private long interShowTime;

    //记录时间
    private double splashStartTime = System.currentTimeMillis();

    private volatile boolean isRequestInterstitial;//是否正在请求过程插屏
    private volatile boolean isRequestGameInterstitial;//游戏过程5分钟的插短
    private volatile boolean isRequestVideo;//是否正在请求激励视频
    private volatile boolean isRequestVideo3;//是否正在请求激励视频启屏

    //聚合，竞价返回的价格对象
    private MaxPriceBean intShowPlatJhPriceBean;
    private MaxPriceBean int5ShowPlatJhPriceBean;
    private MaxPriceBean videoShowPlatJhPriceBean;
    private MaxPriceBean video3ShowPlatJhPriceBean;

    private BannerAdConfig mDAUBannerConfig;
    private BannerListener2 mDAUBannerListener;
    private MaxJhBannerView bannerAdView;
    private MaxJhBannerView exploreBannerAdView;
    private MaxJhBannerView showBannerAdView;
    private ClickTracker bannerRootView;
    private RelativeLayout mBannerContainer;
    private int mBannerHeight;
    private int mBannerPosition;
    private boolean mGameShowBanner;
    private volatile boolean isNeedLoadOnceShow;
    private double exploreCoefficient;
    private boolean continueExplore;
    private double exploreFloor;
    private Runnable showCacheBannerRunnable;

    @Override
    public void initAdsSdk(Application application) {
        LogUtil.LogDByDebug("DAUAdsManagerMAX initAdsSdk");
        String config = CommonConfig.getOnlineConfigParams("max_initsdk_delay");
        // A delay value other than empty or "0" skips init here. Init then happens elsewhere.
        if (!TextUtils.isEmpty(config) && !"0".equals(config)) {
            return;
        }
        if (!ApplovinManager.getInstance().initAtStart()) {
            return;
        }
        // The SDK is initialized once, and only if some configured slot has adzUnionType 3.
        for (AdzBaseConfig config1 : DauAdzManager.getInstance().adzConfigs.values()) {
            if (config1.adzUnionType != 3) {
                continue;
            }
            initMaxSDK(application);
            break;
        }
    }

    @Override
    public void initAndLoadHotSplash(ViewGroup viewGroup, SplashAdConfig splashAdConfig, Context activity, SplashAdListener listener) {
        LogUtil.LogDByDebug("MAX initSplash");
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return;
        }
        initHotSplash(viewGroup, splashAdConfig, activity, listener);
        // The start time is reset on each hot splash request, so timing begins at this load.
        splashStartTime = System.currentTimeMillis();
        MaxAppOpenAdManager.getInstance().loadHotSplash(splashAdConfig.adzUnionIdVals);
    }

    /**
     * Builds a show-timeout event with upType 24. When the exchange platform id is passed, the
     * event is marked as a sub-platform and carries PLATFORM as its parent id.
     */
    private void reportShowTimeOut(AdzBaseConfig config, int platFormId) {
        HashMap<String, Object> eventParams = getReportMap(config);
        eventParams.put("platformId", platFormId);
        if (platFormId == PLATFORM_EXCHANGE) {
            eventParams.put("isSubPlat", 3);
            eventParams.put("pPlatId", PLATFORM);
        }
        eventParams.put("upType", 24);
        AdsShowManager.getInstance().updateSceneAdzCode(eventParams, 24, config.adzCode);
        AdEventReporter.getInstance().reportEventSever(eventParams);
    }

    public void adsOnNewEvent(int errorType, AdzBaseConfig adzBaseConfig) {
        HashMap<String, Object> eventParams = createBaseNewEvent(adzBaseConfig);
        eventParams.put("jhsdk", "max");
        eventParams.putAll(StatisticFilter.getInstance().buildGameInfo());
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[errorType], eventParams, 1, 4);
    }

    public void adsOnNewEventError(int eventType, AdzBaseConfig config, int errorCode, String errorMsg) {
        adsOnNewEventError(eventType, config, errorCode, errorMsg, false);
    }

    /**
     * Reports how long the rewarded video was shown, in seconds. Example: shown at 1000 and closed
     * at 1030 gives 30.
     */
    private void reportVideoCloseTime(AdzBaseConfig adzBaseConfig) {
        // 时间用秒
        int watchTime = ValueConverter.toIntOrDefault((System.currentTimeMillis() / 1000) - videoShowTime, 0);
        LogUtil.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + watchTime);
        // Zero means no show is pending, so the close time is reported at most once per show.
        // Resetting videoShowTime blocks a second close callback from reporting again.
        if (0 != videoShowTime && watchTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(adzBaseConfig, watchTime);
        }

        //视频转插屏需要上报
        if (isVideoToInt(adzBaseConfig)) {
            adsOnInsertCloseNewEvent(adzBaseConfig);
        }
    }

    /**
     * Only the "BANNER" code clears the show and revenue callback flags. Any other code is logged
     * and left as it is.
     */
    private void resetSdkRevenueCheckFlag(AdzBaseConfig config, MaxJhBannerView banner) {
        if (config == null || banner == null) {
            return;
        }
        switch (config.adzCode) {
            case "BANNER":
                banner.setBannerShowCallback(false);
                banner.setBannerRevenueCallback(false);
                break;
            default:
                LogUtil.LogDByDebug("不处理，未知adzCode：" + config.adzCode);
                break;
        }
    }

    /**
     * A null config is skipped, so the map never holds a null key. A later save for the same
     * config replaces the earlier creative id.
     */
    private void saveCreativeId(final AdzBaseConfig config, final String creativeId) {
        if (creativeIdMap == null || config == null) {
            return;
        }
        creativeIdMap.put(config, creativeId);
    }

    /**
     * While exploring, the banner being shown is toggled instead of bannerAdView. The pending
     * cache-show runnable is cancelled first, so it cannot run after the state changes.
     */
    private void setBannerVisibility(boolean show) {
        MaxJhBannerView maxJhBannerView = this.bannerAdView;
        if (isStartExplore()) {
            maxJhBannerView = showBannerAdView;
            mHandler.removeCallbacks(showCacheBannerRunnable);
        }
        if (maxJhBannerView == null) {
            return;
        }
        // Nothing is shown or hidden unless the game has asked for a banner.
        if (!mGameShowBanner) {
            return;
        }
        // Returns when the view is already in the requested state, so auto refresh is not started
        // or stopped twice.
        if (show == (maxJhBannerView.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (show) {
            maxJhBannerView.setVisibility(View.VISIBLE);
            // Auto refresh is driven here only outside explore mode. Explore mode schedules its
            // own loads.
            if (!isStartExplore()) {
                startAutoRefresh(maxJhBannerView);
            }
            mHandler.post(showCacheBannerRunnable);
        } else {
            // Hiding cancels any pending one-time show after load.
            isNeedLoadOnceShow = false;
            maxJhBannerView.setVisibility(View.GONE);
            if (!isStartExplore()) {
                stopAutoRefresh(maxJhBannerView);
            }
        }
    }

    private void startAutoRefresh(MaxJhBannerView banner) {
        if (banner == null) {
            log(" startAutoRefresh failure ");
            return;
        }
        banner.startAutoRefresh();
    }

    private void stopAutoRefresh(MaxJhBannerView banner) {
        if (banner == null) {
            return;
        }
        // The extra parameter is set before stopAutoRefresh so that the pause takes effect at
        // once.
        banner.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        banner.stopAutoRefresh();
    }

    private void showBannerView(MaxJhBannerView banner) {
        log("real show showBannerView " + banner);
        if (banner == null) {
            return;
        }
        // Outside explore mode, the explore banner is detached and its timers are cancelled. The
        // shown banner goes back to normal refresh with no floor price.
        if (!isStartExplore()) {
            removeBannerParentView(exploreBannerAdView);
            if (exploreBannerAdView != null) {
                exploreBannerAdView.removeTimeOutRunnable();
                exploreBannerAdView.removeLoadRunnable();
            }
            banner.removeTimeOutRunnable();
            banner.removeLoadRunnable();
            banner.setShowType(-1);
            if (banner.getFloorPrice() > 0) {
                banner.setBannerBackFloorPriceToMax(0);
            }
        }
        // Revenue is reported on refresh only when this banner holds a fresh load. The load flag
        // is then cleared, so the same load is not counted twice.
        if (banner.isLoadBanner()) {
            banner.setLoadBanner(false);
            banner.setRefreshNeedReportAdsRevenue(true);
        } else {
            banner.setRefreshNeedReportAdsRevenue(false);
        }

        // A single ClickTracker wraps every banner. It is added to the container only while it has
        // no parent, and it is re-laid-out for the network that loaded the current banner.
        if (bannerRootView == null) {
            bannerRootView = new ClickTracker(mContext);
        }
        log(" showBannerView " + banner);
        ViewGroup rootView = (ViewGroup) bannerRootView.getParent();
        if (rootView == null && mBannerContainer != null) {
            mBannerContainer.addView(bannerRootView);
        }

        rootView = (ViewGroup) banner.getParent();
        ViewGroup.LayoutParams layoutParams = getBannerRootViewLayoutParams(banner.getmBannerLoadName());
        bannerRootView.setLayoutParams(layoutParams);
        // The banner is added only when it has no parent, which avoids adding one view to two
        // parents.
        if (rootView == null) {
            bannerRootView.addView(banner);
        }
        banner.setVisibility(View.VISIBLE);
        if (!isStartExplore()) {
            startAutoRefresh(banner);
        }
    }

    /**
     * Maps an ad unit id to the first config that matches, checked in the order banner,
     * interstitial, gameplay interstitial, video, custom video. Ids that match no config are
     * ignored.
     */
    private void setNumCount(String adzId, int reportType) {
        AdzBaseConfig config = null;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adzId)) {
            config = mDAUBannerConfig;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adzId)) {
            config = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, adzId)) {
            config = mDAUInterstitialGamePlayConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adzId)) {
            config = mDAUVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, adzId)) {
            config = mDAUCustomVideoConfig;
        }
        if (config == null) {
            return;
        }
        String adzCode = config.adzCode;
        // Report types 3 and 4 may count under a different adz code. Its config is used when it
        // exists.
        if (reportType == 3 ||
                reportType == 4) {
            adzCode = getNewEventAdzCode(config);
        }
        if (!TextUtils.equals(adzCode, config.adzCode)) {
            AdzBaseConfig adsConfig = DauAdzManager.getInstance().getAdsConfig(adzCode);
            if (adsConfig != null) {
                config = adsConfig;
            }
        }
        String timesLimit = config.timesLimit;
        // A null limit or "0,0,0,0" means no limit, so nothing is counted. Example key for
        // reportType 3: adzType + "_INTERSTITAL_all_2".
        if (null != timesLimit && !TextUtils.equals(timesLimit, "0,0,0,0")) {
            String key = config.adzType + "_" + adzCode + "_all_" + (reportType - 1);
            ShowCountUtil.getInstance().setNumCount(key);
        }
    }

    /**
     * Stored in seconds so that it matches the duration arithmetic in reportVideoCloseTime.
     */
    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    private void setInterShowTime() {
        interShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Records a successful banner load. Pending load and timeout runnables are cancelled and the
     * failure count is reset, so retry backoff starts fresh.
     */
    private void setLoadBannerMessage(@NonNull MaxJhBannerView banner, @NonNull MaxAd bannerAd) {
        // In explore mode refresh is manual, so the SDK auto refresh is stopped when a load
        // arrives.
        if (isStartExplore()) {
            stopAutoRefresh(banner);
        }
        banner.removeLoadRunnable();
        banner.removeTimeOutRunnable();
        banner.setCreativeId("");
        banner.setmBannerLoadName(bannerAd.getNetworkName());
        banner.setEcpm(bannerAd);
        banner.setLoadBanner(true);
        banner.setRequestFailureCount(0);

    }

    /**
     * Missing parameters fall back to a coefficient of 0, continue_explore off and an explore
     * floor of -1. With no banner config, an empty map supplies these defaults.
     */
    private void upDateExploreMessage() {
        HashMap<String, String> params = mDAUBannerConfig != null ? mDAUBannerConfig.customParams : new HashMap<>();
        exploreCoefficient = ValueConverter.toDoubleOrDefault(params.get("set_fixed_price"), 0);
        continueExplore = TextUtils.equals(params.get("continue_explore"), "1");
        exploreFloor = ValueConverter.toDoubleOrDefault(params.get("explore_floor"), -1);
        log(" exploreCoefficient " + exploreCoefficient + " continueExplore " + continueExplore + " exploreFloor " + exploreFloor);
    }

    /**
     * The show request and position are recorded before the config check, so a banner configured
     * later can still honour them.
     */
    private void showExploreBannerView(int position) {
        mGameShowBanner = true;
        mBannerPosition = position;
        isNeedLoadOnceShow = true;
        if (mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        bannerAdView = checkExploreBannerView(bannerAdView, false);
        exploreBannerAdView = checkExploreBannerView(exploreBannerAdView, true);
        log(" showExploreBannerView bannerAdView " + bannerAdView);
        log(" showExploreBannerView exploreBannerAdView " + exploreBannerAdView);
        // The banner with the best price is shown. The other banner explores, with a floor raised
        // above that price.
        showBannerAdView = getBestPriceBannerView();
        if (showBannerAdView.isLoadBanner()) {
            // 加载成功
            double bestPrice = showBannerAdView.getEcpm();
            bannerAdView.setCurrentShowBannerEcpm(bestPrice);
            exploreBannerAdView.setCurrentShowBannerEcpm(bestPrice);
            MaxJhBannerView exploreUsingBanner = showBannerAdView.isExploreBanner() ? bannerAdView : exploreBannerAdView;

            exploreUsingBanner.setRequestFailureCount(0);
            // Explore floor is bestPrice * (1 + set_fixed_price). Example: ecpm 2.0 with
            // set_fixed_price 0.1 gives 2.2. A meta error price keeps the factor at 1.
            double coefficient = exploreCoefficient + 1;

            if (showBannerAdView.isMetaErrorPrice()) {
                coefficient = 1;
            }
            bestPrice = bestPrice * coefficient;
            bestPrice = getEffectivePrice(bestPrice);
            // Below explore_floor, the exploring banner drops its floor back to 0 and stops the
            // explore show type.
            if (bestPrice >= exploreFloor) {
                exploreUsingBanner.setShowType(1);
                exploreUsingBanner.setBannerBackFloorPriceToMax(bestPrice);
            } else {
                exploreUsingBanner.setShowType(-1);
                if (exploreUsingBanner.getFloorPrice() > 0) {
                    exploreUsingBanner.setBannerBackFloorPriceToMax(0);
                }
            }
            // The exploring banner loads after 3 s. Refresh uses banRefreshTime in seconds
            // converted to ms, falling back to 10000 ms.
            putBannerLoadRunnable(exploreUsingBanner, 3000L, true);
            putRefreshBannerRunnable(ValueConverter.toLongOrDefault(mDAUBannerConfig.banRefreshTime * 1000.0, 10000L));
            isNeedLoadOnceShow = false;
            // A show is reported only for the AppLovin network or the AppLovin exchange. Other
            // networks report nothing here.
            if (NetworkNames.isMaxApplovin(showBannerAdView.getmBannerLoadName())) {
                reportShowAd(mDAUBannerConfig, false);
            } else if (NetworkNames.isMaxApplovinExchange(showBannerAdView.getmBannerLoadName())) {
                reportShowAd(mDAUBannerConfig, true);
            }
        } else {
            showBannerAdView.removeLoadRunnable();
            log(" load Banner loadRunnable " + showBannerAdView);
            showBannerAdView.loadAd();
        }
        showBannerView(showBannerAdView);
    }

    private void tryReportApiAdsShow(AdzInfo adzInfo, String childPlacementId, String pid) {
        // Only ads whose real platform id is 528 are forwarded to MaxReportManager.
        if (adzInfo != null && AppUtils.getRealPlatId(adzInfo.platformId) == 528) {
            log(" tryReportApiAdsShow childPlacementId " + childPlacementId + " pid " + pid);
            MaxReportManager.getInstance().reportShowAd(childPlacementId, "", pid);
        }
    }

    @Override
    public int getBannerHeight() {
        // A measured height takes precedence. Zero or less falls back to the base default.
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    /**
     * 获取插屏、激励视频的缓存最高的价格
     */
    @Override
    public double getCacheBestPrice(String adzCode) {
        // Returns 0 whenever the config is missing or the ad is not ready, so a stale ecpm is
        // never offered as a cached price.
        printPriceLog(adzCode);
        switch (adzCode) {
            case "INTERSTITAL":
                if (mDAUInterstitialConfig != null && interstitialAd != null && interstitialAd.isReady()) {
                    return int1Ecpm;
                }
                break;
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig != null && interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
                    return int5Ecpm;
                }
                break;
            case "VIDEO":
                if (mDAUVideoConfig != null && rewardedAd != null && rewardedAd.isReady()) {
                    return video1Ecpm;
                }
                break;
            case "VIDEO3":
                if (mDAUCustomVideoConfig != null && customRewardedAd != null && customRewardedAd.isReady()) {
                    return video3Ecpm;
                }
                break;
        }
        return 0;
    }

    /**
     * 获取第一次竞价最高平台的第二竞价 和聚合自己的第一竞价
     */
    @Override
    public HashMap<String, Double> getIntVideoSecondPrice(@NonNull BaseAdAdapter bestAdapter, String adzCode) {
        // Returns null when no config exists, when maxbid_report is set to anything other than 1
        // (unset counts as 1), or when no ad is ready.
        AdzBaseConfig adzBaseConfig = getDAUAdzBaseConfig(adzCode);
        if (bestAdapter == null || adzBaseConfig == null) {
            return null;
        }
        {
            long switchState = ValueConverter.toLongOrDefault(adzBaseConfig.customParams.get("maxbid_report"), 1L);
            if (switchState != 1) {
                return null;
            }
        }
        int bestAdzPlat = bestAdapter.getPriceAdzPlat();
        MaxPriceBean maxPriceBean = null;
        double adsGpFirstBidPrice = 0;
        switch (adzBaseConfig.adzCode) {
            case "INTERSTITAL":
                if (interstitialAd != null && interstitialAd.isReady()) {
                    adsGpFirstBidPrice = int1Ecpm;
                    maxPriceBean = intShowPlatJhPriceBean;
                }
                break;
            case "INTERSTITAL5":
                if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
                    adsGpFirstBidPrice = int5Ecpm;
                    maxPriceBean = int5ShowPlatJhPriceBean;
                }
                break;
            case "VIDEO":
                if (rewardedAd != null && rewardedAd.isReady()) {
                    adsGpFirstBidPrice = video1Ecpm;
                    maxPriceBean = videoShowPlatJhPriceBean;
                }
                break;
            case "VIDEO3":
                if (customRewardedAd != null && customRewardedAd.isReady()) {
                    adsGpFirstBidPrice = video3Ecpm;
                    maxPriceBean = video3ShowPlatJhPriceBean;
                }
                break;

        }

        if (maxPriceBean == null) {
            return null;
        }
        // If the winning adapter is the same platform as the mediation bean, the backup second
        // price is reported. Otherwise MAX's own first bid is used.
        double adapterCurPrice = bestAdzPlat == maxPriceBean.getPriceAdzPlat()
                ? maxPriceBean.getSecondBidPriceBackUp() : adsGpFirstBidPrice;
        HashMap<String, Double> doubleHashMap = new HashMap<>();
        doubleHashMap.put("second_price_max", adsGpFirstBidPrice);
        doubleHashMap.put("second_price_backup", adapterCurPrice);
        return doubleHashMap;
    }

    @Override
    public int getRequestAdsCount(String adzCode) {
        // Each answer is 0 or 1, since each format keeps only one request in flight. Unknown codes
        // return 0.
        switch (adzCode) {
            case "SPLASH2":
                return MaxAppOpenAdManager.getInstance().isRequestHotSplash() ? 1 : 0;
            case "INTERSTITAL":
                return isRequestInterstitial ? 1 : 0;
            case "VIDEO":
                return isRequestVideo ? 1 : 0;
            case "VIDEO3":
                return isRequestVideo3 ? 1 : 0;
            case "INTERSTITAL5":
                return isRequestGameInterstitial ? 1 : 0;
        }
        return 0;
    }

    @Override
    public void hiddenBanner() {
        log(" hiddenBanner ");
        removeShowCacheBannerRunnable();
        // Revenue on refresh is turned off before the price report, so a hidden banner does not
        // report refresh revenue.
        isNeedLoadOnceShow = false;
        mGameShowBanner = false;
        if (bannerAdView != null) {
            bannerAdView.setRefreshNeedReportAdsRevenue(false);
        }
        if (exploreBannerAdView != null) {
            exploreBannerAdView.setRefreshNeedReportAdsRevenue(false);
        }
        reportJhAdvPrice(mDAUBannerConfig, showBannerAdView);
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            if (!isStartExplore()) {
                stopAutoRefresh(bannerAdView);
            }
        }
        if (exploreBannerAdView != null) {
            exploreBannerAdView.setVisibility(View.GONE);
            if (!isStartExplore()) {
                stopAutoRefresh(exploreBannerAdView);
            }
        }
    }
}
