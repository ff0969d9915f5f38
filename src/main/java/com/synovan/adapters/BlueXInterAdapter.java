/*
 * Loads and shows a BlueX template interstitial through InterstitialAdBase, in a plain mode and a
 * bidding mode chosen by isBidding(). startRequestAd takes the code id from the first
 * comma-separated config value, initialises the SDK through BluexInitManager, then loads with the
 * shared interactionAdListener. An ad is kept only after onRenderSuccess. In bidding mode its bid
 * price is divided by 1000 and reported with the success. receiveBidResult later multiplies the
 * network price by 1000 when it tells the ad whether it won or lost. Show, click, close and
 * video-error events of the kept ad map to base notifications, and closing destroys and drops the
 * ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;

import java.util.Map;

import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import ads.mediation.BluexInitManager;
import ads.mediation.InterstitialAdBase;

public class BlueXInterAdapter extends InterstitialAdBase {
    public static final int ADPLAT_ID = 402;
    public static final int ADPLAT_C2S_ID = 401;
    /**
     * Set only in onRenderSuccess and destroyed and nulled by onFinishClearCache, which also runs
     * on close; isLoaded and startShowAd need it non-null and ready.
     */
    private BXTemplateAd bxTemplateAd;

    public BlueXInterAdapter(Context ctx, InterstitialAdConfig config, AdPlatConfig pf, InterstitialListener listener) {
        super(ctx, config, pf, listener);
    }

    @Override
    public boolean isLoaded() {
        log("isLoad " + (bxTemplateAd != null && bxTemplateAd.isReady()));
        return bxTemplateAd != null && bxTemplateAd.isReady();
    }

    // 清除广告缓存
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (bxTemplateAd != null) {
            // The SDK ad is destroyed before the reference is dropped, so a later isLoaded returns
            // false.
            bxTemplateAd.destroy();
            this.bxTemplateAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double networkPrice, String networkId, Map<String, Object> extrasMap) {
        // The base class handles the result first; the SDK ad is told the outcome only in bidding
        // mode and only while an ad is kept.
        super.receiveBidResult(isSuccess, networkPrice, networkId, extrasMap);

        // 竞价类型处理，成功返回竞价胜利  失败则失败
        if (isBidding() && bxTemplateAd != null) {
            // 竞胜调用
            if (isSuccess)
                bxTemplateAd.biddingSuccess(networkPrice * 1000.0);
                // 竞败调用
            else
                bxTemplateAd.biddingFailed(networkPrice * 1000.0, 102);

        }
    }

    // 开始加载广告
    @Override
    public boolean startRequestAd() {
        String idAndKey = adPlatConfig.adIdVals;
        String[] strArray = idAndKey.split(",");
        // The length check matters for inputs of only commas: "," splits to an empty array, while
        // "" splits to one empty string, which isEmpty then rejects.
        if (strArray.length > 0) {
            String mPid = strArray[0];
            log("pid : " + mPid);
            // Without a non-empty id and a live Activity, nothing starts and the method falls
            // through to return false.
            if (!TextUtils.isEmpty(mPid) && ctx != null && !((Activity) ctx).isFinishing()) {
                BluexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object object) {
                        log("start request");
                        BXAdConfig config = new BXAdConfig()
                                .setCodeId(mPid);
                        // The result arrives in interactionAdListener, where a plain load success
                        // only logs and success waits for rendering.
                        BlueXSdk.getInstance().loadInteractionAd(ctx, config, interactionAdListener);
                    }

                    @Override
                    public void onInitFail(Object object) {
                        log("init fail");
                        notifyRequestAdFail(-999, "init fail");
                    }
                });
                // Returns true once initialisation is requested; onInitFail reports a request
                // failure.
                return true;
            }
        }


        return false;
    }

    // 展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again inside the runnable because onFinishClearCache
                    // can null the ad before it runs.
                    if (null != bxTemplateAd && bxTemplateAd.isReady()) {
                        bxTemplateAd.showInteractionAd((Activity) ctx);
                    }
                }
            });
        }

    }

    private void log(String msg) {
        // The prefix separates bidding (C2S) logs from plain ones.
        LogUtil.LogDByDebug((isBidding() ? (adPlatConfig.platId + "------Bluex C2S Inter ") : (adPlatConfig.platId + "------Bluex Inter ")) + msg);
    }

    /**
     * One listener instance serves every request of this adapter, and it writes the rendered ad
     * into the outer field.
     */
    private BXInteractionAdListener interactionAdListener = new BXInteractionAdListener() {

        @Override
        public void onLoadSuccess(BXTemplateAd bxTemplateAd) {
            log("onLoadSuccess");
        }

        @Override
        public void onLoadFailed(int code, String message) {
            log("onLoadFailed : " + code + " msg " + message);
            // Failures that arrive after a timeout, or while the Activity is gone or finishing,
            // are not reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            notifyRequestAdFail(code, message);

        }

        @Override
        public void onRenderFailed(int code, String message) {
            log("onRenderFailed : " + code + " msg " + message);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            notifyRequestAdFail(code, message);
        }

        @Override
        public void onRenderSuccess(BXTemplateAd bxTemplateAd) {
            log("onRenderSuccess");
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;

            // A rendered ad that is missing or not ready is reported as a failure with code -999.
            if (bxTemplateAd == null || !bxTemplateAd.isReady()) {
                notifyRequestAdFail(-999, "adView null");
                return;
            }
            // The ad is stored before success is reported, so isLoaded is already true when the
            // base class hears of the load.
            BlueXInterAdapter.this.bxTemplateAd = bxTemplateAd;
            BlueXInterAdapter.this.bxTemplateAd.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                @Override
                public void onAdShow() {
                    log("onAdShow");
                    notifyShowAd();
                }

                @Override
                public void onAdClick() {
                    log("onAdClick");
                    notifyClickAd();
                }

                @Override
                public void onAdVideoStart() {
                    log("onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd() {
                    log("onAdVideoEnd");
                }

                @Override
                public void onAdClose() {
                    log("onAdClose");
                    notifyCloseAd();
                    //完成广告回调用，呼出缓存
                    onFinishClearCache();

                }

                @Override
                public void onVideoError() {
                    log("onVideoError ");
                    notifyShowAdError(-999, "");
                }
            });
            if (isBidding()) {
                // 获取广告竞价价格
                double bidPrice = BlueXInterAdapter.this.bxTemplateAd.getBidPrice();
                log("bidPrice : " + bidPrice);
                // A bid price of 2500 is reported as cpm 2.5; zero or a negative price fails the
                // request instead.
                if (bidPrice > 0) {
                    // 竞价请求成功
                    double cpm = bidPrice / 1000.0;
                    notifyRequestAdSuccess(cpm);
                } else {
                    notifyRequestAdFail(-999, "bidding price null");
                }
            } else {
                // 请求成功
                notifyRequestAdSuccess();
            }
        }
    };
}
