/*
 * Routes ad operations from app code to a single AdsManagerProvider, looked up through
 * ServiceLocator, so callers never touch the provider directly. getInstance builds the one
 * instance, and its constructor resolves the provider once. The delegating methods check that
 * provider for null and either forward their arguments unchanged or, when no provider is
 * registered, do nothing or return a fixed default. Most defaults are false, 0 or "0", but splash
 * init and feed requests report back to the caller, showInterstitialResult answers true, and
 * banner height falls back to a computed value.
 */
package com.common.common.helper;

import app.config.AppHelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.route.WelcomeActRoute;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

import service.ServiceLocator;

import app.util3.NotchScreenHelper;

/**
 * @des 广告相关
 */
public class AdsManagerHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile AdsManagerHelper mInstance = null;
    /**
     * Static, but written only by the private constructor, which getInstance runs once. If
     * ServiceLocator returns null at that moment, every delegating method keeps its no-provider
     * fallback for the rest of the process.
     */
    private static AdsManagerProvider feedProvider;
    private AdsManagerHelper() {
        feedProvider = ServiceLocator.getInstance().getProvider(AdsManagerProvider.class);
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the class
     * lock, stops two racing threads from each constructing one.
     */
    public static AdsManagerHelper getInstance() {
        if (mInstance == null) {
            synchronized (AdsManagerHelper.class) {
                if (mInstance == null) {
                    mInstance = new AdsManagerHelper();
                }
            }
        }
        return mInstance;
    }
    public void willInitSplash(Context context) {
        if (feedProvider != null) {
            feedProvider.willInitSplash(context);
        } else {
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
        }
    }
    public void onTrimMemory(int level) {
        if (feedProvider != null) {
            feedProvider.onTrimMemory(level);
        }
    }

    public void onDestroySplash(Context context) {
        if (feedProvider != null) {
            feedProvider.onDestroySplash(context);
        }
    }

    public void onNewEvent(String eventType) {
        if (feedProvider != null) {
            feedProvider.onNewEvent(eventType);
        }
    }

    public void modeLevel(String mode, String level) {
        if (feedProvider != null) {
            feedProvider.modeLevel(mode, level);
        }
    }

    public void onEnterGame(String mode) {
        if (feedProvider != null) {
            feedProvider.onEnterGame(mode);
        }
    }

    public void showInterstitial(String place, String from, String extra) {
        if (feedProvider != null) {
            feedProvider.showInterstitial(place, from, extra);
        }
    }

    /**
     * Without a provider this reports false whatever success value was passed in.
     */
    public boolean playVideoStatic(boolean success, String from) {
        if (feedProvider != null) {
            return feedProvider.playVideoStatic(success, from);
        }
        return false;
    }

    public boolean isVideoReady() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isVideoReady();
        }
        return result;
    }
    public void setRestoreAds() {
        if (feedProvider != null) {
            feedProvider.setRestoreAds();
        }
    }
    public void setRestoreVideoAds() {
        if (feedProvider != null) {
            feedProvider.setRestoreVideoAds();
        }
    }

    public void setRemoveAds() {
        if (feedProvider != null) {
            feedProvider.setRemoveAds();
        }
    }

    public void setRemoveVideoAds() {
        if (feedProvider != null) {
            feedProvider.setRemoveVideoAds();
        }
    }

    /**
     * Answers false without consulting the provider, so it stays false whether or not a provider
     * is registered.
     */
    public boolean isAdAZTestStatic() {
        return false;
    }

    public boolean isOpenRemoveAds() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isOpenRemoveAds();
        }
        return result;
    }

    public boolean isOpenRemoveVideosAds() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isOpenRemoveVideoAds();
        }
        return result;
    }

    /**
     * Without a provider this answers 0, and getRemoveVideoAds does the same.
     */
    public int getRemoveAdsState() {
        int result = 0;
        if (feedProvider != null) {
            return feedProvider.getRemoveAdsState();
        }
        return result;
    }

    public int getRemoveVideoAds() {
        int result = 0;
        if (feedProvider != null) {
            return feedProvider.getRemoveVideoAds();
        }
        return result;
    }

    /**
     * Overload of the no-argument isVideoReady that passes a scene to the provider; both answer
     * false when no provider is registered.
     */
    public boolean isVideoReady(int scene) {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isVideoReady(scene);
        }
        return result;
    }

    public void setBannerDstY(int y) {
        if (feedProvider != null) {
            feedProvider.setBannerDstY(y);
        }
    }

    public void onConfigurationChanged(Context context, Configuration configuration) {
        if (feedProvider != null) {
            feedProvider.onConfigurationChanged(context, configuration);
        }
    }

    public boolean interstitialIsReady(String place, String from) {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.interstitialIsReady(place, from);
        }
        return result;
    }

    public boolean interstitialIsShow() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.interstitialIsShow();
        }
        return result;
    }

    /**
     * The fallback is the string "0", not null, so callers can compare it without a null check.
     */
    public String getVideoRewardStatus() {
        String result = "0";

        if (feedProvider != null) {
            return feedProvider.getVideoRewardStatus();
        }
        return result;
    }

    public void showDrawVideo() {

        if (feedProvider != null) {
            feedProvider.showDrawVideo();
        }
    }
    public int getDrawVideoButtonStatus() {
        int result = 0;

        if (feedProvider != null) {
            return feedProvider.getDrawVideoButtonStatus();
        }
        return result;
    }

    public void initAds(Context context) {
        if (feedProvider != null) {
            feedProvider.initAds(context);
        }
    }
    /**
     * Two initAds overloads exist; a caller holding an Application picks this one at compile time,
     * and each forwards to the provider overload with the matching parameter type.
     */
    public void initAds(Application context) {
        if (feedProvider != null) {
            feedProvider.initAds(context);
        }
    }

    /**
     * Forwards the Application unchanged; whether work runs in each process is decided by the
     * provider.
     */
    public void initAdsInAllProcess(Application application) {
        if (feedProvider != null) {
            feedProvider.initAdsInAllProcess(application);
        }
    }

    public void initAdsAfterColdLaunch(Context context) {
        if (feedProvider != null) {
            feedProvider.initAdsAfterColdLaunch(context);
        }
    }

    public void onResume() {
        if (feedProvider != null) feedProvider.onResume();
    }

    public void onPause() {
        if (feedProvider != null) feedProvider.onPause();
    }

    public boolean canShowNative(Context context) {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.canShowNative(context);
        }
        return result;
    }

    public void willShowInterstitial() {
        if (feedProvider != null) feedProvider.willShowInterstitial();
    }

    public void onDestory() {
        if (feedProvider != null) feedProvider.onDestory();
    }

    public boolean isShowVideo() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isShowVideo();
        }
        return result;
    }

    public void requestVideo(int scene) {
        if (feedProvider != null) {
            feedProvider.requestVideo(scene);
        }
    }

    public void showVideo(int scene, String from) {
        if (feedProvider != null) {
            feedProvider.showVideo(scene, from);
        }
    }

    public void hideBanner() {
        if (feedProvider != null) feedProvider.hideBanner();
    }

    public void closeInterstitial() {
        if (feedProvider != null) feedProvider.closeInterstitial();
    }

    public void exitInterstitial() {
        if (feedProvider != null) feedProvider.exitInterstitial();
    }

    public boolean isShowGameAdsBtn() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isShowGameAdsBtn();
        }
        return result;
    }

    public void requestVideoAds() {
        if (feedProvider != null) feedProvider.requestVideoAds();
    }

    public boolean isAllowShowVideo() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isAllowShowVideo();
        }
        return result;
    }

    public boolean isNoInterstitial() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isNoInterstitial();
        }
        return result;
    }

    public boolean isNoPlayInterstitial() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isNoPlayInterstitial();
        }
        return result;
    }

    public void trackVideo(int scene, String from) {
        if (feedProvider != null) {
            feedProvider.trackVideo(scene, from);
        }
    }

    public void StarActPause() {
        if (feedProvider != null) feedProvider.StarActPause();
    }

    public void StarActResume() {
        if (feedProvider != null) feedProvider.StarActResume();
    }

    public void onGameActDestroy() {
        if (feedProvider != null) feedProvider.onGameActDestroy();
    }

    public void startRquestAds(Context context) {
        if (feedProvider != null) feedProvider.startRquestAds(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (feedProvider != null) feedProvider.onActivityResult(requestCode, resultCode, data);
    }

    public void showCustomizeUmp() {
        if (feedProvider != null) feedProvider.showCustomizeUmp();
    }

    /**
     * This method and adsGameAdStatusCallBack forward the same three strings to provider methods
     * of the same names, and both are no-ops without a provider.
     */
    public void adsGameAdsApiStatic(String adApi, String requestId, String bidPrice) {
        if (feedProvider != null) feedProvider.adsGameAdsApiStatic(adApi, requestId, bidPrice);
    }

    public void adsGameAdStatusCallBack(String adApi, String requestId, String bidPrice) {
        if (feedProvider != null) feedProvider.adsGameAdStatusCallBack(adApi, requestId, bidPrice);
    }

    public boolean isSupportOfferWallAds() {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.isSupportOfferWallAds();
        }
        return result;
    }

    public void showOfferWallAdsPage(String scene) {
        if (feedProvider != null) {
            feedProvider.showOfferWallAdsPage(scene);
        }
    }

    public void requestOfferWallAds(String scene) {
        if (feedProvider != null) {
            feedProvider.requestOfferWallAds(scene);
        }
    }

    public boolean offWallAdsIsReady(String scene) {
        boolean result = false;

        if (feedProvider != null) {
            return feedProvider.offWallAdsIsReady(scene);
        }
        return result;
    }

    public void trackOfferWallAds(String scene, int delay) {
        if (feedProvider != null) {
            feedProvider.trackOfferWallAds(scene, delay);
        }
    }

    public void showMiniGame() {
        if (feedProvider != null) {
            feedProvider.showMiniGame();
        }
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        if (feedProvider != null) feedProvider.initInGameFirstSceneLoadEnd(context);
    }

    public void showNatGameAd(float x, float y, float width, float height) {
        if (feedProvider != null) {
            feedProvider.showNatGameAd(x,y,width,height);
        }
    }
    public void hideNatGameAd() {
        if (feedProvider != null) {
            feedProvider.hideNatGameAd();
        }
    }

    public void requestFeedAds(
            Context context,
            String place,
            int needNumber,
            AdsFeedCallback adsFeedCallback
    ) {
        if (feedProvider != null) {
            feedProvider.requestFeedAds(context, place, needNumber, adsFeedCallback);
        } else {
            adsFeedCallback.onRequestFeedAdFail("没有信息流", -1);
        }
    }
    public void trackFeedAds(FeedAdsInfo.TrackType trackType, int requestId, View view) {
        if (feedProvider != null) {
            feedProvider.trackFeedAds(trackType, requestId, view);
        }
    }

    public void showIconAds() {
        if (feedProvider != null) feedProvider.showIconAds();
    }
    public void showBanner(int position,boolean successShow) {
        if (feedProvider != null) {
            feedProvider.showBanner(position,successShow);
        }
    }

    public boolean showInterstitialResult(String place, String from, String extra) {
        // Defaults to true, unlike the other boolean queries, so with no provider the interstitial
        // is reported as shown.
        boolean result = true;
        if (feedProvider != null) {
            return feedProvider.showInterstitialResult(place, from, extra);
        }
        return result;
    }

    /**
     * Gives the banner's share of the screen height as a fraction, for example a 150 px banner on
     * a 2400 px screen gives 0.0625.
     */
    public float getBannerSizeScale(int position){
        // Checked before any other work, so without an app context this returns 0 even when a
        // provider could supply a height.
        if(AppHelper.getInstance().getAppContext() == null){
            return 0;
        }
        // Uses the provider's height when there is one, otherwise the 50 dp fallback from
        // getBannerHeight.
        int bannerHeight = getBannerHeight();
        // The screen height comes from app.util3.AppHelper, while the context comes from the
        // imported app.config.AppHelper; these are two different classes.
        int screenHeith = app.util3.AppHelper.getScreenHeight(AppHelper.getInstance().getAppContext());
        // Only position 2 adds the saved notch height: a 150 px banner with an 80 px notch becomes
        // 230 px, so 230 / 2400 gives about 0.096.
        if (position == 2){
            bannerHeight += NotchScreenHelper.getInstance(AppHelper.getInstance().getAppContext()).getSavedNotchHeight();
        }

        // Casting the numerator to float keeps the fraction; integer division would round any
        // banner shorter than the screen down to 0.
        return (float)bannerHeight/screenHeith;
    }
    public int getBannerHeight(){
        // The provider is asked first, so its height is returned even when no app context is
        // available.
        if(feedProvider != null){
            return feedProvider.getBannerHeight();
        }
        if(AppHelper.getInstance().getAppContext() == null){
            return 0;
        }
        // The fallback banner is 50 dp converted to pixels for the current screen density, for
        // example 150 px at a density of 3.
        return app.util3.AppHelper.dpToPx(AppHelper.getInstance().getAppContext(), 50.0F);
    }
}
