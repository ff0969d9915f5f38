/*
 * Runs a server-to-server bidding flow for an InMobi rewarded video. preLoadBid builds a
 * BidRequest from the config's app and placement ids, an InMobi token and an optional floor price.
 * The bid result arrives in onBidResult, which stores the payload and reports the price.
 * startRequestAd then creates an InMobiInterstitial on the UI thread and loads it from that
 * payload, and its listener maps load, display, click, dismiss and reward events onto the video
 * notifications. receiveBidResult forwards the win or loss with the bid's notice URLs, and both
 * isLoaded and startShowAd depend on the interstitial reporting ready.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;
import ads.LogUtil;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ads.mediation.AbstractVideoAd;
import ads.mediation.InmobiSdkManager;
import app.util3.ValueConverter;

public class InmobiS2SVideoAdapter extends AbstractVideoAd {

    public static final int ADPLAT_S2S_ID = 331;

    private InMobiInterstitial mVideo;
    /**
     * Kept from onBidResult so receiveBidResult can pass on its win and loss URLs; null until a
     * bid arrives.
     */
    private BidResult resultBidder;
    /**
     * Bid payload; startRequestAd loads the ad only when this is non-empty, so onBidResult must
     * run first.
     */
    private String mPayload;

    public InmobiS2SVideoAdapter(Context context, RewardVideoAdConfig config, AdPlatConfig platConfig, VideoAdEventListener listener) {
        super(context, config, platConfig, listener);
    }

    @Override
    public void onBidResult(BidResult bidder) {
        log(" onBidResult");
        resultBidder = bidder;
        // Expects a non-null bidder; its price is passed to the base class as this adapter's bid.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return  null;
        }

        //获取appID 和广告位
        String adIdVals = adPlatConfig.adIdVals;
        String[] adspotid = adIdVals.split(",");
        // Needs "appId,placementId"; with "1000,2000" the app id is "1000" and the placement is
        // "2000".
        if (adspotid.length < 2) {
            return null;
        }
        String mPid = adspotid[1];
        //未初始化时初始化
        if (!InmobiSdkManager.getInstance().isInit()) {
            InmobiSdkManager.getInstance().initSDK(ctx, adspotid[0], null);
            return null;
        }

        // The token is obtained with the same extras that are later set on the interstitial.
        String buyeruid = InMobiSdk.getToken(getExtras(), "");
        BidRequest bidRequest = new BidRequest()
                .setAppId(adspotid[0])
                .setPlacementId(mPid)
                .setPlatId(ValueConverter.toStringOrNull(3))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyeruid)
                .setMaterialType(3)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // The floor price is sent unless the custom param is exactly "0"; a missing key still
        // sends it, because TextUtils.equals(null, "0") is false.
        String s2s_return_floor_price = adzConfig.customParams.get("s2s_return_floor_price");
        boolean is_s2s_return_floor_price = TextUtils.equals(s2s_return_floor_price, "0");
        if (!is_s2s_return_floor_price) {
            bidRequest.setS2s_return_floor_price(true);
            // The floor comes from getConfigAdPrice and is sent in USD.
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        //获取appID 和广告位
        String adIdVals = adPlatConfig.adIdVals;
        String[] adspotid = adIdVals.split(",");
        if (adspotid.length < 2) {
            return false;
        }
        String appID = adspotid[0];
        final String unitid = adspotid[1];
        log(" unitid: " + unitid);

        // If either id is empty, as with config ",2000", the request is declined.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Long placementId = ValueConverter.toLong(unitid);
                mVideo = new InMobiInterstitial(ctx, placementId, new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        // The creative id is recorded when meta info is present; success is
                        // reported either way.
                        if (adMetaInfo != null) {
                            String creativeId = adMetaInfo.getCreativeID();
                            log("creativeId:" + creativeId);
                            setCreativeId(creativeId);
                        }
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed code " + inMobiAdRequestStatus.getStatusCode() +
                                " msg " + inMobiAdRequestStatus.getMessage());
                        // The failure code is the ordinal of the status code enum.
                        notifyRequestAdFail(inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        // The fetch callbacks only log; success and failure are reported from the
                        // load callbacks.
                        log(" onAdFetchSuccessful ");
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log("onAdFetchFailed");
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdDisplayed ");

                        // A display is reported as the video starting.
                        notifyVideoStarted();

                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log(" onAdDisplayFailed ");
                        notifyShowAdError(-999, "");
                    }

                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log("onAdDismissed");
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        log(" onRewardsUnlocked ");
                        // A reward unlock reports both completion and reward, with an empty reward
                        // string.
                        notifyVideoCompleted();
                        notifyVideoRewarded("");
                    }
                });
                mVideo.setExtras(getExtras());
                // 用竞价返回的 payload 加载广告
                if (mVideo != null && !TextUtils.isEmpty(mPayload)) {
                    mVideo.load(mPayload.getBytes());
                }
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is shown only when ready; otherwise the call returns without reporting
                // anything.
                if (mVideo != null && mVideo.isReady()) {
                    mVideo.show();
                }
            }
        });
    }

    /**
     * Builds a fresh map of fixed key/value pairs, used for both the bid token and the
     * interstitial extras.
     */
    private Map<String, String> getExtras() {
        final Map<String, String> map = new HashMap<>();
        map.put("tp", "c_adv");
        map.put("tp-ver", ValueConverter.toStringOrNull(2.84));
        return map;
    }

    // 竞价结果回调，通知胜出或失败
    @Override
    public void receiveBidResult(boolean isWinner, double winnerPrice, String lossNotifyUrl, Map<String, Object> options) {
        super.receiveBidResult(isWinner, winnerPrice, lossNotifyUrl, options);
        // Without a stored bid there are no notice URLs to send, so only the base class handles
        // the result.
        if (resultBidder == null) {
            return;
        }
        // Passes the bid's nurl and lurl together with the winner price and the loss URL.
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice, lossNotifyUrl);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Inmobi S2S Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Dropping the interstitial makes isLoaded false until a new request.
        if (mVideo != null) {
            mVideo = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return mVideo != null && mVideo.isReady();
    }

}
