/*
 * Loads and shows a full-screen app-open ad through the PAG SDK for the hot-splash slot.
 * startRequestAd parses the app id and placement id and starts SDK initialisation on the UI
 * thread; only after init succeeds does loadSplash request the ad. The load listener stores the ad
 * in mPAGAppOpenAd and reports success or failure to the base class. startShowAd shows the stored
 * ad only if isLoaded holds, and the interaction listener forwards click, show and dismiss events.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;

import ads.LogUtil;
import ads.mediation.HotSplashBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;
import ad.listeners.HotSplashListener;

@Keep
public class TTAdHotSplashAdapter extends HotSplashBase{

    public static final int ADPLAT_ID = 635;//平台id
    private static String TAG = "------TTAd HotSplash ";
    private PAGAppOpenAd mPAGAppOpenAd;

    public TTAdHotSplashAdapter(ViewGroup container, Context ctx, SplashAdConfig adsParam, AdPlatConfig adPlatCfg, HotSplashListener splashListener){
        super(container,ctx,adsParam,adPlatCfg,splashListener);
    }

    @Override
    public boolean startRequestAd() {
        log( "广告开始");

        // adIdVals must hold at least "appid,placementId"; extra parts are ignored, and fewer than
        // two parts or an empty part makes the request return false without contacting the SDK.
        final String[] ids = adPlatConfig.adIdVals.split(",");
        if(ids.length<2){
            return false;
        }

        final String appid = ids[0];
        final String pid = ids[1];

        log( "appid : "+appid);
        log( "pid : "+pid);

        if(TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(pid)
                ){
            return false;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load only starts after the SDK reports init success; on init failure a
                // request failure is notified.
                PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object sender) {
                        loadSplash(pid);
                    }

                    @Override
                    public void onInitFail(Object sender) {
                        log(" init failed : " + sender);
                        notifyRequestAdFail(-999, " init failed");
                    }
                });
            }
        });

        return true;
    }

    // 装载开屏广告
    private void loadSplash(String pid) {
        log("loadSplash : ");

        PAGAppOpenRequest request = new PAGAppOpenRequest();
        log("reqOutTime: "+reqOutTime);
        // reqOutTime from the base class is used as the SDK's own load timeout.
        request.setTimeout(reqOutTime);

        // Clearing the previous ad first keeps isLoaded false until a fresh onAdLoaded stores a
        // new one.
        mPAGAppOpenAd = null;
        PAGAppOpenAd.loadAd(pid, request, appOpenAdListener);
    }

    public PAGAppOpenAdLoadListener appOpenAdListener = new PAGAppOpenAdLoadListener() {
        @Override
        public void onError(int i, String s) {
            // Once the base class's timeout flag is set, or the Activity is gone or finishing, a
            // late result is dropped and nothing is reported.
            if (isTimeOut){
                return;
            }

            if(ctx==null){
                return;
            }

            if(((Activity)ctx).isFinishing()){
                return;
            }

            log( "onError errCode: " + i + " errMsg: " + s);
            notifyRequestAdFail(i,s);

            mPAGAppOpenAd = null;
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {

            if (isTimeOut){
                return;
            }

            if(ctx==null){
                return;
            }

            if(((Activity)ctx).isFinishing()){
                return;
            }

            log( "onAdLoaded ");
            //获得广告对象
            mPAGAppOpenAd = pagAppOpenAd;
            // The interaction listener is attached before success is reported, so clicks and
            // dismissals from a later show reach the base class.
            mPAGAppOpenAd.setAdInteractionListener(pagAppOpenAdInteractionListener);

            notifyRequestAdSuccess();
        }
    };

    public PAGAppOpenAdInteractionListener pagAppOpenAdInteractionListener = new PAGAppOpenAdInteractionListener() {
        @Override
        public void onAdClicked() {
            log( "onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log( "onAdDismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdShowed() {
            // A show arriving after the timeout is not reported, while clicks and dismissals are
            // forwarded regardless of the flag.
            if (isTimeOut){
                return;
            }

            log( "onAdShow");
            notifyShowAd();
        }
    };

    @Override
    public void startShowAd() {
        log( "startShowAd ");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing is skipped unless an ad is stored and the SDK reports it ready, so
                // calling this before a successful load does nothing.
                if(isLoaded()){
                    mPAGAppOpenAd.show(((Activity)ctx));
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mPAGAppOpenAd!=null && mPAGAppOpenAd.isReady();
    }

    @Override
    public void requestTimeOut() {
        log( "requestTimeOut");
        // On timeout only the base class's finish runs; the stored ad is not cleared here.
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log( "onFinishClearCache");
    }

    private void log(String msg){
        // Every message is prefixed with the platform id and the adapter tag.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
