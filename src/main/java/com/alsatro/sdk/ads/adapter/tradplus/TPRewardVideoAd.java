/*
 * Adapts BlueX reward-video ads to TradPlus client-side (C2S) bidding. TradPlus first calls
 * getC2SBidding, which reads the placementId from serverExtra, initialises the SDK and loads a
 * reward video; once it renders, the bid price goes back to TradPlus as "ecpm" and adReady is set.
 * TradPlus then calls loadCustomAd, which attaches the playback listener and reports the adapter
 * as loaded. showAd sends the win price to the ad and plays it. setLossNotifications passes a lost
 * auction's winning price to the ad. The templateAd, adReady and biddingListener fields carry
 * state from one call to the next.
 */
package com.alsatro.sdk.ads.adapter.tradplus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.HashMap;
import java.util.Map;

public class TPRewardVideoAd extends TPRewardAdapter {
    public final String logPrefix = "TradPlus激励视频->";
    public BXTemplateAd templateAd;
    /**
     * Stored by getC2SBidding and used later by reportError and the render callback, so bidding
     * results reach the listener of the latest bidding round.
     */
    public TPBaseAdapter.OnC2STokenListener biddingListener;
    /**
     * Set only after a rendered ad's price has been reported; loadCustomAd checks it, and clean
     * and onVideoError clear it.
     */
    public boolean adReady;
    public String placementId;

    /**
     * Logs the message and, if a listener is set, fails the bidding with the code as text, so
     * -6001 becomes "-6001".
     */
    public final void reportError(int errorCode, String errorMessage) {
        Log.e("BX_SDK_ADS", logPrefix + errorMessage);
        if (biddingListener != null) {
            biddingListener.onC2SBiddingFailed(errorCode + "", errorMessage);
        }
    }

    @Override
    public boolean isReady() {
        return templateAd != null && templateAd.isReady();
    }

    @Override
    public void clean() {
        // After clean, isReady returns false and loadCustomAd does nothing until another bidding
        // round renders an ad.
        adReady = false;
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtra,
                             Map<String, String> serverExtra) {
        // Goes ahead only when bidding produced a rendered ad; if not, neither loaded nor failed
        // is reported here.
        if (adReady && templateAd != null && mLoadAdapterListener != null) {
            templateAd.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                @Override
                public void onAdShow() {
                    if (mShowListener != null) {
                        mShowListener.onAdShown();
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
                public void onAdClick() {
                    if (mShowListener != null) {
                        mShowListener.onAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    // Destroys and clears the ad before forwarding the close, so a later showAd
                    // takes the show-failure branch.
                    clean();
                    if (mShowListener != null) {
                        mShowListener.onAdClosed();
                    }
                }

                @Override
                public void onRewardArrived(boolean rewardVerified, Bundle bundle) {
                    // The reward is forwarded only when rewardVerified is true; the bundle is
                    // dropped.
                    if (rewardVerified && mShowListener != null) {
                        mShowListener.onReward();
                    }
                }

                @Override
                public void onVideoError() {
                    // Clearing adReady makes later loadCustomAd calls do nothing for this ad.
                    adReady = false;
                    if (mShowListener != null) {
                        TPError tpError = new TPError("Third-party network failed to provide an ad.");
                        // 可以设置错误码和错误信息
                        tpError.setErrorCode("-6002");
                        tpError.setErrorMessage("播放失败");
                        mShowListener.onAdVideoError(tpError);
                    }
                }
            });
            mLoadAdapterListener.loadAdapterLoaded(null);
        }
    }

    @Override
    public void showAd() {
        if (templateAd != null) {
            // The winning price is sent to the ad just before it plays, for example 2.5 dollars
            // goes to biddingSuccess(2.5).
            double c2sprice = getC2sprice();
            AdsLogger.info("TradPlus激励视频->竞价成功的报价: " + c2sprice + " 美元");
            templateAd.biddingSuccess(c2sprice);
            // The ad plays in the activity that GlobalTradPlus holds.
            Activity activity = GlobalTradPlus.getInstance().getActivity();
            templateAd.showRewardVideoAd(activity);
        } else if (mShowListener != null) {
            TPError tpError = new TPError("Didn't find valid adv.Show Failed");
            tpError.setErrorCode("-6002");
            tpError.setErrorMessage("曝光失败");
            mShowListener.onAdVideoError(tpError);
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
    public void getC2SBidding(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra,
                              TPBaseAdapter.OnC2STokenListener listener) {
        biddingListener = listener;
        try {
            Log.i("BX_SDK_ADS", "TradPlus激励视频->发起bidding竞价请求,serverExtra =" +
                    (serverExtra == null ? "" : serverExtra.toString())
                    + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            // A missing map or missing key ends the round with a -6001 bidding failure, and no
            // load is started.
            if (serverExtra == null || !serverExtra.containsKey("placementId")) {
                reportError(-6001, "服务端配置为空,无法获取广告位Id");
                return;
            }
            placementId = serverExtra.get("placementId");
            Log.i("BX_SDK_ADS", "TradPlus激励视频->codeId: " + placementId);
            // Initialisation runs before the load request, with the same localExtra.
            DMSdkManager.getInstance().initSdk(context, localExtra);
            InternalAdConfig config = InternalAdConfig.create(placementId, "tradplus");
            // onLoadFailed and onRenderFail both end in bidding failure; only a render success
            // produces a bid.
            BlueXSdk.getInstance().loadRewardVideoAd(context, config, new BXRewardAdListener() {
                @Override
                public void onLoadSuccess(BXTemplateAd ad) {
                    // no-op: wait for onRenderSuccess
                }

                @Override
                public void onLoadFailed(int code, String msg) {
                    reportError(code, msg);
                }

                @Override
                public void onRenderSuccess(BXTemplateAd ad) {
                    // The ad is stored even when no listener is set, but adReady is only set
                    // together with the price report.
                    templateAd = ad;
                    if (biddingListener != null) {
                        double price = ad.getBidPrice();
                        Map<String, Object> biddingResult = new HashMap<>();
                        // The bid price goes under the "ecpm" key; a price of 1.8 gives {"ecpm":
                        // 1.8}.
                        biddingResult.put("ecpm", price);
                        biddingListener.onC2SBiddingResult(biddingResult);
                        adReady = true;
                    }
                }

                @Override
                public void onRenderFail(int code, String msg) {
                    reportError(code, msg);
                }
            });
        } catch (Throwable th) {
            // Any throwable during setup or the load call becomes a -6001 bidding failure that
            // includes the throwable's text.
            reportError(-6001, "广告请求异常 : " + th);
        }
    }

    @Override
    public void setLossNotifications(String winPrice, String lossPrice, String demandTag) {
        super.setLossNotifications(winPrice, lossPrice, demandTag);
        try {
            // A winPrice of "1.25" calls biddingFailed(1.25, 0); a non-numeric string throws
            // NumberFormatException, which is caught and logged below.
            if (templateAd != null && !TextUtils.isEmpty(winPrice)) {
                templateAd.biddingFailed(Double.valueOf(winPrice), 0);
            }
        } catch (Throwable th) {
            ErrorLogger.logError("TradPlus激励视频->竞价失败回调处理异常: ", th);
        }
    }
}
