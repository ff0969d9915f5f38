/*
 * Adapts a Bigo native ad into the NatGameAdContainer layout used by the mediation layer, with
 * optional client-side bidding through BidAdBase. startRequestAd checks the config and SDK init,
 * then loads on the UI thread through the shared listener. A load that arrives in time is stored,
 * its bid price is checked when bidding, and renderNatGameAdView builds the container views and
 * reports success. startShowAd later renders the container into rootView and registers its views
 * with the native ad. receiveBidResult passes the auction outcome back to the ad's bid, and
 * onFinishClearCache destroys the container and the ad on the UI thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Map;

import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import ad.listeners.AdPlatParams;
import ads.mediation.BidAdBase;
import ads.mediation.BigoInitManager;
import ad.nativegame.NatGameAdContainer;
import ads.LogUtil;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.VideoController;

public class BigoNativeAdapter extends BidAdBase {

    public static final int ADPLAT_ID = 238;
    public static final int ADPLAT_C2S_ID = 239;
    private NativeAd mNativeAd;
    private NatGameAdContainer natGameAdContainer;

    /**
     * Set only when the loaded ad has an icon; onRenderSuccess reads the icon back from the
     * builder rather than from this field.
     */
    private ImageView iconView = null;
    /**
     * Receives every load started by startRequestAd; isTimeOut comes from the base class and
     * decides whether a late load is kept.
     */
    public AdLoadListener<NativeAd> listener = new AdLoadListener<NativeAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log(" onError："+adError.getMessage());
            notifyRequestAdFail(adError.getCode(), adError.getMessage());
        }
        @Override
        public void onAdLoaded(@NonNull final NativeAd nativeAd) {
            // Loads arriving after the request timed out are destroyed without any success or
            // failure notice.
            if (isTimeOut) {
                log(" 超时填充丢弃 isTimeOut " + isTimeOut);
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                return;
            }

            if (nativeAd == null) {
                notifyRequestAdFail(-999, " nativeAd null ");
                return;
            }

            mNativeAd = nativeAd;
            String creativeId = nativeAd.getCreativeId();
            log(" onAdLoaded creativeId："+creativeId);
            setCreativeId(creativeId);

            // In bidding mode a missing bid, or a price of zero or less, fails the request;
            // otherwise the price is divided by 1000 before being reported with success, e.g. 2500
            // becomes 2.5.
            if (isBidding()) {
                if (mNativeAd.getBid() == null || nativeAd.getBid().getPrice() <= 0) {
                    notifyRequestAdFail(-999, " bidding price null ");
                    return;
                }
                double price = nativeAd.getBid().getPrice() / 1000.0;
                renderNatGameAdView(true, price);
            } else {
                renderNatGameAdView(false, 0);
            }

        }
    };

    public BigoNativeAdapter(RelativeLayout rootView, Context ctx, RefreshAdConfig refreshConfig, AdPlatConfig platConfig,
                             AdPlatParams platParams) {
        super(rootView, ctx, refreshConfig, platConfig, platParams);
    }

    private void log(String msg){
        String tag = isBidding() ? adPlatConfig.platId + "------Bigo C2S Native Ad ": adPlatConfig.platId + "------Bigo Native Ad ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // Besides the base check, the stored ad must exist and not be expired, so an ad that
        // expires after loading stops counting as ready.
        if (super.isLoaded() && mNativeAd!=null&&!mNativeAd.isExpired()) {
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        // Clean-up also runs while the Activity is finishing, so the container and native ad
        // are always destroyed here.
        if (ctx==null){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (natGameAdContainer != null) {
                    natGameAdContainer.destory();
                }

                if (mNativeAd != null) {
                    mNativeAd.destroy();
                }
            }
        });

    }

    @Override
    public void receiveBidResult(boolean isWin , double outPrice, String extra, Map<String,Object> winerInfo) {
        super.receiveBidResult(isWin, outPrice, extra, winerInfo);
        // Only bidding requests that hold a bid report back. A win sends 0 and empty text; a loss
        // sends the outside price scaled by 1000, the inverse of the division in the load
        // listener, e.g. 2.5 becomes 2500, with 101 as the reason code.
        if (isBidding()){
            if (mNativeAd != null && mNativeAd.getBid() != null) {
                AdBid bid = mNativeAd.getBid();
                if (isWin) {
                    bid.notifyWin(0,"");
                } else {
                    bid.notifyLoss(outPrice*1000, "", 101);
                }
            }
        }
    }


    @Override
    public boolean startRequestAd() {
        log( " startRequestAd 广告开始");
        // adIdVals must hold at least two comma-separated values, the app id first and the slot id
        // second; any further values are ignored.
        String[] appidAndPid = adPlatConfig.adIdVals.split(",");
        if (appidAndPid.length < 2) {
            return false;
        }
        String appid = appidAndPid[0];
        String mPid = appidAndPid[1];
        log( " appid："+appid+" pid : " + mPid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx==null||((Activity) ctx).isFinishing()){
            return false;
        }

        // If the SDK is not ready, init is started with no listener and this request returns
        // false, so this attempt does no load.
        if (!BigoInitManager.getInstance().isInit()){
            log(" BigoInitManager isInit failure ");
            BigoInitManager.getInstance().initSDK(ctx, appid, null);
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                NativeAdRequest nativeAdRequest = new NativeAdRequest.Builder()
                        .withSlotId(mPid)
                        .build();
                NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder()
                        .withAdLoadListener(listener)
                        .build();
                nativeAdLoader.loadAd(nativeAdRequest);
            }
        });
        return true;
    }

    @Override
    public void startShowAd(NatGameAdContainer.NatGameAdLimitSize natGameAdLimitSize) {
        log(" startShowAd natGameAdLimitSize "+natGameAdLimitSize);
        if (ctx==null||((Activity) ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing needs a container built by renderNatGameAdView and an unexpired ad;
                // otherwise nothing is shown and no error is sent.
                if (natGameAdContainer == null || mNativeAd == null||mNativeAd.isExpired()) {
                    return;
                }

                natGameAdContainer.render((Activity) ctx,natGameAdLimitSize,new NatGameAdContainer.RenderListener() {
                    @Override
                    public void close() {
                        log(" close ");
                        notifyCloseAd();
                        // Closing sends the close notice and then destroys the container and the
                        // ad through onFinishClearCache.
                        onFinishClearCache();
                    }

                    @Override
                    public void onRenderFailure() {
                        log(" onRenderFailure ");
                        notifyShowAdError(-999," onRenderFailure ");
                    }

                    @Override
                    public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder nativeAdBuilder) {
                        log(" onRenderSuccess ");

                        ImageView iconView = null;
                        if (nativeAdBuilder.getIconView() != null) {
                            iconView = (ImageView) nativeAdBuilder.getIconView();
                        }


                        // Video sound is muted before the views are registered.
                        VideoController videoController = mNativeAd.getVideoController();
                        if (videoController != null) {
                            videoController.mute(true);
                        }

                        // Hands the container's layout, media view, icon (null if the ad has none)
                        // and click view to the ad; the fourth argument is left null.
                        mNativeAd.registerViewForInteraction(nativeAdBuilder.getNativeAdLayout(),
                                (MediaView) nativeAdBuilder.getImageView(),
                                iconView,
                                null,
                                nativeAdBuilder.getClickView());

                    }
                },rootView);

            }
        });


    }

    /**
     * Runs after a successful load. It attaches the interaction callbacks, builds the container
     * views from the ad's text, and only then reports request success, with finalPrice when
     * bidding. If the Activity is finishing, nothing is reported.
     */
    private void renderNatGameAdView(boolean isBidding, double finalPrice) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Impression maps to notifyShowAd and click to notifyClickAd; open and close are
                // only logged, since the close notice comes from the container's close callback in
                // startShowAd.
                mNativeAd.setAdInteractionListener(new AdInteractionListener(){
                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        log( "onAdError " + adError.getMessage());
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    /**
                     * Triggered when the Ad is impressed
                     */
                    @Override
                    public void onAdImpression() {
                        log( "onAdImpression ");
                        notifyShowAd();
                    }


                    /**
                     * Triggered when user clicked
                     */
                    @Override
                    public void onAdClicked() {
                        log( "onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdOpened() {
                        log( "onAdOpened ");
                    }

                    @Override
                    public void onAdClosed() {
                        log( "onAdClosed ");
                    }

                });

                // The views are created here and tagged with fixed integers; the image slot is a
                // MediaView because onRenderSuccess casts it back to MediaView.
                RelativeLayout relativeLayout = new RelativeLayout(ctx);
                MediaView imageView = new MediaView(ctx);

                TextView titleView = new TextView(ctx);
                titleView.setText(mNativeAd.getTitle());
                titleView.setTag(2);

                TextView descView = new TextView(ctx);
                descView.setText(mNativeAd.getDescription());
                descView.setTag(6);


                TextView actionView = new TextView(ctx);
                actionView.setText(mNativeAd.getCallToAction());
                actionView.setTag(7);

                log("getCreativeType "+mNativeAd.getCreativeType());
                log("getTitle "+mNativeAd.getTitle());
                log("getDescription "+mNativeAd.getDescription());
                log("getCallToAction "+mNativeAd.getCallToAction());
                log("getAdvertiser "+mNativeAd.getAdvertiser());
                log("getWarning "+mNativeAd.getWarning());
                log("hasIcon "+mNativeAd.hasIcon());

                natGameAdContainer =  new NatGameAdContainer.NatGameAdBuilder()
                        .setNativeAdLayout(relativeLayout)
                        .setImageView(imageView)
                        .setTitleView(titleView)
                        .setDescView(descView)
                        .setActionView(actionView).build();

                // The icon view is added after build(), through the container's builder field, and
                // only when the ad has an icon.
                if (mNativeAd.hasIcon()){
                    iconView  = new ImageView(ctx);
                    natGameAdContainer.builder.setIconView(iconView);
                }


                // Success is reported after the container is built, so a show started in response
                // finds natGameAdContainer set.
                if (isBidding) {
                    notifyRequestAdSuccess(finalPrice);
                } else {
                    notifyRequestAdSuccess();
                }

            }
        });

    }
}
