/*
 * Plays a Mintegral rewarded video won through server-side bidding. preLoadBid assembles a
 * BidRequest from the app id, unit id and SDK buyer id, adding the configured floor price unless
 * turned off. The result comes back through onBidResult, whose payload startRequestAd hands to the
 * handler's loadFromBid. receiveBidResult forwards the outcome with the result's notice URLs, and
 * the listener turns SDK load, show, click, completion and close events into base-class
 * notifications, granting the reward on completion.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;
import ad.listeners.VideoAdEventListener;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.MintegralInitManager;

/**
 * 广告的adapter 继承于AbstractVideoAd
 * 没有的方式 重新，有的方法重写
 */
public class MintegralS2sRewardVideoAdapter extends AbstractVideoAd {

    //Mintegral s2s的id 每个adapter对应的要保持唯一
    public static final int ADPLAT_S2S_ID = 789;
    /**
     * Built on the UI thread by startRequestAd; onFinishClearCache detaches its listener and
     * clears it.
     */
    private MBBidRewardVideoHandler mMTGRewardVideoHandler ;
    /**
     * Set by onBidResult; while it is null, receiveBidResult reports nothing beyond the base
     * class.
     */
    private BidResult resultBidder;
    /**
     * mAppid and mUnitid come from the first and third adIdVals entries in preLoadBid; mPayload is
     * copied from the bid result and is the only input loadFromBid is given.
     */
    private String mAppid, mUnitid, mPayload;

    public MintegralS2sRewardVideoAdapter(Context context , RewardVideoAdConfig adzConfig , AdPlatConfig adPlatConfig , VideoAdEventListener rewardVideolistener){
        super(context, adzConfig, adPlatConfig, rewardVideolistener);
    }

    private void log(String msg){
        msg = adPlatConfig.platId+"------Mintegral S2S Video "+msg;
        LogUtil.LogDByDebug(msg);
    }

    @Override
    public boolean isLoaded() {
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady() ;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        // The result is stored before its price is reported, so receiveBidResult and
        // startRequestAd can use its URLs and payload afterwards.
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // The listener is detached before the handler is dropped, so the handler no longer
            // holds mRewardVideoListener.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Returns null when the ids are incomplete, the activity is gone or the SDK is uninitialized;
     * in the last case initialization is started and a later call can bid.
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] idVals = adPlatConfig.adIdVals.split(",");
        // At least three comma-separated entries are needed: for "app,x,unit", mAppid is "app" and
        // mUnitid is "unit", and the middle entry is not used.
        if (idVals.length < 3) {
            return null;
        }
        mAppid = idVals[0];
        mUnitid = idVals[2];
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity)ctx).isFinishing()){
            return null;
        }
        //检查初始化
        if (!MintegralInitManager.getInstance().isInit()){
            MintegralInitManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals,null);
            return null;
        }
        // The SDK buyer id is sent as the request token.
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerid);
        // Instl is set to 0 and the zone code and type come from adzConfig; the platform id sent
        // is the literal 15 as a string, while the adz tag carries adPlatConfig.platId.
        BidRequest request = new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(ValueConverter.toStringOrNull(15))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerid)
                .setSdkVer("MAL_16.9.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // 是否需要底价上报
        boolean fs2s_return_floor_price = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        // Floor reporting is on unless the custom param s2s_return_floor_price is exactly "0": a
        // missing key gives null, which TextUtils.equals treats as unequal, so the floor is still
        // sent, and "1" sends it too.
        if (fs2s_return_floor_price) {
            request.setS2s_return_floor_price(fs2s_return_floor_price);
            // The floor is the configured ad price, stated in USD.
            request.setBidFloor(getConfigAdPrice());
            request.setBidFloorCur("USD");
        }
        return request;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String lossReason,
                                 Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerPrice, lossReason, extra);
        if (resultBidder == null) {
            return;
        }
        // The win and loss URLs from the bid result go to notifyDisplayWinner together with the
        // winning price and the loss reason.
        notifyDisplayWinner(isWin,resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice, lossReason);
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
        log("广告开始");
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 提供的广告unitId
                mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx, "", mUnitid);
                // 设置激励广告监听
                mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                // Nothing is loaded without a payload, for example when onBidResult never ran, but
                // the method still returns true.
                if (!TextUtils.isEmpty(mPayload) && mMTGRewardVideoHandler != null) {
                    mMTGRewardVideoHandler.loadFromBid(mPayload);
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
                // Showing is skipped without any event unless the handler exists and its bid is
                // ready.
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                    //广告的可用
                    mMTGRewardVideoHandler.showFromBid();
                }
            }
        });
    }

    // 添加广告播放回调
    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {

        /**
         * 广告展示
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();
        }

        /**
         * 广告展示失败
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("onShowFail");
            notifyShowAdError(-999, s);
            // A failed show also reports a close so the video is treated as ended.
            notifyCloseVideoAd();
        }

        /**
         * Mtg视频广告关闭
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        /**
         * 广告点击
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        /**
         * 广告播放完成。
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            // Completion both marks the video finished and grants the reward, passing an empty
            // reward string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        /**
         * 结束页展示
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }

        /**
         * 广告加载失败
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         * @param s 加载失败的信息原因
         */
        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            log("onVideoLoadFail errorMsg = "+s);
            //广告预加载失败。
            notifyRequestAdFail(-999 , s);
        }

        /**
         * 广告成功加载
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:"+mBridgeIds.getUnitId());
            //广告预加载成功
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                // Load success counts only if the handler still has a ready bid; the request id
                // becomes the creative id before success is announced, while
                // getCreativeIdWithUnitId is only logged.
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log( "creativeId:"+creativeId);
                log( " creativeIdWithUnitId:"+creativeIdWithUnitId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }else {
                // A success callback without a ready bid is reported as a request failure.
                notifyRequestAdFail(-999 , "虽然返回成功，实际失败，重新请求");
            }
        }

        /**
         * 广告加载成功
         * @param mBridgeIds 广告物料的详情，里面有unitid等等
         */
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            // Only logged; loading is announced from onVideoLoadSuccess alone.
            log("onLoadSuccess");
        }
    };

}
