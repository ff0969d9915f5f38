/*
 * Requests and shows an interstitial through InterstitialAdView, an in-app ad view driven by an
 * API id that is looked up from the platform id. startRequestAd derives appid and pid from the
 * comma-separated adIdVals and picks the API id. It then builds and loads the view on the UI
 * thread; for API id 21 this happens only after the offline ads manager has initialized. The view
 * reports back through mAdvDelegate, which forwards load, failure, click, display and close events
 * to the base class notifiers. startShowAd later attaches the loaded view full screen to the
 * Activity's content. ctx is cast to Activity throughout, so it must be one.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ads.LogUtil;
import api.AdvDelegate;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.ad.interstitial.InterstitialAdView;
import ad.listeners.InterstitialListener;
import ads.mediation.AdApiIds;
import ads.mediation.ApiOfflineAdsManager;
import ads.mediation.BaseAdsPlatform;

public class ApiVideoInterstitialAdapter extends BaseAdsPlatform {

    public static final int ADPLAT_ID = 0;
    private InterstitialAdView instertitial;

    private String TAG = "AdvApi Video Inters";

    /**
     * Set only when a load succeeds in time, and reset by onFinishClearCache; it gates onClosedAd,
     * while isLoaded asks the view instead.
     */
    private boolean isloaded = false;
    /**
     * Request start time in milliseconds, used only to log how long a successful load took.
     */
    private long time;

    public ApiVideoInterstitialAdapter(Context context, InterstitialAdConfig adzConfig, AdPlatConfig pc, InterstitialListener adsListener) {
        super(context, adzConfig, pc, adsListener);

    }

    @Override
    public boolean isLoaded() {
        if (instertitial != null) {
            return instertitial.isLoadAds();
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        setCreativeId("");
        // The tag is rebuilt on each request so every log line carries the platform id.
        TAG = adPlatConfig.platId + "---Api Video Inters---";
        log("广告开始");

        time = System.currentTimeMillis();
        isloaded = false;
        int platid = adPlatConfig.platId;
        // Ids above 10000 are reduced by integer division by 100, e.g. 52103 becomes 521; the
        // reduced id drives the special cases below and the API id lookup.
        if (platid > 10000) {
            platid = (platid / 100);
        }

        String[] aarrays = adPlatConfig.adIdVals.split(",");
        // For 521 the configured ids are ignored and appid and pid are both "1". For 528 and 532
        // the first configured value becomes pid and appid is "1", e.g. "abc" gives appid "1" and
        // pid "abc". Any other id needs at least two values, or the request returns false.
        if (521 == platid) {
            aarrays = new String[]{"1", "1"};
        }

        if (523 == platid) {
            return false;
        }
        if (528 == platid || 532 == platid) {
            aarrays = new String[]{"1", aarrays[0]};
        }

        if (aarrays.length >= 2) {
            final String appid = aarrays[0];
            final String pid = aarrays[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }
            if (ctx == null || (((Activity) ctx).isFinishing())) {
                return false;
            }

            // The API id is the second entry of the array returned for the reduced platform id.
            final int apiId = AdApiIds.getApiIds(platid)[1];

            log("apiId : " + apiId);

            if (21 == apiId) {
                //资源平台的离线包api:离线包存在 就可以请求广告了
                if (ApiOfflineAdsManager.getInstance().canRequestAds()) {
                    // True is returned before init ends; an init failure is reported as a
                    // request failure.
                    ApiOfflineAdsManager.getInstance().initSDK(ctx, null, new AppBaseInitManager.SdkInitListener() {
                        @Override
                        public void onInitSucceed(Object s) {
                            log(" onInitSucceed ");
                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd(apiId, pid, appid);
                                }
                            });
                        }

                        @Override
                        public void onInitFail(Object s) {
                            log(" onInitFail ");
                            notifyRequestAdFail(-999, "onInitFail " + s);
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
            // True only means the load was started; the outcome arrives later through
            // mAdvDelegate, or through onInitFail for API id 21.
            return true;
        }
        return false;
    }

    private void loadAd(int apiId, String pid, String appid) {
        instertitial = new InterstitialAdView(ctx, apiId, appid, pid, mAdvDelegate);
        instertitial.setRotate(false);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Screen density converts the configured close-button width from dp to pixels.
        float densityDPI = dm.density;
        String clsbtnSize = adPlatConfig.clsbtnSize;
        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
        // The close-button setting applies only when a position is set and a size string exists,
        // and only its first value, the width, is read. With width 30 and density 2.0 the result
        // is (int)(60 + 0.5) = 60. A zero or unparsable width leaves 0, which is still passed to
        // setClsBtn.
        if (adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
            int width = 0;
            String[] values = clsbtnSize.split(",");
            try {
                double doublewidth = Double.parseDouble(values[0]);
                if (doublewidth != 0) {
                    width = (int) (doublewidth * densityDPI + 0.5);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                log(" parseDouble failed" + e);
            }
            log(" width : " + width + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
            if (null != instertitial) {
                instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
            }
        }
        if (null != instertitial) {
            instertitial.load();
        }
    }

    @Override
    public void startShowAd() {
        if (null != instertitial) {
            if (ctx == null || (((Activity) ctx).isFinishing())) {
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                public void run() {

                    // A view that already has a parent is on screen, so a repeated call returns
                    // instead of adding the view twice; -1, -1 means MATCH_PARENT for both sides.
                    if ((ViewGroup) instertitial.getParent() != null) {
                        return;
                    }
                    ((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(-1, -1));
                    instertitial.show();
                }
            });
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * Success and failure are ignored once isTimeOut is set or the Activity is finishing, while
     * clicks and displays are forwarded without these checks.
     */
    public AdvDelegate mAdvDelegate = new AdvDelegate() {
        @Override
        public void onRecieveSuccess(View v, String creativeId, boolean canOnlineInstall) {
            if (!isTimeOut) {
                if (ctx == null || (((Activity) ctx).isFinishing())) {
                    return;
                }
                log("请求成功  " + (System.currentTimeMillis() - time));
                // Marks the load so a later close is forwarded; the install flag and creative id
                // are stored before the base class is notified.
                isloaded = true;
                setCanOnlineInstall(canOnlineInstall);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : " + isloaded);
            if (ctx == null || (((Activity) ctx).isFinishing())) {
                return;
            }
            if (!isloaded) {
                return;
            }
            log("关闭  ");
            notifyCloseAd();
        }

        @Override
        public void onRecieveFailed(View view, String msg) {
            if (!isTimeOut) {
                if (ctx == null || (((Activity) ctx).isFinishing())) {
                    return;
                }
                log("请求失败 " + msg);
                notifyRequestAdFail(-999, msg);
            }
        }

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onDisplayed(View p0) {
            log("展示成功  ");
            notifyShowAd();
        }

        @Override
        public void onCompleted(View p0) {

        }
    };

}
