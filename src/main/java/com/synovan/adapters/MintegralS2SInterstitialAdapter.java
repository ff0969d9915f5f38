/*
 * Serves Mintegral interstitials through server-to-server bidding in steps that must run in order.
 * preLoadBid reads the app and unit ids, makes sure the SDK is initialized and builds the
 * BidRequest. onBidResult then stores the returned payload and reports the bid price, and
 * startRequestAd creates the bid handler on the UI thread and loads from that payload. The
 * videoListener field maps SDK callbacks onto the base notify methods, and receiveBidResult passes
 * on the win or loss URLs from the stored result. mUnitid and mPayload are shared state that must
 * be filled before a load can start.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import ads.LogUtil;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.InterstitialListener;
import ads.mediation.InterstitialAdBase;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;

public class MintegralS2SInterstitialAdapter extends InterstitialAdBase {

    public final static int ADPLAT_S2S_ID = 789;

    private String mUnitid;
    private String mAppid;
    private String mPayload;

    private BidResult resultBidder;
    private MBBidNewInterstitialHandler mbBidNewInterstitialHandler;

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral S2S Inters " + msg);
    }

    // constructor
    public MintegralS2SInterstitialAdapter(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // Ready only when the handler exists and the SDK confirms the bid ad is ready; after
        // onFinishClearCache this is false.
        return mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (videoListener != null) {
            videoListener = null;
        }

        if (mbBidNewInterstitialHandler != null) {
            mbBidNewInterstitialHandler = null;
        }
    }

    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onLoadCampaignSuccess(MBridgeIds ids) {
            log("onLoadCampaignSuccess:" + ids);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds ids) {
            log("onResourceLoadSuccess 请求成功" + ids);
            // The readiness check catches a success callback with nothing to show, which is then
            // reported as a failed load. The request id serves as the creative id.
            if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
                String creativeId = mbBidNewInterstitialHandler.getRequestId();
                log( "creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999, "虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds ids, String errorMsg) {
            log("id: " + ids + "onResourceLoadFail 请求失败 errorCode :" + errorMsg);
            notifyRequestAdFail(-999, errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("id: " + ids + " onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            log("id: " + ids + " onShowFail 展示失败" + errorMsg);
            // A show failure is followed by a close notification as well, so the show flow ends on
            // this path too.
            notifyShowAdError(-999, errorMsg);
            notifyCloseAd();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + ids);
            notifyCloseAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log(" onVideoComplete 视频播放完成" + ids);
        }

        @Override
        public void onAdClicked(MBridgeIds ids) {
            log(" onAdClicked 点击广告" + ids);
            notifyClickAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log(" ==onEndcardShow==" + ids);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }
    };

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        // Keeps the whole result for receiveBidResult, which needs its win and loss URLs, and the
        // payload for startRequestAd.
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log( " onBidResult mPayload " + mPayload );
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals must hold at least three comma-separated values, with index 0 as the app id and
        // index 2 as the unit id. So "a,b,c" gives app a and unit c, while "a,c" returns null.
        // Index 1 is not read here.
        String[] spId = adPlatConfig.adIdVals.split(",");
        //非正确广告平台参数
        if (spId.length < 3) {
            return null;
        }

        mAppid = spId[0];
        mUnitid = spId[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // When the SDK is not initialized yet, this call only starts initialization and skips
        // bidding for this round; a later preLoadBid can bid once isInit reports true.
        if(!MintegralInitManager.getInstance().isInit()){
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        String buyerId = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid "+ buyerId);

        BidRequest bidRequest = new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(ValueConverter.toStringOrNull(15))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(1)
                .setToken(buyerId)
                .setSdkVer("MAL_16.9.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // 尝试申请价格
        boolean requestFloorPrice = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        // The floor is requested unless the custom param is exactly "0". A missing param also
        // counts as a request, since it does not equal "0". When requested, the configured ad
        // price is sent as the floor in USD.
        if(requestFloorPrice){
            bidRequest.setS2s_return_floor_price(requestFloorPrice);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");// 固定字段
        }
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean result, double price, String impid, Map<String, Object> extra) {
        super.receiveBidResult(result, price, impid, extra);
        // With no stored bid result there are no win or loss URLs, so only the base class handles
        // the outcome.
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(result, resultBidder.getNurl(), resultBidder.getLurl(), price, impid);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends this adapter's request through the base finish call.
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
                // The handler is built from mUnitid set in preLoadBid; with an empty payload the
                // handler is created but no load is started.
                mbBidNewInterstitialHandler = new MBBidNewInterstitialHandler(ctx, "", mUnitid);
                mbBidNewInterstitialHandler.setInterstitialVideoListener(videoListener);
                if (!TextUtils.isEmpty(mPayload)) {
                    if (mbBidNewInterstitialHandler != null) {
                        mbBidNewInterstitialHandler.loadFromBid(mPayload);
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

        //显示广告
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread just before showing, so a handler
                // cleared in between is skipped.
                if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
                    mbBidNewInterstitialHandler.showFromBid();
                }
            }
        });
    }
}
