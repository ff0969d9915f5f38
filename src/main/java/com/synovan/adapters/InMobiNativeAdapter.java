/*
 * Loads and shows an InMobi native ad. preLoadBid builds a bid request carrying an SDK token, and
 * onBidResult keeps the winning payload and reports its price. startRequestAd creates the
 * InMobiNative on the UI thread and loads it either plainly or from that payload. The shared
 * listener downloads the icon through Volley before reporting success. startShowAd later builds
 * the view tree in render, and closeAd or onFinishClearCache destroys the container and the native
 * object. Load callbacks report nothing once the request has timed out or the Activity is
 * finishing.
 */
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
import ad.listeners.AdPlatParams;
import ads.LogUtil;
import ads.mediation.BidAdBase;
import ads.mediation.InmobiSdkManager;
import ad.nativegame.NatGameAdContainer;
import app.util3.AppHelper;
import app.util3.ValueConverter;

/**
 * InMobi native ad adapter: waterfall (ADPLAT_ID), client-side bidding (ADPLAT_C2S_ID) and
 * server-to-server bidding (ADPLAT_S2S_ID), where the bid step sends a token and the winning
 * payload from the bid result is loaded.
 */
public class InMobiNativeAdapter extends BidAdBase {
    public static final int ADPLAT_ID = 107;//渠道标识
    public static final int ADPLAT_C2S_ID = 867;//c2s渠道标识
    public static final int ADPLAT_S2S_ID = 332;

    /**
     * Created in startRequestAd and read by isLoaded, render and the pause/resume forwards;
     * onFinishClearCache destroys it and sets it back to null.
     */
    private InMobiNative inMobiNative;
    /**
     * Placement id parsed from the second comma-separated value of adIdVals; a value of 0 makes
     * startRequestAd refuse the request.
     */
    private Long mPid;

    /**
     * Winning payload set by onBidResult; when it is non-empty, startRequestAd loads from it
     * instead of doing a plain load. Nothing in this class resets it.
     */
    private String mPayload;
    /**
     * Kept so receiveBidResult can send the win or loss URLs; until a bid result arrives,
     * receiveBidResult does nothing beyond the base call.
     */
    private BidResult resultBidder;
    /**
     * Icon view built when the icon download returns a bitmap. It is null when there is no icon
     * URL or the download failed, and it is reset at each request start.
     */
    private ImageView imageView;
    private ImageRequest mMediaRequest;
    private VolleySingleton mSingleton;
    /**
     * Built by render and destroyed on the UI thread in onFinishClearCache.
     */
    private NatGameAdContainer natGameAdContainer;

    public InMobiNativeAdapter(RelativeLayout bannerAdContainer, Context ctx, RefreshAdConfig refreshAdConfig, AdPlatConfig adPlatConfig, AdPlatParams adPlatParams) {
        super(bannerAdContainer, ctx, refreshAdConfig, adPlatConfig, adPlatParams);
    }

    @Override
    public boolean isLoaded() {
        // Needs the base state plus a native object that reports itself ready; before the first
        // request, or after cleanup has nulled the object, this is false.
        return super.isLoaded() && inMobiNative != null && inMobiNative.isReady();
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid ");
        // adIdVals holds comma-separated values: index 0 is the app id and index 1 the placement
        // id, e.g. "a,b" gives app "a" and placement "b"; fewer than two values means no bid.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return null;
        }

        // The context is cast to Activity here and throughout, so the adapter relies on an
        // Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        } else if (!InmobiSdkManager.getInstance().isInit()) {
            InmobiSdkManager.getInstance().initSDK(ctx, split[0], null);
            log(" InmobiInitManager no init ");
            return null;
        } else {
            String appid = split[0];
            String inmobiIds = split[1];
            // The token is taken with the same extras that a payload load later sets on the native
            // object.
            String _bidToken = InMobiSdk.getToken(getExtras(), "");
            // Instl 0 and material type 2 are sent as fixed values; the zone code and type come
            // from the base class's zone config.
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
        // The base class handles the result first; the win or loss notice uses the nurl and lurl
        // only if onBidResult stored a bid result.
        super.receiveBidResult(isWinner, win_price, currencyType, param);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), win_price, currencyType);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        // Storing the payload is what switches startRequestAd from a plain load to a payload load;
        // the bid price is reported straight away.
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    /**
     * One listener instance is shared by every InMobiNative that startRequestAd creates.
     */
    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
            log(" onAdLoadSucceeded inMobiNative " + inMobiNative.getAdIconUrl());
            // A late result, after the base class timed the request out or while the Activity is
            // finishing, reports nothing.
            if (isTimeOut||ctx==null||((Activity)ctx).isFinishing()) {
                return;
            }

            String cid=adMetaInfo.getCreativeID();
            log("creativeId:"+cid+" iconUrl "+inMobiNative.getAdIconUrl());
            setCreativeId(cid);

            // The icon is fetched before success is reported, so success waits for this download
            // to finish or fail and render can use the bitmap.
            mSingleton = VolleySingleton.getInstance(UserApp.curApp());
            String url = inMobiNative.getAdIconUrl();
            if (mSingleton != null && !TextUtils.isEmpty(url)) {
                mMediaRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        log(" onResponse " + bitmap);
                        if (isTimeOut||ctx==null||((Activity)ctx).isFinishing()||bitmap==null) {
                            return;
                        }
                        imageView = new ImageView(ctx);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(bitmap);

                        if(isBidding()){
                            // In bidding the eCPM is the SDK bid divided by 1000, e.g. getBid()
                            // 2500 gives 2.5; waterfall success carries no price.
                            double ecpm=adMetaInfo.getBid()/1000.0;
                            notifyRequestAdSuccess(ecpm);
                        }else{
                            notifyRequestAdSuccess();
                        }
                    }
                }, (int) (0.15 * AppHelper.getScreenWidth(ctx)), (int) (0.15 * AppHelper.getScreenWidth(ctx)),
                        ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An icon download error is logged and success is reported with no icon.
                        log(" error " + error);
                        if (isTimeOut||ctx==null||((Activity)ctx).isFinishing()) {
                            return;
                        }
                        if(isBidding()){
                            double ecpm=adMetaInfo.getBid()/1000.0;
                            notifyRequestAdSuccess(ecpm);
                        }else{
                            notifyRequestAdSuccess();
                        }
                    }
                }) {
                    @Override
                    public String getBizName() {
                        return "";
                    }
                };
                // The request runs asynchronously, and its listeners then make the success report.
                mSingleton.addToRequestQueue(mMediaRequest);
            } else {
                // With no Volley queue or an empty icon URL, success is reported at once and
                // render gets a null icon.
                if(isBidding()){
                    double ecpm=adMetaInfo.getBid()/1000.0;
                    notifyRequestAdSuccess(ecpm);
                }else{
                    notifyRequestAdSuccess();
                }
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus status) {
            super.onAdLoadFailed(inMobiNative, status);
            if (isTimeOut||ctx==null||((Activity)ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: "+status.getMessage()+" "+status.getStatusCode());
            // The ordinal of the status code enum serves as the numeric error code.
            notifyRequestAdFail(status.getStatusCode().ordinal(), status.getMessage());
        }

        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiNative, adMetaInfo);
            log("onAdFetchSuccessful: ");
        }

        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed");
            // Dismissing the full-screen view ends the ad: closeAd clears the cache and reports
            // the close.
            closeAd();
        }
    };

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Clearing the icon here keeps a previous ad's bitmap out of this ad's render.
        imageView = null;
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2)
            return false;
        String accountId = split[0];
        mPid = ValueConverter.toLongOrDefault(split[1], 0L);
        log(" mAccuout：" + accountId + " pid : " + mPid);
        // An empty account, a zero placement id or an unusable Activity refuses the request with
        // false.
        if (TextUtils.isEmpty(accountId) || mPid == 0 || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // As in preLoadBid, a missing SDK init starts initialisation and fails this attempt.
        if (!InmobiSdkManager.getInstance().isInit()) {
            log(" InmobiInitManager isInit failure ");
            InmobiSdkManager.getInstance().initSDK(ctx, accountId, null);
            return false;
        }
        log(" start request ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                // An S2S win loads the payload that onBidResult kept.
                if (TextUtils.isEmpty(mPayload)) {
                    inMobiNative.load();
                } else {
                    // These extras match the ones used for the bid token in preLoadBid.
                    inMobiNative.setExtras(getExtras());
                    inMobiNative.load(mPayload.getBytes());
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd(final NatGameAdContainer.NatGameAdLimitSize limitSize) {
        log(" startShowAd ");
        // The title check and render run on the UI thread, because they create views.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rendering needs a title; the description is optional. If the title is missing,
                // startShowAd shows nothing and reports nothing.
                if (!TextUtils.isEmpty(inMobiNative.getAdTitle())) {
                    render(ctx, inMobiNative, limitSize);
                }
            }
        });
    }
    /**
     * Builds a fresh map on each call; it is passed to the token call and to setExtras for payload
     * loads.
     */
    private Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>();
        extras.put("tp", "c_adv");
        extras.put("tp-ver", ValueConverter.toStringOrNull(2.84));
        return extras;
    }
    @Override
    public void onResume() {
        // Forwards the host's resume to the SDK object when one exists.
        log("onResume");
        if (inMobiNative != null) {
            inMobiNative.resume();
        }
    }

    @Override
    public void onPause() {
        // Forwards the host's pause to the SDK object when one exists.
        log("onPause");
        if (inMobiNative != null) {
            inMobiNative.pause();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleanup is skipped entirely when there is no context, so the native object is not
        // destroyed then.
        if (ctx == null)
            return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleanup runs in the order container, icon, native object; an exception from any
                // step is caught and ignored, which also skips the steps after it.
                try {
                    if (natGameAdContainer != null)
                        natGameAdContainer.destory();

                    imageView = null;

                    if (inMobiNative != null) {
                        inMobiNative.destroy();
                        // Nulling the reference makes isLoaded false and turns the lifecycle
                        // forwards into no-ops.
                        inMobiNative = null;
                    }
                }catch (Exception e)
                {}
            }
        });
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
        // The layout is the root of the ad and is also passed to getPrimaryViewOfWidth as its
        // parent.
        RelativeLayout layout = new RelativeLayout(ctx);
        TextView titleView = new TextView(ctx);
        titleView.setText(mediaView.getAdTitle());
        // The description view stays null when the text is empty, and the builder then receives
        // null.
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

        // The primary media view is sized to the limit's maximum width rounded to whole pixels,
        // e.g. 320.6 gives 321.
        View mediaView2 = mediaView.getPrimaryViewOfWidth(ctx, layout, layout, Math.round(limitSize.getMaxWidth()));
        log(" mediaView " + mediaView2);
        // With no primary view, the icon bitmap fills the image slot; with one, the icon goes to
        // the icon slot and the media view to the image slot. imageView may be null in either
        // case.
        if (mediaView2 == null) {
            natGameAdContainer.builder.setImageView(imageView);
        } else {
            natGameAdContainer.builder.setIconView(imageView);
            natGameAdContainer.builder.setImageView(mediaView2);
        }


        natGameAdContainer.render((Activity) ctx, limitSize, new NatGameAdContainer.RenderListener() {
            @Override
            public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder builder) {
                // Each click view the container reports gets a listener that has the SDK record
                // the click and open the landing page; clicks that the SDK itself reports arrive
                // through onAdClicked.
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
                // A close from the container goes through closeAd, as a full-screen dismissal
                // does.
                closeAd();
            }
        }, rootView);
    }

    /**
     * 关闭广告
     */
    private void closeAd() {
        // Cleanup comes before the close report, but onFinishClearCache posts its work to the UI
        // thread, so the close may be reported before destruction has run.
        onFinishClearCache();
        notifyCloseAd();
    }

    private void log(String msg){
        // The prefix holds the platform id and depends on isBidding.
        String allMsg=isBidding()
                ?adPlatConfig.platId+"------Inmobi C2S Native ad "
                :adPlatConfig.platId+"------Inmobi Native ad ";
        LogUtil.LogDByDebug(allMsg+msg);
	}
}
