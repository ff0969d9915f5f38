/*
 * Adapts an API-driven interstitial, rendered by InterstitialAdView, to the InterstitialAdBase
 * mediation contract. startRequestAd normalises the platform id, derives an app id and a placement
 * id from the config, and looks up an apiId. It then schedules loadAd on the UI thread, first
 * passing through ApiOfflineAdsManager's gate and SDK init when apiId is 21. loadAd builds the
 * view with mAdvDelegate as its callback, sets up the close button from config and starts the
 * load; the delegate reports success, delayed failure, display, click and close to the base class.
 * startShowAd attaches the loaded view over the Activity content, and onFinishClearCache destroys
 * it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import api.AdvDelegate;
import ad.listeners.InterstitialListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.ad.interstitial.InterstitialAdView;
import ads.LogUtil;
import ads.mediation.AdApiIds;
import ads.mediation.ApiOfflineAdsManager;
import ads.mediation.InterstitialAdBase;

public class AdvApiInterstitialAdapter extends InterstitialAdBase {
    public static final int ADPLAT_ID = 0;
    /**
     * Holds the view from the latest loadAd; isLoaded and startShowAd both read it, and
     * onFinishClearCache destroys and nulls it.
     */
    private InterstitialAdView instertitial;
    private long time;
    // 调试
    private String TAG = "AdvApi Inters ";
    /**
     * True only after a success callback for the current request; onClosedAd reports a close only
     * when it is set.
     */
    private boolean isloaded = false;

    public AdvApiInterstitialAdapter(Context ctx, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener adListener) {
        super(ctx, adzConfig, adPlatConfig, adListener);
    }

    private void log(String log) {
        LogUtil.LogDByDebug(TAG + log);
    }

    @Override
    public boolean isLoaded() {
        // Readiness is delegated to the view itself rather than to isloaded.
        if (null != instertitial) {
            return instertitial.isLoadAds();
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        //释放缓存资源
        if (null != instertitial) {
            // 移出插屏
            instertitial.onDestroy();
            instertitial = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");  //上报请求超时
        finish();
    }

    @Override
    public boolean startRequestAd() {
        setCreativeId("");
        // The tag is rebuilt on each request so that logs carry the current platform id.
        TAG = adPlatConfig.platId + "---Api Inters---";
        log("广告开始");   //上报请求广告
        time = System.currentTimeMillis();
        isloaded = false;
        boolean canload = false;

        int platId = adPlatConfig.platId;
        // Ids above 10000 are divided by 100, so for example 52100 becomes 521; the special cases
        // below and the apiId lookup both use the reduced id.
        if (platId > 10000) {
            platId = platId / 100;//platId大于10000时除以100还原
        }
        String[] plat = adPlatConfig.adIdVals.split(",");
        // Per-platform id rules: 521 ignores the config and uses "1","1"; 523 is refused; 528 and
        // 532 take the first config value as the placement id, with app id "1". For example, 532
        // with config "X" yields appid "1" and pid "X".
        if (521 == platId) {
            plat = new String[]{"1", "1"};
        }
        if (523 == platId) {
            return false;
        }
        if (528 == platId || 532 == platId) {
            plat = new String[]{"1", plat[0]};
        }
        // Any other platform needs at least two config values, app id first and placement id
        // second, and both must be non-empty.
        if (plat.length >= 2) {
            final String appid = plat[0];
            final String pid = plat[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                if (null != ctx && !((Activity) ctx).isFinishing()) {
                    // The apiId is the second element of the table that AdApiIds returns for the
                    // reduced platform id.
                    final int apiId = AdApiIds.getApiIds(platId)[1]; // 根据平台的ID 查询 apiId
                    log("apiId : " + apiId);
                    if (null != ctx && !((Activity) ctx).isFinishing()) {
                        // apiId 21 is routed through ApiOfflineAdsManager: if it does not allow
                        // requests, the request is refused, and otherwise loading waits for its
                        // SDK init. Every other apiId loads immediately on the UI thread.
                        if (apiId == 21) {
                            boolean canRequestAds = ApiOfflineAdsManager.getInstance().canRequestAds();
                            if (canRequestAds) {
                                ApiOfflineAdsManager.getInstance().initSDK(ctx, null, new AppBaseInitManager.SdkInitListener() {
                                    @Override
                                    public void onInitSucceed(Object o) {
                                        log(" onInitSucceed ");
                                        ((Activity) ctx).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadAd(apiId, pid, appid);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onInitFail(Object o) {
                                        log(" onInitFail ");
                                        notifyRequestAdFail(-999, "onInitFail " + o);
                                    }
                                });

                            } else {
                                return false;
                            }
                        } else {
                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd(apiId, pid, appid);
                                }
                            });
                        }
                        // Set as soon as the load is scheduled, even when it waits on SDK init; a
                        // failed init is reported as a request failure.
                        canload = true;
                    }
                }
            }
        }

        return canload;
    }

    @Override
    public void startShowAd() {

        // Showing needs a view from loadAd and a live Activity; the view is added as a full-screen
        // content view.
        if (null != instertitial && null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view that already has a parent has already been added. Android throws when
                    // a child is given a second parent, so the method returns here instead of
                    // adding it again.
                    ViewGroup parent = (ViewGroup) instertitial.getParent();
                    if (null != parent) {
                        return;
                    }
                    ((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    instertitial.show();
                }
            });
        }
    }

    public AdvDelegate mAdvDelegate = new AdvDelegate() {

        @Override
        public void onRecieveSuccess(View view, String creativeId, boolean canOnlineInstall) {
            // Results that arrive after the base class's isTimeOut flag is set are dropped, so a
            // late ad is not reported.
            if (isTimeOut) {
                return;
            }

            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求成功  " + (System.currentTimeMillis() - time));//回调请求广告成功
            // isloaded is set before notifying, so a later onClosedAd is treated as the close of a
            // real ad.
            isloaded = true;
            setCanOnlineInstall(canOnlineInstall);
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View view, final String error) {
            if (isTimeOut) {
                return;
            }

            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求失败 " + error);
            // The failure is reported 1000 ms later, posted on a Handler created on the thread
            // that runs this callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRequestAdFail(-999, error);
                }
            }, 1000);

        }

        @Override
        public void onDisplayed(View view) {
            log("展示成功  ");
            notifyShowAd();
        }

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {

            log("onClosedAd isloaded : " + isloaded);
            // A close is reported only for a live Activity and a request that actually succeeded.
            if (null == ctx || ((Activity) ctx).isFinishing() || !isloaded) {
                return;
            }
            log("关闭  ");
            notifyCloseAd();
        }

        @Override
        public void onCompleted(View view) {

        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }
    };

    private void loadAd(int adId, String pid, String appid) { // 请求

        // Each load creates a new view bound to mAdvDelegate and stores it for isLoaded and
        // startShowAd.
        InterstitialAdView vew = new InterstitialAdView(ctx, adId, appid, pid, mAdvDelegate);
        instertitial = vew;
        // 设置调用广告的界面的方向
        boolean isLandscape = false;
        // setRotate always receives false here.
        instertitial.setRotate(isLandscape);

        /**
         * 关闭按钮大小获取
         */
        int width = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        // 获取api 后台设置的宽高
        String clsbtnSize = adPlatConfig.clsbtnSize;
        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
        // The close button is set up only when the config gives a non-zero position and a size
        // string. The first comma-separated value is multiplied by the screen density and rounded,
        // so "30,30" at density 2.0 gives (int)(60 + 0.5) = 60. A zero or unparsable value leaves
        // the width at 0, and it is still passed along with the position.
        if(0 != adPlatConfig.clsbtnPosition && clsbtnSize != null){
            String[] size = clsbtnSize.split(",");
            try{
                double parseDouble = Double.parseDouble(size[0]);
                if(parseDouble != 0){
                    width = (int) (parseDouble*density + 0.5);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                log(" parseDouble failed" + e);
            }
            log(" width : " + width + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
            if(null != instertitial){
                instertitial.setClsBtn(adPlatConfig.clsbtnPosition,width);
            }
        }

        if (null != instertitial) {
            instertitial.load();
        }
    }
}
