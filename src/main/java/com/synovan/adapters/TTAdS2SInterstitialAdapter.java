/*
 * Runs server-to-server bidding for an interstitial on the PAG SDK, then loads and shows the
 * winning ad. preLoadBid parses "appId,placementId", initializes the SDK if needed, waits up to
 * 150 ms for a bidding token and builds a BidRequest. Unless it is turned off, that request also
 * carries a floor price. onBidResult stores the ad markup. startRequestAd loads from the markup on
 * the UI thread, and startShowAd shows the ad only if the SDK reports it ready. The load listener
 * stores the ad and the isLoad flag, and the interaction listener forwards show, click and close
 * events.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import ads.LogUtil;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.InterstitialListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class TTAdS2SInterstitialAdapter extends InterstitialAdBase{
    public static final int ADPLAT_S2S_ID = 348;
    /**
     * Set from the second configured id in preLoadBid and used by loadAd.
     */
    private String pid = "";
    /**
     * Set only by a successful load; isLoaded requires it to be non-null and ready.
     */
    private PAGInterstitialAd interstitialAd = null;
    /**
     * Set true after a successful load, and reset in preLoadBid, onFinishClearCache and on a load
     * error.
     */
    private volatile boolean isLoad = false;
    /**
     * Empty until onBidResult runs; startRequestAd refuses to load without it.
     */
    private String adm ="";
    private String token;

    public TTAdS2SInterstitialAdapter(Context context, InterstitialAdConfig myAdzConfig, AdPlatConfig adPlatConfig, InterstitialListener interstitialAdListener) {
        super(context, myAdzConfig, adPlatConfig, interstitialAdListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId  + "------TTAd S2S Inters " +  msg);
    }
    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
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
        // "1234,5678" gives app id "1234" and placement "5678". "1234," yields one element and
        // returns null at the length check.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            log("preLoadBid null ids");
            return null;
        }

        String s2sAppID = ids[0];
        pid = ids[1];

        if(TextUtils.isEmpty(s2sAppID) || TextUtils.isEmpty(pid)) {
            log("preLoadBid null id");
            return null;
        }

        if(ctx == null || ((Activity)ctx).isFinishing()){
            return null;
        }

        // Triggers initialization and skips this bid, because the token needs an initialized SDK.
        if(!PangleInitManager.getInstance().isInit()) {
            log("preLoadBid no init");
            PangleInitManager.getInstance().initSDK(ctx, s2sAppID, null);
            return null;
        }

        // One count, released by either the success callback or the fail callback.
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
            // Waits at most 150 ms; on timeout the token is still null and the bid ends below.
            latch.await(150, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log("latch await exception " + e.toString());
            Thread.currentThread().interrupt();
            return null;
        }
        // token is cleared before each request, so a failed or timed-out request ends the bid here.
        if (TextUtils.isEmpty(token)) {
            log("preLoadBid token null");
            return null;
        }

        log(" preLoadBid appid " +  " sdkVer " + PAGSdk.getSDKVersion() +s2sAppID + " pid " + pid);

        // Instl is 1 for this interstitial request, and the raw id string is sent unsplit.
        BidRequest bidRequest = new BidRequest()
                .setAppId(s2sAppID)
                .setPlacementId(pid)
                .setPlatId(ValueConverter.toStringOrNull(5))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType)
                .setIdVal(adPlatConfig.adIdVals)
                .setInstl(1)
                .setSdkVer(PAGSdk.getSDKVersion())
                ;
        // Floor reporting is on unless the parameter is exactly "0". A missing value is null,
        // which does not equal "0", so it leaves reporting on.
        boolean s2s_return_floor_price = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (s2s_return_floor_price) {
            bidRequest.setS2s_return_floor_price(s2s_return_floor_price);
            // The floor is the configured ad price, sent in USD.
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public boolean startRequestAd() {
        // Returns false without loading if the Activity is gone or no bid markup has arrived yet.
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
                // The request carries only the bid markup; the SDK loads the ad from that string.
                PAGInterstitialRequest interstitialRequest = new PAGInterstitialRequest();
                interstitialRequest.setAdString(adm);
                PAGInterstitialAd.loadAd(pid,interstitialRequest,pagInterstitialAdLoadListener);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is missing or not ready, nothing is shown and no callback fires.
                if(isLoaded()){
                    // The listener is attached just before show so that show, click and dismiss
                    // events reach the base class.
                    interstitialAd.setAdInteractionListener(pagInterstitialAdInteractionListener);
                    interstitialAd.show((Activity)ctx);
                }
            }
        });
    }

    private final PAGInterstitialAdLoadListener pagInterstitialAdLoadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            String msg = "paramInt : " + code + " paramString : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(code,message);
            isLoad = false;
        }
        @Override
        public void onAdLoaded(PAGInterstitialAd PAGInterstitialAd) {
            // A null ad is reported as a failure with code -999 and is not stored.
            if(PAGInterstitialAd == null){
                log(" ad is null request failed ");
                notifyRequestAdFail(-999, " request failed ");
                return;
            }
            log(" onAdLoad PAGInterstitialAd " + PAGInterstitialAd);
            interstitialAd = PAGInterstitialAd;
            // Success is reported before the flag is set, so a listener that reads isLoad right
            // away still sees false.
            notifyRequestAdSuccess();
            isLoad = true;
        }
    };

    private final PAGInterstitialAdInteractionListener pagInterstitialAdInteractionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdDismissed() {
            log(" onAdDismissed ");
            notifyCloseAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked() {
            log(" onAdClicked ");
            notifyClickAd();
        }
    };
}
