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

import ad.nativegame.NatGameAdContainer;
import ads.LogUtil;
import ads.mediation.BidAdBase;
import ads.mediation.InmobiSdkManager;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import listener.AdPlatParams;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;

public class InmobiNativeAdapter extends BidAdBase {
    public static final int ADPLAT_ID = 107;//渠道标识
    public static final int ADPLAT_C2S_ID = 867;//c2s渠道标识

    private InMobiNative inMobiNative;
    private Long mPid;
    private NatGameAdContainer natGameAdContainer;
    private VolleySingleton mSingleton;
    private ImageRequest mMediaRequest;
    private ImageView imageView;

    @Override
    public void onPause() {
        log("onPause");
        if (inMobiNative != null)
            inMobiNative.pause();
    }

    @Override
    public void onResume() {
        log("onResume");
        if (inMobiNative != null)
            inMobiNative.resume();
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded() && inMobiNative != null && inMobiNative.isReady();
    }

    public InmobiNativeAdapter(RelativeLayout rootView, Context ctx, RefreshAdConfig adConfig, AdPlatConfig adPlatConfig, AdPlatParams adPlatParams) {
        super(rootView, ctx, adConfig, adPlatConfig, adPlatParams);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleanup is skipped entirely when the Activity is gone, so the native object is not
        // destroyed then.
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exceptions during teardown are swallowed so a failure here cannot crash the UI
                // thread.
                try {
                    if (natGameAdContainer != null)
                        natGameAdContainer.destory();

                    imageView = null;

                    if (inMobiNative != null) {
                        inMobiNative.destroy();
                        inMobiNative = null;
                    }
                }catch (Exception e)
                {}
            }
        });
    }

    private void closeAd(){
        onFinishClearCache();
        notifyCloseAd();
    }

    private void log(String msg){
        String allMsg=isBidding()
                ?adPlatConfig.platId+"------Inmobi C2S Native ad "
                :adPlatConfig.platId+"------Inmobi Native ad ";
        LogUtil.LogDByDebug(allMsg+msg);
	}
	
    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
            log(" onAdLoadSucceeded inMobiNative " + inMobiNative.getAdIconUrl());
            // A result that arrives after the timeout, or once the Activity is finishing, is
            // dropped without any notify call.
            if (isTimeOut||ctx==null||((Activity)ctx).isFinishing()) {
                return;
            }

            String cid=adMetaInfo.getCreativeID();
            log("creativeId:"+cid+" iconUrl "+inMobiNative.getAdIconUrl());
            setCreativeId(cid);

            // The icon is fetched before success is reported, so render() can use it; if there is
            // no queue or no icon URL, success is reported straight away with no icon.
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
                            // The bid value is divided by 1000 to give the reported price, e.g. a
                            // bid of 1500 gives 1.5.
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
                        // An icon download error is only logged, so neither success nor failure is
                        // reported and the request can end only through the timeout.
                        log(" error " + error);
                    }
                }) {
                    @Override
                    public String getBizName() {
                        return "";
                    }
                };
                mSingleton.addToRequestQueue(mMediaRequest);
            } else {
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
            // The status code enum's ordinal is used as the numeric error code, so the value
            // shifts if the enum order changes.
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
            // Closing the full-screen view also clears the cache and reports the ad closed.
            closeAd();
        }
    };

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        imageView = null;
        String[] split = adPlatConfig.adIdVals.split(",");
        // adIdVals needs at least account id and placement id; a placement id that is not a number
        // converts to 0, which is rejected below.
        if (split.length < 2)
            return false;
        String accountId = split[0];
        mPid = ValueConverter.toLongOrDefault(split[1], 0L);
        log(" mAccuout：" + accountId + " pid : " + mPid);
        if (TextUtils.isEmpty(accountId) || mPid == 0 || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not ready, this call only starts initialisation and the request fails; a
        // later request can succeed once it is ready.
        if (!InmobiSdkManager.getInstance().isInit()) {
            log(" InmobiInitManager isInit failure ");
            InmobiSdkManager.getInstance().initSDK(ctx, accountId, null);
            return false;
        }
        log(" start request ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The native object is built on the UI thread; isLoaded stays false until it
                // exists and reports ready.
                inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                inMobiNative.load();
            }
        });
        return true;
    }

    private void render(Context ctx, InMobiNative inMobiNative, NatGameAdContainer.NatGameAdLimitSize limitSize) {
        log(" getAdTitle: " + inMobiNative.getAdTitle());
        log(" getAdDescription: " + inMobiNative.getAdDescription());
        log(" getAdIconUrl: " + inMobiNative.getAdIconUrl());
        log(" getAdCtaText: " + inMobiNative.getAdCtaText());
        log(" getAdRating: " + inMobiNative.getAdRating());
        log(" getAdLandingPageUrl: " + inMobiNative.getAdLandingPageUrl());
        log(" getCustomAdContent: " + inMobiNative.getCustomAdContent());
        log(" isVideo: " + inMobiNative.isVideo());
        log(" isReady: " + inMobiNative.isReady());
        log(" isAppDownload: " + inMobiNative.isAppDownload());

        RelativeLayout rootView = new RelativeLayout(ctx);


        TextView title = new TextView(ctx);
        title.setText(inMobiNative.getAdTitle());

        TextView desc = null;
        if (!TextUtils.isEmpty(inMobiNative.getAdDescription())) {
            desc = new TextView(ctx);
            desc.setText(inMobiNative.getAdDescription());
        }
        TextView ctaText = new TextView(ctx);
        ctaText.setText(inMobiNative.getAdCtaText());

        natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder().setNativeAdLayout(rootView).setTitleView(title)
                .setDescView(desc).setActionView(ctaText).build();

        // The primary view is sized to the container's maximum width; it can be null, which the
        // branch below handles.
        View mediaView = inMobiNative.getPrimaryViewOfWidth(ctx, rootView, rootView,  limitSize.getMaxWidth());
        log(" mediaView " + mediaView);
        // Without a primary view the icon image takes the media slot
        if (mediaView == null) {
            natGameAdContainer.builder.setImageView(imageView);
        } else {
            natGameAdContainer.builder.setIconView(imageView);
            natGameAdContainer.builder.setImageView(mediaView);
        }
        natGameAdContainer.render((Activity) ctx, limitSize, new NatGameAdContainer.RenderListener() {
            @Override
            public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder adBuilder) {
                // Each clickable view reports the click itself and opens the landing page, instead
                // of relying on the SDK's own handling.
                for (View view : adBuilder.getClickView()) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            log("onClick ");
                            if (inMobiNative != null) {
                                inMobiNative.reportAdClickAndOpenLandingPage();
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
                closeAd();
            }
        }, this.rootView);
    }

    @Override
    public void startShowAd(NatGameAdContainer.NatGameAdLimitSize limitSize) {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An ad without both title and description is never shown, even though render()
                // accepts an empty description.
                if (TextUtils.isEmpty(inMobiNative.getAdTitle()) || TextUtils.isEmpty(inMobiNative.getAdDescription()))
                    return;

                render(ctx, inMobiNative, limitSize);
            }
        });
    }
}
