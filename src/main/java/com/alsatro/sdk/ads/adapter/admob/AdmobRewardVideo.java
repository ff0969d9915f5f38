/*
 * Adapts a BlueX reward-video ad to AdMob's mediation rewarded-ad contract. load reads the
 * "parameter" server value, turns it into an InternalAdConfig and asks BlueXSdk to load. When
 * rendering succeeds, it moves to the main thread, stores the ad, routes the ad's events to
 * rewardCallback and calls callback.onSuccess, whose return value becomes rewardCallback. showAd
 * depends on that state: it plays only when it gets an Activity and the stored ad is ready, and
 * otherwise reports failed-to-show. Failures reach AdMob through createError with codes -1 to -5.
 */
package com.alsatro.sdk.ads.adapter.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public class AdmobRewardVideo extends AdmobBase implements MediationRewardedAd {

    public final String logPrefix = "Admob激励视频->";
    /**
     * Set on the main thread once rendering succeeds and null until then, so a showAd call that
     * comes before that ends in the -4 failure.
     */
    public BXTemplateAd rewardAd;
    /**
     * Holds what AdMob's onSuccess returns and is null until then, so every forwarding call checks
     * it first and events that come earlier are dropped.
     */
    public MediationRewardedAdCallback rewardCallback;

    @Override
    public void showAd(@NonNull Context context) {
        try {
            // All three checks are required: showRewardVideoAd needs an Activity, and a missing or
            // not-ready ad cannot play; if any check fails, control goes to the -4 branch.
            if (context instanceof Activity && rewardAd != null && rewardAd.isReady()) {
                // Report the win at the ad's own bid price before showing it
                rewardAd.biddingSuccess(rewardAd.getBidPrice());
                rewardAd.showRewardVideoAd((Activity) context);
            } else {
                AdsLogger.error(logPrefix + "播放失败");
                // If show is called before load has succeeded there is no callback, and the
                // failure is only logged.
                if (rewardCallback != null) {
                    rewardCallback.onAdFailedToShow(createError(-4, "context not instanceof Activity,ad show failed"));
                }
            }
        } catch (Throwable e) {
            // Exceptions are logged and reported to AdMob as failed-to-show.
            ErrorLogger.logError(logPrefix + "显示异常: ", e);
            if (rewardCallback != null) {
                rewardCallback.onAdFailedToShow(createError(-4, "show RewardVideo Ad Exception : " + e));
            }
        }
    }


    /**
     * Failure codes: a missing "parameter" key gives -3, an exception while setting up the request
     * gives -5, a BlueX load or render failure passes its own code and message through, and an
     * exception while wiring the rendered ad gives -2.
     */
    public void load(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                     @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        try {
            Bundle serverParams = mediationRewardedAdConfiguration.getServerParameters();
            AdsLogger.info(logPrefix + "发起请求,serverParams= " + serverParams);
            // A null bundle throws here, and the outer catch reports that as -5.
            if (serverParams.containsKey("parameter")) {
                // The value is cast to String; any other type throws ClassCastException, which is
                // also reported as -5.
                String adConfigStr = (String) serverParams.get("parameter");
                InternalAdConfig adConfig = InternalAdConfig.create(adConfigStr, "admob");
                BlueXSdk.getInstance().loadRewardVideoAd(mediationRewardedAdConfiguration.getContext(), adConfig, new BXRewardAdListener() {
                    @Override
                    public void onRenderSuccess(final BXTemplateAd ad) {
                        if (ad != null) {
                            // Hand the rendered ad over to AdMob on the main thread
                            PlatformSdk.MainThreadHolder.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // rewardAd is assigned on the main thread before AdMob
                                        // hears of success, so showAd finds the ad already stored.
                                        rewardAd = ad;
                                        // Each BlueX event is passed to the matching AdMob
                                        // callback method, and nothing is sent while
                                        // rewardCallback is still null.
                                        rewardAd.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                                            @Override
                                            public void onAdClick() {
                                                if (rewardCallback != null) {
                                                    rewardCallback.reportAdClicked();
                                                }
                                            }

                                            @Override
                                            public void onAdClose() {
                                                if (rewardCallback != null) {
                                                    rewardCallback.onAdClosed();
                                                }
                                                // The closed ad is destroyed, but rewardAd still
                                                // refers to it afterwards.
                                                if (ad != null) {
                                                    ad.destroy();
                                                }
                                            }

                                            @Override
                                            public void onAdShow() {
                                                if (rewardCallback != null) {
                                                    // One BlueX show is reported to AdMob as both an
                                                    // opened ad and an impression.
                                                    rewardCallback.onAdOpened();
                                                    rewardCallback.reportAdImpression();
                                                }
                                            }

                                            @Override
                                            public void onAdVideoEnd() {
                                                if (rewardCallback != null) {
                                                    rewardCallback.onVideoComplete();
                                                }
                                            }

                                            @Override
                                            public void onAdVideoStart() {
                                                if (rewardCallback != null) {
                                                    rewardCallback.onVideoStart();
                                                }
                                            }

                                            @Override
                                            public void onRewardArrived(boolean rewardValid, Bundle extra) {
                                                // AdMob is told of a reward only when rewardValid is
                                                // true; an invalid reward is ignored.
                                                if (rewardValid) {
                                                    if (rewardCallback != null) {
                                                        rewardCallback.onUserEarnedReward();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onVideoError() {
                                                if (rewardCallback != null) {
                                                    // A playback error reaches AdMob as a failed show
                                                    // with code -1.
                                                    rewardCallback.onAdFailedToShow(createError(-1, "reward video play error"));
                                                }
                                            }
                                        });
                                        AdsLogger.debug(logPrefix + "回调请求成功");
                                        // The callback returned here is the one used for all later
                                        // event forwarding and for showAd's failure reports.
                                        rewardCallback = callback.onSuccess(AdmobRewardVideo.this);
                                    } catch (Throwable e) {
                                        ErrorLogger.logError(logPrefix + "渲染完成后处理异常: ", e);
                                        // onLoadFailed resolves to the enclosing
                                        // BXRewardAdListener, so this exception reaches AdMob as
                                        // onFailure with code -2.
                                        onLoadFailed(-2, ExceptionText.formatMessage("请求成功后处理异常: ", e));
                                    }
                                }
                            });
                        }
                    }

                    // A finished load alone is not reported; AdMob is told of success only from
                    // onRenderSuccess.
                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {
                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        // BlueX's code and message go to AdMob unchanged.
                        callback.onFailure(createError(code, message));
                    }

                    @Override
                    public void onRenderFail(int code, String message) {
                        callback.onFailure(createError(code, message));
                    }
                });
            } else {
                AdsLogger.error(logPrefix + "广告位为空,不发起广告请求");
                // Without the "parameter" key no request is sent, and AdMob receives -3.
                callback.onFailure(createError(-3, "Params is null"));
            }
        } catch (Throwable e) {
            AdsLogger.error(logPrefix + "请求异常: " + e);
            // Any exception thrown while setting up the load is reported with code -5.
            callback.onFailure(createError(-5, "load Rewarded Ad Exception: " + e));
        }
    }
}
