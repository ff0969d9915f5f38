package com.renralin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.game.UserGameHelper;
import com.common.route.WelcomeActRoute;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

import ad.dau.DauAdzManager;
import ads.AdsRulesControllerUtils;

/**
 * The ad module behind AdsManagerProvider: it hands the route layer's calls to the ad engine (AdsManager and
 * DauAdzManager). The app has no offer wall and no feed stream of its own: those calls answer that there is none.
 */
public class AdsManagerImp implements AdsManagerProvider {
    /** The state of the rewarded video button, as the engine last set it. */
    private static volatile int videoStatus;
    private static volatile AdsManagerImp instance;

    public AdsManagerImp() {
        if (instance == null) {
            instance = this;
        }
    }

    public static AdsManagerImp getInstance() {
        if (instance == null) {
            synchronized (AdsManagerImp.class) {
                if (instance == null) {
                    instance = new AdsManagerImp();
                }
            }
        }
        return instance;
    }

    private static AdsManager ads() {
        return AdsManager.getInstance();
    }

    /** The engine sets the video button's state; the game hears each change. */
    public void setVideoStatus(int status) {
        videoStatus = status;
        UserGameHelper.setVideoButtonStatus(status);
    }

    public void showInterstitial(String calltype, String showtype, String maxAdType) {
        ads().showInterstitalView(ads().getActivity(), calltype, showtype, maxAdType);
    }

    @Override
    public void initAds(Application application) {
        ads().initApp(application);
    }

    @Override
    public void initAdsInAllProcess(Application application) {
    }

    /** The ad SDKs start with the app, whichever page asks first. */
    @Override
    public void initAds(Context context) {
        if (context != null) {
            ads().initApp((Application) context.getApplicationContext());
        }
    }

    /** The game page: every kind of ad is joined to it, and the ads are requested. */
    @Override
    public void startRquestAds(Context context) {
        if (context instanceof Activity) {
            ads().initActivity((Activity) context);
        } else {
            ads().requestAds(context);
        }
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        DauAdzManager.getInstance().loadAdsFirstinit();
    }

    @Override
    public void onResume() {
        if (ads().getActivity() != null) {
            DauAdzManager.getInstance().resume(ads().getActivity());
        }
        ads().onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showBanner(int position, boolean isTop) {
        ads().showBanner(position, isTop);
    }

    @Override
    public void setBannerDstY(int dstY) {
        ads().setBannerMarginTop(dstY);
    }

    @Override
    public void hideBanner() {
        ads().hiddenBanner();
    }

    @Override
    public void requestVideoAds() {
        ads().requestVideo();
    }

    @Override
    public boolean playVideoStatic(boolean isShowPoint, String extra) {
        return ads().showVideo(ads().getActivity(), 0);
    }

    @Override
    public boolean isShowVideo() {
        return isVideoReady();
    }

    @Override
    public boolean showInterstitialResult(String calltype, String showtype, String popId) {
        return ads().showInterstitalView(ads().getActivity(), calltype, showtype, popId);
    }

    @Override
    public void closeInterstitial() {
    }

    @Override
    public void exitInterstitial() {
        showInterstitial("exit", "", "0");
    }

    @Override
    public boolean interstitialIsReady(String adsType, String strGroupId) {
        return ads().isInterstitialReady("INTERSTITAL", adsType);
    }

    @Override
    public boolean interstitialIsShow() {
        return ads().isInterstitialShowing();
    }

    @Override
    public boolean isNoInterstitial() {
        return AdsRulesControllerUtils.isNoInterstitial();
    }

    @Override
    public boolean isNoPlayInterstitial() {
        return AdsRulesControllerUtils.isNoPlayInterstitial();
    }

    @Override
    public void willShowInterstitial() {
    }

    @Override
    public boolean isOpenRemoveAds() {
        return AdsRulesControllerUtils.isOpenRemoveAds();
    }

    /** The welcome page's splash task: the app-open ad is loaded for later, and the page goes on at once. */
    @Override
    public void willInitSplash(Context context) {
        if (context instanceof Activity) {
            ads().loadSplash((Activity) context);
        }
        WelcomeActRoute.getInstance().notifySplashTaskSuccess();
    }

    @Override
    public void onDestroySplash(Context context) {
        DauAdzManager.getInstance().onDestroySplash(context);
    }

    @Override
    public boolean isSupportOfferWallAds() {
        return false;
    }

    @Override
    public boolean isOpenRemoveVideoAds() {
        return AdsRulesControllerUtils.isOpenRemoveVideoAds();
    }

    @Override
    public boolean isAllowShowVideo() {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    @Override
    public int getBannerHeight() {
        return DauAdzManager.getInstance().getBannerHeight();
    }

    @Override
    public boolean offWallAdsIsReady(String extra) {
        return false;
    }

    @Override
    public void requestOfferWallAds(String extra) {
    }

    /** There is no offer wall: the page closes as soon as it is asked for. */
    @Override
    public void showOfferWallAdsPage(String extra) {
        UserGameHelper.closedOfferWallAdsPageCallback(extra);
    }

    @Override
    public int getDrawVideoButtonStatus() {
        return videoStatus;
    }

    @Override
    public int getRemoveAdsState() {
        return AdsRulesControllerUtils.getRemoveAdsState();
    }

    @Override
    public int getRemoveVideoAds() {
        return AdsRulesControllerUtils.getRemoveVideoAdsState();
    }

    @Override
    public void setRemoveAds() {
        AdsRulesControllerUtils.setRemoveAds();
        ads().hiddenBanner();
        ads().hideNatGameAd();
    }

    @Override
    public void setRestoreAds() {
        AdsRulesControllerUtils.setRestoreAds();
    }

    @Override
    public void setRemoveVideoAds() {
        AdsRulesControllerUtils.setRemoveVideoAds();
    }

    @Override
    public void setRestoreVideoAds() {
        AdsRulesControllerUtils.setRestoreVideoAds();
    }

    @Override
    public String getVideoRewardStatus() {
        return String.valueOf(videoStatus);
    }

    @Override
    public void showDrawVideo() {
        ads().showCustomVideo(ads().getActivity());
    }

    @Override
    public boolean isVideoReady() {
        return ads().isVideoReady();
    }

    /** The calls keyed on a type ask of the custom (draw) video, whatever the type. */
    @Override
    public boolean isVideoReady(int type) {
        return ads().isCustomVideoReady();
    }

    @Override
    public void requestVideo(int type) {
        ads().requestCustomVideo();
    }

    @Override
    public void trackVideo(int type, String adsPosID) {
    }

    @Override
    public void showVideo(int type, String adsPosID) {
        ads().showVideo(ads().getActivity(), type);
    }

    @Override
    public boolean canShowNative(Context activity) {
        return !AdsRulesControllerUtils.isOpenRemoveAds();
    }

    @Override
    public void onEnterGame(String isGrowUp) {
    }

    @Override
    public void onGameActDestroy() {
        ads().hiddenBanner();
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onPause() {
        if (ads().getActivity() != null) {
            DauAdzManager.getInstance().pause(ads().getActivity());
        }
        ads().onPause();
    }

    @Override
    public void onDestory() {
        DauAdzManager.getInstance().onDestroy();
    }

    @Override
    public void modeLevel(String level, String result) {
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    @Override
    public void StarActResume() {
    }

    @Override
    public void StarActPause() {
    }

    /** The app has no feed stream: the request fails at once. */
    @Override
    public void requestFeedAds(Context context, String scnenes, int width, AdsFeedCallback cb) {
        if (cb != null) {
            cb.onRequestFeedAdFail("no feed ads in this app", -1);
        }
    }

    @Override
    public void onNewEvent(String actionId) {
    }

    @Override
    public void adsGameAdsApiStatic(String spaceId, String pubKey, String callBack) {
    }

    @Override
    public void adsGameAdStatusCallBack(String spaceId, String switcher, String code) {
        DauAdzManager.getInstance().adsGameAdStatusCallBack(spaceId, switcher, code);
    }

    @Override
    public void showCustomizeUmp() {
    }

    @Override
    public void trackOfferWallAds(String extra, int index) {
    }

    @Override
    public void showMiniGame() {
    }

    @Override
    public void trackFeedAds(FeedAdsInfo.TrackType trackType, int index, View view) {
    }

    @Override
    public void initAdsAfterColdLaunch(Context context) {
        initAds(context);
    }

    @Override
    public void showIconAds() {
        DauAdzManager.getInstance().showIconAds();
    }

    @Override
    public boolean isShowGameAdsBtn() {
        return AdsRulesControllerUtils.isShowGameAdsBtn();
    }

    @Override
    public void hideNatGameAd() {
        ads().hideNatGameAd();
    }

    @Override
    public void showNatGameAd(float x, float y, float width, float height) {
        ads().showNatGameAd(x, y, width, height);
    }
}
