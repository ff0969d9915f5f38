/*
 * Adapts a Moloco rewarded interstitial to the mediation's video-ad base class with bidding done
 * on a server. preLoadBid makes sure the SDK is initialised and then blocks on a latch while it
 * fetches a bid token. It builds a BidRequest from the ids, the token and an optional floor. The
 * server's answer comes back through onBidResult, which stores the BidResult and its payload.
 * receiveBidResult fills in the win-notice URL and reports the outcome. startRequestAd creates the
 * ad and loads it with the stored payload, and startShowAd shows it on the UI thread. The two
 * listener fields turn SDK callbacks into notify calls.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.MolocoInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import app.bidding.ThreadPool;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.VideoAdEventListener;
import app.http.HttpRequester;

public class MolocoS2sRewardedVideoAdapter extends AbstractVideoAd {

    public final static int ADPLAT_S2S_ID = 415;

    /**
     * Assigned only inside the asynchronous create callback in startRequestAd, so it stays null
     * until creation succeeds.
     */
    private RewardedInterstitialAd videoAd;

    public MolocoS2sRewardedVideoAdapter(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig adapPlatConfig, VideoAdEventListener listener) {
        super(ctx, adzConfig, adapPlatConfig, listener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Moloco S2S Video ";
        LogUtil.LogDByDebug(tag + msg);
    }


    @Override
    public boolean isLoaded() {
        if (videoAd != null) {
            log("isLoaded " + videoAd.isLoaded());
        }
        return videoAd != null && videoAd.isLoaded();
    }

    /**
     * The last server bid result. It supplies the payload, the nurl and lurl used in
     * receiveBidResult, and the burl fired on show.
     */
    private BidResult resultBidder;
    /**
     * Built in preLoadBid and reused when startRequestAd creates the ad.
     */
    private MediationInfo mediationInfo;

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload kept here is what startRequestAd later loads; without it, startRequestAd
        // returns false.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The listener fields are only assigned by their initialisers, so after they are cleared
        // here this instance has none to pass to load or show.
        videoAdListener = null;
        showListener = null;
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
    }

    private String token;

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] strings = adPlatConfig.adIdVals.split(",");
        // Two ids are required, in the order app then placement: "app1,plc9" gives appId "app1"
        // and placementId "plc9".
        if (strings.length < 2) {
            log("参数配置错误 ");
            return null;
        }
        String appId = strings[0];
        String placementId = strings[1];

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return null;
        }

        // A fresh MediationInfo is built on every call. It is given to the init manager only when
        // the SDK still needs initialising.
        this.mediationInfo = new MediationInfo("Adv");
        // When the SDK is not initialised, init starts and this round is skipped with null.
        if (!MolocoInitManager.getInstance().isInit()) {
            MolocoInitManager.getInstance().setMediationInfo(mediationInfo);
            MolocoInitManager.getInstance().initSDK(ctx, appId, null);
            return null;
        }

        // Reset so that a token from an earlier call is not sent if this fetch fails or times out.
        token = null;
        // The latch is counted down only on success, so a token error makes the wait below run
        // until its timeout.
        CountDownLatch latch = new CountDownLatch(1);
        log("Moloco getBidToken");
        Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
            @Override
            public void onBidTokenResult(@NonNull String bidToken, @Nullable MolocoAdError.ErrorType errorType) {
                if (errorType != null) {
                    log("onBidTokenResult errorCode " + errorType.getErrorCode() + " msg " + errorType.getDescription());
                }
                if (errorType == null && latch != null) {
                    token = bidToken;
                    latch.countDown();
                }
            }
        });
        try {
            log("latch await");
            // Wait a configurable time (150 ms by default) for the bid token
            int timeWait = ValueConverter.toIntOrDefault(adzConfig.customParams.get("moloco_token_wait_time"), 150);
            // The boolean result of await is ignored and the token check below decides. A token
            // that arrives after the wait is too late for this request.
            latch.await(timeWait, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log("latch await exception " + e.toString());
            // Restores the interrupt flag that catching InterruptedException cleared, then gives
            // up the bid.
            Thread.currentThread().interrupt();
            return null;
        }

        // A null or empty token means no bid request is sent.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        log("Moloco getBidToken success ");
        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(appId)
                .setPlacementId(placementId)
                .setIdVal(adPlatConfig.adIdVals)
                .setPlatId(ValueConverter.toStringOrNull(168))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // The floor is sent unless the custom parameter is exactly "0". An absent parameter gives
        // null, which is not equal to "0", so the floor is still sent.
        boolean is_return_floor = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (is_return_floor) {
            bidRequest.setS2s_return_floor_price(is_return_floor);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWinBidder, double price, String secondPrice, Map<String, Object> extraMap) {
        log(" receiveBidResult " + isWinBidder + " price " + price);
        super.receiveBidResult(isWinBidder, price, secondPrice, extraMap);
        // Without a server bid result there are no URLs to report, so only the base class is told.
        if (resultBidder == null) {
            return;
        }
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();
        // The win URL's macro is replaced with the price times 1000; for example, a price of 1.5
        // puts the value 1500 in place of the macro.
        if (!TextUtils.isEmpty(nurl) && nurl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            String minBidWin = ValueConverter.toStringOrDefault(price * 1000, "");
            nurl = nurl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", minBidWin);
        }
        // The loss URL is passed on unchanged.
        notifyDisplayWinner(isWinBidder, nurl, lurl, price, secondPrice);
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] strings = adPlatConfig.adIdVals.split(",");
        if (strings.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appId = strings[0];
        String placementId = strings[1];

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The payload comes only from onBidResult, so a load is possible only after a server bid
        // has come back.
        if (TextUtils.isEmpty(mPayload)) {
            return false;
        }

        // Creation is asynchronous. Returning true only means it was started; success or failure
        // is reported from inside the callback.
        Moloco.createRewardedInterstitial(mediationInfo, placementId, null, new Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(RewardedInterstitialAd rewardedInterstitialAd, MolocoAdError.AdCreateError adCreateError) {
                if (rewardedInterstitialAd == null) {
                    log("createRewardedInterstitial null");
                    notifyRequestAdFail(adCreateError.getErrorCode(), adCreateError.getDescription());
                } else {
                    videoAd = rewardedInterstitialAd;
                    // Loads the server payload with the listener field; onAdLoadSuccess then
                    // signals success.
                    videoAd.load(mPayload, videoAdListener);
                }
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    private String mPayload;

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again on the UI thread because the ad may have been
                // destroyed or cleared after the runnable was posted.
                if (isLoaded() && videoAd != null) {
                    videoAd.show(showListener);
                }
            }
        });
    }

    public AdLoad.Listener videoAdListener = new AdLoad.Listener() {
        @Override
        public void onAdLoadSuccess(@NonNull final MolocoAd rewardedInterstitialAd) {
            log("onLoadSuccessed");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onLoadFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }
    };

    public RewardedInterstitialAdShowListener showListener = new RewardedInterstitialAdShowListener() {
        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess");
            notifyVideoStarted();
            // The billing URL is requested on a worker thread with a timeout argument of 1000,
            // after the start has been reported. It is read again inside the runnable and sent
            // only if it is non-empty.
            if (resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())) {
                ThreadPool.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        String burl = resultBidder.getBurl();
                        if (!TextUtils.isEmpty(burl)) {
                            HttpRequester.get(burl, 1000);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed");
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoStarted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoCompleted");
        }

        @Override
        public void onUserRewarded(@NonNull MolocoAd molocoAd) {
            log("onUserRewarded");
            // The reward is reported before completion here; onRewardedVideoCompleted itself only
            // logs.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }
    };
}
