/*
 * Serves Vungle rewarded video through server-to-server bidding. preLoadBid must run first: it
 * reads the app id and placement id from config and builds a BidRequest carrying the Vungle
 * bidding token and an optional price floor. onBidResult stores the winning payload as adMarkup
 * and reports the price, and receiveBidResult forwards the win or loss notice URLs. startRequestAd
 * then loads a RewardedAd from that markup, and mRewardedAdListener reports load, impression,
 * reward, click and close events.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

import ads.LogUtil;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.VungleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import app.config.AppHelper;
import app.util3.ValueConverter;

public class VungleRewardedAdapter extends AbstractVideoAd {
    public static final int ADPLAT_S2S_ID = 790;//平台id

    private RewardedAd mRewardedAd;
    private String placementId = null;
    /**
     * Set by onBidResult; until it is present, receiveBidResult reports nothing to the bidder.
     */
    private BidResult resultBidder;
    /**
     * Bid payload passed to RewardedAd.load in startRequestAd.
     */
    private String adMarkup;



    public VungleRewardedAdapter(Context context, RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // Ready means an ad was created and the SDK says it can play.
        return mRewardedAd != null && mRewardedAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache" );

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    private void log(String msg) {
        String log = adPlatConfig.platId + "------Vungle S2S Video " + msg;
        LogUtil.LogDByDebug(log);

    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid" );
        // adIdVals is expected as "appId,placementId"; with fewer fields no bid request is made.
        String [] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 2) {
            return null;
        }
        String s = vals[0];
        placementId = vals[1];
        // If the SDK is not initialized, this round starts init and returns null, so no bid is
        // placed until a later call.
        if(!VungleInitManager.getInstance().isInit()){
            VungleInitManager.getInstance().initSDK( ctx, s, null);
            log(" vungle s2s not init" );
            return null;
        }
        // The token is fetched with the application context rather than ctx.
        String s2SToken = VungleAds.getBiddingToken(AppHelper.getApplication().getApplicationContext());
        BidRequest bidRequest = new BidRequest()
                .setAppId(s)
                .setPlacementId(placementId)//配置id
                .setPlatId(ValueConverter.toStringOrNull(7))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(s2SToken)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        Map<String, String> customParams = adzConfig.customParams;
        // Only an explicit "0" turns the floor off; a missing key gives null, which is not equal
        // to "0", so the floor is applied.
        String floor = customParams.get("s2s_return_floor_price");
        boolean useFloorPrice=  !TextUtils.equals(floor,"0");
        if (useFloorPrice) {//地板价
            bidRequest.setS2s_return_floor_price(useFloorPrice);
            // The floor comes from the configured ad price and is sent in USD.
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult Bidder) {
        log(" onBidResult" );
        resultBidder = Bidder;
        // The payload is kept for startRequestAd, which loads the ad from it.
        adMarkup = Bidder.getPayLoad();
        notifyBidPrice(Bidder.getPrice());
    }

    @Override
    public void receiveBidResult(boolean win, double ecpSecondPrice, String ecpm, Map<String, Object> extend) {
        super.receiveBidResult(win,ecpSecondPrice,ecpm,extend);
        if (resultBidder == null)return;
        // Win or loss is reported with the bidder's notice and loss URLs and the second price
        // passed in.
        notifyDisplayWinner(win,resultBidder.getNurl(),resultBidder.getLurl(),ecpSecondPrice,ecpm);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut " );

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始" );
        AdConfig adConfig = new AdConfig();

        // Uses the placementId and adMarkup set by preLoadBid and onBidResult. A new RewardedAd is
        // created for each request; true is always returned, and the result arrives through
        // mRewardedAdListener.
        mRewardedAd = new RewardedAd(ctx, placementId, adConfig);
        mRewardedAd.setAdListener(mRewardedAdListener);
        mRewardedAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd" );
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // isLoaded is checked again on the UI thread, so play is called only on an ad that
                // can play.
                if (isLoaded()) {
                    mRewardedAd.play(ctx);
                }

            }
        });

    }

    private RewardedAdListener mRewardedAdListener = new RewardedAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();

        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");

            // The end of the ad is reported as a video close.
            notifyCloseVideoAd();

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " +vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getCode(),vungleError.getErrorMessage());

        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToPlay ");
            // A play failure is reported, and then the video is closed.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            notifyCloseVideoAd();

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");

            notifyVideoStarted();

        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // The creative id of the loaded ad is stored before success is reported.
            String creativeId = baseAd != null?baseAd.getCreativeId():"";
            setCreativeId(creativeId);
            notifyRequestAdSuccess();

        }

        @Override
        public void onAdRewarded(@NonNull BaseAd baseAd) {
            log("onAdRewarded ");
            // Completion is reported before the reward.
            notifyVideoCompleted();
            notifyVideoRewarded("");

        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }
    };
}
