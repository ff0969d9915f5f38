/*
 * Loads and shows a HyBid rewarded video for the mediation base class, in plain or bidding mode.
 * startRequestAd reads "accountId,zoneId" from adIdVals and starts SDK init, returning false when
 * the SDK is not ready yet; otherwise it creates a HyBidRewardedAd and loads it.
 * BidRewardedAdListener turns load, open, reward, close and click events into the base notify
 * calls. startShowAd shows the ad on the UI thread when it is ready, and onFinishClearCache
 * destroys it on that thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

import ads.LogUtil;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.HyBidInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;

@Keep
public class HybidVideoAdapter extends AbstractVideoAd {

    public static final int ADPLAT_ID = 814;
    public static final int ADPLAT_C2S_ID = 851;
    private HyBidRewardedAd mRewarded;
    public double ecpm = 0;

    public HybidVideoAdapter(Context ctx, RewardVideoAdConfig da, AdPlatConfig dau, VideoAdEventListener adl) {
        super(ctx, da, dau, adl);
    }

    private void log(String msg) {
        String log = isBidding() ? adPlatConfig.platId + "------Hybid C2S video " : adPlatConfig.platId + "------Hybid video ";
        LogUtil.LogDByDebug(log + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Destroy runs on the UI thread, also while the Activity is finishing.
        if (ctx == null)
        {
            // Without a context there is no Activity to post to, so the rewarded ad is not
            // destroyed in this case.
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewarded != null) {
                    mRewarded.destroy();
                    mRewarded = null;
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout is handed to the base finish routine.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // "acc1,zone9" yields accountId "acc1" and zoneId "zone9"; a value with fewer than two
        // non-trailing parts returns false.
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        if (adIdArr.length < 2) {
            return false;
        }
        String accountId = adIdArr[0];
        String zoneId = adIdArr[1];

        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(zoneId)) {
            return false;
        }

        log("zoneId : " + zoneId);

        // If the SDK is not initialised, only init is started and false is returned, so loading
        // needs a later request after init completes.
        if (!HyBidInitManager.getInstance().isInit()) {
            HyBidInitManager.getInstance().initSDK(ctx, accountId, null);
            return false;
        }
        log("start request");
        mRewarded = new HyBidRewardedAd(ctx, zoneId, BidRewardedAdListener);
        mRewarded.load();
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Ready means an ad object exists and the SDK reports it can be shown.
        return mRewarded != null && mRewarded.isReady();
    }


    @Override
    public void startShowAd() {
        log(" showAd ");

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Readiness is checked on the UI thread right before show; an ad that is not ready
                // is skipped without any error callback.
                if (mRewarded != null && mRewarded.isReady()) {
                    mRewarded.show();
                }
            }

        });
    }

    public HyBidRewardedAd.Listener BidRewardedAdListener = new HyBidRewardedAd.Listener() {
        @Override
        public void onRewardedLoaded() {
            log(" onRewardedLoaded");
            if (isBidding()) {

                Integer bidPoints = mRewarded.getBidPoints();
                double ecpMbid = 0;

                // Only a positive bid is converted, for example 1,200,000 points give 1.2; zero or
                // negative points still report success, with a price of 0.
                if (bidPoints > 0) {
                    ecpMbid = (double) (bidPoints / 1000000.0);
                    log("hybid auction success price " + ecpMbid);
                }
                notifyRequestAdSuccess(ecpMbid);
                return;
            }

            notifyRequestAdSuccess();

        }

        @Override
        public void onRewardedLoadFailed(Throwable error) {
            log(" onRewardedLoadFailed" + error.getMessage());
            notifyRequestAdFail(-999, error.getMessage());
        }

        @Override
        public void onRewardedOpened() {
        	// The creative id is captured when the video opens, before the start notification is
        	// sent.
        	if (mRewarded != null) {
                String creativeId = mRewarded.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            log(" onRewardedOpened");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedClosed() {
            log(" onRewardedClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onReward() {
            // The reward is reported first, with an empty string, and completion follows it.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedClick() {
            log(" onRewardedClick");
            notifyClickAd();
        }
    };


    /**
     * Pause and resume need no action for this SDK, so both are left empty.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


}
