/* Stand-in for the Moloco SDK (publisher API): a plain ad service, see standin.ads.PlainAd. */
package com.moloco.sdk.publisher;

import android.content.Context;
import android.text.TextUtils;

import com.moloco.sdk.publisher.init.MolocoInitParams;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import standin.ads.NetworkAds;
import standin.ads.PlainAd;

public final class Moloco {
    private static boolean initialized;

    private Moloco() {
    }

    public static void initialize(MolocoInitParams params, MolocoInitializationListener listener) {
        PlainAd.track(params.getAppContext());
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(params.getAppKey());
            if (listener != null) {
                listener.onMolocoInitializationStatus(initialized
                        ? new MolocoInitStatus(Initialization.SUCCESS, "initialized")
                        : new MolocoInitStatus(Initialization.FAILURE, "no app key"));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** A bid token for server-side bidding; the stand-in's tokens carry no data. */
    public static void getBidToken(MediationInfo mediationInfo, Context context, MolocoBidTokenListener listener) {
        PlainAd.post(() -> {
            if (initialized) {
                listener.onBidTokenResult(UUID.randomUUID().toString(), null);
            } else {
                listener.onBidTokenResult("", MolocoAdError.ErrorType.SDK_INIT_ERROR);
            }
        });
    }

    private static <T> void create(T ad, Function2<T, MolocoAdError.AdCreateError, Unit> callback) {
        PlainAd.post(() -> {
            if (initialized) {
                callback.invoke(ad, null);
            } else {
                callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
            }
        });
    }

    public static void createBanner(MediationInfo mediationInfo, String adUnitId, String watermark,
                                    Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        create(initialized ? new Banner(NetworkAds.appContext(), adUnitId) : null, callback);
    }

    public static void createInterstitial(MediationInfo mediationInfo, String adUnitId, String watermark,
                                          Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        create(new InterstitialAd(adUnitId), callback);
    }

    public static void createRewardedInterstitial(MediationInfo mediationInfo, String adUnitId, String watermark,
                                                  Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        create(new RewardedInterstitialAd(adUnitId), callback);
    }

    public static void createNativeAd(MediationInfo mediationInfo, String adUnitId, String watermark,
                                      Function2<NativeAd, MolocoAdError.AdCreateError, Unit> callback) {
        create(new NativeAd(adUnitId), callback);
    }
}
