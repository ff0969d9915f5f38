/*
 * Serves a banner ad to Google Mobile Ads mediation. It first looks up per-key configuration, then
 * loads a Google AdView with the unit id that configuration names. loadAd records the key and
 * hands fetchConfig to IoExecutor. fetchConfig posts the result back through a main-looper Handler
 * to loadAdWithConfig, which either reports failure or builds and loads the AdView.
 * BannerAdListener then relays load, impression, click, open and close events to the mediation
 * callbacks, and some of them also to ReportManager. adView and adCallback are shared between the
 * load path, the listener and getView.
 */
package net.soltalin.sdk.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import soltalin.config.ConfigData;
import soltalin.config.ConfigProvider;

import ads.report.ReportManager;

public class BannerAdapter implements MediationBannerAd {
    private final MediationBannerAdConfiguration configuration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;
    /**
     * Null until the first successful load. The listener checks it, so events that arrive before
     * onSuccess are only reported to ReportManager.
     */
    private MediationBannerAdCallback adCallback;
    private AdView adView;
    /**
     * The key passed to loadAd, which every ReportManager call uses, while the AdView itself loads
     * the unit id taken from ConfigData.
     */
    private String adUnitKey;
    private String unionId;

    public BannerAdapter(
            MediationBannerAdConfiguration configuration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback) {
        this.configuration = configuration;
        this.loadCallback = loadCallback;
        // Read once from the mediation extras and passed unchanged to every ReportManager call; it
        // is null if the extra is not set.
        this.unionId = configuration.getMediationExtras().getString("admobUnionId");
    }

    private void onConfigLoaded(ConfigData configData) {
        loadAdWithConfig(configData);
    }

    private void loadAdWithConfig(ConfigData configData) {
        // A null config ends the load with error code 101 and no AdView is created, so getView
        // keeps returning the placeholder view.
        if (configData == null) {
            SoltaLinAdapter.logDebug("[Banner] No config found for adunit");
            loadCallback.onFailure(new AdError(101,
                    "Failed to fetch config for adunit",
                    "net.soltalin.sdk.adapter"));
            return;
        }

        SoltaLinAdapter.logDebug("[Banner] Loading ad with unit: " + configData.getAdUnitId());

        adView = new AdView(configuration.getContext());
        adView.setAdUnitId(configData.getAdUnitId());
        adView.setAdSize(configuration.getAdSize());
        adView.setAdListener(new BannerAdListener());

        // The request is reported before loading starts, so the listener's success or error report
        // always comes after it.
        ReportManager.getInstance().reportRequestAd(adUnitKey, unionId);
        AdRequest request = new AdRequest.Builder()
                .setRequestAgent("soltalin-adapter")
                .build();
        adView.loadAd(request);
    }
    private void fetchConfig(String adUnitId, Handler mainHandler) {

        ConfigProvider configProvider = ConfigProvider.getInstance();
        // getConfig may return null, which loadAdWithConfig turns into a failure. The result is
        // posted so the AdView is created and loaded on the main thread.
        ConfigData configData = configProvider.getConfig(adUnitId, configuration.getContext());

        mainHandler.post(() -> onConfigLoaded(configData));
    }

    public void loadAd(String adUnitId) {
        // Set before the async work starts so every report made during this load carries the key.
        this.adUnitKey = adUnitId;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Config is fetched in the background, the ad is loaded back on the main thread
        IoExecutor.execute(() ->fetchConfig(adUnitId, mainHandler));
    }

    private class BannerAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            SoltaLinAdapter.logDebug("[Banner] Ad loaded successfully");
            // The null check means onSuccess runs only once, even if the AdView reports onAdLoaded
            // again for a later load.
            if (adCallback == null) {
                adCallback = loadCallback.onSuccess(BannerAdapter.this);
            }
            ReportManager.getInstance().reportRequestAdScucess(adUnitKey,unionId);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            SoltaLinAdapter.logDebug("[Banner] Ad failed to load: " + loadAdError.getMessage());
            loadCallback.onFailure(new AdError(
                    102,
                    loadAdError.getMessage(),
                    "net.soltalin.sdk.adapter"));
            ReportManager.getInstance().reportRequestAdError(adUnitKey,loadAdError.getCode(), loadAdError.getMessage(),unionId);
        }

        @Override
        public void onAdImpression() {
            if (adCallback != null) {
                adCallback.reportAdImpression();
            }
            // Falls back to an empty id when the AdView or its response info is absent.
            String requestId = adView != null && adView.getResponseInfo() != null ? adView.getResponseInfo().getResponseId() : "";
            ReportManager.getInstance().reportShowAd(adUnitKey,requestId,unionId);

        }

        @Override
        public void onAdClicked() {
            if (adCallback != null) {
                adCallback.reportAdClicked();
            }
            String requestId = adView != null && adView.getResponseInfo() != null ? adView.getResponseInfo().getResponseId() : "";
            ReportManager.getInstance().reportClickAd(adUnitKey,requestId,unionId);
        }

        @Override
        public void onAdOpened() {
            if (adCallback != null) {
                adCallback.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
        }
    }

    @Override
    public View getView() {
        // Before a config lookup succeeds there is no AdView, so an empty View built from the
        // configuration's context is returned instead of null.
        return adView != null ? adView : new android.view.View(configuration.getContext());
    }
}
