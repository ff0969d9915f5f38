package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import listener.AdPlatParams;
import ads.LogUtil;
import ads.mediation.BidAdBase;
import ads.mediation.InmobiSdkManager;
import ad.nativegame.NatGameAdContainer;
import app.util3.AppHelper;
import app.util3.ValueConverter;

/**
 * Server-to-server bidding adapter for an InMobi native ad. The bid step sends a token, and the
 * winning payload from the bid result is the only thing loaded, so an ad request made before
 * onBidResult loads nothing.
 */
public class InMobiNativeAdapter extends BidAdBase {
    public static final int ADPLAT_S2S_ID = 332;

    private InMobiNative inMobiNative;

    private String mPayload;
    private BidResult resultBidder;
    private ImageView imageView;
    private ImageRequest mMediaRequest;
    private VolleySingleton mSingleton;
    private NatGameAdContainer natGameAdContainer;

    public InMobiNativeAdapter(RelativeLayout bannerAdContainer, Context ctx, RefreshAdConfig refreshAdConfig, AdPlatConfig adPlatConfig, AdPlatParams adPlatParams) {
        super(bannerAdContainer, ctx, refreshAdConfig, adPlatConfig, adPlatParams);
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded() && inMobiNative != null && inMobiNative.isReady();
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid ");
        // adIdVals must hold at least "appId,placementId". With fewer parts no bid is made. Extra
        // parts are ignored here.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return null;
        }

        // The context is cast to Activity without a check, so it must be an Activity or this
        // throws ClassCastException.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        } else if (!InmobiSdkManager.getInstance().isInit()) {
            InmobiSdkManager.getInstance().initSDK(ctx, split[0], null);
            log(" InmobiInitManager no init ");
            return null;
        } else {
            String appid = split[0];
            String inmobiIds = split[1];
            // The bid token is built with the same extras that are later set on the ad object, so
            // both describe the same caller.
            String _bidToken = InMobiSdk.getToken(getExtras(), "");
            return new BidRequest()
                    .setAppId(appid)
                    .setPlacementId(inmobiIds)
                    .setPlatId(ValueConverter.toStringOrNull(3))
                    .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(_bidToken)
                    .setMaterialType(2)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
        }
    }

    @Override
    public void receiveBidResult(boolean isWinner, double win_price, String currencyType, Map<String, Object> param) {
        super.receiveBidResult(isWinner, win_price, currencyType, param);
        // No bid result was stored, so there are no win or loss notice URLs to report.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), win_price, currencyType);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload kept here is what startRequestAd later passes to load(). Replacing
        // resultBidder also replaces the payload.
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Returning false means no request was started. After the checks pass, true is returned
        // even though loading happens later on the UI thread and may be skipped.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return false;
        }
        String appid = split[0];
        String unitid = split[1];
        log(" unitid: " + unitid);
        // Both ids must be non-empty, because the unit id is converted to the numeric placement id
        // below.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Long pid = ValueConverter.toLong(unitid);
                inMobiNative = new InMobiNative(ctx, pid, new NativeAdEventListener() {
                    @Override
                    public void onAdFetchSuccessful(final @NonNull InMobiNative imn, @NonNull AdMetaInfo adMetaInfo) {
                        log("onAdFetchSuccessful: ");
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull final InMobiNative imn, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        log(" onAdLoadSucceeded inMobiNative " + imn.getAdIconUrl());
                        // A load that arrives after the timeout, or after the Activity is
                        // finishing, is dropped without reporting success.
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        String _creativeId = adMetaInfo.getCreativeID();
                        log("creativeId:" + _creativeId + " iconUrl " + imn.getAdIconUrl());
                        setCreativeId(_creativeId);

                        mSingleton = VolleySingleton.getInstance(UserApp.curApp());
                        String url_img = imn.getAdIconUrl();
                        // The icon is fetched only to build an optional icon view. Success is
                        // reported below without waiting for it, so imageView may still be null at
                        // render time.
                        if (mSingleton != null && !TextUtils.isEmpty(url_img)) {
                            mMediaRequest = new ImageRequest(url_img, new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    log(" onResponse " + bitmap);
                                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                        return;
                                    }

                                    // The icon is requested at 15% of screen width on each side,
                                    // for example 162 by 162 px on a 1080 px wide screen. RGB_565
                                    // halves the memory per pixel compared with ARGB_8888.
                                    if (bitmap != null) {
                                        imageView = new ImageView(ctx);
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            }, (int) (AppHelper.getScreenWidth(ctx) * 0.15), (int) (AppHelper.getScreenWidth(ctx) * 0.15), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                                public void onErrorResponse(VolleyError error) {
                                    log(" error " + error);
                                }
                            }) {

                                @Override
                                public String getBizName() {
                                    return "";
                                }
                            };
                            mSingleton.addToRequestQueue(mMediaRequest);
                        }

                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiNative imn, @NonNull InMobiAdRequestStatus status) {
                        log("onAdLoadFailed: " + status.getMessage() + " " + status.getStatusCode());
                        // The ordinal of the status enum is used as the numeric failure code, so
                        // reordering that enum changes the codes that are reported.
                        notifyRequestAdFail(status.getStatusCode().ordinal(), status.getMessage());
                    }

                    @Override
                    public void onAdImpression(final @NonNull InMobiNative imn) {
                        log("onAdImpressed");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiNative imn) {
                        log("onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdFullScreenDismissed(@NonNull InMobiNative imn) {
                        log("onAdFullScreenDismissed");
                        notifyCloseAd();
                    }
                });
                inMobiNative.setExtras(getExtras());

                log("banner load ");
                // Without a bid payload the ad object is created but never loaded, so no load
                // callback will fire.
                if (inMobiNative != null && !TextUtils.isEmpty(mPayload)) {
                    inMobiNative.load(mPayload.getBytes());
                    //开始拉广告
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd(final NatGameAdContainer.NatGameAdLimitSize limitSize) {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rendering needs both a title and a description. If either is missing,
                // startShowAd shows nothing and reports nothing.
                if (!TextUtils.isEmpty(inMobiNative.getAdTitle()) && !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
                    render(ctx, inMobiNative, limitSize);
                }
            }
        });
    }
    /**
     * The same extras go into the bid token and onto the ad object, so they must stay in step.
     */
    private Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>();
        extras.put("tp", "c_adv");
        extras.put("tp-ver", ValueConverter.doubleToString(2.84));
        return extras;
    }
    @Override
    public void onResume() {
        log("onResume");
        if (inMobiNative != null) {
            inMobiNative.resume();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (inMobiNative != null) {
            inMobiNative.pause();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleanup runs only while the Activity is alive. Otherwise the image request and the ad
        // object are left as they are.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any exception during cancel or destroy is swallowed, so cleanup never throws
                    // to the caller.
                    try {
                        if (mMediaRequest != null) {
                            mMediaRequest.cancel();
                        }
                        imageView = null;
                        if (inMobiNative != null) {
                            inMobiNative.destroy();
                            inMobiNative = null;
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * 安卓广告渲染
     */
    private void render(final Context ctx, final InMobiNative mediaView, final NatGameAdContainer.NatGameAdLimitSize limitSize) {
        log(" getAdTitle: " + mediaView.getAdTitle());
        log(" getAdDescription: " + mediaView.getAdDescription());
        log(" getAdIconUrl: " + mediaView.getAdIconUrl());
        log(" getAdCtaText: " + mediaView.getAdCtaText());
        log(" getAdRating: " + mediaView.getAdRating());
        log(" getAdLandingPageUrl: " + mediaView.getAdLandingPageUrl());
        log(" getCustomAdContent: " + mediaView.getCustomAdContent());
        log(" isVideo: " + mediaView.isVideo());
        log(" isReady: " + mediaView.isReady());
        log(" isAppDownload: " + mediaView.isAppDownload());
        RelativeLayout layout = new RelativeLayout(ctx);
        TextView titleView = new TextView(ctx);
        titleView.setText(mediaView.getAdTitle());
        TextView descriptionView = null;
        if (!TextUtils.isEmpty(mediaView.getAdDescription())) {
            descriptionView = new TextView(ctx);
            descriptionView.setText(mediaView.getAdDescription());
        }
        TextView ctaButton = new TextView(ctx);
        ctaButton.setText(mediaView.getAdCtaText());
        natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder()
                .setNativeAdLayout(layout)
                .setTitleView(titleView)
                .setDescView(descriptionView)
                .setActionView(ctaButton).build();

        // The primary view is sized to the container's maximum width. When none is available, the
        // downloaded icon is used as the main image instead.
        View mediaView2 = mediaView.getPrimaryViewOfWidth(ctx, layout, layout, limitSize.getMaxWidth());
        log(" mediaView " + mediaView2);
        if (mediaView2 == null) {
            natGameAdContainer.builder.setImageView(imageView);
        } else {
            natGameAdContainer.builder.setIconView(imageView);
            natGameAdContainer.builder.setImageView(mediaView2);
        }


        natGameAdContainer.render((Activity) ctx, limitSize, new NatGameAdContainer.RenderListener() {
            @Override
            public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder builder) {
                // Each click view opens the landing page through the ad object, which also reports
                // the click to InMobi.
                for (View v : builder.getClickView()) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            log("onClick ");
                            if (mediaView != null) {
                                mediaView.reportAdClickAndOpenLandingPage();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRenderFailure() {
                log(" onRenderFailure ");
            }

            @Override
            public void close() {
                // Closing from the container frees the ad and then notifies the listener, in that
                // order.
                closeAd();
            }
        }, rootView);
    }

    /**
     * 关闭广告
     */
    private void closeAd() {
        onFinishClearCache();
        notifyCloseAd();
    }

    private void log(String msg) {
        msg = adPlatConfig.platId + "------Inmobi S2S Native ad " + msg;
        LogUtil.LogDByDebug(msg);
    }
}
