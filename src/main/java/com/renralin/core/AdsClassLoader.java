package com.renralin.core;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.dau.DauAdzManager;
import ads.admob.AdsAdapter;

/**
 * Finds the ad engine's parts that are in this build: the union managers by union name, and the network adapters by
 * the kind of ad that each serves. An adapter serves a kind when it has the constructor that the kind's controller
 * calls; the networks' SDK starters (DauAdsApp) are the kind "app". An adapter or a manager that is not in the build
 * is left out.
 */
public final class AdsClassLoader {
    private static final String TAG = "AdsClassLoader";

    /** The union managers: DauAdzManager's union name, then the class, which has a static getInstance(). */
    private static final String[][] MANAGERS = {
            {DauAdzManager.ADV_MANAGER, "ads.admob.AdManager"},
            {DauAdzManager.ADMOB_MANAGER, "ads.admob.AdmobAdsManager"},
            {DauAdzManager.MAX_MANAGER, "ads.admob.MaxAdsManager"},
    };

    /** The network adapters and SDK starters of com.synovan.adapters, by simple name. */
    private static final String[] SYNOVAN_ADAPTERS = {
            "AdVantaBannerAdapter", "AdVantaHotSplashAdapter", "AdVantaInterstitialAdapter", "AdVantaVideoAdapter",
            "AdapterPlatform", "AdmobBannerAdapter", "AdmobBannerAdapter2", "AdmobBannerAdapter3",
            "AdmobInterstitialAdapter", "AdmobInterstitialAdapter2", "AdmobNativeAdapter", "AdmobNativeBannerAdapter",
            "AdmobNativeBannerAdapter2", "AdmobRewardedVideoAdapter", "AdmobRewardedVideoAdapter2", "AdsSdkAdapter2",
            "AdsSdkInitializer", "AdsSdkPlatformGroupB", "AdsSdkSetupAdapter", "AdvApiInterstitialAdapter",
            "AmazonC2sBannerAdapter", "AmazonInterstitialAdapter", "AmazonInterstitialAdapter2", "ApiVideoAdapter",
            "ApiVideoInterstitialAdapter", "ApplovinInterToVideoAdapter", "ApplovinInterstitialAdapter",
            "ApplovinRewardAdapter", "BVT", "BannerAdapter", "BidMachineInterstitialAdapter",
            "BidmachineBannerAdapter", "BidmachineC2sRewardedVideoAdapter", "BigoBannerAdapter",
            "BigoHotSplashAdapter", "BigoInterstitialAdapter", "BigoNativeAdapter", "BigoNativeBannerAdapter",
            "BigoRewardVideoAdapter", "BlueXInterAdapter", "BlueXRewardVideoAdapter", "BluexBannerAdapter",
            "C2SInterstitialAdapter", "DravivanInterstitialAdapter", "DravivanS2SInterstitialAdapter",
            "FacebookBksBannerAdapter", "FacebookBksInterstitial", "FacebookRewardedVideoBks", "FastAppAdsSdkConfig",
            "FyberBannerAdapter", "FyberInterstitialAdapter", "FyberRewardedVideoAdapter", "GenericSdkAdapter",
            "HybidApp", "HybidBannerAdapter", "HybidInterstitialAdapter", "HybidVideoAdapter", "IconAdsAdapter",
            "InMobiAdapter2", "InMobiBannerAdapter", "InMobiNativeAdapter", "InMobiNativeBannerAdapter",
            "InMobiNativeBannerAdapter2", "InMobiNativeBannerAdapter3", "InMobiS2SBannerAdapter",
            "InMobiS2sInterstitialAdapter", "InmobiInterstitialAdapter", "InmobiS2SVideoAdapter",
            "InmobiVideoAdapter", "IronSourceBannerAdapter", "IronSourceInterstitialAdapter",
            "LevelPlayBannerAdapter", "LevelPlayC2SInterstitialAdapter", "LevelPlayInterstitialAdapter",
            "LevelPlayRewardedAdapter", "LevelPlayRewardedAdapter2", "LineBannerAdapter", "LineInterstitialAdapter",
            "LineRewardVideoAdapter", "MaxBannerAdapter", "MaxBannerAdapter2", "MaxHotSplashAdapter",
            "MaxInterstitialAdapter2", "MaxInterstitialAdapter3", "MaxInterstitialC2SAdapter", "MaxNativeAdapter",
            "MaxRewardedVideoAdapter", "MaxRewardedVideoAdapter2", "MintegralBannerAdapter",
            "MintegralC2sBannerAdapter", "MintegralC2sInterstitialAdapter", "MintegralC2sNativeAdapter",
            "MintegralC2sNativeBannerAdapter", "MintegralC2sRewardVideoAdapter", "MintegralInitAdapter",
            "MintegralInterstitialVideo", "MintegralNativeAd", "MintegralNativeBannerAdapter",
            "MintegralNativeBannerAdapter2", "MintegralNativeBannerAdapter3", "MintegralNewInterstitialAdapter",
            "MintegralRewardVideoAdapter", "MintegralS2SBannerAdapter", "MintegralS2SInterstitialAdapter",
            "MintegralS2SNativeAdapter", "MintegralS2SNativeBanner", "MintegralS2sInterstitialVideoAdapter",
            "MintegralS2sRewardVideoAdapter", "MolocoBannerS2sAdapter", "MolocoNativeBannerAdapter",
            "MolocoS2SNativeAdapter", "MolocoS2sInterstitialAdapter", "MolocoS2sRewardedVideoAdapter",
            "NativeBannerAdapter", "PangleBannerAdapter", "PangleJhInterstitialAdapter",
            "PanglePlatRewardVideoAdapter", "PlatformSdkAdapter", "PrivacyAwareSdkAdapter", "PubmaticApp",
            "PubmaticBannerAdapter", "PubmaticC2SBannerAdapter", "PubmaticC2SInterstitialAdapter",
            "PubmaticC2SVideoAdapter", "PubmaticInterstitialAdapter", "PubmaticNativeBannerAdapter",
            "PubmaticVideoAdapter", "S2SBannerAdapter", "SdkInitAdapter", "SplashAdvanceSdkAdapter", "TTAdApp",
            "TTAdExpressBannerAdapter", "TTAdExpressFSVideoAdapter", "TTAdExpressVideoAdapter", "TTAdFSVideoAdapter",
            "TTAdHotSplashAdapter", "TTAdNatGameAdAdapter", "TTAdS2SBannerAdapter", "TTAdS2SInterstitialAdapter",
            "TTAdS2SVideoAdapter", "TTAdVideoAdapter", "TTAdVideoInterstitialAdapter", "TradPlusBannerAdapter",
            "TradPlusC2SRewardVideoAdapter", "TradPlusInterstitialAdapter", "TradPlusNativeBannerAdapter",
            "TradPlusRewardAdapter", "UnityBannerAdapter", "UnityInterToVideoAdapter", "UnityInterstitial",
            "UnityRewardVideoAdapter", "VallaNiaBannerAd", "VallaNiaRewardedVideoAdapter",
            "VallaniaS2SRewardedVideoAdapter", "VungleBannerAdapter", "VungleHotSplash", "VungleHotSplashAdapter",
            "VungleInterstitial", "VungleNativeAdapter", "VungleNativeBannerAdapter", "VungleNativeBannerAdapter2",
            "VungleRewardVideoAdapter", "VungleRewardedAdapter", "VungleS2SBannerAdapter", "VungleS2SNativeAdapter",
            "VungleS2sInterstitialAdapter", "YandexApp", "YandexBannerAdapter", "YandexCollaspBannerAdapter",
            "YandexCustomIntersAdapter", "YandexHotSplashAdapter", "YandexInterstitialAdapter",
            "YandexNatGameAdAdapter", "YandexVideoAdapter",
    };

    /** The adapters elsewhere, by full name. */
    private static final String[] OTHER_ADAPTERS = {
            "ads.mediation.AdmobHotSplash",
            "ads.mediation.AdvApiApp",
            "ads.mediation.FastAppSdkPlatform",
            "ads.mediation.OrtbS2SBanner",
            "ads.mediation.OrtbS2SInterBanner",
            "ads.mediation.OrtbS2SInterVideoAd",
            "ads.mediation.OrtbS2sNativeBannerAdapter",
            "ads.mediation.OrtbS2sVideoAdLoader",
            "com.jh.adapters.LineBannerAdapter",
    };

    /** The kinds of ad, each with the constructor that its controller calls on an adapter. */
    private static final Map<String[], String[]> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put(new String[]{"banner"}, new String[]{"android.view.ViewGroup", "android.content.Context",
                "app.ads.config.BannerAdConfig", "app.ads.config.AdPlatConfig", "ad.listeners.AdCallback"});
        KINDS.put(new String[]{"collaspBanner", "banner3"}, new String[]{"android.view.ViewGroup", "android.content.Context",
                "app.ads.config.BannerAdConfig", "app.ads.config.AdPlatConfig", "ad.listeners.AdListener3"});
        KINDS.put(new String[]{"inters", "game_inters", "tplay_inters"}, new String[]{"android.content.Context",
                "app.ads.config.InterstitialAdConfig", "app.ads.config.AdPlatConfig", "ad.listeners.InterstitialListener"});
        KINDS.put(new String[]{"video", "custom_video"}, new String[]{"android.content.Context",
                "app.ads.config.RewardVideoAdConfig", "app.ads.config.AdPlatConfig", "ad.listeners.VideoAdEventListener"});
        KINDS.put(new String[]{"hotSplash"}, new String[]{"android.view.ViewGroup", "android.content.Context",
                "app.ads.config.SplashAdConfig", "app.ads.config.AdPlatConfig", "ad.listeners.HotSplashListener"});
        KINDS.put(new String[]{"nat_game_ad"}, new String[]{"android.widget.RelativeLayout", "android.content.Context",
                "app.ads.config.RefreshAdConfig", "app.ads.config.AdPlatConfig", "ad.listeners.AdPlatParams"});
        KINDS.put(new String[]{"native_over"}, new String[]{"android.content.Context", "app.ads.config.NativeAdConfig",
                "app.ads.config.AdPlatConfig", "ad.listeners.AdsListener"});
        KINDS.put(new String[]{"icon"}, new String[]{"android.content.Context", "app.ads.config.FeedAdConfig",
                "app.ads.config.AdPlatConfig", "ad.listeners.AdEventListener"});
    }

    private AdsClassLoader() {
    }

    /** The union managers that are in the build, by union name. */
    public static HashMap<String, AdsAdapter> getManagerClass() {
        HashMap<String, AdsAdapter> managers = new HashMap<>();
        for (String[] manager : MANAGERS) {
            try {
                Method getInstance = Class.forName(manager[1]).getMethod("getInstance");
                managers.put(manager[0], (AdsAdapter) getInstance.invoke(null));
            } catch (ClassNotFoundException absent) {
                Log.d(TAG, "not in this build: " + manager[1]);
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.e(TAG, "cannot create " + manager[1], e);
            }
        }
        return managers;
    }

    /** The adapters that are in the build, by the kind of ad that each serves. */
    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        List<Class<?>> present = new ArrayList<>();
        for (String name : SYNOVAN_ADAPTERS) {
            addIfPresent(present, "com.synovan.adapters." + name);
        }
        for (String name : OTHER_ADAPTERS) {
            addIfPresent(present, name);
        }
        for (Map.Entry<String[], String[]> kind : KINDS.entrySet()) {
            Class<?>[] parameters = parameterTypes(kind.getValue());
            List<Class<?>> serving = new ArrayList<>();
            if (parameters != null) {
                for (Class<?> adapter : present) {
                    try {
                        adapter.getConstructor(parameters);
                        serving.add(adapter);
                    } catch (NoSuchMethodException notThisKind) {
                        // the adapter serves another kind of ad
                    }
                }
            }
            for (String key : kind.getKey()) {
                adapters.put(key, new ArrayList<>(serving));
            }
        }
        List<Class<?>> apps = new ArrayList<>();
        try {
            Class<?> app = Class.forName("ads.mediation.DauAdsApp");
            for (Class<?> adapter : present) {
                if (app.isAssignableFrom(adapter)) {
                    apps.add(adapter);
                }
            }
        } catch (ClassNotFoundException absent) {
            // no network SDK starters in this build
        }
        adapters.put("app", apps);
        return adapters;
    }

    private static void addIfPresent(List<Class<?>> into, String name) {
        try {
            into.add(Class.forName(name));
        } catch (ClassNotFoundException | LinkageError absent) {
            Log.d(TAG, "not in this build: " + name);
        }
    }

    private static Class<?>[] parameterTypes(String[] names) {
        Class<?>[] types = new Class<?>[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                types[i] = Class.forName(names[i]);
            }
            return types;
        } catch (ClassNotFoundException absent) {
            return null;
        }
    }
}
