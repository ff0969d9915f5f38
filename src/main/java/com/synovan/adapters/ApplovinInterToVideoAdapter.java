/*
 * Adapts an interstitial from the AppLovin SDK to the reward-video contract of AbstractVideoAd.
 * startRequestAd takes the zone id from the first comma-separated config value and initialises the
 * SDK through ApplovinManager. On success, loadAd registers a per-zone show listener and requests
 * the next ad, and the received ad plus the loaded flag make isLoaded true. startShowAd renders
 * the stored ad on the UI thread through the manager's dialog. Display and hide events become
 * started, completed, rewarded and closed notifications, with the reward tied to a prior display.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;

public class ApplovinInterToVideoAdapter extends AbstractVideoAd {
    public static final int ADPLAT_ID = 243;
    public final static String TAG = "------Applovin Inters To Video ";
    private AppLovinAd interstitialAd;
    private boolean loaded;
    /**
     * Set false before each show and true on adDisplayed; adHidden reports completion and reward
     * only while it is true. Being volatile makes the UI-thread write visible to the SDK callback
     * threads.
     */
    private volatile boolean canReportVideoComplete = false;
    // 是否回调成功或者失败了
    private boolean mIsCallBack = false;

    public ApplovinInterToVideoAdapter(Context ctx, RewardVideoAdConfig vc, AdPlatConfig future, VideoAdEventListener listener) {
        super(ctx, vc, future, listener);
    }

    @Override
    public boolean isLoaded() {
        // Both parts are needed: loaded is cleared at every request start, so an ad kept from an
        // earlier request does not count until a new adReceived arrives.
        return this.interstitialAd != null && loaded;
    }

    @Override
    public void onFinishClearCache() {
        this.log("onFinishClearCache");
        // 释放资源
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        loaded = false;
    }

    // 开始加载广告
    @Override
    public boolean startRequestAd() {
        // Clearing the flag first keeps isLoaded false while this request is in flight.
        this.loaded = false;
        String idAndKey = this.adPlatConfig.adIdVals;
        // For "zone1,extra" the zone id is "zone1"; an empty adIdVals splits to one empty string,
        // which the isEmpty check below rejects.
        String[] strArray = idAndKey.split(",");
        if (strArray.length < 1)
            return false;

        final String mPid = strArray[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid))
            return false;
        // When the manager's InitAtRequest returns false, the request is refused before any SDK
        // call.
        if (!ApplovinManager.getInstance().InitAtRequest()) return false;
        ApplovinManager.getInstance().initSDK(this.ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                // The context is cast to Activity; if it is finishing, no load starts and no
                // result is reported from this path.
                if (ctx == null || ((Activity) ctx).isFinishing()) return;
                log("onInitSucceed");
                loadAd(mPid);

            }

            @Override
            public void onInitFail(Object object) {
                log("onInitFail");
                // Init failure is reported with code 0 and the failure object's string form as the
                // message.
                notifyRequestAdFail(0, String.valueOf(object));
            }
        });

        // True only means the request was started; success or failure arrives later through the
        // init or load listener.
        return true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resetting here means a hide with no display during this show reports a close but
                // no reward.
                canReportVideoComplete = false;
                // 展示广告
                if (interstitialAd != null && loaded) {
                    log("startShowAd interstitialAd : " + interstitialAd);
                    ApplovinManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                    // 回调
                    mIsCallBack = false;
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        this.log(" requestTimeOut");
        this.finish();
    }


    // 开始加载
    private void loadAd(String mPid) {
        log("loadAd");
        // 回调
        mIsCallBack = false;
        // Display, click and hide events of the rendered ad arrive through this manager-held
        // listener keyed by zone id, not through the load listener below.
        ApplovinManager.getInstance().addShowListener(mPid, new ApplovinManager.ShowListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                log("adClicked:" + appLovinAd.getZoneId());
                notifyClickAd();
            }

            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                canReportVideoComplete = true;
                //有广告显示
                log("adDisplayed:" + appLovinAd.getZoneId());
                notifyVideoStarted();
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                //有关闭广告
                log("adHidden:" + appLovinAd.getZoneId());
                // Completion and reward depend on adDisplayed in the current show; close is
                // reported either way.
                if (canReportVideoComplete) {
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }
                notifyCloseVideoAd();

            }
        });
        ApplovinManager.getInstance().getApplovinSdk(ctx).getAdService().loadNextAdForZoneId(mPid, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // The first result wins, so a success after a failure, or a second success, is
                // dropped.
                if (mIsCallBack) return;
                mIsCallBack = true;
                loaded = true;
                log("加载成功:" + appLovinAd.getZoneId());
                // This is the ad startShowAd later renders through the manager's dialog.
                interstitialAd = appLovinAd;
                log("interstitialAd : " + interstitialAd);
                notifyRequestAdSuccess();
            }

            @Override
            public void failedToReceiveAd(int code) {
                if (mIsCallBack) return;
                mIsCallBack = true;
                log("加载失败");
                notifyRequestAdFail(code, "");
            }
        });
    }

    private void log(String msg) {
        // Messages carry the platform id, then TAG.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
