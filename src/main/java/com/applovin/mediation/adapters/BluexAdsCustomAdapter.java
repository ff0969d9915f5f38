/*
 * Connects AppLovin MAX mediation to the BlueX ad SDK for three formats: AdView (banner),
 * interstitial and rewarded video. The SDK is started once per process through BluexInitManager,
 * and the result is kept in static state shared by every adapter instance. Each load method checks
 * the placement id and stores the zone and unit ids in that format's fields. It then passes those
 * ids to MaxReportManager and asks BlueXSdk to load, handing over an inner listener. That listener
 * stores the rendered ad, attaches display callbacks and forwards events to both the MAX listener
 * and MaxReportManager. The show methods use the stored ad, and onDestroy destroys all three.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.synovan.adapters.AppBaseInitManager;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.mediation.BluexInitManager;

import ads.report.MaxReportManager;

public class BluexAdsCustomAdapter extends MediationAdapterBase implements MaxAdViewAdapter, MaxRewardedAdapter, MaxInterstitialAdapter {

    // 定义初始化参数
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(); // 定义一个初始化标志位
    /**
     * Written only by initialize and the SDK init callbacks, and returned to every later caller.
     * It stays null until the first initialize call sets it to INITIALIZING.
     */
    private static MaxAdapter.InitializationStatus status; // 定义一个初始化状态标志位

    /**
     * Each of these ad fields is set only when its listener gets a rendered ad that is ready. The
     * show methods need it to be non-null and still ready, and onDestroy clears it.
     */
    public BXTemplateAd bannerAd;
    public BXTemplateAd interAd;
    public BXTemplateAd videoAd;

    /**
     * Each zone field holds the placement id from the latest load of its format. Listener
     * callbacks and show methods read it back when they report, so a newer load of the same format
     * replaces the id that older callbacks use.
     */
    private String bannerZoneId;
    private String interZoneId;
    private String videoZoneId;

    /**
     * These fields hold the MAX ad unit id from the latest load of each format and are paired with
     * the zone ids in every MaxReportManager call.
     */
    private String bannerUnionId;
    private String interUnionId;
    private String videoUnionId;

    public BluexAdsCustomAdapter(final AppLovinSdk parentSdk) {
        super(parentSdk);
    }

    // 获取上下文
    private Context getContext(@Nullable final Activity activity) {
        // Hands the SDK the application context instead of the Activity itself, and falls back to
        // the base class's application context when no Activity is given.
        return (activity != null) ? activity.getApplicationContext() : getApplicationContext();
    }

    // 重写MediationAdapterBase类中的所有抽象方法
    @Override
    public String getAdapterVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public String getSdkVersion() {
        //根据广告SDK动态变化
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        // Only the caller that flips the flag from false to true starts the SDK. Every later call
        // skips to the else branch. The flag is never reset, so after a failure the SDK is not
        // retried and later calls get INITIALIZED_FAILURE.
        if (INITIALIZED.compareAndSet(false, true)) {
            log("Initializing Bluex SDK ");
            // 初始化SDK
            final Context context = getContext(activity);
            // Set before initSDK, so a second initialize call made before the callback arrives
            // gets INITIALIZING instead of null.
            status = InitializationStatus.INITIALIZING;
            BluexInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitFail(Object o) {
                    status = InitializationStatus.INITIALIZED_FAILURE;
                    onCompletionListener.onCompletion(status, "");
                }

                @Override
                public void onInitSucceed(Object o) {
                    log(" SDK successfully initialized.");
                    status = InitializationStatus.INITIALIZED_SUCCESS;
                    onCompletionListener.onCompletion(status, null);
                }

            });


        } else {
            log(" SDK already initialized");
            // If the first initialization has not called back yet, this listener is completed with
            // INITIALIZING and gets no second completion.
            onCompletionListener.onCompletion(status, null);
        }
    }


    // MAX AdView Ad Methods
    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {

        // 第三方广告位 id
        String placementId = parameters.getThirdPartyAdPlacementId();
        // TextUtils.isEmpty covers both a null id and an empty id, and MAX gets
        // INVALID_CONFIGURATION without any SDK call or report.
        if (TextUtils.isEmpty(placementId)) {
            // 如果 id 为空，回调 MaxAdapterError.INVALID_CONFIGURATION
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        // Saved before the load starts because AdViewListener reads bannerZoneId and bannerUnionId
        // when the SDK calls back.
        bannerZoneId = placementId;
        log("Loading" + adFormat.getLabel() + " AdView ad for placement: " + placementId + "...");
        // 调用 SDK 的 Load 方法
        Context context = getContext(activity);
        bannerUnionId = parameters.getAdUnitId();
        // The SDK request carries only the placement id, set as the code id. The MAX ad format
        // label is only logged.
        BXAdConfig bxAdConfig = new BXAdConfig().setCodeId(placementId);
        MaxReportManager.getInstance().reportRequestAd(bannerZoneId,bannerUnionId);
        // The outcome arrives in AdViewListener, which completes the MAX listener through
        // onSuccess or onFailed.
        BlueXSdk.getInstance().loadBannerAd(context, bxAdConfig, new AdViewListener(listener));
    }


    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        String placementId = parameters.getThirdPartyAdPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        interZoneId = placementId;

        log("Loading interstitial ad for placement: " + placementId + "...");
        Context context = getContext(activity);
        interUnionId = parameters.getAdUnitId();
        BXAdConfig bxAdConfig = new BXAdConfig().setCodeId(placementId);
        MaxReportManager.getInstance().reportRequestAd(interZoneId,interUnionId);
        // Success is reported to MAX only when InterListener's onRenderSuccess runs; onLoadSuccess
        // alone does not complete the load.
        BlueXSdk.getInstance().loadInteractionAd(context, bxAdConfig, new InterListener(listener));
    }

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        String placementId = parameters.getThirdPartyAdPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }

        videoZoneId = placementId;
        log("Loading Video ad for placement: " + placementId + "...");
        Context context = getContext(activity);
        videoUnionId = parameters.getAdUnitId();
        BXAdConfig bxAdConfig = new BXAdConfig().setCodeId(placementId);
        MaxReportManager.getInstance().reportRequestAd(videoZoneId,videoUnionId);
        BlueXSdk.getInstance().loadRewardVideoAd(context, bxAdConfig, new VideoListener(listener));
    }

    @Override
    public void onDestroy() {
        // Each ad is null-checked before destroy and then nulled, so calling onDestroy again does
        // nothing.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (interAd != null) {
            interAd.destroy();
            interAd = null;
        }
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
    }

    @Override
    public Boolean shouldInitializeOnUiThread() {
       // Tells MAX to run initialize on the UI thread.
       return true;
    }

    // MAX Interstitial Ad Methods
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        log("Showing interstitial ad...");
        // This call runs before the readiness check, so it happens even when the show fails with
        // AD_NOT_READY.
        MaxReportManager.getInstance().postShowTimeOut(interZoneId,interUnionId);
        // 不同的广告形式调用方法不同
        if (interAd != null && interAd.isReady()) {
            interAd.showInteractionAd(activity);
        } else {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
        }
    }


    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        log("Showing rewarded ad...");
        // Reads the reward settings from the parameters before showing, so that getReward in
        // onAdClose returns them.
        configureReward(parameters);
        MaxReportManager.getInstance().postShowTimeOut(videoZoneId,videoUnionId);
        if (videoAd != null && videoAd.isReady()) {
            videoAd.showRewardVideoAd(activity);
        } else {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
        }
    }


    /**
     * Both load failure and render failure reach MAX as AD_NOT_READY. Only MaxReportManager gets
     * the SDK's own code and message.
     */
    private class InterListener implements BXInteractionAdListener {
        private MaxInterstitialAdapterListener listener;

        public InterListener(final MaxInterstitialAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadFailed(int i, String s) {
            log("Interstitial failed to load with error code " + i + " and message: " + s);
            listener.onInterstitialAdLoadFailed(MaxAdapterError.AD_NOT_READY);
            MaxReportManager.getInstance().reportRequestAdError(interZoneId, i, s,interUnionId);

        }

        @Override
        public void onLoadSuccess(BXTemplateAd bxTemplateAd) {
            // Only logs. MAX is not told the ad loaded until rendering succeeds.
            log("onLoadSuccess");

        }

        @Override
        public void onRenderFailed(int i, String s) {
            log("Interstitial onRenderFailed with error code " + i + " and message: " + s);
            listener.onInterstitialAdLoadFailed(MaxAdapterError.AD_NOT_READY);
            MaxReportManager.getInstance().reportRequestAdError(interZoneId, i, s,interUnionId);
        }

        @Override
        public void onRenderSuccess(BXTemplateAd bxTemplateAd) {
            log("Interstitial onRenderSuccess");
            // A rendered ad that is null or not ready fails the load for MAX, but unlike the SDK
            // failure paths nothing is sent to reportRequestAdError.
            if (bxTemplateAd == null || !bxTemplateAd.isReady()) {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.AD_NOT_READY);
                return;
            }

            // Stored, and its callbacks attached, before onInterstitialAdLoaded, so a show call
            // made once MAX learns of the load finds the ad.
            interAd = bxTemplateAd;
            bxTemplateAd.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                @Override
                public void onAdClick() {
                    log("Interstitial clicked");
                    listener.onInterstitialAdClicked();
                    MaxReportManager.getInstance().reportClickAd(interZoneId, "",interUnionId);
                }

                @Override
                public void onAdClose() {
                    log("Interstitial onAdClose");
                    MaxReportManager.getInstance().reportCloseAd(interZoneId,interUnionId);
                    listener.onInterstitialAdHidden();
                }

                @Override
                public void onAdShow() {
                    log("Interstitial onAdShow");
                    listener.onInterstitialAdDisplayed();
                    MaxReportManager.getInstance().reportShowAd(interZoneId, "",interUnionId);
                }

                @Override
                public void onAdVideoEnd() {
                    log("onAdVideoEnd");

                }

                @Override
                public void onAdVideoStart() {
                    log("onAdVideoStart");

                }

                @Override
                public void onVideoError() {
                    log("Interstitial onVideoError");
                    // A video error during display is sent to MAX as an explicit MaxAdapterError
                    // and to MaxReportManager with a fixed code and empty message, not with
                    // SDK-supplied values.
                    listener.onInterstitialAdDisplayFailed(new MaxAdapterError(-4205, "Ad Display Failed"));
                    MaxReportManager.getInstance().reportShowAdAdError(interZoneId, -999, "",interUnionId);
                }
            });

            listener.onInterstitialAdLoaded();
            MaxReportManager.getInstance().reportRequestAdScucess(interZoneId,interUnionId);
        }
    }



    private class VideoListener implements BXRewardAdListener {
        private MaxRewardedAdapterListener listener;
        /**
         * Starts false for each new listener, that is, for each load. It turns true on the first
         * onRewardArrived(true) and is never reset.
         */
        private boolean                  hasGrantedReward;

        public VideoListener(final MaxRewardedAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadFailed(int code, String mesg) {
            log("Rewarded ad failed to load with error code " + code + " and message: " + mesg);
            listener.onRewardedAdLoadFailed(MaxAdapterError.AD_NOT_READY);
            MaxReportManager.getInstance().reportRequestAdError(videoZoneId, code, mesg,videoUnionId);
        }

        @Override
        public void onLoadSuccess(BXTemplateAd bxTemplateAd) {
            log("onLoadSuccess");

        }

        @Override
        public void onRenderFail(int code, String mesg) {
            log("Rewarded ad onRenderFail with error code " + code + " and message: " + mesg);
            listener.onRewardedAdLoadFailed(MaxAdapterError.AD_NOT_READY);
            MaxReportManager.getInstance().reportRequestAdError(videoZoneId, code, mesg,videoUnionId);
        }

        @Override
        public void onRenderSuccess(BXTemplateAd bxTemplateAd) {
            log("Rewarded ad onRenderSuccess");
            if (bxTemplateAd == null || !bxTemplateAd.isReady()) {
                listener.onRewardedAdLoadFailed(MaxAdapterError.AD_NOT_READY);
                return;
            }

            videoAd = bxTemplateAd;
            bxTemplateAd.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                @Override
                public void onAdClick() {
                    log("Rewarded ad clicked");
                    listener.onRewardedAdClicked();
                    MaxReportManager.getInstance().reportClickAd(videoZoneId, "",videoUnionId);
                }

                @Override
                public void onAdClose() {
                    log("Rewarded ad onAdClose");
                    // The reward is paid at close time. For example, if only
                    // onRewardArrived(false) arrived and always-reward is off, onUserRewarded and
                    // reportVideoCompleted are skipped. If either condition holds, both are called
                    // before the hidden event.
                    if (hasGrantedReward || shouldAlwaysRewardUser()) {
                        MaxReportManager.getInstance().reportVideoCompleted(videoZoneId,videoUnionId);
                        final MaxReward reward = getReward();
                        log("Rewarded user with reward: " + reward);
                        listener.onUserRewarded(reward);
                    }
                    // The close report and onRewardedAdHidden happen whether or not a reward was
                    // granted.
                    MaxReportManager.getInstance().reportCloseAd(videoZoneId,videoUnionId);
                    listener.onRewardedAdHidden();
                }


                @Override
                public void onAdShow() {
                    log("Rewarded ad onAdShow");
                    listener.onRewardedAdDisplayed();
                    MaxReportManager.getInstance().reportShowAd(videoZoneId, "",videoUnionId);
                }

                @Override
                public void onRewardArrived(boolean b, Bundle bundle) {
                    log("Rewarded ad onRewardArrived " + b);
                    // A later call with false does not clear a reward already granted.
                    if (b) {
                        hasGrantedReward = true;
                    }
                }

                @Override
                public void onAdVideoEnd() {
                    log("onAdVideoEnd");

                }

                @Override
                public void onAdVideoStart() {
                    log("onAdVideoStart");

                }

                @Override
                public void onVideoError() {
                    log("Rewarded ad onVideoError");
                    // Rewarded display failures use UNSPECIFIED, while interstitial failures build
                    // their own MaxAdapterError.
                    listener.onRewardedAdDisplayFailed(MaxAdapterError.UNSPECIFIED);
                    MaxReportManager.getInstance().reportShowAdAdError(videoZoneId, -999, "",videoUnionId);
                }
            });

            listener.onRewardedAdLoaded();
            MaxReportManager.getInstance().reportRequestAdScucess(videoZoneId,videoUnionId);
        }
    }


    /**
     * The banner SDK listener has a single success callback and a single failure callback; loading
     * and rendering are not split as they are for the other formats.
     */
    private class AdViewListener implements BXBannerAdListener {

        private MaxAdViewAdapterListener listener;

        public AdViewListener(final MaxAdViewAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailed(int i, String s) {
            log("AdView failed to load with error code " + i + " and message: " + s);
            listener.onAdViewAdLoadFailed(MaxAdapterError.AD_NOT_READY);
            MaxReportManager.getInstance().reportRequestAdError(bannerZoneId, i, s,bannerUnionId);
        }

        @Override
        public void onSuccess(BXTemplateAd bxTemplateAd) {
            log("AdView loaded");
            // A banner also needs a non-null template view, because that view is what MAX receives
            // and places.
            if (bxTemplateAd == null || !bxTemplateAd.isReady() || bxTemplateAd.getTemplateView() == null) {
                listener.onAdViewAdLoadFailed(MaxAdapterError.AD_NOT_READY);
                return;
            }

            bannerAd = bxTemplateAd;

            bxTemplateAd.setTemplateAdListener(new BXTemplateAd.AdListener() {
                @Override
                public void onAdClick() {
                    log("AdView onAdClick");
                    listener.onAdViewAdClicked();
                    MaxReportManager.getInstance().reportClickAd(bannerZoneId, "",bannerUnionId);
                }

                @Override
                public void onAdClose() {
                    log("AdView onAdClose");
                    // Banner close only tells MAX the ad was hidden. Unlike the other formats, no
                    // close report is sent.
                    listener.onAdViewAdHidden();
                }

                @Override
                public void onAdShow() {
                    log("AdView onAdShow");
                    listener.onAdViewAdDisplayed();
                    MaxReportManager.getInstance().reportShowAd(bannerZoneId, "",bannerUnionId);
                }
            });
            // The SDK's template view becomes the view MAX places in its ad view. The success
            // report follows the MAX callback.
            listener.onAdViewAdLoaded(bxTemplateAd.getTemplateView());
            MaxReportManager.getInstance().reportRequestAdScucess(bannerZoneId,bannerUnionId);
        }
    }


}
