/*
 * Loads a native ad through the PAG SDK and renders it into a native-game ad container, either as
 * a plain placement or as a client-side bidder. startRequestAd checks the ids, the context and the
 * SDK init state, then loads on the UI thread. On load it keeps the ad and, when an icon URL
 * exists, fetches the icon with Volley; only then does it set isloaded and report success, with a
 * price in bidding mode. startShowAd builds the title, description, action, icon and media views
 * into a NatGameAdContainer and registers it with the SDK. receiveBidResult reports the auction
 * outcome back to the SDK, while closeAd and onFinishClearCache tear down the container and any
 * pending icon request.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.common.common.UserApp;

import java.util.Map;

import ad.nativegame.NatGameAdContainer;
import ads.LogUtil;
import ads.mediation.BidAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import ad.listeners.AdPlatParams;

@Keep
public class TTAdNatGameAdAdapter extends BidAdBase {

    public static final int ADPLAT_ID = 681;//平台id
    public static final int ADPLAT_C2S_ID = 818;//c2s平台id
    /**
     * True only from a successful load (icon fetched, or no icon needed) until a new request, a
     * render failure, a close or a cache clear; isLoaded also requires the base class's own check.
     */
    private boolean isloaded = false;

    private PAGNativeAd pagNativeAd;
    private NatGameAdContainer natGameAdContainer;

    private VolleySingleton mSingleton;
    private ImageRequest mMediaRequest;
    /**
     * Built from the downloaded icon bitmap; it stays null when the ad has no icon, and is then
     * handed to the builder as null.
     */
    private ImageView imageView;

    public TTAdNatGameAdAdapter(RelativeLayout container, Context ctx, RefreshAdConfig adsParam, AdPlatConfig adPlatCfg, AdPlatParams adPlatParams) {
        super(container, ctx, adsParam, adPlatCfg, adPlatParams);
    }

    @Override
    public boolean startRequestAd() {
        log( "广告开始");
        // Each request starts from a clean state so the previous ad's icon and loaded flag don't
        // carry over.
        isloaded = false;
        imageView = null;

        // adIdVals must hold at least "appid,placementId"; fewer than two parts, an empty part, a
        // null context or a finishing Activity makes the request return false.
        final String[] ids = adPlatConfig.adIdVals.split(",");
        log( " ids.length : "+ids.length);
        if(ids.length<2){
            return false;
        }

        final String appid = ids[0];
        final String pid = ids[1];

        log( " appid : "+appid+"pid : "+pid);

        if(TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(pid)
        ){
            return false;
        }

        if(ctx==null){
            return false;
        }

        if(((Activity)ctx).isFinishing()){
            return false;
        }

        // When the SDK is not initialised, initialisation is started without a listener and this
        // attempt returns false; nothing retries the load from here, so the ad can only load on a
        // later call to startRequestAd.
        if(!PangleInitManager.getInstance().isInit()){
            log( " TTInitManager isInit failure ");
            PangleInitManager.getInstance().initSDK(ctx, appid, null);
            return false;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PAGNativeRequest request = new PAGNativeRequest();
                PAGNativeAd.loadAd(pid, request, new PAGNativeAdLoadListener() {
                    @Override
                    public void onError(int code, String s) {
                        // A load error clears the flag and passes the SDK's code and message up in
                        // one string.
                        isloaded = false;
                        String msg = " code : "+code+" message : "+s;
                        log( " 请求失败 msg : "+msg);
                        notifyRequestAdFail(code,msg);
                    }

                    @Override
                    public void onAdLoaded(PAGNativeAd pagNativeAd) {
                        log( " onAdLoaded " + pagNativeAd);

                        if (isTimeOut){
                            return;
                        }

                        if(ctx==null){
                            return;
                        }

                        if(((Activity)ctx).isFinishing()){
                            return;
                        }

                        // A loaded ad without native data is reported as a failure with code -999.
                        if(pagNativeAd!=null
                                && pagNativeAd.getNativeAdData()!=null
                        ){
                            // The callback parameter shadows the field of the same name, so the
                            // outer instance is named explicitly; receiveBidResult and renderAd
                            // read this field later.
                            TTAdNatGameAdAdapter.this.pagNativeAd = pagNativeAd;
                            PAGNativeAdData nativeAdData = pagNativeAd.getNativeAdData();

                            PAGImageItem icon =  nativeAdData.getIcon();
                            mSingleton = VolleySingleton.getInstance(UserApp.curApp());
                            if(icon!=null && !TextUtils.isEmpty(icon.getImageUrl()) && mSingleton!=null){

                                // Success is held back until Volley delivers the icon, whose
                                // decode size is capped at 15% of the screen width in both
                                // directions (on a 1080-pixel-wide screen, 162 by 162 pixels, as
                                // RGB_565); a null bitmap or a download error leaves isloaded
                                // false and reports nothing.
                                mMediaRequest = new ImageRequest(icon.getImageUrl(),
                                        new Response.Listener<Bitmap>() {
                                            @Override
                                            public void onResponse(Bitmap bitmap) {
                                                log( " imageView bitmap onResponse " + bitmap);

                                                if (isTimeOut){
                                                    return;
                                                }

                                                if(ctx==null){
                                                    return;
                                                }

                                                if(((Activity)ctx).isFinishing()){
                                                    return;
                                                }

                                                if(bitmap!=null){
                                                    imageView = new ImageView(ctx);
                                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    imageView.setImageBitmap(bitmap);
                                                    isloaded = true;
                                                    if(isBidding()){
                                                        log(" getMediaExtraInfo "+pagNativeAd.getMediaExtraInfo());
                                                        // The SDK's "price" extra is divided by 1000 before
                                                        // it is reported, so a price of 1500 is reported as
                                                        // 1.5.
                                                        double price = ValueConverter.toDouble(pagNativeAd.getMediaExtraInfo().get("price"));
                                                        price = price/1000;
                                                        notifyRequestAdSuccess(price);
                                                    }else{
                                                        notifyRequestAdSuccess();
                                                    }
                                                }

                                            }
                                        },
                                        (int) (AppHelper.getScreenWidth(ctx)*0.15), (int) (AppHelper.getScreenWidth(ctx)*0.15),
                                        ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                log( " error " + error);
                                            }
                                        }
                                ){
                                    @Override
                                    public String getBizName() {
                                        return "";
                                    }
                                };
                                mSingleton.addToRequestQueue(mMediaRequest);
                            }else{
                                // Without an icon the ad is ready at once and success is reported
                                // immediately, on the same bidding or non-bidding path as the icon
                                // case.
                                isloaded = true;
                                if(isBidding()){
                                    log(" getMediaExtraInfo "+pagNativeAd.getMediaExtraInfo());
                                    double price = ValueConverter.toDouble(pagNativeAd.getMediaExtraInfo().get("price"));
                                    price = price/1000;
                                    notifyRequestAdSuccess(price);
                                }else{
                                    notifyRequestAdSuccess();
                                }
                            }
                        }else{
                            notifyRequestAdFail(-999," pagNativeAd null ");
                        }
                    }
                });
            }
        });

        return true;
    }

    @Override
    public boolean isLoaded() {
        return isloaded && super.isLoaded();
    }

    @Override
    public void onFinishClearCache() {
        // The flag is cleared at once, while destroying the container and cancelling an in-flight
        // icon request are posted to the UI thread.
        isloaded = false;
        if(ctx==null){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(natGameAdContainer !=null){
                    natGameAdContainer.destory();
                }

                if(mMediaRequest != null){
                    mMediaRequest.cancel();
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String adPlatId, Map<String, Object> extrasMap) {
        super.receiveBidResult(isWin, winnerPrice, adPlatId, extrasMap);
        // Only a bidding adapter that still holds a loaded ad tells the SDK the result.
        if(isBidding()){
            if(pagNativeAd!=null){
                // A win is reported with price 0.0; a loss sends the winner's price multiplied by
                // 1000, reversing the scaling done on load, so a winning price of 1.2 is sent as
                // 1200.
                if (isWin) {
                    pagNativeAd.win(0.0);
                } else {
                    pagNativeAd.loss(winnerPrice*1000, "The bid lost the auction because the bid price was not high enough.", "");
                }
            }
        }
    }

    @Override
    public void startShowAd(final NatGameAdContainer.NatGameAdLimitSize limitSize) {

        // Showing needs a live Activity; with none, nothing is rendered and nothing is reported.
        if(ctx==null){
            return;
        }

        if(((Activity)ctx).isFinishing()){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderAd(ctx,limitSize);
            }
        });
    }

    private void renderAd(Context context, NatGameAdContainer.NatGameAdLimitSize limitSize){
        // Rendering requires the ad's media view; without it the flag is cleared and nothing is
        // shown or reported.
        if(pagNativeAd!=null && pagNativeAd.getNativeAdData()!=null && pagNativeAd.getNativeAdData().getMediaView()!=null){
            PAGNativeAdData nativeAdData = pagNativeAd.getNativeAdData();

            log(" getTitle "+nativeAdData.getTitle());
            log(" getDescription "+nativeAdData.getDescription());
            log(" getMediaView "+nativeAdData.getMediaView());
            log(" getButtonText "+nativeAdData.getButtonText());
            log(" getAdLogo "+nativeAdData.getAdLogoView());

            RelativeLayout nativeAdLayout = new RelativeLayout(context);

            TextView title = new TextView(context);
            title.setText(nativeAdData.getTitle());

            // The description view stays null when the ad has no description text, and the builder
            // then receives null.
            TextView desc = null;
            if(!TextUtils.isEmpty(nativeAdData.getDescription())){
                desc = new TextView(context);
                desc.setText(nativeAdData.getDescription());
            }

            TextView action = new TextView(context);
            action.setText(nativeAdData.getButtonText());

            natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder()
                    .setNativeAdLayout(nativeAdLayout)
                    .setTitleView(title)
                    .setDescView(desc)
                    .setActionView(action)
                    .setIconView(imageView)
                    .setImageView(nativeAdData.getMediaView())
                    .build();

            natGameAdContainer.render((Activity) context, limitSize, new NatGameAdContainer.RenderListener() {
                @Override
                public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder natGameAdBuilder) {
                    // After rendering, the container's layout is registered with the SDK, with the
                    // builder's click view passed as both the click view and the creative view and
                    // no dislike view.
                    pagNativeAd.registerViewForInteraction(natGameAdBuilder.getNativeAdLayout(), natGameAdBuilder.getClickView(), natGameAdBuilder.getClickView(), null, new PAGNativeAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            log(" onAdClicked ");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdDismissed() {
                            log(" onAdDismissed ");
                            // A dismissal from the SDK and the container's own close both go
                            // through closeAd.
                            closeAd();
                        }

                        @Override
                        public void onAdShowed() {
                            log(" onAdShowed ");
                            notifyShowAd();
                        }
                    });
                }

                @Override
                public void onRenderFailure() {
                    // A render failure marks the ad unusable and reports a show error with code
                    // -999.
                    isloaded = false;
                    notifyShowAdError(-999,"render fail: ");
                }

                @Override
                public void close() {
                    log(" closeNativeAd ");
                    closeAd();
                }
            },rootView);

        }else{
            isloaded = false;
        }
    }

    /**
     * Skipped entirely, so no close is reported, when the context is null or the Activity is
     * finishing. Otherwise, on the UI thread, it destroys the container, clears the flag, and
     * calls onFinishClearCache, which posts another teardown that also cancels the icon request,
     * before notifyCloseAd runs.
     */
    private void closeAd(){
        if(ctx==null){
            return;
        }

        if(((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(natGameAdContainer !=null){
                    natGameAdContainer.destory();
                }
                isloaded = false;
                onFinishClearCache();
                notifyCloseAd();
            }
        });
    }

    private void log(String msg){
        // The log prefix shows whether the adapter is running in bidding mode.
        if(isBidding()){
            LogUtil.LogDByDebug(adPlatConfig.platId + "------TTAd Native C2S Ad " + msg);
        }else{
            LogUtil.LogDByDebug(adPlatConfig.platId + "------TTAd Native Ad " + msg);
        }
    }
}
