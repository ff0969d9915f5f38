/*
 * Connects the Google Mobile Ads mediation layer to the AdVanta SDK for banner, interstitial and
 * rewarded ads. Each request method stores its slot id and the "admobUnionId" extra in per-format
 * fields, starts the SDK through AdVantaInitManager.initSDK, and only in the success callback
 * creates the AdVanta ad object with a format-specific inner listener and calls load. The
 * listeners turn AdVanta events into the matching Google callbacks and send request, show, click,
 * close and error reports to ReportManager, keyed by the stored ids and carrying any creative ids
 * they collected. Interstitial and rewarded ads are shown on the UI thread, and only once loaded
 * and with a live Activity; onDestroy releases all three ad objects.
 */
package com.google.ads.mediation.advanta;

import app.config.AppHelper;

import ads.listener.AdListenerRegistry;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renralin.advanta.ad.banner.AdVantaBannerAd;
import com.renralin.advanta.ad.interstitial.AdVantaIntAd;
import com.renralin.advanta.ad.video.AdVantaVideoAd;
import com.renralin.advanta.listener.AdVantaAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.synovan.adapters.AppBaseInitManager;

import java.util.HashMap;
import java.util.List;

import ads.mediation.AdVantaInitManager;

import ads.LogUtil;

import ads.report.ReportManager;

public class AdVantaAdapter extends Adapter  implements CustomEventBanner, CustomEventInterstitial, MediationRewardedAd {

    @Override
    public void initialize(
            @NonNull Context context,
            @NonNull InitializationCompleteCallback initializationCompleteCallback,
            @NonNull List<MediationConfiguration> mediationConfigurations) {
        // Reports success at once without starting the SDK. The real SDK start happens on each
        // load through AdVantaInitManager.initSDK, before any ad object is created.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    /**
     * Version info.
     */
    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return getVersionInfo("1.0.0.0");
    }

    /**
     * SDK version.
     */
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Parses to 1.0.0 as well, so the adapter and SDK versions report the same numbers.
        return getVersionInfo("1.0.0");
    }


    /**
     * Pause and resume are no-ops; the AdVanta ad objects receive no lifecycle calls from here.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Each ad field holds the object from the most recent request of its format, and onDestroy
     * destroys whatever these fields hold at that moment.
     */
    private AdVantaVideoAd mVideoView;
    /**
     * Set by the banner and interstitial requests; showInterstitial casts it to Activity, so the
     * last of those requests must have come with an Activity context.
     */
    private Context mContext;
    private AdVantaBannerAd bannerAd;
    private AdVantaIntAd instertitial;
    /**
     * The listeners read these id fields when an event fires, not when they were created, so a
     * newer request of the same format changes the ids that an older listener reports.
     */
    private String videoId;
    private String bannerId;
    private String interId;
    private String videoUnionId;
    private String bannerUnionId;
    private String interUnionId;

    /**
     * 激励视频
     */
    @Override
    public void loadRewardedAd(@NonNull final MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               @NonNull final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        Bundle serverParameters = mediationRewardedAdConfiguration.getServerParameters();
        // A null bundle becomes "", so a missing bundle and a missing "parameter" key both end in
        // the empty-id failure below.
        final String slotId = serverParameters != null ? serverParameters.getString("parameter") : "";
        if (TextUtils.isEmpty(slotId)) {
            callback.onFailure("Ad Unit ID is empty.");
            return;
        }
        log("loadRewardedAd slotId " + slotId);
        this.videoId = slotId;
        // The union id is null when the extras lack "admobUnionId", and it is passed to
        // ReportManager unchanged.
        this.videoUnionId = mediationRewardedAdConfiguration.getMediationExtras().getString("admobUnionId");

        if (!TextUtils.isEmpty(slotId)) {
            // The SDK is started with the application context, while the ad object below gets the
            // request's context.
            AdVantaInitManager.getInstance().initSDK(AppHelper.getApplication(), slotId, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    // The listener keeps the load callback so it can later report load success or
                    // failure to Google.
                    mVideoView = new AdVantaVideoAd(mediationRewardedAdConfiguration.getContext(), "VIDEO", 4, new VideoListener(callback));
                    mVideoView.load(videoId);
                    // The request report is sent only after init succeeds and load has been
                    // called, so an init failure produces no request report.
                    ReportManager.getInstance().reportRequestAd(videoId, videoUnionId);
                }

                @Override
                public void onInitFail(Object o) {
                    // No ad object is created on init failure, so mVideoView keeps whatever value
                    // it had before.
                    callback.onFailure(new AdError(0, "init fail", ""));
                }
            });

        }


    }

    /**
     * Every log line is prefixed with " AdVantaAdapter " and goes through LogUtil's AdMob debug
     * logger.
     */
    public void log(@NonNull String log){
        LogUtil.LogDByAdMobDebug(" AdVantaAdapter "+log) ;
    }

    //监听回调
    private final class VideoListener implements AdVantaAdListener {
        /**
         * VideoListener turns AdVanta rewarded events into Google rewarded callbacks and reports;
         * this field holds the load callback that is used for success and failure.
         */
        public MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback;
        /**
         * Null until onAdLoadSuccess; show, click, close and completion events that come before it
         * are not forwarded to Google.
         */
        private MediationRewardedAdCallback rewardedAdCallback;
        /**
         * Filled by onAdCreativeId and onFailAdvantaCreativeId and sent with the show report; a
         * repeated event overwrites the same keys.
         */
        private HashMap<String , Object> adVantaCreativeId = new HashMap<>();

        public VideoListener(MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
            this.callback = callback;
        }

        @Override
        public void onAdShow() {
            log("video onDisplayed");
            // The show report is sent even when no Google callback is set yet.
            ReportManager.getInstance().reportShowAd(videoId ,"" ,videoUnionId ,adVantaCreativeId);
            if (rewardedAdCallback != null) {
                // Google receives opened, then video start, then an impression, all from the
                // single AdVanta show event.
                rewardedAdCallback.onAdOpened();
                rewardedAdCallback.onVideoStart();
                rewardedAdCallback.reportAdImpression();
            }
        }

        @Override
        public void onAdClick() {
            log("video onClicked");
            if (rewardedAdCallback != null) {
                rewardedAdCallback.reportAdClicked();
                // Unlike the banner and interstitial listeners, the rewarded click report is sent
                // only when the Google callback exists.
                ReportManager.getInstance().reportClickAd(videoId ,"" ,videoUnionId);
            }
        }

        @Override
        public void onAdClose() {
            log("video onClosedAd");
            if (rewardedAdCallback != null) {
                // The close report likewise depends on the callback being set.
                ReportManager.getInstance().reportCloseAd(videoId ,videoUnionId);
                rewardedAdCallback.onAdClosed();
            }

        }

        @Override
        public void onAdLoadSuccess() {
            log("video onRecieveSuccess");
            // Google returns the show-side callback here; the adapter itself is the
            // MediationRewardedAd, so Google later calls this class's showAd.
            rewardedAdCallback = callback.onSuccess(AdVantaAdapter.this);
            ReportManager.getInstance().reportRequestAdScucess(videoId ,"" ,videoUnionId);
        }

        @Override
        public void onAdCompleted() {
            log("video onAdCompleted");
            if (rewardedAdCallback != null) {
                // The reward is granted only on the AdVanta completion event, right after
                // video-complete is reported.
                rewardedAdCallback.onVideoComplete();
                rewardedAdCallback.onUserEarnedReward();
                ReportManager.getInstance().reportVideoCompleted(videoId ,"" ,videoUnionId);
            }

        }

        @Override
        public void onAdLoadFailure(String s) {
            log("video onRecieveFailed " + s);

            if (callback != null) {
                // Google gets error code 0 with the AdVanta message as both message and domain,
                // while the report uses code -999.
                callback.onFailure(new AdError(0, s, s));
            }
            ReportManager.getInstance().reportRequestAdError(videoId ,-999 ,s ,videoUnionId);
        }

        @Override
        public void onAdShowFailure(String s) {
            // A show failure is reported and passed to the AdMob show callback when one is set.
            ReportManager.getInstance().reportShowAdAdError(videoId ,-999 ,s ,videoUnionId);
            if (rewardedAdCallback != null) {
                rewardedAdCallback.onAdFailedToShow(new AdError(0, s, s));
            }
        }

        @Override
        public void onAdCreativeId(String creativeId ,String advantaAdId) {
            log(" onAdCreativeId creativeId " +creativeId + " advantaAdId "+advantaAdId);
            // The creative ids are stored under fixed keys so that the show report can carry them.
            adVantaCreativeId.put("creative_id" ,creativeId);
            adVantaCreativeId.put("advanta_ad_id" ,advantaAdId);
        }

        @Override
        public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " +failAdvantaCreativeId );
            adVantaCreativeId.put("fail_advanta_creative_id" ,failAdvantaCreativeId);
        }


    }

    @Override
    public void onDestroy() {
        // Each object is destroyed and its field set to null, so a second onDestroy does nothing
        // and the show methods return early afterwards.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (instertitial != null) {
            instertitial.destroy();
            instertitial = null;
        }
        if (mVideoView != null) {
            mVideoView.destroy();
            mVideoView = null;
        }
    }

    @Override
    public void requestBannerAd(@NonNull final Context context, @NonNull final CustomEventBannerListener customEventBannerListener,
                                @Nullable String slotId,
                                @NonNull AdSize adSize,
                                @NonNull MediationAdRequest mediationAdRequest,
                                @Nullable Bundle bundle) {
        // The context is stored before the slot check, so it is replaced even when the request
        // goes no further.
        mContext = context;
        log("requestBannerAd " + slotId);

        log("loadAdViewAd slotId " + slotId);
        bannerId = slotId;
        // A request with no extras leaves the union id null.
        bannerUnionId = bundle != null ? bundle.getString("admobUnionId") : null;

        // With an empty slot id the method returns without calling the listener at all.
        if (!TextUtils.isEmpty(bannerId)) {
            AdVantaInitManager.getInstance().initSDK(context, slotId, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    // A new BannerListener is bound to this request's Google listener; "BANNER"
                    // and 0 are passed to the SDK as they stand.
                    bannerAd = new AdVantaBannerAd(context, "BANNER", 0, new BannerListener(customEventBannerListener));
                    bannerAd.load(bannerId);
                    // The request report uses the stored bannerId and bannerUnionId.
                    ReportManager.getInstance().reportRequestAd(bannerId ,bannerUnionId);
                }

                @Override
                public void onInitFail(Object o) {
                    customEventBannerListener.onAdFailedToLoad(new AdError(0, "init fail", ""));
                }
            });

        }


    }


    //banner监听
    private final class BannerListener implements AdVantaAdListener {
        /**
         * BannerListener forwards AdVanta banner events to the Google custom-event banner
         * listener; this field is that listener.
         */
        public CustomEventBannerListener customEventBannerListener;
        private HashMap<String , Object> adVantaCreativeId = new HashMap<>();

        public BannerListener(CustomEventBannerListener customEventBannerListener) {
            this.customEventBannerListener = customEventBannerListener;
        }

        @Override
        public void onAdShow() {
            AdVantaAdapter.this.log(" banner onDisplayed");
            ReportManager.getInstance().reportShowAd(bannerId ,"" ,bannerUnionId ,adVantaCreativeId);
            if (customEventBannerListener != null) {
                // A banner display is reported to Google as onAdOpened.
                customEventBannerListener.onAdOpened();
            }
        }

        @Override
        public void onAdClick() {
            AdVantaAdapter.this.log(" banner onAdClick " );
            ReportManager.getInstance().reportClickAd(bannerId ,"" ,bannerUnionId);
            //执行点击
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdClicked();
            }
        }

        @Override
        public void onAdClose() {
            AdVantaAdapter.this.log(" banner onAdClose " );

            if (customEventBannerListener != null) {
                customEventBannerListener.onAdClosed();
            }
        }

        @Override
        public void onAdLoadSuccess() {
            AdVantaAdapter.this.log(" banner onAdLoadSuccess " );
            ReportManager.getInstance().reportRequestAdScucess(bannerId ,"" ,bannerUnionId);
            // The AdVantaBannerAd object itself is handed to Google as the banner view; because it
            // is assigned before load, it is normally set by the time this runs.
            if (customEventBannerListener != null && bannerAd != null) {
                customEventBannerListener.onAdLoaded(bannerAd);
            }
        }

        @Override
        public void onAdCompleted() {
            // Completion is not forwarded to Google; instead this listener is passed to
            // AdListenerRegistry.registerListener.
            AdListenerRegistry.registerListener(this);
        }

        @Override
        public void onAdLoadFailure(String s) {
            AdVantaAdapter.this.log(" banner onAdLoadFailure "+s );
            ReportManager.getInstance().reportRequestAdError(bannerId ,-999 ,s ,bannerUnionId);
            // The error report is sent before Google is told, with code 0 for Google and -999 for
            // the report.
            customEventBannerListener.onAdFailedToLoad(new AdError(0, s, s));
        }

        @Override
        public void onAdShowFailure(String s) {
            // A banner show failure is only reported; the Google listener is not told.
            ReportManager.getInstance().reportShowAdAdError(bannerId ,-999 ,s ,bannerUnionId);
        }

        @Override
        public void onAdCreativeId(String creativeId ,String advantaAdId) {
            log(" onAdCreativeId creativeId " +creativeId + " advantaAdId "+advantaAdId);
            adVantaCreativeId.put("creative_id" ,creativeId);
            adVantaCreativeId.put("advanta_ad_id" ,advantaAdId);
        }

        @Override
        public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " +failAdvantaCreativeId );
            adVantaCreativeId.put("fail_advanta_creative_id" ,failAdvantaCreativeId);
        }

    }

    @Override
    public void requestInterstitialAd(@NonNull final Context context,
                                      @NonNull final CustomEventInterstitialListener customEventInterstitialListener,
                                      @Nullable final String slotId,
                                      @NonNull MediationAdRequest mediationAdRequest,
                                      @Nullable Bundle bundle) {
        mContext = context;
        log("loadInterstitialAd " + " slotId" + slotId);

        // Both interId and the slotId given to load come from the same argument.
        interId = slotId;
        // A request with no extras leaves the union id null, the same as the banner path.
        interUnionId = bundle != null ? bundle.getString("admobUnionId") : null;

        // As with banners, an empty slot id means neither the listener nor the SDK is called.
        if (!TextUtils.isEmpty(slotId)) {

            AdVantaInitManager.getInstance().initSDK(context, slotId, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    // Each request gets its own InterListener bound to its Google listener;
                    // "INTERSTITAL" and 1 are passed to the SDK as they stand.
                    instertitial = new AdVantaIntAd(context, "INTERSTITAL", 1, new InterListener(customEventInterstitialListener));
                    instertitial.load(slotId);
                    ReportManager.getInstance().reportRequestAd(interId ,interUnionId);
                }

                @Override
                public void onInitFail(Object object) {
                    customEventInterstitialListener.onAdFailedToLoad(new AdError(0, "init fail", ""));
                }
            });
        }
    }

    /**
     * InterListener forwards AdVanta interstitial events to the Google interstitial listener;
     * unlike the banner path, onAdLoaded carries no view, and the ad is shown later through
     * showInterstitial.
     */
    private final class InterListener implements AdVantaAdListener {
        public CustomEventInterstitialListener customEventInterstitialListener;
        private HashMap<String , Object> adVantaCreativeId = new HashMap<>();

        public InterListener(CustomEventInterstitialListener customEventInterstitialListener) {
            this.customEventInterstitialListener = customEventInterstitialListener;
        }

        @Override
        public void onAdShow() {
            log("inter onAdShow ");
            ReportManager.getInstance().reportShowAd(interId ,"" ,interUnionId ,adVantaCreativeId);
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdOpened();
            }
        }

        @Override
        public void onAdClick() {
            log("inter onClicked ");
            //执行点击
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdClicked();
            }
            // The click report is sent after forwarding and does not depend on the listener being
            // set.
            ReportManager.getInstance().reportClickAd(interId ,"" ,interUnionId);
        }

        @Override
        public void onAdClose() {
            AdVantaAdapter.this.log("inter onClosedAd" );

            if (customEventInterstitialListener != null) {
                // The close report is sent only when a Google listener is present.
                ReportManager.getInstance().reportCloseAd(interId ,interUnionId);
                customEventInterstitialListener.onAdClosed();
            }
        }

        @Override
        public void onAdLoadSuccess() {
            log("inter onRecieveSuccess ");
            if (customEventInterstitialListener != null) {
                // Load success tells Google first and then sends the success report.
                customEventInterstitialListener.onAdLoaded();
            }
            ReportManager.getInstance().reportRequestAdScucess(interId ,"" ,interUnionId);
        }

        @Override
        public void onAdCompleted() {
            // As in the banner listener, completion only registers this listener with
            // AdListenerRegistry.
            AdListenerRegistry.registerListener(this);
        }

        @Override
        public void onAdLoadFailure(String s) {
            log("inter onAdLoadFailure " + s);
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdFailedToLoad(new AdError(0, s, s));
            }
            ReportManager.getInstance().reportRequestAdError(interId ,-999 ,s ,interUnionId);
        }


        @Override
        public void onAdShowFailure(String s) {
            // Show failures are reported but not passed to the Google interstitial listener.
            ReportManager.getInstance().reportShowAdAdError(interId ,-999 ,s ,interUnionId);
        }

        @Override
        public void onAdCreativeId(String creativeId ,String advantaAdId) {
            log(" onAdCreativeId creativeId " +creativeId + " advantaAdId "+advantaAdId);
            adVantaCreativeId.put("creative_id" ,creativeId);
            adVantaCreativeId.put("advanta_ad_id" ,advantaAdId);
        }

        @Override
        public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " +failAdvantaCreativeId );
            adVantaCreativeId.put("fail_advanta_creative_id" ,failAdvantaCreativeId);
        }

    }

    //显示激励视频
    @Override
    public void showAd(@NonNull final Context context) {
        log("showAd");
        // Each guard returns silently, so a missing ad, a missing or finishing Activity, or an
        // unloaded ad leaves Google without a show or failure callback.
        if (mVideoView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // The show context must be an Activity, because the SDK's show call and runOnUiThread both
        // need one.
        final Activity act = (Activity) context;
        if (act.isFinishing()) {
            return;
        }
        if (!mVideoView.isLoad()) {
            return;
        }
        // Showing is posted to the Activity's UI thread, so showAd may be called from any thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoView.show(act);
                // postShowTimeOut is called right after show, keyed by the rewarded ids.
                ReportManager.getInstance().postShowTimeOut(videoId ,videoUnionId);
            }
        });
    }

    //显示插屏
    @Override
    public void showInterstitial() {
        log("showInterstitial");
        if (instertitial == null) {
            return;
        }
        // The interstitial is shown with the context saved by the most recent banner or
        // interstitial request, not one passed in here.
        if (mContext == null) {
            return;
        }
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        if (!instertitial.isLoad()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show and the timeout report happen on the UI thread, in the same order as in
                // showAd.
                instertitial.show((Activity) mContext);
                ReportManager.getInstance().postShowTimeOut(interId ,interUnionId);
            }
        });


    }

    /**
     * 获取版本号
     */
    public static VersionInfo getVersionInfo(@NonNull String versionString) {
        // A null string gives version 0.0.0.
        if (versionString == null) {
            return new VersionInfo(0, 0, 0);
        }

        // The dot is escaped because split takes a regular expression, in which an unescaped "."
        // matches any character.
        String[] splits = versionString.split("\\.");

        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);

            return new VersionInfo(major, minor, micro);
        }

        return new VersionInfo(0, 0, 0);
    }
}
