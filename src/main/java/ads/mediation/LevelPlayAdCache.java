/*
 * Tracks one LevelPlay interstitial or rewarded ad while it loads and records whether it became
 * ready. Each constructor attaches a listener to the given ad and posts a 50-second deadline on
 * the main looper, and every load, info-change or failure callback that arrives before the
 * deadline cancels it. Success stores the ad info and marks the cache loaded. A failure, a null
 * info or the deadline removes the entry from IronSourceAdRegistry when the registry still maps
 * adsKey to this instance. After the deadline fires, isDeadLine makes the listeners ignore later
 * load results, and the ad references are cleared.
 */
package ads.mediation;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import ads.LogUtil;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

public class LevelPlayAdCache {
    private final String TAG = "IronSourceAds ";
    /**
     * 50 * 1000 milliseconds, so the deadline runnable fires 50 seconds after construction unless
     * a load callback removes it first.
     */
    private final int DEADLINE_TIMEOUT = 50 * 1000;
    private String adsKey = "";
    /**
     * Bound to the main looper, so the deadline runnable runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the deadline runnable and never cleared, so once the deadline passes this
     * instance ignores every later load result.
     */
    private boolean isDeadLine;
    /**
     * True after a callback delivers non-null ad info and reset to false by a load failure; the
     * deadline path leaves it unchanged.
     */
    private boolean isLoadAds = false;
    private Runnable deanLineTimeOutRunnable;
    private LevelPlayInterstitialAd levelPlayInterstitialAd;
    private LevelPlayRewardedAd levelPlayRewardedAd;
    public LevelPlayInterstitialAdListener levelPlayInterstitialAdListener;
    public LevelPlayRewardedAdListener levelPlayRewardedAdListener;
    /**
     * Construction time in epoch milliseconds, held as a double; callers can overwrite it through
     * setStartRotaRequestTime.
     */
    private double startRotaRequestTime = System.currentTimeMillis();
    private LevelPlayAdInfo levelPlayAdInfo;

    public LevelPlayAdCache(@NonNull String adsKey, LevelPlayInterstitialAd levelPlayInterstitialAd) {
        // Both listeners are built in each constructor, but only the one matching the ad type
        // passed in is attached at the end.
        levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {
            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
                log("onAdDisplayed");
            }

            @Override
            public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
                log(" Inter onAdInfoChanged adInfo " + adInfo);
                // The same isDeadLine guard sits in each load-related callback, so a result
                // arriving after the 50-second deadline cannot mark a cache that has already been
                // dropped from the registry.
                if (isDeadLine) {
                    return;
                }
                onAdCache(adInfo);
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
                log(" onAdLoadFailed " + adError.toString());
                if (isDeadLine) {
                    return;
                }
                onAdCacheFail();
            }

            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                log(" Inter onAdLoaded adInfo " + adInfo);
                if (isDeadLine) {
                    return;
                }
                onAdCache(adInfo);
            }
        };
        levelPlayRewardedAdListener = new LevelPlayRewardedAdListener() {
            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
                log("onAdDisplayed");
            }

            @Override
            public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
                log(" Video onAdInfoChanged adInfo " + adInfo);
                if (isDeadLine) {
                    return;
                }
                onAdCache(adInfo);
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
                log(" onAdLoadFailed " + adError.toString());
                if (isDeadLine) {
                    return;
                }
                onAdCacheFail();
            }

            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                log(" Video onAdLoaded adInfo " + adInfo);
                if (isDeadLine) {
                    return;
                }
                onAdCache(adInfo);

            }

            @Override
            public void onAdRewarded(@NonNull LevelPlayReward reward, @NonNull LevelPlayAdInfo adInfo) {

            }
        };
        // Runs only if no load callback cancelled it first; it marks the deadline as passed,
        // removes this instance from the registry and clears the ad reference.
        deanLineTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                log("deanLineTimeOutRunnable");
                isDeadLine = true;
                removeCacheInstance();
                finishAds();

            }
        };
        log(" create Inter timeOut IronSourceAds  adsKey " + adsKey + " LevelPlayInterstitialAd：" + levelPlayInterstitialAd);

        // Posting before adsKey is assigned still works, because the runnable cannot run until 50
        // seconds later, after the constructor has finished.
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.levelPlayInterstitialAd = levelPlayInterstitialAd;
        // The listener is attached last, after the deadline is posted and the fields are set, so
        // any callback finds adsKey and the ad already in place.
        levelPlayInterstitialAd.setListener(levelPlayInterstitialAdListener);
    }

    /**
     * Same flow as the interstitial constructor, but it keeps and listens on a rewarded ad
     * instead.
     */
    public LevelPlayAdCache(@NonNull String adsKey, LevelPlayRewardedAd levelPlayRewardedAd) {
        levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {
            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
                log("onAdDisplayed");
            }

            @Override
            public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
                log(" Inter onAdInfoChanged adInfo " + adInfo);
                if (isDeadLine) {
                    return;
                }
                onAdCache(adInfo);
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
                log(" onAdLoadFailed " + adError.toString());
                if (isDeadLine) {
                    return;
                }
                onAdCacheFail();
            }

            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                log(" Inter onAdLoaded adInfo " + adInfo);
                if (isDeadLine) {
                    return;
                }
                onAdCache(adInfo);
            }
        };
        levelPlayRewardedAdListener = new LevelPlayRewardedAdListener() {
            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
                log("onAdDisplayed");
            }

            @Override
            public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
                log(" Video onAdInfoChanged adInfo " + adInfo);
                if (isDeadLine) {
                    return;
                }
                onAdCache(adInfo);
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
                log(" onAdLoadFailed " + adError.toString());
                if (isDeadLine) {
                    return;
                }
                onAdCacheFail();
            }

            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                log(" Video onAdLoaded adInfo " + adInfo);
                if (isDeadLine) {
                    return;
                }
                onAdCache(adInfo);
            }

            @Override
            public void onAdRewarded(@NonNull LevelPlayReward reward, @NonNull LevelPlayAdInfo adInfo) {

            }
        };
        deanLineTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                log("deanLineTimeOutRunnable");
                isDeadLine = true;
                removeCacheInstance();
                finishAds();

            }
        };
        log(" create Video timeOut IronSourceAds  adsKey " + adsKey + " levelPlayRewardedAd：" + levelPlayRewardedAd);

        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.levelPlayRewardedAd = levelPlayRewardedAd;
        levelPlayRewardedAd.setListener(levelPlayRewardedAdListener);
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    /**
     * After this runs, getInterstitialAd and getVideoAd return null, while isLoadAds and
     * levelPlayAdInfo keep their values.
     */
    private void finishAds() {
        log("finishAds");
        if (levelPlayInterstitialAd != null) {
            levelPlayInterstitialAd = null;
        }
        if (levelPlayRewardedAd != null) {
            levelPlayRewardedAd = null;
        }
    }

    public boolean isLoadAds() {
        return isLoadAds;
    }

    private void log(String log) {
        LogUtil.LogDByDebug(TAG + log);
    }

    /**
     * Called from both onAdLoaded and onAdInfoChanged, so a later info change replaces the stored
     * info. Cancelling the deadline first keeps the entry from being removed 50 seconds after a
     * successful load. A null info removes the entry like a failure does but leaves isLoadAds as
     * it was.
     */
    private void onAdCache(LevelPlayAdInfo info) {
        log("onAdCache adInfo " + info);
        removeDeadLineTimeOutRunnable();
        if (info == null) {
            removeCacheInstance();
        } else {
            this.levelPlayAdInfo = info;
            isLoadAds = true;
        }
    }

    /**
     * Unlike the deadline path, the ad references stay set and isDeadLine stays false, so a later
     * onAdLoaded on the same listener can still set isLoadAds back to true.
     */
    private void onAdCacheFail() {
        log("onAdCacheFail");
        removeDeadLineTimeOutRunnable();
        isLoadAds = false;
        removeCacheInstance();
    }

    // Drops this cache entry if no load result arrives before the deadline.
    private void putDeadLineTimeOutRunnable() {
        handler.postDelayed(deanLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    /**
     * Removes the entry under adsKey only while it is this cache, so a newer cache stored under the
     * same key stays in the registry.
     */
    private void removeCacheInstance() {
        log(" removeCacheInstance ");
        if (IronSourceAdRegistry.getIronSourceAds(adsKey) == this) {
            IronSourceAdRegistry.removeIronSourceAds(adsKey);
        }
    }

    /**
     * removeCallbacks has no effect if the runnable already ran or was removed, so each of several
     * load callbacks can call this in turn.
     */
    private void removeDeadLineTimeOutRunnable() {
        log("removeDeadLineTimeOutRunnable");
        handler.removeCallbacks(deanLineTimeOutRunnable);
    }

    /**
     * Null until a callback delivers non-null ad info, then the latest info from onAdLoaded or
     * onAdInfoChanged.
     */
    public LevelPlayAdInfo getAdInfo() {
        return levelPlayAdInfo;
    }

    /**
     * Null when this cache was built for a rewarded ad, or after the deadline has cleared it.
     */
    public LevelPlayInterstitialAd getInterstitialAd() {
        return levelPlayInterstitialAd;
    }

    /**
     * Null when this cache was built for an interstitial ad, or after the deadline has cleared it.
     */
    public LevelPlayRewardedAd getVideoAd() {
        return levelPlayRewardedAd;
    }
}
