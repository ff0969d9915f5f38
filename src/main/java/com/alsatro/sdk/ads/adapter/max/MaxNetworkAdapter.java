/*
 * Connects AppLovin MAX mediation to the BlueXSdk ad loader. MAX first calls initialize. It then
 * calls one of the three load methods with a placement ID, and later the matching show method.
 * Each load wraps the third-party placement ID in an InternalAdConfig and asks BlueXSdk for a
 * banner, interstitial or rewarded ad. On success it moves to the main thread, attaches a BlueX
 * listener that relays show, click, close and reward events to the MAX listener, and reports the
 * ad as loaded. The loaded ads live in three public fields that the load, show and onDestroy
 * methods all share, so a show call only finds an ad after the matching load runnable has run.
 */
package com.alsatro.sdk.ads.adapter.max;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;

/**
 * One instance serves banner, interstitial and rewarded formats and holds at most one ad of each
 * kind; a later successful load of the same format overwrites that field when its main-thread
 * runnable runs.
 */
public class MaxNetworkAdapter extends MediationAdapterBase
        implements MaxAdViewAdapter, MaxRewardedAdapter, MaxInterstitialAdapter {

    /**
     * Passes the MAX-supplied SDK instance to MediationAdapterBase; the ad fields start null and
     * stay so until a load succeeds.
     */
    public MaxNetworkAdapter(final AppLovinSdk adxSdk) {
        super(adxSdk);
    }

    @Override
    public String getAdapterVersion() {
        // Reports the linked AppLovin SDK version constant as the adapter version.
        return AppLovinSdk.VERSION;
    }

    @Override
    public String getSdkVersion() {
        // Read from the BlueXSdk config at call time, so it reflects whatever that config holds
        // when MAX asks.
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public void onDestroy() {
        // Each held ad is destroyed and cleared independently; nulling the field after destroy
        // means a later showRewardedAd or showInterstitialAd takes its failure branch instead of
        // touching a destroyed ad.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters maxAdapterInitializationParameters,
                           Activity activity, MaxAdapter.OnCompletionListener onCompletionListener) {
        try {
            Log.i("BX_SDK_ADS", "Max-触发初始化接口");
            // Completion is reported only when the activity is alive and a listener exists;
            // otherwise only an error is logged and MAX gets no onCompletion from this call.
            if (PlatformUtils.isActivityAlive(activity) && onCompletionListener != null) {
                DMSdkManager.getInstance().initSdk(activity, null);
                // INITIALIZED_SUCCESS is sent as soon as initSdk returns; if initSdk throws, this
                // line is skipped and the catch below only logs.
                onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, "");
            } else {
                Log.e("BX_SDK_ADS", "Max-适配器初始化失败");
            }
        } catch (Throwable e) {
            // Catching Throwable keeps initialization errors away from MAX, but the completion
            // listener is then not called either.
            Log.e("BX_SDK_ADS", "Max-适配器初始化异常: " + e);
        }
    }


    /*
     * Banner Ad Methods
     */

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters maxAdapterResponseParameters,
                             MaxAdFormat maxAdFormat, Activity activity,
                             final MaxAdViewAdapterListener adViewAdapterListener) {
        try {
            // A dead activity or missing parameters fails at once with code -2; the maxAdFormat
            // argument is never read, so every ad-view format goes through the same BlueX banner
            // load.
            if (PlatformUtils.isActivityAlive(activity) && maxAdapterResponseParameters != null) {

                // retrieving the codeId
                final String codeId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();
                AdsLogger.info("Max-Banner->发起请求,codeId: " + codeId);

                // The placement ID from the MAX response becomes the BlueX code ID, paired with
                // the fixed string "max"; the interstitial and rewarded loads build the same pair.
                InternalAdConfig internalAdConfig = InternalAdConfig.create(codeId, "max");
                BlueXSdk.getInstance().loadBannerAd(activity, internalAdConfig, new BXBannerAdListener() {
                    @Override
                    public void onSuccess(final BXTemplateAd ad) {
                        try {
                            if (adViewAdapterListener != null && ad != null) {
                                PlatformSdk.MainThreadHolder.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Stored before bidding and listener setup, so
                                            // onDestroy can release this ad even if a later step
                                            // in this runnable throws.
                                            bannerAd = ad;
                                            // Reports a bid win at the ad's own bid price before
                                            // MAX learns the banner loaded.
                                            ad.biddingSuccess(ad.getBidPrice());
                                            // Maps BlueX template events onto MAX banner events:
                                            // show to displayed, click to clicked, close to
                                            // hidden.
                                            ad.setTemplateAdListener(new BXTemplateAd.AdListener() {
                                                @Override
                                                public void onAdShow() {
                                                    if (adViewAdapterListener != null) {
                                                        adViewAdapterListener.onAdViewAdDisplayed();
                                                    }
                                                }

                                                @Override
                                                public void onAdClick() {
                                                    if (adViewAdapterListener != null) {
                                                        adViewAdapterListener.onAdViewAdClicked();
                                                    }
                                                }

                                                @Override
                                                public void onAdClose() {
                                                    if (adViewAdapterListener != null) {
                                                        adViewAdapterListener.onAdViewAdHidden();
                                                    }
                                                }
                                            });
                                            // Loaded is sent last, with the template view, so the
                                            // event relays are in place before MAX gets the view;
                                            // if this or any earlier step throws, the catch below
                                            // reports a load failure instead.
                                            adViewAdapterListener.onAdViewAdLoaded(ad.getTemplateView());
                                        }catch (Throwable e){
                                            ErrorLogger.logError("Max->Banner->请求成功后处理异常: ", e);
                                            // Calls this listener's own onFailed, so the error
                                            // reaches MAX as load failure -1 even though bannerAd
                                            // may already point at this ad.
                                            onFailed(-1,ExceptionText.formatMessage("请求成功后处理异常: ", e));
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            // Reached only if posting the runnable fails; it is logged, and MAX
                            // gets neither a loaded nor a failed callback.
                            ErrorLogger.logError("Max-banner->请求成功后处理异常: ", e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (adViewAdapterListener != null) {
                            // BlueX's code and message are passed to MAX unchanged, so MAX can see
                            // BlueX's own codes alongside this adapter's negative ones.
                            adViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(code, message));
                        }
                    }
                });
            } else {
                AdsLogger.error("Max-Banner->发起请求失败,参数为空");
                if (adViewAdapterListener != null) {
                    adViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(-2, "发起请求失败,参数为空"));

                }
            }
        } catch (Throwable e) {
            // A throwable while starting the request becomes load failure -3, with the exception
            // text formatted into the message.
            AdsLogger.info("Max-Banner->广告请求异常 : " + e);
            if (adViewAdapterListener != null) {
                adViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(-3, ExceptionText.formatMessage("广告请求异常 : ", e)));
            }
        }
    }

    /**
     * 插屏广告
     */
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters maxAdapterResponseParameters,
                                   Activity activity, final MaxInterstitialAdapterListener interstitialAdapterListener) {
        try {
            // Same shape as the banner load, but a dead activity or missing parameters gives code
            // -3 and a throwable while requesting gives -4.
            if (PlatformUtils.isActivityAlive(activity) && maxAdapterResponseParameters != null) {
                // retrieving the codeId
                final String codeId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();
                AdsLogger.info("Max-插屏广告->codeId: " + codeId);

                InternalAdConfig internalAdConfig = InternalAdConfig.create(codeId, "max");

                BlueXSdk.getInstance().loadInteractionAd(activity, internalAdConfig, new BXInteractionAdListener() {
                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {

                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        if (interstitialAdapterListener != null) {
                            interstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(code, message));
                        }

                    }

                    @Override
                    public void onRenderFailed(int code, String message) {
                        // A render failure goes to MAX as a load failure, since MAX has not yet
                        // been told this ad loaded.
                        if (interstitialAdapterListener != null) {
                            interstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(code, message));
                        }
                    }

                    @Override
                    public void onRenderSuccess(final BXTemplateAd ad) {
                        try {
                            if (interstitialAdapterListener != null && ad != null) {
                                PlatformSdk.MainThreadHolder.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // BlueX show, close and click map to MAX displayed,
                                            // hidden and clicked; a video error becomes display
                                            // failure -1, while video start and end are not
                                            // forwarded.
                                            ad.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                                                @Override
                                                public void onAdShow() {
                                                    if (interstitialAdapterListener != null) {
                                                        interstitialAdapterListener.onInterstitialAdDisplayed();
                                                    }
                                                }

                                                @Override
                                                public void onVideoError() {
                                                    if (interstitialAdapterListener != null) {
                                                        interstitialAdapterListener.onInterstitialAdDisplayFailed(new MaxAdapterError(-1, "广告播放失败"));
                                                    }
                                                }

                                                @Override
                                                public void onAdClose() {
                                                    if (interstitialAdapterListener != null) {
                                                        interstitialAdapterListener.onInterstitialAdHidden();
                                                    }
                                                }

                                                @Override
                                                public void onAdVideoEnd() {

                                                }

                                                @Override
                                                public void onAdVideoStart() {
                                                }

                                                @Override
                                                public void onAdClick() {
                                                    if (interstitialAdapterListener != null) {
                                                        interstitialAdapterListener.onInterstitialAdClicked();
                                                    }
                                                }
                                            });
                                            // Stored only after the relays are attached, so a show
                                            // call cannot reach this ad before its events have
                                            // somewhere to go.
                                            interstitialAd = ad;
                                            ad.biddingSuccess(ad.getBidPrice());
                                            interstitialAdapterListener.onInterstitialAdLoaded();
                                        }catch (Throwable e){
                                            ErrorLogger.logError("Max->Banner->请求成功后处理异常: ", e);
                                            // Calls this listener's own onLoadFailed, so the error
                                            // reaches MAX as load failure -2 even if
                                            // interstitialAd and the bid report are already set.
                                            onLoadFailed(-2,ExceptionText.formatMessage("请求成功后处理异常: ", e));
                                        }
                                    }
                                });

                            }
                        } catch (Throwable e) {
                            // Reached only if posting the runnable fails; it is logged without
                            // telling MAX.
                            ErrorLogger.logError("Max->插屏渲染完成后处理异常: ", e);
                        }

                    }
                });

            } else {
                AdsLogger.error("Max-插屏->发起请求失败,参数为空");
                if (interstitialAdapterListener != null) {
                    interstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(-3, "发起请求失败,参数为空"));
                }
            }
        } catch (Throwable e) {
            AdsLogger.info("Max-插屏->广告请求异常 : " + e);
            if (interstitialAdapterListener != null) {
                interstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(-4, ExceptionText.formatMessage("广告请求异常 : ", e)));
            }
        }
    }


    /*
     * Rewarded Ad Methods
     */

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters,
                               Activity activity, final MaxRewardedAdapterListener rewardedAdapterListener) {

        try {
            // Same shape as the banner load: code -2 for a dead activity or missing parameters and
            // -3 for a throwable while requesting.
            if (PlatformUtils.isActivityAlive(activity) && maxAdapterResponseParameters != null) {
                // retrieving the codeId
                final String codeId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();
                AdsLogger.info("Max-激励视频->codeId: " + codeId);
                InternalAdConfig internalAdConfig = InternalAdConfig.create(codeId, "max");
                BlueXSdk.getInstance().loadRewardVideoAd(activity, internalAdConfig, new BXRewardAdListener() {
                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {

                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        if (rewardedAdapterListener != null) {
                            rewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(code, message));

                        }
                    }

                    @Override
                    public void onRenderFail(int code, String message) {
                        if (rewardedAdapterListener != null) {
                            rewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(code, message));

                        }
                    }

                    @Override
                    public void onRenderSuccess(final BXTemplateAd ad) {
                        try {
                            if (rewardedAdapterListener != null && ad != null) {
                                PlatformSdk.MainThreadHolder.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            rewardedAd = ad;
                                            ad.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                                                @Override
                                                public void onAdShow() {

                                                }

                                                @Override
                                                public void onAdVideoStart() {
                                                    if (rewardedAdapterListener != null) {
                                                        rewardedAdapterListener.onRewardedAdDisplayed();
                                                    }
                                                }

                                                @Override
                                                public void onAdVideoEnd() {

                                                }

                                                @Override
                                                public void onAdClick() {
                                                    if (rewardedAdapterListener != null) {
                                                        rewardedAdapterListener.onRewardedAdClicked();
                                                    }
                                                }

                                                @Override
                                                public void onAdClose() {
                                                    if (rewardedAdapterListener != null) {
                                                        rewardedAdapterListener.onRewardedAdHidden();
                                                    }

                                                }

                                                @Override
                                                public void onRewardArrived(boolean isRewardValid, Bundle extraInfo) {
                                                    if (isRewardValid) {
                                                        if (rewardedAdapterListener != null) {
                                                            rewardedAdapterListener.onUserRewarded(new MaxReward() {
                                                                @Override
                                                                public int getAmount() {
                                                                    return 0;
                                                                }

                                                                @Override
                                                                public String getLabel() {
                                                                    return "";
                                                                }
                                                            });
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onVideoError() {
                                                    if (rewardedAdapterListener != null) {
                                                        // A video error reaches MAX as the predefined
                                                        // AD_NOT_READY display failure rather than a custom
                                                        // code.
                                                        rewardedAdapterListener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
                                                    }
                                                }
                                            });

                                            // Loaded is reported after the listener is attached,
                                            // so reward and close relays exist before MAX can ask
                                            // to show the ad.
                                            rewardedAdapterListener.onRewardedAdLoaded();
                                        } catch (Throwable e) {
                                            ErrorLogger.logError("Max->Banner->请求成功后处理异常: ", e);
                                            // Calls this listener's own onLoadFailed, so the error
                                            // reaches MAX as load failure -1 even though
                                            // rewardedAd is already set.
                                            onLoadFailed(-1,ExceptionText.formatMessage("请求成功后处理异常: ", e));
                                        }

                                    }
                                });

                            }
                        } catch (Throwable e) {
                            // Reached only if posting the runnable fails; it is logged without
                            // telling MAX.
                            ErrorLogger.logError("Max->激励视频渲染完成后处理异常: ", e);
                        }

                    }
                });
            } else {
                AdsLogger.error("Max-激励视频->发起请求失败,参数为空");
                if (rewardedAdapterListener != null) {
                    rewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(-2, "发起请求失败,参数为空"));

                }
            }
        } catch (Throwable e) {
            AdsLogger.info("Max-激励视频->广告请求异常 : " + e);
            if (rewardedAdapterListener != null) {
                rewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(-3, ExceptionText.formatMessage("广告请求异常 : ", e)));
            }
        }
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters,
                                   Activity activity, MaxInterstitialAdapterListener interstitialAdapterListener) {
        try {

            // Shows only when the activity is alive and the stored ad reports it is ready; the
            // parameters argument is not read. Display, click and close events come back through
            // the listener captured during load, not the one passed here.
            if (PlatformUtils.isActivityAlive(activity) && interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showInteractionAd(activity);
                return;
            }
            if (interstitialAdapterListener != null) {
                // The listener passed to this call is used only for this failure, code -5.
                interstitialAdapterListener.onInterstitialAdDisplayFailed(new MaxAdapterError(-5, "Activity为空或广告对象为空,播放失败"));
            }

        } catch (Throwable throwable) {
            // A throwable while showing is only logged; MAX is not told the display failed.
            ErrorLogger.logError("Max->插屏显示异常: ", throwable);
        }
    }


    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity,
                               MaxRewardedAdapterListener listener) {
        try {
            // Unlike the interstitial show, neither the activity nor readiness is checked. Any
            // non-null rewardedAd gets a bid report at its own price and is shown, and only a null
            // ad gives failure -3 to the passed listener.
            if (rewardedAd != null) {
                rewardedAd.biddingSuccess(rewardedAd.getBidPrice());
                rewardedAd.showRewardVideoAd(activity);

            } else if (listener != null) {
                listener.onRewardedAdDisplayFailed(new MaxAdapterError(-3, "ad is null , show failed "));
            }
        } catch (Throwable throwable) {
            // A throwable while showing is only logged, so MAX gets no display failure from this
            // path.
            ErrorLogger.logError("Max->激励视频显示异常: ", throwable);
        }
    }

    /**
     * Set on the main thread by the banner load runnable and cleared by onDestroy; nothing else
     * here reads it.
     */
    public BXTemplateAd bannerAd;
    /**
     * Set by the interstitial runnable only after its listener is attached; read by
     * showInterstitialAd and cleared by onDestroy.
     */
    public BXTemplateAd interstitialAd;
    /**
     * Set by the rewarded runnable before its listener is attached; read by showRewardedAd and
     * cleared by onDestroy.
     */
    public BXTemplateAd rewardedAd;
}
