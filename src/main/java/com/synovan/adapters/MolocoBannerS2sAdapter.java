/*
 * Runs a server-to-server bidding banner over the Moloco SDK in two phases. First, preLoadBid
 * initializes the SDK on first use, or else blocks briefly for a bid token and builds a
 * BidRequest; onBidResult later stores the returned BidResult and its payload. Next,
 * startRequestAd creates a banner and loads it from that payload, with load and show events going
 * through listener and showListener, and startShowAd attaches the banner to the layout on the UI
 * thread. receiveBidResult reports the auction outcome with the stored result's nurl and lurl, and
 * a successful show requests its burl.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.MolocoInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.bidding.ThreadPool;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;
import app.http.HttpRequester;

public class MolocoBannerS2sAdapter extends BannerAdBase {
    public final static int ADPLAT_S2S_ID = 415;
    private Banner adView;
    /**
     * Payload from the last bid result; startRequestAd refuses to load while it is empty, so
     * onBidResult must run before a request.
     */
    private String mPayload;
    /**
     * Kept from onBidResult for the nurl, lurl and burl used in receiveBidResult and on show; null
     * until then.
     */
    private BidResult resultBidder;
    /**
     * Created in preLoadBid and passed to createBanner, so startRequestAd relies on preLoadBid
     * having run on this instance.
     */
    private MediationInfo mediationInfo;
    /**
     * Written by the SDK's token callback and read after the latch wait in preLoadBid.
     */
    private String token;
    public MolocoBannerS2sAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerAdConfig,
                                  AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerAdConfig, adPlatConfig, adCallback);
    }
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Moloco S2S Banner " + msg);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        //通知返回过来的出价信息
        log(" onBidResult");
        resultBidder = bidResult;
        // bidResult must not be null here; its price goes to the mediation layer and its payload
        // is kept for the banner load.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        showListener = null;
        listener = null;
        // The banner is removed from rootView and destroyed only when both are non-null.
        if(adView != null && rootView != null){
            rootView.removeView(adView);
            adView.destroy();
        }

    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Needs at least two comma-separated values, app id then placement id: "a1,p9" gives appId
        // a1 and placementId p9.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            log("参数配置错误 ");
            return null;
        } else {
            final String appId = adIdVals[0];
            final String placementId = adIdVals[1];
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
                mediationInfo = new MediationInfo("Adv");
                // On first use this only starts SDK initialization and returns no bid request; a
                // later call made once isInit reports true goes on to fetch a token.
                if (!MolocoInitManager.getInstance().isInit()) {
                    MolocoInitManager.getInstance().setMediationInfo(mediationInfo);
                    MolocoInitManager.getInstance().initSDK(ctx,appId,null);
                    return null;
                }
                // Cleared so a token from an earlier round is never reused if this round's
                // callback fails or comes too late.
                token = null;
                final CountDownLatch latch = new CountDownLatch(1);
                log("Moloco getBidToken");
                // The token callback may arrive on another thread; the latch lets this method
                // block until it arrives or the wait expires.
                Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
                    @Override
                    public void onBidTokenResult(@NonNull String s, @Nullable MolocoAdError.ErrorType errorType) {
                        if(errorType != null){
                            log("onBidTokenResult errorCode " + errorType.getErrorCode() + " msg "+errorType.getDescription());
                        }
                        // Only an error-free result stores the token and releases the latch; on
                        // error the wait runs to its full timeout.
                        if (errorType == null && latch != null) {
                            token = s;
                            latch.countDown();
                        }
                    }
                });
                try {
                    log("latch await");
                    // The wait comes from the custom param "moloco_token_wait_time" in
                    // milliseconds, defaulting to 150. If the wait expires, token stays empty for
                    // this round.
                    latch.await(ValueConverter.toIntOrDefault(adzConfig.customParams.get("moloco_token_wait_time"), 150), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    log("latch await exception " + e.toString());
                    // Restores the interrupt flag so callers further up can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                    return null;
                }
                // No token, whether from a timeout or an error, means no bid this round.
                if(TextUtils.isEmpty(token)){
                    return null;
                }
                log("Moloco getBidToken success ");
                // The request carries the full raw id string as well as the split app and
                // placement ids, with instl fixed at 0.
                BidRequest bidRequest = new BidRequest().setAppId(appId)
                        .setPlacementId(placementId)
                        .setIdVal(adPlatConfig.adIdVals)
                        .setPlatId(ValueConverter.toStringOrNull(168))
                        .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                        .setInstl(0)
                        .setToken(token)
                        .setzKey(adzConfig.adzCode)
                        .setAdzType(adzConfig.adzType);
                return bidRequest;
            }
        }
        return null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String token, Map<String, Object> extrasMap) {
        //返回竞价结果，上报最终竞价结果
        log(" receiveBidResult "+isWin + " price "+secondPrice);
        super.receiveBidResult(isWin,secondPrice,token,extrasMap);
        // Without a stored bid result there are no URLs to report, so only the base class sees the
        // outcome.
        if(resultBidder == null){
            return;
        }
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();
        // The placeholder is replaced with the second price times 1000: a second price of 0.75 is
        // substituted as 750, converted to text by ValueConverter.
        if(!TextUtils.isEmpty(nurl) && nurl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")){

            String s = ValueConverter.toStringOrDefault(secondPrice * 1000,"");
            nurl = nurl.replace("${AUCTION_MINIMUM_BID_TO_WIN}",s);
        }
        // The lurl is passed unchanged; only the nurl gets the price substituted.
        notifyDisplayWinner(isWin,nurl,lurl,secondPrice,token);

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            log("参数配置错误 ");
            return false;
        } else {
            final String appId = adIdVals[0];
            final String placementId = adIdVals[1];
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
                if (ctx == null ||  ((Activity) ctx).isFinishing()) {
                    return false;
                }
                // Without a payload from onBidResult there is nothing to load, so the request
                // fails at once.
                if(TextUtils.isEmpty(mPayload)){
                    return false;
                }
                // Banner creation is asynchronous: true is returned right away, and the outcome
                // arrives through notifyRequestAdSuccess or notifyRequestAdFail.
                Moloco.createBanner(mediationInfo, placementId, null, new Function2<Banner, MolocoAdError.AdCreateError, Unit>() {
                    @Override
                    public Unit invoke(Banner banner, MolocoAdError.AdCreateError adCreateError) {
                        // A null banner is reported with the creation error's code and
                        // description, so adCreateError is expected to be non-null in that case.
                        if (banner == null) {
                            log("createBanner null");
                            notifyRequestAdFail(adCreateError.getErrorCode(),adCreateError.getDescription());
                        } else {
                            adView = banner;
                            // Both listeners are attached before load is called, so the first load
                            // and show events reach this adapter.
                            adView.setAdShowListener(showListener);
                            adView.load(mPayload,listener);
                        }
                        return Unit.INSTANCE;
                    }
                });

                return true;
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null ||  ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    // Detaches the banner from any previous parent first, since an Android view
                    // can have only one parent and adding it again would throw.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    addAdView(adView);
                }
            }
        });
    }

    /**
     * Passed to the banner's load; load success reports the request without a price, because the
     * price was already sent in onBidResult.
     */
    public AdLoad.Listener listener = new AdLoad.Listener() {
        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            //广告加载成功
            log("onLoadSuccessed");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            //广告加载失败
            log("onLoadFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(),molocoAdError.getDescription());

        }
    };

    public BannerAdShowListener showListener = new BannerAdShowListener() {
        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            //展示成功
            log("onAdShowSuccess");
            notifyShowAd();
            // The burl is requested on a pool thread, which keeps network work off the caller's
            // thread; an empty burl is skipped.
            if(resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())){
                ThreadPool.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        String url = resultBidder.getBurl();
                        // The URL is read and checked again on the pool thread before it is
                        // requested.
                        if(!TextUtils.isEmpty(url)){
                            HttpRequester.get(url,1000);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            //展示失败
            log("onAdShowFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(),molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            //点击事件，数据统计
            log("onAdClicked");
            notifyClickAd();
        }

        // Hiding is only logged; no close is reported to the mediation layer.
        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            //关闭事件
            log("onAdHidden");

        }
    };
}
