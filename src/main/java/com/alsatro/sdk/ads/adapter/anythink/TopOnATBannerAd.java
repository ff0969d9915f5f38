/*
 * Offers BlueX banner ads to AnyThink (TopOn) as a custom network that takes part through
 * client-side bidding. startBiddingRequest reads slot_id, initialises DMSdkManager, loads a banner
 * through BlueXSdk and answers the bidding listener with a failure or with a success. A success
 * carries the ad's price in USD and an ATBiddingNoticeTemplate that passes win or loss back to the
 * ad. The loaded ad stays in bannerAd: getBannerView later attaches show, click and close
 * forwarding to mImpressionEventListener and returns the ad's view, and destory releases it.
 * loadCustomNetworkAd only logs.
 */
package com.alsatro.sdk.ads.adapter.anythink;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;

import java.util.Map;
import java.util.UUID;

public class TopOnATBannerAd extends CustomBannerAdapter {
    public final String logPrefix = "TopOn-AnyThink-Banner->";
    /**
     * Set from slot_id on each bidding request and returned by getNetworkPlacementId, which gives
     * an empty string until it is set.
     */
    public String codeId;
    /**
     * Held from a successful load until destory; getBannerView returns null while it is unset.
     */
    public BXTemplateAd bannerAd;

    @Override
    public void destory() {
        if (bannerAd != null) {
            bannerAd.destroy();
            this.bannerAd = null;
        }
    }

    @Override
    public View getBannerView() {
        if (bannerAd != null) {
            // mImpressionEventListener is read when each event fires rather than captured here, so
            // its current value is used and a null value is skipped.
            bannerAd.setTemplateAdListener(new BXTemplateAd.AdListener() {
                @Override
                public void onAdShow() {
                    CustomBannerEventListener listener = mImpressionEventListener;
                    if (listener != null) {
                        listener.onBannerAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                    CustomBannerEventListener listener = mImpressionEventListener;
                    if (listener != null) {
                        listener.onBannerAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    CustomBannerEventListener listener = mImpressionEventListener;
                    if (listener != null) {
                        listener.onBannerAdClose();
                    }
                }
            });
            return bannerAd.getTemplateView();
        }
        return null;
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener biddingListener) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString()) +
                    " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            // Without a slot_id no load starts, and the bid fails at once.
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                // A slot_id that is not a String throws ClassCastException, and the outer catch
                // reports it as a failed bid.
                codeId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
                // The SDK is initialised with localExtra before every banner load.
                DMSdkManager.getInstance().initSdk(context, localExtra);
                InternalAdConfig adConfig = InternalAdConfig.create(codeId, "anythink");
                BlueXSdk.getInstance().loadBannerAd(context, adConfig, new BXBannerAdListener() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (biddingListener != null) {
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMsg), null);
                        }
                    }

                    @Override
                    public void onSuccess(BXTemplateAd ad) {
                        // Set just before the success answer, so an exception thrown from inside
                        // that call does not also send a failure.
                        boolean answered = false;
                        try {
                            if (ad != null) {
                                bannerAd = ad;
                                if (biddingListener != null) {
                                    // Example: an ad whose own bid price is 1.5 bids 1.5 USD under
                                    // a fresh random request id, along with a notice that will
                                    // report the auction outcome back to this ad.
                                    double price = bannerAd.getBidPrice();
                                    final String requestId = UUID.randomUUID().toString();
                                    ATBiddingNoticeTemplate bidNotice = new ATBiddingNoticeTemplate(bannerAd, logPrefix);
                                    answered = true;
                                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, requestId, bidNotice, ATAdConst.CURRENCY.USD), null);
                                }
                            } else {
                                // Calls this listener's onFailed, which sends AnyThink a failed
                                // bid.
                                onFailed(-1, "广告请求对象为空");
                            }
                        } catch (Throwable e) {
                            if (!answered) {
                                onFailed(-2, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ", e));
                            }
                        }
                    }
                });
            } else {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告位Id获取失败"), null);
                }
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + e);
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告请求异常"), null);
            }
        }
        // Returns true on every path, failures included; the outcome is reported only through
        // biddingListener.
        return true;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdsLogger.info(logPrefix + "发起正常广告请求");
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        String ret = TextUtils.isEmpty(codeId) ? "" : codeId;
        DebugLogger.logDebug(logPrefix + "getNetworkPlacementId() -> codeId = ", ret);
        return ret;
    }

    @Override
    public String getNetworkSDKVersion() {
        // Reports the version that BlueXSdk's configuration gives.
        return BlueXSdk.config().getSdkVersion();
    }
}
