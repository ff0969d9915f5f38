/*
 * Plays Mintegral interstitial videos through the mediation base's rewarded-video interface.
 * startRequestAd reads the unit id from the third configured id and starts the SDK. On init
 * success, load reuses or builds a handler on the UI thread, then either reports an already-ready
 * ad or asks for a load. The listener turns SDK callbacks into the base's notify calls.
 * canReportVideoComplete links onAdShow to onAdClose, so completion and reward are reported only
 * for a video that actually began showing.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;

public class MintegralInterstitialVideo extends AbstractVideoAd {
    public static final int ADPLAT_ID = 241;
    private static String TAG = "------Mintegral Inters To Video ";

    private MBInterstitialVideoHandler videoHandler = null;

    /**
     * Volatile because it is written from UI-thread runnables and also read and written in SDK
     * listener callbacks.
     */
    private volatile boolean canReportVideoComplete = false;

    private String mPid;

    public MintegralInterstitialVideo(Context context, RewardVideoAdConfig adzConfig,
                                      AdPlatConfig adPlatConfig, VideoAdEventListener videoAdEventListener) {
        super(context, adzConfig, adPlatConfig, videoAdEventListener);
    }

    @Override
    public boolean isLoaded() {
        return videoHandler != null && videoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Drops the listener and detaches the handler from it, so the next load builds a new
        // handler.
        if (interstitialVideoListener != null) {
            interstitialVideoListener = null;
        }
        if (videoHandler != null) {
            //释放资源  //实例销毁
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Besides logging, a timeout calls finish() on the base.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // Three comma-separated ids are needed; for "a,b,c" the unit id is "c".
        if (adIds.length < 3) {
            return false;
        }
        final String unitid = adIds[2];
        log(" unitid: " + unitid);
        // ctx is cast to Activity here and in load, so it must be an activity that is not
        // finishing.
        if (TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The whole adIdVals string is passed to init; loading starts only after init succeeds,
        // and an init failure is reported as a request failure.
        MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(final Object o) {
                load(unitid);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail(-999, "init fail");
            }
        });


        // Returns true once init has started; the load outcome arrives later through the notify
        // calls.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if ((ctx == null) || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before each show, so a close without a fresh onAdShow grants no reward.
                canReportVideoComplete = false;
                if (videoHandler != null && videoHandler.isReady()) {
                    videoHandler.show();
                }
            }
        });
    }


    private void load(final String unitid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is kept while the unit id stays the same and replaced when it
                // differs, so a ready ad for the same unit is not thrown away.
                if (videoHandler == null || !unitid.equals(mPid)) {
                    videoHandler = new MBInterstitialVideoHandler(ctx, "", unitid);
                    videoHandler.setInterstitialVideoListener(interstitialVideoListener);
                }
                mPid = unitid;
                // An ad left ready by an earlier load is reported as a success at once, without
                // loading again.
                if (videoHandler.isReady()) {
                    log("load isReady ");
                    String creativeId = videoHandler.getRequestId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("load noReady");
                    videoHandler.load();
                }
            }
        });
    }


    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {

        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            log("onLoadSuccess:" + ids.getUnitId());
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            log("onVideoLoadSuccess:" + ids.getUnitId());
            // The load callback counts only if the handler confirms readiness; otherwise it is
            // reported as a failure so the base can request again.
            if (videoHandler != null && videoHandler.isReady()) {
                String creativeId = videoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999, "虽然返回成功，实际失败，重新请求");
            }

        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
            log("onVideoLoadFail:" + errorMsg);
            notifyRequestAdFail(-999, errorMsg);
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            log("onShowFail:" + errorMsg);
            // Cleared so a later close does not grant a reward for a video that failed to show.
            canReportVideoComplete = false;
            notifyShowAdError(-999, errorMsg);
            // A close follows the show error, so the base treats the failed show as ended.
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("onAdShow");
            canReportVideoComplete = true;// 添加视频完成回调
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            log("onAdClose:" + rewardInfo.isCompleteView());
            // 奖励
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log("onVideoComplete: " + ids.getUnitId());
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log("onEndcardShow:" + ids.getUnitId());
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo rewardInfo) {
            log("onAdCloseWithIVReward  b :" + rewardInfo.isCompleteView() + " i : " + ids.getUnitId());

        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            log("onVideoAdClicked: " + ids.getUnitId());
            notifyClickAd();
        }
    };

    private void log(String log) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + log);
    }
}
