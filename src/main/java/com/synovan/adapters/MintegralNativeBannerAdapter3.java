/*
 * Requests and shows a Mintegral native ad as a banner. `startRequestAd` reads the app id, key and
 * unit id from the comma-separated config. If the SDK is not ready it starts initialisation and
 * returns false; otherwise `loadBannerAd` builds a fresh `MBNativeHandler` on the UI thread. The
 * shared listener takes the first returned campaign, checks it, builds a `NativeBannerView` and
 * renders it, and `isloaded` is set only on render success. `startShowAd` then registers and
 * attaches that view, and the impression callback sets `isShowed`, which `onFinishClearCache`
 * needs before it releases the handler.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import ad.nativegame.NativeBannerView;
import ads.LogUtil;
import ads.mediation.HotSplashAdBase;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdListener3;

import java.util.List;
import java.util.Map;

/**
 * 原生banner
 */
public class MintegralNativeBannerAdapter3 extends HotSplashAdBase {

    public static final int ADPLAT_ID = 821;
    private static final String TAG = "------Mintegral Native Banner ";
    private boolean isloaded = false;
    private boolean isShowed = false;
    /**
     * Positions within the comma-separated `adIdVals`; `ONLINE_CONFIG_SIZE` is the minimum field
     * count, so "a,b,c" passes with three fields.
     */
    private static final int ONLINE_CONFIG_APPID = 0;
    private static final int ONLINE_CONFIG_APPKEY = 1;
    private static final int ONLINE_CONFIG_UNITID = 2;
    private static final int ONLINE_CONFIG_SIZE = 3;
    /**
     * Built in the listener's `onAdLoaded`, attached in `startShowAd`, and told about timeouts in
     * `requestTimeOut`; it stays null until a campaign passes the checks.
     */
    private NativeBannerView mNativeBannerView;

    public MintegralNativeBannerAdapter3(ViewGroup adsContainer, Context ctx, BannerAdConfig bannerAdConfig, AdPlatConfig adPlatConfig, AdListener3 adListener) {
        super(adsContainer, ctx, bannerAdConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Both flags are cleared so a new request never reports the previous ad as loaded or
        // shown.
        isloaded = false;
        isShowed = false;
        // Java's split drops trailing empty fields, so "app,key," yields two entries and the
        // request is refused by the length check.
        String[] adArr = adPlatConfig.adIdVals.split(",");
        if (adArr.length < ONLINE_CONFIG_SIZE) return false;
        String appid = adArr[ONLINE_CONFIG_APPID];
        String sdkkey = adArr[ONLINE_CONFIG_APPKEY];
        String unitid = adArr[ONLINE_CONFIG_UNITID];
        log(" unitid: " + unitid);
        // Only the app id and unit id must be non-empty; the key at index 1 is not checked here.
        if ((TextUtils.isEmpty(appid)) || (TextUtils.isEmpty(unitid))) return false;
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        // While the SDK is not initialised, initialisation is started with the whole config string
        // and the call reports no request; a later call loads once `isInit()` holds.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        } else {
            loadBannerAd(unitid);
        }
        return true;
    }

    @Override
    public void startShowAd() {
        // All three are set only after a successful load, so calling this before `onAdLoaded`
        // finishes does nothing.
        if (mMBNativeHandler != null && mNativeBannerView != null && campaign != null) {
            mMBNativeHandler.registerView(mNativeBannerView, campaign);

            // Full width and content height, centred in the container that `addAdView` places it
            // in.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addAdView(mNativeBannerView, lp);
        }
    }

    private void loadBannerAd(String placementId) {//加载广告
        log("loadBannerAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> properties = null;
                // The unit id from the config is passed as the placement argument, with an empty
                // first argument.
                properties = MBNativeHandler.getNativeProperties("", placementId);
                // One ad is requested, matching the listener's use of only the first campaign.
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);
                // Any handler from an earlier load is released and detached first, so its
                // callbacks no longer reach the shared listener.
                if (mMBNativeHandler != null) {
                    mMBNativeHandler.release();
                    mMBNativeHandler.setAdListener(null);
                }
                mMBNativeHandler = new MBNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                mMBNativeHandler.load();
            }
        });

    }

    /**
     * Replaced on each load and cleared by `onFinishClearCache`.
     */
    private MBNativeHandler mMBNativeHandler;
    /**
     * The campaign chosen in `onAdLoaded`, later registered against the banner view in
     * `startShowAd`.
     */
    private Campaign campaign;

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // Cleanup runs only after an impression has set `isShowed`; before that the handler is
        // kept.
        if (mMBNativeHandler != null && isShowed) {
            mMBNativeHandler.release();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            isShowed = false;
            notifyCloseAd();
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
        log(" requestTimeOut 请求超时");
        if (mNativeBannerView != null) {
            mNativeBannerView.setTimeOut();
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            log("onAdLoaded");
            // Results that arrive after a timeout, or while the activity is finishing, are dropped
            // without any notification.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            if (campaigns != null && !campaigns.isEmpty()) {
                campaign = campaigns.get(0);
                //这边过滤素材里面没有appName字段
                if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                    log("素材加载错误");
                    notifyRequestAdFail(-999, "素材加载错误");
                    return;
                }

                if (TextUtils.isEmpty(campaign.getImageUrl())) {
                    notifyRequestAdFail(-999, "url is null");
                    return;
                }

                final String appName = campaign.getAppName();
                final String appDesc = campaign.getAppDesc();
                // A null call-to-action falls back to "look over now"; an empty one is kept as is.
                final String shortCall = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall();

                MBAdChoice adChoice = new MBAdChoice(ctx);
                adChoice.setCampaign(campaign);

                // The same timeout and activity checks are repeated just before the view is built.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
                mNativeBannerView = new NativeBannerView.NativeBannerBuilder()
                        .setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(appName)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(appDesc)
                        .setCtaText(shortCall)
                        .setAdOptionsView(adChoice)
                        .setBannerType(((BannerAdConfig) adzConfig).bannerType)//设置Banner 大小
                        .build(ctx);

                mNativeBannerView.render(new NativeBannerView.RenderListener() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        log("onRenderSuccess");
                        notifyRequestAdSuccess();
                        isloaded = true;
                    }

                    @Override
                    public void onRenderFail(String str) {
                        log("onRenderFail: " + str);
                        // Render failure is reported with -999 and leaves `isloaded` false.
                        notifyRequestAdFail(-999, str);
                    }
                });
            } else {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
            }

        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            notifyRequestAdFail(-999, message);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
            // The banner is collapsed after each reported click.
            if (mNativeBannerView != null) mNativeBannerView.collasp();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int i) {
            log("onLoggingImpression");
            notifyShowAd();
            // Marks the ad as shown, which enables the release in `onFinishClearCache`.
            isShowed = true;
        }
    };
}
