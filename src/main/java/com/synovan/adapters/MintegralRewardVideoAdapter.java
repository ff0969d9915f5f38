/*
 * Adapts the Mintegral reward video SDK to the mediation video base class. startRequestAd takes
 * the unit id from the third config entry and initializes the SDK through MintegralInitManager
 * with the whole id string. On success it calls loadVideo, which runs on the UI thread. loadVideo
 * keeps mMTGRewardVideoHandler while the unit id is unchanged and reports success at once if a
 * video is already cached; otherwise it loads. mRewardVideoListener then reports load results,
 * playback events and the reward.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;

public class MintegralRewardVideoAdapter extends  AbstractVideoAd {

    public final static int ADPLAT_ID=661;
    /**
     * The field is static, so the value written by log() is shared by every instance.
     */
    private static String TAG=ADPLAT_ID+"------Mintegral Video ";
    /**
     * Created lazily in loadVideo and kept across requests for the same unit id, which is
     * remembered in mPid.
     */
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;
    private String mPid;

    public MintegralRewardVideoAdapter(Context context, RewardVideoAdConfig videoADConfig, AdPlatConfig adPlatConfig,
                                       VideoAdEventListener videoAdListener) {
        super(context, videoADConfig, adPlatConfig, videoAdListener);
    }

    private void log(String msg) {
        // The tag is rebuilt on each call from the configured platform id, replacing the
        // ADPLAT_ID-based default.
        TAG=adPlatConfig.platId+"------Mintegral Video ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means the handler exists and the SDK reports a ready video.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // The listener is detached before the handler is dropped, so later SDK callbacks no
            // longer reach this adapter.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // At least three comma-separated entries are needed. Only the third, the unit id, is read
        // here; the full string is handed to the init manager.
        if (adIdVals.length < 3) {
            return false;
        }

        String unitid = adIdVals[2];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

         // Loading starts only from the init success callback. When init fails the request is
         // reported as failed.
         MintegralInitManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    loadVideo(unitid);
                }

                @Override
                public void onInitFail(Object result) {
                    notifyRequestAdFail(-999, "init fail");
                }
         });
        // true means init and loading were started; the outcome arrives through the listener or
        // through onInitFail.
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
                // The video is shown only if the handler still exists and is ready when the posted
                // task runs.
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                    mMTGRewardVideoHandler.show();
                }
            }
        });

    }

    private void loadVideo(final String s) {
         ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new handler is created on first use or when the unit id changes. For example,
                // requesting unit B after unit A replaces A's handler, while requesting A again
                // keeps it, which is what lets a cached video be found below.
                if (mMTGRewardVideoHandler == null|| !s.equals(mPid)) {
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx,"",s);
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }
                mPid=s;
                // A cached video reports success right away without a new load, using the request
                // id as the creative id.
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    String requestId = mMTGRewardVideoHandler.getRequestId();
                    String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                    log("creativeId:"+requestId);
                    log(" creativeIdWithUnitId:"+creativeIdWithUnitId);
                    setCreativeId(requestId);
                    notifyRequestAdSuccess();
                }else {
                    log("广告已经没有缓存，重新load");
                    mMTGRewardVideoHandler.load();
                }
            }
        });
    }


    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess"+":"+mBridgeIds.getUnitId());
            // Success is checked again with isReady; if the handler is not ready, the load is
            // reported as failed.
            if (mMTGRewardVideoHandler!=null&&mMTGRewardVideoHandler.isReady()){
                String requestId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log("creativeId:"+requestId);
                log(" creativeIdWithUnitId:"+creativeIdWithUnitId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail(-999,"虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {

            log("onVideoLoadFail errorMsg = " + s);
            // The SDK gives only a message here, so the failure is reported with the fixed code
            // -999 used throughout this adapter.
            notifyRequestAdFail(-999,s);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();

        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("onShowFail");
            notifyShowAdError(-999,s);
            // A show failure is followed by a close notification, so one failed show produces
            // both.
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            // Completion triggers the reward with an empty string; a video closed before
            // completion gets no reward from this listener.
            notifyVideoCompleted();
            notifyVideoRewarded("");

        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }
    };

}
