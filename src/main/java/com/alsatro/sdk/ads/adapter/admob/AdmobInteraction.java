/*
 * Adapts a BlueX interstitial to AdMob mediation for a single request. load reads the slot id from
 * the server parameters and requests a BlueX interaction ad tagged "admob", and only render
 * success counts. After render success the main thread installs an event listener, stores the ad,
 * confirms its bid and hands this object to AdMob, keeping the callback AdMob returns. AdMob later
 * calls showAd to display the stored ad on an Activity. Load failures go to the load callback and
 * show failures go to adCallback.
 */
package com.alsatro.sdk.ads.adapter.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

public class AdmobInteraction extends AdmobBase implements MediationInterstitialAd {

    /**
     * The load context is kept for loading; showing uses the context passed to showAd.
     */
    public Context context;
    /**
     * Null until callback.onSuccess returns; every listener method checks it, so events before
     * that point are not forwarded.
     */
    public MediationInterstitialAdCallback adCallback;
    /**
     * Stored only after the listener is set and before AdMob is told of success, so showAd finds
     * it when AdMob calls it.
     */
    public BXTemplateAd templateAd;
    public final String logTag = "Admob插屏->";

    public AdmobInteraction() {
    }

    public void load(@NonNull MediationInterstitialAdConfiguration adConfiguration,
                     @NonNull final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {

        try {
            this.context = adConfiguration.getContext();
            Bundle serverParams = adConfiguration.getServerParameters();
            AdsLogger.info(logTag + "发起请求,serverParams= " + serverParams);
            // Load error codes: -3 when the slot key is missing, -5 for any throwable here (such
            // as a null Bundle or a non-String slot value), and -2 when handling after render
            // fails. BlueX load and render failures pass their own codes through.
            if (serverParams.containsKey(PARAM_KEY)) {
                String tuCodeId = (String) serverParams.get(PARAM_KEY);
                InternalAdConfig config = InternalAdConfig.create(tuCodeId, "admob");
                BlueXSdk.getInstance().loadInteractionAd(this.context, config, new BXInteractionAdListener() {
                    // Loading alone is not reported; AdMob hears of success only from
                    // onRenderSuccess.
                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {
                    }

                    @Override
                    public void onRenderSuccess(final BXTemplateAd Ad) {
                        if (Ad != null) {
                            PlatformSdk.MainThreadHolder.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The listener is installed before biddingSuccess and
                                        // onSuccess, so events raised from then on already have a
                                        // handler.
                                        Ad.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                                            @Override
                                            public void onAdClick() {
                                                if (adCallback != null) {
                                                    adCallback.reportAdClicked();
                                                }
                                            }

                                            @Override
                                            public void onAdClose() {
                                                // Close notifies AdMob first and then destroys the
                                                // BlueX ad.
                                                if (adCallback != null) {
                                                    adCallback.onAdClosed();
                                                }
                                                if (Ad != null) {
                                                    Ad.destroy();
                                                }
                                            }

                                            @Override
                                            public void onAdShow() {
                                                if (adCallback != null) {
                                                    adCallback.onAdOpened();
                                                    adCallback.reportAdImpression();
                                                }
                                            }

                                            @Override
                                            public void onVideoError() {
                                                if (adCallback != null) {
                                                    // A playback error is reported to AdMob as
                                                    // failed-to-show with code -1.
                                                    adCallback.onAdFailedToShow(createError(-1, "video play error"));
                                                }
                                            }

                                            @Override
                                            public void onAdVideoStart() {

                                            }

                                            @Override
                                            public void onAdVideoEnd() {

                                            }
                                        });
                                        AdsLogger.debug(logTag + "回调请求成功");
                                        templateAd = Ad;
                                        Ad.biddingSuccess(Ad.getBidPrice());
                                        adCallback = callback.onSuccess(AdmobInteraction.this);
                                    } catch (Throwable e) {
                                        ErrorLogger.logError(logTag + "渲染完成后处理异常: ", e);
                                        // Resolves to the enclosing listener's onLoadFailed, which
                                        // forwards code -2 to the load callback as a failure.
                                        onLoadFailed(-2, ExceptionText.formatMessage("请求成功后处理异常: ", e));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onRenderFailed(int errorCode, String message) {
                        // Render and load failures map to the same AdMob load failure, keeping
                        // BlueX's code and message.
                        callback.onFailure(createError(errorCode, message));
                    }

                    @Override
                    public void onLoadFailed(int errorCode, String message) {
                        callback.onFailure(createError(errorCode, message));
                    }
                });

            } else {
                AdsLogger.error(logTag + "广告位为空,不发起广告请求");
                callback.onFailure(createError(-3, "Params is null"));
            }


        } catch (Throwable e) {
            AdsLogger.error(logTag + "请求广告异常 : " + e);
            callback.onFailure(createError(-5, "request Interaction Ad Exception : " + e));
        }
    }

    @Override
    public void showAd(@NonNull Context context) {
        try {
            // Shows only when the passed context is an Activity and the ad exists and is ready;
            // every other case reports error -4 with the same non-Activity message.
            if ((context == null || !(context instanceof Activity)) || templateAd == null || !templateAd.isReady()) {
                AdsLogger.error(logTag + "播放传入的Context非Activity,展示失败");
                if (adCallback != null) {
                    adCallback.onAdFailedToShow(createError(-4, "context not instanceof Activity,ad show failed"));
                }
                return;
            }
            // Exceptions while showing are logged and reported to AdMob as failed-to-show.
            templateAd.showInteractionAd((Activity) context);
        } catch (Throwable e) {
            ErrorLogger.logError(logTag + "显示异常: ", e);
            if (adCallback != null) {
                adCallback.onAdFailedToShow(createError(-4, "show Interaction Ad Exception : " + e));
            }
        }
    }
}
