/*
 * Manages one AppLovin MAX app-open ad used as a "hot splash". initSplash must run first, because
 * it sets the Activity context and the main-thread Handler. loadHotSplash stores the placement id
 * and asks AdsNetController to run loadAd when its timed task fires. loadAd replaces the
 * MaxAppOpenAd and wires its load, revenue and review callbacks to the listeners the caller has
 * set. showHotSplash shows a ready ad over a full-screen cover view. A close, a display failure, a
 * load failure or an ad that is not ready each post loadHotSplashRunnable to fetch the next ad,
 * either at once or after a minute. isRequestHotSplash, isPossiblyShowActivity and
 * isHotSplashClose carry load and show state between these paths.
 */
package ads.mediation;

import ads.FullScreenHelper;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.synovan.adapters.ApplovinManager;

import ads.AdResourceMonitor;
import ads.AdsNetController;
import ads.LogUtil;
import app.config.AppHelper;

public class MaxAppOpenAdManager {

    private static final String TAG = "MaxAppOpenAdManager ";

    private static volatile MaxAppOpenAdManager instance;

    private Handler mHandler;

    private Context mContext;

    /**
     * Receives creative ids from the ad review callback that loadAd attaches.
     */
    private AdReviewListener adViewListener;

    private RevenueListener mRevenueListener;

    private AppOpenSplashListener mAppOpenSplashListener;

    /**
     * Created by getFullScreenView from mContext on first show and reused after that. Its cover
     * view is removed on close or on display failure.
     */
    private FullScreenHelper fullScreenViewUtil = null;
    // 最外层广告view

    private boolean isHotSplashClose;

    /**
     * Callbacks are forwarded from HotSplashAdListener, with the error code and message taken out
     * of MaxError. onAdHidden also fires when the cover view is touched closed, and in that case
     * the ad argument is null.
     */
    public interface AppOpenSplashListener {
        void onAdDisplayed(MaxAd ad);

        void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMessage);

        void onAdHidden(MaxAd ad);

        void onAdClicked(MaxAd ad);

        void onAdLoadFailed(String adUnitId, int errorCode, String errorMessage);

        void onAdLoaded(MaxAd ad);
    }

    public interface RevenueListener {
        void onAdRevenuePaid(MaxAd ad);
    }

    public interface AdReviewListener {
        void onCreativeIdGenerated(String creativeId, MaxAd ad);
    }

    private MaxAppOpenAdManager() {}

    public static MaxAppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (MaxAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new MaxAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    private MaxAppOpenAd mAppOpenAd;

    /**
     * Becomes true when showAd is called. Becomes false again when the ad is hidden, fails to
     * display or the cover is touched closed.
     */
    private volatile boolean isPossiblyShowActivity = false;

    /**
     * loadAd sets this when it starts a request, and onAdLoaded or onAdLoadFailed clears it, so it
     * reports a load in flight.
     */
    private volatile boolean isRequestHotSplash = false;

    /**
     * Returns true only when the AppLovin SDK (looked up through mContext) is initialized and the
     * current MaxAppOpenAd exists and is ready.
     */
    private boolean adIsReady() {
        if (ApplovinManager.getInstance().getApplovinSdk(mContext).isInitialized()) {
            if (mAppOpenAd != null) {
                return mAppOpenAd.isReady();
            }
        }
        return false;
    }

    // -------------------------------- 热启动 ---------------------------------

    private Runnable loadHotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted on mHandler for reloads. It goes through the same AdsNetController time task
            // as loadHotSplash, keyed by this object's toString, so that controller decides when
            // the load actually starts.
            log("loadHotSplash loadAppOpenAdRunnable run");
            AdsNetController.getInstance().addTimeTask(MaxAppOpenAdManager.this.toString(), new AdsNetController.TaskDownCallback() {
                @Override
                public void taskTimeDown() {
                    // Skips the load if the context is gone or finishing, or if no placement id is
                    // stored. mContext is cast to Activity here, so initSplash must receive an
                    // Activity.
                    if (mContext == null
                        || ((Activity) mContext).isFinishing()
                        || mHotSplashPid == null) {
                        return;
                    }
                    LogUtil.LogDByDebug("net controller time down : " + MaxAppOpenAdManager.this.toString());
                    loadAd(mHotSplashPid, HotSplashAdListener);
                }
            });
        }
    };

    /**
     * Call this before loading or showing. It clears pending reload posts on an existing Handler,
     * or creates a Handler on the main looper, and then stores the context.
     */
    public void initSplash(Context context) {
        log("init splash");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mContext = context;
    }

    private String mHotSplashPid;

    private volatile String mLoadHotSplashName = "";

    /**
     * Does nothing while the context is missing or finishing. The id is stored before the null
     * check, so a null pid also clears mHotSplashPid and later reloads skip loading.
     */
    public void loadHotSplash(String pid) {
        log("loadHotSplash");
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            mHotSplashPid = pid;
            if (pid == null) {
                return;
            }
            AdsNetController.getInstance().addTimeTask(MaxAppOpenAdManager.this.toString(), new AdsNetController.TaskDownCallback() {
                @Override
                public void taskTimeDown() {
                    if (mContext == null
                        || ((Activity) mContext).isFinishing()
                        || mHotSplashPid == null) {
                        return;
                    }
                    LogUtil.LogDByDebug("net controller time down : " + MaxAppOpenAdManager.this.toString());
                    loadAd(mHotSplashPid, HotSplashAdListener);
                }
            });
        }
    }

    /**
     * One listener object serves every load; loadAd attaches it to each new MaxAppOpenAd.
     */
    private MaxAdListener HotSplashAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            isRequestHotSplash = false;
            log("HotSplash onAdLoaded ");
            if (mAppOpenSplashListener != null) {
                // The network name is saved only when a caller listener is set. It later tags the
                // resource monitor when the ad is shown.
                mLoadHotSplashName = maxAd != null ? maxAd.getNetworkName() : "";

                mAppOpenSplashListener.onAdLoaded(maxAd);
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("HotSplash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(maxAd);
            }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("HotSplash onAdHidden ");
            closeSplash(maxAd);
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("HotSplash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(maxAd);
            }
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            isRequestHotSplash = false;
            log("HotSplash onAdLoadFailed errorCode: " + maxError.getCode() + "errorMsg: " + maxError.getMessage());
            // After a failed load, one reload is queued for 1 * 60 * 1000 = 60000 ms later.
            // Removing first keeps at most one such post pending.
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable, 1 * 60 * 1000);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoadFailed(s, maxError.getCode(), maxError.getMessage());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("HotSplash onAdDisplayFailed ");
            // Does the same cleanup as closeSplash, guarded by the same flag. The caller then
            // receives onAdDisplayFailed instead of onAdHidden.
            if (!isHotSplashClose) {
                isPossiblyShowActivity = false;
                AdResourceMonitor.getInstance().stopMonitor();
                isHotSplashClose = true;
                removeFullScreenView();
            }
            // A display failure posts the reload at once, not after a minute.
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(maxAd, maxError.getCode(), maxError.getMessage());
            }
        }
    };

    /**
     * Returns true when a ready ad was shown. If no context is set or no ad is ready, it queues a
     * reload in one minute and returns false.
     */
    public boolean showHotSplash() {
        log("showHotSplash ");
        if (mContext != null) {
            if (showHotSplashAdIfReady()) {
                return true;
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.postDelayed(loadHotSplashRunnable, 1 * 60 * 1000);
        }

        return false;
    }

    /**
     * The isHotSplashClose guard makes this run once per show. Both the SDK's onAdHidden and the
     * cover-touch callback call it, and neither causes repeated cleanup or a second onAdHidden. It
     * then posts an immediate reload.
     */
    private void closeSplash(MaxAd ad) {
        if (isHotSplashClose) {
            return;
        }
        isPossiblyShowActivity = false;
        AdResourceMonitor.getInstance().stopMonitor();
        isHotSplashClose = true;
        removeFullScreenView();
        if (mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.post(loadHotSplashRunnable);
        }
        if (mAppOpenSplashListener != null) {
            mAppOpenSplashListener.onAdHidden(ad);
        }
    }

    public boolean isPossiblyShowActivity() {
        return isPossiblyShowActivity;
    }

    private FullScreenHelper getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenHelper(mContext);
        }
        return fullScreenViewUtil;
    }

    public void setAdListener(AppOpenSplashListener splashListener) {
        mAppOpenSplashListener = splashListener;
    }

    public void setRevenueListener(RevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setAdReviewListener(AdReviewListener listener) {
        adViewListener = listener;
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    public boolean isRequestHotSplash() {
        return isRequestHotSplash;
    }

    /**
     * Destroys the previous ad before creating one for pid, so only one MaxAppOpenAd is held. All
     * listeners are attached before loading starts.
     */
    private void loadAd(String pid, final MaxAdListener adListener) {
        log("loadAd");
        if (mAppOpenAd != null) {
            mAppOpenAd.destroy();
        }
        mAppOpenAd = new MaxAppOpenAd(pid);
        mAppOpenAd.setListener(adListener);
        mAppOpenAd.setRevenueListener(adRevenueListener);
        mAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onCreativeIdGenerated(creativeId, ad);
                }
            }
        });

        isRequestHotSplash = true;
        mAppOpenAd.loadAd();
    }

    /**
     * Passes paid revenue to the caller's RevenueListener when one is set.
     */
    public MaxAdRevenueListener adRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid ");
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(maxAd);
            }
        }
    };

    /**
     * The cover view is added and isHotSplashClose is reset on the UI thread. The monitor start,
     * the flag and showAd run on the calling thread.
     */
    private boolean showHotSplashAdIfReady() {
        if (adIsReady()) {
            log("hot splash start show");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isHotSplashClose = false;
                    // 添加广告容器视图
                    getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("splash onTouchCloseAd");
                            closeSplash(null);
                        }
                    });
                }
            });

            // The monitor is tagged with the network name that onAdLoaded saved.
            AdResourceMonitor.getInstance().startMonitor(AppHelper.getApplication(), 760,
                "SPLASH2", mLoadHotSplashName);
            isPossiblyShowActivity = true;
            mAppOpenAd.showAd();
            return true;
        }
        log("splash is not ready");
        return false;
    }

    private void log(String message) {
    }
}
