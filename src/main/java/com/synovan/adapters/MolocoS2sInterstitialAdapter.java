/*
 * Serves a Moloco interstitial won through a server-to-server bid. On the first call, preLoadBid
 * only starts SDK initialization. After that, it blocks for a bid token up to a configurable wait
 * and wraps the token in a BidRequest. onBidResult stores the returned BidResult and payload.
 * startRequestAd needs both that payload and the mediationInfo from preLoadBid to create and load
 * the ad. receiveBidResult forwards the win and loss URLs, and showListener fires the billing URL
 * once the ad is shown.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ads.LogUtil;
import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.http.HttpRequester;
import ad.listeners.InterstitialListener;
import ads.mediation.InterstitialAdBase;
import ads.mediation.MolocoInitManager;
import app.bidding.ThreadPool;
import app.util3.ValueConverter;

public class MolocoS2sInterstitialAdapter extends InterstitialAdBase {
    // 代码位 表，显示网络的id
    public static final int ADPLAT_S2S_ID = 415;
    /**
     * Set by preLoadBid and later passed to createInterstitial, so preLoadBid must run before
     * startRequestAd.
     */
    private MediationInfo mediationInfo;
    private InterstitialAd interstitialAd;
    /**
     * Written from the SDK token callback and read after the latch wait.
     */
    private String token;
    private BidResult resultBidder;
    /**
     * Bid payload from onBidResult; startRequestAd refuses to load without it.
     */
    private String mPayload;

    public MolocoS2sInterstitialAdapter(Context context, final InterstitialAdConfig adConfig,
                                        AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null) {
            log("isLoaded " + interstitialAd.isLoaded());
        }
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());

        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        // Destroys the loaded ad and also clears both listener fields.
        log(" onFinishClearCache");
        showListener = null;
        interstitialAdListener = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] appIdUnit = adPlatConfig.adIdVals.split(",");
        if (appIdUnit.length < 2) {
            log("参数配置错误 ");
            return null;
        }
        String appId = appIdUnit[0];
        String placementId = appIdUnit[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return null;
        }
        mediationInfo = new MediationInfo("Adv");
        if (!MolocoInitManager.getInstance().isInit()) {//Initialize the SDK ahead of time
            MolocoInitManager.getInstance().setMediationInfo(mediationInfo);
            MolocoInitManager.getInstance().initSDK(ctx, appId, null);
            return null;
        }
        // Blocks the calling thread until the token callback counts down or the wait expires.
        final CountDownLatch latch = new CountDownLatch(1);
        token = null;
        log("Moloco getBidToken");
        Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
            @Override public void onBidTokenResult(@NonNull String s,
                                                   @Nullable MolocoAdError.ErrorType errorType) {
                if (errorType != null) {
                    log("onBidTokenResult errorCode " + errorType.getErrorCode()
                            + " msg " + errorType.getDescription());
                }
                // On an error the latch is never counted down, so the wait runs its full length
                // and token stays null.
                if (errorType == null) {
                    if (latch != null) {
                        token = s;
                        latch.countDown();
                    }
                }
            }
        });
        try {
            log("latch await");
            // Reads the wait in milliseconds from the "moloco_token_wait_time" custom parameter.
            // For example, when the key is absent the wait is 150 ms.
            int waiteMax =
                    ValueConverter.toIntOrDefault(adzConfig.customParams.get("moloco_token_wait_time"), 150);
            // The result of await is ignored; whether token is empty decides the outcome.
            latch.await(waiteMax, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log("latch await exception " + e.toString());
            Thread.currentThread().interrupt();
            return null;
        }
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        log("Moloco getBidToken success ");
        BidRequest bidderRequest = new BidRequest().setAppId(appId)
                .setPlacementId(placementId)
                .setIdVal(adPlatConfig.adIdVals)
                .setPlatId(ValueConverter.toStringOrNull(ADPLAT_S2S_ID - 247))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        String key = adzConfig.customParams.get("s2s_return_floor_price");
        // The floor is sent unless the parameter is exactly "0"; an absent key therefore sends it.
        boolean s2s_return_floor_price = !TextUtils.equals(key, "0");
        if (s2s_return_floor_price) {
            bidderRequest.setS2s_return_floor_price(s2s_return_floor_price);
            // The floor is the configured ad price, in USD.
            bidderRequest.setBidFloor(getConfigAdPrice());
            bidderRequest.setBidFloorCur("USD");
        }
        return bidderRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String lossReason,
                                 Map<String, Object> ext) {
        log(" receiveBidResult " + isWin + " price " + winnerPrice);
        // The base class is updated first; without a stored bid result nothing else is sent.
        super.receiveBidResult(isWin, winnerPrice, lossReason, ext);
        if (resultBidder == null) {
            return;
        }
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();

        // The placeholder is replaced with winnerPrice times 1000, so 1.25 becomes 1250. Only nurl
        // is rewritten; lurl is forwarded unchanged.
        if (!TextUtils.isEmpty(nurl) && nurl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            //表示剩余出价
            double remain = winnerPrice * 1000;
            String remainPrice = ValueConverter.toStringOrDefault(remain, "");
            nurl = nurl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", remainPrice);
        }
        notifyDisplayWinner(isWin, nurl, lurl, winnerPrice, lossReason);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] appIdUnit = adPlatConfig.adIdVals.split(",");
        if (appIdUnit.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appId = appIdUnit[0];
        String placementId = appIdUnit[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (TextUtils.isEmpty(mPayload)) {
            return false;
        }
        Moloco.createInterstitial(mediationInfo, placementId, null,
                new Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit>() {
                    @Override public Unit invoke(InterstitialAd interstitialAd,
                                                 MolocoAdError.AdCreateError createError) {
                        // A null ad is reported as a request failure using the creation error's
                        // code and description.
                        if (interstitialAd == null) {
                            log("createInterstitial null");
                            notifyRequestAdFail(createError.getErrorCode(),
                                    createError.getDescription());
                        } else {
                            // The created ad is stored before loading so that isLoaded and
                            // startShowAd can reach it.
                            MolocoS2sInterstitialAdapter.this.interstitialAd = interstitialAd;
                            MolocoS2sInterstitialAdapter.this.interstitialAd.load(
                                    mPayload, interstitialAdListener);
                        }
                        return Unit.INSTANCE;
                    }
                });

        return true;
    }


    /**
     * Relays the outcome of the payload load to the base class.
     */
    public AdLoad.Listener interstitialAdListener = new AdLoad.Listener() {
        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onLoadSuccessed");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onLoadFailed: " + molocoAdError.getErrorType()
                    .getErrorCode() + " " + molocoAdError.getDescription());
            notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(),
                    molocoAdError.getDescription());
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override public void run() {
                if (isLoaded() && interstitialAd != null) {
                    interstitialAd.show(showListener);
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Moloco S2S Inter " + msg);
    }

    public InterstitialAdShowListener showListener = new InterstitialAdShowListener() {
        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdShow");
            notifyShowAd();
            // The billing URL is fetched on a pool thread after each successful show, with a
            // timeout argument of 1000.
            if (resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())) {
                ThreadPool.runOnThreadPool(new Runnable() {
                    @Override public void run() {
                        // The URL is read again inside the task and skipped if empty.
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
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(),
                    molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClose");
            notifyCloseAd();
        }
    };
}
