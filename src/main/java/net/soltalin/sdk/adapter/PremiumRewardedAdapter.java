/*
 * Loads an AdMob rewarded ad for the ad unit named in a per-unit config and exposes it to AdMob
 * mediation as a MediationRewardedAd. The constructor keeps the configuration, load callback and
 * union ID. loadRewardedAd fetches the config on IoExecutor and posts it to the main looper, where
 * loadAd requests the ad. On load, the full-screen callback is attached before onSuccess returns
 * the reward callback, to which later show, dismiss, impression, click and reward events are
 * forwarded when it is set. Each event is also reported to ReportManager, keyed by the mediation
 * unit ID and union ID.
 */
package net.soltalin.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import soltalin.config.ConfigData;
import soltalin.config.ConfigProvider;

import ads.report.ReportManager;

public class PremiumRewardedAdapter implements MediationRewardedAd {

    private final MediationRewardedAdConfiguration configuration;
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback;
    /**
     * Null until onAdLoaded stores the value returned by onSuccess; every forward to it checks for
     * null.
     */
    private MediationRewardedAdCallback rewardCallback;
    /**
     * Null until a load succeeds; showAd shows nothing while it is null.
     */
    private RewardedAd rewardedAd;

    /**
     * Mediation unit ID passed to loadRewardedAd; ReportManager calls use it, not the config's ad
     * unit ID.
     */
    private String unitId;
    private String unionId;

    public PremiumRewardedAdapter(
            MediationRewardedAdConfiguration configuration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        this.configuration = configuration;
        this.loadCallback = loadCallback;
        // Null if the mediation extras have no "admobUnionId" entry.
        this.unionId = configuration.getMediationExtras().getString("admobUnionId");
    }

    /**
     * Returns before the config is fetched; the result arrives later through loadCallback.
     */
    public void loadRewardedAd(String unitId) {
        this.unitId = unitId;
        // Main-looper handler so RewardedAd.load is called on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Fetch the config in the background, then load the ad on the main thread
        IoExecutor.execute(() -> {
            ConfigData config = ConfigProvider.getInstance().getConfig(unitId, configuration.getContext());
            handler.post(() -> onConfigLoaded(config));
        });
    }

    private void onConfigLoaded(ConfigData config) {
        loadAd(config);
    }

    private void loadAd(ConfigData config) {
        // A null config fails with 101 before any request report is sent.
        if (config == null) {
            SoltaLinAdapter.logDebug("[Rewarded] No config found for adunit");
            loadCallback.onFailure(new AdError(
                    101,
                    "Failed to fetch config for adunit",
                    "net.soltalin.sdk.adapter"));
            return;
        }

        SoltaLinAdapter.logDebug("[Rewarded] Loading ad with unit: " + config.getAdUnitId());

        AdRequest adRequest =
                new AdRequest.Builder().setRequestAgent("soltalin-adapter").build();

        // Sent before RewardedAd.load, so each attempt that has a config is counted whatever its
        // outcome.
        ReportManager.getInstance().reportRequestAd(unitId, unionId);

        RewardedAd.load(
                configuration.getContext(),
                config.getAdUnitId(),
                adRequest,
                new RewardedAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        SoltaLinAdapter.logDebug("[Rewarded] Ad loaded successfully");
                        // The ad is stored and its full-screen callback attached before onSuccess,
                        // whose returned callback then receives later events.
                        rewardedAd = ad;
                        attachFullScreenCallback(ad);
                        rewardCallback = loadCallback.onSuccess(PremiumRewardedAdapter.this);
                        ReportManager.getInstance().reportRequestAdScucess(unitId, unionId);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        SoltaLinAdapter.logDebug(
                                "[Rewarded] Ad failed to load: " + error.getMessage());
                        // AdMob gets code 102 with the original message, while ReportManager
                        // receives the original error code.
                        loadCallback.onFailure(new AdError(
                                102,
                                error.getMessage(),
                                "net.soltalin.sdk.adapter"));
                        ReportManager.getInstance()
                                .reportRequestAdError(unitId, error.getCode(), error.getMessage(), unionId);
                    }
                });
    }

    /**
     * Response IDs are read from the ad when each event fires and fall back to an empty string
     * when ResponseInfo is absent.
     */
    private void attachFullScreenCallback(RewardedAd ad) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
                if (rewardCallback != null) {
                    rewardCallback.onAdOpened();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (rewardCallback != null) {
                    rewardCallback.onAdFailedToShow(adError);
                }
                ReportManager.getInstance()
                        .reportShowAdAdError(unitId, adError.getCode(), adError.getMessage(), unionId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The close is reported to ReportManager before AdMob is told.
                ReportManager.getInstance().reportCloseAd(unitId, unionId);
                if (rewardCallback != null) {
                    rewardCallback.onAdClosed();
                }
            }
            @Override
            public void onAdImpression() {
                if (rewardCallback != null) {
                    rewardCallback.reportAdImpression();
                }
                String responseId = (ad != null && ad.getResponseInfo() != null) ? ad.getResponseInfo().getResponseId() : "";
                ReportManager.getInstance().reportShowAd(unitId, responseId, unionId);
            }

            @Override
            public void onAdClicked() {
                if (rewardCallback != null) {
                    rewardCallback.reportAdClicked();
                }
                String responseId = (ad != null && ad.getResponseInfo() != null) ? ad.getResponseInfo().getResponseId() : "";
                ReportManager.getInstance().reportClickAd(unitId, responseId, unionId);
            }
        });
    }

    /**
     * Passed to show as the reward listener; it signals video completion and then the reward to
     * AdMob, whatever the amount or type.
     */
    private void handleReward(RewardItem item) {
        SoltaLinAdapter.logDebug(
                "[Rewarded] User earned reward: " + item.getAmount() + " " + item.getType());
        if (rewardCallback != null) {
            rewardCallback.onVideoComplete();
            rewardCallback.onUserEarnedReward();
        }
        ReportManager.getInstance().reportVideoCompleted(unitId, unionId);
    }

    @Override
    public void showAd(Context context) {
        SoltaLinAdapter.logDebug("[Rewarded] Showing ad");
        // A context that is not an Activity fails the show with 102 and nothing is displayed.
        if (!(context instanceof Activity)) {
            SoltaLinAdapter.logDebug("[Rewarded] showAd failed: context is not an Activity");
            if (rewardCallback != null) {
                rewardCallback.onAdFailedToShow(new AdError(
                        102,
                        "Context is not an Activity",
                        "net.soltalin.sdk.adapter"));
            }
            return;
        }
        if (rewardedAd != null) {
            // Called just before show on each show attempt that has a loaded ad.
            ReportManager.getInstance().postShowTimeOut(unitId, unionId);
            rewardedAd.show((Activity) context, this::handleReward);
        }
    }
}
