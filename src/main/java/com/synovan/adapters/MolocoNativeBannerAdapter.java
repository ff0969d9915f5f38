/*
 * Serves a Moloco native ad as a banner through server-to-server bidding. preLoadBid makes sure
 * the SDK is initialized, waits briefly for a bid token and returns a BidRequest. onBidResult
 * stores the returned BidResult and its payload, and receiveBidResult reports the win or loss with
 * the nurl price macro filled in. startRequestAd uses that payload to create and load a NativeAd;
 * on load success a NativeBannerView is built from the assets on the UI thread, cached once
 * rendered, and only then is success reported. startShowAd adds the cached view and records the
 * impression, which reports the show and fires the burl. onFinishClearCache destroys the native ad
 * and drops the view and listener references.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.moloco.sdk.publisher.NativeAd;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.MolocoInitManager;
import ad.nativegame.NativeBannerView;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.bidding.ThreadPool;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;
import app.http.HttpRequester;

public class MolocoNativeBannerAdapter extends BannerAdBase {

    public static final int ADPLAT_S2S_ID = 416;

    /**
     * Written from the SDK token callback and read after the latch wait; preLoadBid clears it
     * before each token request.
     */
    private String token;
    private NativeAd nativeAd;
    /**
     * Ad markup from the bid result. startRequestAd returns false at once while it is empty.
     */
    private String mPayload;
    /**
     * Created in preLoadBid and reused when startRequestAd creates the native ad.
     */
    private MediationInfo mediationInfo;
    private BidResult resultBidder;
    /**
     * Set only on a successful render; startShowAd shows nothing while it is null.
     */
    private NativeBannerView cacheNativeBannerView;

    public MolocoNativeBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig config, AdPlatConfig adPlatConfig, AdCallback callback) {
        super(rootView, ctx, config, adPlatConfig, callback);
    }

    /**
     * The native ad is destroyed before its reference is dropped; the two listener fields and the
     * cached view are nulled as well.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (nativeAdViewListener != null) {
            nativeAdViewListener = null;
        }
        if (loadListener != null) {
            loadListener = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (cacheNativeBannerView != null ) {
            cacheNativeBannerView = null;
        }
    }

    /**
     * Attached to the NativeAd created in startRequestAd, so it receives that ad's impression and
     * click events.
     */
    public NativeAd.InteractionListener nativeAdViewListener = new NativeAd.InteractionListener() {
        @Override
        public void onImpressionHandled() {
            log("onImpressionHandled");

            notifyShowAd();

            // After notifyShowAd, the winning bid's burl is requested on the thread pool with 1000
            // as the timeout argument, off the callback thread. A missing bid result or an empty
            // burl skips the request.
            if (resultBidder != null) {
                final String burl = resultBidder.getBurl();
                if (!TextUtils.isEmpty(burl)) {
                    ThreadPool.runOnThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            // The burl is taken before the task is queued, so a resultBidder
                            // replaced before the task runs does not change it.
                            HttpRequester.get(burl, 1000);
                        }
                    });
                }
            }
        }

        @Override
        public void onGeneralClickHandled() {
            log("onGeneralClickHandled");

            notifyClickAd();
        }
    };

    /**
     * Returns null, meaning no bid this round, on bad config, while the SDK is not yet
     * initialized, on interrupt, or when no token arrives in time. Because it waits on a latch, it
     * blocks the calling thread for up to the wait time.
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");

        // adIdVals must be "appId,pid"; for example, "abc,123" gives appId "abc" and pid "123".
        // Java's split drops trailing empty fields, so "abc," has length 1 and fails here.
        String[] split = adPlatConfig.adIdVals.split(",");

        if (split.length < 2) {
            log("参数配置错误 ");
            return null;
        }

        String appId = split[0];
        String pid = split[1];

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return null;
        }

        mediationInfo = new MediationInfo("Adv");

        // The first call only starts initialization and returns null; a later preLoadBid, once
        // isInit is true, goes on to request a token.
        if (!MolocoInitManager.getInstance().isInit()) {
            MolocoInitManager.getInstance().setMediationInfo(mediationInfo);
            MolocoInitManager.getInstance().initSDK(ctx, appId, null);
            return null;
        }

        // Counted down only when a token comes back without error, so an error leaves the await
        // below to run until the timeout.
        final CountDownLatch latch = new CountDownLatch(1);

        log("Moloco getBidToken");
        token = null;
        Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
            @Override
            public void onBidTokenResult(@NonNull String bidToken, @Nullable MolocoAdError.ErrorType adCreateError) {
                if (adCreateError != null) {
                    log("onBidTokenResult errorCode " + adCreateError.getErrorCode() + " msg " + adCreateError.getDescription());
                }
                if (adCreateError == null && latch != null) {
                    token = bidToken;
                    latch.countDown();
                }
            }
        });

        // token is being generated.
        int token_wait_time = ValueConverter.toIntOrDefault(adzConfig.customParams.get("moloco_token_wait_time"), 150);
        // The wait defaults to 150 ms when moloco_token_wait_time is absent or can't be parsed; a
        // token arriving later still sets the field, but the next bid clears it before asking again.
        try {
            // The boolean result of await is ignored; the token field alone decides below whether
            // a bid is made.
            log("latch await");
            latch.await(token_wait_time, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log("latch await exception " + e.toString());
            // If interrupting this thread, we should mark this thread as interrupted
            Thread.currentThread().interrupt();
            return null;
        }

        // Empty here when the wait timed out, or when the SDK reported an error and so never set
        // the token.
        if (TextUtils.isEmpty(token)) {
            return null;
        }

        // Sends 168 as the platform id and this adapter's platId as the adz tag, both as strings;
        // instl 0 and material type 2 are fixed values for this banner.
        BidRequest bidRequest = new BidRequest();
        bidRequest
                .setAppId(appId)
                .setPlacementId(pid)
                .setIdVal(adPlatConfig.adIdVals)
                .setPlatId(ValueConverter.toStringOrNull(168))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setMaterialType(2)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType)
        ;

        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");

        // The result is kept for the later burl, nurl and lurl calls, and its payload is kept for
        // startRequestAd.
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();

        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double lossPrice, String lossType, Map<String, Object> priceMap) {
        log(" receiveBidResult " + isWinBid + " price " + lossPrice);
        // The base class handles the result first; without a stored bid result nothing more is
        // reported.
        super.receiveBidResult(isWinBid, lossPrice, lossType, priceMap);

        if (resultBidder == null) {
            return;
        }

        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();

        // notify_url="" burl="" 可能为空
        String biddingNurl;
        // An empty nurl is passed through unchanged. Otherwise the ${AUCTION_MINIMUM_BID_TO_WIN}
        // macro is replaced by lossPrice times 1000, formatted by ValueConverter with "" as its
        // default. For example, lossPrice 0.5 gives 500.0 in the URL.
        if (TextUtils.isEmpty(nurl)) {
            biddingNurl = nurl;
        } else if (nurl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            double credibility = lossPrice;
            double sourcePrice = credibility * 1000.0;
            String price = ValueConverter.toStringOrDefault(sourcePrice, "");
            biddingNurl = nurl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", price);
        } else {
            biddingNurl = nurl;
        }

        notifyDisplayWinner(isWinBid, biddingNurl, lurl, lossPrice, lossType);
    }

    /**
     * Returns true as soon as ad creation is requested; the outcome arrives later as
     * notifyRequestAdFail or, after rendering, notifyRequestAdSuccess. Without a bid payload it
     * returns false.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String appId = split[0];
        String pid = split[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity without a check, so it must be one; a finishing Activity fails
        // the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (!TextUtils.isEmpty(mPayload)) {
            Moloco.createNativeAd(mediationInfo, pid, null, new Function2<NativeAd, MolocoAdError.AdCreateError, Unit>() {
                @Override
                public Unit invoke(NativeAd nativeAd, MolocoAdError.AdCreateError adCreateError) {

                    // A null ad fails the request with -999. Otherwise the ad is stored in the
                    // field before the listeners are set and loading starts, because loadListener
                    // reads the field rather than receiving the ad.
                    if (nativeAd == null) {
                        log("createNativeAd null");
                        notifyRequestAdFail(-999, "createNativeAd null");
                    } else {
                        MolocoNativeBannerAdapter.this.nativeAd = nativeAd;
                        MolocoNativeBannerAdapter.this.nativeAd.setInteractionListener(nativeAdViewListener);

                        MolocoNativeBannerAdapter.this.nativeAd.load(mPayload, loadListener);
                    }

                    return Unit.INSTANCE;
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Success is not reported here but only after the banner renders; a missing ad or missing
     * assets fail the request with -999.
     */
    public AdLoad.Listener loadListener = new AdLoad.Listener() {

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onLoadSuccessed");

            if (nativeAd == null) {
                log("nativeAd null");
                notifyRequestAdFail(-999, "nativeAd null");
                return;
            }

            final NativeAd.Assets assets = nativeAd.getAssets();
            if (assets == null) {
                log("assets null");
                notifyRequestAdFail(-999, "assets null");
                return;
            }

            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rendering builds views, so it is posted to the UI thread.
                    renderBannerView(assets);
                }
            });
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onLoadFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            // The error type's numeric code and the error description become the request failure.
            notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");

        // On the UI thread, the cached view is added full width, wrap height and centered, and
        // then the impression is recorded; nothing happens if rendering never succeeded.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cacheNativeBannerView != null) {
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    addAdView(cacheNativeBannerView, rl);

                    if (nativeAd != null) {
                        // Called after the view is added; the impression callback in
                        // nativeAdViewListener is what reports the show and fires the burl.
                        nativeAd.handleImpression();
                    }
                }
            }
        });
    }

    /**
     * The layout is chosen from the assets. A media view gives render type 1 with a 100 by 56 dp
     * media area; otherwise a main image URI gives render type 0 loaded from that URI. With
     * neither, the request fails with -999 and an empty message.
     */
    private void renderBannerView(NativeAd.Assets assets) {
        log("getTitle " + assets.getTitle());
        log("getDescription " + assets.getDescription());
        log("getMediaView " + assets.getMediaView());
        log("getIconUri " + assets.getIconUri());
        log("getCallToActionText " + assets.getCallToActionText());
        log("getMainImageUri " + assets.getMainImageUri());
        // Guarded because toString would throw on a null URI.
        if (assets.getMainImageUri() != null) {
            log("getMainImageUri String " + assets.getMainImageUri().toString());
        }
        log("getSponsorText " + assets.getSponsorText());
        log("getRating " + assets.getRating());

        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
        RelativeLayout nativeAdLayout = new RelativeLayout(ctx);

        NativeBannerView nativeBannerView;

        if (assets.getMediaView() != null) {
            nativeBannerView = builder.setRenderType(1)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaView(assets.getMediaView())
                    .setTitle(assets.getTitle())
                    .setDesc(assets.getDescription())
                    .setCtaText(assets.getCallToActionText())
                    .setMediaLayoutType(1)
                    .setMediaH(AppHelper.dpToPx(ctx, 56.0F))
                    .setMediaW(AppHelper.dpToPx(ctx, 100.0F))
                    .build(ctx);
        } else if (assets.getMainImageUri() != null) {
            nativeBannerView = builder.setRenderType(0)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaUrl(assets.getMainImageUri().toString())
                    .setTitle(assets.getTitle())
                    .setDesc(assets.getDescription())
                    .setCtaText(assets.getCallToActionText())
                    .build(ctx);
        } else {
            notifyRequestAdFail(-999, "");
            return;
        }

        nativeBannerView.render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerView nativeAdLayout) {
                log("onRenderSuccess");
                // The rendered view is cached and wired so a tap forwards to handleGeneralAdClick.
                // Success is reported only after that, so startShowAd finds a view ready.
                cacheNativeBannerView = nativeAdLayout;
                cacheNativeBannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the nativeAd field at click time, not when the view was rendered.
                        nativeAd.handleGeneralAdClick();
                    }
                });

                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String errorMsg) {
                log("onRenderFail: " + errorMsg);
                notifyRequestAdFail(-999, "onRenderFail");
            }
        });
    }

    private void log(String msg) {
        // The prefix is built on each call from platId, so entries read like "<platId>------Moloco
        // S2S NativeBanner  startShowAd".
        String TAG = adPlatConfig.platId + "------Moloco S2S NativeBanner ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
