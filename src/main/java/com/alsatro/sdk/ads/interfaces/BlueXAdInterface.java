package com.alsatro.sdk.ads.interfaces;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.common.config.BXConfig;

/**
 * 广告SDK的接口
 **/
public interface BlueXAdInterface {

    /** 初始化 **/
    void init(Context context, BXConfig config);

    /** 返回初始化成功与否 **/
    boolean isInitSuccess();

    /** 加载信息流Feed **/
    void loadFeedNativeAd(Context context, BXAdConfig adConfig, BXNativeAdListener nativeAdListener);

    /** 加载banner **/
    void loadBannerAd(Context context, BXAdConfig adConfig, BXBannerAdListener bannerAdListener);

    /** 加载插屏 **/
    void loadInteractionAd(Context context, BXAdConfig adConfig, BXInteractionAdListener interactionAdListener);

    /** 激励视频 **/
    void loadRewardVideoAd(Context context, BXAdConfig adConfig, BXRewardAdListener rewardAdListener);

    /** 开屏 **/
    @Deprecated
    void loadSplashAd(Context context, BXAdConfig adConfig, BXSplashAdListener splashAdListener);
}
