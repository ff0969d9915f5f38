/*
 * Entry point that AdMob mediation uses for the BlueX network. initialize converts the first
 * configuration's server parameters to a map, passes it to the shared DMSdkManager and then
 * reports success. Each load method delegates the request to a new object for its ad format. Both
 * version queries return the same value, parsed from the SDK version string.
 */
package com.alsatro.sdk.ads.adapter.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.util.PlatformUtils;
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
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;

public class AdmobNetworkAdapter extends Adapter {

    public final String logTag = "Admob->";

    /* SDK版本号按 主.次.修订 解析, 不足三段时返回 0.0.0 */
    public static VersionInfo buildVersionInfo() {
        String[] splits = ConfigManager.getInstance().getSdkVersion().split("\\.");
        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(0, 0, 0);
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback,
                           @NonNull List<MediationConfiguration> list) {
        try {
            Log.i("BX_SDK_ADS", logTag + "触发初始化接口");
            // Stays null when the list is empty or its first entry is null; only the first
            // configuration is used even if several are passed.
            Bundle serverParameters = null;
            if (list.size() > 0) {
                MediationConfiguration configuration = list.get(0);
                if (configuration != null)
                    serverParameters = configuration.getServerParameters();
            }
            // initSdk catches its own throwables, so success is reported here even when BlueX init
            // throws. Only a throwable from this method's own steps, such as the map conversion,
            // reaches onInitializationFailed.
            DMSdkManager.getInstance().initSdk(context, PlatformUtils.bundleToMap(serverParameters));
            initializationCompleteCallback.onInitializationSucceeded();
        } catch (Throwable ex) {
            Log.e("BX_SDK_ADS", logTag + "初始化异常 : " + ex);
            initializationCompleteCallback.onInitializationFailed("init exception : " + ex);
        }
    }

    /**
     * Adapter version and SDK version are reported identically.
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        return buildVersionInfo();
    }

    @Override
    public VersionInfo getVersionInfo() {
        return buildVersionInfo();
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration adConfiguration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // A new object per request, so the ad and AdMob callback it stores belong to this request
        // only.
        AdmobBanner adapter = new AdmobBanner();
        adapter.load(adConfiguration, callback);
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration adConfiguration,
                                   @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        AdmobInteraction adapter = new AdmobInteraction();
        adapter.load(adConfiguration, callback);
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration adConfiguration,
                               @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        AdmobRewardVideo adapter = new AdmobRewardVideo();
        adapter.load(adConfiguration, callback);
    }

}
