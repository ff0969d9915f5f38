/*
 * Loads, caches and shows a single hot-start AdMob app-open ad and reports its events to a
 * SplashListener and its revenue to a RevenueListener. initSplash must run first, with an Activity
 * context and a config whose hotsplash is 1, because later steps cast that context to Activity and
 * use the Handler it creates. loadHotSplash stores the ad unit id and queues a timed task with
 * AdsNetController, and AppOpenAd.load runs only when that task fires. The load callback caches
 * the ad and its load time, and showHotSplash shows it only if it is under four hours old. Failed
 * loads, misses, dismissals and failed shows all reschedule loadHotSplashRunnable, so the cache
 * refills itself.
 */
package ads.mediation;

import app.config.AppHelper;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AdResourceMonitor;
import ads.AdsNetController;
import ads.LogUtil;
import ad.dau.DauAdzManager;
import app.ads.config.SplashAdConfig;
import ads.report.ReportManager;

/**
 * admob原生渲染的App开屏广告对象
 */

public class AdmobAppOpenAdManager {
    private static String TAG = "AdmobAppOpenAdManager ";
    /**
     * 热开屏广告对象
     */
    private AppOpenAd mHotAppOpenAd;
    /**
     * 四小时
     */
    private final static int FOUR_HOUR_TIME = 60 * 60 * 1000 * 4;
    /**
     * 热开屏最后一次缓存的时间，默认等于0
     */
    private long mHotSplashLoadedTime = 0;
    /**
     * Context
     */
    private Context mHotSplashContext;
    /**
     * 热开屏广告的id
     */
    private String mHotSplashPid;
    /**
     * 是否请求热开屏
     */
    private volatile boolean isRequestHotSplash = false;

    /**
     * Main-looper handler that runs loadHotSplashRunnable for retries; it exists only after
     * initSplash, so until then the null checks below mean no retry is scheduled.
     */
    private Handler mHandler;
    /**
     * 开屏广告最多请求时间
     */
    private static final int SPLASH_MAX_REQUEST_TIME = 8;
    /**
     * Shared instance, created on first use by getInstance.
     */
    public static AdmobAppOpenAdManager instance;

    /**
     * 热开屏的config配置
     */
    public SplashAdConfig mHotSplashConfig;

    /**
     * 普通开屏的config配置
     */
    public SplashAdConfig mSplashConfig;
    /**
     * 接口
     */
    private SplashListener mAppOpenSplashListener;

    /**
     * 提供广告请求参数
     */
    private AdRequest mAdRequest;


    /**
     * Receives every paid event of the hot ad together with the mediation adapter name; when it is
     * null, paid events are only logged.
     */
    private RevenueListener mRevenueListener;

    /**
     * Double-checked creation: the class lock is taken only while no instance exists yet.
     */
    public static AdmobAppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (AdmobAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AdmobAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reusing the handler with removeCallbacksAndMessages(null) cancels any reload already queued.
     * Only the hot branch keeps the context, which the load and show steps later need.
     */
    public void initSplash(Context context, SplashAdConfig splashConfig) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (splashConfig.hotsplash == 1) {//热开屏
            mHotSplashContext = context;
            mHotSplashConfig = splashConfig;
        } else {
            mSplashConfig = splashConfig;
        }
    }

    private void log(String str) {
        LogUtil.LogDByDebug(TAG + str);
    }

    /**
     * 热开屏的加载请求
     */
    private Runnable loadHotSplashRunnable = new Runnable() {
        // Drops the cached ad before requesting a new one, so showHotSplash refuses until the new
        // load succeeds.
        public void run() {
            log("loadHotSplash loadAppOpenAdRunnable run");
            mHotAppOpenAd = null;
            loadHotSplashAd();
        }
    };

    // 可能正在显示开屏界面标志位
    private volatile boolean isPossiblyShowActivity = false;

    /**
     * 请求的回调函数
     */
    public AppOpenAd.AppOpenAdLoadCallback HotSplashloadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        // A failed load clears the request flag and replaces any pending retry with a single one
        // 60,000 ms later.
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            //热开屏失败回调
            isRequestHotSplash = false;
            log("loadHotSplash onAdFailedToLoad  : " + loadAdError);
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable, 1000 * 60);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onReceiveAdFailed(mHotSplashConfig, "onAppOpenAdLoaded 请求热开屏失败");
            }
        }

        @Override
        public void onAdLoaded(final AppOpenAd appOpenAd) {
            isRequestHotSplash = false;
            log("loadHotSplash onAdLoaded ");
            // This timestamp feeds the four-hour expiry check in showHotSplash.
            mHotSplashLoadedTime = System.currentTimeMillis();
            //热开屏成功回调
            mHotAppOpenAd = appOpenAd;

            mHotAppOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    log("mHotAppOpenAd onPaidEvent ");
                    if (mRevenueListener != null) {
                        // The adapter name is read from the ad's response info at each paid event,
                        // not when the ad loads.
                        String mediationAdapterClassName = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                        mRevenueListener.onPaidEvent(adValue,mediationAdapterClassName);
                    }
                }
            });
            // The shared callback object is attached to each newly loaded ad, so its events are
            // always reported with mHotSplashConfig.
            mHotAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onReceiveAdSuccess(mHotSplashConfig, appOpenAd);
            }
        }
    };

    public void setAdListener(SplashListener adsListener) {
        this.mAppOpenSplashListener = adsListener;
    }

    /**
     * 请求开屏广告参数
     */
    public void setRequest(AdRequest adRequest) {
        this.mAdRequest = adRequest;
    }

    /**
     * 全屏广告内容回调
     */
    public FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            log("loadHotSplash onAdClicked");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onClickAd(mHotSplashConfig);
            }
        }

        // Stops the monitor started in showHotSplash and posts an immediate reload.
        // removeCallbacks first leaves only one reload pending. The showing flag is cleared last.
        @Override
        public void onAdDismissedFullScreenContent() {
            AdResourceMonitor.getInstance().stopMonitor();
            log("loadHotSplash onAdDismissed");
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onCloseAd(mHotSplashConfig);
            }
            isPossiblyShowActivity = false;
        }

        // Takes the same steps as a dismissal, so a failed show still refreshes the cache and
        // releases isPossiblyShowActivity.
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            AdResourceMonitor.getInstance().stopMonitor();
            log("loadHotSplash onAdFailedToShow");
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onCloseAd(mHotSplashConfig);
            }
            isPossiblyShowActivity = false;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            log("loadHotSplash onAdShowed");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onShowAd(mHotSplashConfig);
            }
        }
    };

    //加载热开屏广告
    public void loadHotSplash(String hotSplashPid) {
        log("loadHotSplash ");
        // Returns silently when no context was stored or the Activity is finishing; the cast needs
        // an Activity context.
        if (mHotSplashContext == null || ((Activity) mHotSplashContext).isFinishing()) {
            return;
        }
        if (mHotSplashConfig == null) {
            // If initSplash supplied no hot config, one is taken from DauAdzManager; if that is
            // also null, nothing is loaded.
            mHotSplashConfig = DauAdzManager.getInstance().getSplashConfig(2, 1);
            log("loadHotSplash mHotSplashConfig: " + mHotSplashConfig);
            if (mHotSplashConfig == null) {
                return;
            }
        }
        mHotSplashPid = hotSplashPid;
        loadHotSplashAd();
    }

    /**
     * Loads nothing directly. It registers a task keyed by this.toString() with AdsNetController,
     * and the actual AppOpenAd.load runs only when the controller calls taskTimeDown.
     */
    private void loadHotSplashAd() {
        if (mHotSplashPid == null) {
            return;
        }
        AdsNetController.getInstance().addTimeTask(this.toString(), new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : " + AdmobAppOpenAdManager.this.toString());
                // Checked again at fire time because the id or context may have changed since the
                // task was queued.
                if (mHotSplashPid != null && mHotSplashContext != null) {
                    if (mAppOpenSplashListener != null) {
                        // onAdLoad is reported before the request with whatever ad is cached at
                        // that moment, which is null after loadHotSplashRunnable ran.
                        mAppOpenSplashListener.onAdLoad(mHotSplashConfig,mHotAppOpenAd);
                    }
                    ReportManager.getInstance().cleanCreativeId(mHotSplashPid);
                    // This is the only place that sets the request flag to true; both load
                    // callbacks reset it.
                    isRequestHotSplash = true;
                    AppOpenAd.load(mHotSplashContext, mHotSplashPid, mAdRequest, HotSplashloadCallback);
                }
            }
        });

    }

    //展示热开屏广告
    public boolean showHotSplash() {
        log("showHotSplash ");

        // There are three ways to miss: no context, no cached ad, or an ad older than 14,400,000
        // ms. For example, an ad loaded at 10:00 and shown at 14:00:01 is refused, and a reload is
        // scheduled for 60 s later.
        if (mHotSplashContext == null || mHotAppOpenAd == null || System.currentTimeMillis() - mHotSplashLoadedTime > FOUR_HOUR_TIME) {
            log("未缓存到广告");
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable, 1000 * 60);
            }
            return false;
        } else {

            // Set before show() so callers can see it while the ad is up; only the dismissal and
            // failure callbacks clear it.
            isPossiblyShowActivity = true;
            // Paired with stopMonitor in the dismissal and failed-show callbacks.
            AdResourceMonitor.getInstance().startMonitor(AppHelper.getApplication(),
                    108
                    , "SPLASH2",
                    mHotAppOpenAd.getResponseInfo().getMediationAdapterClassName()
            );
            // The cached ad is not cleared here; it stays in place until the reload runnable sets
            // it to null.
            mHotAppOpenAd.show((Activity) mHotSplashContext);
            return true;
        }
    }

    /**
     * 是否可能正在显示开屏界面
     */
    public boolean isPossiblyShowActivity() {
        return isPossiblyShowActivity;
    }

    /**
     * 是否正在请求热开屏广告
     */
    public boolean isRequestHotSplash() {
        return isRequestHotSplash;
    }

    /**
     * Every callback receives mHotSplashConfig; mSplashConfig is never passed to it.
     */
    public interface SplashListener {

        /**
         * 广告请求成功的回调
         */
        void onReceiveAdSuccess(SplashAdConfig config, AppOpenAd appOpenAd);

        /**
         * 开始请求广告时回调
         */
        void onAdLoad(SplashAdConfig config, AppOpenAd appOpenAd);

        /**
         * 广告请求失败的回调
         */
        void onReceiveAdFailed(SplashAdConfig config, String mess);

        /**
         * 广告点击回调
         */
        void onClickAd(SplashAdConfig config);

        /**
         * 广告关闭回调
         */
        void onCloseAd(SplashAdConfig adConfig);

        /**
         * 广告展示回调
         */
        void onShowAd(SplashAdConfig adConfig);
    }


    public void setRevenueListener(RevenueListener mRevenueListener) {
        this.mRevenueListener = mRevenueListener;
    }

    public interface RevenueListener {
        void onPaidEvent(AdValue adValue, String mAdapterName);
    }
}
