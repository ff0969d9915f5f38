/*
 * Runs a Mintegral server-to-server bidding interstitial video through the mediation video-ad
 * lifecycle. preLoadBid reads the app and unit ids, makes sure the SDK is initialized, and builds
 * a BidRequest. onBidResult keeps the result and its payload and reports the price. startRequestAd
 * then creates a bid handler on the UI thread and loads from that payload, and
 * interstitialListener turns SDK events into load, show, click and close notifications.
 * canReportVideoComplete is set when the ad shows, and it decides whether a close also counts as
 * completed and rewarded.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.MintegralInitManager;
import app.util3.ValueConverter;

public class MintegralS2sInterstitialVideoAdapter extends AbstractVideoAd {
    /**
     * Created in startRequestAd and read by isLoaded, startShowAd and the load-success callback;
     * onFinishClearCache drops it.
     */
    private MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler;
    // Your placement id
    private String mUnitid;
    private String mAppid;
    //竞价广告信息
    private BidResult resultBidder;
    /**
     * Taken from the bid result; the load happens only when it is non-empty.
     */
    private String mPayload;

    public static final int ADPLAT_S2S_ID = 240;// S2S 的平台ID是240
    /**
     * Written both from UI-thread runnables and from SDK callbacks. It is true only between
     * onAdShow and either the next show attempt or a show failure.
     */
    private volatile boolean canReportVideoComplete = false;

    public MintegralS2sInterstitialVideoAdapter(Context context, RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral S2S Inters To Video " + msg);
    }


    //广告请求成功后，会判断广告有效性，该接口返回adn台的广告是否可用
    @Override
    public boolean isLoaded() {
        // False before startRequestAd runs and after onFinishClearCache, even if an ad had loaded.
        return mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady();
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
        log(" onFinishClearCache");
        if (interstitialListener != null) {
            interstitialListener = null;
        }
        if (mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler = null;
        }
    }

    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {
        //广告关闭
        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            // A close after a successful show also reports completion and a reward with an empty
            // string; a close without a show reports only the close.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete" + mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }

        // 广告点击回调
        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            // 在这里调用点击事件
            notifyClickAd();
        }

        // 展示失败的回调
        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMessage) {
            // Clearing the flag keeps a later close from counting as completed.
            log("id: " + mBridgeIds + " onShowFail 展示失败" + errorMessage);
            // 在这里调用播放失败方法
            canReportVideoComplete = false;
            notifyShowAdError(-999, errorMessage);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            // The success callback is re-checked against isBidReady; if the bid is not ready, it
            // is reported as a failure with code -999. The SDK request id becomes the creative id.
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // 请在这里调用广告请求成功的方法
            if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                String creativeId = mbBidInterstitialVideoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999, "虽然返回成功，实际失败");
            }
        }

        // 请求失败回调
        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMessage) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + errorMessage);
            // 请在这里调用广告请求失败的方法
            notifyRequestAdFail(-999, errorMessage);
        }

        // 广告展示时的回调
        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            // Enables completion reporting before the start is announced.
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        /**
         * Endcard show callback 落地页展示的回调
         */
        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

    };

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Needs at least three comma-separated entries: index 0 is the app id and index 2 is the
        // unit id. For example, "app1,x,unit9" gives app "app1" and unit "unit9".
        String[] idArray = adPlatConfig.adIdVals.split(",");
        if (idArray.length < 3) {
            return null;
        }
        mAppid = idArray[0];
        mUnitid = idArray[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        if (!MintegralInitManager.getInstance().isInit()) {
            //初始化
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The buyer uid from Mintegral's BidManager is sent as the bid token.
        String buyerId = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerId);

        BidRequest br = new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(ValueConverter.toStringOrNull(15))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(1)
                .setToken(buyerId)
                .setSdkVer("MAL_16.9.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // The floor is sent unless the custom param is exactly "0". A missing param counts as
        // sending it, because TextUtils.equals(null, "0") is false. The floor is the configured ad
        // price in USD.
        boolean isReturnPrice = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (isReturnPrice) {
            // 是否返回底价，配置 '1' 为要求返回，'0' 为不要求返回
            br.setS2s_return_floor_price(isReturnPrice);
            br.setBidFloor(getConfigAdPrice());
            br.setBidFloorCur("USD");
        }
        return br;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> extParams) {
        super.receiveBidResult(isWin, price, lossReason, extParams);
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, lossReason);

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timed-out request is ended through finish().
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 使用 Activity实例, unit id 一定要传。
                mbBidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(ctx, "", mUnitid);
                // 设置监听器
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(interstitialListener);
                // load ad
                if (!TextUtils.isEmpty(mPayload)) {
                    if (mbBidInterstitialVideoHandler != null) {
                        mbBidInterstitialVideoHandler.loadFromBid(mPayload);
                    }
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
                // Cleared before each show attempt so that only this show's onAdShow enables
                // completion. When the bid is not ready, nothing is shown and no callback follows
                // from here.
                canReportVideoComplete = false;
                if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                    mbBidInterstitialVideoHandler.showFromBid();
                }

            }
        });
    }


}
