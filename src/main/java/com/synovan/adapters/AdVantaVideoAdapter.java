/*
 * Wraps an AdVanta rewarded video behind the mediation video-ad contract. startRequestAd clears
 * the stored creative ids, takes the first comma-separated id from the platform config,
 * initializes the SDK through AdVantaInitManager, and then creates the video object if needed and
 * loads it. The shared listener turns each SDK event into the base class's notify calls. Load
 * results are dropped once isTimeOut is set or the activity is finishing. startShowAd shows the
 * video on the UI thread, and onFinishClearCache destroys it so that the next request builds a new
 * one; ctx is always cast to Activity.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renralin.advanta.ad.video.AdVantaVideoAd;
import com.renralin.advanta.listener.AdVantaAdListener;

import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.AdVantaInitManager;

public class AdVantaVideoAdapter extends AbstractVideoAd {

    public final static int ADPLAT_ID = 998;//平台id


    public AdVantaVideoAdapter(Context ctx, RewardVideoAdConfig adConfig, AdPlatConfig adPlatConfig, VideoAdEventListener adListener) {
        super(ctx, adConfig, adPlatConfig, adListener);

    }

    //AdView
    private AdVantaVideoAd mVideoView;


    /**
     * Shared by every video object this adapter creates. Each SDK event is forwarded as the
     * matching base-class notification.
     */
    public AdVantaAdListener listener = new AdVantaAdListener() {
        @Override
        public void onAdClick() {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onAdClose() {
            notifyCloseVideoAd();
        }

        // The reward is granted only when playback completes, with an empty reward string, and
        // never on close.
        @Override
        public void onAdCompleted() {
            notifyVideoCompleted();//视频播放完毕
            notifyVideoRewarded("");//发放奖励

        }

        // These ids are stored per request and are blanked again at the start of startRequestAd.
        @Override
        public void onAdCreativeId(String creativeId, String advantaAdId) {
            setCreativeId(creativeId);
            setAdvantaAdId(advantaAdId);
        }

        @Override
        public void onAdLoadFailure(String s) {
            // A failure that arrives after the timeout has fired, or after the activity has
            // started finishing, is not reported.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求失败 " + s);
                notifyRequestAdFail(-999, s);
            }
        }

        @Override
        public void onAdLoadSuccess() {
            // The log line is written before the guard, so a success that is dropped still appears
            // in the log.
            log(" 请求成功  isTimeOut " + isTimeOut);
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdShow() {
            log(" 展示视频  ");
            notifyVideoStarted();//视频开始播放
        }

        @Override
        public void onAdShowFailure(String s) {
            // A show failure is reported without the timeout guard, because it can only follow a
            // load.
            notifyShowAdError(-999, s);
        }

        @Override
        public void onFailAdvantaCreativeId(String s) {
            setFailAdvantaCreativeId(s);
        }
    };


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------AdVanta Video " + msg);
    }

    @Override
    public double getSDKPrice() {
        // Falls back to the configured price when there is no video object or the SDK price is
        // zero or negative. For example, a price of 0 returns adPlatConfig.price, and 1.5 returns
        // 1.5.
        if (mVideoView != null) {
            if (mVideoView.getAdPrice() > 0) {
                return mVideoView.getAdPrice();
            }
        }
        return adPlatConfig.price;
    }

    @Override
    public boolean isLoaded() {//广告是否缓存好
        // Stays false until an init has succeeded and created the video object.
        if (mVideoView != null) {
            return mVideoView.isLoad();
        }
        return false;
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        // Setting the field to null makes onInitSucceed construct a new video object on the next
        // request.
        if (mVideoView != null) {
            mVideoView.destroy();
            mVideoView = null;
        }
    }

    @Override
    // 广告开始
    public boolean startRequestAd() {
        // Clears the ids from the previous request, so stale values are not reported for this one.
        setCreativeId("");
        setAdvantaAdId("");
        setFailAdvantaCreativeId("");
        //请求广告,判断广告id是否为空
        final String[] adIdVals = adPlatConfig.adIdVals.split(",");
        log(" 广告开始 adIdVals " + adPlatConfig.adIdVals);
        // For "" the split yields [""], which isEmpty rejects. For "abc,def", "abc" is used both
        // as the init key and as the load id.
        if (adIdVals.length >= 1 && !TextUtils.isEmpty(adIdVals[0])) {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                //初始化
                AdVantaInitManager.getInstance().initSDK(ctx, adIdVals[0], new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        log(" onInitSucceed ");
                        // The existing object is reused across requests until onFinishClearCache
                        // clears it.
                        if (mVideoView == null) {
                            mVideoView = new AdVantaVideoAd(ctx, adzConfig.adzCode, adzConfig.adzType, listener);
                        }
                        mVideoView.load(adIdVals[0]);
                    }

                    @Override
                    public void onInitFail(Object o) {
                        // An init failure is reported as a request failure, under the same timeout
                        // and activity guard.
                        if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                            log(" 初始化失败 ");
                            notifyRequestAdFail(-999, "init fail");
                        }
                    }

                });
                // True only means the init-and-load was started. The real outcome arrives later
                // through the listener, and an init failure is reported as a request failure.
                return true;
            }
        }
        // No callbacks follow this false result, because neither init nor load was started.
        return false;
    }


    // 显示广告
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check runs inside the runnable because onFinishClearCache may have
                    // cleared the field before the runnable executes.
                    if (mVideoView != null) {
                        mVideoView.show((Activity) ctx);
                    }
                }
            });

        }
    }


}
