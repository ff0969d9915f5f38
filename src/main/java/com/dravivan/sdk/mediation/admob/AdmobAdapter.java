package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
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
import com.google.android.gms.ads.mediation.VersionInfo;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ads.LogUtil;

/**
 * AdMob mediation adapter that routes banner, interstitial and rewarded requests to the vallaNia
 * SDK. Every load call goes through the shared init manager first, so a load never reaches a
 * loader before the SDK reports success.
 */
public class AdmobAdapter extends Adapter {
    private static final String TAG = "AdmobAdapter";
    public static final String ADAPTER_PLAT = "admob";

    /**
     * Passes AdMob's child-directed treatment tag on to the vallaNia SDK.
     *
     * @param context Context.
     */
    public void configureCoppaPrivacy(Context context){
        // Any failure reading the AdMob request configuration is swallowed, leaving the vallaNia
        // COPPA flag at whatever it was before.
        try{
            RequestConfiguration requestConfiguration  = MobileAds.getRequestConfiguration();
            int coppa = requestConfiguration.getTagForChildDirectedTreatment();
            // Only an explicit TRUE counts as age restricted; FALSE and UNSPECIFIED both map to
            // false.
            boolean isAgeRestrictedUser = (coppa == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            DravivanAds.setCoppa(context, isAgeRestrictedUser);
        }catch (Exception e){

        }

    }

    /**
     * Initializes the vallaNia SDK with the first app key found in the configurations.
     *
     * @param context                    Context.
     * @param initializationCompleteCallback Listener invoked upon initialization completion.
     * @param list  The configuration for which this SDK initialization should occur.
     */
    @Override
    public void initialize(@NonNull Context context,
                           @NonNull InitializationCompleteCallback initializationCompleteCallback,
                           @NonNull List<MediationConfiguration> list) {
        // Runs before the SDK is initialized so the COPPA flag is already set when init starts.
        configureCoppaPrivacy(context);
        Set<String> placementIds = new HashSet<>();
        for (MediationConfiguration mediationConfiguration : list) {
            Bundle serverParameters = mediationConfiguration.getServerParameters();
            // The parameter is a comma separated pair; the first field is the app key, for example
            // "key1,unit9" gives app key "key1".
            String serverParameter = serverParameters.getString(AdmobUtils.ServerParameterKeys.PARAMETER);
            LogUtil.LogDByAdMobDebug("vallania serverParameters "+serverParameter);
            // One configuration with a missing or empty parameter fails the whole initialization
            // at once, even if other configurations carry valid keys.
            if (TextUtils.isEmpty(serverParameter)) {
                initializationCompleteCallback.onInitializationFailed("");
                return;
            }
            String[] arr = serverParameter.split(",");
            String appKey = arr[0];

            // An empty first field, as in ",unit9", is skipped rather than failing; duplicates
            // collapse in the set.
            if (!TextUtils.isEmpty(appKey)) {
                placementIds.add(appKey);
            }
        }

        // Reached when every configuration had an empty app key, including an empty list.
        if (placementIds.size() <= 0) {
            initializationCompleteCallback.onInitializationFailed("");
            return;
        }

        // With several distinct keys the one picked depends on HashSet iteration order, so it is
        // not necessarily the first configuration's key.
        final String appKey = placementIds.iterator().next();

        int numOfPlacements = placementIds.size();
        if (numOfPlacements > 1) {
            // The formatted string is built but never logged or stored.
            String.format("Found multiple app IDs in %s. Using %s to initialize Vallania SDK.",placementIds, appKey);
        }

        VallaNiaInitManager.getInstance().init(context, appKey, new InitCallback() {
            @Override
            public void onError(ComponentError componentError) {
                String msg = "";
                if(componentError != null){
                    msg = componentError.getMessage();
                }
                initializationCompleteCallback.onInitializationFailed(msg);
            }

            @Override
            public void onSuccess() {
                initializationCompleteCallback.onInitializationSucceeded();
            }
        });

    }

    /**
     * Loads a banner ad from vallaNia once the SDK is initialized.
     *
     * @param mediationBannerAdConfiguration Configuration object for the banner ad request.
     * @param callback The callback that can be invoked on success or error.
     */
    @Override
    public void loadBannerAd(
            @NonNull final MediationBannerAdConfiguration mediationBannerAdConfiguration,
            @NonNull final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        Context context = mediationBannerAdConfiguration.getContext();
        // Defaults to "" so the split below still yields one element and the lookup does not throw
        // on a missing key.
        String serverParameter = mediationBannerAdConfiguration.getServerParameters().getString(AdmobUtils.ServerParameterKeys.PARAMETER,"");
        String[] arr = serverParameter.split(",");
        String placementId = "";
        // Only an exact two field value is used; "key1,unit9" gives "key1", while "key1" alone or
        // "a,b,c" leaves the key empty and init runs with "".
        if(arr.length==2){
            placementId = arr[0];
        }
        VallaNiaInitManager.getInstance().init(context, placementId, new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.LogDByAdMobDebug("vallania loadBannerAd ");
                Bundle bundle = mediationBannerAdConfiguration.getMediationExtras();
                // The union id comes from the publisher's mediation extras and may be null; it is
                // passed to the loader only for reporting.
                String admobUnionId = bundle.getString("admobUnionId");

                BannerAdLoader bannerAdLoader = new BannerAdLoader(mediationBannerAdConfiguration, callback,admobUnionId);
                bannerAdLoader.loadAd();
            }

            @Override
            public void onError(ComponentError componentError) {
                String msg = "";
                if(componentError != null){
                    msg = componentError.getMessage();
                }
                String errorMsg = "vallaNia init failed, errorMsg = " + msg;
                callback.onFailure(AdmobUtils.createAdError(errorMsg));
            }
        });

    }

    /**
     * Loads an interstitial ad from vallaNia once the SDK is initialized.
     *
     * @param mediationInterstitialAdConfiguration Configuration object for the interstitial ad request.
     * @param callback The callback that can be invoked on success or error.
     */
    @Override
    public void loadInterstitialAd(
            @NonNull final MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
            @NonNull final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {

        Context context = mediationInterstitialAdConfiguration.getContext();
        String serverParameter = mediationInterstitialAdConfiguration.getServerParameters().getString(AdmobUtils.ServerParameterKeys.PARAMETER,"");
        String[] arr = serverParameter.split(",");
        String placementId = "";
        // Same two field rule as the banner path: anything other than exactly two fields leaves
        // the key empty.
        if(arr.length==2){
            placementId = arr[0];
        }
        VallaNiaInitManager.getInstance().init(context, placementId, new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.LogDByAdMobDebug("vallania loadInterstitialAd ");
                Bundle bundle = mediationInterstitialAdConfiguration.getMediationExtras();
                String admobUnionId = bundle.getString("admobUnionId");
                InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(mediationInterstitialAdConfiguration, callback,admobUnionId);
                interstitialAdLoader.loadAd();
            }

            @Override
            public void onError(ComponentError componentError) {
                String msg = "";
                if(componentError != null){
                    msg = componentError.getMessage();
                }
                String errorMsg = "vallaNia init failed, errorMsg = " + msg;
                callback.onFailure(AdmobUtils.createAdError(errorMsg));
            }
        });
    }

    /**
     * Loads a rewarded ad from vallaNia once the SDK is initialized.
     *
     * @param mediationRewardedAdConfiguration Configuration object for the rewarded ad request.
     * @param callback The callback that can be invoked on success or error.
     */
    @Override
    public void loadRewardedAd(
            @NonNull final MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            @NonNull final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {

        Context context = mediationRewardedAdConfiguration.getContext();
        String serverParameter = mediationRewardedAdConfiguration.getServerParameters().getString(AdmobUtils.ServerParameterKeys.PARAMETER,"");
        String[] arr = serverParameter.split(",");
        String placementId = "";
        // Same two field rule as the banner path: anything other than exactly two fields leaves
        // the key empty.
        if(arr.length==2){
            placementId = arr[0];
        }
        VallaNiaInitManager.getInstance().init(context, placementId, new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.LogDByAdMobDebug("vallania loadRewardedAd ");
                Bundle bundle = mediationRewardedAdConfiguration.getMediationExtras();
                String admobUnionId = bundle.getString("admobUnionId");
                RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(mediationRewardedAdConfiguration, callback,admobUnionId);
                rewardedAdLoader.loadAd();
            }

            @Override
            public void onError(ComponentError componentError) {
                String msg = "";
                if(componentError != null){
                    msg = componentError.getMessage();
                }
                String errorMsg = "vallaNia init failed, errorMsg = " + msg;
                callback.onFailure(AdmobUtils.createAdError(errorMsg));
            }
        });

    }

    /**
     * @return vallaNia SDK version.
     */
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        String versionString = DravivanAds.getSDKVersion();
        String[] splits = versionString.split("\\.");
        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        }
        // Fewer than three dot separated fields reports 0.0.0.
        return new VersionInfo(0, 0, 0);
    }

    /**
     * @return the same version as {@link #getSDKVersionInfo()}.
     */
    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // The adapter reports the SDK version, not BuildConfig.ADAPTER_VERSION.
        return getSDKVersionInfo();
    }

}
