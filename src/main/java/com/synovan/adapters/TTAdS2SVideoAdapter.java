/*
 * Runs server-to-server bidding for a rewarded video on the PAG SDK, then loads the winning ad and
 * reports playback and reward events. preLoadBid splits the configured "appId,placementId", starts
 * the SDK if needed, waits up to 150 ms for a bidding token and builds a BidRequest, which carries
 * an optional floor price. onBidResult keeps the returned markup in adm. startRequestAd loads the
 * ad from adm on the UI thread, and the load listener stores it. startShowAd shows the ad only
 * when it is ready and attaches a listener that turns SDK events into video start, reward, click
 * and close notifications.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.VideoAdEventListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class TTAdS2SVideoAdapter extends AbstractVideoAd {
    //平台ID
    public static final int ADPLAT_S2S_ID = 348;
    /**
     * Placement id taken from the second configured value; startRequestAd needs it to call loadAd.
     */
    private String pid = "";
    /**
     * Filled in by a successful load; isLoaded and startShowAd both depend on it.
     */
    private PAGRewardedAd rewardedAd = null;
    /**
     * Winning bid markup; an empty value blocks startRequestAd.
     */
    private String adm = "";
    /**
     * Set true on a successful load and false at each new bid, on clear-cache and on a load error.
     */
    private volatile boolean isLoad = false;
    private String token;

    public TTAdS2SVideoAdapter(Context context, RewardVideoAdConfig myAdzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener videoAdListener) {
        super(context, myAdzConfig, adPlatConfig, videoAdListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------TTAd S2S Video " + msg);
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void onBidResult(BidResult rBidder) {
        log(" onBidResult rBidder " + rBidder);
        this.adm = rBidder.getAdm();
        notifyBidPrice(rBidder.getPrice());
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        isLoad = false;
    }

    @Override
    public BidRequest preLoadBid(){
        isLoad = false;
        // With "1234,5678", the app id is "1234" and the placement "5678". "1234" alone or "1234,"
        // gives one element and returns null.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            log("preLoadBid null ids");
            return null;
        }

        String s2sAppID = ids[0];
        pid = ids[1];

        // An empty part such as ",5678" also ends the bid.
        if(TextUtils.isEmpty(s2sAppID) || TextUtils.isEmpty(pid)) {
            log("preLoadBid null id");
            return null;
        }

        if(ctx == null || ((Activity)ctx).isFinishing()){
            return null;
        }

        // Requests initialization and returns null instead of blocking on it.
        if(!PangleInitManager.getInstance().isInit()) {
            log("preLoadBid no init");
            PangleInitManager.getInstance().initSDK(ctx, s2sAppID, null);
            return null;
        }

        // Either token callback counts the latch down, so the wait ends on success or failure.
        CountDownLatch latch = new CountDownLatch(1);
        token = null;
        log("getBidToken");

        PangleInitManager.getInstance().getBiddingToken(new PangleInitManager.BidTokenCallback() {
            @Override
            public void onBidtokenSuccess(String s) {
                log("onBiddingTokenCollected " + s);
                token = s;
                latch.countDown();
            }

            @Override
            public void onBidtokenFail(String s) {
                latch.countDown();
            }
        });
        try {
            log("latch await");
            // The wait is bounded at 150 ms; a late token is left unused by this call.
            latch.await(150, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log("latch await exception " + e.toString());
            // Keeps the thread's interrupt status for the caller and abandons the bid.
            Thread.currentThread().interrupt();
            return null;
        }

        // token is cleared before each request, so a failed or timed-out request ends the bid here.
        if (TextUtils.isEmpty(token)) {
            log("preLoadBid token null");
            return null;
        }

        log(" preLoadBid appid " +  " sdkVer " + PAGSdk.getSDKVersion() +s2sAppID + " pid " + pid);

        // Instl is 0 for this rewarded request, and the whole configured id string is sent
        // unsplit.
        BidRequest bidRequest = new BidRequest()
                .setAppId(s2sAppID)
                .setPlacementId(pid)
                .setPlatId(ValueConverter.toStringOrNull(5))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType)
                .setIdVal(adPlatConfig.adIdVals)
                .setInstl(0)
                .setSdkVer(PAGSdk.getSDKVersion())
                ;
        // Only the exact value "0" turns floor reporting off; a missing parameter or any other
        // value leaves it on.
        boolean s2s_return_floor_price = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (s2s_return_floor_price) {
            bidRequest.setS2s_return_floor_price(s2s_return_floor_price);
            // Uses the configured ad price as the floor, in USD.
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }

        return bidRequest;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始 adm " + adm);
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        if(TextUtils.isEmpty(adm)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PAGRewardedRequest request = new PAGRewardedRequest();
                request.setAdString(adm);
                PAGRewardedAd.loadAd(pid, request, pagRewardedAdLoadListener);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing or not-ready ad leads to no show and no error callback.
                if(isLoaded()){
                    // The listener is attached right before show so that every playback event is
                    // forwarded.
                    rewardedAd.setAdInteractionListener(pagRewardedAdInteractionListener);
                    rewardedAd.show((Activity)ctx);
                }
            }
        });
    }

    /**
     * Maps SDK load results to base-class notifications and keeps isLoad in step with them.
     */
    private final PAGRewardedAdLoadListener pagRewardedAdLoadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            String msg = "paramInt : " + code + " paramString : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(code,message);
            isLoad = false;
        }

        @Override
        public void onAdLoaded(PAGRewardedAd PAGRewardedAd) {
            // A null ad becomes a failure with code -999 and is not kept.
            if(PAGRewardedAd == null){
                log(" ad is null request failed ");
                notifyRequestAdFail(-999, " request failed ");
                return;
            }
            log(" onAdLoad PAGRewardedAd " + PAGRewardedAd);
            rewardedAd = PAGRewardedAd;
            notifyRequestAdSuccess();
            isLoad = true;
        }
    };

    private final PAGRewardedAdInteractionListener pagRewardedAdInteractionListener = new PAGRewardedAdInteractionListener() {
        @Override
        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
            log(" onUserEarnedReward  pagRewardItem " + pagRewardItem );
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserEarnedRewardFail(int i, String s) {
            log(" onUserEarnedRewardFail i " + i + " s " + s);
            notifyShowAdError(i,s);
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed ");
            notifyVideoStarted();
        }

        @Override
        public void onAdClicked() {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed ");
            notifyCloseVideoAd();
        }
    };
}
