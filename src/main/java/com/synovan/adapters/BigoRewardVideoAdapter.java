/*
 * Adapts the Bigo rewarded video SDK to the mediation layer's AbstractVideoAd contract.
 * startRequestAd reads a "placeId,slotId" pair from adIdVals, initializes the SDK through
 * BigoInitManager, and then loads with the shared loadListener. onAdLoaded stores the ad, routes
 * its interaction callbacks to the base notify methods, and reports success, with a price when
 * bidding. isLoaded and startShowAd both depend on that stored ad not being expired,
 * onFinishClearCache destroys it, and receiveBidResult passes the auction outcome to the ad's bid
 * object.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

import ads.LogUtil;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.BigoInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoRewardVideoAdapter extends AbstractVideoAd {

    public final static int ADPLAT_ID = 154;
    public final static int ADPLAT_C2S_ID = 224;

    private RewardVideoAd mRewardVideoAd;
    public BigoRewardVideoAdapter(Context ctx, RewardVideoAdConfig adz, AdPlatConfig platConfig, VideoAdEventListener listener) {
        super(ctx, adz, platConfig, listener);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");

        // adIdVals must hold at least two comma-separated values, such as "123,456", which gives
        // placeID "123" and slotId "456". A single value, or "123," (String.split drops trailing
        // empty strings), gives fewer than two entries, so no request starts.
        String[] placeIdSlotIdArr = adPlatConfig.adIdVals.split(",");
        if (placeIdSlotIdArr.length < 2){
            return false;
        }

        String placeID = placeIdSlotIdArr[0];
        String slotId = placeIdSlotIdArr[1];

        log("pid : "+slotId);

        if (TextUtils.isEmpty(placeID) || slotId == null) {
            return false;
        }

        // ctx must be an Activity because it is cast without a check. A null ctx makes the method
        // return false.
        if (ctx != null) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing()) {//界面正在销毁，不再请求
                return false;
            }

            BigoInitManager.getInstance().initSDK(ctx, placeID, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    // Loads only after the SDK init succeeds; an init failure is reported as a
                    // request failure.
                    RewardVideoAdRequest request = new RewardVideoAdRequest.Builder().withSlotId(slotId).build();
                    RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder().withAdLoadListener(loadListener).build();
                    loader.loadAd(request);
                }

                @Override
                public void onInitFail(Object object) {
                    log("sdk init fail!");
                    notifyRequestAdFail(-999, "init fail");
                }
            });
            // True only means the request was started. The result arrives later through
            // loadListener or onInitFail.
            return true;
        }

        return false;
    }

    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded even though it is still held.
        return  (mRewardVideoAd != null && !mRewardVideoAd.isExpired());
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null){
            Activity  activity = (Activity) ctx;
            if (activity.isFinishing()) {
                return;
            }

            (activity).runOnUiThread(new Runnable() {
                public void run() {
                    if (mRewardVideoAd != null && !mRewardVideoAd.isExpired()){
                        mRewardVideoAd.show((Activity)ctx);
                    }
                }
            });
        }
    }

    @Override
    public void onFinishClearCache() {
        // Destroying the ad and nulling the field makes isLoaded return false until the next
        // successful load.
        if (mRewardVideoAd != null){
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, String currency, Map<String, Object> loserBidMap) {
        // The base bookkeeping runs first. The SDK is told the outcome only in bidding mode and
        // only if the loaded ad carries a bid. A loss sends winnerPrice times 1000, the inverse of
        // the division in onAdLoaded; for example, 2.5 becomes 2500.
        super.receiveBidResult(win, winnerPrice, currency, loserBidMap);

        if (isBidding()){
            if (mRewardVideoAd != null && mRewardVideoAd.getBid() != null){
                AdBid bid = mRewardVideoAd.getBid();
                if (win){
                    bid.notifyWin(0,"");
                }else{
                    bid.notifyLoss(winnerPrice*1000, "", 101);
                }
            }
        }
    }



    private void log(String msg) {
        // The log prefix shows whether the adapter runs as the bidding (C2S) variant or the plain
        // one.
        LogUtil.LogDByDebug((isBidding()? adPlatConfig.platId+ "------Bigo C2S Video ": adPlatConfig.platId+ "------Bigo Video ")+ msg);
    }

    /**
     * Every load started by startRequestAd shares this listener, so it writes to the same
     * mRewardVideoAd field.
     */
    public AdLoadListener<RewardVideoAd> loadListener = new AdLoadListener<RewardVideoAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : "+adError.getMessage());

            // Errors that arrive after the base request has timed out, or while the activity is
            // finishing, are dropped and not reported.
            if (!isTimeOut && ctx != null) {
                Activity activity = (Activity) ctx;
                if (activity.isFinishing()) {
                    return;
                }
                notifyRequestAdFail(adError.getCode(),adError.getMessage());
            }
        }

        @Override
        public void onAdLoaded(@NonNull RewardVideoAd videoAd) {
            if (!isTimeOut && ctx != null) {
                Activity activity = (Activity) ctx;
                if (activity.isFinishing()) {
                    return;
                }

                if (videoAd == null){
                    notifyRequestAdFail(-999, "RewardVideoAd null");
                    return;
                }

                // The ad is stored before any success is reported, so isLoaded and startShowAd can
                // see it once the base is notified.
                mRewardVideoAd = videoAd;

                String createId = mRewardVideoAd.getCreativeId();
                log("creativeId:"+createId);
                setCreativeId(createId);

                mRewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                    @Override
                    public void onAdOpened() {
                        log("onAdOpened");
                    }

                    @Override
                    public void onAdClosed() {
                        log("onAdClosed");
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onAdImpression() {
                        log("onAdImpression");
                        notifyVideoStarted();
                    }

                    @Override
                    public void onAdClicked() {
                        log("onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        log("onAdError : "+ adError.getMessage());
                        notifyShowAdError(adError.getCode(),adError.getMessage());
                    }

                    @Override
                    public void onAdRewarded() {
                        // A single reward callback reports both completion and reward, with an
                        // empty reward string.
                        log("onAdRewarded");
                        notifyVideoCompleted();
                        notifyVideoRewarded("");
                    }
                });

                if (isBidding()) {
                    // In bidding mode the SDK price must be positive and is divided by 1000; for
                    // example, 2500 is reported as 2.5. A missing or zero bid is reported as a
                    // failure, even though mRewardVideoAd stays set.
                    if (mRewardVideoAd.getBid() != null && mRewardVideoAd.getBid().getPrice() > 0) {

                        double price = mRewardVideoAd.getBid().getPrice();

                        price = price/1000;

                        notifyRequestAdSuccess(price);
                    }else {
                        notifyRequestAdFail(-999, "bidding price null");
                    }
                }else {
                    notifyRequestAdSuccess();
                }

            }
        }
    };
}
