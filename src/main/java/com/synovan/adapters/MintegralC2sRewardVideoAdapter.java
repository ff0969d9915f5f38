/*
 * Adapts a Mintegral rewarded video to the mediation base class through client-to-server bidding.
 * preLoadBid reads the unit id from adIdVals, runs a BidManager auction, keeps the winning
 * BidResponsed and reports its price through notifyBidPrice. receiveBidResult sends the win or
 * loss notice for that stored bid. startRequestAd then loads the video on the UI thread from the
 * stored bid token, so nothing loads unless a bid succeeded first. Listener callbacks turn SDK
 * events into the base class notify calls.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

import ads.LogUtil;
import bidding.BidRequest;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.MintegralInitManager;

public class MintegralC2sRewardVideoAdapter extends AbstractVideoAd {
    /**
     * Platform id for the client-to-server configuration.
     */
    public static final int ADPLAT_C2S_ID = 326;//平台id
    /**
     * Created lazily on the UI thread in startRequestAd and dropped in onFinishClearCache;
     * isLoaded and startShowAd both depend on its isBidReady.
     */
    private MBBidRewardVideoHandler mMTGRewardVideoHandler = null;
    /**
     * Set by preLoadBid from the third field of adIdVals, and startRequestAd builds the handler
     * with it, so preLoadBid has to run first.
     */
    public String mUnitid;

    /**
     * Last valid bid, or null after a failed or invalid bid; when null, startRequestAd loads
     * nothing and receiveBidResult sends no notice.
     */
    private BidResponsed responsed;

    public MintegralC2sRewardVideoAdapter(Context context, RewardVideoAdConfig rewardVideoAdConfig, AdPlatConfig adPlatConfig, VideoAdEventListener iVideoAdListener) {
        super(context, rewardVideoAdConfig, adPlatConfig, iVideoAdListener);
    }

    private void log(String msg) {
        String platTag = adPlatConfig.platId + "------Mintegral C2S Video ";
        LogUtil.LogDByDebug(platTag + msg);

    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    /**
     * Maps SDK callbacks onto base class notifications, using -999 as the error code for load and
     * show failures.
     */
    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {
        /**
         * 奖励视频广告请求广告失败回调
         * @param s              错误信息
         */
        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            log("onVideoLoadFail errorMsg = " + s);
            notifyRequestAdFail(-999, s);
        }

        /**
         * 奖励视频广告请求成功回调
         */
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:"+mBridgeIds.getUnitId());
            // A load-success callback is not enough on its own: only a bid-ready handler records
            // the request id as creative id and reports success, otherwise the request is reported
            // failed.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                String mCreativeId = mMTGRewardVideoHandler.getRequestId();
                log("creativeId:" + mCreativeId);
                setCreativeId(mCreativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999, "虽然返回成功，实际失败，重新请求");
            }
        }

        /**
         * 广告素材信息加载成功回调
         */
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }

        /**
         * 奖励视频广告展示成功回调
         */
        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();
        }

        /**
         * 奖励视频展示失败回调
         * @param s 错误信息
         */
        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("onShowFail");
            notifyShowAdError(-999, s);
            // After a show failure the ad is also closed, so the close path runs even though no
            // onAdClose arrives.
            notifyCloseVideoAd();
        }

        /**
         * 奖励视频广告关闭回调
         * @param rewardInfo   {@link RewardInfo}
         */
        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        /**
         * 奖励视频广告点击回调
         */
        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        /**
         * 奖励视频广告播放完毕回调
         */
        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            notifyVideoCompleted();
            // The reward is granted on playback completion with an empty reward string, not on
            // close.
            notifyVideoRewarded("");
        }

        /**
         * 激励视频落地页展示回调
         */
        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }
    };

    @Override
    public boolean isLoaded() {
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // Detaching the listener first keeps later SDK callbacks from reaching this adapter
            // once the handler is gone.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMTGRewardVideoHandler == null) {
                    mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx, "", mUnitid);
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }
                // Without a stored bid no load is issued, and this method triggers no callback.
                if(responsed != null && mMTGRewardVideoHandler != null){
                    mMTGRewardVideoHandler.loadFromBid(responsed.getBidToken());
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                        mMTGRewardVideoHandler.showFromBid();
                    }
                }
            });
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String idVals = adPlatConfig.adIdVals;
        // For "a,b,c" the unit id is "c"; fewer than three fields ends bidding with null.
        String[] idsArr = idVals.split(",");
        if (idsArr.length < 3) {
            return null;
        }
        mUnitid = idsArr[2];

        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // When the SDK is not yet initialised, init is started and this round returns null, so an
        // actual bid needs a later call.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        BidManager manager = new BidManager("", mUnitid);
        manager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msgError) {
                log("onFailed msg " + msgError);
                responsed = null;
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The price string is divided by 1000, so "1500" is reported as 1.5.
                    double ecpm = (Double.parseDouble(bidResponsed.getPrice()) / 1000);
                    responsed = bidResponsed;
                    notifyBidPrice(ecpm);
                } else {
                    responsed = null;
                    notifyBidPrice(0);
                }
            }
        });
        manager.bid();
        // Returns an empty BidRequest right away; the price arrives later through notifyBidPrice
        // from the listener above.
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String tag, Map<String, Object> extra) {
        super.receiveBidResult(isWin, secondPrice, tag, extra);
        // With no stored bid there is nothing to notify the SDK about.
        if(responsed == null){
            return;
        }
        if (isWin) {
            responsed.sendWinNotice(ctx);
        }
        else {
            // Every loss is reported with the not-highest-price code, whatever secondPrice holds.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }
}
