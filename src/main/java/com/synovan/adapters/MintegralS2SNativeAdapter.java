/*
 * Loads a server-to-server bid native ad and renders it into a native game container. preLoadBid
 * builds a bid request from "appid,appkey,unitid" and the SDK buyer token. onBidResult stores the
 * result and its payload and reports the price. startRequestAd then creates a bid native handler
 * on the UI thread and loads that payload. mNativeAdListener checks the first campaign, downloads
 * its image with Volley and, once the image arrives, builds natGameAdContainer and reports
 * success. startShowAd renders the container and registers it with the handler. receiveBidResult
 * passes the win or loss on with the stored notice URLs. The calls therefore depend on order:
 * preLoadBid, onBidResult, startRequestAd, then startShowAd.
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
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import ads.LogUtil;
import ads.mediation.BidAdBase;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import ad.nativegame.NatGameAdContainer;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdPlatParams;

public class MintegralS2SNativeAdapter extends BidAdBase {

    public final static int ADPLAT_S2S_ID = 136;//平台id

    /**
     * The first campaign from the last load. startShowAd and the ad-choice view both use it.
     */
    private Campaign campaign = null;
    private String mUnitid;
    private String mAppid;
    /**
     * Set by onBidResult. receiveBidResult does nothing while it is null.
     */
    private BidResult resultBidder;
    private MBBidNativeHandler mMBNativeHandler;
    /**
     * Built only after the campaign image has downloaded. startShowAd renders nothing while it is
     * null.
     */
    private NatGameAdContainer natGameAdContainer = null;
    /**
     * The bid payload from onBidResult. startRequestAd loads only when it is non-empty.
     */
    private String mPayload;

    private VolleySingleton mSingleton;
    /**
     * Kept so onFinishClearCache can cancel a download that is still in flight.
     */
    private ImageRequest mMediaRequest;

    public MintegralS2SNativeAdapter(RelativeLayout container, Context context, RefreshAdConfig refreshAdConfig, AdPlatConfig platConfig, AdPlatParams params) {
        super(container, context, refreshAdConfig, platConfig, params);

    }

    @Override
    public void onBidResult(BidResult bidderResult) {
        log(" onBidResult");
        // The result is kept so receiveBidResult can later read its nurl and lurl, and its payload
        // feeds startRequestAd.
        resultBidder = bidderResult;
        mPayload = resultBidder.getPayLoad();

        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Three comma-separated fields are needed. For example, "a,k,u" gives appid "a" and unit
        // id "u"; the middle field is not used by the bid.
        final String[] spaceids = adPlatConfig.adIdVals.split(",");
        if (spaceids.length < 3) return null;
        mAppid = spaceids[0];
        mUnitid = spaceids[2];
        if(TextUtils.isEmpty(mUnitid))return null;
        if(ctx==null || ((Activity) ctx).isFinishing())return null;

        // If the SDK is not initialised yet, init is started and null is returned, so this round
        // sends no bid. A later preLoadBid can bid once init is done.
        if(MintegralInitManager.getInstance().isInit()){
            String buyerid = BidManager.getBuyerUid(ctx);
            log(" preLoadBid buyerid "+buyerid);

            BidRequest request = new BidRequest().setAppId(mAppid).setPlacementId(mUnitid)
                    .setPlatId(ValueConverter.toStringOrNull(15))
                    .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(buyerid).setSdkVer("MAL_16.9.91").setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
            return request;
        }else{
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
        }
        return null;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] spaceids = adPlatConfig.adIdVals.split(",");
        if (spaceids.length < 3) return false;

        String appid = spaceids[0];
        String appkey = spaceids[1];
        String unitid = spaceids[2];
        log(" unitid: "+unitid);
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid))return false;
        if(ctx==null || ((Activity) ctx).isFinishing())return false;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ad_num is set to 1, and onAdLoaded reads only the first campaign in any case.
                Map<String, Object> nativeProperties = MBBidNativeHandler.getNativeProperties("",unitid);

                nativeProperties.put("ad_num",1);
                nativeProperties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(nativeProperties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                if(mMBNativeHandler!=null){
                    // Without a payload the method still returns true, but no load is started.
                    if(!TextUtils.isEmpty(mPayload)){
                        mMBNativeHandler.bidLoad(mPayload);
                    }
                }
            }
        });
        return true;
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onLoggingImpression(int i) {
            log("onLoggingImpression");
            notifyShowAd();
        }

        @Override
        public void onAdFramesLoaded(final List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onAdLoaded(List<Campaign> list, int i) {
            log("onAdLoaded");
            // isTimeOut comes from the base class. A load that arrives after the timeout, or one
            // with no campaigns, is reported as a failure.
            if(list == null || list.isEmpty() || isTimeOut){
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }

            campaign = list.get(0);
            // A campaign with no app name fails, because the name becomes the title view.
            if(campaign == null || TextUtils.isEmpty(campaign.getAppName())){
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }
            String url = campaign.getImageUrl();
            if(TextUtils.isEmpty(url)){
                notifyRequestAdFail(-999, "url is null");
                return;
            }

            final String title = campaign.getAppName();
            final String desc = campaign.getAppDesc();
            // "look" is used as the call-to-action text when the campaign gives none.
            final String action = campaign.getAdCall()==null?"look":campaign.getAdCall();
            if(mMBNativeHandler!=null) {
                String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
            }

            // View building stops here when the Activity is gone.
            if(ctx==null || ((Activity) ctx).isFinishing())return;

            final TextView appName = new TextView(ctx);
            appName.setText(title);
            final TextView appAdCall = new TextView(ctx);
            appAdCall.setText(action);

            mSingleton= VolleySingleton.getInstance(UserApp.curApp());
            if(mSingleton!=null){
                // The image is decoded as RGB_565 and bounded to 15% of the screen width in both
                // dimensions. For example, a 1080 px wide screen gives a 162 x 162 bound.
                mMediaRequest = new ImageRequest(campaign.getImageUrl(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                log(" onResponse "+response);
                                // The download can finish after the timeout, so the timeout flag
                                // is checked again before success is reported.
                                if(isTimeOut){
                                    notifyRequestAdFail(-999, " error ");
                                    return;
                                }
                                if(ctx==null || ((Activity) ctx).isFinishing()){
                                    notifyRequestAdFail(-999, " error ");
                                    return;
                                }

                                if(response!=null && campaign!=null){
                                    final ImageView image = new ImageView(ctx);
                                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                                    image.setImageBitmap(response);

                                    MBAdChoice adChoice = new MBAdChoice(ctx);
                                    adChoice.setCampaign(campaign);

                                    TextView description = null;
                                    // The description view is left null when the campaign has no
                                    // description.
                                    if(TextUtils.isEmpty(desc) == false){
                                        description = new TextView(ctx);
                                        description.setText(desc);
                                    }
                                    RelativeLayout adV = new RelativeLayout(ctx);
                                    natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder()
                                            .setNativeAdLayout(adV)
                                            .setTitleView(appName)
                                            .setImageView(image)
                                            .setDescView(description)
                                            .setActionView(appAdCall)
                                            .setDelayAddCloseButton(true)
                                            .build();
                                    // Success is reported only here, once the image and the
                                    // container are ready.
                                    notifyRequestAdSuccess();
                                }else{
                                    notifyRequestAdFail(-999, " error ");
                                }
                            }
                        }, (int) (AppHelper.getScreenWidth(ctx) * 0.15), (int) (AppHelper.getScreenWidth(ctx) * 0.15),
                        ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log(" error "+error);
                        notifyRequestAdFail(-999, "onRenderFail");
                    }
                }) {
                    @Override
                    public String getBizName() {
                        return "";
                    }
                };
                mSingleton.addToRequestQueue(mMediaRequest);
            }else{
                notifyRequestAdFail(-999, "onRenderFail");
            }

        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: "+s);
            notifyRequestAdFail(-999, s);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleanup also runs when the activity is finishing, so the handler is then still released.
        if(ctx == null)return;

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancels any pending image download, then releases the bid handler and detaches
                // its listener so late load callbacks no longer reach this adapter.
                if(mMediaRequest!=null){
                    mMediaRequest.cancel();
                }
                if(mMBNativeHandler!=null){
                    mMBNativeHandler.bidRelease();
                    mMBNativeHandler.setAdListener(null);
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId+"------Mintegral S2S Native ad " + msg);
    }

    @Override
    public void receiveBidResult(boolean b, double price, String currency, Map<String, Object> map) {
        super.receiveBidResult(b, price, currency, map);
        // Without a stored bid result there are no notice URLs, so nothing is sent.
        if (resultBidder == null) return;
        notifyDisplayWinner(b, resultBidder.getNurl(), resultBidder.getLurl(), price, currency);
    }

    @Override
    public void startShowAd(NatGameAdContainer.NatGameAdLimitSize limitSize) {
        log(" startShowAd ");
        if(ctx == null || ((Activity) ctx).isFinishing())return;

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rendering needs the handler, the campaign and the built container; if any is
                // missing, the runnable returns without notifying.
                if(mMBNativeHandler==null || campaign == null ||  natGameAdContainer==null)return;

                natGameAdContainer.render((Activity)ctx, limitSize, new NatGameAdContainer.RenderListener() {
                    @Override
                    public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder builder) {
                        // The layout is registered with the handler for this campaign only after
                        // rendering succeeds, so the registered view is the one that was laid out.
                        mMBNativeHandler.registerView(natGameAdContainer.builder.getNativeAdLayout(),campaign);
                    }

                    @Override
                    public void onRenderFailure() {
                        log(" onRenderFailure ");
                        notifyShowAdError(-999, " onRenderFailure ");
                    }

                    @Override
                    public void close() {
                        log(" close ");
                        // Cleanup runs before the close is notified, so the handler has been
                        // released by the time the caller reacts.
                        onFinishClearCache();
                        notifyCloseAd();
                    }
                }, rootView);
            }
        });
    }
}
