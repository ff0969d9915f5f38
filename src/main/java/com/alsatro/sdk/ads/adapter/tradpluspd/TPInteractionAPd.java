/*
 * Connects a mediation interstitial request to a BlueXSdk interaction ad load. The adapter itself
 * shows the loaded ad. Only the render-success callback completes the load; load success is
 * ignored, and both load and render failures are reported. On render success the ad is kept in
 * templateAd, its bid is confirmed, and its events are forwarded to mShowListener.
 * mLoadAdapterListener is then told the load finished without receiving an ad object. showAd,
 * isReady and clean all act on templateAd, and closing the ad destroys it before mediation hears
 * of the close.
 */
package com.alsatro.sdk.ads.adapter.tradpluspd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.PlatformUtils;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TPInteractionAPd extends TPInterstitialAdapter {

    /**
     * Prefixed to every log message this adapter writes under the BX_SDK_ADS tag.
     */
    public final String LOG_PREFIX = "TradPlus插屏-PD->";
    public String placementId;
    /**
     * Set on render success and read by showAd and isReady; cleared by clean, which also runs when
     * the ad closes.
     */
    public BXTemplateAd templateAd;

    public TPInteractionAPd() {
        super();
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {
        try {
            Log.i("BX_SDK_ADS", LOG_PREFIX + "发起非竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString()) + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            if (serverExtra == null || !serverExtra.containsKey("placementId")) {
                // This class has no reportError helper, so config errors pass code -6001 directly.
                reportLoadFailure(-6001, "服务端配置为空,无法获取广告位Id");
                return;
            }
            placementId = serverExtra.get("placementId");
            Log.i("BX_SDK_ADS", LOG_PREFIX + "codeId: " + placementId);
            // Runs on every load, before the config is built and the load is started.
            DMSdkManager.getInstance().initSdk(context, localExtra);
            InternalAdConfig config = InternalAdConfig.create(placementId,"tradpluspd");
            BlueXSdk.getInstance().loadInteractionAd(context,config, new BXInteractionAdListener() {
                @Override
                public void onRenderSuccess(final BXTemplateAd bxTemplateAd) {
                    // Returning here leaves templateAd unchanged, so no ad becomes ready.
                    if (bxTemplateAd == null || mLoadAdapterListener == null) {
                        return;
                    }
                    templateAd = bxTemplateAd;
                    // Confirms the bid at the ad's own reported price.
                    templateAd.biddingSuccess(bxTemplateAd.getBidPrice());
                    // Each forwarder checks mShowListener when its event fires, because events can
                    // come before mediation sets it; events that come then are dropped.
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

                        @Override
                        public void onAdClose() {
                            // clean runs first, so templateAd is already null and isReady false by
                            // the time onAdClosed reaches mediation.
                            TPInteractionAPd.this.clean();
                            if (mShowListener != null) {
                                mShowListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onVideoError() {
                            if (mShowListener != null) {
                                // Playback errors use code -6002, the same code showAd uses for a
                                // show that could not start; only the message differs.
                                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                                tpError.setErrorCode(String.valueOf(-6002));
                                tpError.setErrorMessage("播放失败");
                                mShowListener.onAdVideoError(tpError);
                            }
                        }
                    });
                    // No ad object is handed over; the later show runs through showAd and the
                    // templateAd kept here.
                    mLoadAdapterListener.loadAdapterLoaded(null);
                }

                @Override
                public void onRenderFailed(int code, String errorMsg) {
                    // A render failure ends the load with the SDK's code and message.
                    reportLoadFailure(code, errorMsg);
                }

                @Override
                public void onLoadSuccess(BXTemplateAd loadAd) {
                    //模板广告不需要处理非渲染的成功回调
                }

                @Override
                public void onLoadFailed(int code, String errorMsg) {
                    // A failure before rendering is reported the same way as a render failure.
                    reportLoadFailure(code, errorMsg);
                }
            });
        } catch (Throwable e) {
            // An exception anywhere in setup or the load call becomes a load failure with code
            // -6001.
            reportLoadFailure(-6001, "广告请求异常 : " + e);
        }
    }

    @Override
    public void showAd() {
        // The show uses TradPlus's current activity; if there is no ad or the activity is not
        // alive, a show failure is reported.
        Activity activity = GlobalTradPlus.getInstance().getActivity();
        // Both conditions must hold. A loaded ad whose activity is not alive takes the failure
        // branch with code -6002, and so does an ad that was already closed and cleaned.
        if (templateAd != null && PlatformUtils.isActivityAlive(activity)) {
            templateAd.showInteractionAd(activity);
        } else if (mShowListener != null) {
            TPError tpError = new TPError("Didn't find valid adv.Show Failed");
            tpError.setErrorCode(String.valueOf(-6002));
            tpError.setErrorMessage("曝光失败");
            mShowListener.onAdVideoError(tpError);
        }
    }

    @Override
    public void clean() {
        // The second of two calls finds null and does nothing.
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public boolean isReady() {
        // False before render success, after close, and whenever the ad itself reports not ready.
        return templateAd != null && templateAd.isReady();
    }

    /**
     * Always logs the message. The failure reaches mediation only when mLoadAdapterListener is
     * set, with the code as a decimal string: -6002 becomes "-6002".
     */
    public final void reportLoadFailure(int code, String errorMessage) {
        Log.e("BX_SDK_ADS", LOG_PREFIX + errorMessage);
        if (mLoadAdapterListener != null) {
            TPError tpError = new TPError("Third-party network failed to provide an ad.");
            tpError.setErrorCode(String.valueOf(code));
            tpError.setErrorMessage(errorMessage);
            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
        }
    }


    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkVersion() {
        // Read from the BlueXSdk config each time it is called.
        return BlueXSdk.config().getSdkVersion();
    }
}
