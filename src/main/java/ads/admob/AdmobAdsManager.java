package ads.admob;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import java.util.HashMap;
import java.util.Map;

import ads.mediation.AdmobAppOpenAdManager;

import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;

import u4.AdListener2;
import u4.BannerListener2;
import u4.CollaspBannerShowListener;
import u4.SplashAdListener;
import ads.FullScreenHelper;
import ad.nativegame.ClickTracker;

public class AdmobAdsManager extends AdsAdapter {


    /**
     * Volatile so that a reference written by one thread is seen by other threads that read it
     * without a lock.
     */
    private static volatile AdmobAdsManager instance;
    private Context mContext;

    /**
     * Static and not final, so a change here applies to every instance.
     */
    private static int platformId = 108;
    public String mPid = null;
    /**
     * 当前任务名称
     */
    private String mBannerLoadName;
    private String mCollaspBannerLoadName;
    private String mIntersLoadName;
    private String mVideoLoadName;
    private String mBanner3LoadName;
    private String mGamePlayIntersLoadName;
    private String mSplashLoadName;
    private String mCustomVideoLoadName;

    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;
    private long mIntersCloseTime;
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;
    private long videoShowTime;
    private AppOpenAd mAppOpenAd;
    private boolean mBannerLoaded = false;
    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;
    private boolean mGameShowBanner = false;
    private RewardedAd mVideoAd = null;
    private RewardedAd mCustomVideoAd = null;
    private boolean mVideoLoaded = false;
    private boolean mMobileAdsInit = false;

    private ResponseInfo bannerResponseInfo;

    private Map<String, Boolean> clickMap = new HashMap<String, Boolean>();

    public boolean canReportVideoCompleted = false;

    /**
     * Banner 是否点击过
     */
    private boolean mHasBannerClick;
    private boolean mHasCollaspBannerClick;
    private boolean mHasBanner3Click;
    /**
     * 30 * 1000 = 30000, which is 30 seconds when read as milliseconds.
     */
    private int DELAY_TIME = 30 * 1000;

    /**
     * 下次应该加载的位置
     */
    private static int mAdPos;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    private Runnable InterTimeDownRunnableGamePlay;
    private InterstitialAdLoadCallback mInterAdLoadListener;
    private String mInterPid;
    private String mGamePlayInterPid;

    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;

    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;

    private Handler mHandler;

    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;

    private Runnable InterTimeDownRunnable;

    private SplashAdConfig mDAUSplashconfig;
    private BannerAdConfig mDAUBannerConfig;
    private BannerAdConfig mDAUBanner3Config;
    private BannerAdConfig mDAUCollaspBannerConfig;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;

    private BannerListener2 mDAUCollaspBannerListener;
    private SplashAdListener mDAUSplashListener;
    private BannerListener2 mDAUBannerListener;
    private BannerListener2 mDAUBanner3Listener;
    private AdListener2 mDAUInterstitialGamePlayListener;
    private AdListener2 mDAUInterstitialListener;
    private AdListener2 mDAUVideoListener;
    private AdListener2 mDAUCustomVideoListener;

    /**
     * Starts as an empty string rather than null, while mVideoIds starts as null.
     */
    private String mCustomVideoIds = "";

    private boolean mCustomVideoLoaded = false;

    private FullScreenHelper fullScreenViewUtil = null;

    /**
     * Keyed by the config object, so lookups rely on AdzBaseConfig's equals and hashCode. Without
     * overrides, only the same instance finds its entry.
     */
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();

    /**
     * All start times are set from the clock when the object is built, stored as double
     * milliseconds. Any elapsed time measured before a load resets one is counted from
     * construction.
     */
    private double splashStartTime = System.currentTimeMillis();
    private double bannerStartTime = System.currentTimeMillis();
    private double collaspBannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    /**
     * Final with no initializer, so every constructor must assign it exactly once.
     */
    private final double limitTime;

    private boolean stopLoadInter;
    private boolean stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;

    /**
     * Volatile makes each flag's latest value visible across threads. A read followed by a
     * separate write is still two steps, not one atomic step.
     */
    private volatile boolean isRequestInterstitial = false;
    private volatile boolean isRequestGameInterstitial = false;
    private volatile boolean isRequestVideo = false;
    private volatile boolean isRequestVideo3 = false;

    private RelativeLayout parentLayout;

    private CollaspBannerShowListener collaspBannerShowListener;

    private boolean isBannerCustomRefresh;

    private RelativeLayout bottomContainer;

    private boolean isEnterGame;


    private ClickTracker mBannerCantiner;

    /**
     * No initializer, so this map is null until it is assigned.
     */
    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;

    //自定义刷新时间间隔的定时器回调
    private ShowTimeoutHandler mShowTimeoutHandler;

    //自定义刷新的时间戳
    private long bannerRefreshRateSec;

    private boolean isBannerPausedOrDestroy;

    private int mBannerHeight;

    /**
     * These three values are the only states defined for bannerRotationType. Because they are not
     * final, they can be reassigned.
     */
    private static int BANNER_ROTATION_TYPE_NORMAL = 0;
    private static int BANNER_ROTATION_TYPE_LOADING = 1;
    private static int BANNER_ROTATION_TYPE_OVER = 2;

    /**
     * An int field starts at 0, which equals BANNER_ROTATION_TYPE_NORMAL, until it is first
     * assigned.
     */
    private int bannerRotationType;

    private Runnable bannerLoadTask;
    public AdmobAppOpenAdManager.SplashListener mDAUSplashCoreListener;

    private boolean needLoadBanner;
    private boolean needLoadCollaspBanner;
    private boolean needLoadBanner3;
    private boolean needLoadInters;
    private boolean needLoadGameInters;
    private boolean needLoadVideo;
    private boolean needLoadInterVideo;
    private boolean needLoadCustomVideo;

    private volatile boolean isCollaspBannerShow;
    private volatile boolean isBanner3Show;
    public Runnable reloadCollaspBannerRunable;
    public Runnable reloadBanner3Runable;
    public Runnable HiddenCollaspBannerRunable;
    private String mVideoIds;

    public RewardedAdLoadCallback mRewardedAdLoadCallback;
    public RewardedAdLoadCallback mCustomRewardedAdLoadCallback;
    /**
     * Both counters start at 0 as int fields.
     */
    private int reloadCount;
    private int reloadCustomCount;

}
