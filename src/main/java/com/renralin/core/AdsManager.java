package com.renralin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.common.game.UserGameHelper;

import ad.dau.DauAdzManager;
import ad.listeners.FullScreenAdListener;
import ad.listeners.BannerListener;
import ad.listeners.IconAdCallbackListener;
import ad.listeners.NatGameAdListener;
import ad.listeners.SplashAdListener;
import ad.nativegame.NatGameAdContainer;
import ads.AdsRulesControllerUtils;
import ads.LogUtil;

/**
 * The ad engine as the app drives it: it sets the engine up from the ad config, joins each kind of ad to the page
 * that shows it, shows the ads that the game asks for and tells the game what happened.
 */
public class AdsManager {
    /** The flag that the game hears the custom (draw) video under. */
    public static final int CUSTOM_VIDEO = 3;

    private static volatile AdsManager instance;

    private Activity activity;
    private boolean appInitialized;
    private int bannerMarginTop;
    private volatile boolean interstitialShowing;
    private volatile int videoShowing = -1;
    private volatile boolean videoCustom;
    private volatile boolean videoRewarded;
    private boolean paused;

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /** Reads the ad config and starts keeping it in step with the ad config server. */
    public synchronized void initApp(Application application) {
        if (appInitialized) {
            return;
        }
        appInitialized = true;
        AdsRulesControllerUtils.saveInitTime(application);
        DauAdzManager.getInstance().initConfig(application);
        DauAdzManager.getInstance().startSynNetConfig(application);
    }

    /**
     * Starts the ad SDKs of the unions that the config names, once the game page is there (the engine reads the
     * page from AppHelper), joins every kind of ad to the page and starts loading them.
     */
    public void initActivity(Activity page) {
        initApp(page.getApplication());
        if (activity == null) {
            DauAdzManager.getInstance().initAdsSdk(page.getApplication());
        }
        activity = page;
        DauAdzManager dau = DauAdzManager.getInstance();
        dau.initBanner(page, bannerListener);
        dau.initInterstitial(page, interstitialListener);
        dau.initVideo(page, videoListener);
        dau.initCustomVideo(page, customVideoListener);
        dau.initIconAds(page, iconListener);
        dau.initNatGameAd(page, natGameAdListener);
        requestAds(page);
        loadSplash(page);
    }

    public void requestAds(Context context) {
        DauAdzManager dau = DauAdzManager.getInstance();
        dau.startRquestAds(context);
        dau.loadBanner();
        dau.loadInterstitial();
        dau.loadVideo();
        dau.loadCustomVideo();
        dau.loadNatGameAd();
    }

    public Activity getActivity() {
        return activity;
    }

    // ---- banner

    public void setBannerMarginTop(int marginTop) {
        bannerMarginTop = marginTop;
    }

    /** Shows the banner at the position that the game gives: 1 at the bottom, 2 at the top. */
    public void showBanner(int position, boolean isTop) {
        if (AdsRulesControllerUtils.isNoBanner()) {
            return;
        }
        DauAdzManager.getInstance().showBanner(position, isTop, bannerMarginTop);
    }

    public void hiddenBanner() {
        DauAdzManager.getInstance().hiddenBanner();
    }

    // ---- interstitial

    public boolean isInterstitialReady(String adzCode, String placement) {
        return !AdsRulesControllerUtils.isNoInterstitial() && DauAdzManager.getInstance().isInterstitialReady(adzCode, placement);
    }

    public boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    /**
     * Shows the interstitial for the game's placement when the rules let it show and one is ready; the game hears
     * whether it showed, and later that it closed. Returns whether it is being shown.
     */
    public boolean showInterstitalView(Context context, String placement, String showType, String popId) {
        DauAdzManager dau = DauAdzManager.getInstance();
        dau.mInterName = placement;
        if (!isInterstitialReady("INTERSTITAL", placement) || !dau.canShowIntertitial(context, "INTERSTITAL", placement)) {
            UserGameHelper.showInterstitialResultCallback(0);
            return false;
        }
        interstitialShowing = true;
        dau.showInterstitial(new FullScreenAdListener.TryShowListener() {
            @Override
            public void onTryShowSuccess(String alias, double ecpm, int entryRank, String sourceNetwork) {
                LogUtil.LogDByDebug("AdsManager interstitial shows " + alias + " from " + sourceNetwork);
            }

            @Override
            public void onTryShowFailed(String alias, String errorMsg) {
                interstitialShowing = false;
                UserGameHelper.showInterstitialResultCallback(0);
            }
        });
        return interstitialShowing;
    }

    // ---- rewarded video

    public boolean isVideoReady() {
        return AdsRulesControllerUtils.isAllowShowVideo() && DauAdzManager.getInstance().isVideoReady();
    }

    /** The custom (draw) video: a second rewarded video, which the game asks for apart from the first. */
    public boolean isCustomVideoReady() {
        return AdsRulesControllerUtils.isAllowShowVideo() && DauAdzManager.getInstance().isCustomVideoReady();
    }

    public void requestVideo() {
        DauAdzManager.getInstance().loadVideo();
    }

    public void requestCustomVideo() {
        DauAdzManager.getInstance().loadCustomVideo();
    }

    /**
     * Shows the rewarded video; the game hears of the reward under its flag after the player closes the video
     * having watched it, or that it failed.
     */
    public boolean showVideo(Context context, int flag) {
        return showVideo(false, flag, isVideoReady());
    }

    /** Shows the custom video; the game hears of it under the flag CUSTOM_VIDEO. */
    public boolean showCustomVideo(Context context) {
        return showVideo(true, CUSTOM_VIDEO, isCustomVideoReady());
    }

    private boolean showVideo(boolean custom, int flag, boolean ready) {
        if (!ready || videoShowing >= 0) {
            UserGameHelper.afterVideoFailed(flag);
            return false;
        }
        videoShowing = flag;
        videoCustom = custom;
        videoRewarded = false;
        FullScreenAdListener.TryShowListener shown = new FullScreenAdListener.TryShowListener() {
            @Override
            public void onTryShowSuccess(String alias, double ecpm, int entryRank, String sourceNetwork) {
                LogUtil.LogDByDebug("AdsManager video shows " + alias + " from " + sourceNetwork);
            }

            @Override
            public void onTryShowFailed(String alias, String errorMsg) {
                videoShowing = -1;
                UserGameHelper.afterVideoFailed(flag);
            }
        };
        if (custom) {
            DauAdzManager.getInstance().showCustomVideo(shown);
        } else {
            DauAdzManager.getInstance().showVideo(shown);
        }
        return videoShowing >= 0;
    }

    // ---- splash (app-open ad)

    /** Loads the app-open ad (the hot splash), which shows when the player comes back to the app. */
    public void loadSplash(Activity page) {
        if (AdsRulesControllerUtils.isNoSplash()) {
            return;
        }
        initApp(page.getApplication());
        DauAdzManager.getInstance().initAndLoadHotSplash(page, splashListener);
    }

    public void onPause() {
        paused = true;
    }

    /** The game page is back: after the app was in the background, the app-open ad shows over it. */
    public void onResume() {
        if (paused && activity != null && !AdsRulesControllerUtils.isNoSplash() && DauAdzManager.getInstance().hasHotSplash()) {
            DauAdzManager.getInstance().ShowHotSplash(activity, splashListener);
        }
        paused = false;
    }

    private final SplashAdListener splashListener = new SplashAdListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String alias) {
        }

        @Override
        public void onShowAd() {
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            if (activity != null) {
                loadSplash(activity);
            }
        }
    };

    // ---- native game ad

    public void showNatGameAd(float x, float y, float width, float height) {
        if (AdsRulesControllerUtils.isOpenRemoveAds()) {
            return;
        }
        DauAdzManager.getInstance().showNatGameAd(new NatGameAdContainer.NatGameAdLimitSize(x, y, width, height));
    }

    public void hideNatGameAd() {
        DauAdzManager.getInstance().hideNatGameAd();
    }

    // ---- what the engine asks of the app

    /** The price that an ad of a kind was shown at, which the game may weigh its offers by. */
    public void ecpmCallBack(int adzType, double price) {
        LogUtil.LogDByDebug("AdsManager ecpm adzType " + adzType + " price " + price);
    }

    /** The player's consent changed: the unions' SDKs are told through a new round of requests. */
    public void updatePrivacyStates() {
        if (activity != null) {
            DauAdzManager.getInstance().startRquestAds(activity);
        }
    }

    public void requestConfig() {
        DauAdzManager.getInstance().requestConfig();
    }

    public void openTestMode(int channel) {
        DauAdzManager.getInstance().openTestMode(channel);
    }

    // ---- the engine's listeners, which tell the game

    private final BannerListener bannerListener = new BannerListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String alias) {
            LogUtil.LogDByDebug("AdsManager banner failed " + alias);
        }

        @Override
        public void onShowAd() {
            UserGameHelper.onBannerShow();
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
        }
    };

    private final FullScreenAdListener interstitialListener = new EngineListener() {
        @Override
        public void onShowAd(String alias) {
            UserGameHelper.showInterstitialResultCallback(1);
        }

        @Override
        public void onCloseAd(String alias) {
            interstitialShowing = false;
            DauAdzManager.getInstance().setIntersClose(alias, DauAdzManager.getInstance().mInterName);
            UserGameHelper.showInterstitialCloseCallback();
        }
    };

    private final FullScreenAdListener videoListener = new VideoListener(false);
    private final FullScreenAdListener customVideoListener = new VideoListener(true);

    private final IconAdCallbackListener iconListener = new IconAdCallbackListener() {
        @Override
        public void onShowAd() {
            UserGameHelper.onFeedAdShow();
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
        }

        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String msg) {
        }

        @Override
        public void onShowAdError(String msg) {
        }
    };

    private final NatGameAdListener natGameAdListener = new NatGameAdListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String errorInfo) {
        }

        @Override
        public void onShowAd() {
            UserGameHelper.onFeedAdShow();
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
        }
    };

    /** Hears a rewarded video: the reward is kept until the player closes the video, then the game hears it. */
    private final class VideoListener extends EngineListener {
        private final boolean custom;

        VideoListener(boolean custom) {
            this.custom = custom;
        }

        @Override
        public void onVideoRewarded(String alias, String rewardItem) {
            if (videoShowing >= 0 && videoCustom == custom) {
                videoRewarded = true;
            }
        }

        @Override
        public void onCloseAd(String alias) {
            int flag = videoShowing;
            if (flag < 0 || videoCustom != custom) {
                return;
            }
            videoShowing = -1;
            if (custom) {
                DauAdzManager.getInstance().setCustomVideoClose();
                requestCustomVideo();
            } else {
                DauAdzManager.getInstance().setVideoClose();
                requestVideo();
            }
            if (videoRewarded) {
                UserGameHelper.afterVideo(flag, System.currentTimeMillis());
            } else {
                UserGameHelper.afterVideoFailed(flag);
            }
        }
    }

    /** An engine listener that notes what the game need not hear. */
    private static class EngineListener implements FullScreenAdListener {
        @Override
        public void onAdLoad(String alias) {
        }

        @Override
        public void onAdLoadFailed(String alias, String errorMsg) {
            LogUtil.LogDByDebug("AdsManager load failed " + alias + ": " + errorMsg);
        }

        @Override
        public void onShowAd(String alias) {
        }

        @Override
        public void onClickAd(String alias) {
        }

        @Override
        public void onCloseAd(String alias) {
        }

        @Override
        public void onVideoCompleted(String alias) {
        }

        @Override
        public void onVideoRewarded(String alias, String rewardItem) {
        }
    }
}
