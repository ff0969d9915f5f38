package net.soltalin.sdk.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.List;

import ads.LogUtil;

/**
 * SoltaLin's AdMob mediation adapter: each format's load goes to the adapter of that format, which
 * looks up the line's config and loads the AdMob ad unit that it names.
 */
public class SoltaLinAdapter extends Adapter {
    public static final String TAG = "SoltaLinAdapter ";

    private static boolean debugEnabled = false;

    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            LogUtil.LogDByAdMobDebug(TAG + message);
        }
    }

    /** The line's key: the server parameter "parameter", or "" without one. */
    private static String unitKey(android.os.Bundle serverParameters) {
        return serverParameters.getString("parameter", "");
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(23, 6, 0);
    }

    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(1, 0, 10);
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback callback,
                           List<MediationConfiguration> configurations) {
        callback.onInitializationSucceeded();
    }

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration configuration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        new BannerAdapter(configuration, callback).loadAd(unitKey(configuration.getServerParameters()));
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        new InterstitialAdapter(configuration, callback).loadAd(unitKey(configuration.getServerParameters()));
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        String key = unitKey(configuration.getServerParameters());
        if (key.isEmpty()) {
            callback.onFailure(new AdError(101, "Failed to fetch config for adunit", "net.soltalin.sdk.adapter"));
            return;
        }
        new PremiumRewardedAdapter(configuration, callback).loadRewardedAd(key);
    }

    @Override
    public void loadNativeAd(MediationNativeAdConfiguration configuration,
                             MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        new NativeAdapter(configuration, callback).loadAd(unitKey(configuration.getServerParameters()));
    }
}
