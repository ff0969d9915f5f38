/*
 * Serves a native banner from the InMobi SDK through server-side bidding. preLoadBid builds a bid
 * request carrying the SDK token and ad ids, and onBidResult keeps the returned payload and price.
 * startRequestAd loads the ad from that payload on the UI thread, and startShowAd renders it into
 * rootView as a NativeBannerView once a title and description are present. The inMobiNative
 * instance created by startRequestAd is shared by render, the pause and resume hooks and cleanup,
 * and its listener forwards load, impression, click and dismiss events to the base class. The
 * context must be an Activity, since each entry point casts it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import ad.listeners.AdCallback;
import ad.nativegame.NativeBannerView;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.InmobiSdkManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;

public class InMobiNativeBannerAdapter3 extends BannerAdBase {

    public static final int ADPLAT_S2S_ID = 332;//平台id
    private NativeBannerView nativeBannerView;
    /**
     * Created per request in startRequestAd and released in onFinishClearCache.
     */
    private InMobiNative inMobiNative;
    private BidResult resultBidder;
    /**
     * Bid payload from the last bid result; startRequestAd loads the ad only when it is non-empty.
     */
    private String mPayload;

    public InMobiNativeBannerAdapter3(ViewGroup viewGroup, Context context,
                                      BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback callback) {
        super(viewGroup, context, adzConfig, adPlatConfig, callback);
    }


    // Partner extras sent with the bid token and with the ad request
    private Map<String, String> getExtras() {
        // Builds a fresh map on each call, used both for the bid token in preLoadBid and as the
        // ad's extras in startRequestAd.
        Map<String, String> extra = new HashMap<>();
        extra.put("tp", "c_adv");

        extra.put("tp-ver", ValueConverter.toStringOrNull(2.84));
        return extra;
    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Inmobi S2S NativeBanner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    private void render(final Context context, final InMobiNative inMobiNative) {
        RelativeLayout layout = new RelativeLayout(context);
        // The primary view is requested at a width of 100 dp, and the same width is given to the
        // builder below, so the media and the layout agree.
        View mediaView = inMobiNative.getPrimaryViewOfWidth(context, layout, layout, AppHelper.dpToPx(context, 100.0F));

        log("getAdIconUrl " + inMobiNative.getAdIconUrl());
        // There are two render paths: with a primary view the banner uses render type 1 and that
        // view as media; otherwise it falls back to render type 0 showing the icon URL, and fails
        // when there is no icon either.
        if (mediaView != null) {
            nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(1)
                    .setNativeAdLayout(layout)
                    .setMediaView(mediaView)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(AppHelper.dpToPx(context, 100.0F))
                    .setFixType(1)
                    .build(context);

        } else {
            if (TextUtils.isEmpty(inMobiNative.getAdIconUrl())) {
                notifyRequestAdFail(-999, " bannerView null");
                return;
            }
            nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(0)
                    .setNativeAdLayout(layout)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaUrl(inMobiNative.getAdIconUrl())
                    .build(context);
        }
        // Rendering reports back through this listener, and only a successful render puts the
        // banner on screen.
        nativeBannerView.render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderFail(String msg) {
                notifyRequestAdFail(-999, msg);
            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                // Nothing is attached when the container or the rendered view is missing.
                if (rootView == null || nativeBannerView == null) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Old content is cleared so the container holds one banner, centered by the
                // CENTER_IN_PARENT rule.
                rootView.removeAllViews();
                rootView.addView(nativeBannerView, layoutParams);

                // A tap anywhere on the banner is passed to the SDK to report the click and open
                // the landing page.
                nativeBannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" adContainer onClick ");
                        if (inMobiNative != null) {
                            inMobiNative.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBidResult(BidResult c2SBidResult) {
        log(" onBidResult");
        resultBidder = c2SBidResult;
        // The payload is kept for startRequestAd, which loads the ad from it.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(c2SBidResult.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // Detaching the view before destroy removes it from the screen; any exception here is
        // ignored, so cleanup never throws.
        try {
            if (nativeBannerView != null && nativeBannerView.getParent() != null) {
                ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
            }
            if (inMobiNative != null) {
                inMobiNative.destroy();
                inMobiNative = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        // Pause and resume are forwarded only while an ad exists.
        if (inMobiNative != null) {
            inMobiNative.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (inMobiNative != null) {
            inMobiNative.resume();
        }

    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return null;
        }
        String adId = adPlatConfig.adIdVals;
        String[] adIds = adId.split(",");
        if (adIds.length < 2) {
            return null;
        }
        String unitid = adIds[1];

        // The first call only starts SDK initialization and makes no bid; a token is requested on
        // a later call once isInit is true.
        if (!InmobiSdkManager.getInstance().isInit()) {
            InmobiSdkManager.getInstance().initSDK(ctx, adIds[0], null);
            return null;
        }

        // The token carries the same extras that the ad request sets later.
        String token = InMobiSdk.getToken(getExtras(), "");

        // The first id goes out as the app id and the second as the placement id, alongside the
        // ad-zone code and type from adzConfig.
        return new BidRequest()
                .setAppId(adIds[0])
                .setPlacementId(unitid)
                .setPlatId(ValueConverter.toStringOrNull(3))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0) //banner
                .setToken(token)
                .setMaterialType(2)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double newPrice, String info, Map<String, Object> maps) {
        // The base class is told the outcome first; the win and loss notice URLs are reported only
        // when a bid result was received.
        super.receiveBidResult(isSuccess, newPrice, info, maps);
        if (resultBidder == null) return;
        notifyDisplayWinner(isSuccess, resultBidder.getNurl(), resultBidder.getLurl(), newPrice, info);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }
        String adId = adPlatConfig.adIdVals;
        String[] adIds = adId.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String ads = adIds[0];
        final String unitid = adIds[1];

        log(" unitid: " + unitid);

        // Both ids must be non-empty, not merely present, for a request to start.
        if (TextUtils.isEmpty(ads) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The placement id is converted to a Long for the SDK constructor.
                Long placementId = ValueConverter.toLong(unitid);
                inMobiNative = new InMobiNative(ctx, placementId, new NativeAdEventListener() {
                    @Override
                    public void onAdLoadFailed(@NonNull InMobiNative inMobiNative,
                                               @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage() + " " + inMobiAdRequestStatus.getStatusCode());

                        // The enum ordinal of the SDK status code serves as the numeric error
                        // code.
                        notifyRequestAdFail(inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        if (null != adMetaInfo) {
                            String creativeId = adMetaInfo.getCreativeID();

                            log("creativeId:" + creativeId);

                            setCreativeId(creativeId);
                        }
                        // Success is reported whether or not creative metadata was provided.
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                        // Fetch success is only logged; the load result comes through
                        // onAdLoadSucceeded.
                        log("onAdFetchSuccessful: ");
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiNative inMobiNative) {
                        log("onAdImpressed");

                        notifyShowAd();
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                        log("onAdClicked");

                        notifyClickAd();
                    }

                    @Override
                    public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
                        log("onAdFullScreenDismissed");
                        notifyCloseAd();
                    }
                });
                inMobiNative.setExtras(getExtras());

                log("banner load ");
                // Loading happens only from a non-empty bid payload, which is passed as bytes.
                if (inMobiNative != null && !TextUtils.isEmpty(mPayload)) {
                    inMobiNative.load(mPayload.getBytes());
                }
            }
        });


        // True means the request was posted; the outcome arrives through the listener.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rendering is skipped unless both the title and the description are non-empty,
                // and then nothing is shown.
                if (!TextUtils.isEmpty(inMobiNative.getAdTitle()) && !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
                    render(ctx, inMobiNative);
                }
            }
        });

    }
}
