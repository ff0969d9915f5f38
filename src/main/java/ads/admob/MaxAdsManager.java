package ads.admob;

import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import ad.listeners.FullScreenAdListener;
import ad.listeners.BannerListener;
import ad.listeners.SplashAdListener;
import ad.nativegame.ClickTracker;
import ads.AdRevenueReporter.AdRevenueBean;
import ads.AdRevenueReporter;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.AppUtils;
import ads.BiddingReportManager;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.NetworkNames;
import ads.ShowCountUtil;
import ads.mediation.AdReportIds;
import ads.mediation.BaseAdAdapter;
import ads.mediation.MaxAppOpenAdManager;
import ads.mediation.MaxJhBannerView;
import ads.report.AdsPublicReportUtil;
import ads.report.MaxReportManager;
import adsource.AdConstants;
import analytics.StatisticFilter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.util3.AnalyticsEvents;
import app.config.AppHelper;
import app.util3.ValueConverter;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.jh.bean.MaxPriceBean;
import com.renralin.core.AdsManager;
import com.synovan.adapters.AmazonManager;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.ApplovinManager;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class MaxAdsManager extends AdsAdapter {

    /**
     * Platform id put into report maps for the main network; also the fallback plat id for price
     * beans when no AdzInfo is found.
     */
    private static int PLATFORM = 760;
    /**
     * Platform id used when the filling network is the exchange variant; every such report also
     * carries isSubPlat 3 and pPlatId PLATFORM.
     */
    private static int PLATFORM_EXCHANGE = 805;
    private static String TAG = "DAUAdsManagerMAX ";

    /**
     * Only instance, created on the first getInstance call.
     */
    private static volatile MaxAdsManager instance;

    //banner 加载逻辑记录
    private MaxJhBannerView bannerAdView;
    /**
     * Wrapper view that holds the shown banner inside mBannerContainer; showBannerView creates it
     * on first use and resets its layout params on every show.
     */
    private ClickTracker bannerRootView;
    // Custom Video
    private MaxRewardedAd customRewardedAd;
    /**
     * Fresh UUID for each custom video request, passed to the SDK as the mediation_unique_id local
     * parameter.
     */
    private String customVideoMediationUniqueId;
    // explore banner
    private MaxJhBannerView exploreBannerAdView;
    private String gameInterMediationUniqueId;
    /**
     * Price bean built when the hot splash loads; supplies the second-price fields of the splash
     * revenue record and the "SPLASH2" branch of printPriceLog.
     */
    private MaxPriceBean hotSplashShowPlatJhPriceBean;

    /**
     * Price bean built on each "INTERSTITAL5" load; read for that slot's second-price revenue
     * fields, by getIntVideoSecondPrice and by printPriceLog.
     */
    private MaxPriceBean int5ShowPlatJhPriceBean;//是否正在请求激励视频启屏

    //聚合，竞价返回的价格对象
    private MaxPriceBean intShowPlatJhPriceBean;

    /**
     * Fresh UUID for each "INTERSTITAL" request, sent as the mediation_unique_id local parameter.
     */
    private String interMediationUniqueId;


    /**
     * SDK object for the "INTERSTITAL" slot, created once in loadInterstitial; it stays null until
     * then, which the load, ready and show paths check.
     */
    private MaxInterstitialAd interstitialAd;//游戏过程的广告对象
    /**
     * SDK object for the "INTERSTITAL5" slot, created once in loadGamePlayInterstitial.
     */
    private MaxInterstitialAd interstitialGamePlayAd;


    /**
     * Set when the explore view chosen next should be put on screen as soon as it fills; cleared
     * once a loaded view is shown, or when the banner is hidden or paused.
     */
    private volatile boolean isNeedLoadOnceShow;
    /**
     * Holds the banner root; it is either the container passed to initBanner (which must be a
     * RelativeLayout) or a full-screen RelativeLayout added to the activity.
     */
    private RelativeLayout mBannerContainer;
    /**
     * Banner height in pixels, set from the adaptive size in createBannerAdView; 0 until then, in
     * which case getBannerHeight falls back to the superclass.
     */
    private int mBannerHeight;
    /**
     * Banner placement: 2 aligns to the top, 1 to the bottom with a possible extra margin, any
     * other value to the bottom without it.
     */
    private int mBannerPosition;


    /**
     * Context from the latest init or startRquestAds call; several paths cast it to Activity, so
     * it must be one when banners are built or ads shown.
     */
    private Context mContext;
    /**
     * Network that filled the last custom video load; decides whether shows, clicks and
     * completions are reported as the main or the exchange platform.
     */
    private String mCustomVideoLoadName;

    /**
     * Banner slot config; replaced by initBanner and, once the game has started, by
     * reSetBannerConfig when the unit id changes.
     */
    private BannerAdConfig mDAUBannerConfig;
    /**
     * Receives banner fill, failure, show and click callbacks.
     */
    private BannerListener mDAUBannerListener;//激励视频对象
    /**
     * Config for the "VIDEO3" slot; reSetCustomVideoConfig replaces it.
     */
    private RewardVideoAdConfig mDAUCustomVideoConfig;
    /**
     * Receives load, show, click, reward, completion and close callbacks for the custom video.
     */
    private FullScreenAdListener mDAUCustomVideoListener;

    /**
     * Config for the "INTERSTITAL" slot; reSetInterstitialConfig replaces it.
     */
    private InterstitialAdConfig mDAUInterstitialConfig;//游戏过程的广告ID
    /**
     * Config for the "INTERSTITAL5" slot; reSetGamePlayInterstitialConfig replaces it.
     */
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    /**
     * Callbacks for the "INTERSTITAL5" slot; closeInterGamePlay always ends with its onCloseAd.
     */
    private FullScreenAdListener mDAUInterstitialGamePlayListener;
    /**
     * Callbacks for the "INTERSTITAL" slot; closeInter always ends with its onCloseAd.
     */
    private FullScreenAdListener mDAUInterstitialListener;
    /**
     * Splash config stored by initHotSplash; showHotSplash returns false while it is null.
     */
    private SplashAdConfig mDAUSplashConfig;

    /**
     * Config for the "VIDEO" slot; reSetVideoConfig replaces it.
     */
    private RewardVideoAdConfig mDAUVideoConfig;
    /**
     * Callbacks for the "VIDEO" slot; closeVideo ends with its onCloseAd("VIDEO").
     */
    private FullScreenAdListener mDAUVideoListener;

    /**
     * True once the game asks for a banner and false after hiddenBanner; while false, a banner
     * that fills is hidden and its auto refresh stopped.
     */
    private boolean mGameShowBanner;// 0 是不往下轮询 1 定时轮询 2 轮询指数
    /**
     * Network that filled the last "INTERSTITAL5" load.
     */
    private String mIntersGamePlayLoadName;
    //插屏
    private String mIntersLoadName;


    /**
     * Created in startRquestAds; until then postShowTimeout and removeShowTimeout do nothing.
     */
    private ShowTimeoutHandler mShowTimeoutHandler;

    /**
     * Network that filled the last splash load; the show timeout handler and the splash reports
     * read it.
     */
    private String mSplashLoadName;
    //激励视频
    private String mVideoLoadName;

    // AppLove Video
    private MaxRewardedAd rewardedAd;
    /**
     * View picked by getBestPriceBannerView in explore mode; setBannerVisibility, click reporting
     * and hiddenBanner act on it. It is null until the first explore show.
     */
    private MaxJhBannerView showBannerAdView;
    /**
     * Price bean from the last "VIDEO3" load.
     */
    private MaxPriceBean video3ShowPlatJhPriceBean;
    /**
     * Fresh UUID for each "VIDEO" request, sent as mediation_unique_id.
     */
    private String videoMediationUniqueId;
    /**
     * Price bean from the last "VIDEO" load.
     */
    private MaxPriceBean videoShowPlatJhPriceBean;
    /**
     * Network name compared with MaxAd.getNetworkName(); banner revenue from this network is held
     * back until the display callback is known.
     */
    private String VallaNiaNetWorkName = "VallaNia";
    /**
     * Unit id the current banner views were built with; reSetBannerConfig compares the new config
     * with it, and it is cleared to "" when bannerAdView is destroyed.
     */
    private String bannerUnionId = "";

    /**
     * Main-looper handler for failure retries and for showCacheBannerRunnable.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fixed retry delay in ms used when reloadAdType is 1.
     */
    private int DELAY_TIME = 30000;


    /**
     * Armed by reportShowAd and consumed by the first reportClickAd, so only one server click is
     * reported per show; later clicks only reach the analytics event with reClick 1.
     */
    private boolean canReportClick = false;
    /**
     * Armed by reportShowAd and consumed by reportVideoCompleted, giving at most one completion
     * report per show.
     */
    private boolean canReportVideoCompleted = false;

    /**
     * This flag and the three below are reset to false before each show and set on the first
     * close, because a close can arrive both from the SDK hidden callback and from the touch
     * layer; the close work runs once per show.
     */
    private boolean isVideoClose = false;
    private boolean isInterClose = false;
    private boolean isInterGamePlayClose = false;
    private boolean isCustomVideoClose = false;

    /**
     * Creative id per slot config, written by the review listeners and removed at each load so an
     * id is never carried over to the next ad.
     */
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();
    // 1: retry after DELAY_TIME, 2: use the failure reload strategy
    private int reloadAdType = 1;
    /**
     * Millisecond timestamp of the last "INTERSTITAL" request; load success and failure reports
     * turn it into fill or back time.
     */
    private double interStartTime = System.currentTimeMillis();

    /**
     * Request start for "INTERSTITAL5", in ms.
     */
    private double interGamePlayStartTime = System.currentTimeMillis();
    /**
     * Request start for "VIDEO" in ms; closeVideo also resets it.
     */
    private double videoStartTime = System.currentTimeMillis();
    /**
     * Request start for the hot splash, set when loading starts in initAndLoadHotSplash.
     */
    private double splashStartTime = System.currentTimeMillis();
    /**
     * Request start for "VIDEO3", in ms.
     */
    private double customVideoStartTime = System.currentTimeMillis();
    private final double limitTime;
    /**
     * Full-screen touch layer, created on the first show by getFullScreenView.
     */
    private FullScreenHelper fullScreenViewUtil = null;

    /**
     * Failure count for the "INTERSTITAL" backoff; reset to 0 when a load succeeds.
     */
    private int reloadInterCount;

    /**
     * Failure count for the "INTERSTITAL5" backoff; reset to 0 on a successful load.
     */
    private int reloadGamePlayInterCount;//激励视频对象启屏的对象

    /**
     * Seconds since the epoch when a rewarded video was last displayed by a main network; 0 means
     * no pending show, and it goes back to 0 once a close time is reported.
     */
    private long videoShowTime;
    /**
     * Same as videoShowTime, for interstitial shows.
     */
    private long interShowTime;

    /**
     * This flag and the three below are set by the reSet*Config methods when a slot's config is
     * missing or not of union type 3; the load paths then skip their requests.
     */
    private boolean stopLoadInter;
    private boolean stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;

    /**
     * Set when a "VIDEO" load succeeds; showVideo accepts it in place of isReady(), and close,
     * failure and show clear it.
     */
    private boolean isVideoLoad;

    /**
     * Set by loadAdsFirstinit; config resets and loadCustomVideo only send requests after that.
     */
    private boolean isEnterGame;
    /**
     * AdzInfo of the last fill per slot config; reportClickAdCoverView reads its pPlatId and
     * platformId.
     */
    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;
    /**
     * This flag and the three below are true from loadAd until the load result; getRequestAdsCount
     * turns them into 1 or 0.
     */
    private volatile boolean isRequestInterstitial = false;
    private volatile boolean isRequestGameInterstitial = false;
    private volatile boolean isRequestVideo = false;
    private volatile boolean isRequestVideo3 = false;

    /**
     * Read from the banner custom param "set_fixed_price"; a positive value turns explore mode on
     * and sets the factor by which floors are raised or lowered.
     */
    private double exploreCoefficient;

    /**
     * From "continue_explore" == "1": after a failure, the explore view may retry once with a
     * lowered floor instead of dropping it.
     */
    private boolean continueExplore;
    /**
     * From "explore_floor"; a raised floor below this is not sent. The default of -1 lets any
     * non-negative floor through.
     */
    private double exploreFloor;
    private final int EXPLORE_SHOW_REQUEST_INTERVAL;
    private final int EXPLORE_FAILURE_REQUEST_INTERVAL;

    //保存ivt相关的ecpm
    private double int1Ecpm;
    /**
     * eCPM of the last "INTERSTITAL5" fill; zeroed when a load starts and when a show is
     * attempted. The next two fields follow the same rule for their slots.
     */
    private double int5Ecpm;
    private double video1Ecpm;
    private double video3Ecpm;

    /**
     * Re-runs the explore show; posted by putRefreshBannerRunnable and setBannerVisibility, and
     * removed by hiddenBanner, pause and banner teardown.
     */
    private Runnable showCacheBannerRunnable;

    /**
     * Failure count for the "VIDEO" backoff; reset on a successful load.
     */
    private int reloadVideoCount;

    /**
     * Failure count for the "VIDEO3" backoff; reset on a successful load.
     */
    private int reloadCustomVideoCount;

    /**
     * Private, so getInstance is the only way to get an instance; sets the explore defaults that
     * keep explore mode off until upDateExploreMessage reads the config.
     */
    private MaxAdsManager() {
        limitTime = 300.0;
        reloadInterCount = 0;
        reloadGamePlayInterCount = 0;
        videoShowTime = 0L;
        interShowTime = 0L;
        stopLoadInter = false;
        stopLoadVideo = false;
        stopLoadGameInter = false;
        stopLoadCusVideo = false;
        isVideoLoad = false;
        isEnterGame = false;
        networkPlatConfigs = new HashMap<>();
        exploreCoefficient = 0.0;
        continueExplore = false;
        exploreFloor = -1.0;
        EXPLORE_SHOW_REQUEST_INTERVAL = 3000;
        EXPLORE_FAILURE_REQUEST_INTERVAL = 1000;
        int1Ecpm = 0.0;
        int5Ecpm = 0.0;
        video1Ecpm = 0.0;
        video3Ecpm = 0.0;
        showCacheBannerRunnable = new Runnable() {
            @Override
            public void run() {
                log(" showCacheBannerRunnable isStartExplore " + isStartExplore()
                        + " mGameShowBanner " + mGameShowBanner);
                // Acts only while explore mode is on and the game wants a banner. Each run calls
                // showExploreBannerView, which posts this runnable again when a loaded view is
                // shown, so the best-priced view is re-picked every banRefreshTime seconds.
                if (isStartExplore() && mGameShowBanner) {
                    showExploreBannerView(mBannerPosition);
                }
            }
        };
        reloadVideoCount = 0;
        reloadCustomVideoCount = 0;
    }

    private void adsOnAdShowNewEvent(AdzBaseConfig config) {
        // A config for which isVideoToInt holds is logged as an insert show;
        // adsOnInsertShowNewEvent sends int-to-video configs back here. Each config thus goes to
        // the event matching the format it is shown in.
        if (isVideoToInt(config)) {
            adsOnInsertShowNewEvent(config);
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(config);
        params.put("jhsdk", "max");
        params.put("adz_type", config.adzType);
        // The creative id comes from creativeIdMap and may be null when the review callback has
        // not yet fired for this ad.
        params.put("creative_id_sdk", getCreative(config));
        LogUtil.LogDByDebug("DAUAdsManagerAdmob app_ad_show creativeId: " + getCreative(config));
        params.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[2], params, 1, 4);
    }

    /**
     * Logs the click analytics event; reClick is 0 for the one click per show that passed
     * reportClickAd's guard and 1 for the others.
     */
    private void adsOnClickNewEvent(AdzBaseConfig config, int reClick) {
        HashMap<String, Object> params = createBaseNewEvent(config);
        params.put("jhsdk", "max");
        String creativeId = getCreative(config);
        if (isStartExplore()) {
            // The explore view's review callback does not write creativeIdMap, so when it is on
            // screen its own stored id replaces the one from the map.
            if (showBannerAdView != null && showBannerAdView.isExploreBanner())
                creativeId = showBannerAdView.getCreativeId();
        }
        params.put("creative_id_sdk", creativeId);
        params.put("reClick", reClick);
        LogUtil.LogDByDebug("DAUAdsManagerMax app_ad_click creativeId: " + creativeId + " reClick(0 去重之后的点击，1 未去重部分点击) " + reClick);
        params.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[3], params, 1, 4);
    }

    private void adsOnInsertCloseNewEvent(AdzBaseConfig config) {
        // Configs for which isIntToVideo holds send no insert_close event.
        if (isIntToVideo(config)) {
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(config);
        // inter_name and mode_difficulty are added only when set; a difficulty of -1 means none.
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            params.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            params.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        params.putAll(AdEventReporter.getInstance().getGameParam(config.adzCode));
        params.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_close", params, 1, 4);
    }

    private void adsOnInsertShowNewEvent(AdzBaseConfig config) {
        // Int-to-video configs are logged through the generic show event instead.
        if (isIntToVideo(config)) {
            adsOnAdShowNewEvent(config);
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(config);
        params.put("creative_id_sdk", getCreative(config));
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            params.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        LogUtil.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreative(config));
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            params.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        params.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        params.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_show", params, 1, 4);
    }

    // Interstitial placements and videos shown as interstitials count toward inter levels
    private boolean canReportInterLevel(AdzBaseConfig config) {
        return !isIntToVideo(config) && (config.adzType == 1 || isVideoToInt(config));
    }

    /**
     * Reuses the given view or builds one, then detaches it from its parent, so showBannerView can
     * add it to the root again without Android rejecting a child that already has a parent.
     */
    private MaxJhBannerView checkExploreBannerView(MaxJhBannerView exploreBannerAdView, boolean isExplore) {
        if (exploreBannerAdView == null) {
            exploreBannerAdView = createBannerAdView(isExplore);
        }
        clearBannerAdView(exploreBannerAdView);
        return exploreBannerAdView;
    }

    /**
     * Called at each load so the id saved for the previous ad is not reported with the new one;
     * the review listener then saves the new id.
     */
    private void cleanCreativeId(AdzBaseConfig config) {
        if (creativeIdMap != null && config != null) {
            creativeIdMap.remove(config);
        }
    }

    /**
     * Removes the view from whatever parent holds it; a detached or null view is left alone.
     */
    private void clearBannerAdView(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Empties the container, which also drops bannerRootView from it; showBannerView adds the root
     * back when it finds no parent.
     */
    private void clearBannerRootView() {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    /**
     * The next request is queued before the once-only guard, so every close call queues one,
     * including a second call for the same show. The rest runs once per show, since
     * showCustomVideo resets isCustomVideoClose. reportCover is true only when the touch layer
     * closed the ad; that path reports the cover click and, unless the config is video-to-int,
     * reports completion and grants the reward itself.
     */
    private void closeCustomVideo(boolean reportCover) {
        loadCustomVideoAds();
        if (isCustomVideoClose) {
            return;
        }
        log("close custom video");
        isCustomVideoClose = true;
        if (reportCover) {
            reportClickAdCoverView(mCustomVideoLoadName, mDAUCustomVideoConfig);
            if (!isVideoToInt(mDAUCustomVideoConfig)) {
                reportVideoCompleted(mDAUCustomVideoConfig, false);
                mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode, "");
            }
        }
        removeFullScreenView();
        // Close duration is reported only for the main network names, the same networks for which
        // onAdDisplayed records videoShowTime.
        if (NetworkNames.isMaxMainNetWorkName(mCustomVideoLoadName)) {
            LogUtil.LogDByDebug("MAX custom video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUCustomVideoConfig);
        }
        mDAUCustomVideoListener.onCloseAd("VIDEO3");
    }

    /**
     * The close steps of the "INTERSTITAL" slot; loadName picks main-network reporting, and an
     * int-to-video config also counts a completion, tagged as exchange when loadName is the
     * exchange network.
     */
    private void closeInter(InterstitialAdConfig config, String loadName, boolean reportCover) {
        // The next request is queued on every call, also for a duplicate close of the same show.
        loadInterAds();
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        if (reportCover) {
            reportClickAdCoverView(loadName, config);
        }
        removeFullScreenView();
        if (NetworkNames.isMaxMainNetWorkName(loadName)) {
            reportInterCloseTime(config);
            adsOnInsertCloseNewEvent(config);
            // An interstitial slot that showed a video counts as a completed video.
            if (isIntToVideo(config)) {
                reportVideoCompleted(config, NetworkNames.isMaxApplovinExchange(loadName));
            }
        }
        mDAUInterstitialListener.onCloseAd(config.adzCode);
    }

    /**
     * The "INTERSTITAL5" counterpart of closeInter, with its own close flag and listener.
     */
    private void closeInterGamePlay(InterstitialAdConfig config, String loadName, boolean reportCover) {
        loadGamePlayInters();
        if (isInterGamePlayClose) {
            return;
        }
        isInterGamePlayClose = true;
        if (reportCover) {
            reportClickAdCoverView(loadName, config);
        }
        removeFullScreenView();
        if (NetworkNames.isMaxMainNetWorkName(loadName)) {
            reportInterCloseTime(config);
            adsOnInsertCloseNewEvent(config);
            if (isIntToVideo(config)) {
                reportVideoCompleted(config, NetworkNames.isMaxApplovinExchange(loadName));
            }
        }
        mDAUInterstitialGamePlayListener.onCloseAd(config.adzCode);
    }

    /**
     * The close steps of the "VIDEO" slot; reportCover works as in closeCustomVideo, but the
     * reward is sent with code "VIDEO".
     */
    private void closeVideo(boolean reportCover) {
        loadVideoAds();
        if (isVideoClose) {
            return;
        }
        log("close video");
        isVideoClose = true;
        if (reportCover) {
            reportClickAdCoverView(mVideoLoadName, mDAUVideoConfig);
            if (!isVideoToInt(mDAUVideoConfig)) {
                reportVideoCompleted(mDAUVideoConfig, false);
                mDAUVideoListener.onVideoRewarded("VIDEO", "");
            }
        }
        // Clearing isVideoLoad stops showVideo from trying to show the finished ad on the strength
        // of that flag alone.
        isVideoLoad = false;
        videoStartTime = System.currentTimeMillis();
        if (NetworkNames.isMaxMainNetWorkName(mVideoLoadName)) {
            LogUtil.LogDByDebug("MAX video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }
        removeFullScreenView();
        mDAUVideoListener.onCloseAd("VIDEO");
    }

    /**
     * Creates the single instance on first call and returns it as the adapter type the caller
     * works with.
     */
    public static AdsAdapter getInstance() {
        if (instance == null) {
            instance = new MaxAdsManager();
        }
        return instance;
    }

    /**
     * The mediation provider is set before initSDK; the success callback only logs.
     */
    private void initMaxSDK(Context mContext) {
        log(" initMaxSdk ");
        ApplovinManager.getInstance().setMediationProvider("max");
        ApplovinManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.SdkInitListener() {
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
     * Maps a slot code to the network that filled its last load; empty or unknown codes give "".
     * notifyTryShowResult passes the result to the listener on success.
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
     * Uses the same slot codes as getLoadName; any other code gives null, which makes
     * getIntVideoSecondPrice return null.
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

    /**
     * Portrait banners span the full width, landscape ones 360 dp; both use mBannerHeight, so
     * createBannerAdView must have run first.
     */
    private RelativeLayout.LayoutParams getBannerRootViewLayoutParams(String networkName) {
        RelativeLayout.LayoutParams layoutParams;
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(app.util3.AppHelper.dpToPx(mContext, 360.0F), mBannerHeight);
        }
        if (mBannerPosition == 2) {
            // Align top
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (mBannerPosition == 1) {
            // Align bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Only bottom-aligned banners filled by these two networks are raised, by the margin
            // AdsShowManager provides.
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

    /**
     * Only the first call has an effect. A passed container must be a RelativeLayout; without one,
     * the app context must be an Activity, because the new full-screen layout is attached with
     * addContentView.
     */
    private void initBannerRootViewIfNeed(ViewGroup containerView) {
        if (mBannerContainer == null) {
            if (containerView != null) {
                mBannerContainer = (RelativeLayout) containerView;
            } else {
                // Make banner view full width and height.
                mBannerContainer = new RelativeLayout(AppHelper.getInstance().getAppContext());
                RelativeLayout.LayoutParams rootViewLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ((Activity) AppHelper.getInstance().getAppContext()).addContentView(mBannerContainer, rootViewLayoutParams);
            }
        }
    }


    /**
     * Builds one banner view with all its callbacks, for the main view (exploreBanner false) or
     * the explore view. It records the unit id in bannerUnionId, which reSetBannerConfig compares
     * against. The height is the adaptive banner size for the device width in portrait or for 360
     * dp in landscape, and is stored in mBannerHeight in pixels. mContext must be an Activity.
     */
    private MaxJhBannerView createBannerAdView(final boolean exploreBanner) {
        bannerUnionId = mDAUBannerConfig.adzUnionIdVals;
        int height;
        MaxAdViewConfiguration adViewConfiguration;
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

        adView.setPlatId(exploreBanner ? 76001 : 760);
        adView.setBannerRequestListener(new MaxJhBannerView.BannerRequestListener() {
            @Override
            public void requestTimeOut() {
                // A request timeout counts as a failure and is reported only in explore mode;
                // loadFailureRequest then schedules the retry, and outside explore mode it does
                // nothing.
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
                // Explore views keep their creative id on the view only, so the main banner's
                // entry in creativeIdMap is not overwritten.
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
                // setLoadBannerMessage must run before the show decisions below, because it marks
                // the view loaded and stores its network name and eCPM, which
                // getBestPriceBannerView and the reports read.
                if (!adView.isExploreBanner()) {
                    cleanCreativeId(mDAUBannerConfig);
                }
                setLoadBannerMessage(adView, maxAd);
                // If showBannerView flagged this view because it was showing an earlier fill, that
                // earlier ad's stored VallaNia revenue is reported now, before
                // resetSdkRevenueCheckFlag clears the show and revenue flags for the new ad.
                if (adView.isRefreshNeedReportAdsRevenue()) {
                    adView.setRefreshNeedReportAdsRevenue(false);
                    reportJhAdvPrice(mDAUBannerConfig, adView);
                }
                resetSdkRevenueCheckFlag(mDAUBannerConfig, adView);

                // Three outcomes: banner not wanted → hide it and stop refresh; normal mode → show
                // the main view at once (explore views are ignored); explore mode → show only
                // while a show is pending, otherwise the fill waits for the next refresh run.
                if (!mGameShowBanner) {
                    adView.setVisibility(View.GONE);
                    stopAutoRefresh(adView);
                } else if (!isStartExplore()) {
                    if (!adView.isExploreBanner()) {
                        LogUtil.LogDByDebug("max loaded显示Banner");
                        showBanner(mBannerPosition);
                    }
                } else {
                    if (isNeedLoadOnceShow) {
                        showExploreBannerView(mBannerPosition);
                    }
                }
                // Request and fill are reported only for the two main network names. The show is
                // reported here only in normal mode for the main view, because in explore mode
                // showExploreBannerView reports it when a view is actually put on screen.
                if (NetworkNames.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportRequestAd(mDAUBannerConfig, false);
                    reportRequestAdScucess(mDAUBannerConfig, false, adView.getBannerStartTime());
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

                // Resolves the reporting placement of the winning bidder, reports an API show when
                // its AdzInfo qualifies, and keeps a price bean on the view for second-price
                // fields and per-bidder win or lose reports.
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
                // In normal mode the SDK refreshes the same view, so the start time is reset here
                // and the next refresh's fill time is measured from this fill.
                if (!isStartExplore() && !adView.isExploreBanner()) {
                    adView.setBannerStartTime(System.currentTimeMillis());
                }
                // The listener hears of a show on every fill, whether or not the view is visible.
                mDAUBannerListener.onReceiveAdSuccess();
                mDAUBannerListener.onShowAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Banner ad failed to load.
                log(" Banner onAdLoadFailed : " + adView);
                // Failure marks the view as not loaded and raises its failure count, which
                // loadFailureRequest uses for the retry delay; the request error is always
                // reported with the main platform id.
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
                // Display errors are reported with the ad's network name, which
                // reportShowAdAdError uses to decide whether a main-network report is added.
                reportShowAdAdError(mDAUBannerConfig, maxError.getCode(), maxError.getMessage(), maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Banner ad displayed.
                log(" Banner onAdDisplayed : adView " + adView);
                // The show flag must be set before reportJhAdvPrice, so VallaNia revenue that
                // arrived earlier is reported as valid.
                adView.setBannerShowCallback(true);
                reportJhAdvPrice(mDAUBannerConfig, adView);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Banner ad hidden.
                log(" Banner onAdHidden : adView " + adView);
                // On hide, any stored VallaNia revenue is reported so it is not lost when the next
                // ad replaces it.
                adView.setRefreshNeedReportAdsRevenue(false);
                reportJhAdvPrice(mDAUBannerConfig, adView);
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                // Banner ad was clicked.
                log(" Banner onAdClicked : " + adView);
                // The listener hears of every click; server reports go only to the two main
                // network names, and reportClickAd lets through one counted click per show.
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
                        // The flag and the ad are stored in both branches, so reportJhAdvPrice can
                        // still report VallaNia revenue when the display or hide callback comes
                        // later.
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
        // Matches the adaptive size used for the configuration and height above.
        adView.setExtraParameter("adaptive_banner", "true");
        //amazon bidding
        AmazonManager.getInstance().addMaxAmazonBanner(mContext, mDAUBannerConfig, adView);
        return adView;
    }

    /**
     * Base map for the newer analytics events, built with plat id 760.
     */
    private HashMap<String, Object> createBaseNewEvent(AdzBaseConfig adzConfig) {
        return AdsPublicReportUtil
                .newMediationEventReportParamsMap(adzConfig, 760);
    }

    /**
     * Base map for the server reports; callers add platformId, upType and other fields to it.
     */
    private HashMap<String, Object> getReportMap(AdzBaseConfig adzBaseConfig) {
        return AdsPublicReportUtil.newMediationAdsReportParamsMap(adzBaseConfig);
    }

    /**
     * Created once and reused for every full-screen show; removeFullScreenView does nothing before
     * the first show.
     */
    private FullScreenHelper getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenHelper(mContext);
        }
        return fullScreenViewUtil;
    }

    // Picks the loaded banner with the higher eCPM, falling back to the main banner.
    private MaxJhBannerView getBestPriceBannerView() {
        // Both views must be non-null; showExploreBannerView ensures this through
        // checkExploreBannerView. Example: main loaded at 0.5 and explore at 0.8 → explore view;
        // equal eCPMs or neither loaded → main view.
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

    /**
     * Returns the id saved by the slot's review listener, or null when none has arrived since the
     * last load cleared it.
     */
    private String getCreative(AdzBaseConfig adzConfig) {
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

    /**
     * Resolves the code of the ad currently being shown for this slot; setNumCount counts shows
     * and clicks under that code.
     */
    private String getNewEventAdzCode(@NonNull AdzBaseConfig adzConfig) {
        return ShowAdsManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode);
    }

    /**
     * Builds the platform fields for one bidder in a per-bidder price report. The main network
     * gets PLATFORM, the exchange gets its sub-platform fields, and any other network needs an
     * AdzInfo found by placement and unit. A null result makes reportMaxBidPriceRequestSuccess
     * skip that bidder.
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
        // Other bidders are reported only when their AdzInfo has bidding == 1.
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

    /**
     * Looks up the AdzInfo of a bidding placement; null when either id is empty or no entry
     * matches.
     */
    private AdzInfo getVirIds(String pId, String unitId) {
        AdzInfo adzInfo = null;
        if (!TextUtils.isEmpty(pId) && !TextUtils.isEmpty(unitId)) {
            adzInfo = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(pId, unitId);
        }
        return adzInfo;
    }

    /**
     * Without an AdzInfo the price bean gets PLATFORM and adzPlat 41 as defaults.
     */
    private int getMaxPricePlatId(AdzInfo adzInfo) {
        return adzInfo == null ? PLATFORM : adzInfo.platformId;
    }

    private int getMaxPriceAdzPlat(AdzInfo adzInfo) {
        return adzInfo == null ? 41 : adzInfo.adzPlat;
    }

    /**
     * Queues one custom video request. The SDK object must exist (it is made in loadCustomVideo)
     * and the slot must not be stopped; otherwise the call only logs.
     */
    private void loadCustomVideoAds() {
        log("max load start cus video");
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || customRewardedAd == null || stopLoadCusVideo) {
            log(" custom video null");
            return;
        }
        // The request is not sent here but in a task named maxCusVideo handed to AdsNetController,
        // which calls taskTimeDown later; state is checked again inside, because config, listener
        // or stop flag may change in between.
        AdsNetController.getInstance().addTimeTask("maxCusVideo", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxCusVideo");
                if (customRewardedAd == null || mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || stopLoadCusVideo) {
                    return;
                }
                // A new id for each request goes to the SDK as the mediation_unique_id local
                // parameter.
                customVideoMediationUniqueId = UUID.randomUUID().toString();
                customRewardedAd.setLocalExtraParameter("mediation_unique_id", customVideoMediationUniqueId);
                isRequestVideo3 = true;
                customRewardedAd.loadAd();
                customVideoStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Explore mode is on only for a positive set_fixed_price; 0, a negative or an unparsable value
     * keeps it off.
     */
    private boolean isStartExplore() {
        return exploreCoefficient > 0;
    }

    /**
     * Schedules a banner's next request after a failure or timeout, in explore mode only. A view
     * without a floor backs off exponentially. A view with a floor either retries once with a
     * lowered floor (continueExplore and at most one failure) or drops the floor and waits the
     * configured delay. A failure stops auto refresh; a timeout does not (needStopAuto is
     * !isTimeOut).
     */
    private void loadFailureRequest(@NonNull MaxJhBannerView maxJhBannerView, boolean isTimeOut) {

        //关了
        if (!isStartExplore()) {
            return;
        }

        // The configured wait is bidAdvanceTime × 1000 ms, 10000 when the value cannot be
        // converted, and 1000 when it is negative.
        long delayTime = ValueConverter.toLongOrDefault(mDAUBannerConfig.bidAdvanceTime * 1000, 10000);
        long time = 1000;
        if (delayTime < 0) {
            delayTime = 1000;
        }
        if (maxJhBannerView.getFloorPrice() <= 0) {
            maxJhBannerView.setShowType(-1);
            // Example: failure count 1 → 2^2 = 4 → 4000 ms; count 2 → 8000 ms.
            double backoff = Math.pow(2, maxJhBannerView.getRequestFailureCount() + 1);
            double failTime = backoff * 1000;
            time = ValueConverter.toLongOrDefault(failTime, delayTime);
            log(" loadFailureRequest maxJhBannerView " + maxJhBannerView);
            putBannerLoadRunnable(maxJhBannerView, time, !isTimeOut);
            return;
        }

        // The failure count was already raised by the caller, so the first failure (count 1) may
        // still lower the floor and the second one (count 2) drops it.
        if (continueExplore && maxJhBannerView.getRequestFailureCount() <= 1) {
            //探底
            maxJhBannerView.setShowType(0);
            double currentShowBannerEcpm = maxJhBannerView.getCurrentShowBannerEcpm();
            // Example: shown eCPM 1.0 and coefficient 0.2 → new floor 0.8, retried after the
            // initial 1000 ms. A coefficient above 1 gives a negative value, which
            // getEffectivePrice turns into 0.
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
    /**
     * Exponential retry for the "INTERSTITAL" slot used when reloadAdType is 2: count 1 → 2000 ms,
     * 2 → 4000 ms, 3 → 8000 ms. The count returns to 0 when a load succeeds.
     */
    private void reloadInterForFailed() {
        reloadInterCount++;
        log(" reloadInterForFailed reloadInterCount "+reloadInterCount);
        long delaytime = (int) Math.pow(2, reloadInterCount) * 1000;
        reloadInterDelay(delaytime);
    }

    private void reloadInterDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Inters Runnable reloadInter");
                loadInterAds();
            }
        }, delay);
    }
    /**
     * Same backoff for the "VIDEO" slot, with its own counter.
     */
    private void reloadVideoForFailed() {
        reloadVideoCount++;
        log(" reloadVideoForFailed reloadVideoCount "+reloadVideoCount);
        long delaytime = (int) Math.pow(2, reloadVideoCount) * 1000;
        log(" reloadVideoForFailed delaytime "+delaytime);
        reloadVideoDelay(delaytime);
    }

    private void reloadVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadVideo");
                loadVideoAds();
            }
        }, delay);
    }


    /**
     * Same backoff for the "VIDEO3" slot, with its own counter.
     */
    private void reloadCustomVideoForFailed() {
        reloadCustomVideoCount++;
        log(" reloadCustomVideoForFailed reloadCustomVideoCount "+reloadCustomVideoCount);
        long delaytime = (int) Math.pow(2, reloadCustomVideoCount) * 1000;
        log(" reloadCustomVideoForFailed delaytime "+delaytime);
        reloadCustomVideoDelay(delaytime);
    }

    private void reloadCustomVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadCustomVideo");
                loadCustomVideoAds();
            }
        }, delay);
    }

    /**
     * int1Ecpm is zeroed before any guard, so a stopped or unset slot also reads 0 until the next
     * fill.
     */
    private void loadInterAds() {
        int1Ecpm = 0.0f;

        log("max load start inter");

        if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter) {
            log(" inter null");
            return;
        }

        // As with the custom video, the request waits for the AdsNetController task "maxInter",
        // and all conditions are checked again when it fires.
        AdsNetController.getInstance().addTimeTask("maxInter", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxInter");
                if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
                    return;
                }
                if(stopLoadInter){
                    return;
                }

                interMediationUniqueId = UUID.randomUUID().toString();
                interstitialAd.setLocalExtraParameter("mediation_unique_id", interMediationUniqueId);

                // The request flag stays true until onAdLoaded or onAdLoadFailed clears it.
                isRequestInterstitial = true;
                interstitialAd.loadAd();
                interStartTime = System.currentTimeMillis();
            }
        });

    }

    /**
     * Queues one "INTERSTITAL5" request through the task "maxInter5"; when the task fires, only
     * the SDK object and the stop flag are checked again.
     */
    private void loadGamePlayInters() {

        int5Ecpm = 0.0f;

        log("max load start inter");

        if (interstitialGamePlayAd == null || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null || stopLoadGameInter) {
            log(" inter null");
            return;
        }

        AdsNetController.getInstance().addTimeTask("maxInter5", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxInter5");
                if (interstitialGamePlayAd == null || stopLoadGameInter) {
                    log("load error interstitialGamePlayAd is null");
                    return;
                }
                gameInterMediationUniqueId = UUID.randomUUID().toString();
                interstitialGamePlayAd.setLocalExtraParameter("mediation_unique_id", gameInterMediationUniqueId);

                isRequestGameInterstitial = true;
                interstitialGamePlayAd.loadAd();
                interGamePlayStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Reports how long an interstitial stayed on screen, in seconds. Example: displayed at 1000 s
     * and closed at 1015 s → 15. Nothing is sent without a recorded show time or when the
     * difference is negative, and the time is reset to 0 so a second close of the same show sends
     * nothing.
     */
    private void reportInterCloseTime(AdzBaseConfig adzBaseConfig) {

        long nowTime = System.currentTimeMillis() / 1000;
        long subTime = nowTime - interShowTime;

        int interCloseTime = ValueConverter.toIntOrDefault(subTime, 0);

        LogUtil.LogDByDebug("插屏视频展示时间：" + interShowTime + " 展示时长 (秒) ：" + interCloseTime);
        if (interShowTime == 0 || interCloseTime < 0) {
            return;
        }
        interShowTime = 0;
        reportIntersClose(adzBaseConfig, interCloseTime);
    }

    /**
     * Queues one "VIDEO" request through the task "maxVideo"; all guards are checked again when
     * the task fires.
     */
    private void loadVideoAds() {

        video1Ecpm = 0.0f;

        log("max load start video");

        if (mDAUVideoConfig == null || mDAUVideoListener == null || rewardedAd == null || stopLoadVideo) {
            log(" video null");
            return;
        }

        AdsNetController.getInstance().addTimeTask("maxVideo", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxVideo");
                if (rewardedAd == null || mDAUVideoConfig == null || mDAUVideoListener == null || stopLoadVideo) {
                    return;
                }
                videoMediationUniqueId = UUID.randomUUID().toString();
                rewardedAd.setLocalExtraParameter("mediation_unique_id", videoMediationUniqueId);

                isRequestVideo = true;
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            }
        });

    }

    private void log(String log) {
        LogUtil.LogDByDebug(TAG + "---" + log);
    }


    /**
     * Success passes the eCPM, PLATFORM and the slot's last network name to the listener; failure
     * passes only the message.
     */
    private void notifyTryShowResult(FullScreenAdListener.TryShowListener listener, String adzCode, boolean isSuccess, String errorMsg, double revenue) {
        if (listener == null) {
            return;
        }
        if (isSuccess) {
            listener.onTryShowSuccess(adzCode, revenue, PLATFORM, getLoadName(adzCode));
        } else {
            listener.onTryShowFailed(adzCode, errorMsg);
        }
    }

    /**
     * Debug builds only. Logs the per-bidder price list of the slot's price bean, plus the second
     * prices for full-screen slots; any code containing "BANNER" uses the main banner view's bean.
     */
    private void printPriceLog(String adzCode) {
        if (!app.config.AppHelper.isDebug()) {
            return;
        }
        if (TextUtils.isEmpty(adzCode)) {
            log(" printPriceLog adzCode null ");
            return;
        }
        List<HashMap<String, Object>> maxPriceSuccessPlat;
        if (adzCode.contains("BANNER")) {
            if (bannerAdView == null || bannerAdView.getBannerShowPlatJhPriceBean() == null) {
                log(" printPriceLog bannerShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = bannerAdView.getBannerShowPlatJhPriceBean().getMaxPriceSuccessPlat();
        } else if (TextUtils.equals("INTERSTITAL", adzCode)) {
            if (intShowPlatJhPriceBean == null) {
                log(" printPriceLog intShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = intShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + intShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + intShowPlatJhPriceBean.getSecondBidPriceBackUp()
                    + " int1Ecpm " + int1Ecpm);
        } else if (TextUtils.equals("INTERSTITAL5", adzCode)) {
            if (int5ShowPlatJhPriceBean == null) {
                log(" printPriceLog int5ShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = int5ShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + int5ShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + int5ShowPlatJhPriceBean.getSecondBidPriceBackUp()
                    + " int5Ecpm " + int5Ecpm);
        } else if (TextUtils.equals("VIDEO", adzCode)) {
            if (videoShowPlatJhPriceBean == null) {
                log(" printPriceLog videoShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = videoShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + videoShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + videoShowPlatJhPriceBean.getSecondBidPriceBackUp()
                    + " video1Ecpm " + video1Ecpm);
        } else if (TextUtils.equals("VIDEO3", adzCode)) {
            if (video3ShowPlatJhPriceBean == null) {
                log(" printPriceLog video3ShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = video3ShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + video3ShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + video3ShowPlatJhPriceBean.getSecondBidPriceBackUp()
                    + " video3Ecpm " + video3Ecpm);
        } else if (TextUtils.equals("SPLASH2", adzCode)) {
            if (hotSplashShowPlatJhPriceBean == null) {
                log(" printPriceLog hotSplashShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = hotSplashShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + hotSplashShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + hotSplashShowPlatJhPriceBean.getSecondBidPriceBackUp());
        } else {
            log(" printPriceLog adzCode 未知：" + adzCode);
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (maxPriceSuccessPlat == null) {
            log(" printPriceLog maxPriceSuccessPlat null ");
            return;
        }
        for (HashMap<String, Object> map : maxPriceSuccessPlat) {
            if (map != null) {
                builder.append(map);
                builder.append(" ");
            }
        }
        log(" printPriceLog price adzCode " + adzCode + "==" + builder);
    }

    /**
     * Reports one banner impression's revenue. The ecpm callback always fires. The price report
     * needs the price filter and a positive revenue, and the purchase record is always sent but
     * counts only when it also passed validity. Creative ids come from the view, from the SDK ad
     * and from creativeIdMap or MaxReportManager, depending on the network.
     */
    private void reportAdsRevenue(MaxAd ad, AdzBaseConfig adzBaseConfig, @NonNull MaxJhBannerView maxJhBannerView) {
        printPriceLog(adzBaseConfig.adzCode);
        String networkName = ad.getNetworkName();
        AdsManager.getInstance().ecpmCallBack(adzBaseConfig.adzType, ad.getRevenue());
        boolean canReportPurchase = AdsShowManager.canReportPurchase(ad.getRevenue(),
                AdsShowManager.getAdzPlatByName(networkName), adzBaseConfig.priceFilterMap);

        // VallaNia revenue without a show callback is reported with price 0
        boolean validRevenue = maxJhBannerView.isBannerShowCallback() || !TextUtils.equals(VallaNiaNetWorkName, networkName);

        String reportPid = AdReportIds.getReportPid(ad, adzBaseConfig, false);
        if (canReportPurchase && ad.getRevenue() > 0.0) {
            // Revenue is sent in micros. Example: 0.0025 → 2500.
            String price = ValueConverter.toStringOrNull(ad.getRevenue() * 1E06);
            // A VallaNia impression without a show callback is still reported, but with the price
            // forced to "0".
            if (!validRevenue) {
                price = "0";
            }
            if (NetworkNames.isMaxApplovin(networkName)) {
                reportPrice(adzBaseConfig, price, 1, false);
            } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                reportPrice(adzBaseConfig, price, 1, true);
            } else {
                // Other networks are reported through MaxReportManager under their reporting
                // placement and the slot's unit id.
                MaxReportManager.getInstance().reportPrice(reportPid, price, adzBaseConfig.adzUnionIdVals);
            }
        }

        AdRevenueReporter.AdRevenueBean revenueBean = new AdRevenueReporter.AdRevenueBean(ad.getRevenue(), PLATFORM,
                adzBaseConfig.adzCode, networkName);
        revenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
        // The record is flagged invalid whenever the banner lacks a show callback, for any
        // network, not only VallaNia.
        revenueBean.setInvalidRevenue(!maxJhBannerView.isBannerShowCallback());
        revenueBean.setCreativeIdPrimary(maxJhBannerView.getCreativeId());
        revenueBean.setShowType(maxJhBannerView.getShowType());
        // Both second prices come from the view's price bean, or 0 when the view has none.
        revenueBean.setSecond_price_max(maxJhBannerView.getBannerShowPlatJhPriceBean() == null ? 0.0
                : maxJhBannerView.getBannerShowPlatJhPriceBean().getSecondBidPrice());
        revenueBean.setSecond_price_backup(maxJhBannerView.getBannerShowPlatJhPriceBean() != null
                ? maxJhBannerView.getBannerShowPlatJhPriceBean().getSecondBidPriceBackUp() : 0.0);
        revenueBean.setRotaMessage(adzBaseConfig.setId, adzBaseConfig.flowGroupId, adzBaseConfig.rotaId);
        String creativeId = ad.getCreativeId();
        if (creativeId != null) {
            revenueBean.setCreativeId(creativeId);
        }
        // Main networks take the id from creativeIdMap; others take the one MaxReportManager holds
        // for the placement.
        if (NetworkNames.isMaxMainNetWorkName(networkName)) {
            revenueBean.setCreativeIdSdk(getCreative(adzBaseConfig));
        } else {
            revenueBean.setCreativeIdSdk(MaxReportManager.getInstance().getCreativeId(reportPid));
        }
        // The flag tells the reporter whether the record counts as a purchase; it needs the price
        // filter and, for VallaNia, a show callback.
        AdRevenueReporter.getInstance().reportMaxAppPurchase(revenueBean, canReportPurchase && validRevenue);
    }

    /**
     * Finishes a full-screen or splash revenue record after 2000 ms on the main looper, reading
     * creative ids only then, so ids stored in that interval are included. Main networks use
     * creativeIdMap for the SDK id; others use MaxReportManager's id for the placement.
     */
    private void reportMaxValue(AdRevenueReporter.AdRevenueBean adsRevenueBean, boolean primaryPlatform,
            AdzBaseConfig creativeConfig, String pid, boolean canReportPurchase) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                printPriceLog(creativeConfig.adzCode);
                adsRevenueBean.setCreativeIdPrimary(getCreative(creativeConfig));
                adsRevenueBean.setRotaMessage(creativeConfig.setId, creativeConfig.flowGroupId, creativeConfig.rotaId);
                if (primaryPlatform) {
                    adsRevenueBean.setCreativeIdSdk(getCreative(creativeConfig));
                } else {
                    String creativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeIdSdk(creativeId);
                }
                AdRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReportPurchase);
            }
        }, 2000L);
    }

    /**
     * Reports banner revenue that was held back, only for the "BANNER" code and only when a
     * VallaNia revenue callback has been stored on the view. Callers are the display, hide and
     * refresh-fill callbacks, the revenue callback when the show came first, and hiddenBanner.
     */
    private void reportJhAdvPrice(AdzBaseConfig adzBaseConfig, MaxJhBannerView maxJhBannerView) {

        if (adzBaseConfig == null || maxJhBannerView == null) {
            return;
        }
        switch (adzBaseConfig.adzCode) {
            case "BANNER": {
                LogUtil.LogDByDebug("reportJhAdvPrice isBannerRevenueCallback " + maxJhBannerView.isBannerRevenueCallback() +
                        " isSdkShowCallback " + maxJhBannerView.isBannerShowCallback() +
                        " adzCode：" + adzBaseConfig.adzCode
                        +" refreshNeedReportAdsRevenue "+maxJhBannerView.isRefreshNeedReportAdsRevenue()

                );
                MaxAd maxAd = maxJhBannerView.getMaxBannerRevenueAd();
                if (maxJhBannerView.isBannerRevenueCallback() && maxAd != null) {

                    // Only VallaNia banner revenue is reported here, presumably the revenue
                    // deferred until the show outcome is known.
                    if (TextUtils.equals(maxAd.getNetworkName(), VallaNiaNetWorkName)) {

                        // Both flags are cleared before reporting so a later callback for the same
                        // ad finds nothing to send; the show flag is cleared only afterwards,
                        // since reportAdsRevenue reads it to judge validity.
                        maxJhBannerView.setBannerRevenueCallback(false);
                        maxJhBannerView.setRefreshNeedReportAdsRevenue(false);

                        reportAdsRevenue(maxAd, adzBaseConfig, maxJhBannerView);


                        maxJhBannerView.setBannerShowCallback(false);

                    }
                }

                break;
            }
            default: {
                LogUtil.LogDByDebug("reportJhAdvPrice 不处理，未知adzCode：" + adzBaseConfig.adzCode);
                break;
            }
        }
    }

    /**
     * Sends a server event with the given upType and platform id on top of the base report map.
     */
    private void reportAdsUpEvent(AdzBaseConfig adzBaseConfig, int upType, int networkJh) {
        HashMap<String, Object> adzUpMap = getReportMap(adzBaseConfig);

        adzUpMap.put("platformId", networkJh);
        adzUpMap.put("upType", upType);

        AdEventReporter.getInstance().reportEventSever(adzUpMap);
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }


    /**
     * Detaches the view from its parent; null or detached views are ignored.
     */
    private void removeBannerParentView(ViewGroup view){
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
            }
        }
    }

    /**
     * Applies a changed banner config. A missing config or one not of union type 3 tears down both
     * views and the refresh runnable. The same unit id, or a call before the game has started,
     * leaves everything as it is. Otherwise the new config is stored, both views are destroyed and
     * the main view is loaded again.
     */
    private void reSetBannerConfig() {
        AdzBaseConfig adzBaseConfig = DauAdzManager.getInstance().getBannerConfig(0, 0);

        if (adzBaseConfig == null) {
            removeShowCacheBannerRunnable();
            removeBannerParentView(bannerAdView);
            if (bannerAdView != null) {
                bannerAdView.removeTimeOutRunnable();
                bannerAdView.removeLoadRunnable();
                bannerAdView.destroy();
                bannerAdView = null;

                bannerUnionId = "";
            }

            removeBannerParentView(exploreBannerAdView);
            if (exploreBannerAdView != null) {
                exploreBannerAdView.removeTimeOutRunnable();
                exploreBannerAdView.removeLoadRunnable();
                exploreBannerAdView.destroy();
                exploreBannerAdView = null;
            }
            return;
        }

        if (adzBaseConfig.adzUnionType != 3) {
            removeShowCacheBannerRunnable();
            removeBannerParentView(bannerAdView);
            if (bannerAdView != null) {
                bannerAdView.removeTimeOutRunnable();
                bannerAdView.removeLoadRunnable();
                bannerAdView.destroy();
                bannerAdView = null;

                bannerUnionId = "";
            }

            removeBannerParentView(exploreBannerAdView);
            if (exploreBannerAdView != null) {
                exploreBannerAdView.removeTimeOutRunnable();
                exploreBannerAdView.removeLoadRunnable();
                exploreBannerAdView.destroy();
                exploreBannerAdView = null;
            }
            return;
        }

        // Same unit id: keep the current views and config.
        if (adzBaseConfig.adzUnionIdVals.equals(bannerUnionId)) {
            return;
        }

        // Before loadAdsFirstinit, nothing is rebuilt and mDAUBannerConfig keeps its old value.
        if (!isEnterGame) {
            return;
        }

        // banner unit changed: drop the current banners and load again
        mDAUBannerConfig = (BannerAdConfig) adzBaseConfig;
        removeShowCacheBannerRunnable();
        removeBannerParentView(bannerAdView);
        if (bannerAdView != null) {
            bannerAdView.removeTimeOutRunnable();
            bannerAdView.removeLoadRunnable();
            bannerAdView.destroy();
            bannerAdView = null;

            bannerUnionId = "";
        }

        removeBannerParentView(exploreBannerAdView);
        if (exploreBannerAdView != null) {
            exploreBannerAdView.removeTimeOutRunnable();
            exploreBannerAdView.removeLoadRunnable();
            exploreBannerAdView.destroy();
            exploreBannerAdView = null;
        }

        // In explore mode with a banner wanted on screen, the first new fill is shown right away.
        if (isStartExplore() && mGameShowBanner) {
            isNeedLoadOnceShow = true;
        }

        loadBanner();
    }

    /**
     * needStopAuto stops SDK auto refresh first, so the view's delayed load runnable alone decides
     * when the next request happens.
     */
    private void putBannerLoadRunnable(MaxJhBannerView bannerAdView, long time, boolean needStopAuto) {
        if(bannerAdView == null){
            return;
        }

        if (needStopAuto) {
            stopAutoRefresh(bannerAdView);
        }

        bannerAdView.postLoadRunnable(time);
    }

    private void removeShowCacheBannerRunnable() {
        log("removeShowCacheBannerRunnable");
        mHandler.removeCallbacks(showCacheBannerRunnable);
    }

    /**
     * Any pending run is removed first, so at most one showCacheBannerRunnable is queued.
     */
    private void putRefreshBannerRunnable(long showCacheTime) {

        log(" putRefreshBannerRunnable refreshTime "+showCacheTime);

        removeShowCacheBannerRunnable();

        mHandler.postDelayed(showCacheBannerRunnable, showCacheTime);

    }

    /**
     * Arms a show timeout for main-network fills only. The message code matches the one the
     * display callback removes; if no display callback arrives within the time from getShowOutTime
     * (2000 ms when config is null), ShowTimeoutHandler reports a timeout.
     */
    private void postShowTimeout(int eventShow, String adzPlatName, AdzBaseConfig adzBaseConfig) {
        if (!NetworkNames.isMaxMainNetWorkName(adzPlatName)) {
            return;
        }
        if (mShowTimeoutHandler == null) {
            return;
        }

        int showTimeOut;
        if (adzBaseConfig != null) {
            showTimeOut = AdsShowManager.getInstance().getShowOutTime(adzBaseConfig.showOutTime);
        } else {
            showTimeOut = 2 * 1000;
        }

        mShowTimeoutHandler.sendEmptyMessageDelayed(eventShow, showTimeOut);
    }

    private void removeShowTimeout(int eventShow) {
        if (mShowTimeoutHandler == null) {
            return;
        }
        mShowTimeoutHandler.removeMessages(eventShow);
    }

    /**
     * Initialises the SDK at app start when it is set up to start early and at least one slot
     * config has union type 3. A non-empty max_initsdk_delay other than "0" defers initialisation
     * to loadAdsFirstinit.
     */
    @Override
    public void initAdsSdk(Application application) {
        LogUtil.LogDByDebug("DAUAdsManagerMAX initAdsSdk");
        String config = CommonConfig.getOnlineConfigParams("max_initsdk_delay");
        if (!TextUtils.isEmpty(config) && !"0".equals(config)) {
            return;
        }
        if (!ApplovinManager.getInstance().initAtStart()) {
            return;
        }
        // One init is enough: the loop stops at the first config of union type 3.
        for (AdzBaseConfig config1 : DauAdzManager.getInstance().adzConfigs.values()) {
            if (config1.adzUnionType != 3) {
                continue;
            }
            initMaxSDK(application);
            break;
        }
    }

    /**
     * Only runs when the SDK is set up to initialise at request; sets the splash listeners before
     * loading so the fill callback finds them.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup viewGroup, SplashAdConfig splashAdConfig, Context activity, SplashAdListener listener) {
        LogUtil.LogDByDebug("MAX initSplash");
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return;
        }
        initHotSplash(viewGroup, splashAdConfig, activity, listener);
        splashStartTime = System.currentTimeMillis();
        MaxAppOpenAdManager.getInstance().loadHotSplash(splashAdConfig.adzUnionIdVals);
    }

    /**
     * Reports a show timeout (upType 24); exchange fills add the sub-platform fields.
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

    /**
     * errorType is an index into AdConstants.stringList, which names the analytics event.
     */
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
     * Reports rewarded watch time in seconds and resets videoShowTime, like reportInterCloseTime.
     * Example: shown at 2000 s and closed at 2030 s → 30.
     */
    private void reportVideoCloseTime(AdzBaseConfig adzBaseConfig) {
        // 时间用秒
        int watchTime = ValueConverter.toIntOrDefault((System.currentTimeMillis() / 1000) - videoShowTime, 0);
        LogUtil.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + watchTime);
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
     * Called on each banner load result, so flags left by the previous ad are not paired with the
     * new one.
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
     * Overwrites any earlier id for the same config; the next load removes it through
     * cleanCreativeId.
     */
    private void saveCreativeId(final AdzBaseConfig config, final String creativeId) {
        if (creativeIdMap == null || config == null) {
            return;
        }
        creativeIdMap.put(config, creativeId);
    }

    /**
     * Pause and resume entry. Normal mode acts on the main view; explore mode acts on the shown
     * view and cancels the pending refresh run. Nothing happens without a view or while the game
     * does not want a banner.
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
        if (!mGameShowBanner) {
            return;
        }
        // No work when the view is already in the requested state, so repeated pause or resume
        // calls do not restart refresh.
        if (show == (maxJhBannerView.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (show) {
            maxJhBannerView.setVisibility(View.VISIBLE);
            if (!isStartExplore()) {
                startAutoRefresh(maxJhBannerView);
            }
            // The refresh runnable is posted at once, but it only acts in explore mode, where it
            // re-picks and shows the best view.
            mHandler.post(showCacheBannerRunnable);
        } else {
            // Hiding also cancels any pending show of an explore fill.
            isNeedLoadOnceShow = false;
            maxJhBannerView.setVisibility(View.GONE);
            if (!isStartExplore()) {
                stopAutoRefresh(maxJhBannerView);
            }
        }
    }

    /**
     * Resumes SDK auto refresh; called only outside explore mode.
     */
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
        // The extra parameter is set before stopAutoRefresh so the SDK pauses refresh right away.
        banner.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        banner.stopAutoRefresh();
    }

    /**
     * Places a banner view on screen. Outside explore mode it first detaches the explore view,
     * cancels both views' runnables and clears the main view's floor. The root wrapper is added to
     * the container when it has no parent, and the view is added to the root when it has none;
     * auto refresh restarts only outside explore mode.
     */
    private void showBannerView(MaxJhBannerView banner) {
        log("real show showBannerView " + banner);
        if (banner == null) {
            return;
        }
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
        // A fill that has not been shown is now shown: its loaded flag becomes the refresh flag,
        // so this view's next onAdLoaded first reports any revenue held for this ad.
        if (banner.isLoadBanner()) {
            banner.setLoadBanner(false);
            banner.setRefreshNeedReportAdsRevenue(true);
        } else {
            banner.setRefreshNeedReportAdsRevenue(false);
        }

        // mBannerContainer may be null when initBanner never ran; the root is then built but not
        // attached.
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
        if (rootView == null) {
            bannerRootView.addView(banner);
        }
        banner.setVisibility(View.VISIBLE);
        if (!isStartExplore()) {
            startAutoRefresh(banner);
        }
    }

    /**
     * Counts a request (1), fill (2), show (3) or click (4) against the slot whose adzId matches.
     * Shows and clicks are counted under the code currently being shown, using that code's config
     * when found. Counting needs a timesLimit that is set and is not "0,0,0,0".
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
        if (null != timesLimit && !TextUtils.equals(timesLimit, "0,0,0,0")) {
            // Example: adzType 1, code "INTERSTITAL", reportType 3 → key "1_INTERSTITAL_all_2".
            String key = config.adzType + "_" + adzCode + "_all_" + (reportType - 1);
            ShowCountUtil.getInstance().setNumCount(key);
        }
    }

    /**
     * Seconds, to match reportVideoCloseTime.
     */
    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Seconds, to match reportInterCloseTime.
     */
    private void setInterShowTime() {
        interShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Records a banner fill on the view. In explore mode SDK auto refresh is stopped, because
     * requests there are driven by the view's load runnables. Pending load and timeout runnables
     * are cancelled, the creative id is cleared, and the network, eCPM, loaded flag and a zero
     * failure count are stored.
     */
    private void setLoadBannerMessage(@NonNull MaxJhBannerView banner, @NonNull MaxAd bannerAd) {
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
     * Reloads the explore settings from the banner config's custom params; with no config every
     * setting falls back to its default, which turns explore mode off. Example: set_fixed_price
     * "0.2" → coefficient 0.2, explore on.
     */
    private void upDateExploreMessage() {
        HashMap<String, String> params = mDAUBannerConfig != null ? mDAUBannerConfig.customParams : new HashMap<>();
        exploreCoefficient = ValueConverter.toDoubleOrDefault(params.get("set_fixed_price"), 0);
        continueExplore = TextUtils.equals(params.get("continue_explore"), "1");
        exploreFloor = ValueConverter.toDoubleOrDefault(params.get("explore_floor"), -1);
        log(" exploreCoefficient " + exploreCoefficient + " continueExplore " + continueExplore + " exploreFloor " + exploreFloor);
    }

    /**
     * Explore-mode show. Both views are made sure to exist and detached, and the best-priced
     * loaded view is shown. The other view is sent after a higher floor, and the next re-pick is
     * scheduled. When nothing has loaded, the chosen view requests and is placed on screen ahead
     * of its fill.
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
        showBannerAdView = getBestPriceBannerView();
        if (showBannerAdView.isLoadBanner()) {
            // 加载成功
            double bestPrice = showBannerAdView.getEcpm();
            bannerAdView.setCurrentShowBannerEcpm(bestPrice);
            exploreBannerAdView.setCurrentShowBannerEcpm(bestPrice);
            // The raised floor goes to the view not being shown, so the shown view keeps its ad
            // while the other one tries to beat its price.
            MaxJhBannerView exploreUsingBanner = showBannerAdView.isExploreBanner() ? bannerAdView : exploreBannerAdView;

            exploreUsingBanner.setRequestFailureCount(0);
            // Example: best eCPM 1.0 and coefficient 0.2 → factor 1.2 → floor 1.2.
            double coefficient = exploreCoefficient + 1;

            // A view flagged with a meta error price gets no raise; the floor equals its eCPM.
            if (showBannerAdView.isMetaErrorPrice()) {
                coefficient = 1;
            }
            bestPrice = bestPrice * coefficient;
            bestPrice = getEffectivePrice(bestPrice);
            // Example: floor 1.2 with explore_floor 2.0 → show type -1 and the floor is cleared;
            // with the default -1 the floor 1.2 is sent.
            if (bestPrice >= exploreFloor) {
                exploreUsingBanner.setShowType(1);
                exploreUsingBanner.setBannerBackFloorPriceToMax(bestPrice);
            } else {
                exploreUsingBanner.setShowType(-1);
                if (exploreUsingBanner.getFloorPrice() > 0) {
                    exploreUsingBanner.setBannerBackFloorPriceToMax(0);
                }
            }
            // The other view requests again after 3000 ms with auto refresh stopped, and
            // showCacheBannerRunnable runs again after banRefreshTime × 1000 ms (10000 when not
            // convertible).
            putBannerLoadRunnable(exploreUsingBanner, 3000L, true);
            putRefreshBannerRunnable(ValueConverter.toLongOrDefault(mDAUBannerConfig.banRefreshTime * 1000.0, 10000L));
            isNeedLoadOnceShow = false;
            if (NetworkNames.isMaxApplovin(showBannerAdView.getmBannerLoadName())) {
                reportShowAd(mDAUBannerConfig, false);
            } else if (NetworkNames.isMaxApplovinExchange(showBannerAdView.getmBannerLoadName())) {
                reportShowAd(mDAUBannerConfig, true);
            }
        } else {
            // Nothing loaded yet: the chosen view (the main view when neither has filled) requests
            // now and is still put on screen below; isNeedLoadOnceShow stays true, so its
            // onAdLoaded calls this method again.
            showBannerAdView.removeLoadRunnable();
            log(" load Banner loadRunnable " + showBannerAdView);
            showBannerAdView.loadAd();
        }
        showBannerView(showBannerAdView);
    }

    /**
     * Reports an API show through MaxReportManager, only for an AdzInfo whose real plat id is 528.
     */
    private void tryReportApiAdsShow(AdzInfo adzInfo, String childPlacementId, String pid) {
        if (adzInfo != null && AppUtils.getRealPlatId(adzInfo.platformId) == 528) {
            log(" tryReportApiAdsShow childPlacementId " + childPlacementId + " pid " + pid);
            MaxReportManager.getInstance().reportShowAd(childPlacementId, "", pid);
        }
    }

    @Override
    public int getBannerHeight() {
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
        printPriceLog(adzCode);
        // A slot's cached eCPM is returned only while its SDK ad is ready; unknown codes and slots
        // without a ready ad give 0.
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
        // Returns the second prices of a full-screen slot for the best adapter. second_price_max
        // is this slot's own eCPM; second_price_backup is the price bean's backup second price
        // when the best adapter's adzPlat equals the bean's, and the own eCPM otherwise. null is
        // returned for an unknown code, a null adapter, the switch off, or no ready ad.
        AdzBaseConfig adzBaseConfig = getDAUAdzBaseConfig(adzCode);
        if (bestAdapter == null || adzBaseConfig == null) {
            return null;
        }
        {
            // maxbid_report defaults to on (1) here, while reportMaxBidPriceRequestSuccess treats
            // an absent key as off (0).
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
        // Example: own eCPM 0.8 and bean backup 0.6; matching adzPlat → {max 0.8, backup 0.6},
        // otherwise {max 0.8, backup 0.8}.
        double adapterCurPrice = bestAdzPlat == maxPriceBean.getPriceAdzPlat()
                ? maxPriceBean.getSecondBidPriceBackUp() : adsGpFirstBidPrice;
        HashMap<String, Double> doubleHashMap = new HashMap<>();
        doubleHashMap.put("second_price_max", adsGpFirstBidPrice);
        doubleHashMap.put("second_price_backup", adapterCurPrice);
        return doubleHashMap;
    }

    /**
     * Reports 1 while a request for the slot is in flight and 0 otherwise; the splash state comes
     * from MaxAppOpenAdManager.
     */
    @Override
    public int getRequestAdsCount(String adzCode) {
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

    /**
     * Hides both banner views and stops the explore refresh loop. Refresh flags are cleared first
     * so no later fill reports old revenue, and the shown view's held-back revenue is reported
     * before hiding. showBannerAdView stays null when explore mode never showed a view, which
     * reportJhAdvPrice ignores.
     */
    @Override
    public void hiddenBanner() {
        log(" hiddenBanner ");
        removeShowCacheBannerRunnable();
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

    /**
     * Stores the splash config and registers load, display, creative-id and revenue callbacks with
     * MaxAppOpenAdManager; each forwards to splashAdListener and reports against mDAUSplashConfig.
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
                cleanCreativeId(mDAUSplashConfig);
                log(" splash onAdLoaded: " + mSplashLoadName);
                splashAdListener.onReceiveAdSuccess();

                // Request and fill reports go only to the two main network names; the rota reports
                // below go for every network.
                if (NetworkNames.isMaxApplovin(mSplashLoadName)) {
                    reportRequestAd(mDAUSplashConfig, false);
                    reportRequestAdScucess(mDAUSplashConfig, false, splashStartTime);
                } else if (NetworkNames.isMaxApplovinExchange(mSplashLoadName)) {
                    reportRequestAd(mDAUSplashConfig, true);
                    reportRequestAdScucess(mDAUSplashConfig, true, splashStartTime);
                }
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdSuccess(mDAUSplashConfig, splashStartTime);

                // The price bean is rebuilt only when the SDK passed an ad.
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
                reportRequestAd(mDAUSplashConfig, false);
                reportRequestAdError(mDAUSplashConfig, false, errorCode, errorMsg, splashStartTime);
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" splash onAdDisplayed: " + mSplashLoadName);
                splashAdListener.onShowAd();
                // A hot splash (hotsplash == 1) also reports a platform back event when shown.
                if (config.hotsplash == 1) {
                    reportPlatformBack(config);
                }

                // The timeout posted by showHotSplash is cancelled only for the main network
                // names, the same ones for which postShowTimeout arms it.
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
                // A display failure closes the splash for the caller, and the error is reported
                // under the failed ad's network.
                splashAdListener.onCloseAd();
                reportShowAdAdError(mDAUSplashConfig, errorCode, errorMsg, maxAd.getNetworkName());
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" splash onAdHidden: " + mSplashLoadName);
                splashAdListener.onCloseAd();

                // Only hot splashes from main networks log insert_close.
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

        MaxAppOpenAdManager.getInstance().setAdReviewListener(new MaxAppOpenAdManager.AdReviewListener() {
            @Override
            public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
                saveCreativeId(mDAUSplashConfig, creativeId);
            }
        });

        MaxAppOpenAdManager.getInstance().setRevenueListener(new MaxAppOpenAdManager.RevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                // The same revenue flow as the full-screen slots: ecpm callback, filtered price
                // report in micros, then a delayed purchase record through reportMaxValue.
                if (maxAd != null) {
                    String networkName = maxAd.getNetworkName();
                    AdsManager.getInstance().ecpmCallBack(mDAUSplashConfig.adzType, maxAd.getRevenue());

                    boolean canIAmReportPurchaseMax = AdsShowManager.canReportPurchase(maxAd.getRevenue(),
                            AdsShowManager.getAdzPlatByName(networkName), mDAUSplashConfig.priceFilterMap);

                    String mPlacementId = AdReportIds.getReportPid(maxAd, mDAUSplashConfig, false);

                    if (canIAmReportPurchaseMax && maxAd.getRevenue() > 0) {
                        double revenue = maxAd.getRevenue();
                        String price = ValueConverter.toStringOrNull(revenue * 1000000);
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
                    adRevenueBean.setSecond_price_max(hotSplashShowPlatJhPriceBean == null ? 0 : hotSplashShowPlatJhPriceBean.getSecondBidPrice());
                    adRevenueBean.setSecond_price_backup(hotSplashShowPlatJhPriceBean == null ? 0 : hotSplashShowPlatJhPriceBean.getSecondBidPriceBackUp());
                    String creativeId = maxAd.getCreativeId();
                    if (creativeId != null) {
                        adRevenueBean.setCreativeId(creativeId);
                    }

                    reportMaxValue(adRevenueBean, isMaxMainNetWork, mDAUSplashConfig, mPlacementId, canIAmReportPurchaseMax);
                }
            }
        });
    }

    /**
     * Stores context, config and listener only; the SDK object is made in
     * loadGamePlayInterstitial.
     */
    @Override
    public void initGamePlayInterstitial(InterstitialAdConfig interstitialGamePlayConfig,
                                         Context mContext, FullScreenAdListener interstitialGamePlayListener) {
        this.mContext = mContext;
        mDAUInterstitialGamePlayConfig = interstitialGamePlayConfig;
        mDAUInterstitialGamePlayListener = interstitialGamePlayListener;
        log(" initGamePlayInterstitial id: " + mDAUInterstitialGamePlayConfig.adzUnionIdVals);
    }

    @Override
    public boolean isGamePlayInterstitialReady() {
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

    /**
     * Marks the game as started, which lets the config resets and loadCustomVideo send requests,
     * and initialises the SDK now when it is set up to initialise late.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        for (AdzBaseConfig adConfig : DauAdzManager.getInstance().adzConfigs.values()) {
            // only the first config of union type 3 decides whether the SDK is initialised here
            if (adConfig.adzUnionType != 3) {
                continue;
            }
            String initsdkDelay = CommonConfig.getOnlineConfigParams("max_initsdk_delay");
            // && binds first: either a non-empty max_initsdk_delay other than "0", or
            // initialisation at request, triggers the init.
            if (!TextUtils.isEmpty(initsdkDelay) && !"0".equals(initsdkDelay) || ApplovinManager.getInstance().InitAtRequest()) {
                initMaxSDK(AppHelper.getApplication());
            }
            break;
        }
    }

    /**
     * Stores context, config and listener and attaches the banner container; no view is built
     * here.
     */
    @Override
    public void initBanner(BannerAdConfig config, Context mContext, BannerListener listener, ViewGroup banner) {
        log(" initBanner id : " + config.adzUnionIdVals);
        this.mContext = mContext;
        this.mDAUBannerConfig = config;
        this.mDAUBannerListener = listener;
        initBannerRootViewIfNeed(banner);
    }

    /**
     * Builds the main banner view on first use and requests it; the start time set after loadAd is
     * what the fill and failure reports measure from.
     */
    @Override
    public void loadBanner() {
        if (!ApplovinManager.getInstance().InitAtRequest()) return;
        if (mDAUBannerConfig == null) {
            return;
        }
        if (mDAUBannerListener == null) {
            return;
        }
        log("max load start banner");
        if (bannerAdView == null) {
            bannerAdView = createBannerAdView(false);
        }
        LogUtil.LogDByDebug("max loadBanner");
        if (bannerAdView == null) {
            LogUtil.LogE("No init Banner");
            return;
        }
        LogUtil.LogDByDebug(" load Banner loadRunnable " + bannerAdView);
        bannerAdView.loadAd();
        bannerAdView.setBannerStartTime(System.currentTimeMillis());
    }

    @Override
    public void initInterstitial(
            final InterstitialAdConfig config,
            final Context mContext,
            final FullScreenAdListener interstitialAdListener
    ) {
        // Stores context, config and listener only; the SDK object is made in loadInterstitial.
        log(" initInterstitial id : " + config.adzUnionIdVals);
        this.mContext = mContext;
        this.mDAUInterstitialConfig = config;
        this.mDAUInterstitialListener = interstitialAdListener;
    }

    @Override
    public void initVideo(RewardVideoAdConfig config, final Context mContext, FullScreenAdListener videoListener) {
        // Stores context, config and listener only; the SDK object is made in loadVideo.
        this.mContext = mContext;
        this.mDAUVideoConfig = config;
        this.mDAUVideoListener = videoListener;
        log(" initVideo id : " + config.adzUnionIdVals);
    }

    @Override
    public void initCustomVideo(RewardVideoAdConfig config, Context mContext, FullScreenAdListener customVideoListener) {
        // Stores context, config and listener only; the SDK object is made in loadCustomVideo.
        this.mContext = mContext;
        this.mDAUCustomVideoConfig = config;
        this.mDAUCustomVideoListener = customVideoListener;
        log(" initCustomVideo id : " + config.adzUnionIdVals);
    }

    @Override
    public boolean isInterstitialReady() {
        // True only while the SDK object exists and reports a ready ad.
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

    /**
     * video3Ecpm is zeroed before any guard. On the first call the SDK object and its listeners
     * are created; a request follows only after loadAdsFirstinit.
     */
    @Override
    public void loadCustomVideo() {
        video3Ecpm = 0;
        if (!ApplovinManager.getInstance().InitAtRequest()) return;
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) return;
        if (customRewardedAd == null) {
            customRewardedAd = MaxRewardedAd.getInstance(mDAUCustomVideoConfig.adzUnionIdVals);
            customRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    // A fill clears the request flag and the old creative id, caches the eCPM,
                    // resets the backoff count and records the network that decides main or
                    // exchange reporting.
                    isRequestVideo3 = false;
                    log(" customVideo toString : " + ad.toString());
                    cleanCreativeId(mDAUCustomVideoConfig);
                    video3Ecpm = ad.getRevenue();
                    reloadCustomVideoCount = 0;

                    mCustomVideoLoadName = ad.getNetworkName();
                    log(" customVideo onAdLoaded networkName: " + mCustomVideoLoadName);
                    mDAUCustomVideoListener.onAdLoad(mDAUCustomVideoConfig.adzCode);

                    if (NetworkNames.isMaxApplovin(mCustomVideoLoadName)) {
                        log(" customVideo onAdLoaded Applovin Bidding");
                        reportRequestAd(mDAUCustomVideoConfig, false);
                        reportRequestAdScucess(mDAUCustomVideoConfig, false, customVideoStartTime);
                    } else if (NetworkNames.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        log(" customVideo onAdLoaded Applovin Exchange");
                        reportRequestAd(mDAUCustomVideoConfig, true);
                        reportRequestAdScucess(mDAUCustomVideoConfig, true, customVideoStartTime);
                    }
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);

                    String maxBiddingReportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mCustomVideoLoadName, ad.getNetworkPlacement(), mDAUCustomVideoConfig, mDAUCustomVideoConfig.adzUnionIdVals, false);

                    AdzInfo dtc = getVirIds(maxBiddingReportPid, ad.getAdUnitId());
                    // The AdzInfo of the winning bidder is kept for reportClickAdCoverView.
                    networkPlatConfigs.put(mDAUCustomVideoConfig, dtc);
                    video3ShowPlatJhPriceBean = AdsShowManager.getInstance().getMaxPriceBean(ad, mDAUCustomVideoConfig, false, getMaxPricePlatId(dtc), getMaxPriceAdzPlat(dtc), ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(video3ShowPlatJhPriceBean.getMaxPriceSuccessPlat(), maxBiddingReportPid, mDAUCustomVideoConfig);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    isRequestVideo3 = false;
                    reportRequestAd(mDAUCustomVideoConfig, false);
                    reportRequestAdError(mDAUCustomVideoConfig, false, maxError.getCode(), maxError.getMessage(), customVideoStartTime);
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);
                    log(" customVideo onAdLoadFailed  s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                    mDAUCustomVideoListener.onAdLoadFailed(mDAUCustomVideoConfig.adzCode, " code : " + maxError.getCode());

                    // reloadAdType 1 retries after DELAY_TIME; 2 uses the exponential backoff; any
                    // other value does not retry.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" customVideo failed reloadAd");
                                loadCustomVideoAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadCustomVideoForFailed();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" customVideo onAdDisplayed : ");
                    mDAUCustomVideoListener.onShowAd(mDAUCustomVideoConfig.adzCode);
                    // The show time is recorded only for main networks, the ones whose close
                    // duration is reported.
                    if (NetworkNames.isMaxApplovin(mCustomVideoLoadName)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, false);
                        removeShowTimeout(3);
                    } else if (NetworkNames.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, true);
                        removeShowTimeout(3);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" customVideo onAdHidden : ");
                    closeCustomVideo(false);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" customVideo onAdClicked : ");
                    if (NetworkNames.isMaxApplovin(mCustomVideoLoadName)) {
                        reportClickAd(mDAUCustomVideoConfig, false);
                    } else if (NetworkNames.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        reportClickAd(mDAUCustomVideoConfig, true);
                    }
                    mDAUCustomVideoListener.onClickAd(mDAUCustomVideoConfig.adzCode);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    log(" customVideo onAdDisplayFailed : ");
                    log(" customVideo displayFailed reloadAd");
                    // A display failure queues a new request at once.
                    loadCustomVideoAds();
                    reportShowAdAdError(mDAUCustomVideoConfig, maxError.getCode(), maxError.getMessage(), ad.getNetworkName());
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    log(" customVideo onUserRewarded : ");
                    // The reward and completion reach the listener only when the config is not
                    // video-to-int; reportVideoCompleted adds its own once-per-show guard.
                    if (!isVideoToInt(mDAUCustomVideoConfig)) 
                    {
                        mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode, "");
                        mDAUCustomVideoListener.onVideoCompleted(mDAUCustomVideoConfig.adzCode);
                        if (NetworkNames.isMaxApplovin(mCustomVideoLoadName)) {
                            reportVideoCompleted(mDAUCustomVideoConfig, false);
                        } else if (NetworkNames.isMaxApplovinExchange(mCustomVideoLoadName)) {
                            reportVideoCompleted(mDAUCustomVideoConfig, true);
                        }
                    }
                }
            });
            customRewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd ad) {
                    saveCreativeId(mDAUCustomVideoConfig, s);
                }
            });
            customRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, ad.getRevenue());
                        boolean canReportPurchase = AdsShowManager.canReportPurchase(ad.getRevenue(), AdsShowManager.getAdzPlatByName(networkName), mDAUCustomVideoConfig.priceFilterMap);
                        String reportPid = AdReportIds.getReportPid(ad, mDAUCustomVideoConfig, false);
                        if (canReportPurchase && ad.getRevenue() > 0) {
                            String revenueMicros = ValueConverter.toStringOrNull(ad.getRevenue() * 1000 * 1000);
                            if (NetworkNames.isMaxApplovin(networkName)) {
                                reportPrice(mDAUCustomVideoConfig, revenueMicros, 1, false);
                            } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                                reportPrice(mDAUCustomVideoConfig, revenueMicros, 1, true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(reportPid, revenueMicros, mDAUCustomVideoConfig.adzUnionIdVals);
                            }
                        }
                        AdRevenueReporter.AdRevenueBean ar_ = new AdRevenueReporter.AdRevenueBean(ad.getRevenue(), PLATFORM, mDAUCustomVideoConfig.adzCode, networkName);
                        ar_.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean mainNetWorkName = NetworkNames.isMaxMainNetWorkName(networkName);
                        ar_.setSecond_price_max(video3ShowPlatJhPriceBean == null ? 0 : video3ShowPlatJhPriceBean.getSecondBidPrice());
                        ar_.setSecond_price_backup(video3ShowPlatJhPriceBean == null ? 0 : video3ShowPlatJhPriceBean.getSecondBidPriceBackUp());

                        String creativeId = ad.getCreativeId();
                        if (null != creativeId) {
                            ar_.setCreativeId(creativeId);
                        }

                        // The record is tagged with the code currently being shown for this slot.
                        ar_.setJhAdzCode(ShowAdsManager.getInstance().getCurrentShowAdsCode(mDAUCustomVideoConfig.adzCode));
                        reportMaxValue(ar_, mainNetWorkName, mDAUCustomVideoConfig, reportPid, canReportPurchase);
                    }
                }
            });
        }

        // This call runs on every loadCustomVideo, not only when the SDK object is created.
        AmazonManager.getInstance().addMaxAmazonVideo(mContext, mDAUCustomVideoConfig, customRewardedAd);
        // Before loadAdsFirstinit the object and listeners are set up, but no request is sent.
        if (isEnterGame) {
            loadCustomVideoAds();
        }
    }

    @Override
    public void loadGamePlayInterstitial() {
        // Does nothing unless the SDK initialises at request; the SDK object and listeners are
        // created once, then a request is queued.
        if (!ApplovinManager.getInstance().InitAtRequest()) return;

        if ((mDAUInterstitialGamePlayConfig == null) || (mDAUInterstitialGamePlayListener == null)) {
            return;
        }

        if (interstitialGamePlayAd == null) {
            interstitialGamePlayAd = new MaxInterstitialAd(mDAUInterstitialGamePlayConfig.adzUnionIdVals);
            interstitialGamePlayAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    isRequestGameInterstitial = false;
                    int5Ecpm = ad.getRevenue();
                    cleanCreativeId(mDAUInterstitialGamePlayConfig);
                    reloadGamePlayInterCount = 0;
                    mIntersGamePlayLoadName = ad.getNetworkName();
                    log( "gamePlayInters onAdLoaded networkName: " + mIntersGamePlayLoadName);
                    mDAUInterstitialGamePlayListener.onAdLoad(mDAUInterstitialGamePlayConfig.adzCode);
                    if (NetworkNames.isMaxApplovin(mIntersGamePlayLoadName)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, false, interGamePlayStartTime);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, true);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, true, interGamePlayStartTime);
                    }
                    reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);

                    String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mIntersGamePlayLoadName, ad.getNetworkPlacement(),
                            mDAUInterstitialGamePlayConfig, mDAUInterstitialGamePlayConfig.adzUnionIdVals,false);
                    AdzInfo virIds = getVirIds(reportPid, ad.getAdUnitId());
                    networkPlatConfigs.put(mDAUInterstitialGamePlayConfig, virIds);

                    int5ShowPlatJhPriceBean = AdsShowManager.getInstance().getMaxPriceBean(ad, mDAUInterstitialGamePlayConfig, false,
                            getMaxPricePlatId(virIds), getMaxPriceAdzPlat(virIds), ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(int5ShowPlatJhPriceBean.getMaxPriceSuccessPlat(), reportPid, mDAUInterstitialGamePlayConfig);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    isRequestGameInterstitial = false;
                    reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                    reportRequestAdError(mDAUInterstitialGamePlayConfig, false,
                            error.getCode(), error.getMessage(), interGamePlayStartTime);
                    reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);

                    mDAUInterstitialGamePlayListener.onAdLoadFailed(mDAUInterstitialGamePlayConfig.adzCode, "onAdLoadFailed, id: " + adUnitId + ", error: " + error.getCode() + error.getMessage());
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log("gamePlayInters failed reload");
                                loadGamePlayInters();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        // Inline backoff with its own counter. Example: count 1 → 2000 ms, 2 →
                        // 4000 ms.
                        reloadGamePlayInterCount++;
                        log(" reloadGamePlayInterForFailed reloadInterCount " + reloadGamePlayInterCount);
                        int delayMillis = (int) Math.pow(2, reloadGamePlayInterCount) * 1000;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log("gamePlayInters Runnable reloadInter");
                                loadGamePlayInters();
                            }
                        }, delayMillis);
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log( "gamePlayInters onAdDisplayed : ");
                    mDAUInterstitialGamePlayListener.onShowAd(mDAUInterstitialGamePlayConfig.adzCode);
                    if (NetworkNames.isMaxApplovin(mIntersGamePlayLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialGamePlayConfig, false);
                        removeShowTimeout(10);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialGamePlayConfig, true);
                        removeShowTimeout(10);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log( "gamePlayInters onAdHidden");
                    closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName,false);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log("gamePlayInters onAdClicked");
                    if (NetworkNames.isMaxApplovin(mIntersGamePlayLoadName)) {
                        reportClickAd(mDAUInterstitialGamePlayConfig, false);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        reportClickAd(mDAUInterstitialGamePlayConfig, true);
                    }
                    mDAUInterstitialGamePlayListener.onClickAd(mDAUInterstitialGamePlayConfig.adzCode);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    log("onAdDisplayFailed");
                    // A display failure queues a new request at once.
                    loadGamePlayInters();
                    reportShowAdAdError(mDAUInterstitialGamePlayConfig,
                            maxError.getCode(), maxError.getMessage(),ad.getNetworkName());
                }
            });

            interstitialGamePlayAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    saveCreativeId(mDAUInterstitialGamePlayConfig, creativeId);
                }
            });

            interstitialGamePlayAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, ad.getRevenue());
                        boolean canReportPurchase = AdsShowManager.canReportPurchase(ad.getRevenue(), AdsShowManager.getAdzPlatByName(networkName)
                                , mDAUInterstitialGamePlayConfig.priceFilterMap);
                        String reportPid = AdReportIds.getReportPid(ad, mDAUInterstitialGamePlayConfig, false);
                        if (canReportPurchase && ad.getRevenue() > 0) {
                            String pr = ValueConverter.toStringOrNull(1000 * 1000 * ad.getRevenue());
                            if (NetworkNames.isMaxApplovin(networkName)) {
                                reportPrice(mDAUInterstitialGamePlayConfig, pr, 1,false);
                            } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                                reportPrice(mDAUInterstitialGamePlayConfig, pr, 1,true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(reportPid, pr, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            }
                        }

                        AdRevenueBean adsRevenueBean = new AdRevenueBean(ad.getRevenue(), PLATFORM,
                                mDAUInterstitialGamePlayConfig.adzCode, networkName);
                        adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isMainNetWorkName = NetworkNames.isMaxMainNetWorkName(networkName);
                        adsRevenueBean.setSecond_price_max(null == int5ShowPlatJhPriceBean ? 0 : int5ShowPlatJhPriceBean.getSecondBidPrice());
                        adsRevenueBean.setSecond_price_backup(null == int5ShowPlatJhPriceBean ? 0 : int5ShowPlatJhPriceBean.getSecondBidPriceBackUp());


                        String creativeId = ad.getCreativeId();
                        if (creativeId != null) {
                            adsRevenueBean.setCreativeId(creativeId);
                        }

                        String jhAdzCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(mDAUInterstitialGamePlayConfig.adzCode);
                        adsRevenueBean.setJhAdzCode(jhAdzCode);
                        reportMaxValue(adsRevenueBean, isMainNetWorkName, mDAUInterstitialGamePlayConfig, reportPid, canReportPurchase);
                    }
                }
            });
            AmazonManager.getInstance().addMaxAmazonInterstitial(mContext, mDAUInterstitialGamePlayConfig, interstitialGamePlayAd);
        }

        log("Max loadGamePlayInterstitial");
        if (null != interstitialGamePlayAd) {
            loadGamePlayInters();
        } else {
            log("load error interstitialGamePlayAd is null");
        }
    }

    @Override
    public void loadInterstitial() {
        // Does nothing unless the SDK initialises at request. On first use it creates the
        // "INTERSTITAL" object with its review, event and revenue listeners, then queues a
        // request.
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(mDAUInterstitialConfig.adzUnionIdVals);
            interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                    saveCreativeId(mDAUInterstitialConfig, creativeId);
                }
            });
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    isRequestInterstitial = false;
                    cleanCreativeId(mDAUInterstitialConfig);
                    int1Ecpm = ad.getRevenue();
                    reloadInterCount = 0;
                    mIntersLoadName = ad.getNetworkName();
                    log(" Inters onAdLoaded networkName: " + mIntersLoadName);
                    mDAUInterstitialListener.onAdLoad(mDAUInterstitialConfig.adzCode);
                    if (NetworkNames.isMaxApplovin(mIntersLoadName)) {
                        reportRequestAd(mDAUInterstitialConfig, false);
                        reportRequestAdScucess(mDAUInterstitialConfig, false, interStartTime);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersLoadName)) {
                        reportRequestAd(mDAUInterstitialConfig, true);
                        reportRequestAdScucess(mDAUInterstitialConfig, true, interStartTime);
                    }


                    reportRotaRequestAd(mDAUInterstitialConfig);
                    reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);

                    String pid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mIntersLoadName, ad.getNetworkPlacement(), mDAUInterstitialConfig, mDAUInterstitialConfig.adzUnionIdVals, false);

                    AdzInfo dtc = getVirIds(pid, ad.getAdUnitId());
                    networkPlatConfigs.put(mDAUInterstitialConfig, dtc);

                    intShowPlatJhPriceBean = AdsShowManager.getInstance().getMaxPriceBean(ad, mDAUInterstitialConfig, false, getMaxPricePlatId(dtc), getMaxPriceAdzPlat(dtc), ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(intShowPlatJhPriceBean.getMaxPriceSuccessPlat(), pid, mDAUInterstitialConfig);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" Inters onAdDisplayed : ");
                    mDAUInterstitialListener.onShowAd(mDAUInterstitialConfig.adzCode);
                    if (NetworkNames.isMaxApplovin(mIntersLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialConfig, false);
                        removeShowTimeout(6);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialConfig, true);
                        removeShowTimeout(6);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" Inters onAdDisplayFailed : ");
                    loadInterAds();
                    reportShowAdAdError(mDAUInterstitialConfig, error.getCode(), error.getMessage(), ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" Inters onAdHidden : ");
                    closeInter(mDAUInterstitialConfig, mIntersLoadName, false);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" Inters onAdClicked : ");
                    if (NetworkNames.isMaxApplovin(mIntersLoadName)) {
                        reportClickAd(mDAUInterstitialConfig, false);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersLoadName)) {
                        reportClickAd(mDAUInterstitialConfig, true);
                    }
                    mDAUInterstitialListener.onClickAd(mDAUInterstitialConfig.adzCode);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError error) {
                    isRequestInterstitial = false;
                    reportRequestAd(mDAUInterstitialConfig, false);
                    reportRequestAdError(mDAUInterstitialConfig, false, error.getCode(), error.getMessage(), interStartTime);

                    reportRotaRequestAd(mDAUInterstitialConfig);
                    reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);

                    mDAUInterstitialListener.onAdLoadFailed(mDAUInterstitialConfig.adzCode, " Inters onAdLoadFailed :   s : " + s + " getCode : " + error.getCode() + " getMessage : " + error.getMessage());
                    // reloadAdType 1 retries after DELAY_TIME; 2 goes through
                    // reloadInterForFailed; other values do not retry.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" Inters failed reloadAd ");
                                loadInterAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadInterForFailed();
                    }
                }
            });

            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, ad.getRevenue());
                        boolean isReport = AdsShowManager.canReportPurchase(ad.getRevenue(), AdsShowManager.getAdzPlatByName(networkName), mDAUInterstitialConfig.priceFilterMap);
                        String pid = AdReportIds.getReportPid(ad, mDAUInterstitialConfig, false);
                        if (isReport && ad.getRevenue() > 0) {
                            String revenueStr = ValueConverter.toStringOrNull(ad.getRevenue() * 1000000);
                            if (NetworkNames.isMaxApplovin(networkName)) {
                                reportPrice(mDAUInterstitialConfig, revenueStr, 1, false);
                            } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                                reportPrice(mDAUInterstitialConfig, revenueStr, 1, true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(pid, revenueStr, mDAUInterstitialConfig.adzUnionIdVals);
                            }
                        }

                        AdRevenueReporter.AdRevenueBean etc = new AdRevenueReporter.AdRevenueBean(ad.getRevenue(), PLATFORM, mDAUInterstitialConfig.adzCode, networkName);
                        etc.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isMainPlat = NetworkNames.isMaxMainNetWorkName(networkName);
                        etc.setSecond_price_max(intShowPlatJhPriceBean == null ? 0 : intShowPlatJhPriceBean.getSecondBidPrice());
                        etc.setSecond_price_backup(intShowPlatJhPriceBean == null ? 0 : intShowPlatJhPriceBean.getSecondBidPriceBackUp());
                        String currentCreativeId = ad.getCreativeId();
                        if (currentCreativeId != null) {
                            etc.setCreativeId(currentCreativeId);
                        }
                        etc.setJhAdzCode(ShowAdsManager.getInstance().getCurrentShowAdsCode(mDAUInterstitialConfig.adzCode));
                        reportMaxValue(etc, isMainPlat, mDAUInterstitialConfig, pid, isReport);

                    }
                }
            });
            //Amazon Adapter 逻辑
            AmazonManager.getInstance().addMaxAmazonInterstitial(mContext, mDAUInterstitialConfig, interstitialAd);
        }
        LogUtil.LogDByDebug("Max loadInterstitial");
        if (interstitialAd != null) {
            loadInterAds();
        } else {
            LogUtil.LogDByDebug("interstitialAd is null");
        }
    }

    @Override
    public void loadVideo() {
        // Does nothing unless the SDK initialises at request. On first use it creates the "VIDEO"
        // object with its listeners, then queues a request.
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return;
        }
        AdzBaseConfig adzBaseConfig = this.mDAUVideoConfig;
        if (adzBaseConfig == null) return;
        if (this.mDAUVideoListener == null) return;
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(adzBaseConfig.adzUnionIdVals);
            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    isRequestVideo = false;
                    log(" Video toString : " + ad.toString());
                    cleanCreativeId(mDAUVideoConfig);
                    isVideoLoad = true;
                    reloadVideoCount = 0;
                    video1Ecpm = ad.getRevenue();
                    mVideoLoadName = ad.getNetworkName();
                    log(" Video onAdLoaded networkName: " + mVideoLoadName);
                    mDAUVideoListener.onAdLoad(mDAUVideoConfig.adzCode);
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
                    networkPlatConfigs.put(mDAUVideoConfig, virIds);
                    videoShowPlatJhPriceBean = AdsShowManager.getInstance().
                            getMaxPriceBean(ad, mDAUVideoConfig, false, getMaxPricePlatId(virIds), getMaxPriceAdzPlat(virIds), ad.getRevenue());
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
                    // After a failure the flag no longer lets showVideo pass.
                    isVideoLoad = false;
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    log(" video onUserRewarded : ");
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
                    if (ad == null) {
                        return;
                    }
                    String networkName = ad.getNetworkName();
                    AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ad.getRevenue());
                    boolean isReportGooglePrice = AdsShowManager.canReportPurchase(ad.getRevenue(),
                            AdsShowManager.getAdzPlatByName(networkName), mDAUVideoConfig.priceFilterMap);
                    String reportPid = AdReportIds.getReportPid(ad, mDAUVideoConfig, false);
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
        // Opens the SDK's mediation debugger and turns on verbose logging.
        AppLovinSdk.getInstance( AppHelper.getApplication() ).showMediationDebugger();
        AppLovinSdk.getInstance( AppHelper.getApplication() ).getSettings().setVerboseLogging( true );
    }

    @Override
    public void pause(Context context) {
        // Pausing hides the banner and stops its refresh; resume reverses this through the same
        // method.
        setBannerVisibility(false);
    }

    @Override
    public void reSetConfig(Map<String, AdzBaseConfig> configMap) {
        // The superclass stores the map first; each slot then re-reads its own config from
        // DauAdzManager.
        super.reSetConfig(configMap);
        reSetBannerConfig();
        reSetInterstitialConfig();
        reSetGamePlayInterstitialConfig();
        reSetVideoConfig();
        reSetCustomVideoConfig();
    }

    public void reSetVideoConfig() {
        // A missing config or one not of union type 3 stops requests; a valid one is stored and,
        // once the game has started, loaded again.
        RewardVideoAdConfig config = DauAdzManager.getInstance().getVideoConfig(4, 0);
        if (config == null
                || config.adzUnionType != 3) {
            LogUtil.LogDByDebug("Max reSetVideoConfig");
            stopLoadVideo = true;
        } else {
            stopLoadVideo = false;
            mDAUVideoConfig = config;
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
                // Even a valid config is loaded again only when DauAdzManager allows requests for
                // the slot.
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

    /**
     * Only the first click after a show sends the server report (upType 4) and counts toward
     * limits and levels; every click logs the analytics event, marked reClick 1 when it is not the
     * first.
     */
    public void reportClickAd(AdzBaseConfig adzBaseConfig, boolean isExchange) {
        if (!canReportClick) {
            adsOnClickNewEvent(adzBaseConfig, 1);
            return;
        }
        canReportClick = false;
        HashMap<String, Object> messageMap = getReportMap(adzBaseConfig);
        if (isExchange) {
            messageMap.put("platformId", PLATFORM_EXCHANGE);
            messageMap.put("isSubPlat", 3);
            messageMap.put("pPlatId", PLATFORM);
        } else {
            messageMap.put("platformId", PLATFORM);
        }
        // Banners (adzType 0) also report where the click landed, as ClickTracker recorded it.
        if (adzBaseConfig.adzType == 0) {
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
        // After a counted click, further interstitials are blocked through UserApp.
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

    /**
     * Reports a close duration in seconds with upType 13 for the slot config.
     */
    public void reportIntersClose(AdzBaseConfig adzBaseConfig, int closeGameTime) {
        getReportMap(adzBaseConfig).put("platformId", PLATFORM);
        HashMap<String, Object> messageMap = getReportMap(adzBaseConfig);
        messageMap.put("platformId", PLATFORM);
        messageMap.put("itstCloseTime", closeGameTime);
        messageMap.put("upType", 13);
        AdsShowManager.getInstance().updateSceneAdzCode(messageMap, 13, adzBaseConfig.adzCode);
        AdEventReporter.getInstance().reportEventSever(messageMap);
    }
    /**
     * Logs a tap on the touch layer. adFormat is the slot's last network name: the main network
     * reports PLATFORM, other networks use the stored AdzInfo, and without one PLATFORM is used.
     */
    public void reportClickAdCoverView(String adFormat, AdzBaseConfig adzBaseConfig) {
        AdzInfo adzInfo = networkPlatConfigs.get(adzBaseConfig);
        HashMap<String, Object> messageMap = new HashMap<>(16);
        messageMap.put("adzId", adzBaseConfig.adzId);
        messageMap.put("adzCode", adzBaseConfig.adzCode);
        messageMap.put("setId", adzBaseConfig.setId);
        messageMap.put("flowGroupId", adzBaseConfig.flowGroupId);
        messageMap.put("rotaId", adzBaseConfig.rotaId);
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
    /**
     * In explore mode the view's floor goes along as winPrice with 8 decimals. Example: 0.0012 →
     * "0.00120000"; no floor → "0.00000000".
     */
    public void reportBannerRotaRequestAd(AdzBaseConfig adzBaseConfig, MaxJhBannerView maxJhBannerView) {
        HashMap<String, Object> messageMap = getReportMap(adzBaseConfig);
        messageMap.put("platformId", PLATFORM);
        if (isStartExplore()) {
            messageMap.put("winPrice", String.format(Locale.US, "%.8f", maxJhBannerView.getFloorPrice() > 0 ? maxJhBannerView.getFloorPrice() : 0.0));
        }
        messageMap.put("upType", 7);
        AdEventReporter.getInstance().reportEventSever(messageMap);
    }

    // Reports each bidder's win or lose price when the "maxbid_report" switch is on.
    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> maps, String reportPid, AdzBaseConfig adzBaseConfig) {
        // An absent maxbid_report counts as off here.
        long resultVal = ValueConverter.toLongOrDefault(adzBaseConfig.customParams.get("maxbid_report"), 0L);
        if (resultVal != 1) return;
        String adzUnionIdVals = adzBaseConfig.adzUnionIdVals;
        if (maps == null || maps.isEmpty() || TextUtils.isEmpty(reportPid) || TextUtils.isEmpty(adzUnionIdVals)) {
            return;
        }
        // Each entry needs a placement, a network name and a non-negative revenue; entries failing
        // these checks are skipped. The entry whose placement equals reportPid is reported as
        // winPrice, all others as losePrice.
        for (HashMap<String, Object> priceInfo : maps) {
            if (priceInfo == null || priceInfo.isEmpty()) {
                continue;
            }
            String networkPlacement = ValueConverter.toStringOrDefault(priceInfo.get("network_placement"), "");
            String networkName = ValueConverter.toStringOrDefault(priceInfo.get("network_name"), "");
            if (TextUtils.isEmpty(networkPlacement) || TextUtils.isEmpty(networkName)) {
                continue;
            }
            double price = ValueConverter.toDoubleOrDefault(priceInfo.get("revenue"), -1D);
            if (price < 0) {
                continue;
            }
            HashMap<String, Object> messageMap = getMaxPriceExtraMessage(networkName, networkPlacement, adzUnionIdVals);
            if (messageMap == null) {
                continue;
            }
            HashMap<String, Object> reportMap = getReportMap(adzBaseConfig);
            reportMap.putAll(messageMap);
            if (TextUtils.equals(networkPlacement, reportPid)) {
                reportMap.put("winPrice", String.format(Locale.US, "%.8f", price));
            } else {
                reportMap.put("losePrice", String.format(Locale.US, "%.8f", price));
            }
            reportMap.put("upType", 18);
            AdEventReporter.getInstance().reportEventSever(reportMap);
        }
    }
    /**
     * These codes are both Message.what values for ShowTimeoutHandler and the codes the display
     * callbacks pass to removeShowTimeout.
     */
    private static final int MSG_VIDEO = 1;
    private static final int MSG_INTERS = 6;
    private static final int MSG_INTERS_GAME_PLAY = 10;
    private static final int MSG_CUSTOM_VIDEO = 3;
    private static final int MSG_SPLASH = 14;


    /**
     * Reports a platform back event (upType 6); interstitial configs (adzType 1) add the game
     * value params.
     */
    public void reportPlatformBack(AdzBaseConfig adConfig) {
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 6);
        // getReportMap has already used adConfig before this null check.
        if (adConfig != null) {
            if (adConfig.adzType == 1) {
                map.putAll(AdEventReporter.getInstance().getGameValueParam(adConfig.adzCode));
            }
        }
        AdEventReporter.getInstance().reportEventSever(map);
    }

    public void reportPlatformClick(AdzBaseConfig config) {
        reportAdsUpEvent(config, 12, PLATFORM);
    }

    /**
     * Reports a platform request (upType 5); interstitial configs add the game value params.
     */
    public void reportPlatformRequest(AdzBaseConfig adConfig) {
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 5);
        if (adConfig != null) {
            if (adConfig.adzType == 1) {
                map.putAll(AdEventReporter.getInstance().getGameValueParam(adConfig.adzCode));
            }
        }
        AdEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * The price string is converted back to a double for showPrice; the sub-platform fields are
     * added for exchange prices.
     */
    public void reportPrice(AdzBaseConfig config, String price, int priceType, boolean isExchangePrice) {
        HashMap<String, Object> map = getReportMap(config);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }
        map.put("showPrice", ValueConverter.toDouble(price));
        map.put("priceType", priceType);
        map.put("upType", 22);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 22, config.adzCode);

        map.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));

        AdEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Reports a request (upType 1) and counts it under the slot's show limit key.
     */
    public void reportRequestAd(AdzBaseConfig adConfig, boolean isExchangePrice) {
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }
        setNumCount(adConfig.adzId, 1);
        map.put("upType", 1);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Request errors reach the server only when the online flag REPORT_REQUEST_AD_FAIL is true,
     * and the analytics event only when the device is sampled.
     */
    public void reportRequestAdError(AdzBaseConfig adConfig, boolean isExchangePrice, int errorCode, String errorMsg, double clickStartTime) {
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
            map.put("pPlatId", 0);
        }
        double backTime = System.currentTimeMillis() - clickStartTime;

        boolean report_request_ad_fail = ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (report_request_ad_fail) {
            // Back time in seconds, -1 when negative and capped at 300. Example: 4500 ms → 4.5;
            // 400000 ms → 300.
            backTime = (backTime / 1000d) < 0d ? -1 : (backTime / 1000d);
            backTime = (backTime > 300d) ? 300d : backTime;
            map.put("backTime", backTime);
            map.put("upType", 23);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            AdEventReporter.getInstance().reportEventSever(map);

            // The same map is sent a second time with mediationType 3 added.
            map.put("mediationType", 3);
            AdEventReporter.getInstance().reportEventSever(map);
        }

        if (!StatisticFilter.getInstance().isAdReportSampled()) {
            return;
        }
        adsOnNewEventError(6, adConfig, errorCode, errorMsg);
    }

    /**
     * Reports a fill (upType 2) and counts it. The fill time is added only when it is not exactly
     * 0 ms and follows the same rules as the back time.
     */
    public void reportRequestAdScucess(AdzBaseConfig adConfig, boolean isExchangePrice, double clickStartTime) {
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }
        double backTime = System.currentTimeMillis() - clickStartTime;
        if (backTime != 0) {
            backTime = (backTime / 1000d) < 0d ? -1 : (backTime / 1000d);
            backTime = (backTime > 300d) ? 300d : backTime;
            map.put("fillTime", backTime);
        }

        setNumCount(adConfig.adzId, 2);
        map.put("upType", 2);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    public void reportRotaRequestAd(AdzBaseConfig adConfig) {
        reportAdsUpEvent(adConfig, 7, PLATFORM);
    }

    // times are converted from milliseconds to seconds, capped at 300
    public void reportRotaRequestAdFail(AdzBaseConfig adConfig, double clickStartTime) {
        // Example: a request started 450000 ms ago gives 450 s, capped to 300.
        double backTime = (System.currentTimeMillis() - clickStartTime) / 1000d;
        backTime = (backTime > 300d) ? 300d : backTime;
        HashMap<String, Object> map1 = getReportMap(adConfig);
        map1.put("platformId", PLATFORM);
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("backTime", backTime);
        map.put("upType", 9);
        AdEventReporter.getInstance().reportEventSever(map);
    }


    public void reportRotaRequestAdSuccess(AdzBaseConfig adConfig, double clickStartTime) {
        // Fill time in seconds, -1 when negative and capped at 300.
        double fillTime = (System.currentTimeMillis() - clickStartTime) / 1000d;
        fillTime = (fillTime < 0) ? -1 : fillTime;
        fillTime = (fillTime > 300d) ? 300d : fillTime;
        HashMap<String, Object> map1 = getReportMap(adConfig);
        map1.put("platformId", PLATFORM);
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("fillTime", fillTime);
        map.put("upType", 21);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Reports a show in real time and arms the click and completion flags for this show.
     * Interstitials and splashes whose code starts with "SPLASH2" log insert_show, other
     * non-banner slots log the generic show event, and banners log neither.
     */
    public void reportShowAd(AdzBaseConfig adConfig, boolean isExchangePrice) {
        canReportClick = true;
        canReportVideoCompleted = true;
        //上报
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }
        map.put("upType", 3);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 3, adConfig.adzCode);

        map.putAll(AdEventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        AdEventReporter.getInstance().reportEventSeverRealTime(map);

        //关卡
        if (canReportInterLevel(adConfig)) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");

        }
        //回调
        switch (adConfig.adzType) {
            case 0:
                break;
            case 1:
                adsOnInsertShowNewEvent(adConfig);
                break;
            default:
                if (!TextUtils.isEmpty(adConfig.adzCode) && adConfig.adzCode.startsWith("SPLASH2")) {
                    adsOnInsertShowNewEvent(adConfig);
                } else {
                    adsOnAdShowNewEvent(adConfig);
                }
                break;
        }

        setNumCount(adConfig.adzId, 3);
    }

    /**
     * A main-network failure sends one report with the platform fields of that network; every
     * failure also sends a report with mediationType 3, then logs the analytics event.
     */
    public void reportShowAdAdError(AdzBaseConfig adConfig, int errorCode, String errorMsg, String networkName) {
        boolean isMaxMainNetwork = NetworkNames.isMaxMainNetWorkName(networkName);
        boolean isMaxApplovinExchange = NetworkNames.isMaxApplovinExchange(networkName);

        if (isMaxMainNetwork) {
            HashMap<String, Object> map = getReportMap(adConfig);
            if (isMaxApplovinExchange) {
                map.put("platformId", PLATFORM_EXCHANGE);
                map.put("isSubPlat", 3);
                map.put("pPlatId", PLATFORM);
            } else {
                map.put("platformId", PLATFORM);
                map.put("pPlatId", 0);
            }
            map.put("upType", 26);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            AdsShowManager.getInstance().updateSceneAdzCode(map, 26, adConfig.adzCode);
            AdEventReporter.getInstance().reportEventSever(map);
        }

        {
            HashMap<String, Object> map = getReportMap(adConfig);
            map.put("platformId", PLATFORM);
            map.put("pPlatId", 0);
            map.put("upType", 26);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            map.put("mediationType", 3);
            AdsShowManager.getInstance().updateSceneAdzCode(map, 26, adConfig.adzCode);
            AdEventReporter.getInstance().reportEventSever(map);

        }
        adsOnNewEventError(7, adConfig, errorCode, errorMsg, isMaxMainNetwork);
    }

    /**
     * Reports a banner request timeout with upType 10.
     */
    public void reportTimeOutFail(AdzBaseConfig adConfig) {
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 10);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    @Override
    public void reportVideoClick() {
        // Reports the platform click (upType 12) for the "VIDEO" slot; nothing happens without a
        // config.
        RewardVideoAdConfig mDAUVideoConfig = this.mDAUVideoConfig;
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    /**
     * Sends at most one completion per show, then counts the video level for video slots and
     * int-to-video configs and logs the completion event.
     */
    public void reportVideoCompleted(AdzBaseConfig adConfig, boolean isExchangePrice) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }

        map.putAll(AdEventReporter.getInstance().getGameParam());
        map.put("upType", 16);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 16, adConfig.adzCode);
        AdEventReporter.getInstance().reportEventSever(map);

        // level
        if (adConfig.adzType == 4 || isIntToVideo(adConfig)) {
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
        adsOnNewEvent(5, adConfig);
    }

    @Override
    public void resume(Context context) {
        setBannerVisibility(true);
    }


    /**
     * 展示
     *
     * @param position 位置
     */
    public void showBanner(int position) {
        // Shows the main banner at the given position.
        showBanner(position, false);
    }

    @Override
    public void showCustomVideo(FullScreenAdListener.TryShowListener listener) {
        // The eCPM is reset before each attempt; the listener receives the value held before the
        // reset.
        double shownEcpm = video3Ecpm;
        video3Ecpm = 0;
        // The listener hears of success before showAd runs, and the show itself is posted to the
        // UI thread; a finishing activity ends the attempt silently after success was reported.
        if (mDAUCustomVideoConfig == null) {
            notifyTryShowResult(listener, "VIDEO3", false, " mDAUCustomVideoConfig null ", 0);
            return;
        }
        if (customRewardedAd != null && customRewardedAd.isReady()) {
            notifyTryShowResult(listener, "VIDEO3", true, "", shownEcpm);
            if (mContext == null) {
                return;
            }
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeCustomVideo(true);
                        }
                    });
                    // The close flag is reset and the timeout armed before showAd, so both close
                    // paths and the timeout belong to this show.
                    isCustomVideoClose = false;
                    postShowTimeout(MSG_CUSTOM_VIDEO, mCustomVideoLoadName, mDAUCustomVideoConfig);

                    if (mContext == null) {
                        return;
                    }
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                    customRewardedAd.showAd((Activity) mContext);
                }
            });
        } else {
            notifyTryShowResult(listener, "VIDEO3", false, "  showCustomVideo isReady false ", 0);
        }
    }

    @Override
    public void showGamePlayInterstitial(FullScreenAdListener.TryShowListener listener) {
        // The eCPM is taken and zeroed before any check; the listener receives the value from
        // before the reset.
        double shownEcpm = int5Ecpm;
        int5Ecpm = 0;
        if (mDAUInterstitialGamePlayConfig == null) {
            notifyTryShowResult(listener, "INTERSTITAL5", false, " showGamePlayInterstitial false ", 0);
            return;
        }
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
            notifyTryShowResult(listener, "INTERSTITAL5", true, "", shownEcpm);
            // Unlike the video paths, the touch layer and showAd run on the calling thread.
            getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName, true);
                }
            });
            isInterGamePlayClose = false;
            postShowTimeout(MSG_INTERS_GAME_PLAY, mIntersGamePlayLoadName, mDAUInterstitialGamePlayConfig);
            if (mContext == null) {
                return;
            }
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            interstitialGamePlayAd.showAd((Activity) mContext);
        } else {
            notifyTryShowResult(listener, "INTERSTITAL5", false, " showGamePlayInterstitial isAdReady false ", 0);
        }
    }

    @Override
    public boolean showHotSplash() {
        // The platform request is reported even when MaxAppOpenAdManager then declines to show;
        // the timeout is armed only for a show that started.
        if (mDAUSplashConfig == null) {
            return false;
        }


        reportPlatformRequest(mDAUSplashConfig);

        if (!MaxAppOpenAdManager.getInstance().showHotSplash()) {
            return false;
        }
        postShowTimeout(MSG_SPLASH, mSplashLoadName, mDAUSplashConfig);
        return true;
    }

    @Override
    public void showInterstitial(FullScreenAdListener.TryShowListener listener) {

        log(" showInterstitial location : ");

        // The eCPM is taken and zeroed before any check; the listener receives the value from
        // before the reset.
        double shownEcpm = int1Ecpm;
        int1Ecpm = 0;
        if (mDAUInterstitialConfig == null) {
            notifyTryShowResult(listener, "INTERSTITAL", false, " showInterstitial false ", 0);
            return;
        }
        // The touch layer, close flag and timeout are set up before showAd, as in the other
        // full-screen slots.
        if (interstitialAd != null && interstitialAd.isReady()) {
            notifyTryShowResult(listener, "INTERSTITAL", true, "", shownEcpm);
            getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter(mDAUInterstitialConfig, mIntersLoadName, true);
                }
            });
            isInterClose = false;
            postShowTimeout(MSG_INTERS, mIntersLoadName, mDAUInterstitialConfig);
            if (mContext == null) {
                return;
            }
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            interstitialAd.showAd((Activity) mContext);
        } else {
            notifyTryShowResult(listener, "INTERSTITAL", false, " showInterstitial isAdReady false ", 0);
        }
    }

    @Override
    public void showVideo(FullScreenAdListener.TryShowListener listener) {
        // The eCPM is taken and zeroed before any check; the listener receives the value from
        // before the reset.
        double shownEcpm = video1Ecpm;
        video1Ecpm = 0;
        if (mDAUVideoConfig == null) {
            notifyTryShowResult(listener, "VIDEO", false, " showVideo false ", 0);
            return;
        }
        // isVideoLoad also counts as ready, so a fill can be shown even when isReady() is false.
        if (rewardedAd != null && (rewardedAd.isReady() || isVideoLoad)) {
            notifyTryShowResult(listener, "VIDEO", true, "", shownEcpm);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            // CloseVideo
                            closeVideo(true);
                        }
                    });
                    isVideoClose = false;
                    postShowTimeout(MSG_VIDEO, mVideoLoadName, mDAUVideoConfig);
                    isVideoLoad = false;
                    if (mContext == null) {
                        return;
                    }
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                    rewardedAd.showAd((Activity) mContext);
                }
            });
        } else {
            notifyTryShowResult(listener, "VIDEO", false, " showVideo isReady false ", 0);
        }
    }

    @Override
    public void startRquestAds(Context context) {
        log("startRquestAds");
        // Sets the context and creates the timeout handler, which postShowTimeout needs before any
        // show.
        mContext = context;
        mShowTimeoutHandler = new ShowTimeoutHandler();

        // The retry strategy comes from the launch param max_fail_reload_type; 2 (backoff) is the
        // default.
        reloadAdType = ValueConverter.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch("max_fail_reload_type"), 2);
    }

    @Override
    public void stop(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Logs an error event named by AdConstants.stringList[event]. Interstitial events always set
     * is_pplat true; reward events set it from isMaxMainNW.
     */
    public void adsOnNewEventError(int event, AdzBaseConfig config, int errorCode, String errorMessage, boolean isMaxMainNW) {
        HashMap<String, Object> vars = createBaseNewEvent(config);
        vars.put("jhsdk", "max");

        vars.put("adzErrorCode", errorCode);
        vars.put("adzErrorMsg", errorMessage);
        if (event == AdConstants.interstitialType) {
            vars.put("is_pplat", true);
        } else if (event == AdConstants.rewardType) {
            vars.put("is_pplat", isMaxMainNW ? true : false);
        }
        vars.putAll(StatisticFilter.getInstance().buildGameInfo());
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[event], vars, 1, 4);
    }

    /**
     * Marks the banner as wanted, stores the position and places the main view on screen.
     */
    public void showBanner(int adPos, boolean refresh) {
        log(" showBanner adPos : " + adPos);
        mGameShowBanner = true;
        mBannerPosition = adPos;
        showBannerView(bannerAdView);
    }

    /**
     * Game entry for showing a banner. It clears the root and both views, reloads the explore
     * settings and then takes the explore path, or shows the main view and requests it.
     */
    @Override
    public void showBanner(int adPos, boolean refresh, int topy) {
        log("showBanner  isHighMemorySDK  mBannerTopY");

        clearBannerRootView();
        clearBannerAdView(bannerAdView);// 清理默认的banner
        clearBannerAdView(exploreBannerAdView);

        // 更新测试消息
        upDateExploreMessage();

        // 游戏场景展示、并且探索功能开启
        if (isStartExplore()) {
            showExploreBannerView(adPos);
        } else {
            showBanner(adPos, false);
            loadBanner();
        }
    }

    /**
     * Clamps negative floors to 0; other values pass unchanged.
     */
    private double getEffectivePrice(double price) {
        if (price < 0.0D) {
            price = 0.0D;
        }
        return price;
    }

    /**
     * Handles show-timeout messages on the main looper. Each code maps to its slot's config and
     * last network name, and only the two main network names are reported.
     */
    @SuppressLint("HandlerLeak")
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private int getPlatIdByName(String name) {
            if (NetworkNames.isMaxApplovin(name)) {
                return PLATFORM;
            } else if (NetworkNames.isMaxApplovinExchange(name)) {
                return PLATFORM_EXCHANGE;
            }
            return -1;
        }

        /**
         * Sends nothing for networks other than the main ones (id -1) or when the config is null;
         * otherwise logs the event at AdConstants.bannerType and reports the timeout.
         */
        private void notifyShowTimeout(AdzBaseConfig config, String name) {
            int platformId = getPlatIdByName(name);
            if (platformId > 0 && config != null) {
                adsOnNewEvent(AdConstants.bannerType, config);
                reportShowTimeOut(config, platformId);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VIDEO:
                    notifyShowTimeout(mDAUVideoConfig, mVideoLoadName);
                    break;
                case MSG_INTERS:
                    notifyShowTimeout(mDAUInterstitialConfig, mIntersLoadName);
                    break;
                case MSG_INTERS_GAME_PLAY:
                    notifyShowTimeout(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                    break;
                case MSG_CUSTOM_VIDEO:
                    notifyShowTimeout(mDAUCustomVideoConfig, mCustomVideoLoadName);
                    break;
                case MSG_SPLASH:
                    notifyShowTimeout(mDAUSplashConfig, mSplashLoadName);
                    break;
            }
        }
    }
}
