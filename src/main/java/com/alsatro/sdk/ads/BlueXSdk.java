/*
 * Serves as the single entry point of an ad SDK. init brings up the context holder, metrics,
 * utilities, configuration, module and component initializers and the device platform in a fixed
 * order, and records the outcome in initSuccess. Each load method builds a fresh loader for that
 * call and passes it the caller's context, ad config and listener. None of the load methods reads
 * initSuccess.
 */
package com.alsatro.sdk.ads;

import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.adcache.BannerAdCache;
import com.alsatro.sdk.adcache.InterstitialAdCache;
import com.alsatro.sdk.adcache.NativeAdCache;
import com.alsatro.sdk.adcache.RewardAdCache;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.BlueXAdInterface;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.config.AppState;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.common.config.BXConfig;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.interfaces.ConfigInterface;
import com.alsatro.sdk.metrics3.MetricsManager;
import com.alsatro.sdk.network.ComponentHub;
import com.alsatro.sdk.adimpl.SplashAd;
import com.alsatro.sdk.util.AppUtils;
import com.alsatro.sdk.util.AdsLogger;

import app.util3.ContextHolder;

public class BlueXSdk implements BlueXAdInterface {
    /**
     * Hands back the ConfigManager singleton as a ConfigInterface, so callers can reach
     * configuration without holding an SDK instance.
     */
    public static ConfigInterface config() {
        return ConfigManager.getInstance();
    }

    public BlueXSdk() {
    }

    /**
     * The holder class is initialized only when getInstance first touches it, and JVM class
     * initialization makes the single BlueXSdk be created once, even if first calls happen
     * concurrently.
     */
    public static class InstanceHolder {
        public static BlueXAdInterface getInstance2() {
            return instance;
        }

        public static final BlueXAdInterface instance = new BlueXSdk();
    }

    public static BlueXAdInterface getInstance() {
        return InstanceHolder.getInstance2();
    }

    /**
     * Set true only after every init step has returned, and set false when any Throwable escapes
     * them.
     */
    public boolean initSuccess=false;

    @Override
    public void init(Context context, BXConfig config) {
        try {
            // The context holder, utilities and device platform get the application context, while
            // metrics, config and the initializers receive the context as passed.
            Context applicationContext=context.getApplicationContext();
            new ContextHolder(applicationContext);
            // Metrics is initialized first among the services, and the catch block reports
            // failures through it.
            MetricsManager.getInstance().init(context);
            AppUtils.init(applicationContext);
            //配置初始化
            ConfigManager.getInstance().init(context);
            //模块初始化
            ComponentHub.ModuleInitializer.getInstance().init(context);
            AppState.ComponentInitializer.getInstance().init(context);

            PlatformSdk.device().initialize(applicationContext);
            // The flag is set before startTracker, so a throw from the tracker still ends with
            // initSuccess false.
            initSuccess=true;
            MetricsManager.getInstance().startTracker();
            //所有配置初始化完成
            AdsLogger.info("BlueX-SDK初始化完成");
        }catch (Throwable t){
            // Catching Throwable keeps errors as well as exceptions from reaching the caller. The
            // failure goes to metrics as point -1 with the message, which may be null, and also to
            // logcat.
            initSuccess=false;
            MetricsManager.getInstance().recordPoint(-1,t.getMessage());
            Log.e( "BX_SDK_ADS","BlueX-SDK初始化异常 : "+t);
        }
    }


    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }

    @Override
    public void loadBannerAd(Context context, BXAdConfig bxAdConfig, BXBannerAdListener bxBannerAdListener) {
        // A new loader is made on every call, so this object keeps nothing between loads.
        BannerAdCache bannerAdLoader =new BannerAdCache();
        bannerAdLoader.loadAd(context,bxAdConfig,bxBannerAdListener);
    }

    @Override
    public void loadFeedNativeAd(Context context, BXAdConfig bxAdConfig, BXNativeAdListener bxNativeAdListener) {
        NativeAdCache nativeAdCache =new NativeAdCache();
        nativeAdCache.loadNativeAd(context,bxAdConfig,bxNativeAdListener);
    }

    @Override
    public void loadInteractionAd(Context context, BXAdConfig bxAdConfig, BXInteractionAdListener bxInteractionAdListener) {
        InterstitialAdCache adLoader =new InterstitialAdCache();
        adLoader.loadAd(context,bxAdConfig,bxInteractionAdListener);
    }

    @Override
    public void loadRewardVideoAd(Context context, BXAdConfig bxAdConfig, BXRewardAdListener bxRewardAdListener) {
        RewardAdCache rewardAdCache =new RewardAdCache();
        rewardAdCache.loadRewardAd(context,bxAdConfig,bxRewardAdListener);
    }

    @Deprecated
    @Override
    public void loadSplashAd(Context context, BXAdConfig bxAdConfig, BXSplashAdListener bxSplashAdListener) {
        // Unlike the other loaders, the splash ad takes its config in the constructor and its
        // listener in load.
        SplashAd adView=new SplashAd(context, bxAdConfig);
        adView.load(bxSplashAdListener);
    }
}
