/*
 * Wraps a rewarded video ad from the imported SDK as an AbstractVideoAd for the mediation layer.
 * startRequestAd reads an app id and a placement id from the platform config and initialises the
 * SDK through PangleInitManager; the ad is loaded only after init succeeds. loadListener stores
 * the loaded ad and reports success, with a price when bidding. startShowAd later attaches
 * interactionListener and shows the stored ad on the UI thread. That listener turns SDK callbacks
 * into the base class's click, start, reward, close and error notifications, and receiveBidResult
 * reports the auction outcome back to the stored ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import app.util3.ValueConverter;

import java.util.Map;

@Keep
public class TTAdVideoAdapter extends AbstractVideoAd {
    // 广告的平台编号
    public final static int ADPLAT_ID = 635;
    public final static int ADPLAT_ID2 = 668;
    public final static int ADPLAT_ID3 = 669;
    public final static int ADPLAT_C2S_ID = 818;

    /**
     * log rewrites TAG on every call, so this initial value holds only until the first log line.
     */
    private String TAG = ADPLAT_ID + "------TTAd Video ";
    private PAGRewardedAd mTTRewardVideoAd;
    /**
     * Set false when a request starts or the cache is cleared, and true after a successful load;
     * isLoaded does not read it.
     */
    private boolean isloaded = false;

    public TTAdVideoAdapter(Context ctx,
                            RewardVideoAdConfig d,
                            AdPlatConfig c,
                            VideoAdEventListener l) {
        super(ctx, d, c, l);
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK ad's own isReady, not from the isloaded flag.
        return mTTRewardVideoAd != null && mTTRewardVideoAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void receiveBidResult(boolean isWin,
                                 double winPrice,
                                 String reason,
                                 Map<String, Object> extraInfo) {
        // The base class sees every result; the SDK is told only when this instance is bidding and
        // an ad has been stored.
        super.receiveBidResult(isWin, winPrice, reason, extraInfo);
        if (!isBidding()) {
            return;
        }
        if (mTTRewardVideoAd != null) {
            if (isWin) {
                mTTRewardVideoAd.win(0.0);
            } else {
                // The load path divides the SDK price by 1000, so winPrice is multiplied back: a
                // winning price of 2.5 is sent as 2500.
                mTTRewardVideoAd.loss(winPrice * 1000, "The bid lost the auction because the bid price was not high enough.", "");
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        isloaded = false;
        String adIdVals = adPlatConfig.adIdVals;
        // adIdVals holds the app id and the placement id separated by a comma, and extra parts are
        // ignored. split drops trailing empty strings, so "abc," yields one element and the
        // request fails at once with false.
        String[] adids = adIdVals.split(",");
        if (adids.length < 2) {
            return false;
        }

        String appid = adids[0];
        String pid = adids[1];
        log("appid : " + appid);
        log("pid : " + pid);

        // A value such as ",123" passes the length check but is rejected here because its app id
        // is empty.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The result is asynchronous: true only means the request started, and the outcome arrives
        // later through notifyRequestAdSuccess or notifyRequestAdFail.
        PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {

            @Override
            public void onInitSucceed(Object o) {
                // 创建激励视频广告请求参数
                PAGRewardedRequest request = new PAGRewardedRequest();
                PAGRewardedAd.loadAd(pid, request, loadListener);
            }

            @Override
            public void onInitFail(Object o) {
                log(" 初始化失败 : " + o);
                notifyRequestAdFail(-999, " init failed");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        // ctx is cast to Activity for showing; when it is null or finishing, nothing is shown and
        // nothing is notified.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked inside the posted runnable, at the moment of showing; if
                // the ad is not ready, the call does nothing.
                if (isLoaded()) {
                    // The listener is attached just before show, so this impression's callbacks
                    // reach interactionListener.
                    mTTRewardVideoAd.setAdInteractionListener(interactionListener);
                    mTTRewardVideoAd.show(((Activity) ctx));
                }
            }
        });
    }

    public PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            // Results that arrive while the activity is finishing are dropped without any
            // notification.
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + code + " paramString : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(code, message);
        }

        @Override
        public void onAdLoaded(PAGRewardedAd ad) {
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" ==onAdLoaded==  ");
            // The ad is stored before the null check, so a null result replaces any earlier ad and
            // isLoaded then reports false.
            mTTRewardVideoAd = ad;
            if(mTTRewardVideoAd == null){
                log(" mTTRewardVideoAd is null request failed");
                notifyRequestAdFail(-999, " request failed");
                return;
            }
            isloaded = true;
            if(isBidding()){
                // When bidding, the SDK's "price" media extra is divided by 1000: a price of 2500
                // is reported as 2.5.
                double price = ValueConverter.toDouble(mTTRewardVideoAd.getMediaExtraInfo().get("price"));
                price = price / 1000;
                notifyRequestAdSuccess(price);
            }else{
                notifyRequestAdSuccess();
            }
        }
    };

    public PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {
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
            // Unlike the other callbacks, close is reported without the ctx check, so it is sent
            // even while the activity finishes.
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyVideoStarted();
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
            log(" onUserEarnedReward 视频奖励");
            // Completion and reward are reported together, in that order, with an empty reward
            // string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserEarnedRewardFail(int i, String s) {
            log(" onUserEarnedRewardFail 视频播放错误");
            notifyShowAdError(i, s);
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
            // The tag uses the config's platId rather than ADPLAT_ID, and adds the C2S label while
            // bidding.
            TAG = adPlatConfig.platId + "------TTAd C2S Video ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Video ";
        }
        LogUtil.LogDByDebug(TAG + msg);
    }
}
