/*
 * Connects a BlueX interstitial to TopOn's custom interstitial adapter through client-side
 * bidding. TopOn calls startBiddingRequest, which reads the slot id, initializes the SDK and loads
 * an interstitial. It answers the bid with the rendered ad's price when rendering succeeds, and
 * with a failure otherwise. The rendered ad is kept in templateAd, which isAdReady and show read
 * later, so show can display only after a successful bid. Before displaying, show attaches a
 * listener that passes each BlueX display event on to TopOn's impression listener.
 */
package com.alsatro.sdk.ads.adapter.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialEventListener;

import java.util.Map;
import java.util.UUID;

/**
 * TopOn-插屏广告对象
 */
public class TopOnInteractionAd extends CustomInterstitialAdapter {

    /**
     * Set only in onRenderSuccess and null until then, so isAdReady reports false and show logs an
     * error instead of displaying.
     */
    public BXTemplateAd templateAd;

    /**
     * Taken from the slot_id server extra in startBiddingRequest; it is used both for the load
     * config and as the network placement id.
     */
    public String placementId;

    public final String logTag = "TopOn插屏->";

    @Override
    public boolean isAdReady() {
        return templateAd != null && templateAd.isReady();
    }

    /**
     * 回调的广告唯一标识
     */
    @Override
    public String getNetworkPlacementId() {
        // Before a bidding request has stored a slot id, this returns an empty string instead of
        // null.
        String curCodeId = TextUtils.isEmpty(placementId) ? "" : placementId;
        DebugLogger.logDebug(logTag+"getNetworkPlacementId() -> codeId = ", curCodeId);
        return curCodeId;
    }

    /***
     * loadCustomNetworkAd - 正常广告请求，仅记录日志
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        AdsLogger.info("TopOn插屏->发起正常广告请求");
    }

    /**
     * startBiddingRequest - 处理竞价广告
     */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, final TUBiddingListener biddingListener) {
        try {
            Log.i("BX_SDK_ADS",logTag+"发起bidding竞价请求,serverExtra ="+(serverExtras == null ? "" : serverExtras.toString())+" ,\nlocalExtra = "+(localExtras == null ? "" : localExtras.toString()));
            // Without slot_id there is nothing to load, so the else branch fails the bid at once.
            if(null != serverExtras && serverExtras.containsKey("slot_id")){
                // The cast expects a String; any other value type throws ClassCastException, and
                // the outer catch turns that into a failed bid.
                placementId = (String)serverExtras.get("slot_id");
                Log.i("BX_SDK_ADS",logTag+"codeId = "+placementId);
                // 初始化SDK
                DMSdkManager.getInstance().initSdk(context,localExtras);
                // 创建广告配置
                InternalAdConfig config = InternalAdConfig.create(placementId, "topon");
                // 请求广告
                BlueXSdk.getInstance().loadInteractionAd(context,config, new BXInteractionAdListener() {
                    // Nothing is reported here; the bid is answered only in onRenderSuccess or in
                    // the failure callbacks, since the price is read from the rendered ad.
                    @Override
                    public void onLoadSuccess(BXTemplateAd templateAd) {
                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        if (biddingListener != null) {
                            biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message), null);
                        }
                    }

                    @Override
                    public void onRenderSuccess(BXTemplateAd templateAd) {
                        // Records whether biddingListener has already received a success, so the
                        // catch block never sends a second, conflicting result.
                        boolean answered = false;
                        try {
                            if (templateAd == null) {
                                // Goes through this listener's own onLoadFailed, so a null ad
                                // becomes a failed bid in the same way as a load error.
                                onLoadFailed(-1,"广告请求对象为空");
                                return;
                            }
                            TopOnInteractionAd.this.templateAd = templateAd;
                            if (biddingListener != null) {
                                double price = TopOnInteractionAd.this.templateAd.getBidPrice();
                                // Each successful bid result carries a new random token.
                                String token = UUID.randomUUID().toString();
                                BiddingNoticeTemplate noticeTemplate = new BiddingNoticeTemplate(TopOnInteractionAd.this.templateAd,logTag);
                                // 成功后出价
                                answered = true;
                                // Because answered is already true, an exception thrown by this
                                // call itself is only logged and does not also fail the bid.
                                biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success( price, token, noticeTemplate, TUAdConst.CURRENCY.USD), null);
                            }
                        } catch (Throwable e) {
                            // Any error after rendering before the bid is answered is turned into
                            // a failed bid with code -2; once answered, it is only logged.
                            String errorMsg = ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ",e);
                            if (answered) {
                                Log.e("BX_SDK_ADS",logTag+errorMsg);
                                return;
                            }
                            // 异常回调
                            onLoadFailed(-2,errorMsg);
                        }
                    }

                    @Override
                    public void onRenderFailed(int code, String message) {
                        if (biddingListener != null) {
                            biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message), null);
                        }
                    }
                });
            }else{
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告位Id获取失败"), null);
                }
            }
        } catch (Throwable e) {
            // Catches anything thrown by SDK init, config creation or the load call, so TopOn
            // still gets a failed result.
            Log.e("BX_SDK_ADS",logTag+"竞价广告请求异常 : "+ e);
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告请求异常"), null);
            }
        }
        // Every path returns true, whether or not the bid succeeded; the outcome reaches TopOn
        // only through biddingListener.
        return true;
    }

    /**
     * show 展示广告
     */
    @Override
    public void show(Activity context) {
        // Needs a live Activity and a rendered ad that is still ready; otherwise nothing is shown
        // and only an error is logged.
        if (PlatformUtils.isActivityAlive(context) && templateAd != null && templateAd.isReady()) { // 确保Activity有效
            // The listener is set before showInteractionAd so that events raised during display
            // reach TopOn; each callback checks mImpressListener for null before forwarding.
            templateAd.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                @Override
                public void onAdShow() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onAdVideoStart() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoStart();
                    }
                }

                @Override
                public void onAdVideoEnd() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoEnd();
                    }
                }

                @Override
                public void onVideoError() {
                    if (mImpressListener != null) {
                        // This callback carries no error detail, so a fixed code "-1" and message
                        // are passed on.
                        mImpressListener.onInterstitialAdVideoError("-1", "视频广告播放失败");
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onAdClick() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }
            });
            templateAd.showInteractionAd(context);
        } else {
            // The logged boolean shows whether templateAd existed, which separates a missing ad
            // from a dead Activity or an ad that is not ready.
            Log.e("BX_SDK_ADS",logTag+"广告对象为空或Activity为空或未准备好,展示失败 "+(templateAd != null));
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    public void destory() {

    }
}
