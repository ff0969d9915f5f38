package com.renralin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.common.game.UserGameHelper;

import ad.dau.DauAdzManager;
import ad.listeners.AdListener2;
import ad.listeners.BannerListener2;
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
    /** The video kinds that the game asks for: the rewarded video, and the custom (second) rewarded video. */
    public static final int VIDEO = 0;
    public static final int CUSTOM_VIDEO = 3;

    private static volatile AdsManager instance;

    private Activity activity;
    private boolean appInitialized;
    private int bannerMarginTop;
    private volatile boolean interstitialShowing;
    private volatile int videoShowing = -1;
    private volatile boolean videoRewarded;
    private Runnable splashDone;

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

    /**
     * Reads the ad config, starts the ad SDKs of the unions that it names, and starts keeping the config in step
     * with the ad config server.
     */
    public synchronized void initApp(Application application) {
        if (appInitialized) {
            return;
        }
        appInitialized = true;
        AdsRulesControllerUtils.saveInitTime(application);
        DauAdzManager.getInstance().initConfig(application);
        DauAdzManager.getInstance().initAdsSdk(application);
        DauAdzManager.getInstance().startSynNetConfig(application);
    }

    /** Joins every kind of ad to the page that shows them, then starts loading them. */
    public void initActivity(Activity page) {
        initApp(page.getApplication());
        activity = page;
        DauAdzManager dau = DauAdzManager.getInstance();
        dau.initBanner(page, bannerListener);
        dau.initInterstitial(page, interstitialListener);
        dau.initVideo(page, videoListener);
        dau.initCustomVideo(page, customVideoListener);
        dau.initIconAds(page, iconListener);
        dau.initNatGameAd(page, natGameAdListener);
        requestAds(page);
    }

    public void requestAds(Context context) {
        DauAdzManager dau = DauAdzManager.getInstance();
        dau.startRquestAds(context);
        dau.loadBanner();
        dau.loadInterstitial();
        dau.loadVideo();
        dau.loadCustomVideo();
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
        dau.showInterstitial(new AdListener2.TryShowListener() {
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

    public boolean isVideoReady(int type) {
        DauAdzManager dau = DauAdzManager.getInstance();
        return AdsRulesControllerUtils.isAllowShowVideo()
                && (type == CUSTOM_VIDEO ? dau.isCustomVideoReady() : dau.isVideoReady());
    }

    public void requestVideo(int type) {
        if (type == CUSTOM_VIDEO) {
            DauAdzManager.getInstance().loadCustomVideo();
        } else {
            DauAdzManager.getInstance().loadVideo();
        }
    }

    /**
     * Shows a rewarded video of the kind asked for. The game hears of the reward after the player closes the video
     * having watched it, or that it failed.
     */
    public boolean showVideo(Context context, int type) {
        if (!isVideoReady(type) || videoShowing >= 0) {
            UserGameHelper.afterVideoFailed(type);
            return false;
        }
        videoShowing = type;
        videoRewarded = false;
        AdListener2.TryShowListener shown = new AdListener2.TryShowListener() {
            @Override
            public void onTryShowSuccess(String alias, double ecpm, int entryRank, String sourceNetwork) {
                LogUtil.LogDByDebug("AdsManager video shows " + alias + " from " + sourceNetwork);
            }

            @Override
            public void onTryShowFailed(String alias, String errorMsg) {
                videoShowing = -1;
                UserGameHelper.afterVideoFailed(type);
            }
        };
        if (type == CUSTOM_VIDEO) {
            DauAdzManager.getInstance().showCustomVideo(shown);
        } else {
            DauAdzManager.getInstance().showVideo(shown);
        }
        return videoShowing >= 0;
    }

    // ---- splash (app-open ad)

    /** Loads the app-open ad and shows it over the page; onDone runs once it is closed, or at once without one. */
    public void showSplash(Activity page, Runnable onDone) {
        splashDone = onDone;
        if (AdsRulesControllerUtils.isNoSplash()) {
            finishSplash();
            return;
        }
        initApp(page.getApplication());
        DauAdzManager.getInstance().initAndLoadHotSplash(page, new SplashAdListener() {
            @Override
            public void onReceiveAdSuccess() {
                DauAdzManager.getInstance().ShowHotSplash(page, this);
            }

            @Override
            public void onReceiveAdFailed(String alias) {
                finishSplash();
            }

            @Override
            public void onShowAd() {
            }

            @Override
            public void onClickAd() {
            }

            @Override
            public void onCloseAd() {
                finishSplash();
            }
        });
        if (!DauAdzManager.getInstance().hasHotSplash()) {
            finishSplash();
        }
    }

    private void finishSplash() {
        Runnable done = splashDone;
        splashDone = null;
        if (done != null) {
            done.run();
        }
    }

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

    private final BannerListener2 bannerListener = new BannerListener2() {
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

    private final AdListener2 interstitialListener = new EngineListener() {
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

    private final AdListener2 videoListener = new VideoListener(VIDEO);
    private final AdListener2 customVideoListener = new VideoListener(CUSTOM_VIDEO);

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
        private final int type;

        VideoListener(int type) {
            this.type = type;
        }

        @Override
        public void onVideoRewarded(String alias, String rewardItem) {
            if (videoShowing == type) {
                videoRewarded = true;
            }
        }

        @Override
        public void onCloseAd(String alias) {
            if (videoShowing != type) {
                return;
            }
            videoShowing = -1;
            if (type == CUSTOM_VIDEO) {
                DauAdzManager.getInstance().setCustomVideoClose();
            } else {
                DauAdzManager.getInstance().setVideoClose();
            }
            if (videoRewarded) {
                UserGameHelper.afterVideo(1, type);
            } else {
                UserGameHelper.afterVideoFailed(type);
            }
            requestVideo(type);
        }
    }

    /** An engine listener that notes what the game need not hear. */
    private static class EngineListener implements AdListener2 {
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
