/*
 * Bridges a BlueX interstitial ad into TradPlus client-side bidding. getC2SBidding loads the ad
 * and reports its bid price as "ecpm" only once the ad has rendered; load and render failures go
 * to the bidding listener. loadCustomAd connects the ad's show, click, close and video callbacks
 * to TradPlus's show listener. showAd later confirms the winning price and shows the ad on
 * TradPlus's current activity. Closing the ad runs clean, which destroys it, so a later showAd on
 * the same adapter reports a show failure.
 */
package com.alsatro.sdk.ads.adapter.tradplus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.interfaces.BlueXAdInterface;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

public class TPInteractionAd extends TPInterstitialAdapter {

    public final String logPrefix;
    public String codeId;

    public BXTemplateAd templateAd;
    public TPBaseAdapter.OnC2STokenListener biddingListener;
    /**
     * Set once a rendered ad's price is reported; cleared by clean or a video error, and required
     * by loadCustomAd.
     */
    public boolean ready;

    public TPInteractionAd() {
        logPrefix = "TradPlus插屏广告->";
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras, TPBaseAdapter.OnC2STokenListener biddingListener) {
        // Saved before the try so every failure path, including thrown exceptions, can report to
        // this bid.
        this.biddingListener = biddingListener;
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,serverExtra =" + (serverExtras == null ? "" : serverExtras.toString()) + " ,\nlocalExtra = " + (localExtras == null ? "" : localExtras.toString()));
            if (serverExtras != null && serverExtras.containsKey("placementId")) {
                codeId = serverExtras.get("placementId");
                Log.i("BX_SDK_ADS", logPrefix + "codeId: " + codeId);
                DMSdkManager.getInstance().initSdk(context, localExtras);
                InternalAdConfig adConfig = InternalAdConfig.create(codeId, "tradplus");
                BlueXAdInterface sdk = BlueXSdk.getInstance();
                sdk.loadInteractionAd(context, adConfig, new BXInteractionAdListener() {
                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {

                    }

                    @Override
                    public void onRenderSuccess(BXTemplateAd ad) {
                        // For example, a rendered ad priced 2.0 produces {"ecpm": 2.0}; if no
                        // listener is set, the ad is kept but ready stays false.
                        templateAd = ad;
                        if (TPInteractionAd.this.biddingListener != null) {
                            double biddingPrice = templateAd.getBidPrice();
                            Map<String, Object> map = new HashMap<>();
                            map.put("ecpm", biddingPrice);
                            TPInteractionAd.this.biddingListener.onC2SBiddingResult(map);
                            ready = true;
                        }
                    }

                    @Override
                    public void onLoadFailed(int code, String msg) {
                        reportError(code, msg);
                    }

                    @Override
                    public void onRenderFailed(int code, String msg) {
                        reportError(code, msg);
                    }
                });
            } else {
                // A missing placement id ends the bid with code -6001 and no load is attempted.
                reportError(-6001, "服务端配置为空,无法获取广告位Id");
            }
        } catch (Throwable e) {
            reportError(-6001, "广告请求异常 : " + e);
        }
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Does nothing unless a rendered ad won the bid and has not been cleaned.
        if (!ready || templateAd == null || mLoadAdapterListener == null) {
            return;
        }
        templateAd.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
            @Override
            public void onAdShow() {
                if (mShowListener != null) {
                    mShowListener.onAdShown();
                }
            }

            @Override
            public void onAdClick() {
                if (mShowListener != null) {
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                // Destroys the ad and clears ready before TradPlus hears of the close, so isReady
                // turns false.
                clean();
                if (mShowListener != null) {
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onVideoError() {
                // A video error clears ready but keeps the ad; TradPlus receives code "-6002".
                ready = false;
                if (mShowListener != null) {
                    TPError ePError = new TPError("Didn't find valid adv.Show Failed");
                    ePError.setErrorCode(String.valueOf(-6002));
                    ePError.setErrorMessage("播放失败");
                    mShowListener.onAdVideoError(ePError);
                }
            }

            @Override
            public void onAdVideoStart() {
                if (mShowListener != null) {
                    mShowListener.onAdVideoStart();
                }
            }

            @Override
            public void onAdVideoEnd() {
                if (mShowListener != null) {
                    mShowListener.onAdVideoEnd();
                }
            }
        });

        // TradPlus is told the load succeeded with no ad object; later showing goes through this
        // adapter's showAd.
        mLoadAdapterListener.loadAdapterLoaded(null);
    }

    @Override
    public void showAd() {
        try {
            // Showing needs a live activity from TradPlus. If there is none, or no ad, a show
            // failure is reported.
            Activity context = GlobalTradPlus.getInstance().getActivity();
            if (templateAd != null && PlatformUtils.isActivityAlive(context)) {
                // The price TradPlus settled for this bid is what gets confirmed to the ad here,
                // just before it is shown.
                double c2sPrice = getC2sprice();
                AdsLogger.info(logPrefix + "竞价成功的报价: " + c2sPrice + " 美元");
                templateAd.biddingSuccess(c2sPrice);
                templateAd.showInteractionAd(context);
            } else if (mShowListener != null) {
                TPError ePError = new TPError("Didn't find valid adv.Show Failed");
                ePError.setErrorCode(String.valueOf(-6002));
                ePError.setErrorMessage("曝光失败");
                mShowListener.onAdVideoError(ePError);
            }
        } catch (Throwable e) {
            // Exceptions from biddingSuccess or the show call are reported the same way, with the
            // exception text in the message.
            if (mShowListener != null) {
                TPError ePError = new TPError("Didn't find valid adv.Show Failed");
                ePError.setErrorCode(String.valueOf(-6002));
                ePError.setErrorMessage("曝光异常: " + e);
                mShowListener.onAdVideoError(ePError);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Defers to the ad's own readiness rather than the ready flag, and is false after clean.
        return templateAd != null && templateAd.isReady();
    }

    @Override
    public void setLossNotifications(String lossReason, String price1, String price2) {
        super.setLossNotifications(lossReason, price1, price2);
        try {
            if (templateAd != null) {
                if (!TextUtils.isEmpty(lossReason)) {
                    // The reason is parsed as a double; unparseable text throws and is logged by
                    // the catch.
                    templateAd.biddingFailed(Double.valueOf(lossReason), 0);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "竞价失败回调处理异常: ", e);
        }
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public void clean() {
        ready = false;
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    /**
     * Unlike the other adapters, this one passes the caller's code through; for example, -6001
     * becomes the string "-6001".
     */
    public final void reportError(int errorCode, String msg) {
        Log.e("BX_SDK_ADS", logPrefix + msg);
        if (biddingListener != null) {
            biddingListener.onC2SBiddingFailed("" + errorCode, msg);
        }
    }
}
