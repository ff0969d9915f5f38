/*
 * Tracks one TradPlus interstitial or rewarded ad while it loads, and removes its adsKey entry
 * from TradplusAdsRegistry if loading fails or takes too long. Each constructor posts a 50-second
 * deadline on the main looper and attaches its own load listener. A load result cancels the
 * deadline and then either records the ad info and sets isLoadAds, or removes the registry entry.
 * If the deadline fires first, isDeadLine is set, the entry is removed, and any later load result
 * is ignored. The listeners do nothing on impression, click, video, reward or close events.
 */
package ads.mediation;

import android.os.Handler;
import android.os.Looper;

import ads.LogUtil;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

/**
 * 缓存 TradPlus 插屏或激励广告，超时后从缓存中移除
 */
public class TradplusAdCache{
    private final String TAG = "TradplusAds";
    /**
     * 50 * 1000 ms, so the entry is removed 50 seconds after construction unless a load result
     * arrives first.
     */
    private final int DEADLINE_TIMEOUT = 50 * 1000;
    private String adsKey = "";
    /**
     * Bound to the main looper, so the deadline runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TPInterstitial tpInterstitial;
    private TPReward tpReward;
    /**
     * Set only by the deadline runnable and never reset, so an instance that has timed out ignores
     * all later load results.
     */
    private boolean isDeadLine;
    private boolean isLoadAds = false;
    /**
     * Defaults to the construction time in epoch milliseconds, held as a double;
     * setStartRotaRequestTime can overwrite it.
     */
    private double startRotaRequestTime = System.currentTimeMillis();
    private TPAdInfo tpAdInfo;
    /**
     * Field initializers, including the handler and both listeners, run before this body; the
     * deadline is posted before the listener is attached, so the 50 seconds count from
     * construction.
     */
    public TradplusAdCache(String adsKey, TPInterstitial tpInterstitial){
        log(" create timeOut MaxAds  adsKey "+adsKey);
        this.adsKey = adsKey;
        putDeadLineTimeOutRunnable();

        this.tpInterstitial = tpInterstitial;
        tpInterstitial.setAdListener(intListener);
    }

    private InterstitialAdListener intListener = new InterstitialAdListener() {

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            log("onAdLoaded intListener isDeadLine "+ isDeadLine);
            // A late result is dropped because the deadline has already removed this entry from
            // the registry.
            if(isDeadLine)
                return;

            onAdCache(tpAdInfo);
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            log("onAdLoadFailed intListener isDeadLine "+ isDeadLine);
            if(isDeadLine)
                return;

            onAdCacheFail();
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }
    };

    private RewardAdListener videoListener = new RewardAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            log("onAdLoaded videoListener isDeadLine "+ isDeadLine);

            if(isDeadLine)
                return;

            onAdCache(tpAdInfo);
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            log("onAdLoadFailed videoListener isDeadLine "+ isDeadLine);
            if(isDeadLine)
                return;

            onAdCacheFail();
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {

        }
    };

    public TradplusAdCache(String adsKey, TPReward tpReward){
        log(" create timeOut MaxAds  adsKey "+adsKey);
        this.adsKey = adsKey;
        putDeadLineTimeOutRunnable();

        this.tpReward = tpReward;
        tpReward.setAdListener(videoListener);
    }

    private void log(String msg){
        LogUtil.LogDByDebug(TAG+msg);
    }

    private void onAdCache(TPAdInfo tpAdInfo){
        log("onAdCache adInfo "+tpAdInfo);
        // Cancelling the deadline first keeps a loaded ad in the registry past the 50 seconds.
        removeDeadLineTimeOutRunnable();
        // Null ad info is treated like a failure: the entry is removed, and isLoadAds is not set
        // to true.
        if(tpAdInfo == null){
            removeCacheInstance();
            return;
        }
        this.tpAdInfo = tpAdInfo;
        isLoadAds = true;
    }

    private void onAdCacheFail(){
        log("onAdCacheFail");
        removeDeadLineTimeOutRunnable();
        isLoadAds = false;
        removeCacheInstance();
    }

    private Runnable deanLineTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("deanLineTimeOutRunnable");
            // The flag is set before removal, so any load callback that runs afterwards returns
            // early.
            isDeadLine = true;
            removeCacheInstance();
        }
    };

    private void putDeadLineTimeOutRunnable() {
        handler.postDelayed(deanLineTimeOutRunnable,DEADLINE_TIMEOUT);
    }

    private void removeCacheInstance(){
        log("removeCacheInstance ");
        // Only the registry entry under adsKey is removed; the ad objects held by this instance
        // are left untouched.
        TradplusAdsRegistry.removeTradplusAds(adsKey);
    }

    private void removeDeadLineTimeOutRunnable() {
        log("removeDeadLineTimeOutRunnable");
        // Removing the callbacks has no effect if the deadline already ran or was cancelled
        // earlier.
        handler.removeCallbacks(deanLineTimeOutRunnable);
    }

    public TPAdInfo getAdInfo() {
        return tpAdInfo;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public TPInterstitial getTpInterstitial() {
        return tpInterstitial;
    }

    public TPReward getTpReward() {
        return tpReward;
    }

    /**
     * True only after a load callback delivered non-null ad info before the deadline.
     */
    public boolean isLoadAds(){
        return isLoadAds;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime){
        this.startRotaRequestTime = startRotaRequestTime;
    }
}
