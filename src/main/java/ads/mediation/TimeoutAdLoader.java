/*
 * Wraps one AppLovin MAX ad (interstitial, app-open or rewarded) while it loads for a cache entry
 * named by adsKey. The constructor attaches a load listener to the ad and starts a 50-second
 * deadline on a main-looper handler. A successful load cancels the deadline, stores the MaxAd and
 * sets isLoadAds. A failed load or an expired deadline removes the adsKey entry from MaxAdsCache.
 * After the deadline, load callbacks from any of the three listeners are ignored. Creative ids
 * received as a MaxAdReviewListener are stored and passed on to an optional outer listener.
 */
package ads.mediation;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

public class TimeoutAdLoader implements MaxAdReviewListener {
    private final String TAG = "MaxTimeOutAds ";
    /**
     * 50 * 1000 = 50000 milliseconds, the delay given to handler.postDelayed.
     */
    private final int DEADLINE_TIMEOUT = 50 * 1000;
    private String adsKey = "";
    /**
     * Set only by the deadline runnable and never reset, so once a loader has expired it stays
     * expired.
     */
    private boolean isDeadLine;
    private Runnable deanLineTimeOutRunnable;
    /**
     * Bound to the main looper, so the deadline runnable always runs on the main thread, whichever
     * thread built the loader.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MaxInterstitialAd interstitialAd;
    private boolean isLoadAds = false;
    private MaxAdReviewListener maxAdReviewListener;

    private void log(String str) {
    }

    /**
     * Null until a load succeeds with a non-null ad.
     */
    public MaxAd getAdInfo() {
        return adInfo;
    }

    private MaxAd adInfo;

    public MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public MaxRewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public MaxAppOpenAd getMaxAppOpenAd() {
        return maxAppOpenAd;
    }

    private MaxRewardedAd rewardedAd;
    private MaxAppOpenAd maxAppOpenAd;
    /**
     * Defaults to the wall-clock time in milliseconds at construction; callers can overwrite it
     * through the setter.
     */
    private double startRotaRequestTime = System.currentTimeMillis();
    private String creativeId;

    /**
     * Listener for app-open ads; only the two load callbacks affect state, the display and click
     * callbacks just log.
     */
    private MaxAdListener hotSplashListener = new MaxAdListener() {
        @Override
        public void onAdClicked(@NonNull MaxAd maxAd) {
            log("onAdClicked");
        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
            log("onAdDisplayFailed");
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd maxAd) {
            log("onAdDisplayed");
        }

        @Override
        public void onAdHidden(@NonNull MaxAd maxAd) {
            log("onAdHidden");
        }

        @Override
        public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
            log("onAdLoadFailed hotSplashListener maxError " + maxError + " isDeadLine " + isDeadLine);
            // A failure that arrives after the deadline is dropped, because the deadline already
            // removed the cache entry.
            if (isDeadLine) return;
            onAdCacheFail();
        }

        @Override
        public void onAdLoaded(@NonNull MaxAd maxAd) {
            log("onAdLoaded hotSplashListener isDeadLine " + isDeadLine + maxAd);
            if (isDeadLine) return;
            onAdCache(maxAd);
        }
    };

    private MaxAdListener intListener = new MaxAdListener() {
        @Override
        public void onAdClicked(@NonNull MaxAd maxAd) {
            log("onAdClicked");
        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
            log("onAdDisplayFailed");
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd maxAd) {
            log("onAdDisplayed");
        }

        @Override
        public void onAdHidden(@NonNull MaxAd maxAd) {
            log("onAdHidden");
        }

        @Override
        public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
            log("onAdLoadFailed intListener isDeadLine " + isDeadLine);
            if (isDeadLine) return;
            onAdCacheFail();
        }

        @Override
        public void onAdLoaded(@NonNull MaxAd maxAd) {
            log("onAdLoaded intListener isDeadLine " + isDeadLine + " maxAd " + maxAd);
            if (isDeadLine) return;
            onAdCache(maxAd);
        }
    };

    /**
     * Listener for rewarded ads; the reward callback is only logged, and loading is handled the
     * same way as for the other two ad types.
     */
    private MaxRewardedAdListener videoListener = new MaxRewardedAdListener() {
        @Override
        public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward maxReward) {
            log("onUserRewarded");
        }

        @Override
        public void onAdClicked(@NonNull MaxAd maxAd) {
            log("onAdClicked");
        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
            log("onAdDisplayFailed");
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd maxAd) {
            log("onAdDisplayed");
        }

        @Override
        public void onAdHidden(@NonNull MaxAd maxAd) {
            log("onAdHidden");
        }

        @Override
        public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
            log("onAdLoadFailed videoListener isDeadLine " + isDeadLine);
            if (isDeadLine) return;
            onAdCacheFail();
        }

        @Override
        public void onAdLoaded(@NonNull MaxAd maxAd) {
            log("onAdLoaded videoListener isDeadLine " + isDeadLine + " maxAd " + maxAd);
            if (isDeadLine) return;
            onAdCache(maxAd);
        }
    };

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    /**
     * The deadline is posted before the listener is attached, so a null ad throws at setListener
     * with the timer already running.
     */
    public TimeoutAdLoader(@NonNull String adsKey, MaxInterstitialAd interstitialAd) {
        log(" create timeOut MaxAds  adsKey " + adsKey + " interstitialAd：" + interstitialAd);
        this.adsKey = adsKey;
        putDeadLineTimeOutRunnable();
        this.interstitialAd = interstitialAd;
        interstitialAd.setListener(intListener);
    }

    public TimeoutAdLoader(@NonNull String adsKey, MaxAppOpenAd maxAppOpenAd) {
        log(" create timeOut MaxAds  adsKey " + adsKey + " mMaxAppOpenAd：" + maxAppOpenAd);
        this.adsKey = adsKey;
        putDeadLineTimeOutRunnable();
        this.maxAppOpenAd = maxAppOpenAd;
        maxAppOpenAd.setListener(hotSplashListener);
    }

    public TimeoutAdLoader(@NonNull String adsKey, MaxRewardedAd rewardedAd) {
        log(" create timeOut MaxAds  adsKey " + adsKey + " rewardedAd：" + rewardedAd);
        this.adsKey = adsKey;
        putDeadLineTimeOutRunnable();
        this.rewardedAd = rewardedAd;
        rewardedAd.setListener(videoListener);
    }

    /**
     * Any load result stops the deadline first. A null ad drops the cache entry and leaves
     * isLoadAds unchanged.
     */
    private void onAdCache(final MaxAd maxAd) {
        log("onAdCache adInfo " + maxAd);
        removeDeadLineTimeOutRunnable();
        if (maxAd == null) {
            removeCacheInstance();
            return;
        } else {
            adInfo = maxAd;
        }
        isLoadAds = true;
    }

    /**
     * Clears isLoadAds and drops the cache entry, so a failed load never stays in MaxAdsCache
     * under adsKey.
     */
    private void onAdCacheFail() {
        log("onAdCacheFail");
        removeDeadLineTimeOutRunnable();
        isLoadAds = false;
        removeCacheInstance();
    }

    public boolean isLoadAds() {
        return isLoadAds;
    }

    // once the deadline passes, later load callbacks are ignored and the cache entry is dropped
    private void putDeadLineTimeOutRunnable() {
        // Once the deadline has run, later load callbacks are ignored, which keeps a late success
        // from setting isLoadAds after the cache entry is gone.
        deanLineTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                log("deanLineTimeOutRunnable");
                isDeadLine = true;
                removeCacheInstance();
            }
        };
        handler.postDelayed(deanLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    /**
     * Removes by adsKey, so it affects whatever entry MaxAdsCache currently holds under that key.
     */
    private void removeCacheInstance() {
        log("removeCacheInstance ");
        MaxAdsCache.removeMaxAds(adsKey);
    }

    private void removeDeadLineTimeOutRunnable() {
        log("removeDeadLineTimeOutRunnable");
        // Cancels only this loader's pending deadline; if the deadline has already run, this does
        // nothing.
        handler.removeCallbacks(deanLineTimeOutRunnable);
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
        setCreativeId(s);
        if (maxAdReviewListener != null) {
            maxAdReviewListener.onCreativeIdGenerated(s, maxAd);
        }
    }

    public void setMaxAdReviewListener(MaxAdReviewListener maxAdReviewListener) {
        this.maxAdReviewListener = maxAdReviewListener;
    }
}
