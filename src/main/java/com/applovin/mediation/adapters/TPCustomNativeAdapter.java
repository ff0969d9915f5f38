/*
 * Bridges AppLovin MAX ad-view requests to TradPlus native ads and shows each loaded ad as a
 * banner-style view. initialize checks the server parameters for an app id, starts the TradPlus
 * SDK when needed and applies consent flags. loadAdViewAd stores the zone and ad unit ids in
 * fields that every later callback and report reads, then starts a load, so it must run before any
 * listener callback. When a load succeeds, the listener moves to the UI thread and calls
 * renderBannerView, which builds a NativeBannerView, binds the native ad to it and hands a layout
 * to MAX. MaxReportManager is told about each request, success, load error, impression and click.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.synovan.adapters.AppBaseInitManager;
import com.tradplus.ads.base.TradPlus;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

import ads.mediation.TradPlusInitManager;

import ads.report.MaxReportManager;

import ad.nativegame.NativeBannerView;

public class TPCustomNativeAdapter extends MediationAdapterBase implements MaxAdViewAdapter {
    /**
     * Created on the first load and reused by every later load and by onDestroy.
     */
    private TPNative tpNative;

    /**
     * Zone id from the most recent load; the listener and the reporting calls read it, so it is
     * overwritten by each new load.
     */
    private String nativeBannerZoneId;
    private String nativeBannerUnionId;

    /**
     * Static, so one status is shared by every adapter instance; initialize resets it on each
     * call.
     */
    private static MaxAdapter.InitializationStatus status;

    /**
     * Forwards TradPlus native callbacks to the MAX listener it was built with and mirrors
     * impressions, clicks and load errors to MaxReportManager.
     */
    private class TPNativeAdListener extends NativeAdListener {
        private final MaxAdViewAdapterListener listener;
        private Context context;

        private TPNativeAdListener(final MaxAdViewAdapterListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            log("onAdImpression");
            listener.onAdViewAdDisplayed();
            MaxReportManager.getInstance().reportShowAd(nativeBannerZoneId, "", nativeBannerUnionId);
        }

        @Override
        public void onAdLoadFailed(TPAdError error) {
            log("onAdLoadFailed");
            listener.onAdViewAdLoadFailed(toMaxError(error));
            MaxReportManager.getInstance().reportRequestAdError(nativeBannerZoneId, error.getErrorCode(), error.getErrorMsg(), nativeBannerUnionId);
        }

        @Override
        public void onAdLoaded(TPAdInfo info, TPBaseAd baseAd) {
            log("onAdLoaded");
            // Rendering starts only when the stored context is an Activity, because it needs
            // runOnUiThread to build views on the main thread.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        outerAdapter().renderBannerView(context, listener);
                    }
                });
            }
        }

        @Override
        public void onAdClicked(TPAdInfo info) {
            log("onAdClicked");
            listener.onAdViewAdClicked();
            MaxReportManager.getInstance().reportClickAd(nativeBannerZoneId, "", nativeBannerUnionId);
        }

        @Override
        public void onAdClosed(TPAdInfo info) {
            log("onAdClosed");
        }

        /**
         * Gives the anonymous Runnable a name for the enclosing adapter, whose renderBannerView
         * does the work.
         */
        final TPCustomNativeAdapter outerAdapter() {
            return TPCustomNativeAdapter.this;
        }

    }

    /**
     * Walks TPNative to TPCustomNativeAd to TPBaseAd and TPNativeAdView, reporting UNSPECIFIED and
     * stopping at the first null. If all exist it builds the banner view and returns the result
     * later through the render callbacks.
     */
    private void renderBannerView(Context context, MaxAdViewAdapterListener listener) {
        log(" renderBannerView");
        if (tpNative == null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }
        TPCustomNativeAd tpCustomNativeAd = tpNative.getNativeAd();
        log("tpNative getNativeAd " + tpCustomNativeAd);
        if (tpCustomNativeAd == null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        TPBaseAd baseAd = tpCustomNativeAd.getNativeAd();
        log("tpCustomNativeAd getNativeAd " + baseAd);
        if (baseAd == null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        log("tpBaseAd getNativeAdType " + baseAd.getNativeAdType());

        TPNativeAdView tpNativeAdView = tpCustomNativeAd.getNativeAdView();
        log("tpCustomNativeAd getNativeAdView " + tpNativeAdView);
        if (tpNativeAdView == null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        log("getTitle " + tpNativeAdView.getTitle());
        log("getSubTitle " + tpNativeAdView.getSubTitle());
        log("getCallToAction " + tpNativeAdView.getCallToAction());
        log("getMediaView " + tpNativeAdView.getMediaView());
        log("getMainImage " + tpNativeAdView.getMainImage());
        log("getMainImageUrl " + tpNativeAdView.getMainImageUrl());
        log("getAdChoiceUrl " + tpNativeAdView.getAdChoiceUrl());
        log("getAdChoiceImage " + tpNativeAdView.getAdChoiceImage());
        log("getAdChoiceView " + tpNativeAdView.getAdChoiceView());
        log("getAspectRatio " + tpNativeAdView.getAspectRatio());

        // This layout is given only to the builder; a separate layout is created for the ad that
        // MAX receives.
        RelativeLayout nativeAdLayout = new RelativeLayout(context);
        // Title, description and call-to-action text come from the TradPlus ad view; the other
        // builder values are passed as fixed constants.
        NativeBannerView nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                .setRenderType(1)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaView(tpNativeAdView.getMediaView())
                .setTitle(tpNativeAdView.getTitle())
                .setDesc(tpNativeAdView.getSubTitle())
                .setCtaText(tpNativeAdView.getCallToAction())
                .setMediaLayoutType(3)
                .setFixType(1)
                .setRatio(1.9138756F)
                .build(context);

        nativeBannerView.render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess");

                // A fresh container into which TradPlus places the rendered banner; this is the
                // view passed to MAX below.
                RelativeLayout nativeAdLayout = new RelativeLayout(context);

                // TradPlus calls createAdLayoutView to get the root view, so the banner's text
                // views are registered as the ad's title, subtitle and call-to-action views before
                // it is attached.
                tpCustomNativeAd.showAd(nativeAdLayout, new TPNativeAdRender() {
                    @Override
                    public ViewGroup createAdLayoutView() {
                        log("createAdLayoutView");
                        // Adds the media view to the click targets, so taps on the media count as
                        // clicks along with the three views registered below.
                        getClickViews().add(tpNativeAdView.getMediaView());
                        setTitleView(nativeBannerView.getTitleView(), true);
                        setSubTitleView(nativeBannerView.getDescView(), true);
                        setCallToActionView(nativeBannerView.getCallToActionView(), true);
                        return nativeBannerView;
                    }
                }, "");

                log("onAdViewAdLoaded");
                // Reported only after showAd has been called, so MAX receives a container that
                // already holds the ad.
                listener.onAdViewAdLoaded(nativeAdLayout);

                MaxReportManager.getInstance().reportRequestAdScucess(nativeBannerZoneId, nativeBannerUnionId);
            }

            @Override
            public void onRenderFail(String message) {
                // The render message is not forwarded; MAX only receives UNSPECIFIED.
                listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            }
        });

    }

    public TPCustomNativeAdapter(final AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
    }

    @Override
    public String getSdkVersion() {
        return TradPlus.getTradPlusVersion();
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        Bundle bundle = parameters.getServerParameters();
        // Starts as failure so that a missing app_id is reported as INITIALIZED_FAILURE with the
        // message below.
        status = InitializationStatus.INITIALIZED_FAILURE;
        if (!bundle.containsKey("app_id")) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(status, "appId is Empty");
            }
        } else {
            String appId = (String) bundle.get("app_id");
            // Set to success as soon as an app id is present; the same value is later passed to
            // the completion listener.
            status = InitializationStatus.INITIALIZED_SUCCESS;
            // When TradPlus is already initialized, the callback fires at once and consent flags
            // are not reapplied.
            if (TradPlusSdk.getIsInit()) {
                log( "TradPlus SDK IsInit");
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(status, null);
                }
            } else {
                // Prefers the activity's application context; without an activity it uses the
                // context from the adapter base.
                Context context = activity != null ? activity.getApplicationContext() : getApplicationContext();
                log( "Initializing TradPlus SDK...");
                TradPlusInitManager.getInstance().initSDK(context, appId, new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object result) {
                        log( "TradPlus SDK...onInitSuccess");
                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(status, null);
                        }
                    }

                    @Override
                    public void onInitFail(Object error) {
                    }
                });
                // Runs right after initSDK is called, without waiting for its success callback.
                updateConsentStatus(parameters, context);
            }
        }
    }
    
    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        String zoneId = parameters.getThirdPartyAdPlacementId();
        // A missing or empty placement id is reported as INVALID_CONFIGURATION and nothing is
        // requested.
        if (TextUtils.isEmpty(zoneId)) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        nativeBannerZoneId = zoneId;
        nativeBannerUnionId = parameters.getAdUnitId();

        // The listener is bound only when TPNative is first created, so it keeps the MAX listener
        // and activity passed to that first load.
        if (tpNative == null) {
            tpNative = new TPNative(activity, zoneId);
            tpNative.setAdListener(new TPNativeAdListener(listener, activity));
        }
        log("loadNativeBannerAd : " + zoneId);
        // The request is reported before loadAd, so any success or error report comes after it.
        MaxReportManager.getInstance().reportRequestAd(nativeBannerZoneId, nativeBannerUnionId);
        tpNative.loadAd();
    }

    @Override
    public void onDestroy() {
        // Guards against onDestroy being called before any load has created the native object.
        if (tpNative != null) {
            tpNative.onDestroy();
            log( "tpNative onDestroy");
        }
    }

    /**
     * Builds a MAX error from the mapped MAX code and message, plus the raw TradPlus code and
     * message. For example, TradPlus code 6 maps to NO_CONNECTION, so the result has
     * NO_CONNECTION's code and message and third-party code 6 with TradPlus's text.
     */
    private static MaxAdapterError toMaxError(TPAdError tpAdError) {
        // With a null error these defaults stay, so the switch falls through to UNSPECIFIED with
        // third-party code 0 and an empty message.
        int tpErrorCode = 0;
        String tpErrorMsg = "";
        if (tpAdError != null) {
            tpErrorCode = tpAdError.getErrorCode();
            tpErrorMsg = tpAdError.getErrorMsg();
            Log.i("TPMediationAdapter", "toMaxError errorCode : " + tpErrorCode + ", errorMsg :" + tpErrorMsg);
        }
        // Any code not listed in the switch, for example 3, keeps this UNSPECIFIED value.
        MaxErrorImpl adapterError = MaxAdapterError.UNSPECIFIED;
        // Map TradPlus error codes to MAX adapter errors
        switch (tpErrorCode) {
            case 5:
                adapterError = MaxAdapterError.NO_FILL;
                break;
            case 6:
            case 7:
                adapterError = MaxAdapterError.NO_CONNECTION;
                break;
            case 13:
                adapterError = MaxAdapterError.INVALID_CONFIGURATION;
                break;
            case 4:
                adapterError = MaxAdapterError.AD_FREQUENCY_CAPPED;
                break;
            case 2:
                adapterError = MaxAdapterError.INTERNAL_ERROR;
                break;
            case 14:
                adapterError = MaxAdapterError.AD_DISPLAY_FAILED;
                break;
        }
        return new MaxAdapterError(adapterError.getErrorCode(), adapterError.getErrorMessage(), tpErrorCode, tpErrorMsg);
    }

    /**
     *
     * @return adapter version
     */
    @Override
    public String getAdapterVersion() {
        return "1.0.4";
    }

    /**
     * Maps MAX consent flags onto TradPlus settings and skips any flag MAX leaves null.
     */
    private void updateConsentStatus(MaxAdapterInitializationParameters parameters, Context context) {
        Boolean hasUserConsent = parameters.hasUserConsent();
        if (hasUserConsent != null) {
            log("hasUserConsent :" + hasUserConsent);
            // Consent true is sent as 0 and false as 1.
            TradPlusSdk.setGDPRDataCollection(context, hasUserConsent ? 0 : 1);
        }

        Boolean doNotSell = parameters.isDoNotSell();
        if (doNotSell != null) {
            log("isDoNotSell :" + doNotSell);
            // The value is inverted, so isDoNotSell true passes false to setCCPADoNotSell.
            TradPlusSdk.setCCPADoNotSell(context, !doNotSell);
        }
    }

}
