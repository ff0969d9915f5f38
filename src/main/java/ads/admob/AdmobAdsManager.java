/*
 * Adapts the Google Mobile Ads SDK to the app's ad framework: it loads, shows and reports a normal
 * banner, a collapsible banner, Banner3, two interstitial slots, two rewarded-video slots and a
 * hot-start app-open splash. The framework first calls startRquestAds and the init* methods, which
 * store each slot's config and listener and build its AdView or load callback. Later load* calls
 * set a needLoad flag and, once the SDK reports init success, reach the SDK load through
 * AdsNetController time tasks. Load, show, click, close and paid callbacks feed shared report
 * helpers that send upType events through AdEventReporter and analytics events through
 * AnalyticsEvents. For main-class AdMob fills, the sub unit id from getSubAdmobPid decides whether
 * an event goes to ReportManager under that id or is counted on the slot's own config.
 */
package ads.admob;

import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import ad.listeners.FullScreenAdListener;
import ad.listeners.BannerListener;
import ad.listeners.CollaspBannerShowListener;
import ad.listeners.SplashAdListener;
import ad.nativegame.ClickTracker;
import ads.AdRevenueReporter;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.NetworkNames;
import ads.ShowCountUtil;
import ads.mediation.AdmobAppOpenAdManager;
import ads.mediation.AdmobInitManager;
import ads.report.AdsPublicReportUtil;
import ads.report.ReportManager;
import adsource.AdConstants;
import analytics.StatisticFilter;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.crypto.XorCodec;
import app.gate.NetworkChecker;
import app.util3.AnalyticsEvents;
import app.config.AppHelper;
import app.util3.ValueConverter;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.renralin.core.AdsManager;
import com.synovan.adapters.AdmobManager;
import com.synovan.adapters.AppBaseInitManager;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves every ad slot, and each slot keeps a parallel set of fields (config,
 * listener, ad object, ready flag, load name, start time, close guard) that its init, load, show
 * and close code read and write. A few fields are shared across slots, among them mContext, mPid,
 * mHandler, mIntersCloseTime, mBannerHeight, mAdPos, clickMap and creativeIdMap, so a change to
 * one slot's flow can reach the others through them.
 */
public class AdmobAdsManager extends AdsAdapter {

    /**
     * Created on the first getInstance call; the private constructor keeps other classes from
     * building a second copy.
     */
    private volatile static AdmobAdsManager instance; // 结束
    /**
     * Replaced by startRquestAds and by every init* call, so the last caller wins; the show paths
     * cast it to Activity, so the context passed last must be an Activity when a full-screen ad is
     * shown.
     */
    private Context mContext;

    /**
     * Put under platformId in every getReportMap result, into every revenue bean and into try-show
     * success callbacks; createBaseNewEvent passes the same literal 108, and
     * reportClickAdCoverView uses this value when no child network info applies.
     */
    private static int platformId = 108;

    /**
     * Scratch output of getAppIdPid. Each init* copies it at once into its own field (mInterPid,
     * mGamePlayInterPid, mVideoIds, mCustomVideoIds) or sets it as an AdView unit id, because the
     * next init call overwrites it.
     */
    public String mPid = null;
    /**
     * 当前任务名称
     */
    private String mBannerLoadName;

    /**
     * Mediation adapter class names read from each slot's last response info;
     * NetworkNames.isAdmobMainClassName on these names decides whether show, click, close and
     * price events are counted by this class or left to the other reporting paths.
     */
    private String mCollaspBannerLoadName;




    private String mIntersLoadName;
    private String mVideoLoadName;
    private String mBanner3LoadName;
    private String mGamePlayIntersLoadName;
    private String mSplashLoadName;
    private String mCustomVideoLoadName;


    /**
     * The three banner views. hiddenCollaspBanner and hiddenBanner3 destroy theirs, and a delayed
     * runnable builds a new one through the init method; hiddenBanner only pauses and detaches the
     * normal banner, so it can be shown again.
     */
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;

    private AdView mBanner3 = null;

    /**
     * Last loaded ad of each interstitial slot. The reference stays after show, so mInterload and
     * mInterGamePlayload, not null-ness, tell whether a fresh ad is waiting.
     */
    private InterstitialAd mInterstitialAd = null;


    private InterstitialAd mInterstitialAdGamePlay = null;

    /**
     * Epoch ms of the last close of either interstitial slot, written by both close methods; both
     * show methods refuse to show within 2000 ms of it.
     */
    private long mIntersCloseTime;

    /**
     * Close guards. Each show method resets its flag to false and each close method returns early
     * once its flag is set, so the overlay tap and the SDK dismiss callback cannot both run the
     * same close path.
     */
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;

    /**
     * Epoch seconds stamped by setVideoShowTime when a main-class rewarded ad of either video slot
     * opens; reportVideoCloseTime reads it and then zeroes it, so one duration is reported per
     * show.
     */
    private long videoShowTime = 0;

    /**
     * Stored by the splash listener's onReceiveAdSuccess. The click, close and show callbacks, the
     * hot-splash revenue listener and showHotSplash read its response info, so they rely on a
     * splash having loaded first.
     */
    private AppOpenAd mAppOpenAd;

    /**
     * Set true and false by the normal banner's load callbacks. showBanner(int) returns early
     * until it is true, and onAdLoaded calls showBanner itself when the game asked for the banner
     * before the load finished.
     */
    private boolean mBannerLoaded = false;

    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;

    /**
     * True while the game wants the normal banner shown. showBanner(int) sets it; the three
     * hidden* methods, showCollaspBanner and showBanner3 clear it; onAdLoaded, pause and resume
     * read it.
     */
    private boolean mGameShowBanner = false;


    private RewardedAd mVideoAd = null;

    private RewardedAd mCustomVideoAd = null;

    /**
     * Ready flag of the VIDEO slot, set by the load callback and cleared on show and on close;
     * isVideoReady returns it once mVideoAd exists.
     */
    private boolean mVideoLoaded = false;

    /**
     * Set when an SDK init succeeds. Every load* method returns early while it is false, keeping
     * only its needLoad flag for initAdmobSDK's success callback to replay.
     */
    private boolean mMobileAdsInit = false;

    /**
     * Response info of the last loaded normal banner. It is kept because the click, impression and
     * revenue callbacks run later and route their reports by its sub unit id.
     */
    private ResponseInfo bannerResponseInfo;

    /**
     * Per adzId click state. reportShowAd puts false; the first reportClickAd after it sets true
     * and reports in full; later clicks only log a repeat event; an adzId with no reported show is
     * ignored.
     */
    private Map<String, Boolean> clickMap = new HashMap<String, Boolean>();

    /**
     * Armed by reportShowAd and disarmed by reportVideoCompleted, so at most one completion event
     * follows each reported show, even when both the reward callback and the overlay close try to
     * report one.
     */
    public boolean canReportVideoCompleted = false;

    /**
     * Banner 是否点击过
     */
    private boolean mHasBannerClick;
    /**
     * Click latches. The normal banner clears mHasBannerClick in onAdLoaded and the other two
     * clear theirs in onAdImpression, so only the first click or open after that is reported and
     * forwarded.
     */
    private boolean mHasCollaspBannerClick;
    private boolean mHasBanner3Click;
    /**
     * Delay in ms (30 s) before reloadInters or reloadIntersGamePlay retries a failed interstitial
     * load.
     */
    private int DELAY_TIME = 30 * 1000;

    /**
     * 下次应该加载的位置
     */
    private static int mAdPos;



    /**
     * Built by initGamePlayInterstitial; while it is still null, the retry task below skips the
     * load.
     */
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;


    /**
     * Reload task of the game-play interstitial. reloadIntersGamePlay posts it 30 s after a failed
     * load, reloadCloseIntersGamePlay posts it 3 s after a close, and showGamePlayInterstitial
     * reposts it at once while a failure retry is pending. The SDK request itself waits until
     * AdsNetController calls taskTimeDown under admobInter5, the same task name that
     * loadGamePlayInterstitial uses.
     */
    private Runnable InterTimeDownRunnableGamePlay = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug("InterTimeDownRunnableGamePlay run admob load inter5");
            AdsNetController.getInstance().addTimeTask("admobInter5", new AdsNetController.TaskDownCallback() {
                @Override
                public void taskTimeDown() {
                    LogUtil.LogDByDebug("net controller time down : admobInter5");
                    // Cleared before the checks below, so after the task has run a show attempt no
                    // longer pulls it forward, even when the load is skipped.
                    isInterGamePlayWaitLoad = false;
                    // As with the normal interstitial, a missing pid or callback, or
                    // stopLoadGameInter being true, prevents the load.
                    if (mGamePlayInterPid != null && mGamePlayInterAdLoadListener != null && !stopLoadGameInter) {
                        // As in every load path, ReportManager.cleanCreativeId is called for the
                        // unit before the new request goes out.
                        ReportManager.getInstance().cleanCreativeId(mGamePlayInterPid);
                        // Marks a request in flight; getRequestAdsCount answers 1 for INTERSTITAL5
                        // until either load callback clears it.
                        isRequestGameInterstitial = true;
                        InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext,mDAUInterstitialGamePlayConfig),mGamePlayInterAdLoadListener);
                        // Start time that the load callback measures fill and failure durations
                        // from.
                        interGamePlayStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    };

    private InterstitialAdLoadCallback mInterAdLoadListener;
    /**
     * Unit ids copied from mPid by initInterstitial and initGamePlayInterstitial; the load methods
     * and retry tasks pass them to InterstitialAd.load.
     */
    private String mInterPid;
    private String mGamePlayInterPid;






    /**
     * True from a failed load until its delayed retry runs; while it is set, a failed show attempt
     * reposts the retry with no delay.
     */
    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;



    /**
     * Ready flags returned by isInterstitialReady and isGamePlayInterstitialReady; set in
     * onAdLoaded and cleared as soon as show is called.
     */
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;

    /**
     * Main-looper handler for retries, reloads and the banner rotation. startRquestAds creates it,
     * and initBanner3 and initCollaspBanner create one if it is missing, so the load, close and
     * hide paths that post to it need one of those to have run first.
     */
    private Handler mHandler;


    /**
     * Epoch seconds set when a main-class ad of the slot opens; the close method subtracts it from
     * now/1000 to get the shown duration and then zeroes it.
     */
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;


    /**
     * Normal interstitial counterpart of InterTimeDownRunnableGamePlay. reloadInters posts it 30 s
     * after a failure, reloadCloseInters posts it 3 s after a close, and showInterstitial posts it
     * at once while a retry is pending; the load runs under the AdsNetController task name
     * admobInter.
     */
    private Runnable InterTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug("InterTimeDownRunnable run admob load inter");
            AdsNetController.getInstance().addTimeTask("admobInter", new AdsNetController.TaskDownCallback() {
                @Override
                public void taskTimeDown() {
                    LogUtil.LogDByDebug("net controller time down : admobInter");
                    isInterWaitLoad = false;
                    // Skipped when initInterstitial never built the unit id or callback, or when
                    // reSetInterstitialConfig has set stopLoadInter.
                    if (mInterPid != null && mInterAdLoadListener != null&&!stopLoadInter) {
                        ReportManager.getInstance().cleanCreativeId(mInterPid);

                        isRequestInterstitial = true;
                        InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext,mDAUInterstitialConfig),mInterAdLoadListener);
                        interStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    };

    /**
     * Hot splash config stored by initHotSplash; showHotSplash reports with it, and
     * ShowTimeoutHandler maps message 14 to it.
     */
    private SplashAdConfig mDAUSplashconfig;

    private BannerAdConfig mDAUBannerConfig;
    private BannerAdConfig mDAUBanner3Config;

    private BannerAdConfig mDAUCollaspBannerConfig;

    private InterstitialAdConfig mDAUInterstitialConfig;

    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;

    private RewardVideoAdConfig mDAUVideoConfig;

    private RewardVideoAdConfig mDAUCustomVideoConfig;

    /**
     * Framework listeners stored by the init methods. The load methods refuse to start while a
     * slot's listener is null, and the slot's callbacks then call it.
     */
    private BannerListener mDAUCollaspBannerListener;
    private SplashAdListener mDAUSplashListener;

    private BannerListener mDAUBannerListener;

    private BannerListener mDAUBanner3Listener;
    private FullScreenAdListener mDAUInterstitialGamePlayListener;

    private FullScreenAdListener mDAUInterstitialListener;

    private FullScreenAdListener mDAUVideoListener;

    private FullScreenAdListener mDAUCustomVideoListener;

    /**
     * Unit id for VIDEO3, copied from mPid by initCustomVideo and used by loadCustomVideo.
     */
    private String mCustomVideoIds = "";

    private boolean mCustomVideoLoaded = false;

    /**
     * Full-screen overlay helper built lazily by getFullScreenView; each show adds the overlay and
     * each close removes it.
     */
    private FullScreenHelper fullScreenViewUtil = null;

    /**
     * Maps each slot config to the response id of its last loaded ad; getCreative reads it for
     * show, click and revenue reports.
     */
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();

    /**
     * Request start times in epoch ms, held as double so the report helpers can subtract them
     * directly; each load path resets its own time when it sends a request.
     */
    private double splashStartTime = System.currentTimeMillis();


    private double bannerStartTime = System.currentTimeMillis();

    private double collaspBannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();

    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    private final double limitTime = 300;

    /**
     * Set by the reSet*Config methods when the new config no longer has this slot on adzUnionType
     * 1. The load methods and retry tasks then do nothing, and only a later reSet with a matching
     * config clears them.
     */
    private boolean stopLoadInter =false;
    private boolean stopLoadVideo =false;
    private boolean stopLoadGameInter =false;
    private boolean stopLoadCusVideo =false;

    /**
     * In-flight request flags, set right before each SDK load call and cleared in both load
     * callbacks; getRequestAdsCount turns them into 0 or 1.
     */
    private volatile boolean isRequestInterstitial = false;
    private volatile boolean isRequestGameInterstitial = false;
    private volatile boolean isRequestVideo = false;
    private volatile boolean isRequestVideo3 = false;

    /**
     * Root container for all banners, set once by initBannerRootViewIfNeed and emptied by
     * resetBannerAdView before each show.
     */
    private RelativeLayout parentLayout;

    /**
     * Told when a collapsible banner turn ends: on auto-hide, or when showCollaspBanner cannot
     * show.
     */
    private CollaspBannerShowListener collaspBannerShowListener;

    /**
     * True when banRefreshTime gives a period under 30 s. The manager then reloads the normal
     * banner itself with bannerLoadTask and uses that period for failure retries.
     */
    private boolean isBannerCustomRefresh;


    /**
     * Holder that resetBannerAdView puts into parentLayout; it holds mBannerCantiner, which in
     * turn holds the visible banner view.
     */
    private RelativeLayout bottomContainer;


    /**
     * Set by loadAdsFirstinit; the init callbacks in the reSet*Config methods load a slot only
     * once it is true.
     */
    private boolean isEnterGame = false;


    /**
     * ClickTracker wrapping the banner views, created by the first banner layout call;
     * reportClickAd reads the touch position from it for adzType 0.
     */
    private ClickTracker mBannerCantiner;

    /**
     * Child network info per config, stored on each load from ReportManager.getLoadChildConfig of
     * the first unit id; reportClickAdCoverView fills pplatid and platId from it.
     */
    private Map<AdzBaseConfig,AdzInfo> networkPlatConfigs = new HashMap<>();

    //自定义刷新时间间隔的定时器回调
    private ShowTimeoutHandler mShowTimeoutHandler;

    /**
     * Refresh period of the normal banner in seconds: 30 unless banRefreshTime is positive.
     */
    private long bannerRefreshRateSec = 30;
    /**
     * Set by bannerPause (called from pause and hiddenBanner) and cleared by resume and
     * showBanner. When bannerLoadTask finds it set, it parks the rotation in OVER instead of
     * loading.
     */
    private boolean isBannerPausedOrDestroy = false;

    private int mBannerHeight;

    /**
     * Rotation states of the custom banner refresh. NORMAL means no task is pending, LOADING means
     * bannerLoadTask is posted, and OVER means the task ran while paused and should run again at
     * once on resume.
     */
    private static int BANNER_ROTATION_TYPE_NORMAL = 0; // 正常
    private static int BANNER_ROTATION_TYPE_LOADING = 1; // 请求中
    private static int BANNER_ROTATION_TYPE_OVER = 2;
    private int bannerRotationType = 0;
    /**
     * Fires after bannerRefreshRateSec. The loaded banner restarts the timer only by going back
     * through showBanner to showNormalBannerLayout, which happens only while mGameShowBanner is
     * set, so the rotation stops while the banner is not wanted.
     */
    private Runnable bannerLoadTask = new Runnable() {
        @Override
        public void run () {
            if (!isBannerPausedOrDestroy) {
                // Back to NORMAL before loading, so the next startBannerRefresh can post a new
                // delayed run.
                bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
                loadBannerAds();
            } else {
                // Remembered so that startBannerRefresh on resume posts the task again with no
                // delay.
                bannerRotationType = BANNER_ROTATION_TYPE_OVER;
            }
        }
    };



    /**
     * Listener installed on AdmobAppOpenAdManager by initHotSplash. Each method reports its event
     * and then forwards it to mDAUSplashListener when one is set.
     */
    public AdmobAppOpenAdManager.SplashListener mDAUSplashCoreListener = new AdmobAppOpenAdManager.SplashListener() {
        @Override
        public void onAdLoad(SplashAdConfig mAdConfig, AppOpenAd ad) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");

            // Only the request is counted here (upType 1 and 7); the fill is reported in
            // onReceiveAdSuccess.
            reportRequestAd(mAdConfig);
            reportRotaRequestAd(mAdConfig);

        }

        @Override
        public void onClickAd(SplashAdConfig mAdConfig) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onClickAd");

            // Only main-class ads are counted. If the response carries a sub unit id that differs
            // from the configured ids, the click goes to ReportManager under that id; otherwise
            // reportClickAd counts it on the config. The same routing appears in the show, click,
            // close, failure and price callbacks below.
            if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
                if (!TextUtils.isEmpty(subId)&&!subId.equals(mAdConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportClickAd(subId, getCreative(mAdConfig),mAdConfig.adzUnionIdVals);
                }else  reportClickAd(mAdConfig);
            }


            if (mDAUSplashListener != null) {
                mDAUSplashListener.onClickAd();
            }
        }

        @Override
        public void onCloseAd(SplashAdConfig mAdConfig) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");

            // Close is reported only for the hot splash (hotsplash == 1), with the same sub-unit
            // routing; without a distinct sub unit, adsOnInsertCloseNewEvent logs the close.
            if (mAdConfig.hotsplash ==1) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
                if (!TextUtils.isEmpty(subId)&&!subId.equals(mAdConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportCloseAd(subId,mAdConfig.adzUnionIdVals);
                }else  adsOnInsertCloseNewEvent(mAdConfig);
            }

            if (mDAUSplashListener != null) {

                mDAUSplashListener.onCloseAd();
            }
        }

        @Override
        public void onReceiveAdFailed(SplashAdConfig mAdConfig, String error) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : "+error);

            // A timeout failure is also reported through reportReqOutAdFail (upType 10) before the
            // generic failure reports.
            if (TextUtils.equals(error, "splash_time_out")){
                reportReqOutAdFail(mAdConfig);
            }

            reportRotaRequestAdFail(mAdConfig,splashStartTime);

            // Reported with code -999 and the listener's error text, timed from splashStartTime.
            reportRequestAdError(mAdConfig,-999,error ,splashStartTime);

            if (mDAUSplashListener != null) {
                // The framework listener gets a fixed text; the real error only goes to the
                // reports above.
                mDAUSplashListener.onReceiveAdFailed("error ");
            }

        }

        @Override
        public void onReceiveAdSuccess(SplashAdConfig mAdConfig,AppOpenAd ad) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
            // Reset first, so the name of an earlier splash is not reused when this ad has no
            // response info.
            mSplashLoadName = "";
            if(ad!=null&&ad.getResponseInfo()!=null){
                mAppOpenAd = ad;
                mSplashLoadName=ad.getResponseInfo().getMediationAdapterClassName();
            }
            LogUtil.LogDByDebug("Admob Splash Loaded name : "+mSplashLoadName);
            if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) {
                // A fill under a distinct sub unit is reported as a request plus a success for
                // that sub id; otherwise reportRequestAdScucess credits the config with the fill
                // time since splashStartTime.
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(ad.getResponseInfo());
                if (!TextUtils.isEmpty(subId)&&!subId.equals(mAdConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportRequestAd(subId, mAdConfig.adzUnionIdVals);
                    ReportManager.getInstance().reportRequestAdScucess(subId, mAdConfig.adzUnionIdVals);
                }else reportRequestAdScucess(mAdConfig,splashStartTime);

            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdSuccess();
            }

            LogUtil.LogDByDebug("onAdLoad: " + ad.getResponseInfo());
            // The response id becomes the creative id that later show, click and revenue reports
            // attach.
            if (ad.getResponseInfo() != null) {
                LogUtil.LogDByDebug("onAdLoad getResponseId: " + ad.getResponseInfo().getResponseId());
                creativeIdMap.put(mAdConfig, ad.getResponseInfo().getResponseId());
            }
        }

        @Override
        public void onShowAd(SplashAdConfig mAdConfig) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onShowAd");
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onShowAd();
            }

            if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
                if (!TextUtils.isEmpty(subId)&&!subId.equals(mAdConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportShowAd(subId, getCreative(mAdConfig),mAdConfig.adzUnionIdVals);
                }else  reportShowAd(mAdConfig);
            }

            // For the hot splash, a show also counts as a platform return (upType 6) and cancels
            // the timeout message 14 that showHotSplash posted.
            if (mAdConfig.hotsplash ==1) {
                reportPlatformBack(mAdConfig);
                removeShowTimeout(14);
            }
        }

    };
    /**
     * Remember a load asked for before the SDK was ready. initAdmobSDK's success callback loads
     * each slot whose flag is set and whose config and listener exist; the reSet*Config methods
     * clear a flag when its slot leaves this network.
     */
    private boolean needLoadBanner = false;
    private boolean needLoadCollaspBanner = false;
    private boolean needLoadBanner3 = false;

    private boolean needLoadInters = false;
    private boolean needLoadGameInters = false;
    private boolean needLoadVideo = false;
    private boolean needLoadInterVideo = false;
    private boolean needLoadCustomVideo = false;

    /**
     * Returned by isBanner2Show and isBanner3Show; set by the show methods and cleared by the
     * hidden* methods.
     */
    private volatile boolean isCollaspBannerShow = false;
    private volatile boolean isBanner3Show = false;

    /**
     * Posted 10 s after hiddenCollaspBanner destroyed the view. When the old reference, config and
     * listener are still there, it builds a new AdView through initCollaspBanner and then loads;
     * loadCollaspBannerAds returns early if there is no view.
     */
    public Runnable reloadCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            if (mCollaspBanner != null && mDAUCollaspBannerConfig != null && mDAUCollaspBannerListener != null) {
                initCollaspBanner(mDAUCollaspBannerConfig, mContext, mDAUCollaspBannerListener, parentLayout);
            }
            loadCollaspBannerAds();
        }
    };

    /**
     * Banner3 counterpart of reloadCollaspBannerRunable, posted 10 s after hiddenBanner3.
     */
    public Runnable reloadBanner3Runable = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug("Banner3 close reload ");
            if (mBanner3 != null && mDAUBanner3Config != null && mDAUBanner3Listener != null) {
                initBanner3(mDAUBanner3Config, mContext, mDAUBanner3Listener, parentLayout);
            }
            loadBanner3Ads();
        }
    };



    /**
     * Auto-hide task, reposted on each collapsible impression with banRefreshTime seconds of
     * delay; it ends the collapsible turn and tells collaspBannerShowListener.
     */
    public Runnable HiddenCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug("HiddenCollaspBannerRunable run");
            hiddenCollaspBanner();
            if (collaspBannerShowListener!=null) collaspBannerShowListener.onCollaspBannerResult();
        }
    };




    /**
     * Unit id for VIDEO, copied from mPid by initVideo and used by loadVideo.
     */
    private String mVideoIds = "";






    /**
     * Load callback shared by every VIDEO request. On success it also installs the paid-event and
     * full-screen callbacks on the new ad; those callbacks read mVideoAd and mVideoLoadName, which
     * the next load overwrites.
     */
    public RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {

            // Flags are cleared before the listener runs, so getRequestAdsCount and isVideoReady
            // already reflect the failure.
            isRequestVideo = false;
            mVideoLoaded = false;

            LogUtil.LogDByDebug("onRewardedAdFailedToLoad = "+adError.getCode());


            // The framework hears of the failure before the retry is scheduled and before the
            // reports are sent.
            mDAUVideoListener.onAdLoadFailed(mDAUVideoConfig.adzCode,"onRewardedAdFailedToLoad = "+adError.getCode());

            // Schedules the next attempt: 5 s for up to five failures in a row while online, then
            // one 60 s wait (see reloadVideoForFailed).
            reloadVideoForFailed();

            // A failed request is still counted as a request (upType 1 and 7), then as a failure
            // timed from videoStartTime.
            reportRequestAd(mDAUVideoConfig);
            AdmobManager.getInstance().reportSubAdmobRequest( adError.getResponseInfo(),getAdmobPid(mDAUVideoConfig.adzUnionIdVals));

            reportRotaRequestAd(mDAUVideoConfig);

            reportRotaRequestAdFail(mDAUVideoConfig,videoStartTime);

            reportRequestAdError(mDAUVideoConfig,adError.getCode(),adError.getMessage(),videoStartTime);


        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd videoAd) {
            isRequestVideo = false;
            mVideoLoaded = true;
            mVideoAd = videoAd;
            // Reset before reading the new response, so an ad without response info leaves an
            // empty name rather than the previous one.
            mVideoLoadName = "";
            if(mVideoAd.getResponseInfo()!=null){
                mVideoLoadName=mVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUVideoConfig,mVideoAd.getResponseInfo().getResponseId());
            }

            LogUtil.LogDByDebug("Admob Video Loaded name : "+mVideoLoadName);
            // The framework listener is told before the fill is reported.
            mDAUVideoListener.onAdLoad(mDAUVideoConfig.adzCode);

            reportRotaRequestAdSuccess(mDAUVideoConfig,videoStartTime);

            String admobPid = getAdmobPid(mDAUVideoConfig.adzUnionIdVals);

            // Child network info for this load, read later by reportClickAdCoverView when the
            // overlay is tapped.
            networkPlatConfigs.put(mDAUVideoConfig, ReportManager.getInstance().getLoadChildConfig(admobPid));

            // no distinct sub unit: the main admob unit served the ad itself
            boolean isReportMain = false;
            if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                if (TextUtils.isEmpty(subId)||subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                    reportRequestAd(mDAUVideoConfig);
                    reportRequestAdScucess(mDAUVideoConfig,videoStartTime);
                    isReportMain = true;
                }

            }

            if (!isReportMain)  {
               // Runs only when this config was not credited above. getContainMainResponse on the
               // response and the first unit id decides: REQUEST adds nothing, and RESPONSE adds a
               // request report with the value 0.002.
               AdmobManager.MainResponse res = AdmobManager.getInstance().getContainMainResponse(mVideoAd.getResponseInfo(),admobPid);
                if (res!= AdmobManager.MainResponse.REQUEST){
                    if (res== AdmobManager.MainResponse.RESPONSE) {
                        reportRequestAd(mDAUVideoConfig, 0.002);
                    }
                }
            }

            // Sub-unit requests in the response are reported in every case, after the main-unit
            // accounting.
            AdmobManager.getInstance().reportSubAdmobRequest( mVideoAd.getResponseInfo(),admobPid);

            reportRotaRequestAd(mDAUVideoConfig);

            //收益回报

            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // Revenue path with the same shape in every slot. Micros become currency units
                    // (1,250,000 micros gives 1.25), the bean is tagged with the rota ids, and
                    // canReportAdmobPurchase with priceFilterMap can stop everything after it.
                    if (adValue != null) {
                        AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean((double) adValue.getValueMicros() / 1000000L, platformId, mDAUVideoConfig.adzCode, mVideoLoadName);
                        bean.setPrecisionType(adValue.getPrecisionType());
                        bean.setRotaMessage(mDAUVideoConfig.setId,mDAUVideoConfig.flowGroupId,mDAUVideoConfig.rotaId);

                        // Main-class ads use the SDK response id as both creative ids; other
                        // adapters only get the creative id that ReportManager holds for the unit.
                        if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {

                            bean.setCreativeIdSdk(getCreative(mDAUVideoConfig));


                            bean.setCreativeIdPrimary(getCreative(mDAUVideoConfig));
                        }else {

                            bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mDAUVideoConfig.adzUnionIdVals));
                        }

                        // The purchase filter sees the full bean, including its creative ids,
                        // before anything is reported.
                        if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, mDAUVideoConfig.priceFilterMap)) {
                            return;
                        }

                        long microAmount = adValue.getValueMicros();

                        // A value of zero or less stops here, after the purchase filter but before
                        // ecpmCallBack and the price report.
                        if (microAmount <= 0) {
                            return;
                        }
                        // ecpmCallBack gets currency units again: micros divided by 1,000,000,
                        // with 0.0 as ValueConverter's fallback.
                        AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0) / 1000000);

                        // The price itself is passed on as the raw micros string, for example
                        // "1250000".
                        String pri = ValueConverter.toStringOrNull(adValue.getValueMicros());

                        // Price routing. Main-class fills go to the sub unit, or through
                        // reportPrice with priceType 1 to this config; other fills go to the show
                        // id that ReportManager holds for the adzId, or to saveShowPrice when
                        // there is none yet.
                        if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                            String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subId) && !subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportPrice(subId, pri, mDAUVideoConfig.adzUnionIdVals);
                            } else reportPrice(mDAUVideoConfig, pri, 1);
                        } else {
                            String showId = ReportManager.getInstance().getShowIdValue(mDAUVideoConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, pri, mDAUVideoConfig.adzUnionIdVals);
                            } else ReportManager.getInstance().saveShowPrice(mDAUVideoConfig.adzId, pri);

                        }

                    }

                }
            });


            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.LogDByDebug("admob onRewardedAdOpened");


                    // The framework listener hears of every open; the show time, the show report
                    // and the timeout cancel apply only to main-class ads.
                    mDAUVideoListener.onShowAd(mDAUVideoConfig.adzCode);
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        setVideoShowTime();
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportShowAd(subId, getCreative(mDAUVideoConfig),mDAUVideoConfig.adzUnionIdVals);
                        }else  reportShowAd(mDAUVideoConfig);
                        // Cancels timeout message 1, which showVideo posted; if the ad never
                        // opens, the message fires and reports a show timeout.
                        removeShowTimeout(1);
                    }
                }

                @Override
                public void onAdImpression() {

                    LogUtil.LogDByDebug("admob onRewardedAd onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    LogUtil.LogDByDebug("admob onRewardedAd Clicked");
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportClickAd(subId,getCreative(mDAUVideoConfig),mDAUVideoConfig.adzUnionIdVals);
                        }else  reportClickAd(mDAUVideoConfig);
                    }

                    // Forwarded for every adapter, after the main-class click report.
                    mDAUVideoListener.onClickAd(mDAUVideoConfig.adzCode);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.LogDByDebug("admob onRewardedAdClosed");
                    // false: an SDK dismiss is not an overlay tap, so neither a cover-view click
                    // nor a reward is reported from here.
                    closeVideo(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    LogUtil.LogDByDebug("admob onRewardedAdFailedToShow error : "+adError.getCode());
                    // Show failures are reported only for main-class ads, with the same sub-unit
                    // routing and showByPlat true.
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportShowAdAdError(subId, adError.getCode(), adError.getMessage(),mDAUVideoConfig.adzUnionIdVals);
                        }else  reportShowAdAdError(mDAUVideoConfig,adError.getCode(), adError.getMessage(),true);
                    }
                        }


            });

        }
    };


    /**
     * VIDEO3 twin of mRewardedAdLoadCallback, with its own flags, start time, retry counter
     * (reloadCustomCount) and timeout message 3.
     */
    public RewardedAdLoadCallback mCustomRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {

            isRequestVideo3 = false;
            mCustomVideoLoaded = false;

            LogUtil.LogDByDebug("onCustomRewardedAdFailedToLoad = "+adError.getCode());


            mDAUCustomVideoListener.onAdLoadFailed(mDAUCustomVideoConfig.adzCode,"onCustomRewardedAdFailedToLoad = "+adError.getCode());
            // Same back-off as VIDEO: up to five 5 s retries while online, then 60 s.
            reloadCustomVideoForFailed();
            
            reportRequestAd(mDAUCustomVideoConfig);

            AdmobManager.getInstance().reportSubAdmobRequest( adError.getResponseInfo(),getAdmobPid(mDAUCustomVideoConfig.adzUnionIdVals));

            reportRotaRequestAd(mDAUCustomVideoConfig);

            reportRotaRequestAdFail(mDAUCustomVideoConfig,customVideoStartTime);

            reportRequestAdError(mDAUCustomVideoConfig,adError.getCode(),adError.getMessage(),customVideoStartTime);



        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd videoAd) {
            isRequestVideo3 = false;
            mCustomVideoLoaded = true;
            LogUtil.LogDByDebug("admob onCustomRewardedAdLoaded");

            mCustomVideoAd = videoAd;
            // Reset before reading the response, as in the VIDEO callback.
            mCustomVideoLoadName = "";
            if(mCustomVideoAd.getResponseInfo()!=null){
                mCustomVideoLoadName=mCustomVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUCustomVideoConfig,mCustomVideoAd.getResponseInfo().getResponseId());
            }
            LogUtil.LogDByDebug("Admob CustomVideo Loaded name : "+mCustomVideoLoadName);

            mDAUCustomVideoListener.onAdLoad(mDAUCustomVideoConfig.adzCode);

            reportRotaRequestAdSuccess(mDAUCustomVideoConfig,customVideoStartTime);

            String admobPid = getAdmobPid(mDAUCustomVideoConfig.adzUnionIdVals);

            networkPlatConfigs.put(mDAUCustomVideoConfig, ReportManager.getInstance().getLoadChildConfig(admobPid));

            // no distinct sub unit: the main admob unit served the ad itself
            boolean isReportMain = false;

            // Credited to this config only when the response has no distinct sub unit; otherwise
            // the main-response check below decides.
            if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                if (TextUtils.isEmpty(subId)||subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                    reportRequestAd(mDAUCustomVideoConfig);
                    reportRequestAdScucess(mDAUCustomVideoConfig,customVideoStartTime);
                    isReportMain = true;
                }
            }

            if (!isReportMain)  {
                AdmobManager.MainResponse res = AdmobManager.getInstance().getContainMainResponse(mCustomVideoAd.getResponseInfo(),admobPid);
                if (res!= AdmobManager.MainResponse.REQUEST){
                    if (res== AdmobManager.MainResponse.RESPONSE) {
                        reportRequestAd(mDAUCustomVideoConfig, 0.002);
                    }
                }
            }

            AdmobManager.getInstance().reportSubAdmobRequest( mCustomVideoAd.getResponseInfo(),admobPid);

            reportRotaRequestAd(mDAUCustomVideoConfig);
            //收益回报
            mCustomVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {

                    if (adValue != null) {


                    // Same revenue flow as VIDEO, using this slot's config and load name.
                    AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean((double) adValue.getValueMicros() / 1000000L, platformId, mDAUCustomVideoConfig.adzCode, mCustomVideoLoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(mDAUCustomVideoConfig.setId,mDAUCustomVideoConfig.flowGroupId,mDAUCustomVideoConfig.rotaId);

                    if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {

                        bean.setCreativeIdSdk(getCreative(mDAUCustomVideoConfig));

                        bean.setCreativeIdPrimary(getCreative(mDAUCustomVideoConfig));
                    }else {


                        bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mDAUCustomVideoConfig.adzUnionIdVals));
                    }

                    if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, mDAUCustomVideoConfig.priceFilterMap)) {
                        return;
                    }

                    long microAmount = adValue.getValueMicros();

                    if (microAmount <= 0) {
                        return;
                    }
                        AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0) / 1000000);
                        String pri = ValueConverter.toStringOrNull(adValue.getValueMicros());
                        if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                            String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subId) && !subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportPrice(subId, pri, mDAUCustomVideoConfig.adzUnionIdVals);
                            } else reportPrice(mDAUCustomVideoConfig, pri, 1);
                        } else {

                            String showId = ReportManager.getInstance().getShowIdValue(mDAUCustomVideoConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, pri, mDAUCustomVideoConfig.adzUnionIdVals);
                            } else ReportManager.getInstance().saveShowPrice(mDAUCustomVideoConfig.adzId, pri);

                        }
                    }
                }
            });

            // Full-screen callbacks for VIDEO3; a dismiss goes to closeCustomVideo(false).
            mCustomVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.LogDByDebug("admob onCustomRewardedAdOpened");

                    mDAUCustomVideoListener.onShowAd(mDAUCustomVideoConfig.adzCode);
                    if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                        setVideoShowTime();
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportShowAd(subId, getCreative(mDAUCustomVideoConfig),mDAUCustomVideoConfig.adzUnionIdVals);
                        }else  reportShowAd(mDAUCustomVideoConfig);
                        // Cancels timeout message 3, posted by showCustomVideo.
                        removeShowTimeout(3);
                    }
                }

                @Override
                public void onAdImpression() {
                    LogUtil.LogDByDebug("admob onCustomRewardedAd onAdImpression");

                }

                @Override
                public void onAdClicked() {
                    LogUtil.LogDByDebug("admob onCustomRewardedAd Clicked");

                    if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportClickAd(subId,getCreative(mDAUCustomVideoConfig),mDAUCustomVideoConfig.adzUnionIdVals);
                        }else  reportClickAd(mDAUCustomVideoConfig);
                    }

                    mDAUCustomVideoListener.onClickAd(mDAUCustomVideoConfig.adzCode);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.LogDByDebug("admob onCustomRewardedAdClosed");
                    closeCustomVideo(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    LogUtil.LogDByDebug("admob onCustomRewardedAdFailedToShow error : "+adError.getCode());
                    if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportShowAdAdError(subId, adError.getCode(), adError.getMessage(),mDAUCustomVideoConfig.adzUnionIdVals);
                        }else  reportShowAdAdError(mDAUCustomVideoConfig,adError.getCode(), adError.getMessage(),true);
                    }
                }


            });
        }
    };



    /**
     * Fast retries used so far by reloadVideoForFailed; reset when it picks the 60 s wait.
     */
    private int reloadCount = 0;

    /**
     * Same counter for reloadCustomVideoForFailed.
     */
    private int reloadCustomCount = 0;

    /**
     * Private, so the instance comes from getInstance.
     */
    private AdmobAdsManager() {
    }

    // Builds the load callback of the game-play interstitial; once loaded, it also wires the paid-event and full-screen callbacks.
    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(FullScreenAdListener adListener) {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Clears the in-flight flag and any queued reload task before reporting and
                // scheduling the retry.
                isRequestGameInterstitial = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                // The framework hears of the failure before the reports and before the retry is
                // scheduled.
                adListener.onAdLoadFailed(mDAUInterstitialGamePlayConfig.adzCode, "Admob" + " GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                reportRequestAd(mDAUInterstitialGamePlayConfig);
                AdmobManager.getInstance().reportSubAdmobRequest(loadAdError.getResponseInfo(), getAdmobPid(mDAUInterstitialGamePlayConfig.adzUnionIdVals));
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                reportRequestAdError(mDAUInterstitialGamePlayConfig, loadAdError.getCode(), loadAdError.getMessage(), interGamePlayStartTime);
                // Scheduled last: a retry 30 s later, unless stopLoadGameInter is set.
                reloadIntersGamePlay();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // A queued reload is dropped as well, since a fresh ad has now arrived.
                isRequestGameInterstitial = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                mInterstitialAdGamePlay = interstitialAd;
                mGamePlayIntersLoadName = "";
                if (mInterstitialAdGamePlay.getResponseInfo() != null) {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialGamePlayConfig, mInterstitialAdGamePlay.getResponseInfo().getResponseId());
                }
                LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial Loaded" + " name : " + mGamePlayIntersLoadName);
                // Set before the framework callback, so isGamePlayInterstitialReady already
                // answers true inside onAdLoad.
                mInterGamePlayload = true;
                adListener.onAdLoad(mDAUInterstitialGamePlayConfig.adzCode);

                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                // Becomes true once this config itself is credited with a request and a success;
                // the main-response check is then skipped.
                boolean reportExit = false;
                String showPid = getAdmobPid(mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                networkPlatConfigs.put(mDAUInterstitialGamePlayConfig, ReportManager.getInstance().getLoadChildConfig(showPid));
                if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                    String subKey = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                    if (TextUtils.isEmpty(subKey) || subKey.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                        reportExit = true;
                    }
                }
                if (!reportExit) {
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance().getContainMainResponse(mInterstitialAdGamePlay.getResponseInfo(), showPid);
                    // REQUEST leaves the counts as they are; only RESPONSE adds a request report
                    // with the value 0.002.
                    if (mainResponse == AdmobManager.MainResponse.REQUEST) {

                    } else if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, 0.002d);
                    }

                }

                AdmobManager.getInstance().reportSubAdmobRequest(interstitialAd.getResponseInfo(), showPid);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);

                mInterstitialAdGamePlay.setOnPaidEventListener(
                        new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                if (adValue != null) {
                                    // Game-play interstitial revenue, in the same order as the
                                    // other slots: bean, purchase filter, zero check,
                                    // ecpmCallBack, then price routing.
                                    AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(((double) adValue.getValueMicros()) / 1000000, platformId, mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName);
                                    bean.setPrecisionType(adValue.getPrecisionType());
                                    bean.setRotaMessage(mDAUInterstitialGamePlayConfig.setId, mDAUInterstitialGamePlayConfig.flowGroupId, mDAUInterstitialGamePlayConfig.rotaId);
                                    if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                                        bean.setCreativeIdSdk(getCreative(mDAUInterstitialGamePlayConfig));
                                        bean.setCreativeIdPrimary(getCreative(mDAUInterstitialGamePlayConfig));
                                    } else {
                                        bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mDAUInterstitialGamePlayConfig.adzUnionIdVals));
                                    }
                                    boolean canReport = AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, mDAUInterstitialGamePlayConfig.priceFilterMap);
                                    if (!canReport) {
                                        return;
                                    }
                                    if (adValue.getValueMicros() <= 0) {
                                        return;
                                    }

                                    AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0) / 1000000d);

                                    String price = ValueConverter.toStringOrNull(adValue.getValueMicros());
                                    if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                                        String showPid_ = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                                        if (!TextUtils.isEmpty(showPid_) && !showPid_.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                                            ReportManager.getInstance().reportPrice(showPid_, price, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                        } else {
                                            reportPrice(mDAUInterstitialGamePlayConfig, price, 1);
                                        }
                                    } else {
                                        String showPid_;
                                        showPid_ = ReportManager.getInstance().getShowIdValue(mDAUInterstitialGamePlayConfig.adzId);
                                        if (!TextUtils.isEmpty(showPid_)) {
                                            ReportManager.getInstance().reportPrice(showPid_, price, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                        } else {
                                            ReportManager.getInstance().saveShowPrice(mDAUInterstitialGamePlayConfig.adzId, price);
                                        }

                                    }

                                }
                            }
                        });
                mInterstitialAdGamePlay.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial onAdClicked");
                        // Main-class clicks are counted with the sub-unit routing; the framework
                        // is told of every click.
                        if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                            String showPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                            if (!TextUtils.isEmpty(showPid) && !showPid.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportClickAd(showPid, getCreative(mDAUInterstitialGamePlayConfig), mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            } else {
                                reportClickAd(mDAUInterstitialGamePlayConfig);
                            }

                        }
                        adListener.onClickAd(mDAUInterstitialGamePlayConfig.adzCode);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial Closed");
                        // false: a dismiss by the SDK, not an overlay tap.
                        closeGamePlayInter(false);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                            String showPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                            if (!TextUtils.isEmpty(showPid) && !showPid.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAdAdError(showPid, adError.getCode(), adError.getMessage(), mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            } else {
                                reportShowAdAdError(mDAUInterstitialGamePlayConfig, adError.getCode(), adError.getMessage(), true);
                            }

                        }
                    }

                    @Override
                    public void onAdImpression() {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        LogUtil.LogDByDebug("Admob" + " GamePlayInterstitial Opened");
                        adListener.onShowAd(mDAUInterstitialGamePlayConfig.adzCode);
                        if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
                            // Stored in seconds, because closeGamePlayInter subtracts it from
                            // now/1000.
                            gamePlayIntersShowTime = System.currentTimeMillis() / 1000;
                            String showPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                            if (!TextUtils.isEmpty(showPid) && !showPid.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAd(showPid, getCreative(mDAUInterstitialGamePlayConfig), mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            } else {
                                reportShowAd(mDAUInterstitialGamePlayConfig);
                            }
                            // Cancels timeout message 10, posted by showGamePlayInterstitial.
                            removeShowTimeout(10);
                        }
                    }
                });
            }
        };
    }

    /**
     * Builds the INTERSTITAL load callback with the same shape as addGamePlayInterAdLoadListener.
     * On failure it reports and schedules a 30 s retry; on success it stores the ad, credits the
     * fill and attaches paid-event and full-screen callbacks. Those callbacks read
     * mDAUInterstitialConfig and mInterstitialAd when they run, not values captured when the
     * callback is built.
     */
    private InterstitialAdLoadCallback addInterAdLoadListener(FullScreenAdListener listener) {

        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // The in-flight flag and queued reload task are cleared first, as in the game-play
                // version.
                isRequestInterstitial = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                LogUtil.LogDByDebug("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                listener.onAdLoadFailed(mDAUInterstitialConfig.adzCode, "Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                reportRequestAd(mDAUInterstitialConfig);
                AdmobManager.getInstance().reportSubAdmobRequest(loadAdError.getResponseInfo(), getAdmobPid(mDAUInterstitialConfig.adzUnionIdVals));
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);
                reportRequestAdError(mDAUInterstitialConfig, loadAdError.getCode(), loadAdError.getMessage(), interStartTime);
                reloadInters();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                isRequestInterstitial = false;
                boolean isReportRequest = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                mInterstitialAd = interstitialAd;
                mIntersLoadName = "";
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialConfig, mInterstitialAd.getResponseInfo().getResponseId());
                }
                LogUtil.LogDByDebug("Admob Interstitial Loaded name : " + mIntersLoadName);
                // Ready before the listener runs, so isInterstitialReady is already true inside
                // onAdLoad.
                mInterload = true;
                listener.onAdLoad(mDAUInterstitialConfig.adzCode);
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
                String admobPid = getAdmobPid(mDAUInterstitialConfig.adzUnionIdVals);
                networkPlatConfigs.put(mDAUInterstitialConfig, ReportManager.getInstance().getLoadChildConfig(admobPid));

                // Credited to this config only for a main-class fill with no distinct sub unit.
                if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                    String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                    if (TextUtils.isEmpty(loadHBId) || loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                        isReportRequest = true;
                        reportRequestAd(mDAUInterstitialConfig);
                        reportRequestAdScucess(mDAUInterstitialConfig, interStartTime);
                    }
                }

                if (!isReportRequest) {
                    AdmobManager.MainResponse admobMainResponse =  AdmobManager.getInstance().getContainMainResponse(mInterstitialAd.getResponseInfo(), admobPid);
                    if (admobMainResponse == AdmobManager.MainResponse.RESPONSE) {
                        // 2.0 * 0.001 is the same 0.002 value the other slots pass; REQUEST and
                        // other results add nothing.
                        reportRequestAd(mDAUInterstitialConfig, 2.0 * 0.001);
                    }
                }

                AdmobManager.getInstance().reportSubAdmobRequest(mInterstitialAd.getResponseInfo(), admobPid);
                reportRotaRequestAd(mDAUInterstitialConfig);

                mInterstitialAd.setOnPaidEventListener(adValue -> {
                    if (adValue != null) {
                        // Example: 1,250,000 micros gives 1.25.
                        double adRevenueAmount = adValue.getValueMicros() / 1000000.0d;
                        AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(
                                adRevenueAmount,
                                platformId,
                                mDAUInterstitialConfig.adzCode,
                                mIntersLoadName);
                        adRevenueBean.setPrecisionType(adValue.getPrecisionType());
                        adRevenueBean.setRotaMessage(mDAUInterstitialConfig.setId, mDAUInterstitialConfig.flowGroupId, mDAUInterstitialConfig.rotaId);

                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            adRevenueBean.setCreativeIdSdk(getCreative(mDAUInterstitialConfig));
                            adRevenueBean.setCreativeIdPrimary(getCreative(mDAUInterstitialConfig));
                        } else {
                            adRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mDAUInterstitialConfig.adzUnionIdVals));
                        }

                        // 上报收益
                        if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(adRevenueBean, mDAUInterstitialConfig.priceFilterMap)) {
                            return;
                        }

                        if (adValue.getValueMicros() <= 0) {
                            return;
                        }

                        // 回调修改广告价值
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0d) / 1000000.0d);

                        // Passed on as the raw micros string; the routing below matches the other
                        // slots.
                        String price = ValueConverter.toStringOrNull(adValue.getValueMicros());
                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportPrice(loadHBId, price, mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                reportPrice(mDAUInterstitialConfig, price, 1);
                            }
                        } else {
                            String showId = ReportManager.getInstance().getShowIdValue(mDAUInterstitialConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, price, mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                ReportManager.getInstance().saveShowPrice(mDAUInterstitialConfig.adzId, price);
                            }
                        }
                    }
                });

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        LogUtil.LogDByDebug("Admob Interstitial onAdClicked");
                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportClickAd(loadHBId, getCreative(mDAUInterstitialConfig), mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                reportClickAd(mDAUInterstitialConfig);
                            }
                        }
                        listener.onClickAd(mDAUInterstitialConfig.adzCode);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        LogUtil.LogDByDebug("Admob Interstitial Closed");
                        // An SDK dismiss; the overlay tap path calls closeInter(true) instead.
                        closeInter(false);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        LogUtil.LogDByDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAdAdError(loadHBId, adError.getCode(), adError.getMessage(), mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                reportShowAdAdError(mDAUInterstitialConfig, adError.getCode(), adError.getMessage(), true);
                            }
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        LogUtil.LogDByDebug("Admob Interstitial Opened");
                        listener.onShowAd(mDAUInterstitialConfig.adzCode);
                        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                            // In seconds, read by closeInter for the shown duration.
                            intersShowTime = System.currentTimeMillis() / 1000;
                            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAd(loadHBId, getCreative(mDAUInterstitialConfig), mDAUInterstitialConfig.adzUnionIdVals);
                            } else {
                                reportShowAd(mDAUInterstitialConfig);
                            }
                            // Cancels timeout message 6, posted by showInterstitial.
                            removeShowTimeout(6);
                        }
                    }

                    // Impressions are not reported for this slot; the show is counted in
                    // onAdShowedFullScreenContent.
                    @Override
                    public void onAdImpression() {
                    }
                });
            }
        };
    }

    /**
     * Logs the non-interstitial show event named by AdConstants.stringList[2], with the creative
     * id and game value params. A slot set to video-to-int is logged as an interstitial show
     * instead.
     */
    private void adsOnAdShowNewEvent(AdzBaseConfig config) {
        if (isVideoToInt(config)) {
            adsOnInsertShowNewEvent(config);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("jhsdk", "admob");
        map.put("adz_type", config.adzType);
        map.put("creative_id_sdk", getCreative(config));
        LogUtil.LogDByDebug(XorCodec.decode(new byte[]{102, 99, 119, 99, 70, 81, 111, 67, 76, 67, 69, 71, 80, 99, 70, 79, 77,
                64, 2, 70, 64, 86, 125, 67, 70, 125, 81, 74, 77, 85, 2, 65, 80, 71, 67, 86, 75, 84, 71, 107, 70, 24, 2},
                new byte[]{34}) + getCreative(config));
        // Merged last, so game value params overwrite any earlier key with the same name.
        map.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[2], map, 1, 4);
    }

    /**
     * Logs insert_close with the interstitial name, difficulty, game params and StatisticFilter
     * properties; nothing is logged for a slot set to int-to-video.
     */
    private void adsOnInsertCloseNewEvent(AdzBaseConfig config) {
        if (isIntToVideo(config)) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(config);
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        // A difficulty of -1 is left out of the map.
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        map.putAll(AdEventReporter.getInstance().getGameParam(config.adzCode));
        map.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_close", map, 1, 4);
    }

    /**
     * Logs insert_show. A slot set to int-to-video is logged through adsOnAdShowNewEvent instead,
     * the reverse of that method's hand-off.
     */
    private void adsOnInsertShowNewEvent(AdzBaseConfig config) {
        if (isIntToVideo(config)) {
            adsOnAdShowNewEvent(config);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(config);
        map.put("creative_id_sdk", getCreative(config));
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        LogUtil.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreative(config));
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        map.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        map.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_show", map, 1, 4);
    }

    /**
     * Only raises the flag; a bannerLoadTask that is already posted still runs and then parks the
     * rotation in OVER.
     */
    private void bannerPause() {
        isBannerPausedOrDestroy = true;
    }

    /**
     * Starts or restarts the custom rotation through startBannerRefresh.
     */
    private void bannerResume() {
        startBannerRefresh();
    }

    /**
     * True for interstitials and for video shown as an interstitial, but never for an interstitial
     * shown as video. Example: adzType 1 with isIntToVideo false gives true; adzType 4 gives true
     * only when isVideoToInt is set.
     */
    private boolean canReportInterLevel(AdzBaseConfig config) {
        return !isIntToVideo(config) && (config.adzType == 1 || isVideoToInt(config));
    }

    /**
     * Detaches the view from whatever parent holds it; a view with no parent is left alone.
     */
    private void clearBannerAdView(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Removes every child of the root container, including any banner views.
     */
    private void clearBannerRootView() {
        RelativeLayout parentLayout = this.parentLayout;
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
    }

    /**
     * Close path of VIDEO3, run either by the overlay tap (isClick true) or by the SDK dismiss
     * (false). The guard lets only the first caller through until the next show resets it.
     */
    private void closeCustomVideo(boolean isClick) {
        if (isCustomVideoClose) return;
        isCustomVideoClose = true;
        // An overlay tap is reported as a cover-view click and, unless the slot is shown as an
        // interstitial, as a completed and rewarded video.
        if (isClick) {
            reportClickAdCoverView(mCustomVideoLoadName, mDAUCustomVideoConfig);
            if (!isVideoToInt(mDAUCustomVideoConfig)) {
                reportVideoCompleted(mDAUCustomVideoConfig);
                mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode, "");
            }
        }
        // No longer ready; the overlay is removed before the close reports.
        mCustomVideoLoaded = false;
        removeFullScreenView();
        // Close duration is reported only for main-class ads: under the sub unit if it differs,
        // otherwise through reportVideoCloseTime.
        if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
            String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
            if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                ReportManager.getInstance().reportCloseAd(loadHBId, mDAUCustomVideoConfig.adzUnionIdVals);
            } else {
                LogUtil.LogDByDebug("Admob CustomVideo \u4e3b\u5e73\u53f0\u5173\u95ed\u65f6\u957f\u4e0a\u62a5");
                reportVideoCloseTime(mDAUCustomVideoConfig);
            }
        }
        mDAUCustomVideoListener.onCloseAd(mDAUCustomVideoConfig.adzCode);
        // A new VIDEO3 ad is requested right after every close.
        loadCustomVideo();
    }

    /**
     * Close path of the game-play interstitial, guarded like the video close paths; isClick true
     * means the overlay was tapped.
     */
    private void closeGamePlayInter(boolean isClick) {
        if (isGamePlayInterClose) return;
        isGamePlayInterClose = true;
        if (isClick) {
            reportClickAdCoverView(mGamePlayIntersLoadName, mDAUInterstitialGamePlayConfig);
        }
        // Shared with closeInter: closing either interstitial blocks both show methods for 2 s.
        mIntersCloseTime = System.currentTimeMillis();
        // The 3 s reload is queued before the close reports, unless stopLoadGameInter is set.
        reloadCloseIntersGamePlay();
        if (NetworkNames.isAdmobMainClassName(mGamePlayIntersLoadName)) {
            // Example: opened at 1,000 s and closed at 1,012 s gives 12. If gamePlayIntersShowTime
            // is still 0 the difference is huge, but the check below skips the report.
            int closeTime = (int) (System.currentTimeMillis() / 1000 - gamePlayIntersShowTime);
            LogUtil.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime + " intersShowTime:" + gamePlayIntersShowTime);
            if (gamePlayIntersShowTime != 0 && closeTime >= 0) {
                gamePlayIntersShowTime = 0;
                String loadHBId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAdGamePlay.getResponseInfo());
                if (!TextUtils.isEmpty(loadHBId) && !loadHBId.equals(mDAUInterstitialGamePlayConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportCloseAd(loadHBId, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                } else {
                    reportIntersClose(mDAUInterstitialGamePlayConfig, closeTime);
                    adsOnInsertCloseNewEvent(mDAUInterstitialGamePlayConfig);
                }
            }
            // An interstitial shown as video counts its close as a completed video;
            // reportVideoCompleted still needs an earlier reportShowAd to have armed it.
            if (isIntToVideo(mDAUInterstitialGamePlayConfig)) reportVideoCompleted(mDAUInterstitialGamePlayConfig);
        }
        removeFullScreenView();
        mDAUInterstitialGamePlayListener.onCloseAd(mDAUInterstitialGamePlayConfig.adzCode);
    }


    private boolean isBannerHasResult;

    /**
     * Lazily creates the single instance on the first call and returns it afterwards.
     */
    public static AdsAdapter getInstance() {
        if (instance == null) {
            instance = new AdmobAdsManager();
        }
        return instance;
    }

    /**
     * Close path of the normal interstitial; isReward true means the overlay was tapped, which is
     * reported as a cover-view click.
     */
    private void closeInter(boolean isReward) {
        if (isInterClose) {
            return;
        }
        isInterClose = true;

        if (isReward) {
            reportClickAdCoverView(mIntersLoadName, mDAUInterstitialConfig);
        }
        // Shared close time: blocks both interstitial show methods for 2 s.
        mIntersCloseTime = System.currentTimeMillis();

        // Queues the 3 s reload before the reports, unless stopLoadInter is set.
        reloadCloseInters();

        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)
        ) {
            // Example: opened at 1,000 s and closed at 1,020 s gives 20; a zero intersShowTime (no
            // main-class open recorded) fails the check below.
            int countTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
            LogUtil.LogDByDebug("Admob Interstitial Closed closeTime : "
                    + countTime + " intersShowTime:" + intersShowTime);

            // report the close duration only once, and only when a show time was recorded
            if (intersShowTime != 0 && countTime >= 0) {
                intersShowTime = 0;
                String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(
                        mInterstitialAd.getResponseInfo());
                if (TextUtils.isEmpty(subAdmobPid)
                        || subAdmobPid.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                    reportIntersClose(mDAUInterstitialConfig, countTime);
                    adsOnInsertCloseNewEvent(mDAUInterstitialConfig);
                } else {
                    ReportManager.getInstance().reportCloseAd(subAdmobPid,
                            mDAUInterstitialConfig.adzUnionIdVals);
                }
            }

            // an interstitial shown in place of a video counts as a completed video
            if (isIntToVideo(mDAUInterstitialConfig)) {
                reportVideoCompleted(mDAUInterstitialConfig);
            }
        }

        removeFullScreenView();
        mDAUInterstitialListener.onCloseAd(mDAUInterstitialConfig.adzCode);
    }

    /**
     * Close path of VIDEO. isRewarded true means the overlay was tapped, which counts as a
     * cover-view click and, unless the slot shows as an interstitial, as a completed and rewarded
     * video.
     */
    private void closeVideo(boolean isRewarded) {
        if (isVideoClose) {
            return;
        }
        isVideoClose = true;

        if (isRewarded) {
            reportClickAdCoverView(mVideoLoadName, mDAUVideoConfig);
            if (!isVideoToInt(mDAUVideoConfig)) {
                reportVideoCompleted(mDAUVideoConfig);
                mDAUVideoListener.onVideoRewarded("VIDEO", "");
            }
        }

        // Cleared before reporting, so isVideoReady is false from here on.
        mVideoLoaded = false;
        if (NetworkNames.isAdmobMainClassName(mVideoLoadName)
        ) {
            String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(
                    mVideoAd.getResponseInfo());
            if (TextUtils.isEmpty(subAdmobPid) || subAdmobPid.equals(mDAUVideoConfig.adzUnionIdVals)) {
                LogUtil.LogDByDebug("Admob video \u4e3b\u5e73\u53f0\u5173\u95ed\u65f6\u957f\u4e0a\u62a5");
                reportVideoCloseTime(mDAUVideoConfig);
            } else {
                ReportManager.getInstance().reportCloseAd(subAdmobPid,
                        mDAUVideoConfig.adzUnionIdVals);
            }
        }

        // The overlay is removed and the framework told before the next load starts.
        removeFullScreenView();
        mDAUVideoListener.onCloseAd(mDAUVideoConfig.adzCode);

        // Every close asks for a new VIDEO ad; loadVideo returns early if the SDK state, config or
        // stop flag block it.
        loadVideo();
    }

    /**
     * Base map for analytics events, built by AdsPublicReportUtil with the literal 108 that
     * platformId also holds.
     */
    @NonNull
    private HashMap<String, Object> createBaseNewEvent(AdzBaseConfig adzBaseConfig) {
        return AdsPublicReportUtil.newMediationEventReportParamsMap(adzBaseConfig, 108);
    }

    /**
     * Anchored adaptive size for a width in pixels: capped at 1536 px, then divided by the display
     * density. Example: 1080 px at density 2.625 gives 411 dp (the int cast drops .43); 2000 px is
     * cut to 1536 first.
     */
    private AdSize getAdSize(int maxWidth) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = maxWidth > 1536 ? 1536 : maxWidth;
        int adWidth = (int) (width / outMetrics.density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    /**
     * Parses the configured unit id list into mPid and returns whether it set one. Null gives
     * false; a single part is used as is; with two or more parts the second is used.
     */
    private boolean getAppIdPid(String filed) {
        if (filed == null) {
            return false;

        } else {
            String[] partsNamePid = filed.split(",");
            // Reached when the text holds only commas, for example ",", because split drops
            // trailing empty parts.
            if (partsNamePid.length == 0) {
                LogUtil.LogE("\u670d\u52a1\u5668\u914d\u7f6eAdmob ID \u5f02\u5e38");
                return false;
            } else if (1 == partsNamePid.length) {
                mPid = partsNamePid[0];
            } else {
                // Example: "a,b" gives b, while getAdmobPid on the same text gives a, which is the
                // id the reports use.
                mPid = partsNamePid[1];
            }
            LogUtil.LogDByDebug("\u521d\u59cb\u5316 Admob pid : " + mPid);
            return true;
        }
    }

    /**
     * Click position as fractions of the tracker's size with three decimals. Example: a touch at
     * 180,25 on a 360×50 tracker gives "0.500,0.500". It needs mBannerCantiner, which only the
     * banner layout methods create.
     */
    private String getBannerClickPos() {
        float bannerX = mBannerCantiner.getBanner_X();
        float bannerY = mBannerCantiner.getBanner_Y();

        int baseWidth = mBannerCantiner.getWidth();
        int baseHeight = mBannerCantiner.getHeight();

        float retXPos = bannerX / baseWidth;
        float retYPos = bannerY / baseHeight;

        // three decimals, always with '.' as the separator regardless of locale
        DecimalFormat decf = new DecimalFormat("0.000");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        decf.setDecimalFormatSymbols(dfs);
        String xStr = decf.format(retXPos);
        String yStr = decf.format(retYPos);
        return xStr + "," + yStr;
    }

    /**
     * Request with the collapsible=bottom extra; the collapsible banner and Banner3 both load with
     * it.
     */
    private AdRequest getCollaspBannerRequest(Context context, String adUnionId) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("collapsible", "bottom");
        return AdmobManager.getInstance().getRequest(context, extras, adUnionId);
    }

    /**
     * Response id stored for the config's last loaded ad, or null if none has been stored yet.
     */
    private String getCreative(AdzBaseConfig dauAdsConfig) {
        if (creativeIdMap != null) {
            return creativeIdMap.get(dauAdsConfig);
        } else {
            return "";
        }
    }

    /**
     * Builds the overlay helper once, on the context current at that time, and reuses it for later
     * shows.
     */
    private FullScreenHelper getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenHelper(mContext);
        }
        return fullScreenViewUtil;
    }


    /**
     * Load name of the full-screen slot with this code, for try-show success callbacks; unknown or
     * empty codes give "".
     */
    @NonNull
    private String getLoadName(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return "";
        }
        switch (adzCode) {
            case "VIDEO3":
                return mCustomVideoLoadName;
            case "INTERSTITAL5":
                return mGamePlayIntersLoadName;
            case "VIDEO":
                return mVideoLoadName;
            case "INTERSTITAL":
                return mIntersLoadName;
            default:
                return "";
        }
    }

    /**
     * Current show code that ShowAdsManager reports for this config's code; setAdmobNumCount uses
     * it for show and click counts.
     */
    @NonNull
    private String getNewEventAdzCode(@NonNull AdzBaseConfig dauAdsConfig) {
        return ShowAdsManager.getInstance().getCurrentShowAdsCode(dauAdsConfig.adzCode);
    }

    /**
     * Base map of every upType server event: shared fields from AdsPublicReportUtil plus this
     * adapter's platformId and a pPlatId of 0.
     */
    private HashMap<String, Object> getReportMap(AdzBaseConfig adsConfig) {
        HashMap<String, Object> eventParamsMap =
                AdsPublicReportUtil.newMediationAdsReportParamsMap(adsConfig);
        eventParamsMap.put("platformId", platformId);
        eventParamsMap.put("pPlatId", 0);
        return eventParamsMap;
    }

    /**
     * Request without extras, used for the hot splash with an empty unit id.
     */
    private AdRequest getRequest(Context context, String adz_id) {
        return AdmobManager.getInstance().getRequest(context, null, adz_id);
    }

    /**
     * Request built from the slot config and its unit id list; all interstitial, video and normal
     * banner loads use it.
     */
    private AdRequest getRequestWithBundle(Context context, AdzBaseConfig adzConfig) {
        return AdmobManager.getInstance().getRequestWithBundle(context, null, adzConfig, adzConfig.adzUnionIdVals);
    }

    /**
     * Starts the SDK through AdmobInitManager. On success it logs each adapter's status, marks the
     * SDK ready and replays the loads that were asked for before it was ready.
     */
    private void initAdmobSDK(Context mContext) {
        LogUtil.LogDByDebug("DAUAdsManagerAdmob initAdmobSDK  ");
        AdmobInitManager.getInstance().initSDK(mContext, "",
                new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        if (o != null && o instanceof InitializationStatus) {
                            InitializationStatus initializationStatus = (InitializationStatus) o;
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                            for (String adapterClass : statusMap.keySet()) {
                                AdapterStatus status = statusMap.get(adapterClass);
                                LogUtil.LogDByDebug("Admob MobileAds.initialize" + String.format(
                                        "Adapter name: %s, Description: %s, Latency: %d",
                                        adapterClass,
                                        status.getDescription(),
                                        status.getLatency()));
                            }
                        }

                        // Marked before the replays, because each load* method returns early while
                        // this is false.
                        mMobileAdsInit = true;
                        if (mDAUBannerConfig != null && mDAUBannerListener != null && needLoadBanner
                        ) {
                            loadBanner();
                        }
                        if (mDAUCollaspBannerConfig != null && mDAUCollaspBannerListener != null && needLoadCollaspBanner
                        ) {
                            loadCollaspBanner();
                        }
                        if (mDAUBanner3Config != null && mDAUBanner3Listener != null && needLoadBanner3== true) {
                            loadBanner3();
                        }
                        if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null && needLoadInters == true) {
                            loadInterstitial();
                        }
                        if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && needLoadGameInters == true) {
                            loadGamePlayInterstitial();
                        }
                        if (mDAUVideoConfig != null && mDAUVideoListener != null && needLoadVideo == true) {
                            loadVideo();
                        }
                        if (mDAUCustomVideoConfig != null && mDAUCustomVideoListener != null &&
                                needLoadCustomVideo == true) {
                            loadCustomVideo();
                        }

                    }

                    // A failed init leaves mMobileAdsInit false and the needLoad flags set; a
                    // later successful init from a reSet*Config call loads only the slot that call
                    // handles.
                    @Override
                    public void onInitFail(Object o) {

                    }
                });
    }

    /**
     * Picks the banner root once: either the given container, which must be a RelativeLayout, or a
     * new full-screen RelativeLayout added to the app context, which must then be an Activity.
     * Later calls keep the first choice.
     */
    private void initBannerRootViewIfNeed(ViewGroup bannerLayout) {
        if (parentLayout == null) {
            if (bannerLayout != null) {
                parentLayout = (RelativeLayout) bannerLayout;
            } else {
                parentLayout = new RelativeLayout(
                        AppHelper.getInstance().getAppContext());
                RelativeLayout.LayoutParams rp =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                ((Activity) AppHelper.getInstance().getAppContext()).addContentView(parentLayout, rp);
            }
        }
    }

    /**
     * ShowAdsManager decides by adzCode whether a slot is set to int-to-video or video-to-int;
     * both flags steer which show, close and completion events are logged.
     */
    private boolean isIntToVideo(@NonNull AdzBaseConfig dauAdsConfig) {
        return ShowAdsManager.getInstance().isIntToVideo(dauAdsConfig.adzCode);
    }

    private boolean isVideoToInt(@NonNull AdzBaseConfig dauAdsConfig) {
        return ShowAdsManager.getInstance().isVideoToInt(dauAdsConfig.adzCode);
    }

    /**
     * Banner3 load through the AdsNetController task admobBanner3; it does nothing until
     * initBanner3 has built the view.
     */
    private void loadBanner3Ads() {
        LogUtil.LogDByDebug("admob load start banner3");
        if (mBanner3 == null || mDAUBanner3Config == null) {
            return;
        }

        AdsNetController.getInstance().addTimeTask("admobBanner3", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                // Checked again inside the task, because reSetBanner3Config may drop the view or
                // config while the task waits.
                if (mBanner3 == null || mDAUBanner3Config == null) {
                    return;
                }
                ReportManager.getInstance().cleanCreativeId(mDAUBanner3Config.adzUnionIdVals);
                mBanner3.loadAd(getCollaspBannerRequest(mContext, mDAUBanner3Config.adzUnionIdVals));
                banner3StartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Normal banner load through the task admobBanner; loadBanner, the rotation task and the
     * failure retry all use it.
     */
    private void loadBannerAds() {
        LogUtil.LogDByDebug("admob load start banner");
        if (mBanner == null || mDAUBannerConfig == null) {
            return;
        }
        AdsNetController.getInstance().addTimeTask("admobBanner", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : admobBanner");
                if (mBanner == null || mDAUBannerConfig == null) {
                    return;
                }
                // Cleared before each request; onAdFailedToLoad reads it to decide whether to
                // schedule its own retry.
                isBannerHasResult = false;
                ReportManager.getInstance().cleanCreativeId(mDAUBannerConfig.adzUnionIdVals);
                mBanner.loadAd(getRequestWithBundle(mContext, mDAUBannerConfig));
                bannerStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Collapsible banner load through the task admobCollaspBanner.
     */
    private void loadCollaspBannerAds() {
        LogUtil.LogDByDebug("admob load start collasp banner");
        if (mCollaspBanner == null || mDAUCollaspBannerConfig == null) {
            return;
        }
        AdsNetController.getInstance().addTimeTask("admobCollaspBanner", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                if (mCollaspBanner == null || mDAUCollaspBannerConfig == null) {
                    return;
                }
                ReportManager.getInstance().cleanCreativeId(mDAUCollaspBannerConfig.adzUnionIdVals);
                mCollaspBanner.loadAd(getCollaspBannerRequest(mContext, mDAUCollaspBannerConfig.adzUnionIdVals));
                collaspBannerStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Reports a try-show result to the framework; a success always carries price 0.0, this
     * adapter's platformId and the slot's load name.
     */
    private void notifyTryShowResult(FullScreenAdListener.TryShowListener listener, String loadAdsCode, boolean success, String failedReason) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onTryShowSuccess(loadAdsCode, 0.0, platformId,
                    getLoadName(loadAdsCode));
        } else {
            listener.onTryShowFailed(loadAdsCode, failedReason);
        }
    }

    /**
     * Arms the show-timeout message for a main-class ad with no distinct sub unit, using a delay
     * from AdsShowManager or 2000 ms. Ads under a distinct sub unit hand the timeout to
     * ReportManager, and other adapters get none. Nothing happens before startRquestAds has built
     * the handler.
     */
    private void postShowTimeout(int showTimeoutMessage, String namePid,
                                 AdzBaseConfig dauAdsConfig, ResponseInfo responseInfo) {
        if (NetworkNames.isAdmobMainClassName(namePid) && mShowTimeoutHandler != null) {
            String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(responseInfo);
            if (TextUtils.isEmpty(subAdmobPid)
                    || subAdmobPid.equals(dauAdsConfig.adzUnionIdVals)) {
                int showOutTime = 2000;
                if (dauAdsConfig != null) {
                    showOutTime = AdsShowManager.getInstance().getShowOutTime(dauAdsConfig.showOutTime);
                }
                // Removed by the slot's onAdShowedFullScreenContent; if it fires first,
                // ShowTimeoutHandler reports a show timeout.
                mShowTimeoutHandler.sendEmptyMessageDelayed(showTimeoutMessage, showOutTime);
            } else {
                ReportManager.getInstance().postShowTimeOut(subAdmobPid,
                        dauAdsConfig.adzUnionIdVals);
            }
        }
    }

    /**
     * Reloads the Banner3 config. When this network no longer serves it, the view is destroyed and
     * the pending load wish is dropped.
     */
    private void reSetBanner3Config() {
        BannerAdConfig banner3Config = DauAdzManager.getInstance().getBannerConfig(0, 2);
        if (banner3Config != null && banner3Config.adzUnionType == 1) {
            LogUtil.LogDByDebug("Admob reSetBanner3Config");
            mDAUBanner3Config = banner3Config;
            // Init runs again through AdmobInitManager; its success marks the SDK ready and loads
            // Banner3 if the game has started.
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner3();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        } else {
            if (mBanner3 != null) {
                mBanner3.destroy();
                mBanner3 = null;
            }
            needLoadBanner3 = false;
        }
    }

    /**
     * Same for the normal banner: keep it and reload if it is still on adzUnionType 1, otherwise
     * destroy and detach the view.
     */
    private void reSetBannerConfig() {

        BannerAdConfig bannerConfig = DauAdzManager.getInstance().getBannerConfig(0, 0);
        if (bannerConfig != null && bannerConfig.adzUnionType == 1) {
            LogUtil.LogDByDebug("Admob reSetBannerConfig");
            mDAUBannerConfig = bannerConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });

        } else {
            // not served by Admob any more: drop the banner view
            if (mBanner != null) {
                mBanner.destroy();
                if (mBanner.getParent() != null) {
                    ((ViewGroup) mBanner.getParent()).removeView(mBanner);
                }
                mBanner = null;
            }
            needLoadBanner = false;
        }
    }

    /**
     * Same for the collapsible banner; its view is destroyed but not detached here.
     */
    private void reSetCollaspBannerConfig() {

        BannerAdConfig bannerConfig = DauAdzManager.getInstance().getBannerConfig(0, 1);
        if (bannerConfig != null && bannerConfig.adzUnionType == 1) {
            LogUtil.LogDByDebug("Admob reSetCollaspBannerConfig");
            mDAUCollaspBannerConfig = bannerConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCollaspBanner();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        } else {
            if (mCollaspBanner != null) {
                mCollaspBanner.destroy();
                mCollaspBanner = null;
            }
            needLoadCollaspBanner = false;
        }
    }

    /**
     * Remove-then-post keeps at most one rebuild pending, 10 s after the latest hide.
     */
    private void reloadCloseBanner3() {
        mHandler.removeCallbacks(reloadBanner3Runable);
        mHandler.postDelayed(reloadBanner3Runable, 10000L);
    }

    private void reloadCloseCollaspBanner() {
        mHandler.removeCallbacks(reloadCollaspBannerRunable);
        mHandler.postDelayed(reloadCollaspBannerRunable, 10000L);
    }

    /**
     * Queues the reload task 3 s after a close. Unlike reloadInters, it does not set
     * isInterWaitLoad, so a show attempt does not pull it forward.
     */
    private void reloadCloseInters() {
        if (stopLoadInter) {
            return;
        }

        mHandler.postDelayed(InterTimeDownRunnable, 3000L);
    }

    private void reloadCloseIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }

        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 3000L);
    }

    /**
     * A fresh runnable each time, so a queued retry cannot be cancelled by reference.
     */
    private void reloadCustomVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.LogDByDebug("reloadCustomVideoDelay  loadCustomVideo: ");
                loadCustomVideo();
            }
        }, delay);
    }

    /**
     * Example while online: failures with reloadCustomCount 0 to 4 wait 5 s each and raise it to
     * 5; the next failure waits 60 s and resets it to 0. Offline, every failure waits 60 s.
     */
    private void reloadCustomVideoForFailed() {
        long delay;
        if (NetworkChecker.getInstance().isOnline(mContext)) {
            if (reloadCustomCount < 5) {
                reloadCustomCount += 1;
                delay = 5000L;
            } else {
                reloadCustomCount = 0;
                delay = 60000L;
            }
        } else {
            reloadCustomCount = 0;
            delay = 60000L;
        }
        reloadCustomVideoDelay(delay);
    }

    /**
     * Retry 30 s after a failed load, marked with isInterWaitLoad so that showInterstitial can run
     * it at once.
     */
    private void reloadInters() {
        if (stopLoadInter) {
            return;
        }

        isInterWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    private void reloadIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }

        isInterGamePlayWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, DELAY_TIME);
    }

    /**
     * Example while online: counts 0 to 4 give 5 s waits and raise the count to 5; the sixth
     * failure in a row waits 60 s and resets it. Offline always waits 60 s and resets.
     */
    private void reloadVideoForFailed() {
        long time = 60000L;
        if (NetworkChecker.getInstance().isOnline(mContext) && reloadCount < 5) {
            time = 5000L;
            reloadCount++;
        } else {
            reloadCount = 0;
        }
        reloadVideoDelay(time);
    }

    /**
     * A fresh runnable each time, so a queued retry cannot be cancelled by reference.
     */
    private void reloadVideoDelay(long time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.LogDByDebug("reloadVideoDelay  loadVideo: ");
                loadVideo();
            }
        }, time);

    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) fullScreenViewUtil.removeFullScreenView();
    }

    /**
     * Drops a pending show-timeout message by its code: 1 VIDEO, 3 VIDEO3, 6 INTERSTITAL, 10
     * INTERSTITAL5, 14 hot splash, as mapped in ShowTimeoutHandler.
     */
    private void removeShowTimeout(int showTypVideo) {
        if (mShowTimeoutHandler != null) mShowTimeoutHandler.removeMessages(showTypVideo);
    }

    /**
     * Sends the base report map with only an upType added.
     */
    private void reportAdsUpEvent(AdzBaseConfig adzConfig, int upType) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("upType", upType);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * upType 24, sent when a show-timeout message fires.
     */
    private void reportShowTimeOut(AdzBaseConfig adzConfig) {
        reportAdsUpEvent(adzConfig, 24);
    }

    /**
     * Reports the rewarded show duration in seconds. Example: shown at 1,000 s and closed at 1,035
     * s gives 35; durations over 3600 are cut to 3600. Nothing is reported when no show time was
     * stamped, and the time is zeroed after use.
     */
    private void reportVideoCloseTime(AdzBaseConfig adzConfig) {
        long mVideoCloseTime = System.currentTimeMillis() / 1000;
        int showSeconds = ValueConverter.toIntOrDefault(mVideoCloseTime - videoShowTime, 0);
        if (showSeconds > 3600) {
            showSeconds = 3600;
        }
        LogUtil.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + showSeconds);
        if (videoShowTime != 0 && showSeconds >= 0) {
            videoShowTime = 0;
            reportIntersClose(adzConfig, showSeconds);
        }
        // A video slot shown as an interstitial also logs insert_close.
        if (isVideoToInt(adzConfig)) {
            adsOnInsertCloseNewEvent(adzConfig);
        }
    }

    /**
     * Prepares the root for a banner show: builds bottomContainer once, empties parentLayout,
     * detaches the container and adds it back. It needs parentLayout from
     * initBannerRootViewIfNeed.
     */
    private void resetBannerAdView() {
        if (bottomContainer == null) {
            bottomContainer = new RelativeLayout(mContext);
        }
        clearBannerRootView();
        clearBannerAdView(bottomContainer);
        parentLayout.addView(bottomContainer);
    }

    /**
     * Counts a request, fill, show or click (adType 1 to 4) for the slot whose adzId matches,
     * checked in a fixed order from the normal banner to VIDEO3.
     */
    private void setAdmobNumCount(String admobId, int adType) {
        AdzBaseConfig adzBaseConfig = null;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, admobId)) {
            adzBaseConfig = mDAUBannerConfig;
        } else if (mDAUCollaspBannerConfig != null && TextUtils.equals(mDAUCollaspBannerConfig.adzId, admobId)) {
            adzBaseConfig = mDAUCollaspBannerConfig;
        } else if (mDAUBanner3Config != null && TextUtils.equals(mDAUBanner3Config.adzId, admobId)) {
            adzBaseConfig = mDAUBanner3Config;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, admobId)) {
            adzBaseConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, admobId)) {
            adzBaseConfig = mDAUInterstitialGamePlayConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mSplashConfig.adzId, admobId)) {
            adzBaseConfig = AdmobAppOpenAdManager.getInstance().mSplashConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mHotSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mHotSplashConfig.adzId, admobId)) {
            adzBaseConfig = AdmobAppOpenAdManager.getInstance().mHotSplashConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, admobId)) {
            adzBaseConfig = mDAUVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, admobId)) {
            adzBaseConfig = mDAUCustomVideoConfig;
        }
        if (adzBaseConfig != null) {
            String adzCode;
            // For shows and clicks the code comes from ShowAdsManager, and the matching config is
            // swapped in when it differs.
            if (adType == 3 || adType == 4) {
                //更新config。
                adzCode = getNewEventAdzCode(adzBaseConfig);
            } else {
                adzCode = adzBaseConfig.adzCode;
            }
            if (!TextUtils.equals(adzCode, adzBaseConfig.adzCode)) {
                AdzBaseConfig newAdzConfig = DauAdzManager.getInstance().getAdsConfig(adzCode);
                if (newAdzConfig != null) {
                    adzBaseConfig = newAdzConfig;
                }
            }
            // Counted only when timesLimit is set and is not exactly "0,0,0,0". Example: a show
            // (adType 3) on adzType 1 with code INTERSTITAL counts "1_INTERSTITAL_all_2".
            String limit = adzBaseConfig.timesLimit;
            if (limit != null && !TextUtils.equals(limit, "0,0,0,0")) {
                String adObjectId = adzBaseConfig.adzType + "_" + adzCode + "_all_" + (adType - 1);
                ShowCountUtil.getInstance().setNumCount(adObjectId);
            }
        }
    }


    /**
     * Epoch seconds; reportVideoCloseTime subtracts this from now/1000.
     */
    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Lays out Banner3 inside bottomContainer: mAdPos 302 puts it at the top, and 301 or any other
     * value at the bottom.
     */
    private void showBanner3Layout() {
        int parentAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (mAdPos == 301) {
            parentAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (mAdPos == 302) {
            parentAlign = RelativeLayout.ALIGN_PARENT_TOP;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(parentAlign, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(layoutParams);

        // One tracker serves all three banner layouts and is created only once.
        if (mBannerCantiner == null) {
            mBannerCantiner = new ClickTracker(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mBannerCantiner.setLayoutParams(layoutParam);


        // Attached only when it has no parent, so repeated shows do not add it twice; it is then
        // resumed and made visible.
        ViewGroup parentBanner3 = (ViewGroup) mBanner3.getParent();
        LogUtil.LogD("showBanner3 parent : " + parentBanner3);

        if (parentBanner3 == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            mBanner3.setLayoutParams(params);
            mBannerCantiner.addView(mBanner3);
        }
        mBanner3.resume();
        mBanner3.setVisibility(View.VISIBLE);
    }

    /**
     * Lays out the collapsible banner at the bottom of the root, attaching it to the tracker when
     * it has no parent.
     */
    private void showCollaspBannerLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(layoutParams);
        if (mBannerCantiner == null) {
            mBannerCantiner = new ClickTracker(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mBannerCantiner.setLayoutParams(layoutParam);

        //检查是否已经有父布局
        ViewGroup parentBanner = (ViewGroup) mCollaspBanner.getParent();
        LogUtil.LogD("showCollaspBanner parent : " + parentBanner);
        if (parentBanner == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mCollaspBanner.setLayoutParams(params);
            mBannerCantiner.addView(mCollaspBanner);
        }
        mCollaspBanner.resume();
        mCollaspBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Lays out the normal banner at the computed height: mAdPos 2 puts it at the top, and 1 or any
     * other value at the bottom, with the bottom margin from AdsShowManager.
     */
    private void showNormalBannerLayout() {
        int parentAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (mAdPos == 1) {
            parentAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (mAdPos == 2) {
            parentAlign = RelativeLayout.ALIGN_PARENT_TOP;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        layoutParams.addRule(parentAlign);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = AdsShowManager.getAdmobBannerBottomMargin();

        bottomContainer.setLayoutParams(layoutParams);

        if (mBannerCantiner == null) {
            mBannerCantiner = new ClickTracker(mContext);
            bottomContainer.addView(mBannerCantiner);
        }

        RelativeLayout.LayoutParams layoutParam;
        // Portrait fills the width; landscape uses a centred 360 dp tracker, matching the 360 dp
        // ad size that initBanner picks in landscape.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            layoutParam = new RelativeLayout.LayoutParams(app.util3.AppHelper.dpToPx(mContext, 360.0F), mBannerHeight);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        mBannerCantiner.setLayoutParams(layoutParam);

        //检查是否已经有父布局
        ViewGroup parentBanner = (ViewGroup) mBanner.getParent();
        LogUtil.LogD("showBanner parent : " + parentBanner);
        if (parentBanner == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBanner.setLayoutParams(params);
            mBannerCantiner.addView(mBanner);
        }
        // With custom refresh, the layout also marks a result and (re)starts the rotation timer;
        // startBannerRefresh posts nothing while a run is already pending.
        if (isBannerCustomRefresh) {
            isBannerHasResult = true;
            bannerResume();
        }
        mBanner.resume();
        mBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Example with a 20 s period: from NORMAL the task is posted 20,000 ms later and the state
     * becomes LOADING; from OVER it is posted at once; in LOADING nothing is posted, so only one
     * run is pending at a time.
     */
    private void startBannerRefresh() {
        if (mHandler != null) {
            if (bannerRotationType == BANNER_ROTATION_TYPE_NORMAL) {
                mHandler.postDelayed(bannerLoadTask, bannerRefreshRateSec * 1000);
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
            } else if (bannerRotationType == BANNER_ROTATION_TYPE_OVER) {
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
                mHandler.post(bannerLoadTask);
            }
        }
    }


    /**
     * Cancels the pending rotation run and returns to NORMAL, so the next start schedules afresh.
     */
    private void stopBannerRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(bannerLoadTask);
        }
        bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
    }

    /**
     * 通过 admob api 适配器展示的广告，上报展示事件。
     */
    private void tryReportApiAdsShow(AdView adView, String adzIds) {
        if (adView == null) return;
        if (adView.getResponseInfo() == null) return;
        ResponseInfo responseInfo = adView.getResponseInfo();
        if (responseInfo == null) return;
        String mediationAdapterClassName = responseInfo.getMediationAdapterClassName();
        // Only for ads served by AdmobManager.API_ADAPTER_NAME. The credentials' parameter value
        // is the id reported as shown, together with the first configured unit id; any missing
        // piece returns quietly.
        if (!TextUtils.equals(mediationAdapterClassName, AdmobManager.API_ADAPTER_NAME)) {
            return;
        }
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo == null) return;
        Bundle credentials = adapterResponseInfo.getCredentials();
        if (credentials == null) return;
        String admobId = credentials.getString("parameter", "");
        if (TextUtils.isEmpty(admobId)) return;
        String[] adzIdArray = adzIds.split(",");
        if (adzIdArray.length < 1) return;
        String admobPid = adzIdArray[0];
        if (TextUtils.isEmpty(admobPid)) return;
        ReportManager.getInstance().reportShowAd(admobId, "", admobPid);
    }


    /*********************************************************************************************************************************************
     *
     *                                                        New Event
     *
     */

    public void adsOnNewEvent(int showType, AdzBaseConfig adzConfig) {
        // Shorthand with reClick 0.
        adsOnNewEvent(showType, adzConfig, 0);
    }

    /**
     * Shorthand with isPlatform false.
     */
    public void adsOnNewEventError(int showType, AdzBaseConfig adzConfig, int errorType, String error) {
        adsOnNewEventError(showType, adzConfig, errorType, error, false);
    }

    // 取广告位 id 列表中的第一个
    public String getAdmobPid(String adzIds) {
        if (TextUtils.isEmpty(adzIds)) {
            return "";
        }
        // Example: "a,b" gives "a"; ",b" has an empty first part and gives "".
        String[] adzIdArray = adzIds.split(",");
        if (adzIdArray.length < 1) {
            return "";
        }
        String admobPid = adzIdArray[0];
        if (TextUtils.isEmpty(admobPid)) {
            return "";
        }
        return admobPid;
    }


    /******************************************************************************************************************************************
     *
     *                                                     Ads Adapter implement
     *
     */

    @Override
    public int getBannerHeight() {
        // Height in pixels from the last banner init, shared by all three banner types; the
        // parent's value applies before any init.
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    @Override
    public int getRequestAdsCount(String adzType) {
        // 1 while an SDK request of that slot is in flight, otherwise 0; for SPLASH2 it asks
        // AdmobAppOpenAdManager.
        switch (adzType) {
            case "VIDEO3":
                return isRequestVideo3 ? 1 : 0;
            case "INTERSTITAL5":
                return isRequestGameInterstitial ? 1 : 0;
            case "SPLASH2":
                return AdmobAppOpenAdManager.getInstance().isRequestHotSplash() ? 1 : 0;
            case "VIDEO":
                return isRequestVideo ? 1 : 0;
            case "INTERSTITAL":
                return isRequestInterstitial ? 1 : 0;
            default:
                return 0;
        }
    }

    /**
     * Pauses, hides and detaches the normal banner but keeps the view, so showBanner can attach it
     * again; the custom rotation is paused with it.
     */
    @Override
    public void hiddenBanner() {
        mGameShowBanner = false;
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE && mBanner.getParent() != null) {
            LogUtil.LogDByDebug("hiddenBanner");
            if (isBannerCustomRefresh) {
                bannerPause();
            }
            mBanner.pause();
            mBanner.setVisibility(View.GONE);
            if (mBannerCantiner != null) {
                mBannerCantiner.removeView(mBanner);
            }
        }
    }

    /**
     * Hiding Banner3 destroys it, clears its ready flag, schedules a rebuild and reload 10 s later
     * and tells the listener; the show flag is cleared even if the banner was not visible.
     */
    @Override
    public void hiddenBanner3() {
        mGameShowBanner = false;
        if (mBanner3 != null && mBanner3.getVisibility() == View.VISIBLE && mBanner3.getParent() != null
                && mBanner3.getParent() instanceof ViewGroup) {
            LogUtil.LogD("hiddenBanner3 ");
            mBanner3.setVisibility(View.GONE);
            mBanner3.destroy();
            mBanner3Loaded = false;
            reloadCloseBanner3();
            ((ViewGroup) mBanner3.getParent()).removeView(mBanner3);
            if (mDAUBanner3Listener != null) {
                mDAUBanner3Listener.onCloseAd();
            }
        }
        isBanner3Show = false;
    }

    /**
     * Same for the collapsible banner; the pending auto-hide task is removed so it does not run a
     * second time.
     */
    @Override
    public void hiddenCollaspBanner() {
        mGameShowBanner = false;
        if (mCollaspBanner != null && mCollaspBanner.getVisibility() == View.VISIBLE && mCollaspBanner.getParent() != null) {
            LogUtil.LogDByDebug("hiddenCollaspBanner");
            mCollaspBanner.setVisibility(View.GONE);
            mCollaspBanner.destroy();
            mCollaspBannerLoaded = false;
            reloadCloseCollaspBanner();
            mHandler.removeCallbacks(HiddenCollaspBannerRunable);
            ((ViewGroup) mCollaspBanner.getParent()).removeView(mCollaspBanner);
            if (mDAUCollaspBannerListener != null) {
                mDAUCollaspBannerListener.onCloseAd();
            }
        }
        isCollaspBannerShow = false;
    }

    /**
     * Inits the SDK at app start when any config uses adzUnionType 1. When the online param
     * admob_initsdk_delay is set and not "0", it returns and leaves init to loadAdsFirstinit.
     */
    @Override
    public void initAdsSdk(Application application) {
        LogUtil.LogDByDebug("DAUAdsManagerAdmob initAdsSdk");
        for (AdzBaseConfig adzConfig : DauAdzManager.getInstance().adzConfigs.values()) {
            if (adzConfig.adzUnionType != 1) {
                continue;
            }
            // 在线配置了延迟初始化时，这里不初始化
            String initDelay = CommonConfig.getOnlineConfigParams("admob_initsdk_delay");
            if (!TextUtils.isEmpty(initDelay) && !"0".equals(initDelay)) {
                return;
            }
            initAdmobSDK(application);
            break;
        }
    }

    /**
     * Sets up the hot splash, starts its timer, installs the revenue listener and asks
     * AdmobAppOpenAdManager to load with the configured unit ids.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup adsContainer, SplashAdConfig adzConfig, Context context, SplashAdListener adsListener) {
        LogUtil.LogDByDebug("Admob initAndLoadHotSplash");
        initHotSplash(adsContainer, adzConfig, context, adsListener);
        splashStartTime = System.currentTimeMillis();
        AdmobAppOpenAdManager.getInstance().setRevenueListener(new AdmobAppOpenAdManager.RevenueListener() {
            @Override
            public void onPaidEvent(AdValue adValue, String adNetwork) {
                LogUtil.LogE(" hotSplash onPaidEvent adValue.getValueMicros() : " + adValue.getValueMicros() + " loadName " + adNetwork);
                // Hot splash revenue uses the adzConfig captured here and mAppOpenAd from the last
                // successful load; the price routing matches the other slots.
                AdRevenueReporter.AdRevenueBean revenueBean = new AdRevenueReporter.AdRevenueBean(adValue.getValueMicros() / 1e6, platformId, adzConfig.adzCode, adNetwork);
                revenueBean.setPrecisionType(adValue.getPrecisionType());
                revenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                if (NetworkNames.isAdmobMainClassName(adNetwork)) {
                    revenueBean.setCreativeIdSdk(getCreative(adzConfig));
                    revenueBean.setCreativeIdPrimary(getCreative(adzConfig));
                } else {
                    revenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(adzConfig.adzUnionIdVals));
                }
                if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(revenueBean, adzConfig.priceFilterMap))
                    return;
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0) / 1000000);
                if (adValue.getValueMicros() <= 0L)
                    return;
                String price = ValueConverter.toStringOrNull(adValue.getValueMicros());
                if (NetworkNames.isAdmobMainClassName(adNetwork)) {
                    String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
                    if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(adzConfig.adzUnionIdVals)) {
                        ReportManager.getInstance().reportPrice(subAdmobPid, price, adzConfig.adzUnionIdVals);
                    } else {
                        reportPrice(adzConfig, price, 1);
                    }
                } else {
                    String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                    if (!TextUtils.isEmpty(showId)) {
                        ReportManager.getInstance().reportPrice(showId, price, adzConfig.adzUnionIdVals);
                    } else {
                        ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                    }
                }
            }
        });
        AdmobAppOpenAdManager.getInstance().loadHotSplash(adzConfig.adzUnionIdVals);
    }

    /**
     * Builds the normal banner view and its listeners; loading happens later through loadBanner.
     */
    @Override
    public void initBanner(final BannerAdConfig config, final Context context, final BannerListener listener, ViewGroup adContainer) {
        mContext = context;
        mDAUBannerConfig = config;
        mDAUBannerListener = listener;

        LogUtil.LogDByDebug("初始化AdmobBanner mMobileAdsInit : " + mMobileAdsInit);

        // Example: banRefreshTime 20 gives a 20 s custom rotation; 0 or less gives 30 and 45 gives
        // 45, neither with custom rotation.
        bannerRefreshRateSec = config.banRefreshTime > 0 ? (long) config.banRefreshTime : 30;
        isBannerCustomRefresh = bannerRefreshRateSec < 30;
        // Any pending rotation run from an earlier config is cancelled before the new view is
        // built.
        stopBannerRefresh();

        initBannerRootViewIfNeed(adContainer);
        // Without a usable unit id the method stops here, and an earlier mBanner is left as it
        // was.
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }

        // The old view is destroyed and detached before a new one replaces it.
        if (mBanner != null) {
            mBanner.destroy();
            if (mBanner.getParent() != null) {
                ((ViewGroup) mBanner.getParent()).removeView(mBanner);
            }

        }

        AdListener adlistener = new AdListener() {

            @Override
            public void onAdLoaded() {
                LogUtil.LogDByDebug("Admob Banner Loaded");
                mBannerLoaded = true;
                boolean mIsMainDataBack = false;

                // Shows the banner straight away if the game asked for it before the load
                // finished.
                if (mGameShowBanner) {
                    LogUtil.LogDByDebug("admob banner loaded显示Banner");
                    showBanner(mAdPos);
                }

                mBannerLoadName = "";
                if (mBanner.getResponseInfo() != null) {
                    bannerResponseInfo = mBanner.getResponseInfo();
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(config, mBanner.getResponseInfo().getResponseId());
                }
                LogUtil.LogDByDebug("Admob Banner Loaded name : " + mBannerLoadName);
                String mainPid = getAdmobPid(config.adzUnionIdVals);
                // Credited to this config only for a main-class fill with no distinct sub unit;
                // otherwise the main-response check decides.
                if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                    String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                        mIsMainDataBack = false;
                    } else {
                        mIsMainDataBack = true;
                        reportRequestAd(config);
                        reportRequestAdScucess(config, bannerStartTime);
                    }
                }
                if (!mIsMainDataBack) {
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance().getContainMainResponse(bannerResponseInfo, mainPid);
                    if (mainResponse != AdmobManager.MainResponse.REQUEST) {
                        if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                            reportRequestAd(config, 0.002);
                        }
                    }
                }
                AdmobManager.getInstance().reportSubAdmobRequest(bannerResponseInfo, mainPid);
                reportRotaRequestAd(config);
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config, bannerStartTime);
                // Reset after the success reports; loadBannerAds sets it again at the next
                // request.
                bannerStartTime = System.currentTimeMillis();
                mHasBannerClick = false;
            }

            @Override
            public void onAdClosed() {
                LogUtil.LogDByDebug("Admob Banner Closed");
                listener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                mBannerLoaded = false;
                LogUtil.LogDByDebug("Admob Banner FailedToLoad = " + errorCode.getCode());

                // Schedules its own retry, after the custom period or after 15 s, unless custom
                // rotation already has a result marked. A pending rotation run is cancelled
                // because this retry replaces it.
                if (!(isBannerCustomRefresh && isBannerHasResult)) {
                    isBannerHasResult = true;
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadBannerAds();
                        }
                    }, isBannerCustomRefresh ? bannerRefreshRateSec * 1000 : 15000);

                    stopBannerRefresh();
                }
                reportRequestAd(config);
                AdmobManager.getInstance().reportSubAdmobRequest(errorCode.getResponseInfo(), getAdmobPid(config.adzUnionIdVals));
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config, bannerStartTime);
                reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(), bannerStartTime);
                listener.onReceiveAdFailed("Admob Banner FailedToLoad = " + errorCode.getCode());
            }

            @Override
            public void onAdOpened() {
                LogUtil.LogDByDebug("Admob Banner onAdOpened  mHasBannerClick : " + mHasBannerClick);
                // onAdOpened and onAdClicked share the latch, so one click that fires both is
                // reported once.
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                        String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                            ReportManager.getInstance().reportClickAd(loadMainPid, getCreative(config), config.adzUnionIdVals);
                        } else {
                            reportClickAd(config);
                        }
                    }
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + mHasBannerClick);
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                        String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                            ReportManager.getInstance().reportClickAd(loadMainPid, getCreative(config), config.adzUnionIdVals);
                        } else {
                            reportClickAd(config);
                        }
                    }
                    listener.onClickAd();
                }
            }

            /** Called when an impression is recorded for an ad. */
            @Override
            public void onAdImpression() {
                LogUtil.LogDByDebug("Admob Banner onAdImpression");
                if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                    String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                        ReportManager.getInstance().reportShowAd(loadMainPid, getCreative(config), config.adzUnionIdVals);
                    } else {
                        reportShowAd(config);
                    }
                }
                // Ads from the API adapter are also reported through tryReportApiAdsShow.
                tryReportApiAdsShow(mBanner, config.adzUnionIdVals);
                listener.onShowAd();
            }
        };
        mBanner = new AdView(mContext);
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(((double) adValue.getValueMicros()) / 1e6, platformId, config.adzCode, mBannerLoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                        bean.setCreativeIdSdk(getCreative(config));
                        bean.setCreativeIdPrimary(getCreative(config));
                    } else {
                        bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(config.adzUnionIdVals));
                    }
                    if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, config.priceFilterMap)) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(config.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0d) / 1e6);
                    String loadMainRequestPrice = ValueConverter.toStringOrNull(adValue.getValueMicros());
                    if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                        String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                            ReportManager.getInstance().reportPrice(loadMainPid, loadMainRequestPrice, config.adzUnionIdVals);
                        } else {
                            reportPrice(config, loadMainRequestPrice, 1);
                        }
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, loadMainRequestPrice,
                                    config.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(config.adzId, loadMainRequestPrice);
                        }
                    }
                }
            }
        });
        LogUtil.LogDByDebug("初始化AdmobBanner mPid " + mPid);
        mBanner.setAdUnitId(mPid);

        AdSize adSize;
        // Portrait uses the screen width capped at 1536 px: a scale of 100 gives the fixed BANNER
        // size, and any other scale multiplies the dp width. Example: if pxToDp yields 411, a
        // scale of 0.9 gives 369 dp. Landscape always uses a 360 dp adaptive size.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int adWidth = app.util3.AppHelper.getScreenWidth(mContext);
            int maxWidth = 1536;
            adWidth = Math.min(adWidth, maxWidth);
            double adWidthScale = AdsShowManager.getAdmobBannerScale();               // Admob 宽度缩放比
            if (adWidthScale == 100) {
                adSize = AdSize.BANNER;
            } else {
                int adWidthDp = (int) (adWidthScale * app.util3.AppHelper.pxToDp(mContext, adWidth));
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidthDp);
            }
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        // Shared with the other banner types, so the last init decides getBannerHeight.
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner.setAdSize(adSize);
        mBanner.setAdListener(adlistener);
    }

    /**
     * Builds Banner3 and its listener. Unlike the normal banner, fills and shows of main-class ads
     * are credited straight to the config, with no sub-unit routing.
     */
    @Override
    public void initBanner3(final BannerAdConfig config, final Context context, final BannerListener listener, final ViewGroup adContainer) {
        mContext = context;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mDAUBanner3Config = config;
        mDAUBanner3Listener = listener;

        LogUtil.LogDByDebug("初始化AdmobBanner3 mMobileAdsInit : " + mMobileAdsInit);

        initBannerRootViewIfNeed(adContainer);

        AdListener adlistener = new AdListener() {

            @Override
            public void onAdLoaded() {
                LogUtil.LogDByDebug("Admob Banner3 Loaded");
                mBanner3Loaded = true;

                mBanner3LoadName = "";
                if (mBanner3.getResponseInfo() != null) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                }
                LogUtil.LogDByDebug("Admob Banner3 Loaded name : " + mBanner3LoadName);
                if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                    reportRequestAd(config);
                    reportRequestAdScucess(config, banner3StartTime);
                }
                reportRotaRequestAd(config);
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config, banner3StartTime);
            }

            @Override
            public void onAdClosed() {
                LogUtil.LogDByDebug("Admob Banner3 Closed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                mBanner3Loaded = false;
                LogUtil.LogDByDebug("Admob Banner3 FailedToLoad = " + errorCode.getCode());
                // A failed load retries after a fixed 15 s.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadBanner3Ads();
                    }
                }, 15000);
                reportRequestAd(config);
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config, banner3StartTime);
                reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(), banner3StartTime);
                listener.onReceiveAdFailed("Admob Banner3 FailedToLoad = " + errorCode.getCode());
            }

            @Override
            public void onAdOpened() {
                LogUtil.LogDByDebug("Admob Banner3 onAdOpened");
            }

            @Override
            public void onAdClicked() {
                LogUtil.LogDByDebug("Admob Banner3 onAdClicked mHasBanner3Click : " + mHasBanner3Click);
                if (!mHasBanner3Click) {
                    mHasBanner3Click = true;
                    if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                        reportClickAd(config);
                    }
                    listener.onClickAd();
                }
            }

            /** Called when an impression is recorded for an ad. */
            @Override
            public void onAdImpression() {
                LogUtil.LogDByDebug("Admob Banner3 onAdImpression");
                if (mBanner3.getResponseInfo() != null) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                    LogUtil.LogDByDebug("Admob Banner3 onAdImpression " + mBanner3LoadName);
                }
                if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                    reportShowAd(config);
                }
                // Clears the click latch, so the first click after each impression is reported.
                mHasBanner3Click = false;
                listener.onShowAd();
                // An impression also counts as a platform return (upType 6).
                reportPlatformBack(mDAUBanner3Config);
            }
        };
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        if (mBanner3 != null) {
            mBanner3.destroy();
        }
        mBanner3 = new AdView(context);
        mBanner3.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(((double) adValue.getValueMicros()) / 1e6, platformId, config.adzCode, mBanner3LoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                        bean.setCreativeIdSdk(getCreative(config));
                        bean.setCreativeIdPrimary(getCreative(config));
                    } else {
                        bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(config.adzUnionIdVals));
                    }
                    if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, config.priceFilterMap)) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    // A main-class price goes straight to this config with priceType 1; this
                    // revenue path does not call ecpmCallBack.
                    String loadMainRequestPrice = ValueConverter.toStringOrNull(adValue.getValueMicros());
                    if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                        reportPrice(config, loadMainRequestPrice, 1);
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, loadMainRequestPrice,
                                    config.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(config.adzId, loadMainRequestPrice);
                        }
                    }
                }
            }
        });

        LogUtil.LogDByDebug("初始化AdmobBanner3 mPid " + mPid);
        mBanner3.setAdUnitId(mPid);

        AdSize adSize;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int adWidth = app.util3.AppHelper.getScreenWidth(mContext);
            // The portrait size comes from getAdSize, the landscape size from a 360 dp adaptive
            // size.
            adSize = getAdSize(adWidth);
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner3.setAdSize(adSize);
        mBanner3.setAdListener(adlistener);

    }

    @Override
    public boolean isGamePlayInterstitialReady() {
        return mInterGamePlayload;
    }

    /**
     * Marks the game as entered and, when init was delayed by admob_initsdk_delay, inits the SDK
     * now unless AdmobInitManager reports it done.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        for (AdzBaseConfig adzConfig : DauAdzManager.getInstance().adzConfigs.values()) {
            if(adzConfig.adzUnionType !=1){
                continue;
            }
            String initAdmobWhen = CommonConfig.getOnlineConfigParams("admob_initsdk_delay");
            if(!TextUtils.isEmpty(initAdmobWhen)&&!"0".equals(initAdmobWhen)){
                if(AdmobInitManager.getInstance().isInit()){
                    return ;
                }
                initAdmobSDK(AppHelper.getApplication());
            }
            break;
        }
    }

    /**
     * Builds the collapsible banner view and listener; the handler is created here if missing,
     * because the hide and reload paths post to it.
     */
    @Override
    public void initCollaspBanner(BannerAdConfig config, Context ct, BannerListener listener, ViewGroup parentViewGroup) {

        mContext = ct;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        mDAUCollaspBannerConfig = config;
        mDAUCollaspBannerListener = listener;
        LogUtil.LogDByDebug( "\u521d\u59cb\u5316AdmobCollaspBanner mMobileAdsInit : " + mMobileAdsInit);

        initBannerRootViewIfNeed(parentViewGroup);

        if (!getAppIdPid(config.adzUnionIdVals)) return;

        if (mCollaspBanner != null) {
            mCollaspBanner.destroy();
        }

        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError err) {
                mCollaspBannerLoaded = false;
                LogUtil.LogDByDebug( "Admob CollaspBanner FailedToLoad = " + err.getCode());
                // retry after a delay
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCollaspBannerAds();
                    }
                }, 15000L);
                // A failure is counted as a request, then as a failure timed from
                // collaspBannerStartTime.
                reportRequestAd(config);
                AdmobManager.getInstance().reportSubAdmobRequest(err.getResponseInfo(),
                        getAdmobPid(config.adzUnionIdVals));
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config, collaspBannerStartTime);
                reportRequestAdError(config, err.getCode(), err.getMessage(), collaspBannerStartTime);
                listener.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + err.getCode());
            }

            @Override
            public void onAdClosed() {
                LogUtil.LogDByDebug( "Admob CollaspBanner Closed");
                listener.onCloseAd();
            }

            @Override
            public void onAdLoaded() {
                LogUtil.LogDByDebug( "Admob CollaspBanner Loaded");
                mCollaspBannerLoaded = true;
                boolean isReportAdmob = false;
                mCollaspBannerLoadName = "";
                if(mCollaspBanner.getResponseInfo()!=null){
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(config,mCollaspBanner.getResponseInfo().getResponseId());
                }
                LogUtil.LogDByDebug( "Admob CollaspBanner Loaded name : "
                        + mCollaspBannerLoadName);

                String admobPid = AdmobAdsManager.this.getAdmobPid(config.adzUnionIdVals);
                if(NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)){
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(mCollaspBanner.getResponseInfo());
                    // Credited to this config when there is no distinct sub unit.
                    if(TextUtils.isEmpty(subPid)||(!TextUtils.isEmpty(subPid)&&subPid.equals(config.adzUnionIdVals))){
                        isReportAdmob = true;
                        reportRequestAd(config);
                        reportRequestAdScucess(config, collaspBannerStartTime);
                    }
                }
                if(!isReportAdmob){
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance()
                            .getContainMainResponse(mCollaspBanner.getResponseInfo(),admobPid);
                    if(mainResponse == AdmobManager.MainResponse.REQUEST){
                    } else if(mainResponse == AdmobManager.MainResponse.RESPONSE){
                        reportRequestAd(config,0.002);
                    }
                }

                AdmobManager.getInstance().reportSubAdmobRequest(mCollaspBanner.getResponseInfo(),
                        admobPid);
                reportRotaRequestAd(config);
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config, collaspBannerStartTime);
            }

            @Override
            public void onAdOpened() {
                LogUtil.LogDByDebug( "Admob CollaspBanner onAdOpened");
            }

            @Override
            public void onAdImpression() {
                LogUtil.LogDByDebug( "Admob CollaspBanner onAdImpression");
                if (mCollaspBanner.getResponseInfo() != null) {
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    LogUtil.LogDByDebug( "Admob CollaspBanner onAdImpression "
                            + mCollaspBannerLoadName);
                }

                if (NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(mCollaspBanner.getResponseInfo());
                    if (TextUtils.isEmpty(subPid) || (!TextUtils.isEmpty(subPid) && subPid.equals(config.adzUnionIdVals))) {
                        reportShowAd(config);
                    } else {
                        ReportManager.getInstance().reportShowAd(subPid, getCreative(config),
                                config.adzUnionIdVals);
                    }
                }
                mHasCollaspBannerClick = false;
                listener.onShowAd();
                reportPlatformBack(mDAUCollaspBannerConfig);
                // Auto-hide after banRefreshTime seconds, for example 15 gives 15,000 ms; any
                // earlier pending hide is removed first.
                int time = new Double(mDAUCollaspBannerConfig.banRefreshTime * 1000.0).intValue();
                mHandler.removeCallbacks(HiddenCollaspBannerRunable);
                mHandler.postDelayed(HiddenCollaspBannerRunable, time);
            }

            @Override
            public void onAdClicked() {
                LogUtil.LogDByDebug( "Admob CollaspBanner onAdClicked mHasCollaspBannerClick : "
                        + mHasCollaspBannerClick);
                if (!mHasCollaspBannerClick) {
                    mHasCollaspBannerClick = true;
                    if (NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)) {
                        String subPid = AdmobInitManager.getInstance().getSubAdmobPid(mCollaspBanner == null ? null : mCollaspBanner.getResponseInfo());
                        if (TextUtils.isEmpty(subPid) || (!TextUtils.isEmpty(subPid) && subPid.equals(config.adzUnionIdVals))) {
                            reportClickAd(config);
                        } else {
                            ReportManager.getInstance().reportClickAd(subPid, getCreative(config),
                                    config.adzUnionIdVals);
                        }
                    }
                    listener.onClickAd();
                }
            }
        };

        // A new view on each init; the previous one was destroyed above.
        mCollaspBanner = new AdView(ct);
        mCollaspBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    String adpid = config.adzUnionIdVals;
                    AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(adValue.getValueMicros() / 1E06, AdmobAdsManager.platformId, config.adzCode,
                            mCollaspBannerLoadName);
                    adRevenueBean.setPrecisionType(adValue.getPrecisionType());
                    adRevenueBean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)) {
                        adRevenueBean.setCreativeIdSdk(getCreative(config));
                        adRevenueBean.setCreativeIdPrimary(getCreative(config));
                    } else {
                        adRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(adpid));
                    }

                    boolean canReportPricefilter = AdRevenueReporter.getInstance().canReportAdmobPurchase(adRevenueBean, config.priceFilterMap);
                    if(!canReportPricefilter){
                        return;
                    }

                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(config.adzType,
                            ValueConverter.toDoubleOrDefault(adValue.getValueMicros(),0.0) /1000000);
                    String price = ValueConverter.toStringOrNull(adValue.getValueMicros());

                    // Same price routing as the other slots, with the sub unit read from the
                    // current view.
                    if (NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)) {
                        String subPid = AdmobInitManager.getInstance().getSubAdmobPid(mCollaspBanner == null ? null : mCollaspBanner.getResponseInfo());
                        if (TextUtils.isEmpty(subPid) || (!TextUtils.isEmpty(subPid) && subPid.equals(config.adzUnionIdVals))) {
                            AdmobAdsManager.this.reportPrice(config, price, 1);
                        } else {
                            ReportManager.getInstance().reportPrice(subPid,price,config.adzUnionIdVals);
                        }
                    } else {

                        String showIdValues = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if(!TextUtils.isEmpty(showIdValues)){
                            ReportManager.getInstance().reportPrice(showIdValues,price,config.adzUnionIdVals);
                        }else{
                            ReportManager.getInstance().saveShowPrice(config.adzId,price);
                        }
                    }
                }
            }
        });

        LogUtil.LogDByDebug( "\u521d\u59cb\u5316AdmobCollaspBanner mPid " + mPid);
        mCollaspBanner.setAdUnitId(mPid);
        AdSize adSize;
        if (ct.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            adSize = getAdSize(app.util3.AppHelper.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        mBannerHeight = adSize.getHeightInPixels(ct);
        mCollaspBanner.setAdSize(adSize);
        mCollaspBanner.setAdListener(adListener);
    }


    /**
     * Stores config and listener, then copies the parsed unit id into mCustomVideoIds; nothing
     * loads until loadCustomVideo.
     */
    @Override
    public void initCustomVideo(RewardVideoAdConfig config, Context ct, FullScreenAdListener listener) {
        mContext = ct;
        mDAUCustomVideoConfig = config;
        mDAUCustomVideoListener = listener;
        LogUtil.LogDByDebug( "initCustomVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }

        if (!getAppIdPid(config.adzUnionIdVals)) return;

        LogUtil.LogDByDebug( "initCustomVideo");
        mCustomVideoIds = mPid;
    }

    @Override
    public boolean isCollaspBannerReady() {
        return mCollaspBannerLoaded;
    }

    /**
     * False until a first VIDEO3 ad has loaded, then the ready flag.
     */
    @Override
    public boolean isCustomVideoReady() {
        if (mCustomVideoAd != null) {
            return mCustomVideoLoaded;
        } else {
            LogUtil.LogE("No init CustomVideo");
            return false;
        }
    }

    /**
     * Records the wish to load, then posts the load when the SDK, config and listener are ready
     * and the view exists.
     */
    @Override
    public void loadCollaspBanner() {
        needLoadCollaspBanner = true;
        if (!mMobileAdsInit || mDAUCollaspBannerConfig == null
                || mDAUCollaspBannerListener == null) {
            return;
        }
        LogUtil.LogDByDebug( "Admob loadCollaspBanner");
        if (mCollaspBanner != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadCollaspBannerAds();
                }
            });

        } else {
            LogUtil.LogE("No init CollaspBanner");
        }
    }


    /**
     * Posts the load onto the handler, then waits for AdsNetController's admobCustomVideo task;
     * config, listener and stop flag are checked again when the task runs.
     */
    @Override
    public void loadCustomVideo() {
        needLoadCustomVideo = true;
        if (!mMobileAdsInit || mDAUCustomVideoConfig == null
                || mDAUCustomVideoListener == null||stopLoadCusVideo) {
            return;
        }
        LogUtil.LogDByDebug( "Admob loadCustomVideo ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobCustomVideo", new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        LogUtil.LogDByDebug( "net controller time down : admobCustomVideo");
                        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null||stopLoadCusVideo) {
                            return;
                        }
                        ReportManager.getInstance().cleanCreativeId(mCustomVideoIds);
                        // Marks VIDEO3 as in flight; both load callbacks clear it.
                        isRequestVideo3 = true;
                        RewardedAd.load(mContext,
                                            mCustomVideoIds,
                                            getRequestWithBundle(mContext, mDAUCustomVideoConfig),
                                            mCustomRewardedAdLoadCallback
                        );
                        customVideoStartTime = System.currentTimeMillis();
                    }
                });

            }
        });
    }

    /**
     * Only a config with playinters 3 sets up the game-play slot; other configs keep the stored
     * config and listener but build no unit id or callback.
     */
    @Override
    public void initGamePlayInterstitial(InterstitialAdConfig config, Context ct, FullScreenAdListener listener) {
        mContext = ct;
        mDAUInterstitialGamePlayConfig = config;
        mDAUInterstitialGamePlayListener = listener;
        if (mDAUInterstitialGamePlayConfig == null || listener == null||mDAUInterstitialGamePlayConfig.playinters != 3) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) return;
        // Copied at once, because the next init call overwrites mPid.
        mGamePlayInterPid = mPid;
        mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(listener);
    }

    /**
     * hotsplash 1 uses a request from AdmobManager and any other value a plain builder request;
     * the splash listener is installed afterwards.
     */
    public void initHotSplash(ViewGroup container,SplashAdConfig config, Context ct, SplashAdListener listener) {
        LogUtil.LogDByDebug( "Admob initSplash");
        mDAUSplashListener = listener;
        mDAUSplashconfig = config;
        if (mDAUSplashconfig.hotsplash != 1) {
            AdRequest request = new AdRequest.Builder().build();
            AdmobAppOpenAdManager.getInstance().setRequest(request);
        } else {
            AdRequest request = getRequest(ct, "");
            AdmobAppOpenAdManager.getInstance().setRequest(request);
        }
        AdmobAppOpenAdManager.getInstance().initSplash(ct, config);
        AdmobAppOpenAdManager.getInstance().setAdListener(mDAUSplashCoreListener);

    }

    /**
     * Only a config with playinters 0 sets up the normal interstitial; the stored config and
     * listener remain either way.
     */
    @Override
    public void initInterstitial(final InterstitialAdConfig config, Context ct, FullScreenAdListener listener) {
        mContext = ct;
        mDAUInterstitialConfig = config;
        mDAUInterstitialListener = listener;
        if (mDAUInterstitialConfig == null || listener == null||mDAUInterstitialConfig.playinters != 0) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) return;
        mInterPid = mPid;
        mInterAdLoadListener = addInterAdLoadListener(listener);
    }

    /**
     * Stores config and listener and copies the parsed unit id into mVideoIds.
     */
    @Override
    public void initVideo(RewardVideoAdConfig config, Context ct, FullScreenAdListener listener) {
        mContext = ct;
        mDAUVideoConfig = config;
        mDAUVideoListener = listener;
        LogUtil.LogDByDebug( "initVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }

        if (!getAppIdPid(config.adzUnionIdVals)) return;

        mVideoIds = mPid;
    }

    @Override
    public boolean isVideoReady() {
        if (mVideoAd != null) {
            return mVideoLoaded;
        } else {
            LogUtil.LogE("No init Video");
            return false;
        }
    }


    /**
     * Delegated to AdmobAppOpenAdManager.
     */
    @Override
    public boolean isHotSplashShow() {
        return AdmobAppOpenAdManager.getInstance().isPossiblyShowActivity();
    }


    @Override
    public boolean isInterstitialReady() {
        return mInterload;
    }

    @Override
    public boolean isBanner2Show() {
        return isCollaspBannerShow;
    }

    @Override
    public boolean isBanner3Ready() {
        return mBanner3Loaded;
    }

    @Override
    public boolean isBanner3Show() {
        return isBanner3Show;
    }

    /**
     * Records the wish to load, then posts loadBannerAds when the SDK, config and listener are
     * ready; a missing view only logs.
     */
    @Override
    public void loadBanner() {
        needLoadBanner = true;
        if (!mMobileAdsInit || mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        LogUtil.LogDByDebug( "Admob loadBanner");
        if (mBanner != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAds();
                }
            });

        } else {
            LogUtil.LogE("No init Banner");
        }
    }

    @Override
    public void loadBanner3() {
        needLoadBanner3 = true;
        if (!mMobileAdsInit || mDAUBanner3Config == null || mDAUBanner3Listener == null) {
            return;
        }
        LogUtil.LogDByDebug( "Admob loadBanner3");
        if (mBanner3 != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner3Ads();
                }
            });
        } else {
            LogUtil.LogE("No init Banner3");
        }
    }

    /**
     * Checks every slot against the new configs from DauAdzManager after the parent has stored
     * them.
     */
    @Override
    public void reSetConfig(Map<String, AdzBaseConfig> map) {
        super.reSetConfig(map);
        reSetBannerConfig();
        reSetCollaspBannerConfig();
        reSetBanner3Config();
        reSetInterstitialConfig();
        reSetGamePlayInterstitialConfig();
        reSetVideoConfig();
        reSetCustomVideoConfig();
    }

    /**
     * Keeps the slot if its config is still on adzUnionType 1 and reloads after init; otherwise it
     * stops loads, cancels the pending reload task and drops the pending load wish.
     */
    public void reSetInterstitialConfig() {
        InterstitialAdConfig interstitial = DauAdzManager.getInstance().getIntersConfig(1, 0);
        if (interstitial != null && interstitial.adzUnionType == 1) {
            stopLoadInter = false;
            mDAUInterstitialConfig = interstitial;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    // Loads only after the game has started and DauAdzManager allows requests for
                    // the code.
                    if (isEnterGame && DauAdzManager.getInstance().isRequestAds(mDAUInterstitialConfig.adzCode)) {
                        loadInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        } else {
            stopLoadInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(InterTimeDownRunnable);
            }
            needLoadInters = false;
        }
    }

    public void reSetGamePlayInterstitialConfig() {
        InterstitialAdConfig interstitial = DauAdzManager.getInstance().getIntersConfig(1, 3);
        if (interstitial != null && interstitial.adzUnionType == 1) {
            stopLoadGameInter = false;
            mDAUInterstitialGamePlayConfig = interstitial;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame && DauAdzManager.getInstance().isRequestAds(mDAUInterstitialGamePlayConfig.adzCode)) {
                        loadGamePlayInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        } else {
            stopLoadGameInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
            }
            needLoadGameInters = false;
        }

    }


    /**
     * Video counterpart; once the slot is removed, the stop flag blocks loadVideo and its retries.
     */
    public void reSetVideoConfig() {
        RewardVideoAdConfig video = DauAdzManager.getInstance().getVideoConfig(4, 0);
        if (video != null && video.adzUnionType == 1) {
            stopLoadVideo = false;
            mDAUVideoConfig = video;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadVideo();
                    }
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        } else {
            stopLoadVideo = true;
            needLoadVideo = false;
        }
    }

    public void reSetCustomVideoConfig() {
        RewardVideoAdConfig video = DauAdzManager.getInstance().getVideoConfig(4, 2);
        if (video != null && video.adzUnionType == 1) {
            stopLoadCusVideo = false;
            mDAUCustomVideoConfig = video;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCustomVideo();
                    }
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        } else {
            stopLoadCusVideo = true;
            needLoadCustomVideo = false;
        }
    }

    /**
     * Counts a request: the request count for setAdmobNumCount, then upType 1.
     */
    public void reportRequestAd(final AdzBaseConfig baseConfig) {
        setAdmobNumCount(baseConfig.adzId, 1);
        HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("upType", 1);
        AdEventReporter.getInstance().reportEventSever(params);
    }

    /**
     * Reports a fill with fillTime in seconds, clamped. Example: a start 1,500 ms ago gives 1.5,
     * one 400 s ago gives 300, a start in the future gives -1; an elapsed time of exactly zero
     * leaves fillTime out.
     */
    public void reportRequestAdScucess(final AdzBaseConfig baseConfig, double starttime) {
        double backtime = System.currentTimeMillis() - starttime;
        final HashMap<String, Object> params = getReportMap(baseConfig);
        if (backtime != 0) {
            double fillTime = (backtime / 1000);
            if (fillTime < 0) {
                fillTime = -1;
            }
            if (fillTime > 300) {
                fillTime = 300;
            }
            params.put("fillTime", fillTime);
        }
        params.put("upType", 2);
        AdEventReporter.getInstance().reportEventSever(params);
        setAdmobNumCount(baseConfig.adzId, 2);
    }

    /**
     * When the online param REPORT_REQUEST_AD_FAIL is true, sends upType 23 twice, the second time
     * with mediationType 1 added to the same map; the analytics error event (type 6) is then
     * logged only if StatisticFilter samples it.
     */
    public void reportRequestAdError(final AdzBaseConfig baseConfig, int errorCode, String erroMsg, double starttime) {
        if (ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            double backtime = (System.currentTimeMillis() - starttime) / 1000;
            if (backtime < 0) {
                backtime = -1;
            }
            if (backtime > 300) {
                backtime = 300;
            }
            final HashMap<String, Object> params = getReportMap(baseConfig);
            params.put("backTime", backtime);
            params.put("upType", 23);
            params.put("error_code", "" + errorCode);
            params.put("error_msg", erroMsg);
            AdEventReporter.getInstance().reportEventSever(params);

            params.put("mediationType", 1);
            AdEventReporter.getInstance().reportEventSever(params);
        }

        if (!StatisticFilter.getInstance().isAdReportSampled()) {
            return;
        }
        adsOnNewEventError(6, baseConfig, errorCode, erroMsg);
    }

    /**
     * Counts a show: arms clickMap and the completion flag, sends upType 3 in real time, bumps
     * inters_show_level for interstitial-type slots and logs the matching show event; banners
     * (adzType 0) log none.
     */
    public void reportShowAd(final AdzBaseConfig baseConfig) {
        clickMap.put(baseConfig.adzId, false);
        canReportVideoCompleted = true;

        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        params.put("upType", 3);
        AdEventReporter.getInstance().reportEventSeverRealTime(params);
        if (canReportInterLevel(baseConfig)) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        }

        if (baseConfig.adzType != 0) {
            // Interstitials and hot splash codes starting with SPLASH2 log insert_show; others log
            // the generic show event.
            if (baseConfig.adzType == 1 || (!TextUtils.isEmpty(baseConfig.adzCode) && baseConfig.adzCode.startsWith("SPLASH2"))) {
                adsOnInsertShowNewEvent(baseConfig);
            } else {
                adsOnAdShowNewEvent(baseConfig);
            }
        }
        setAdmobNumCount(baseConfig.adzId, 3);
    }

    /**
     * Reports a show failure as upType 26. With showByPlat, an extra copy without mediationType
     * goes first; the copy with mediationType 1 is always sent, followed by analytics event 7.
     */
    public void reportShowAdAdError(AdzBaseConfig baseConfig, int errorCode, String erroMsg, boolean showByPlat) {
        if (showByPlat) {
            final HashMap<String, Object> untaggedParams = getReportMap(baseConfig);
            untaggedParams.put("upType", 26);
            untaggedParams.put("error_code", errorCode + "");
            untaggedParams.put("error_msg", erroMsg);
            AdsShowManager.getInstance().updateSceneAdzCode(untaggedParams, 26, baseConfig.adzCode);
            AdEventReporter.getInstance().reportEventSever(untaggedParams);
        }

        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("upType", 26);
        params.put("error_code", errorCode + "");
        params.put("error_msg", erroMsg);
        params.put("mediationType", 1);
        AdsShowManager.getInstance().updateSceneAdzCode(params, 26, baseConfig.adzCode);
        AdEventReporter.getInstance().reportEventSever(params);

        adsOnNewEventError(7, baseConfig, errorCode, erroMsg, showByPlat);
    }

    /**
     * Counts a click once per reported show; see clickMap.
     */
    public void reportClickAd(final AdzBaseConfig baseConfig) {
        if (!clickMap.containsKey(baseConfig.adzId)) {
            return;
        }
        // A repeated click on an already reported ad only raises the event
        if (clickMap.get(baseConfig.adzId)) {
            adsOnNewEvent(3, baseConfig, 1);
            return;
        }

        clickMap.put(baseConfig.adzId, true);
        final HashMap<String, Object> params = getReportMap(baseConfig);

        // Banner clicks carry the touch position from getBannerClickPos.
        if (baseConfig.adzType == 0) {
            params.put("pos", getBannerClickPos());
        }
        // A reported click also turns off UserApp's allow-show-inter flag.
        UserApp.setAllowShowInter(false);
        params.putAll(AdEventReporter.getInstance().getGameParam());

        params.put("upType", 4);
        AdEventReporter.getInstance().reportEventSever(params);
        if (canReportInterLevel(baseConfig)) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        }
        adsOnNewEvent(3, baseConfig);
        setAdmobNumCount(baseConfig.adzId, 4);
    }

    /**
     * Sends upType 22 with showPrice parsed from the string; callers pass the raw micros text, so
     * "1250000" becomes 1250000.0.
     */
    public void reportPrice(AdzBaseConfig baseConfig, String price, int priceType) {
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("showPrice", ValueConverter.toDouble(price));
        params.put("priceType", priceType);
        params.put("upType", 22);
        params.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        AdEventReporter.getInstance().reportEventSever(params);
    }

    @Override
    public void reportBanner3Request() {
        reportPlatformRequest(mDAUBanner3Config);
    }

    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null)
            return;
        reportPlatformClick(mDAUVideoConfig);
    }

    @Override
    public void reportCustomVideoClick() {
        if (mDAUCustomVideoConfig == null)
            return;
        reportPlatformClick(mDAUCustomVideoConfig);
    }

    @Override
    public void reportCollaspBannerRequest() {
        reportPlatformRequest(mDAUCollaspBannerConfig);
    }

    /**
     * Only the two interstitial codes report; video codes and unknown codes do nothing.
     */
    @Override
    public void reportGameAdsRequest(String desc) {
        switch (desc) {
            case "INTERSTITAL":
                if (mDAUInterstitialConfig == null) {
                    return;
                }
                reportPlatformRequest(mDAUInterstitialConfig);
                break;
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig == null) {
                    return;
                }
                reportPlatformRequest(mDAUInterstitialGamePlayConfig);
                break;
            case "VIDEO3":
                break;
            case "VIDEO":
                break;
            default:
                break;
        }
    }

    @Override
    public void reportGameAdsBack(String desc) {
        switch (desc) {
            case "INTERSTITAL":
                if (mDAUInterstitialConfig == null) {
                    return;
                }
                reportPlatformBack(mDAUInterstitialConfig);
                break;
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig == null) {
                    return;
                }
                reportPlatformBack(mDAUInterstitialGamePlayConfig);
                break;
            case "VIDEO3":
                break;
            case "VIDEO":
                break;
            default:
                break;
        }
    }

    public void reportRotaRequestAd(AdzBaseConfig baseConfig) {
        reportAdsUpEvent(baseConfig, 7);
    }

    /**
     * Failure time in seconds since startTime, capped at 300.
     */
    public void reportRotaRequestAdFail(AdzBaseConfig baseConfig, double startTime) {
        double backtime = (System.currentTimeMillis() - startTime) / 1000;

        if (backtime > 300) {
            backtime = 300;
        }
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("backTime", backtime);
        params.put("upType", 9);
        AdEventReporter.getInstance().reportEventSever(params);
    }

    /**
     * Fill time in seconds, clamped as in reportRequestAdScucess and sent as upType 21.
     */
    public void reportRotaRequestAdSuccess(AdzBaseConfig baseConfig, double startTime) {
        double backtime = (System.currentTimeMillis() - startTime) / 1000;
        if (backtime < 0) {
            backtime = -1;
        }
        if (backtime > 300) {
            backtime = 300;
        }
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("fillTime", backtime);
        params.put("upType", 21);
        AdEventReporter.getInstance().reportEventSever(params);
    }

    /**
     * upType 13 with the shown duration in seconds.
     */
    public void reportIntersClose(AdzBaseConfig baseConfig, int closeTime) {
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("itstCloseTime", closeTime);
        params.put("upType", 13);
        AdEventReporter.getInstance().reportEventSever(params);
    }

    /**
     * upType 5; interstitial configs add the game value params.
     */
    public void reportPlatformRequest(AdzBaseConfig baseConfig) {
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("upType", 5);
        if (baseConfig != null && baseConfig.adzType == 1) {
            params.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        }
        AdEventReporter.getInstance().reportEventSever(params);
    }

    public void reportPlatformBack(AdzBaseConfig baseConfig) {
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("upType", 6);
        if (baseConfig != null && baseConfig.adzType == 1) {
            params.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        }
        AdEventReporter.getInstance().reportEventSever(params);
    }

    public void reportPlatformClick(AdzBaseConfig baseConfig) {
        reportAdsUpEvent(baseConfig, 12);
    }

    /**
     * Logs click_ad_cover_view. Main-class ads, and loads without stored child info, use pplatid 0
     * and this adapter's platformId; other loads use the child's ids.
     */
    public void reportClickAdCoverView(String className, AdzBaseConfig baseConfig) {
        AdzInfo adzInfo = networkPlatConfigs.get(baseConfig);
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("adzId", baseConfig.adzId);
        params.put("adzCode", baseConfig.adzCode);
        params.put("setId", baseConfig.setId);
        params.put("flowGroupId", baseConfig.flowGroupId);
        params.put("rotaId", baseConfig.rotaId);
        if (NetworkNames.isAdmobMainClassName(className) || adzInfo == null) {
            params.put("pplatid", 0);
            params.put("platId", platformId);
        } else {
            params.put("pplatid", adzInfo.pPlatId);
            params.put("platId", adzInfo.platformId);
        }

        AnalyticsEvents.logEventWithParams("click_ad_cover_view", params, 1);
    }

    public void reportReqOutAdFail(final AdzBaseConfig config) {
        reportAdsUpEvent(config, 10);
    }

    /**
     * Opens the SDK's ad inspector; the close callback only logs.
     */
    @Override
    public void openTestMode() {
        MobileAds.openAdInspector(AppHelper.getApplication(), new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(@Nullable AdInspectorError error) {
                LogUtil.LogDByDebug("AdmobManager onAdInspectorClosed  error  " + error);
            }
        });
    }

    /**
     * Pauses the custom rotation and, if the normal banner is wanted on screen, the view itself.
     */
    @Override
    public void pause(Context activity) {
        bannerPause();
        if (mGameShowBanner && mBanner != null) {
            mBanner.pause();
        }
    }

    /**
     * Records the wish, then posts the load; the admobVideo task checks config, listener and stop
     * flag again before calling RewardedAd.load.
     */
    @Override
    public void loadVideo() {
        needLoadVideo = true;
        if (!mMobileAdsInit || mDAUVideoConfig == null || mDAUVideoListener == null || stopLoadVideo) {
            return;
        }
        LogUtil.LogDByDebug("admob load start video");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobVideo", new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        LogUtil.LogDByDebug("net controller time down : admobVideo");
                        // Checked again here, because reSetVideoConfig may have stopped the slot
                        // while the task waited.
                        if (mDAUVideoConfig != null && mDAUVideoListener != null && !stopLoadVideo) {
                            ReportManager.getInstance().cleanCreativeId(mVideoIds);
                            isRequestVideo = true;
                            RewardedAd.load(mContext, mVideoIds, getRequestWithBundle(mContext, mDAUVideoConfig), mRewardedAdLoadCallback);
                            videoStartTime = System.currentTimeMillis();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadGamePlayInterstitial() {
        needLoadGameInters = true;
        if (!mMobileAdsInit || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null || stopLoadGameInter) {
            return;
        }
        LogUtil.LogDByDebug("admob load start inter5");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobInter5", new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        LogUtil.LogDByDebug("net controller time down : admobInter5");
                        if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && !stopLoadGameInter) {
                            ReportManager.getInstance().cleanCreativeId(mGamePlayInterPid);
                            isRequestGameInterstitial = true;
                            InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                            interGamePlayStartTime = System.currentTimeMillis();
                        }
                    }
                });
            }

        });
    }

    @Override
    public void loadInterstitial() {
        needLoadInters = true;
        if (!mMobileAdsInit || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter) {
            return;
        }
        LogUtil.LogDByDebug("admob load start inter");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobInter", new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        LogUtil.LogDByDebug("net controller time down : admobInter");
                        if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null && !stopLoadInter) {
                            ReportManager.getInstance().cleanCreativeId(mInterPid);
                            isRequestInterstitial = true;
                            InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                            interStartTime = System.currentTimeMillis();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports one completion per armed show as upType 16; video slots and int-to-video
     * interstitials also bump video_click_level.
     */
    public void reportVideoCompleted(AdzBaseConfig mDAUVideoConfig) {
        if(!canReportVideoCompleted){
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> reportMap = getReportMap(mDAUVideoConfig);
        reportMap.putAll(AdEventReporter.getInstance().getGameParam());
        reportMap.put("upType", 16);
        AdEventReporter.getInstance().reportEventSever(reportMap);
        if(mDAUVideoConfig.adzType==4||isIntToVideo(mDAUVideoConfig)){
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
        adsOnNewEvent(5,mDAUVideoConfig);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void stop(Context context) {

    }

    /**
     * Clears the pause flag; if the normal banner is wanted, restarts the custom rotation and
     * resumes the view.
     */
    @Override
    public void resume(Context context) {
        isBannerPausedOrDestroy = false;
        if(mGameShowBanner){
            if(mBanner!=null){
                if(isBannerCustomRefresh){
                    bannerResume();
                }
                mBanner.resume();
            }
        }

    }

    @Override
    public void setCollaspBannerShowListener(CollaspBannerShowListener collaspBannerShowListener) {
        this.collaspBannerShowListener = collaspBannerShowListener;
    }

    /**
     * Resets the root container, then shows the normal banner at pos.
     */
    @Override
    public void showBanner(int pos, boolean useCache, int onceTimer) {
        isBannerPausedOrDestroy= false;
        resetBannerAdView();
        showBanner(pos);
    }
    /**
     * Records pos and the wish to show. The layout is deferred to onAdLoaded if no ad is ready,
     * and skipped when ShowCountUtil reports that the config's limit is reached.
     */
    public void showBanner(int pos) {
        AdmobAdsManager.mAdPos = pos;
        mGameShowBanner = true;
        if (!mBannerLoaded) {
            LogUtil.LogDByDebug("Admob banner没有loaded，延迟显示");
            return;
        }
        if (mBanner == null) {
            LogUtil.LogE("No init Banner");
            return;
        }
        if(!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(mDAUBannerConfig)){
            return;
        }
        showNormalBannerLayout();
    }
    /**
     * Each refusal tells collaspBannerShowListener, so the caller can fall back; a show also
     * clears the normal banner's show wish (mGameShowBanner false).
     */
    @Override
    public void showCollaspBanner(int pos, boolean useCache, int onceTimer) {
        AdmobAdsManager.mAdPos = pos;
        mGameShowBanner = false;
        if (!mCollaspBannerLoaded) {
            LogUtil.LogDByDebug("Admob Collasp banner没有loaded，展示banner");
            if(collaspBannerShowListener!=null)
                collaspBannerShowListener.onCollaspBannerResult();
            return;
        }
        if (mCollaspBanner == null) {
            LogUtil.LogE("No init CollaspBanner");
            if(collaspBannerShowListener!=null)
                collaspBannerShowListener.onCollaspBannerResult();
            return;
        }
        if(!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(mDAUCollaspBannerConfig)){
            if(collaspBannerShowListener!=null)
                collaspBannerShowListener.onCollaspBannerResult();
            return;
        }
        isCollaspBannerShow = true;
        resetBannerAdView();
        showCollaspBannerLayout();

    }
    /**
     * Banner3 show, with the same ready and limit checks but no listener callback on refusal.
     */
    @Override
    public void showBanner3(int pos, boolean useCache, int mFrequencyTimer) {
        AdmobAdsManager.mAdPos = pos;
        mGameShowBanner = false;
        if (!mBanner3Loaded) {
            LogUtil.LogDByDebug("Admob Collasp banner没有loaded，展示banner");
            return;
        }
        if (mBanner3 == null) {
            LogUtil.LogE("No init Banner3");
            return;
        }
        if(!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(mDAUBanner3Config)){
            return;
        }
        isBanner3Show = true;

        resetBannerAdView();
        showBanner3Layout();
    }


    /**
     * Counts a platform request, asks AdmobAppOpenAdManager to show and arms timeout message 14 on
     * success; the main adapter class name is passed so that postShowTimeout treats the splash as
     * main-class.
     */
    @Override
    public boolean showHotSplash() {
        reportPlatformRequest(mDAUSplashconfig);
        boolean result= AdmobAppOpenAdManager.getInstance().showHotSplash();
        if(!result){
           return false;
        }
        postShowTimeout(14, "com.google.ads.mediation.admob.AdMobAdapter",mDAUSplashconfig,mAppOpenAd.getResponseInfo());
        return true;
    }


    /**
     * Shows the VIDEO ad on the UI thread behind an overlay whose tap closes it as rewarded; the
     * try-show listener is told inside that runnable.
     */
    @Override
    public void showVideo(FullScreenAdListener.TryShowListener dauTryShowListener) {
        if (mDAUVideoConfig == null) {
            notifyTryShowResult(dauTryShowListener, "VIDEO",false, " showVideo false ");
            return;
        }
        if (mVideoAd != null && mVideoLoaded) {
            // A null or finishing context returns without telling the try-show listener.
            if(mContext == null || ((Activity) mContext).isFinishing()){
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyTryShowResult(dauTryShowListener, "VIDEO",true, "");
                    AdmobAdsManager.this.getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            AdmobAdsManager.this.closeVideo(true);
                        }
                    });
                    // The close guard is re-armed for this show before the timeout and show calls.
                    isVideoClose =false;
                    postShowTimeout(1 ,mVideoLoadName,mDAUVideoConfig,mVideoAd.getResponseInfo());
                    mVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            LogUtil.LogDByDebug("admob onUserEarnedReward" );
                            // A video slot shown as an interstitial gets no completion or reward
                            // from the SDK reward callback.
                            if(isVideoToInt(mDAUVideoConfig)){
                                return;
                            }
                            mDAUVideoListener.onVideoCompleted(mDAUVideoConfig.adzCode);

                            if(NetworkNames.isAdmobMainClassName(mVideoLoadName)){
                                String realAdUnit = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                                if(!TextUtils.isEmpty(realAdUnit)&&!realAdUnit.equals(mDAUVideoConfig.adzUnionIdVals)){
                                    ReportManager.getInstance().reportVideoCompleted(realAdUnit,mDAUVideoConfig.adzUnionIdVals);
                                }else{
                                    reportVideoCompleted(mDAUVideoConfig);
                                }
                            }
                            mDAUVideoListener.onVideoRewarded("VIDEO",rewardItem.getType());
                        }
                    });
                    // Not ready from the moment show is called.
                    mVideoLoaded = false;
                }
            });
        } else {
            notifyTryShowResult(dauTryShowListener, "VIDEO",false, " showVideo isReady false ");
        }
    }




    /**
     * VIDEO3 show; here the try-show success is sent before the context check and the UI-thread
     * hop.
     */
    @Override
    public void showCustomVideo(FullScreenAdListener.TryShowListener  tryShowListener) {
        if (mDAUCustomVideoConfig == null) {
            notifyTryShowResult(tryShowListener, "VIDEO3",false, " showCustomVideo mDAUCustomVideoConfig null ");
            return;
        }
        if (mCustomVideoAd != null && mCustomVideoLoaded) {
            notifyTryShowResult(tryShowListener, "VIDEO3",true, "");
            if(mContext == null || ((Activity) mContext).isFinishing())
                return;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdmobAdsManager.this.getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            AdmobAdsManager.this.closeCustomVideo(true);
                        }
                    });
                    isCustomVideoClose =false;
                    postShowTimeout(3,mCustomVideoLoadName,mDAUCustomVideoConfig,mCustomVideoAd.getResponseInfo());
                    mCustomVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            LogUtil.LogDByDebug("admob customVideo onUserEarnedReward");
                            if(isVideoToInt(mDAUCustomVideoConfig)){
                                LogUtil.LogDByDebug(" admob customVideo isVideoToInt true，不上报播放完成");
                                return;
                            }
                            mDAUCustomVideoListener.onVideoCompleted(mDAUCustomVideoConfig.adzCode);

                            if(NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)){
                                String realAdUnit = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                                if(!TextUtils.isEmpty(realAdUnit)&&!realAdUnit.equals(mDAUCustomVideoConfig.adzUnionIdVals)){
                                    ReportManager.getInstance().reportVideoCompleted(realAdUnit,mDAUCustomVideoConfig.adzUnionIdVals);
                                }else{
                                    reportVideoCompleted(mDAUCustomVideoConfig);
                                }
                            }
                            mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode,rewardItem.getType());
                        }
                    });
                    mCustomVideoLoaded = false;
                }
            });

        } else {
            notifyTryShowResult(tryShowListener, "VIDEO3",false, " showCustomVideo isReady false ");
        }
    }


    /**
     * Shows the normal interstitial on the calling thread, behind the tap overlay.
     */
    @Override
    public void showInterstitial(FullScreenAdListener.TryShowListener  dauTryShowListener) {


        // Example: a close 1,500 ms ago blocks the show; one 2,500 ms ago lets it through.
        if((System.currentTimeMillis() - mIntersCloseTime<2000)){
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL",false, " showInterstitial false ");
            return;
        }
        if(mDAUInterstitialConfig==null){
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL",false, " mDAUInterstitialConfig null ");
            return;
        }
        if (mInterload && mInterstitialAd != null) {
            LogUtil.LogDByDebug("mInterstitialAd show");
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL",true, "");
            getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    AdmobAdsManager.this.closeInter(true);
                }
            });
            isInterClose =false;
            // Arms timeout message 6 before show, so only an open within the configured time
            // cancels it.
            postShowTimeout(6, mIntersLoadName,mDAUInterstitialConfig,mInterstitialAd.getResponseInfo());
            mInterstitialAd.show((Activity) mContext);
            // Cleared right after show is called, so the same ad is not offered twice.
            mInterload = false;
        } else {
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL",false, " admob The interstitial wasn't loaded yet ");
            LogUtil.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : "+isInterWaitLoad);
            // A failure retry that is still waiting runs now instead of after the rest of its 30
            // s.
            if(isInterWaitLoad){
                mHandler.removeCallbacks(InterTimeDownRunnable);
                mHandler.postDelayed(InterTimeDownRunnable,0);
            }
        }
    }

    /**
     * Game-play interstitial show, with the same 2 s gate on the shared close time and the same
     * retry pull-forward.
     */
    @Override
    public void showGamePlayInterstitial(FullScreenAdListener.TryShowListener  dauTryShowListener) {

        if((System.currentTimeMillis() - mIntersCloseTime<2000)){
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL5",false, " showGamePlayInterstitial false ");
            return;
        }
        if(mDAUInterstitialGamePlayConfig==null){
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL5",false, " mDAUInterstitialGamePlayConfig false ");
            return;
        }
        if (mInterGamePlayload && mInterstitialAdGamePlay != null) {
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL5",true, "");
            LogUtil.LogDByDebug("mGamePlayInterstitialAd show");
            getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    AdmobAdsManager.this.closeGamePlayInter(true);
                }
            });
            isGamePlayInterClose =false;
            postShowTimeout(10, mGamePlayIntersLoadName,mDAUInterstitialGamePlayConfig,mInterstitialAdGamePlay.getResponseInfo());
            mInterstitialAdGamePlay.show((Activity) mContext);
            mInterGamePlayload = false;
        } else {
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL5",false, " isReady false ");
            LogUtil.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : "+isInterGamePlayWaitLoad);
            if(isInterGamePlayWaitLoad){
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                mHandler.postDelayed(InterTimeDownRunnableGamePlay,0);
            }
        }
    }

    /**
     * Stores the context and builds both main-looper handlers; the load, reload and show-timeout
     * paths post to them, so this needs to run before those.
     */
    @Override
    public void startRquestAds(Context context) {
        LogUtil.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }
    /**
     * No cached price is kept; this always returns 0.
     */
    @Override
    public double getCacheBestPrice(String adPlacementId) {
        return 0;
    }

    /**
     * Variant called with 0.002 when the main unit only responded; it sends the same upType 1
     * event and request count as the one-argument version.
     */
    public void reportRequestAd(AdzBaseConfig adzBaseConfig, double admobECPM) {
            setAdmobNumCount(adzBaseConfig.adzId,1);
            HashMap<String, Object> reportMap = getReportMap(adzBaseConfig);
            reportMap.put("upType", 1);
            AdEventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Logs the analytics event named by AdConstants.stringList[adEventType]; click events (3) add
     * reClick, the creative id and game value params, and other types add StatisticFilter's game
     * info.
     */
    public void adsOnNewEvent(int adEventType,AdzBaseConfig adzBaseConfig,int click){
        HashMap<String, Object> reportMap = createBaseNewEvent(adzBaseConfig);
        reportMap.put("jhsdk","admob");
        if(adEventType== 3){
            reportMap.put("reClick",click);
            reportMap.put("creative_id_sdk",getCreative(adzBaseConfig));
            LogUtil.LogDByDebug(XorCodec.xorDecode(new byte[]{-120, -115, -103, -115, -88, -65, -127, -83, -94, -83, -85,-87, -66, -115, -88, -95, -93, -82, -20, -88, -82, -72, -109, -83, -88, -109, -81, -96, -91, -81, -89, -20, -81, -66, -87, -83, -72, -91, -70, -87, -123, -88, -10,-20},new byte[]{-52}) +getCreative(adzBaseConfig));
            reportMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzBaseConfig.adzCode));
        }else{
            reportMap.putAll(StatisticFilter.getInstance().buildGameInfo());
        }
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[adEventType], reportMap, 1, 4);
    }

    /**
     * Error variant: adds the code and text, plus an is_pplat flag for the platform and generic
     * error types.
     */
    public void adsOnNewEventError(int adEventType,AdzBaseConfig adzBaseConfig,int errorCode,String errorMsg,boolean isPlatform){
        HashMap<String, Object> reportMap = createBaseNewEvent(adzBaseConfig);
        reportMap.put("jhsdk","admob");
        reportMap.put("adzErrorCode",errorCode);
        reportMap.put("adzErrorMsg",errorMsg);
        if(adEventType== AdConstants.platformErrorType){
            reportMap.put("is_pplat",Boolean.TRUE);
        }else if(adEventType== AdConstants.errorType){
            reportMap.put("is_pplat",isPlatform);
        }
        reportMap.putAll(StatisticFilter.getInstance().buildGameInfo());
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[adEventType], reportMap, 1, 4);
    }



    /**
     * Main-looper handler for show timeouts; postShowTimeout sends the message and the slot's show
     * callback removes it.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message codes per slot: 1 VIDEO, 3 VIDEO3, 6 INTERSTITAL, 14 hot splash, 10
            // INTERSTITAL5; other codes are ignored.
            switch (msg.what) {
                case 1:
                    notifyShowTimeout(mDAUVideoConfig);
                    break;
                case 3:
                    notifyShowTimeout(mDAUCustomVideoConfig);
                    break;
                case 6:
                    notifyShowTimeout(mDAUInterstitialConfig);
                    break;
                case 14:
                    notifyShowTimeout(mDAUSplashconfig);
                    break;
                case 10:
                    notifyShowTimeout(mDAUInterstitialGamePlayConfig);
                    break;
            }
        }

        /**
         * Logs the event at AdConstants.bannerType and sends upType 24 for the slot; a slot
         * without a config is skipped.
         */
        private void notifyShowTimeout(AdzBaseConfig baseConfig) {
            if (baseConfig != null) {
                adsOnNewEvent(AdConstants.bannerType,baseConfig);
                reportShowTimeOut(baseConfig);
            }
        }
    }
}
