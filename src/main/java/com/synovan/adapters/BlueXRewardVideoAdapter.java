/*
 * Adapts a reward-video SDK to the mediation base class. startRequestAd reads the first
 * comma-separated ID from the platform config, initializes the SDK through BluexInitManager, and
 * then loads a reward video whose callbacks land in rewardAdListener. A successful render stores
 * the ready ad in bxTemplateAd, attaches per-ad listeners that forward click, show, close, error
 * and reward events, and reports load success, with a price when bidding. isLoaded and startShowAd
 * both read bxTemplateAd and onFinishClearCache destroys it, so a render must complete before a
 * show does anything. In bidding mode, receiveBidResult passes the auction outcome back to the
 * stored ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;

import java.util.Map;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.BluexInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;

public class BlueXRewardVideoAdapter extends AbstractVideoAd {
    /**
     * 广告平台标识
     */
    public final static int ADPLAT_ID = 402;
    public final static int ADPLAT_C2S_ID = 401;
    /**
     * Ad kept after a successful render; it is null before that and after onFinishClearCache, and
     * isLoaded and startShowAd check it.
     */
    private BXTemplateAd bxTemplateAd;

    public BlueXRewardVideoAdapter(Context context, RewardVideoAdConfig mRewardVideoAdConfig,
                                   AdPlatConfig mAdPlatConfig, VideoAdEventListener mVideoAdEventListener) {
        super(context, mRewardVideoAdConfig, mAdPlatConfig, mVideoAdEventListener);

    }

    /**
     * Prefixes each message with the platform id and a tag that differs in bidding mode, so logs
     * from both modes can be told apart.
     */
    private void log(String msg) {
        String flag = isBidding() ? "------Bluex C2S Video " : "------Bluex Video ";
        LogUtil.LogDByDebug(adPlatConfig.platId + flag + msg);
    }

    @Override
    public boolean isLoaded() {
        log("isLoad " + (bxTemplateAd != null && bxTemplateAd.isReady()));
        // True only when a rendered ad is held and the SDK reports it ready; a null ad counts as
        // not loaded.
        return bxTemplateAd != null && bxTemplateAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Destroys the SDK ad and drops the reference so a later isLoaded returns false; onAdClose
        // also calls this, and a second call does nothing because the field is then null.
        if (bxTemplateAd != null) {
            bxTemplateAd.destroy();
            bxTemplateAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice,
                                 final String token, final Map<String, Object> extrasMap) {
        // The base class handles the result first; the SDK is notified only when this adapter bids
        // and a rendered ad is held.
        super.receiveBidResult(isWin, secondPrice, token, extrasMap);
        // 使用bidding 时上报最终竞价结果
        if (isBidding()) {
            if (bxTemplateAd != null) {
                if (isWin) {
                    // The price is multiplied by 1000 before it reaches the SDK, the inverse of
                    // the division in onRenderSuccess: a second price of 0.5 becomes 500.
                    bxTemplateAd.biddingSuccess(secondPrice * 1000);
                } else {
                    // A lost auction is reported with the same scaled price and the fixed code
                    // 102.
                    bxTemplateAd.biddingFailed(secondPrice * 1000, 102);
                }
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated value is used as the code id: "abc,def" yields "abc". An
        // empty config splits to one empty string, which the isEmpty check then rejects.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length > 0) {
            final String mPid = adIdVals[0];
            log("pid : " + mPid);
            if (!TextUtils.isEmpty(mPid)) {
                // Fails synchronously when there is no context or its Activity is finishing; the
                // cast assumes ctx is an Activity.
                if (ctx == null ||  ((Activity) ctx).isFinishing()) {
                    return false;
                }
                //初始化sdk
                BluexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
                    // Loading starts only after initialization succeeds, and its results arrive
                    // asynchronously in rewardAdListener.
                    @Override
                    public void onInitSucceed(Object o) {
                        log("start request");
                        BXAdConfig config = new BXAdConfig()
                                .setCodeId(mPid);
                        BlueXSdk.getInstance().loadRewardVideoAd(ctx, config, rewardAdListener);
                    }

                    @Override
                    public void onInitFail(Object o) {
                        log("init fail");
                        // Once the request has timed out, a late init failure is dropped so the
                        // failure is not reported after the timeout.
                        if (isTimeOut) {
                            return;
                        }
                        notifyRequestAdFail(-999, "init fail");
                    }
                });

                // True means the request was started, not that an ad loaded; the outcome comes
                // later through notifyRequestAdSuccess or notifyRequestAdFail.
                return true;
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null ||  ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is rechecked on the UI thread because the ad may be cleared before the
                // posted run executes; when it is not ready, nothing is shown and nothing is
                // reported.
                if (bxTemplateAd != null && bxTemplateAd.isReady()) {
                    bxTemplateAd.showRewardVideoAd((Activity) ctx);
                }
            }
        });
    }
    /**
     * Receives load and render results; render success, not load success, is what reports the
     * request as successful.
     */
    private BXRewardAdListener rewardAdListener = new BXRewardAdListener() {
        @Override
        public void onLoadSuccess(BXTemplateAd ad) {
            //请求成功的回调
            log("onLoadSuccess");
        }

        @Override
        public void onLoadFailed(int errCode, String msg) {
            //请求失败的回调
            log("onLoadFailed : " + errCode + " msg " + msg);
            // Callbacks that arrive after the request timed out are ignored, as are those that
            // arrive once the Activity is finishing.
            if (isTimeOut) {
                return;
            }

            if (ctx == null ||  ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail(errCode, msg);
        }

        @Override
        public void onRenderSuccess(BXTemplateAd ad) {
            //加载渲染成功的回调，渲染成功后这里可以展示了
            log("onRenderSuccess");
            if (isTimeOut) {
                return;
            }

            if (ctx == null ||  ((Activity) ctx).isFinishing()) {
                return;
            }

            // A null or not-ready ad is reported as a failure instead of being stored.
            if (ad != null && ad.isReady()) {
                bxTemplateAd = ad;
                bxTemplateAd.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                    @Override
                    public void onAdClick() {
                        //点击事件，用于统计
                        log("onAdClick");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdClose() {
                        log("onAdClose");
                        notifyCloseVideoAd();
                        // Closing also clears the cached ad, so isLoaded reports false until a new
                        // request renders one.
                        onFinishClearCache();
                    }

                    @Override
                    public void onAdShow() {
                        //展示告知
                        log("onAdShow");
                        notifyVideoStarted();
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
                    public void onVideoError() {
                        log("onVideoError");
                        notifyShowAdError(-999, "");
                    }

                    @Override
                    public void onRewardArrived(boolean b, Bundle bundle) {
                        log("onAdRewarded " + b);
                        // Completion and reward are both reported only when the SDK confirms the
                        // reward; a false flag reports neither.
                        if (b) {
                            notifyVideoCompleted();
                            notifyVideoRewarded("");
                        }
                    }
                });
                if (isBidding()) {
                    double bidPrice = bxTemplateAd.getBidPrice();
                    log("bidPrice : " + bidPrice);
                    // The SDK price is divided by 1000 before it reaches the mediation layer, so
                    // 2500 is reported as 2.5; a price of zero or less fails the request instead.
                    if (bidPrice > 0) {
                        notifyRequestAdSuccess(bidPrice / 1000);
                    } else {
                        notifyRequestAdFail(-999, "bidding price null");
                    }
                } else {
                    // Without bidding, the request succeeds with no price attached.
                    notifyRequestAdSuccess();
                }
            } else {
                notifyRequestAdFail(-999, "adView null");
            }
        }

        @Override
        public void onRenderFail(int errCode, String msg) {
            //加载渲染失败的回调
            log("onRenderFailed : " + errCode + " msg " + msg);
            if (isTimeOut) {
                return;
            }

            if (ctx == null ||  ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail(errCode, msg);
        }
    };
}
