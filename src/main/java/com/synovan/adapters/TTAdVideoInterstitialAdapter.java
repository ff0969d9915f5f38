/*
 * Adapts an interstitial ad from the imported SDK to the AbstractVideoAd rewarded-video contract.
 * startRequestAd reads an app id and a placement id from the config, initialises the SDK and then
 * loads. loadListener stores the ad and reports success, with a price while bidding, unless the
 * request has already timed out. startShowAd arms interactionListener and shows the ad on the UI
 * thread. The interstitial listener has no reward callback, so canReportVideoComplete is set when
 * the ad is shown and, on dismissal, becomes completion and reward notifications sent before the
 * close.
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

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import app.util3.ValueConverter;

import java.util.Map;

@Keep
public class TTAdVideoInterstitialAdapter extends AbstractVideoAd {
    // 广告的平台编号
    public final static int ADPLAT_ID = 245;
    public final static int ADPLAT_C2S_ID = 246;

    /**
     * TAG is static and shared by all instances, and every log call rewrites it, so it reflects
     * the platId and bidding mode of the latest caller.
     */
    private static String TAG = "------TTAd Inters To Video ";
    private PAGInterstitialAd pagInterstitialAd;
    private boolean isloaded = false;

    /**
     * Reset before each show and set in onAdShowed; onAdDismissed reads it to decide whether to
     * grant the reward. It is volatile so a write made on one thread is seen by a callback running
     * on another.
     */
    private volatile boolean canReportVideoComplete = false;

    public TTAdVideoInterstitialAdapter(Context context,
                                        RewardVideoAdConfig d,
                                        AdPlatConfig c,
                                        VideoAdEventListener l) {
        super(context, d, c, l);
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK ad's own isReady, not from the isloaded flag.
        return pagInterstitialAd != null && pagInterstitialAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if(pagInterstitialAd != null){
            // The listener is detached before the reference is dropped, so callbacks from the old
            // ad no longer reach this adapter.
            pagInterstitialAd.setAdInteractionListener(null);
            pagInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin,
                                 double winPrice,
                                 String reason,
                                 Map<String, Object> extraInfo) {
        // The base class sees every result; the SDK is told only while bidding and with an ad
        // stored.
        super.receiveBidResult(isWin, winPrice, reason, extraInfo);
        if (!isBidding()) {
            return;
        }
        if (pagInterstitialAd != null) {
            if (isWin) {
                // The load path divides the reported price by 1000, so winPrice is scaled back
                // to the SDK's units for win() and loss().
                pagInterstitialAd.win(winPrice * 1000);
            } else {
                pagInterstitialAd.loss(winPrice * 1000, "The bid lost the auction because the bid price was not high enough.", "");
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Once isTimeOut is set, the init-failure and load callbacks return early, so late results
        // are not reported.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        String adIdVals = adPlatConfig.adIdVals;
        // split drops trailing empty strings, so "abc," gives a length of 1 and the request fails
        // with false.
        String[] adids = adIdVals.split(",");
        log("ids.length : " + adids.length);
        if (adids.length < 2) {
            return false;
        }

        String appid = adids[0];
        String pid = adids[1];
        log("appid : " + appid);
        log("pid : " + pid);

        // A value such as ",123" passes the length check but is rejected here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {

            @Override
            public void onInitSucceed(Object o) {
                log("initSucceed");
                // The load starts only after the SDK init succeeds; if init fails, a failure is
                // reported instead.
                PAGInterstitialAd.loadAd(pid, new PAGInterstitialRequest(), loadListener);
            }

            @Override
            public void onInitFail(Object o) {
                log("initFail");
                // No failure is reported once the request has timed out.
                if (isTimeOut) {
                    return;
                }
                notifyRequestAdFail(-999, " init failed");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" ==startShowAd==");
        // ctx is cast to Activity; nothing is shown when it is null or finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a stored ad is required here, not isReady as in isLoaded.
                if (pagInterstitialAd != null) {
                    // Clearing the flag first stops an earlier show's flag from granting a reward
                    // for this one.
                    canReportVideoComplete = false;
                    pagInterstitialAd.setAdInteractionListener(interactionListener);
                    pagInterstitialAd.show((Activity) ctx);
                }
            }
        });
    }

    private PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            // Results that arrive after the timeout are ignored.
            if(isTimeOut){
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + code + " paramString : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(code, message);
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            if(isTimeOut){
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A null ad is rejected before it is stored, so any earlier ad is kept.
            if (ad == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(-999, " request failed");
                return;
            }
            log(" ==onAdLoaded==  ");
            pagInterstitialAd = ad;
            if(isBidding()){
                // The SDK's "price" media extra is divided by 1000: a price of 2500 is reported as
                // 2.5.
                double price = ValueConverter.toDouble(pagInterstitialAd.getMediaExtraInfo().get("price"));
                price = price / 1000;
                notifyRequestAdSuccess(price);
            }else{
                notifyRequestAdSuccess();
            }
            // The flag is set only after success has been notified.
            isloaded = true;
        }
    };

    private PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告");
            // The reward is granted on dismissal only if onAdShowed ran after the latest
            // startShowAd and passed its ctx check; completion and reward always come before
            // close.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            // The flag is set after the ctx check, so an ad shown while the activity is finishing
            // gives no reward when it is dismissed.
            canReportVideoComplete = true;
            notifyVideoStarted();
        }
    };

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private void log(String msg) {
        if (isBidding()) {
            // The tag uses the config's platId and adds the C2S label while bidding.
            TAG = adPlatConfig.platId + "------TTAd C2S Inters To Video ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Inters To Video ";
        }
        LogUtil.LogDByDebug(TAG + msg);
    }
}
