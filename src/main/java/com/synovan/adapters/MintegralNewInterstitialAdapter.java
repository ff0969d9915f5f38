/*
 * Loads and shows a Mintegral new-interstitial ad for the mediation layer. startRequestAd takes
 * the unit id from the third comma-separated config field and asks MintegralInitManager to
 * initialize. On success, loadVideo builds or reuses an MBNewInterstitialHandler on the UI thread.
 * Readiness is reported right away if the handler already holds an ad, and otherwise through
 * videoListener once resources load. startShowAd shows only a ready handler, and the listener
 * forwards show, click, close and failure events to the base class.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import ads.LogUtil;
import ad.listeners.InterstitialListener;
import ads.mediation.InterstitialAdBase;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

public class MintegralNewInterstitialAdapter extends InterstitialAdBase {

    /**
     * TAG is static and rewritten by log() with the current platId, so it holds the prefix of
     * whichever instance logged last.
     */
    private static String TAG = "661------Mintegral New Inters ";
    public static final int ADPLAT_ID = 661;//平台id
    public static final int ADPLAT_ID2 = 804;//平台id

    private String mPid;
    /**
     * Kept across requests and reused while the unit id stays the same; it is cleared by
     * onFinishClearCache and by a show failure.
     */
    private MBNewInterstitialHandler interHandler = null;

    public MintegralNewInterstitialAdapter(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means a handler exists and the SDK reports it ready; there is no separate loaded
        // flag.
        return interHandler != null && interHandler.isReady();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral New Inters ";
        LogUtil.LogDByDebug(TAG + msg);

    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");

        if (videoListener != null) {
            videoListener = null;
        }
        if (interHandler != null) {
            // The handler's listener is detached before the reference is dropped, so the released
            // handler no longer holds this adapter's listener.
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");

        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // adIdVals needs at least three comma-separated fields; the whole string, not just the
        // unit id, goes to the init manager.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 3) {
            return false;
        }
        String unitid = vals[2];

        log(" unitid: " + unitid);
        if (!TextUtils.isEmpty(unitid)) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // The load starts only from the init success callback; init failure is reported as a
            // request failure.
            MintegralInitManager.getInstance().initSDK(ctx,  adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    loadVideo(unitid);
                }

                @Override
                public void onInitFail(Object o) {
                    notifyRequestAdFail(-999, "init fail");
                }
            });
            // True only means init was requested; the load result comes later through the init
            // callback and videoListener.
            return true;
        }
        return false;
    }

    private void loadVideo(String unitid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置视频监听
                if (interHandler == null||!unitid.equals(mPid)) {
                    // A new handler is built only when none exists or the unit id has changed
                    // since the last load; mPid is updated afterwards, so the next call compares
                    // against this unit.
                    interHandler = new MBNewInterstitialHandler(ctx, "", unitid);
                    interHandler.setInterstitialVideoListener(videoListener);
                }
                mPid = unitid;
                // A handler that is already ready reports success at once, using its request id as
                // the creative id, and skips a new load.
                if (interHandler.isReady()){
                    log(" loadVideo isReady " );
                    String  id = interHandler.getRequestId();
                    log("creativeId:" + id);
                    setCreativeId(id);
                    notifyRequestAdSuccess();
                }
                else{
                    log( "loadVideo noReady");
                    // Otherwise the outcome arrives through onResourceLoadSuccess or
                    // onResourceLoadFail.
                    interHandler.load();
                }
            }
        });
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Readiness is checked again on the UI thread, so a show request with no ready ad
                // does nothing.
                if (interHandler != null && interHandler.isReady()) {
                    interHandler.show();
                }
            }
        });

    }

    /**
     * Built as a field initializer, so it exists before loadVideo attaches it to any handler.
     */
    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadFail(MBridgeIds unitId, String errorMsg) {
            log("id: " + unitId + "onResourceLoadFail 请求失败 errorCode :" + errorMsg);
            notifyRequestAdFail(-999, errorMsg);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds unitId) {
            log("onResourceLoadSuccess 请求成功"+unitId);
            //mb is ready
            if (interHandler != null && interHandler.isReady()) {
                String  id = interHandler.getRequestId();
                // The unit-scoped creative id is only logged; the request id is what gets stored
                // as the creative id.
                String  cid = interHandler.getCreativeIdWithUnitId();
                log("creativeId:" + id);
                log(" creativeIdWithUnitId:" + cid);
                setCreativeId(id);
                notifyRequestAdSuccess();
            } else{
                notifyRequestAdFail(-999, "虽然返回成功，实际失败");
            }
        }

        @Override
        public void onShowFail(MBridgeIds unitId, String errorMsg) {
            log("id: " + unitId + " onShowFail 展示失败"+errorMsg);
            // Dropping the handler makes loadVideo build a fresh one on the next request; the
            // failure is reported and then the ad is closed.
            if (interHandler != null) {
                interHandler = null;
            }
            notifyShowAdError(-999, errorMsg);
            notifyCloseAd();
        }

        @Override
        public void onAdShow(MBridgeIds unitId) {
            log( "id: " + unitId+ " onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdClose(MBridgeIds unitId, RewardInfo rewardInfo) {
            log( " onAdClose 广播广告 " + unitId);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MBridgeIds unitId) {
            log( " onAdClicked 点击广告" + unitId);
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds unitId) {
            log( " onVideoComplete 视频播放完成" + unitId);
        }

        @Override
        public void onEndcardShow(MBridgeIds unitId) {
            log( " ==onEndcardShow==" + unitId);

        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds unitId) {
            log( "onLoadCampaignSuccess:" + unitId);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log( " ==onAdCloseWithNIReward==  MBridgeIds :" +mBridgeIds );

        }
    };


}
