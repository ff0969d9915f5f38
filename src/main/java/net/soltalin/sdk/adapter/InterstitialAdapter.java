/*
 * Loads and shows a full-screen interstitial for Google Mobile Ads mediation, using per-key
 * configuration to pick the Google unit id. loadAd stores the key and sends fetchConfig to
 * IoExecutor. fetchConfig posts the ConfigData to the main looper, and loadAdWithConfig either
 * fails with code 101 or calls InterstitialAd.load. On load the ad is stored, given full-screen
 * callbacks and handed to mediation, whose returned callback receives later events. showAd needs
 * an Activity and a loaded ad. ReportManager receives request, success, error, impression, click,
 * close and show-error events tagged with the key and unionId.
 */
package net.soltalin.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import soltalin.config.ConfigData;
import soltalin.config.ConfigProvider;

import ads.report.ReportManager;

public class InterstitialAdapter implements MediationInterstitialAd {
    private final MediationInterstitialAdConfiguration configuration;
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback;
    /**
     * Assigned from the value onSuccess returns after a load; the full-screen callbacks check it
     * for null before forwarding.
     */
    private MediationInterstitialAdCallback adCallback;
    /**
     * Held so showAd can display the ad; it stays null until onAdLoaded runs.
     */
    private InterstitialAd interstitialAd;
    private String adUnitKey;
    private String unionId;

    public InterstitialAdapter(
            MediationInterstitialAdConfiguration configuration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback) {
        this.configuration = configuration;
        this.loadCallback = loadCallback;
        // Taken once from the mediation extras and attached to every ReportManager call; it is
        // null if the extra is not set.
        this.unionId = configuration.getMediationExtras().getString("admobUnionId");
    }

    private void fetchConfig(String adUnitId, Handler mainHandler) {

        ConfigProvider configProvider = ConfigProvider.getInstance();
        ConfigData configData = configProvider.getConfig(adUnitId, configuration.getContext());

        // The ConfigData, possibly null, is handed to the main thread, where the load request and
        // its callbacks start.
        mainHandler.post(() -> onConfigLoaded(configData));
    }
    private void onConfigLoaded(ConfigData configData) {
        loadAdWithConfig(configData);
    }
    private void loadAdWithConfig(ConfigData configData) {
        // A missing config fails the mediation load with code 101 before any request is reported.
        if (configData == null) {
            SoltaLinAdapter.logDebug("[Interstitial] No config found for adunit");
            loadCallback.onFailure(new AdError(101,
                    "Failed to fetch config for adunit",
                    "net.soltalin.sdk.adapter"));
            return;
        }

        SoltaLinAdapter.logDebug("[Interstitial] Loading ad with unit: " + configData.getAdUnitId());

        AdRequest request = new AdRequest.Builder()
                .setRequestAgent("soltalin-adapter")
                .build();
        ReportManager.getInstance().reportRequestAd(adUnitKey, unionId);
        InterstitialAd.load(
                configuration.getContext(),
                configData.getAdUnitId(),
                request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        SoltaLinAdapter.logDebug("[Interstitial] Ad failed to load: " + loadAdError.getMessage());
                        // Google load errors are forwarded under code 102 with the original
                        // message, while the original error code goes to ReportManager.
                        loadCallback.onFailure(new AdError(
                                102,
                                loadAdError.getMessage(),
                                "net.soltalin.sdk.adapter"));
                        ReportManager.getInstance().reportRequestAdError(adUnitKey,loadAdError.getCode(), loadAdError.getMessage(),unionId);

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        SoltaLinAdapter.logDebug("[Interstitial] Ad loaded successfully");
                        interstitialAd = ad;
                        // Callbacks are attached before the ad is handed to mediation. Each
                        // onAdLoaded call replaces both interstitialAd and adCallback with the new
                        // ad and the callback onSuccess returns.
                        attachCallbacks(ad);
                        adCallback = loadCallback.onSuccess(InterstitialAdapter.this);
                        ReportManager.getInstance().reportRequestAdScucess(adUnitKey,unionId);
                    }
                });
    }

    private void attachCallbacks(InterstitialAd ad) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (adCallback != null) {
                    adCallback.reportAdClicked();
                }
                // The ad here is the one captured by attachCallbacks; the id is empty when its
                // response info is missing.
                String requestId = ad != null && ad.getResponseInfo() != null ? ad.getResponseInfo().getResponseId() : "";
                ReportManager.getInstance().reportClickAd(adUnitKey,requestId,unionId);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (adCallback != null) {
                    adCallback.onAdOpened();
                }

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The close is reported to ReportManager before mediation is told the ad closed.
                ReportManager.getInstance().reportCloseAd(adUnitKey,unionId);
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (adCallback != null) {
                    adCallback.onAdFailedToShow(adError);
                }
                // Show errors reach ReportManager even when adCallback is still null.
                ReportManager.getInstance().reportShowAdAdError(adUnitKey,adError.getCode(),adError.getMessage(),unionId);
            }

            @Override
            public void onAdImpression() {
                if (adCallback != null) {
                    adCallback.reportAdImpression();
                }
                String requestId = ad != null && ad.getResponseInfo() != null ? ad.getResponseInfo().getResponseId() : "";
                ReportManager.getInstance().reportShowAd(adUnitKey,requestId,unionId);
            }

        });
    }

    public void loadAd(String adUnitId) {
        this.adUnitKey = adUnitId;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Config is fetched in the background, the ad is loaded back on the main thread
        IoExecutor.execute(() -> fetchConfig(adUnitId, mainHandler));
    }

    @Override
    public void showAd(Context context) {
        SoltaLinAdapter.logDebug("[Interstitial] Showing ad");
        // InterstitialAd.show needs an Activity. For any other context the failure goes to
        // adCallback, if it is set, and nothing is shown.
        if (!(context instanceof Activity)) {
            SoltaLinAdapter.logDebug("[Interstitial] showAd failed: context is not an Activity");
            if (adCallback != null) {
                adCallback.onAdFailedToShow(new AdError(
                        102,
                        "Context is not an Activity",
                        "net.soltalin.sdk.adapter"));
            }
            return;
        }

        // Without a loaded ad the call returns and nothing is shown. postShowTimeOut runs just
        // before show, with the same key and unionId as the other reports.
        if (interstitialAd != null) {
            ReportManager.getInstance().postShowTimeOut(adUnitKey,unionId);
            interstitialAd.show((Activity) context);
        }
    }
}
