/*
 * Adapts a BlueX banner to AdMob mediation for a single request. load reads the slot id from the
 * server parameters and asks BlueX for a banner tagged "admob". On success it switches to the main
 * thread, keeps the ad, confirms its bid and wires its show, click and close events to AdMob. It
 * then hands this object to AdMob and stores the callback AdMob returns in adCallback. getView
 * exposes the banner's template view, and failures go to the load callback with the BlueX error
 * domain.
 */
package com.alsatro.sdk.ads.adapter.admob;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public class AdmobBanner extends AdmobBase implements MediationBannerAd {


    /**
     * Set on the main thread once BlueX returns a banner; until then it is null and getView
     * returns null.
     */
    public BXTemplateAd templateAd;
    /**
     * Assigned from callback.onSuccess only after the ad listener is installed, so events fired
     * before that are dropped by the null checks below.
     */
    public MediationBannerAdCallback adCallback;
    public final String logTag = "Admob-Banner->";

    @NonNull
    @Override
    public View getView() {
        return templateAd != null ? templateAd.getTemplateView() : null;
    }

    public void load(@NonNull MediationBannerAdConfiguration adConfiguration,
                     @NonNull final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        try {
            final Context context = adConfiguration.getContext();
            final Bundle serverParams = adConfiguration.getServerParameters();
            AdsLogger.info(logTag + "发起请求,serverParams= " + serverParams);
            // Error codes: -2 when the slot key is missing, and -3 for any throwable here,
            // including a null Bundle or a non-String slot value failing the cast.
            if (serverParams.containsKey(PARAM_KEY)) {
                final String mSlotID = (String) serverParams.get(PARAM_KEY);
                AdsLogger.info(logTag + "codeId= " + mSlotID);
                InternalAdConfig config = InternalAdConfig.create(mSlotID, "admob");
                BlueXSdk.getInstance().loadBannerAd(context, config, new BXBannerAdListener() {
                    @Override
                    public void onSuccess(final BXTemplateAd ad) {
                        if (ad != null) {
                            // Handling runs on the main thread through the shared handler, so
                            // templateAd and adCallback are written from there.
                            PlatformSdk.MainThreadHolder.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        templateAd = ad;
                                        // Confirms the bid with the ad's own price before AdMob is
                                        // told of success.
                                        ad.biddingSuccess(ad.getBidPrice());
                                        ad.setTemplateAdListener(new BXTemplateAd.AdListener() {
                                            @Override
                                            public void onAdShow() {
                                                if (adCallback != null) {
                                                    // A single show event both opens the ad for AdMob
                                                    // and records the impression.
                                                    adCallback.onAdOpened();
                                                    adCallback.reportAdImpression();
                                                }
                                            }

                                            @Override
                                            public void onAdClick() {
                                                if (adCallback != null) {
                                                    adCallback.reportAdClicked();
                                                }
                                            }

                                            @Override
                                            public void onAdClose() {
                                                if (adCallback != null) {
                                                    adCallback.onAdClosed();
                                                }
                                            }
                                        });
                                        adCallback = callback.onSuccess(AdmobBanner.this);
                                    } catch (Throwable e) {
                                        ErrorLogger.logError(logTag + "banner->请求成功后处理异常: ", e);
                                        // Resolves to the enclosing listener's onFailed, so a
                                        // throwable while wiring the ad reaches AdMob as failure
                                        // code -1.
                                        onFailed(-1, ExceptionText.formatMessage("请求成功后处理异常: ", e));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        callback.onFailure(createError(errorCode, message));
                    }
                });
            } else {
                AdsLogger.error(logTag + "banner->广告位为空,不发起广告请求");
                callback.onFailure(createError(-2, "Params is null"));
            }

        } catch (Throwable ex) {
            AdsLogger.error(logTag + "requestBannerAd异常 : " + ex);
            callback.onFailure(createError(-3, "requestBannerAd Exception : " + ex));
        }
    }
}
