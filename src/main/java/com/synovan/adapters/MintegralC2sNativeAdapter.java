/*
 * Runs client-side bidding and loading for Mintegral native ads shown in a game container.
 * preLoadBid starts an asynchronous bid, and its listener stores the response and reports the
 * price. receiveBidResult sends the win or loss notice. startRequestAd loads with the stored bid
 * token. On load, the first campaign's image is downloaded with Volley and wrapped in a
 * NatGameAdContainer, and only then is success reported. startShowAd renders that container and
 * registers it for tracking. onFinishClearCache releases the handler and any pending image
 * download.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import ad.listeners.AdPlatParams;
import ads.LogUtil;
import ads.mediation.BidAdBase;
import ads.mediation.MintegralInitManager;
import ad.nativegame.NatGameAdContainer;
import app.util3.AppHelper;

public class MintegralC2sNativeAdapter extends BidAdBase {
    public static final int ADPLAT_C2S_ID = 327;
    private VolleySingleton mSingleton;
    private ImageRequest mMediaRequest;
    private MBBidNativeHandler mMBNativeHandler;

    private Campaign campaign = null;
    /**
     * Set from the third adIdVals field in preLoadBid. startRequestAd reads its own local copy
     * instead.
     */
    public String mUnitid;
    private NatGameAdContainer natGameAdContainer = null;
    /**
     * Holds the last successful bid response and is cleared on a failed bid. Both the load token
     * and the win or loss notice depend on it.
     */
    private BidResponsed responsed;

    public MintegralC2sNativeAdapter(RelativeLayout rootView, Context context, RefreshAdConfig adapConf, AdPlatConfig plat, AdPlatParams rdbNatiAd) {
        super(rootView, context, adapConf, plat, rdbNatiAd);
    }

    private void log(String msg) {
        msg = adPlatConfig.platId + "------Mintegral C2S Native ad " + msg;
        LogUtil.LogDByDebug(msg);
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMediaRequest != null) {
                    mMediaRequest.cancel();
                }
                if (mMBNativeHandler != null) {
                    mMBNativeHandler.bidRelease();
                    mMBNativeHandler.setAdListener(null);
                }
            }
        });
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Fields are app id, placement id and unit id, and at least three are required. For
        // example, "a,b,c" gives unit id "c".
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return null;
        }
        mUnitid = adIds[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // The whole adIdVals string is handed to the init manager. This round returns no request
        // while the SDK initialises.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        BidManager bidManager = new BidManager("", mUnitid);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                responsed = null;
                // A failed bid reports a price of 0.0 and clears the stored response, so later
                // loads and notices are skipped.
                notifyBidPrice(0.0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if (bidResponsed == null || TextUtils.isEmpty(bidResponsed.getBidToken()) || TextUtils.isEmpty(bidResponsed.getPrice())) {
                    responsed = null;
                    notifyBidPrice(0.0);
                    return;
                }
                // The SDK price is divided by 1000 before being reported. For example, "2500"
                // becomes 2.5.
                double resultEcpm = Double.parseDouble(bidResponsed.getPrice()) / 1000.0;
                responsed = bidResponsed;
                notifyBidPrice(resultEcpm);
            }
        });

        bidManager.bid();
        // The returned request is empty. The real bid runs asynchronously, and its price reaches
        // the base only through notifyBidPrice.
        BidRequest request = new BidRequest();
        return request;
    }


    @Override
    public void receiveBidResult(boolean isWin, double ecpm, String lossReason, Map<String, Object> extra) {
        super.receiveBidResult(isWin, ecpm, lossReason, extra);
        if (responsed == null)
            return;
        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // The loss reason sent to the SDK is always "price not highest", whatever lossReason
            // says.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        String appId = adIds[0];
        String placementId = adIds[1];
        final String unitid = adIds[2];
        log(" unitid: " + unitid);

        // Only the app id and unit id must be non-empty here.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                // Asks for a single campaign, which matches onAdLoaded reading only the first list
                // entry.
                properties.put("ad_num", 1);
                properties.put("videoSupport", Boolean.TRUE);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // The load starts only with a token from a successful bid. Otherwise the handler
                // is built but nothing is loaded.
                if (mMBNativeHandler != null && responsed != null) {
                    mMBNativeHandler.bidLoad(responsed.getBidToken());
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
                if (mMBNativeHandler != null) {
                    // Campaign and container both exist only after the image download succeeded,
                    // so calling show before that does nothing.
                    if (campaign == null || natGameAdContainer == null) {
                        return;
                    }
                    natGameAdContainer.render((Activity) ctx, limitSize, new NatGameAdContainer.RenderListener() {
                        @Override
                        public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder builder) {
                            // Registers the rendered layout with the campaign so the SDK can track
                            // impressions and clicks on it.
                            mMBNativeHandler.registerView(natGameAdContainer.builder.getNativeAdLayout(), campaign);
                        }

                        @Override
                        public void onRenderFailure() {
                            log(" onRenderFailure ");
                            notifyShowAdError(-999, " onRenderFailure ");
                        }

                        @Override
                        public void close() {
                            log(" close ");
                            // Closing releases the handler and any download before telling the
                            // base the ad closed.
                            onFinishClearCache();
                            notifyCloseAd();
                        }
                    }, rootView);
                }
            }
        });
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public void onAdLoaded(List<Campaign> list, int i) {
            log("onAdLoaded");
            // A load that arrives after the base timeout flag is set is reported as a failure
            // rather than shown.
            if (list == null || list.isEmpty() || isTimeOut) {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }
            campaign = list.get(0);
            // The campaign must have an app name and an image URL, because these become the title
            // and the downloaded image.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }
            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail(-999, "url is null");
                return;
            }
            String title = campaign.getAppName();
            String desc = campaign.getAppDesc();
            // Falls back to the action text "look" when the campaign has no call to action.
            String actionText = campaign.getAdCall() == null ? "look" : campaign.getAdCall();
            if (null != mMBNativeHandler) {
                String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            TextView titleView = new TextView(ctx);
            titleView.setText(title);
            final TextView actionView;
            actionView = new TextView(ctx);
            actionView.setText(actionText);
            mSingleton = VolleySingleton.getInstance(UserApp.curApp());
            if (mSingleton == null) {
                notifyRequestAdFail(-999, "onRenderFail");
                return;
            }
            // The image is requested at 15% of the screen width on both sides, in RGB_565. For
            // example, a 1080-pixel-wide screen gives a 162x162 bitmap.
            mMediaRequest = new ImageRequest(campaign.getImageUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    log(" onResponse " + bitmap);
                    // The download is asynchronous, so timeout, activity state and campaign are
                    // checked again when it completes.
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing() || bitmap == null || campaign == null) {
                        notifyRequestAdFail(-999, " error ");
                        return;
                    }
                    final ImageView imageView = new ImageView(ctx);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                    TextView descView = null;
                    // A description view is created only for non-empty text; otherwise the builder
                    // receives null.
                    if (!TextUtils.isEmpty(desc)) {
                        descView = new TextView(ctx);
                        descView.setText(desc);
                    }
                    /* add ad Choice */
                    MBAdChoice mMBAdChoice = new MBAdChoice(ctx);
                    mMBAdChoice.setCampaign(campaign);
                    /* ad Choice end */
                    RelativeLayout nativeAdLayout = new RelativeLayout(ctx);
                    natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder().setNativeAdLayout(nativeAdLayout).setTitleView(titleView).setImageView(imageView).setDescView(descView).
                            setActionView(actionView).setDelayAddCloseButton(true).build();
                    // Success is reported only after the container is built, which guarantees
                    // startShowAd has what it needs.
                    notifyRequestAdSuccess();
                }

            }, (int) (AppHelper.getScreenWidth(ctx) * 0.15), (int) (AppHelper.getScreenWidth(ctx) * 0.15), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    log(" error " + volleyError);
                    notifyRequestAdFail(-999, "onRenderFail");
                }
            }) {
                @Override
                public String getBizName() {
                    return "";
                }
            };
            mSingleton.addToRequestQueue(mMediaRequest);
        }

        @Override
        public void onLoggingImpression(int i) {
            log("onLoggingImpression");
            // The show notification comes from the SDK's impression callback, not from a
            // successful render.
            notifyShowAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onAdLoadError(String msg) {
            log("onAdLoadError: " + msg);
            notifyRequestAdFail(-999, msg);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }
    };
}
