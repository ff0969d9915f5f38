/*
 * Declares the advertising contract reached through the route layer. It has several init stages
 * (application, all-process, context and after cold launch) and lifecycle forwarding from the host
 * activity. It also has request, readiness, show and hide calls for banner, interstitial, rewarded
 * video, offer wall, feed, icon and native game ads, plus remove-ads setters and getters and
 * tracking hooks. Readiness queries such as isVideoReady and interstitialIsReady sit beside their
 * show calls, so a caller can test whether an ad is available before showing it. Any ordering
 * between init, request and show is left to the implementation.
 */
package com.common.route.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

import route.RouteProvider;

public interface AdsManagerProvider extends RouteProvider {

    /**
     * Overloaded with initAds(Context). Because Application extends Context, an argument whose
     * static type is Application resolves to this overload at compile time, while a plain Context
     * resolves to the other.
     */
    void initAds(Application application);

    void initAdsInAllProcess(Application application);

    void initAds(Context context);

    void startRquestAds(Context context);

    void initInGameFirstSceneLoadEnd(Context context);

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The interface sets no range for position, and isTop travels beside it as a separate flag.
     */
    void showBanner(final int position, boolean isTop);

    void setBannerDstY(final int dstY);

    void hideBanner();

    void requestVideoAds();

    /**
     * isShowVideo rewardInter aloadReward
     * @param isShowPoint when adapter ConfigInstantAds 默认不传类型为false存量老用户，传true为新顶积极模式
     */
    boolean playVideoStatic(final boolean isShowPoint, String extra);

    boolean isShowVideo();

    void showInterstitial(String calltype, String showtype, String maxAdType);

    /**
     * Unlike showInterstitial, this variant returns a boolean result and takes popId in place of
     * maxAdType.
     */
    boolean showInterstitialResult(String calltype, String showtype, String popId);

    void closeInterstitial();

    void exitInterstitial();

    boolean interstitialIsReady(String adsType, String strGroupId);

    boolean interstitialIsShow();

    boolean isNoInterstitial();

    /**
     * 易接游戏内单独增加判断 游戏打点事件计算的插页是否显示请求接口
     */
    boolean isNoPlayInterstitial();

    // -----ADS_SHOW_TYPE_JUMP----- 游戏跳转行为
    void willShowInterstitial();

    /**
     * 批插页 开发者也在复用
     * 该插页是否展示
     */
    boolean isOpenRemoveAds();

    void willInitSplash(Context context);

    /**
     * 处理 Banner 结束的暂停处理 非游戏暂停内容
     */
    void onDestroySplash(Context context);

    boolean isSupportOfferWallAds();

    boolean isOpenRemoveVideoAds();

    boolean isAllowShowVideo();

    int getBannerHeight();

    boolean offWallAdsIsReady(String extra);

    void requestOfferWallAds(String extra);

    void showOfferWallAdsPage(String extra);

    /**
     * 获取视频 按钮状态 面向开发者
     */
    int getDrawVideoButtonStatus();

    /**
     * Ads fail
     * 此功能是枚举 ---
     * 若无自己的前置广告 填写AdsManagerIMP.IS_HAVE_INERSTITIAL_AD_YEST
     */
    int getRemoveAdsState();

    int getRemoveVideoAds();

    void setRemoveAds();

    void setRestoreAds();

    void setRemoveVideoAds();

    void setRestoreVideoAds();

    String getVideoRewardStatus();

    // 显示假激励
    void showDrawVideo();

    boolean isVideoReady();

    /**
     * Overloads the no-argument isVideoReady with an int type, the same kind of type code that
     * requestVideo and showVideo take.
     */
    boolean isVideoReady(int type);

    // 请求假激励
    void requestVideo(int type);

    void trackVideo(int type, String adsPosID);

    /**
     * Takes the same type and adsPosID pair as trackVideo, so one placement ID can be passed
     * through both calls.
     */
    void showVideo(int type, String adsPosID);

    // ==================== 自渲染NaticeAD
    /**
     * 填充library的类
     * @param activity
     * @return 优化 打断是否可以展示 调用前判断
     */
    boolean canShowNative(Context activity);

    // ==================== 打点接口
    void onEnterGame(String isGrowUp);

    void onGameActDestroy();

    /**
     *  后台暂停监控 这里需要对暂停分层两层理解
     * 1: 插页暂停
     * 2: 游戏暂停
     */
    void onTrimMemory(int level);

    void onPause();

    /**
     * Keeps the spelling onDestory. An implementation must match that exact name to override it.
     */
    void onDestory();

    void modeLevel(String level, String result);

    void onConfigurationChanged(final Context context, final Configuration newConfig);

    /**
     * Pairs with StarActPause. Both start with a capital letter, unlike the other lifecycle hooks.
     */
    void StarActResume();

    void StarActPause();

    /**
     * 开发者调用 获取feed 信息流
     *
     */
    void requestFeedAds(final Context context, final String scnenes, final int width, final AdsFeedCallback cb);

    void onNewEvent(String actionId);

    void adsGameAdsApiStatic(String spaceId, String pubKey, String callBack);
    //    switcher:true/false/1/0
    void adsGameAdStatusCallBack(String spaceId,String switcher,String code);

    void showCustomizeUmp();

    void trackOfferWallAds(String extra, int index);

    /**
     * slideGreen区域 显示 miniGame的icon
     */
    void showMiniGame();

    /**
     * feed 被显示，dissMiss
     */
    void trackFeedAds(FeedAdsInfo.TrackType trackType, int index, View view);

    void initAdsAfterColdLaunch(Context context);

    void showIconAds();

    /**
     * 易接 强制enter黑白名单控制
     */
    boolean isShowGameAdsBtn();

    void hideNatGameAd();

    /**
     * Position and size are floats. The interface fixes neither their unit nor their origin.
     */
    void showNatGameAd(float x, float y, float width, float height);
}
