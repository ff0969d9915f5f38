/*
 * Loads and shows a Yandex rewarded video and turns its callbacks into the mediation layer's video
 * events. startRequestAd reads the placement id from adIdVals, waits for YandexInitManager, then
 * loads on the UI thread. rewardedAdLoadListener stores the ad and attaches
 * rewardedAdEventListener, and startShowAd shows it. The first of onAdShown or onAdImpression
 * records the start time, and a reward comes from onRewarded or, when online config enables it,
 * from a dismissal more than 15 seconds after the start. ctx must be an Activity.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import com.common.common.CommonConfig;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;

/*
激励视频
 */

@Keep
public class YandexVideoAdapter extends AbstractVideoAd {
    public static final int ADPLAT_ID = 844;

    /**
     * Minimum watch time in milliseconds for the dismissal reward, compared against differences of
     * System.currentTimeMillis.
     */
    public static final int VIDEO_COMPLET_TIME = 15 * 1000;
    /**
     * Online config key; any non-empty value turns on the dismissal reward.
     */
    public static final String REWARD_KEY = "open_platform_reward";
    /**
     * Guards the start callbacks: it is reset before each show and set by whichever start callback
     * comes first.
     */
    private boolean isShow;
    /**
     * Set at construction and again when a show starts, so if a dismissal comes with no start
     * callback, the elapsed time counts from construction.
     */
    public long videoStartTime = System.currentTimeMillis();
    /**
     * Set by either reward path; once it is true, the dismissal fallback does not reward again for
     * this instance.
     */
    public boolean hasRewarded = false;
    private RewardedAd rewardedAd;

    public YandexVideoAdapter(Context ctx, RewardVideoAdConfig adsConfig, AdPlatConfig adPlatConfig, VideoAdEventListener videoEventListener) {
        super(ctx, adsConfig, adPlatConfig, videoEventListener);
    }

    private void log(String msg) {
        String text = adPlatConfig.platId + "------Yandex Video " + msg;
        LogUtil.LogDByDebug(text);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        // True from a successful load until onFinishClearCache; showing the ad does not clear it.
        return rewardedAd != null;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (rewardedAd != null) {
            // The listener is detached first so the dropped ad can no longer call back into this
            // adapter.
            rewardedAd.setAdEventListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Only the second comma-separated part is used, so x,p1 gives placement p1, and a value
        // with no comma fails.
        String[] sArr = adPlatConfig.adIdVals.split(",");
        if (sArr.length < 2) {
            return false;
        }

        final String mPid = sArr[1];
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        log("id: " + adPlatConfig.adIdVals);
        // The loader is created only after init succeeds, and on the UI thread. An init failure is
        // reported as a request failure unless the request has already timed out.
        YandexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(final Object val) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("loadVideo");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RewardedAdLoader ad = new RewardedAdLoader(ctx);
                        ad.setAdLoadListener(rewardedAdLoadListener);
                        AdRequestConfiguration config = new AdRequestConfiguration.Builder(mPid).build();
                        ad.loadAd(config);
                    }
                });
            }

            @Override
            public void onInitFail(final Object val) {
                log("init fail");
                if (!isTimeOut) {
                    notifyRequestAdFail(-999, "init fail");
                }
            }
        });
        // Returns true once init has been requested; load results arrive later.
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log("startShowAd");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again inside the runnable, so a clear made before it runs
                // leaves nothing to show.
                if (isLoaded()) {
                    isShow = false;
                    rewardedAd.show((Activity) ctx);
                }
            }
        });


    }

    @Override
    public void requestTimeOut() {

    }

    private boolean rewardByDismiss() {
        // Enabled whenever the online value for REWARD_KEY is non-empty.
        return !TextUtils.isEmpty(CommonConfig.getOnlineConfigParams(REWARD_KEY));
    }

    private boolean showTimeEnough() {
        // The comparison is strict: a dismissal 16000 ms after the start passes, while one at
        // exactly 15000 ms does not.
        return (System.currentTimeMillis() - videoStartTime) > VIDEO_COMPLET_TIME;
    }

    private final RewardedAdLoadListener rewardedAdLoadListener = new RewardedAdLoadListener() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {

            log("loaded: "+rewardedAd.getInfo());

            YandexVideoAdapter.this.rewardedAd = rewardedAd;
            YandexVideoAdapter.this.rewardedAd.setAdEventListener(rewardedAdEventListener);
            // The event listener is attached before success is reported, so a show started right
            // after success already has its callbacks wired.
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            final String text = adRequestError.getCode() + ", " + adRequestError.getDescription();
            log("load failed: " + text);
            YandexVideoAdapter.this.notifyRequestAdFail(adRequestError.getCode(), adRequestError.getDescription());
        }
    };

    private final RewardedAdEventListener rewardedAdEventListener = new RewardedAdEventListener() {
        @Override
        public void onAdShown() {
            log("onShow");

            // Only the first start callback of a show counts, and onAdImpression uses the same
            // guard.
            if (isShow)
                return;

            isShow = true;
            videoStartTime = System.currentTimeMillis();
            notifyVideoStarted();
        }

        @Override
        public void onAdFailedToShow(@NonNull AdError adError) {
            log("video show fail: " + adError.getDescription());
            YandexVideoAdapter.this.notifyShowAdError(-999, adError.getDescription());
        }

        @Override
        public void onAdDismissed() {
            log("onDismiss");

            // Fallback reward: with no onRewarded yet, the online key set and a dismissal 20 s
            // after the start, completion and reward are reported before the close. The close
            // itself is reported in every case.
            if (!hasRewarded && rewardByDismiss() && showTimeEnough()) {
                hasRewarded = true;
                //完成
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onRewarded(@NonNull Reward reward) {
            log("onReward");
            // Marks the reward so a later dismissal does not grant it again.
            hasRewarded = true;
            notifyVideoCompleted();
            //给予奖励
            notifyVideoRewarded("");

        }

        @Override
        public void onAdClicked() {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@Nullable ImpressionData impressionData) {
            log("ad impression");

            // Same guard and timestamp as onAdShown, so whichever callback arrives first starts
            // the video, and only once.
            if (isShow)
                return;

            isShow = true;
            videoStartTime = System.currentTimeMillis();
            notifyVideoStarted();
        }

    };


}
