/*
 * Bridges a BlueX banner ad into TradPlus client-side bidding. TradPlus first calls getC2SBidding,
 * which reads the placement id from the server extras, starts the SDK manager and loads a banner.
 * On success, the ad's bid price goes back as "ecpm" and the adapter is marked ready. A later
 * loadCustomAd wraps the ad's template view in a TPBannerAdImpl and forwards click, show and close
 * events to it. The templateAd and ready fields carry state from the bid to the load, and clean or
 * an ad close resets them.
 */
package com.alsatro.sdk.ads.adapter.tradplus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.interfaces.BlueXAdInterface;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.log.ErrorLogger;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

public class TPBannerAd extends TPBannerAdapter {

    /**
     * Set only by a successful bid; loadCustomAd, setLossNotifications and clean all act on it and
     * skip their work while it is null.
     */
    public BXTemplateAd templateAd;

    public final String logPrefix;
    public String codeId;

    /**
     * Kept so the asynchronous load callbacks and reportError can report to the bid that is
     * current when they fire.
     */
    public TPBaseAdapter.OnC2STokenListener biddingListener;
    /**
     * True only between a successful bid and a close or clean; loadCustomAd does nothing while it
     * is false.
     */
    public boolean ready;

    public TPBannerAd() {
        logPrefix = "TradPlus-Banner->";
    }

    /**
     * Runs before loadCustomAd. Its outcome reaches TradPlus only through biddingListener, either
     * as an "ecpm" result or as a failure with a code and message.
     */
    @Override
    public void getC2SBidding(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras, TPBaseAdapter.OnC2STokenListener biddingListener) {
        this.biddingListener = biddingListener;
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,serverExtra =" + (serverExtras == null ? "" : serverExtras.toString()) + " ,\nlocalExtra = " + (localExtras == null ? "" : localExtras.toString()));
            // Without "placementId" there is no ad to request, so the bid fails at once with code
            // -6001.
            if (serverExtras != null && serverExtras.containsKey("placementId")) {
                codeId = serverExtras.get("placementId");
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
                // The SDK manager is initialized with the local extras before any load, on every
                // bid request.
                DMSdkManager.getInstance().initSdk(context, localExtras);
                InternalAdConfig adConfig = InternalAdConfig.create(codeId, "tradplus");
                BlueXAdInterface sdk = BlueXSdk.getInstance();
                sdk.loadBannerAd(context, adConfig, new BXBannerAdListener() {
                    @Override
                    public void onSuccess(BXTemplateAd ad) {
                        // A null ad or a missing listener ends the callback quietly, so ready
                        // stays false and a later loadCustomAd does nothing.
                        if (ad == null || TPBannerAd.this.biddingListener == null) {
                            return;
                        }
                        templateAd = ad;
                        double bidPrice = ad.getBidPrice();
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        // The bid price goes to TradPlus unchanged under "ecpm"; for example, a
                        // price of 1.5 is sent as {"ecpm": 1.5}.
                        stringObjectMap.put("ecpm", bidPrice);
                        TPBannerAd.this.biddingListener.onC2SBiddingResult(stringObjectMap);
                        // The win is reported to the ad right after the price is sent, before
                        // TradPlus has run its auction.
                        ad.biddingSuccess(bidPrice);
                        ready = true;
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (TPBannerAd.this.biddingListener != null) {
                            // The numeric failure code is passed to TradPlus as a string, for
                            // example 3001 becomes "3001".
                            TPBannerAd.this.biddingListener.onC2SBiddingFailed("" + code, msg);
                        }
                    }
                });
            } else {
                reportError("服务端配置为空,无法获取广告位Id");
            }
        } catch (Throwable e) {
            // Any throwable from parsing, init or the load call becomes a -6001 bid failure
            // instead of escaping to TradPlus.
            reportError("广告请求异常 : " + e);
        }
    }

    /**
     * Acts only after a successful bid. If it is called too early or after clean, it returns
     * without calling the load listener at all.
     */
    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        if (!ready || mLoadAdapterListener == null || templateAd == null) {
            return;
        }
        try {
            // TradPlus shows the banner through the template view taken from the bid-time ad; the
            // ad itself is kept and not passed on.
            TPBannerAdImpl adImpl = new TPBannerAdImpl(null, templateAd.getTemplateView());
            templateAd.setTemplateAdListener(new BXTemplateAd.AdListener() {
                @Override
                public void onAdClick() {
                    if (adImpl != null) {
                        adImpl.adClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    // A closed banner can't be loaded again until a new bid succeeds.
                    ready = false;
                    if (adImpl != null) {
                        adImpl.adClosed();
                    }
                }

                @Override
                public void onAdShow() {
                    if (adImpl != null) {
                        adImpl.adShown();
                    }
                }
            });
            mLoadAdapterListener.loadAdapterLoaded(adImpl);
        } catch (Throwable t) {
            // A failure while wiring the view is turned into a load failure with code -6001, so
            // TradPlus is not left waiting.
            ErrorLogger.logError(logPrefix + "竞价完成,处理广告请求成功回调时出现异常 : ", t);
            if (mLoadAdapterListener != null) {
                TPError ePError = new TPError("Third-party network failed to provide an ad.");
                ePError.setErrorCode("-6001");
                ePError.setErrorMessage("处理广告请求成功回调时出现异常 : " + t);
                mLoadAdapterListener.loadAdapterLoadFailed(ePError);
            }
        }
    }

    @Override
    public void setLossNotifications(String lossReason, String price1, String price2) {
        // The base class handles the loss first; the ad is told only when a loss reason is given.
        super.setLossNotifications(lossReason, price1, price2);
        try {
            if (templateAd != null) {
                if (!TextUtils.isEmpty(lossReason)) {
                    // The reason string is parsed as a double; text that does not parse throws
                    // NumberFormatException, which the catch below logs.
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
        // Clearing ready first stops loadCustomAd from using the ad that is destroyed next.
        ready = false;
        if (null != templateAd) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    /**
     * Logs the message and, if a bid is pending, fails it with the fixed code "-6001".
     */
    public final void reportError(String msg) {
        Log.e("BX_SDK_ADS", logPrefix + msg);
        if (biddingListener != null) {
            biddingListener.onC2SBiddingFailed("-6001", msg);
        }
    }
}
