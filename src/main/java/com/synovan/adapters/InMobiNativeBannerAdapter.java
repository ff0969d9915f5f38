/*
 * Shows an InMobi native ad as a banner inside the mediation banner slot, in either plain or
 * bidding (C2S) mode. startRequestAd reads the app id and placement id from the comma-separated
 * config, then creates and loads an InMobiNative on the UI thread with the shared listener. The
 * listener reports load results, turning the bid into an eCPM in bidding mode, and sets isloaded.
 * startShowAd then builds a NativeBannerView in render and places it centered in rootView. The
 * isTimeOut flag set by requestTimeOut makes late load callbacks and renders return early, and
 * onFinishClearCache tears down the view and, after an impression, the native ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.util.Map;

import ad.nativegame.NativeBannerView;
import ads.LogUtil;
import ad.listeners.AdListener3;
import ads.mediation.HotSplashAdBase;
import ads.mediation.InmobiSdkManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;

public class InMobiNativeBannerAdapter extends HotSplashAdBase {
    /**
     * isloaded backs isLoaded() and is reset on each request; isShowed becomes true on impression
     * and gates the destroy in onFinishClearCache.
     */
    private boolean isloaded = false, isShowed = false;
    public static final int ADPLAT_ID = 107;
    public static final int ADPLAT_C2S_ID = 867;
    /**
     * Placement id taken from the second config field and passed to the InMobiNative constructor
     * on the UI thread.
     */
    private Long mPid;
    private InMobiNative inMobiNative;

    private NativeBannerView nativeBannerView;

    /**
     * Shared by every InMobiNative this adapter creates; its callbacks report through the
     * adapter's own fields rather than the native passed in.
     */
    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull final InMobiNative inMobiNative, @NonNull AdMetaInfo info) {
            super.onAdLoadSucceeded(inMobiNative, info);
            log(" onAdLoadSucceeded ");
            // Callbacks that arrive after a timeout, or once the activity is finishing, are
            // dropped, so a late load is not reported after requestTimeOut.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (info != null) {
                String creativeID = info.getCreativeID();
                log("creativeId:" + creativeID);
                setCreativeId(creativeID);
            }
            if (isBidding()) {
                if (info != null && info.getBid() > 0) {
                    // The bid is divided by 1000 before being passed to notifyRequestAdSuccess;
                    // for example, a bid of 2500 gives an eCPM of 2.5.
                    double ecpm = info.getBid() / 1000d;
                    log("ecpm:" + ecpm);
                    notifyRequestAdSuccess(ecpm);
                } else {
                    // In bidding mode a missing or zero bid counts as a failed request, and the
                    // early return leaves isloaded false.
                    notifyRequestAdFail(-999, "bidding price null");
                    return;
                }
            } else {
                notifyRequestAdSuccess();
            }


            // isloaded is set only when no bidding failure was reported, and only after the
            // timeout and activity checks pass.
            isloaded = true;
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus status) {
            super.onAdLoadFailed(inMobiNative, status);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: " + status.getMessage() + " " + status.getStatusCode());
            // The error code passed on is the ordinal of the SDK status-code enum, so its value
            // depends on that enum's declaration order.
            notifyRequestAdFail(status.getStatusCode().ordinal(), status.getMessage());
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo info) {
            super.onAdFetchSuccessful(inMobiNative, info);
            log("onAdFetchSuccessful: ");
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked" );
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
            notifyShowAd();
            // Marks the ad as shown so that onFinishClearCache will destroy it.
            isShowed = true;
        }


        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed" );
            notifyCloseAd();
        }

    };

    public InMobiNativeBannerAdapter(ViewGroup adsContainer, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdListener3 listener) {
        super(adsContainer, context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String left = isBidding() ? (adPlatConfig.platId + "------Inmobi C2S Native Banner ") : (adPlatConfig.platId + "------Inmobi Native Banner ");
        LogUtil.LogDByDebug(left + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onPause() {
        log("onPause" );
        
        // Pause and resume are forwarded only when a native ad has already been created.
        if (inMobiNative != null) {
            inMobiNative.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume" );
        
        if (inMobiNative != null) {
            inMobiNative.resume();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        
        // Any exception thrown during cleanup is ignored.
        try {
            // Detaches the banner view from whatever parent it was added to.
            if (nativeBannerView != null && nativeBannerView.getParent() != null) {
                ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
            }
            // The native ad is destroyed and a close is reported only after an impression; an ad
            // that loaded but was never shown is kept.
            if (inMobiNative != null && isShowed) {
                inMobiNative.destroy();
                inMobiNative = null;
                isShowed = false;
                notifyCloseAd();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut" );
        
        // Setting isTimeOut makes later load callbacks and render return early; the banner view is
        // also told about the timeout before finish().
        isTimeOut = true;
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    @Override
    public void receiveBidResult(boolean win, double ecpSecondPrice, String ecpm, Map<String, Object> extend) {
        super.receiveBidResult(win, ecpSecondPrice, ecpm, extend);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        
        // Both flags are cleared first, so isLoaded() returns false until the new load succeeds.
        isloaded = false;
        isShowed = false;

        // adIdVals is expected as "appId,placementId"; with fewer than two fields the request
        // fails at once.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 2) {
            return false;
        }

        String id = vals[0];

        // The placement field is converted with 0L given as the fallback value.
        mPid = ValueConverter.toLongOrDefault(vals[1], 0L);
        log("pid : " + mPid);

        if (!TextUtils.isEmpty(id) && mPid != null) {

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // If the InMobi SDK is not initialized yet, this call starts initialization and fails
            // the current request; only a later request reaches the load.
            if (!InmobiSdkManager.getInstance().isInit()) {
                InmobiSdkManager.getInstance().initSDK(ctx, id, null);
                return false;
            }
            log("start request");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ctx == null ||nativeAdEventListener ==null){
                        return;
                    }
                    inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                    inMobiNative.load();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Showing needs a title; the description is optional. This dereferences inMobiNative, so
        // it assumes a request has already run.
        if (TextUtils.isEmpty(inMobiNative.getAdTitle())) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                render(ctx, inMobiNative);
            }
        });
    }


    // Builds the banner from the primary view, or from the icon when there is no primary view
    private void render(Context context, InMobiNative imn) {
        View convertView = null;
        RelativeLayout container = new RelativeLayout(context);
        // The primary view is requested at a width of 100 dp, the same width later given to
        // setMediaW.
        convertView = imn.getPrimaryViewOfWidth(context, container, container, AppHelper.dpToPx(context, 100));
        log("getAdIconUrl " + imn.getAdIconUrl());
        NativeBannerView nativeBannerView1 = null;
        // With a primary view, the banner uses render type 1 and embeds that view; otherwise it
        // uses render type 0 and loads the icon URL.
        if (convertView != null) {
            nativeBannerView1 = new NativeBannerView
                    .NativeBannerBuilder()
                    .setRenderType(1)
                    .setNativeAdLayout(container)
                    .setMediaView(convertView)
                    .setTitle(imn.getAdTitle())
                    .setDesc(imn.getAdDescription())
                    .setCtaText(imn.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(AppHelper.dpToPx(context, 100))
                    .setFixType(1)
                    .setBannerType(((BannerAdConfig) adzConfig).bannerType)
                    .build(context);
        } else {
            // With neither a primary view nor an icon URL there is nothing to show, so the request
            // is reported as failed.
            if (TextUtils.isEmpty(imn.getAdIconUrl())) {
                notifyRequestAdFail(-999, " bannerView null");
                return;
            }
            nativeBannerView1 = new NativeBannerView
                    .NativeBannerBuilder()
                    .setRenderType(0)
                    .setNativeAdLayout(container)
                    .setTitle(imn.getAdTitle())
                    .setDesc(imn.getAdDescription())
                    .setCtaText(imn.getAdCtaText())
                    .setMediaUrl(imn.getAdIconUrl())
                    .setBannerType(((BannerAdConfig) adzConfig).bannerType)
                    .build(context);
        }
        // Checked after building, so a timeout or a finishing activity during construction
        // discards the new view without replacing nativeBannerView.
        if (isTimeOut || context == null || ((Activity) context).isFinishing()) {
            return;
        }
        nativeBannerView = nativeBannerView1;
        nativeBannerView.render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerView adBannerView) {
                // Bidding mode skips this report, since its priced success came from
                // onAdLoadSucceeded.
                if (!isBidding()) {
                    notifyRequestAdSuccess();
                }
                if (rootView == null || adBannerView == null) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Any earlier banner is removed from rootView, so only this one is shown,
                // centered.
                rootView.removeAllViews();
                rootView.addView(adBannerView, layoutParams);
                adBannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" adContainer onClick ");
                        if (imn != null) {
                            // Clicks on the banner container are handed to the SDK, which records
                            // the click and opens the landing page.
                            imn.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }

            @Override
            public void onRenderFail(String msg) {
                notifyRequestAdFail(-999, msg);
            }
        });
    }


}
