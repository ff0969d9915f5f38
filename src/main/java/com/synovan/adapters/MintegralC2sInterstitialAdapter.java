/*
 * Runs a Mintegral interstitial through client-side bidding inside the mediation base class.
 * preLoadBid reads the unit id, starts a BidManager bid and reports its price through
 * notifyBidPrice. The kept BidResponsed later supplies both the win or loss notice in
 * receiveBidResult and the bid token that startRequestAd loads on the UI thread. startShowAd plays
 * only a handler whose bid is ready, and the listener turns SDK load, show, click and close events
 * into base-class notifications.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import bidding.BidRequest;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import ads.LogUtil;
import ads.mediation.InterstitialAdBase;
import ads.mediation.MintegralInitManager;

/**
 * 广告的adapter 继承于InterstitialAdBase
 * 没有的方式 重新，有的方法重写
 */
public class MintegralC2sInterstitialAdapter extends InterstitialAdBase {

    //Mintegral c2s的id 每个adapter对应的要保持唯一
    public static final int ADPLAT_C2S_ID = 326;
    /**
     * Unit id taken from the third comma-separated entry of adIdVals in preLoadBid; startRequestAd
     * reuses it to build the handler, so preLoadBid has to run first.
     */
    public String mUnitid;
    //token
    private BidResponsed responsed;

    /**
     * Created fresh on the UI thread by each startRequestAd and dropped in onFinishClearCache;
     * while it is null, isLoaded is false and startShowAd does nothing.
     */
    private MBBidNewInterstitialHandler mbBidInterstitialVideoHandler;

    public MintegralC2sInterstitialAdapter(Context context , InterstitialAdConfig adzConfig , AdPlatConfig adPlatConfig , InterstitialListener interstitiallistener){
        super(context, adzConfig, adPlatConfig, interstitiallistener);
    }

    private void log(String msg){
        msg = adPlatConfig.platId+"------Mintegral C2S Inters "+msg;
        LogUtil.LogDByDebug(msg);
    }

    /**
     * Both checks are needed because the handler stays null until the Runnable posted by
     * startRequestAd has run.
     */
    @Override
    public boolean isLoaded() {
        return mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (videoListener != null) {
            videoListener = null;
        }
        if (mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler = null;
        }
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    /**
     * Returns null whenever no bid can be made, and an empty BidRequest once a bid has been
     * started; the price itself reaches the base class only through notifyBidPrice in the listener
     * below.
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] idVals = adPlatConfig.adIdVals.split(",");
        // Fewer than three entries means there is no unit id, so no bid is attempted; for example
        // "a,b" splits into two entries and returns null.
        if (idVals.length < 3) {
            return null;
        }
        mUnitid = idVals[2];
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity)ctx).isFinishing()){
            return null;
        }
        //检查初始化
        if (!MintegralInitManager.getInstance().isInit()){
            // When the SDK is not yet initialized, initialization is started and this round
            // returns null, so only a later preLoadBid can bid.
            MintegralInitManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals,null);
            return null;
        }

        BidManager bidManager = new BidManager("", mUnitid);
        bidManager.setBidListener(new BidListennning() {

            @Override
            public void onFailed(String msg) {
                // A failed bid clears any earlier response, so receiveBidResult sends no notice
                // for it, and reports a price of zero.
                log("onFailed msg " + msg);
                responsed = null;
                notifyBidPrice(0.0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                // A bid counts only with both a token and a price; otherwise it is handled like a
                // failure.
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())){
                    // The SDK price string is divided by 1000, so a price of "1500" is reported as
                    // 1.5.
                    double price = Double.parseDouble(bidResponsed.getPrice()) / 1000.0;
                    responsed = bidResponsed;
                    notifyBidPrice(price);
                }else {
                    responsed = null;
                    notifyBidPrice(0.0);
                }
            }
        });
        bidManager.bid();
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String lossReason,
                                 Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerPrice, lossReason, extra);
        // Without a stored response, such as after a failed bid, only the base class hears of the
        // result.
        if (responsed == null) {
            return;
        }

        // A win sends the SDK win notice; any loss sends the price-not-highest loss code, whatever
        // lossReason holds.
        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // 计算竞胜失败后
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    /**
     * 当广告超时的时候，返回成功，这时候调用的方法
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // ctx is cast to Activity, so an Activity context is expected; a finishing one stops the
        // request and returns false.
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 提供的广告unitId
                mbBidInterstitialVideoHandler = new MBBidNewInterstitialHandler(ctx, "", mUnitid);
                // 设置广告监听
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(videoListener);
                // The listener is attached before loading so load callbacks reach videoListener;
                // with no stored response no load is issued, yet the method still returns true.
                if (responsed != null){
                    mbBidInterstitialVideoHandler.loadFromBid(responsed.getBidToken());
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing is skipped without any event when the handler is missing or its bid is
                // not ready.
                if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                    mbBidInterstitialVideoHandler.showFromBid();
                }
            }
        });
    }

    // 添加广告播放回调
    private NewInterstitialListener videoListener = new NewInterstitialListener() {

        // Campaign success is only logged; the ad counts as loaded only in onResourceLoadSuccess.
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        /**
         *
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         * @param s 加载失败的信息原因
         */
        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + s);
            //广告预加载失败。
            notifyRequestAdFail(-999, s);
        }

        /**
         * 视频素材加载成功
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            //广告预加载成功
            if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                // Success is reported only if the handler still has a ready bid, and the request
                // id is stored as creative id before notifyRequestAdSuccess.
                String creativeId = mbBidInterstitialVideoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                // A success callback without a ready bid is turned into a request failure with the
                // same -999 code used for other failures.
                notifyRequestAdFail(-999, "虽然返回成功，实际失败");
            }
        }

        /**
         * 广告播放完成。
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        /**
         * 广告展示。
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        /**
         * 广告展示失败。
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + s);
            // A failed show also reports a close, so the mediation side sees the ad end even
            // though it never appeared.
            notifyShowAdError(-999, s);
            notifyCloseAd();
        }

        /**
         * 点击了广告。
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        /**
         * 广告关闭。
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 "+mBridgeIds);
            notifyCloseAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Only logged; closing is reported from onAdClose alone.
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);

        }
    };
}
