/*
 * Connects MAX mediation requests for banner, interstitial and rewarded ads to the AdVanta ad
 * classes. It passes their callbacks back to MAX and sends each event to MaxReportManager.
 * initialize reports success at once. The SDK is actually started on each load through
 * AdVantaInitManager, whose success callback builds and loads the ad on the UI thread. Each load
 * stores its placement id and MAX ad unit id in fields that the inner listeners read when
 * callbacks arrive, so the latest load of a format decides which ids later events are reported
 * under. Showing needs a prior successful load, and onDestroy releases all three ad objects.
 */
package com.applovin.mediation.adapters;

import ads.listener.AdListenerRegistry;

import android.app.Activity;
import android.text.TextUtils;

import com.renralin.advanta.ad.banner.AdVantaBannerAd;
import com.renralin.advanta.ad.interstitial.AdVantaIntAd;
import com.renralin.advanta.ad.video.AdVantaVideoAd;
import com.renralin.advanta.listener.AdVantaAdListener;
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
import com.synovan.adapters.AppBaseInitManager;

import ads.mediation.AdVantaInitManager;

import ads.report.MaxReportManager;

import java.util.HashMap;

public class AdVantaAdapter extends MediationAdapterBase implements MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter {

    /**
     * Latest ad object for each format: each load replaces it, the show methods check and use it,
     * and onDestroy destroys and nulls it.
     */
    private AdVantaIntAd instertitial;
    private AdVantaBannerAd banner;
    private AdVantaVideoAd mVideoView;

    /**
     * Placement ids from the latest load of each format, read by the listeners at callback time
     * for every report call.
     */
    private String interId;
    private String bannerId;
    private String videoId;
    /**
     * MAX ad unit ids, paired with the placement ids above in each report call.
     */
    private String interUnionId;
    private String bannerUnionId;
    private String videoUnionId;

    public AdVantaAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        // Reports success without starting anything, because the SDK is set up on each load
        // through AdVantaInitManager, keyed by the placement id.
        onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        // This local shadows the field of the same name, which is why the UI-thread block below
        // names AdVantaAdapter.this.bannerId explicitly.
        String bannerId = parameters.getThirdPartyAdPlacementId();
        log("Loading " + adFormat.getLabel() + " ad view ad..." + bannerId);

        // Stored before the asynchronous init so that BannerListener callbacks can report against
        // these ids.
        this.bannerId = bannerId;
        this.bannerUnionId = parameters.getAdUnitId();

        // TextUtils.isEmpty is true for both null and "", so a missing placement fails at once
        // with INVALID_CONFIGURATION and the SDK is never asked to initialize.
        if (!TextUtils.isEmpty(bannerId)) {
            AdVantaInitManager.getInstance().initSDK(activity, bannerId, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    // runOnUiThread runs the block at once if already on the UI thread and
                    // otherwise queues it, so the ad is always built on the UI thread whatever
                    // thread delivers the init callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned to the field before loading so that
                            // BannerListener.onAdLoadSuccess can hand this same object to MAX as
                            // the ad view.
                            banner = new AdVantaBannerAd(activity, "BANNER", 0, new BannerListener(listener));
                            banner.load(AdVantaAdapter.this.bannerId);
                            // The request is reported as soon as load is issued; its outcome is
                            // reported later by the listener.
                            MaxReportManager.getInstance().reportRequestAd(AdVantaAdapter.this.bannerId, bannerUnionId);
                        }
                    });
                }

                @Override
                public void onInitFail(Object o) {
                    // Called straight from the init callback rather than posted to the UI thread,
                    // unlike the success path.
                    listener.onAdViewAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
                }
            });

        } else {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters,
                                   final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {
        log(" loadInterstitialAd ");
        String intId = parameters.getThirdPartyAdPlacementId();

        // Kept in fields because InterListener and showInterstitialAd read them after this method
        // returns.
        this.interId = intId;
        this.interUnionId = parameters.getAdUnitId();

        // An empty or null placement skips initialization and reports INVALID_CONFIGURATION.
        if (!TextUtils.isEmpty(intId)) {
            AdVantaInitManager.getInstance().initSDK(activity, intId, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Kept in the field because showInterstitialAd later checks isLoad on
                            // this instance and shows it.
                            instertitial = new AdVantaIntAd(activity, "INTERSTITAL", 1, new InterListener(listener));
                            // No local shadows interId here, so the plain name reads the field set
                            // above.
                            instertitial.load(interId);
                            MaxReportManager.getInstance().reportRequestAd(interId, interUnionId);
                        }
                    });
                }

                @Override
                public void onInitFail(Object o) {
                    listener.onInterstitialAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
                }
            });

        } else {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        String videoId = parameters.getThirdPartyAdPlacementId();
        log("loadRewardedAd   slotId " + videoId);

        // This local shadows the field, hence the explicit AdVantaAdapter.this.videoId inside the
        // runnable below.
        this.videoId = videoId;

        this.videoUnionId = parameters.getAdUnitId();

        if (!TextUtils.isEmpty(videoId)) {
            AdVantaInitManager.getInstance().initSDK(activity, videoId, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Kept in the field so that showRewardedAd can check and show this
                            // instance.
                            mVideoView = new AdVantaVideoAd(activity, "VIDEO", 4, new VideoListener(listener));
                            mVideoView.load(AdVantaAdapter.this.videoId);
                            MaxReportManager.getInstance().reportRequestAd(AdVantaAdapter.this.videoId, videoUnionId);
                        }
                    });
                }

                @Override
                public void onInitFail(Object o) {
                    // Init failure maps to NOT_INITIALIZED; a network load failure maps to NO_FILL
                    // in VideoListener instead.
                    listener.onRewardedAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
                }
            });
        } else {
            listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    @Override
    public void onDestroy() {
        // Each ad is destroyed and then nulled, so a later show finds null and reports
        // AD_NOT_READY, and a banner load success arriving afterwards reports INTERNAL_ERROR.
        if (banner != null) {
            banner.destroy();
            banner = null;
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
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        log(" showInterstitialAd ");
        // Checks run left to right and stop at the first true one, so isLoad is called only on a
        // non-null ad; for example, if isLoad returns false, nothing is shown and MAX gets
        // AD_NOT_READY.
        if (instertitial == null || activity == null || activity.isFinishing() || !instertitial.isLoad()) {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing and the timeout report run together on the UI thread; MAX hears that
                    // the ad was displayed only later, from InterListener.onAdShow.
                    instertitial.show(activity);
                    // Uses the same id pair that the load sent with its request report.
                    MaxReportManager.getInstance().postShowTimeOut(interId, interUnionId);
                }
            });
        }
    }

    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        log(" showRewardedAd ");
        // The same guard order as the interstitial: null ad, missing or finishing activity, then
        // isLoad.
        if (mVideoView == null || activity == null || activity.isFinishing() || !mVideoView.isLoad()) {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The displayed and rewarded events reach MAX later through VideoListener, not
                    // from here.
                    mVideoView.show(activity);
                    MaxReportManager.getInstance().postShowTimeOut(videoId, videoUnionId);
                }
            });
        }
    }

    @Override
    public String getAdapterVersion() {
        // A fixed string returned to MAX, not read from the SDK at run time.
        return "1.0.0.0";
    }

    @Override
    public String getSdkVersion() {
        return "1.0.0";
    }

    /**
     * Turns banner callbacks into MAX ad-view callbacks and report calls, reading the outer
     * bannerId, bannerUnionId and banner fields when each callback runs.
     */
    private final class BannerListener implements AdVantaAdListener {
        public MaxAdViewAdapterListener maxAdViewAdapterListener;

        /**
         * Filled by onAdCreativeId and onFailAdvantaCreativeId and sent with the show report; it
         * stays empty if neither arrives before onAdShow, and a repeated callback overwrites the
         * same keys.
         */
        private HashMap<String, Object> adVantaCreativeId = new HashMap<>();

        public BannerListener(MaxAdViewAdapterListener adViewAdapterListener) {
            this.maxAdViewAdapterListener = adViewAdapterListener;
        }

        @Override
        public void onAdClick() {
            log("banner onAdClick ");
            // Here the report goes out before MAX is told; the interstitial and rewarded listeners
            // notify MAX first.
            MaxReportManager.getInstance().reportClickAd(bannerId, "", bannerUnionId);
            maxAdViewAdapterListener.onAdViewAdClicked();
        }

        @Override
        public void onAdClose() {
            // Banner close is only logged; no MAX callback is sent.
            log("banner onAdClose ");
        }

        @Override
        public void onAdCreativeId(String cid, String adid) {
            log(" onAdCreativeId creativeId " + cid + " advantaAdId " + adid);
            adVantaCreativeId.put("creative_id", cid);
            adVantaCreativeId.put("advanta_ad_id", adid);
        }

        @Override
        public void onAdLoadFailure(String error) {
            log("banner onAdLoadFailure " + error);
            // Any error text maps to NO_FILL for MAX; the text itself goes only into the report,
            // with the fixed code -999.
            maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            MaxReportManager.getInstance().reportRequestAdError(bannerId, -999, error, bannerUnionId);
        }

        @Override
        public void onAdLoadSuccess() {
            log("banner onAdLoadSuccess ");
            // banner is null if onDestroy ran between load and this callback, and MAX then gets
            // INTERNAL_ERROR instead of a null view.
            if (banner != null) {
                MaxReportManager.getInstance().reportRequestAdScucess(bannerId, "", bannerUnionId);
                // The AdVantaBannerAd object itself is given to MAX as the view to place.
                maxAdViewAdapterListener.onAdViewAdLoaded(banner);
            } else {
                maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                MaxReportManager.getInstance().reportRequestAdError(bannerId, -999, "", bannerUnionId);
            }
        }

        @Override
        public void onAdShow() {
            log("banner onAdShow ");
            MaxReportManager.getInstance().reportShowAd(bannerId, "", bannerUnionId, adVantaCreativeId);
            maxAdViewAdapterListener.onAdViewAdDisplayed();
        }

        @Override
        public void onAdShowFailure(String s) {
            // For banners, a show failure only produces a report.
            MaxReportManager.getInstance().reportShowAdAdError(bannerId, -999, s, bannerUnionId);
        }

        @Override
        public void onFailAdvantaCreativeId(String s) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " + s);
            adVantaCreativeId.put("fail_advanta_creative_id", s);
        }

        @Override
        public void onAdCompleted() {
            // Completion is not forwarded to MAX for banners; instead this listener is registered
            // with AdListenerRegistry.
            AdListenerRegistry.registerListener(this);
        }
    }

    /**
     * Turns interstitial callbacks into MAX interstitial callbacks and report calls, reading
     * interId and interUnionId when each callback runs.
     */
    private final class InterListener implements AdVantaAdListener {
        public MaxInterstitialAdapterListener maxInterstitialAdapterListener;

        /**
         * Creative ids collected before onAdShow and sent with the show report; keys are
         * overwritten on repeat.
         */
        private HashMap<String, Object> adVantaCreativeId = new HashMap<>();

        public InterListener(MaxInterstitialAdapterListener interstitialAdapterListener) {
            this.maxInterstitialAdapterListener = interstitialAdapterListener;
        }

        @Override
        public void onAdClick() {
            log("interstitial ad clicked.");
            maxInterstitialAdapterListener.onInterstitialAdClicked();
            MaxReportManager.getInstance().reportClickAd(interId, "", interUnionId);
        }

        @Override
        public void onAdClose() {
            log("interstitial ad closed.");
            MaxReportManager.getInstance().reportCloseAd(interId, interUnionId);
            // onInterstitialAdHidden follows the close report and ends the MAX show cycle for this
            // ad.
            maxInterstitialAdapterListener.onInterstitialAdHidden();
        }

        @Override
        public void onAdCreativeId(String cid, String adid) {
            log(" onAdCreativeId creativeId " + cid + " advantaAdId " + adid);
            adVantaCreativeId.put("creative_id", cid);
            adVantaCreativeId.put("advanta_ad_id", adid);
        }

        @Override
        public void onAdLoadFailure(String error) {
            log("Interstitial onAdLoadFailure " + error);
            // As with banners, the error text only goes into the report and MAX sees NO_FILL.
            maxInterstitialAdapterListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            MaxReportManager.getInstance().reportRequestAdError(interId, -999, error, interUnionId);
        }

        @Override
        public void onAdLoadSuccess() {
            log("Interstitial onRecieveSuccess");
            // Unlike the banner path, this does not check the stored ad; showInterstitialAd checks
            // instertitial and isLoad later.
            maxInterstitialAdapterListener.onInterstitialAdLoaded();
            MaxReportManager.getInstance().reportRequestAdScucess(interId, "", interUnionId);
        }

        @Override
        public void onAdShow() {
            log(" interstitial ad impression. interId " + interId);
            MaxReportManager.getInstance().reportShowAd(interId, "", interUnionId, adVantaCreativeId);
            maxInterstitialAdapterListener.onInterstitialAdDisplayed();
        }

        @Override
        public void onAdShowFailure(String s) {
            MaxReportManager.getInstance().reportShowAdAdError(interId, -999, s, interUnionId);
            // Show failures do reach MAX here, as UNSPECIFIED, after the report.
            maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.UNSPECIFIED);
        }

        @Override
        public void onFailAdvantaCreativeId(String s) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " + s);
            adVantaCreativeId.put("fail_advanta_creative_id", s);
        }

        @Override
        public void onAdCompleted() {
            // As in BannerListener, completion only registers this listener with
            // AdListenerRegistry.
            AdListenerRegistry.registerListener(this);

        }
    }

    /**
     * Turns rewarded-video callbacks into MAX rewarded callbacks and report calls, reading videoId
     * and videoUnionId when each callback runs.
     */
    private final class VideoListener implements AdVantaAdListener {
        public MaxRewardedAdapterListener maxRewardedAdapterListener;

        /**
         * Creative ids collected before onAdShow and sent with the show report.
         */
        private HashMap<String, Object> adVantaCreativeId = new HashMap<>();

        public VideoListener(MaxRewardedAdapterListener rewardedAdapterListener) {
            this.maxRewardedAdapterListener = rewardedAdapterListener;
        }

        @Override
        public void onAdClick() {
            log("Rewarded ad clicked: ");
            maxRewardedAdapterListener.onRewardedAdClicked();
            MaxReportManager.getInstance().reportClickAd(videoId, "", videoUnionId);
        }

        @Override
        public void onAdClose() {
            log("Rewarded ad hidden: ");
            MaxReportManager.getInstance().reportCloseAd(videoId, videoUnionId);
            maxRewardedAdapterListener.onRewardedAdHidden();
        }

        @Override
        public void onAdCompleted() {
            log("Rewarded ad video onAdCompleted:");
            // The reward comes from the base class's getReward and is granted on every completion
            // callback, after the completion report.
            MaxReward reward = getReward();
            log("Rewarded user with reward: " + reward);
            MaxReportManager.getInstance().reportVideoCompleted(videoId, "", videoUnionId);
            maxRewardedAdapterListener.onUserRewarded(reward);

        }

        @Override
        public void onAdCreativeId(String cid, String adid) {
            log(" onAdCreativeId creativeId " + cid + " advantaAdId " + adid);
            adVantaCreativeId.put("creative_id", cid);
            adVantaCreativeId.put("advanta_ad_id", adid);
        }

        @Override
        public void onAdLoadFailure(String error) {
            log("Rewarded ad onAdLoadFailure " + error);
            // Load failures map to NO_FILL, as in the other listeners.
            maxRewardedAdapterListener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
            MaxReportManager.getInstance().reportRequestAdError(videoId, -999, error, videoUnionId);
        }

        @Override
        public void onAdLoadSuccess() {
            log("Rewarded ad onRecieveSuccess paramView ");
            maxRewardedAdapterListener.onRewardedAdLoaded();
            // This success report passes only the id pair, without the empty-string argument the
            // other formats send.
            MaxReportManager.getInstance().reportRequestAdScucess(videoId, videoUnionId);
        }

        @Override
        public void onAdShow() {
            log(" Rewarded ad onAdShow ");
            MaxReportManager.getInstance().reportShowAd(videoId, "", videoUnionId, adVantaCreativeId);
            maxRewardedAdapterListener.onRewardedAdDisplayed();
        }

        @Override
        public void onAdShowFailure(String s) {
            MaxReportManager.getInstance().reportShowAdAdError(videoId, -999, s, videoUnionId);
            // Show failures are reported first, then sent to MAX as UNSPECIFIED.
            maxRewardedAdapterListener.onRewardedAdDisplayFailed(MaxAdapterError.UNSPECIFIED);
        }

        @Override
        public void onFailAdvantaCreativeId(String s) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " + s);
            // Stored under its own key, so it sits alongside any creative_id and advanta_ad_id
            // values in the show report.
            adVantaCreativeId.put("fail_advanta_creative_id", s);
        }
    }
}
