/*
 * Wraps a PAG interstitial ad behind the BaseAdsPlatform interface, with an optional client-side
 * bidding mode. startRequestAd splits adPlatConfig.adIdVals into an app id and a placement id,
 * initialises the SDK through PangleInitManager and, once init succeeds, loads the ad through
 * loadListener. loadListener stores the ad and reports success, with a price when bidding, or
 * reports failure. startShowAd later attaches interactionListener and shows the stored ad on the
 * UI thread, and that listener forwards click, show and close events. receiveBidResult reports the
 * auction outcome back to the loaded ad, and the isTimeOut checks keep late load callbacks from
 * reporting after a timeout.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;
import ad.listeners.InterstitialListener;
import ads.mediation.BaseAdsPlatform;
import ads.LogUtil;

import java.util.Map;

@Keep
public class TTAdExpressFSVideoAdapter extends BaseAdsPlatform {
    public static final int ADPLAT_ID = 716;
    public static final int ADPLAT_C2S_ID = 818;
    /**
     * Static and shared by every instance, but log rewrites it from the calling instance's platId
     * before each use, so this initial value is only a default.
     */
    private static String TAG = ADPLAT_ID + "------TTAd Express Full Screen Video Inters ";

    // 插屏广告
    private PAGInterstitialAd mTTFullVideoAd;
    private boolean isloaded = false;

    public TTAdExpressFSVideoAdapter(Context context, InterstitialAdConfig adsConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adsConfig, adPlatConfig, listener);
    }

    /**
     * The label is chosen again on every call because isBidding() decides between the C2S and
     * plain wording.
     */
    private void log(String msg) {
        if (isBidding()) {
            TAG = adPlatConfig.platId + "------TTAd Express C2S Full Screen Video Inters ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Express Full Screen Video Inters ";
        }
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // True only after onAdLoaded has stored an ad and the SDK says it is ready;
        // onFinishClearCache nulls the ad, so this then turns false.
        return mTTFullVideoAd != null && mTTFullVideoAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double outPrice, String lossWinnerAdplatId, Map<String, Object> extra) {
        super.receiveBidResult(isWin, outPrice, lossWinnerAdplatId, extra);
        // Nothing is reported outside bidding mode or when no ad was loaded. A loss sends outPrice
        // scaled up by 1000, e.g. 1.5 becomes 1500.0, which is the inverse of the division in
        // onAdLoaded; a win sends 0.0.
        if (isBidding() && mTTFullVideoAd != null) {
            if (isWin) {
                // 竞胜上报
                mTTFullVideoAd.win(0.0D);
            } else {
                // 竞败上报
                mTTFullVideoAd.loss(outPrice * 1000f, "The bid lost the auction because the bid price was not high enough.", "");
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;

        String idVals = adPlatConfig.adIdVals;
        // String.split drops trailing empty parts, so "a,b" gives two ids, "a," gives one and
        // fails below, and "a,b,c" uses only the first two.
        String[] split = idVals.split(",");
        log("ids.length : " + split.length);
        if (split.length < 2) {
            return false;
        }

        String appid = split[0];
        String pid = split[1];
        log("appid : " + appid);
        log("pid : " + pid);

        // A leading comma such as ",b" passes the length check but yields an empty app id, so it
        // is rejected here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        } else {
            // The load starts only after SDK init succeeds; on init failure a request failure is reported.
            PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    PAGInterstitialAd.loadAd(pid, new PAGInterstitialRequest(), loadListener);
                }

                @Override
                public void onInitFail(Object o) {
                    // Once the request has timed out, an init failure is no longer reported.
                    if (isTimeOut) {
                        return;
                    }
                    log(" init failed");
                    notifyRequestAdFail(-999, " init failed");
                }
            });

        }
        return true;
    }

    public PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            if (isTimeOut) {
                return;
            }
            // ctx is cast to Activity, so it must be one; a callback that arrives after the
            // Activity starts finishing is dropped without any report.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            final String msg = "paramInt : " + code + " paramString : " + message;
            log(" " + "请求失败 msg : " + msg);
            notifyRequestAdFail(code, message);
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ttFullVideoAd) {
            if (isTimeOut) {
                return; // 请求超时，不处理广告回调
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ttFullVideoAd == null) {
                final String msg = " ad is null request failed";
                log(msg);
                notifyRequestAdFail(-999, " request failed");
                return;
            }
            log(" " + "==onAdLoaded==  ");
            mTTFullVideoAd = ttFullVideoAd;

            if (isBidding()) {
                // The SDK price sits under "price" in the media extra info and is divided by 1000
                // before reporting, e.g. 1500 becomes 1.5.
                double ecpm = ValueConverter.toDouble(mTTFullVideoAd.getMediaExtraInfo().get("price"));
                double dPrice = ecpm / 1000f;
                notifyRequestAdSuccess(dPrice);
            } else {
                notifyRequestAdSuccess();
            }

            isloaded = true;
        }

    };

    @Override
    public void startShowAd() {
        log(" " + "==startShowAd==");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTFullVideoAd != null) {
                    mTTFullVideoAd.setAdInteractionListener(interactionListener);
                    mTTFullVideoAd.show((Activity) ctx);
                }
            }
        });
    }

    public PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdClicked() {
            log(" " + "onAdClicked 点击广告");

            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log(" " + "onAdDismissed 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onAdShowed() {
            log(" " + "onAdShowed 展示广告");
            notifyShowAd();
        }
    };
}
