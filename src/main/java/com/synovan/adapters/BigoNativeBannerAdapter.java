/*
 * Loads one Bigo native ad, renders it into a native banner view and places that view in the root
 * layout when shown, either as a normal request or, when isBidding() is true, as a client-side bid
 * carrying a price. startRequestAd parses the ad IDs, makes sure the SDK is initialised and starts
 * a load whose result arrives in the listener field. The listener keeps the ad in mNativeAd and
 * hands it to renderBannerView, which builds the views on the UI thread and only then sets
 * isloaded and reports success. startShowAd attaches the rendered view, impressions set isShowed,
 * and onFinishClearCache uses that flag to decide whether to destroy the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdListener3;
import ads.mediation.BigoInitManager;
import ads.mediation.HotSplashAdBase;
import ad.nativegame.NativeBannerView;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.VideoController;
import app.util3.AppHelper;

public class BigoNativeBannerAdapter extends HotSplashAdBase {


    // 平台ID(Platform ID)
    public static final int ADPLAT_ID = 238;
    public static final int ADPLAT_C2S_ID = 239;
    /**
     * Set true only inside onRenderSuccess and reset by every startRequestAd, so a loaded ad that
     * failed to render is never reported as loaded.
     */
    private boolean isloaded = false;
    /**
     * Set by the impression callback; onFinishClearCache destroys the ad and sends the close
     * notice only when this is true.
     */
    private boolean isShowed = false;
    /**
     * Current ad from the most recent load; the listener destroys a different earlier instance
     * before replacing it.
     */
    private NativeAd mNativeAd;
    /**
     * Assigned when rendering succeeds and reused by showBannerView and onFinishClearCache.
     */
    private NativeBannerView mNativeBannerView;


    public BigoNativeBannerAdapter(ViewGroup rootView, Context context, BannerAdConfig adzConfig,
                             AdPlatConfig adPlatConfig, AdListener3 listener) {
        super(rootView, context, adzConfig, adPlatConfig, listener);

    }

    private void log(String message) {
        // The tag marks bidding requests with "C2S" so both modes can be told apart in the log.
        String tag = isBidding() ? (adPlatConfig.platId + "------Bigo C2S NativeBanner ")
                : (adPlatConfig.platId + "------Bigo NativeBanner ");
        LogUtil.LogDByDebug(tag + message);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The view is detached even if no impression happened, but an ad that was never shown is
        // kept rather than destroyed.
        if(rootView !=null && mNativeBannerView != null){
            rootView.removeView(mNativeBannerView);
        }
        if (mNativeAd != null && isShowed) {
            mNativeAd.destroy();
            mNativeAd = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    @Override
    public void requestTimeOut() {
    }

    /**
     * Shared by every NativeAdLoader built in startRequestAd, so each load result for this adapter
     * arrives here.
     */
    public AdLoadListener<NativeAd> listener = new AdLoadListener<NativeAd>() {

        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // Errors that arrive after the request timed out, or after the activity is finishing,
            // are dropped without notifying; ctx must be an Activity or the cast throws.
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    notifyRequestAdFail(adError.getCode(), adError.getMessage());
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull NativeAd nativeAd) {
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    if (nativeAd == null) {
                        notifyRequestAdFail(-999, "nativeAd null");
                        return;
                    }
                    log("onAdLoaded");
                    // Destroys the earlier ad only when the SDK hands back a different instance,
                    // so a repeated callback with the same object leaves it alive.
                    if (mNativeAd != null && mNativeAd != nativeAd) {
                        mNativeAd.destroy();
                    }
                    mNativeAd = nativeAd;
                    if (isBidding()) {
                        // In bidding mode a missing bid or a price of zero or less is reported as
                        // a failure with code -999 instead of being rendered.
                        if (mNativeAd.getBid() != null && mNativeAd.getBid().getPrice() > 0) {
                            // The bid price is divided by 1000 before it is reported;
                            // receiveBidResult multiplies by 1000 when it sends a loss price back
                            // to the SDK.
                            double ecpm = mNativeAd.getBid().getPrice() / 1000;
                            renderBannerView(true, ecpm);
                        } else {
                            notifyRequestAdFail(-999, "bidding price null");
                        }
                    } else {
                        renderBannerView(false, 0);
                    }
                }
            }
        }
    };

    /**
     * isRequestArriveBack picks between the priced and unpriced success notices; price is ignored
     * when it is false.
     */
    private void renderBannerView(final boolean isRequestArriveBack, final double price) {

        if (isTimeOut) {
            return;
        }
        // Re-checks the timeout and activity state because rendering can start later than the load
        // callback.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Installed before the views are registered, so clicks, errors and impressions
                // from the rendered banner are all reported.
                mNativeAd.setAdInteractionListener(new AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        log("onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdClosed() {
                        log("onAdClosed ");
                    }

                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        log("onAdError " + adError.getMessage());
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdImpression() {
                        log("onAdImpression ");
                        // The impression marks the ad as shown, which later lets
                        // onFinishClearCache destroy it.
                        notifyShowAd();
                        isShowed = true;
                    }

                    @Override
                    public void onAdOpened() {
                        log("onAdOpened ");
                    }
                });

                // view tags: 2 title, 6 description, 7 call to action
                RelativeLayout nativeAdLayout = new RelativeLayout(ctx);
                MediaView mediaView = new MediaView(ctx);
                TextView adTitle = new TextView(ctx);
                adTitle.setTag(2);
                TextView adBody = new TextView(ctx);
                adBody.setTag(6);
                TextView adAction = new TextView(ctx);
                adAction.setTag(7);

                // Logs only; none of these values affects the rendering below.
                log("getCreativeType " + mNativeAd.getCreativeType());
                log("getTitle " + mNativeAd.getTitle());
                log("getDescription " + mNativeAd.getDescription());
                log("getCallToAction " + mNativeAd.getCallToAction());
                log("getAdvertiser " + mNativeAd.getAdvertiser());
                log("getWarning " + mNativeAd.getWarning());
                log("hasIcon " + mNativeAd.hasIcon());


                // An empty description falls back to the title and an empty call to action falls
                // back to "install"; the media area is 100 dp wide, converted to pixels for this
                // context.
                new NativeBannerView.NativeBannerBuilder()
                        .setRenderType(1)
                        .setNativeAdLayout(nativeAdLayout)
                        .setMediaView(mediaView)
                        .setTitle(mNativeAd.getTitle())
                        .setTitleView(adTitle)
                        .setDesc(!TextUtils.isEmpty(mNativeAd.getDescription()) ? mNativeAd.getDescription() : mNativeAd.getTitle())
                        .setDescView(adBody)
                        .setCtaText(!TextUtils.isEmpty(mNativeAd.getCallToAction()) ? mNativeAd.getCallToAction() : "install")
                        .setActionView(adAction)
                        .setMediaW(AppHelper.dpToPx(ctx, 100))
                        .setMediaLayoutType(2)
                        .setFixType(1)
                        .setBannerType(((BannerAdConfig) adzConfig).bannerType)
                        .build(ctx)
                        .render(new NativeBannerView.RenderListener() {
                            @Override
                            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                                mNativeBannerView = nativeBannerView;


                                // Title, description and call-to-action views are registered as
                                // clickable together with the layout and media view.
                                List<View> clickViewList = new ArrayList<>();
                                clickViewList.add(adTitle);
                                clickViewList.add(adBody);
                                clickViewList.add(adAction);
                                mNativeAd.registerViewForInteraction(nativeAdLayout, mediaView, null, null, clickViewList);
                                VideoController videoController = mNativeAd.getVideoController();
                                // Video creatives start muted; ads without a video controller skip
                                // this.
                                if (videoController != null) {
                                    videoController.mute(true);
                                }

                                // Marked loaded only once the banner has rendered.
                                isloaded = true;
                                // Bidding requests report the price derived in onAdLoaded, normal
                                // requests report success without one.
                                if(isRequestArriveBack){
                                    notifyRequestAdSuccess(price);
                                }else {
                                    notifyRequestAdSuccess();
                                }
                            }

                            @Override
                            public void onRenderFail(String errorMsg) {
                                log("render fail");
                                // A render failure is reported as a request failure with code
                                // -999, and isloaded stays false.
                                notifyRequestAdFail(-999, errorMsg);
                            }
                        });
            }
        });

    }


    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> hashMap) {
        // The base class handles the result first; the SDK is told only in bidding mode and only
        // when the ad still holds a bid.
        super.receiveBidResult(isWin, price, lossReason, hashMap);

        if (isBidding()) {
            if (mNativeAd != null && mNativeAd.getBid() != null) {
                AdBid bid = mNativeAd.getBid();
                if (isWin) {
                    bid.notifyWin(0, "");
                } else {
                    // 101: loss reason code reported to the SDK
                    bid.notifyLoss(price * 1000, "", 101);
                }
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // Both flags are reset so state from an earlier ad does not carry over to this request.
        isloaded = false;
        isShowed = false;
        // Expects "appId,unitId"; for example "a," splits into a single element because trailing
        // empty strings are dropped, so the request returns false.
        String adIdVals[] = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return false;
        }

        String appId = adIdVals[0];
        String unitId = adIdVals[1];
        log("pid : " + unitId);
        if (TextUtils.isEmpty(appId) || unitId == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // If the SDK is not ready, initialisation is started and this request returns false, so a
        // later request has to be made once init completes.
        boolean isInit = BigoInitManager.getInstance().isInit();
        if (!isInit) {
            BigoInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        log("start request");
        // A new loader is built per request and reports to the shared listener field.
        NativeAdRequest adRequest = new NativeAdRequest.Builder().withSlotId(unitId).build();
        NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder().withAdLoadListener(listener).build();
        nativeAdLoader.loadAd(adRequest);

        log("return true");
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        showBannerView();
    }

    /**
     * Safe to call more than once, since it re-parents the same rendered view.
     */
    private void showBannerView() {
        log(" showBannerView ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown until rendering has produced mNativeBannerView.
                if (mNativeBannerView != null) {
                    ViewGroup parent = (ViewGroup) mNativeBannerView.getParent();
                    if (parent != null) {
                        // A view can have only one parent, so it is detached from any earlier
                        // container before being added again.
                        parent.removeView(mNativeBannerView);
                    }
                    // Full width and wrap-content height, centred in the container.
                    RelativeLayout.LayoutParams showLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    showLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(mNativeBannerView, showLayoutParams);

                }
            }
        });
    }
}
