/*
 * Loads and shows an AppLovin interstitial for the mediation layer. startRequestAd reads the zone
 * id from the platform config and waits for the shared ApplovinManager to finish SDK init. loadAd
 * then registers show callbacks for that zone and asks the ad service for the next ad. The
 * received ad and the loaded flag together decide isLoaded, and startShowAd renders the ad through
 * the manager's dialog on the UI thread. Results go back to the base class through the notify
 * methods, and onFinishClearCache drops the ad so the next request starts clean.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import ads.LogUtil;
import ad.listeners.InterstitialListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ads.mediation.InterstitialAdBase;

public class ApplovinInterstitialAdapter extends InterstitialAdBase {
    public static final int ADPLAT_ID = 657;
    public static final int ADPLAT_ID2 = 658;
    public static final int ADPLAT_ID3 = 659;


    private AppLovinAd interstitialAd;
    /**
     * Gate so that only one load callback reports per request; it is set false before each load
     * and again after a show.
     */
    private boolean mIsCallBack = false;
    private boolean loaded;
    private boolean isShow = false;//是否表示广告已经展示

    public ApplovinInterstitialAdapter(Context context, InterstitialAdConfig config, AdPlatConfig platConfig, InterstitialListener listener) {
        super(context, config, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // Reset first so isLoaded reports false while this request is pending.
        loaded = false;
        isShow = false;
        String adIdVals = adPlatConfig.adIdVals;
        String[] appIDs = adIdVals.split(",");
        // split drops trailing empty strings, so an adIdVals of only commas such as ",," yields an
        // empty array and the request is declined; "abc,def" gives zone id "abc".
        if (appIDs.length < 1) {
            return false;
        }

        final String mPid = appIDs[0];
        log("广告开始 pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // When the manager's InitAtRequest returns false, no request is made and false is
        // returned.
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return false;
        }

        // The ad loads only after the SDK reports init success; an init failure is reported as a
        // request failure.
        ApplovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // If the activity is gone by the time init completes, nothing is loaded and no
                // failure is reported.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd(mPid);
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail(0, String.valueOf(o));
            }
        });
        return true;
    }

    private void loadAd(String mPid) {
        log("loadAd");
        mIsCallBack = false;
        // Display, hide and click events arrive through the manager keyed by zone id, so the
        // listener is registered before the load starts.
        ApplovinManager.getInstance().addShowListener(mPid, new ApplovinManager.ShowListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                isShow = true;
                log("adDisplayed:" + appLovinAd.getZoneId());
                notifyShowAd();//广告展示
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                isShow = false;
                log("adHidden:" + appLovinAd.getZoneId());
                notifyCloseAd();//广告关闭
            }

            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                log("adClicked:" + appLovinAd.getZoneId());
                notifyClickAd();//广告点击
            }
        });
        ApplovinManager.getInstance().getApplovinSdk(ctx).getAdService().loadNextAdForZoneId(mPid, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // Only the first load outcome per request is reported; a later success or failure
                // callback is ignored.
                if (mIsCallBack) {
                    return;
                }
                mIsCallBack = true;
                loaded = true;
                log("加载成功:" + appLovinAd.getZoneId());
                interstitialAd = appLovinAd;
                log("interstitialAd : " + interstitialAd);
                //广告请求成功
                notifyRequestAdSuccess();
            }

            @Override
            public void failedToReceiveAd(int i) {
                if (mIsCallBack) {
                    return;
                }
                mIsCallBack = true;
                log("加载失败");
                //广告请求失败
                notifyRequestAdFail(i, "");
            }

        });
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the ad may have been cleared between posting
                // and running.
                if (interstitialAd == null || !loaded) {
                    return;
                }
                log("startShowAd interstitialAd : " + interstitialAd);
                ApplovinManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                mIsCallBack = false;
            }
        });
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Applovin Interstitial ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        loaded = false;
        isShow = false;
    }

    //暂停回调
    @Override
    public void onPause() {
        super.onPause();
        log(" onPause");
    }

    //恢复回调
    @Override
    public void onResume() {
        super.onResume();
        log(" onResume");

    }

    //超时回调
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the request through the base class finish; no failure is reported from
        // here.
        finish();
    }

    @Override
    public boolean isLoaded() {
        // startShowAd checks the same pair, and onFinishClearCache clears both.
        return interstitialAd != null && loaded;
    }
}
