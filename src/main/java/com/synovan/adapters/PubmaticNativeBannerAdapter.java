/*
 * Adapts a PubMatic native ad to the banner mediation slot. startRequestAd splits the configured
 * comma-separated ids and, on the UI thread, starts a POBNativeAdLoader with the small template.
 * The loader listener stores the received ad and schedules renderBannerView on the UI thread.
 * renderBannerView builds icon, title, description and an optional privacy icon into a
 * POBNativeAdSmallTemplateView, lays them out through NativeBannerView, and then asks the ad to
 * render into that template. Request success is reported only when the ad says it has rendered and
 * returns its view, which is kept in pobNativeAdView for startShowAd to place in rootView;
 * onFinishClearCache detaches it and destroys the loader and the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.nativead.POBNativeAd;
import com.pubmatic.sdk.nativead.POBNativeAdListener;
import com.pubmatic.sdk.nativead.POBNativeAdLoader;
import com.pubmatic.sdk.nativead.POBNativeAdLoaderListener;
import com.pubmatic.sdk.nativead.POBNativeAdView;
import com.pubmatic.sdk.nativead.datatype.POBNativeTemplateType;
import com.pubmatic.sdk.nativead.views.POBNativeAdSmallTemplateView;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.PubmaticInitManager;
import ad.nativegame.NativeBannerView;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.SdkLog;
import ad.listeners.AdCallback;

@Keep
public class PubmaticNativeBannerAdapter extends BannerAdBase {
    public final static int ADPLAT_ID = 300;
    /**
     * Load callbacks for the loader: a received ad is handed to renderBannerView, and a load error
     * is passed on to the base class as a request failure.
     */
    private POBNativeAdLoaderListener adLoaderListener = new POBNativeAdLoaderListener() {
        @Override
        public void onAdReceived(@NonNull POBNativeAdLoader loader, @NonNull POBNativeAd ad) {
            log("onAdReceived nativeAd "+ ad );
            if (ad == null){
                log(" onAdFailed 请求失败 " );
                notifyRequestAdFail(-999, "");
                return;
            }
            nativeAd = ad;
            // ctx is always cast to Activity. If the Activity is gone, the ad is still stored but
            // nothing is rendered and no result is reported.
            if (ctx != null && !((Activity)ctx).isFinishing()){
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderBannerView();
                    }
                });
            }
        }

        @Override
        public void onFailedToLoad(@NonNull POBNativeAdLoader loader, @NonNull POBError e) {
            // A failure is reported only when an error object is present.
            if (e != null){
                String msg = " onAdFailed 请求失败 " + " msg:"+e.getErrorMessage() + " code:"+e.getErrorCode();
                log(msg);
                notifyRequestAdFail(e.getErrorCode(), e.getErrorMessage());
            }
        }
    };

    /**
     * @param rootView      请求广告View
     * @param context       上下文
     * @param adPlatConfig  广告配置
     * @param bannerConfig  Banner 配置
     * @param adListener    广告状态监听器
     */
    public PubmaticNativeBannerAdapter(ViewGroup rootView, Context context, BannerAdConfig bannerConfig, AdPlatConfig adPlatConfig, AdCallback adListener) {
        super(rootView, context, bannerConfig, adPlatConfig, adListener);
    }

    /**
     * Prefixes every message with the configured platId and a fixed tag, so platId 5 and "loadAd"
     * log as "5------Pubmatic Native Banner loadAd".
     */
    private void log(String msg) {
        String platId = adPlatConfig.platId + "------Pubmatic Native Banner ";
        LogUtil.LogDByDebug(platId + msg);
    }

    /**
     * Created anew on each request on the UI thread and destroyed in onFinishClearCache.
     */
    private POBNativeAdLoader pobNativeAdLoader;
    /**
     * Set by the loader listener; renderBannerView renders it and onFinishClearCache destroys it.
     */
    private POBNativeAd nativeAd;
    /**
     * Set only in onNativeAdRendered, and startShowAd shows nothing until it is set.
     */
    private POBNativeAdView pobNativeAdView;

    @Override
    public boolean startRequestAd() {
        // adIdVals must hold at least "appId,profileId,unitId". For "a1,123,u9", appid is a1, mPid
        // is 123 and unitId is u9; any extra parts are ignored.
        String [] adidArr = adPlatConfig.adIdVals.split(",");
        if (adidArr.length < 3){
            return false;
        }
        String appid = adidArr[0];
        String mPid = adidArr[1];
        String unitId = adidArr[2];
        log( " unitId : " + unitId);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid) || this.ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        // The profile id must pass isNumeric before it reaches Integer.parseInt on the UI thread.
        if (!PubmaticInitManager.isNumeric(mPid)) {
            return false;
        }
        // If the SDK is not ready, this call only starts init (with no listener) and reports
        // false. A later request made after init has finished goes on to load.
        if (!PubmaticInitManager.getInstance().isInit()) {
            PubmaticInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // mPid has already been checked as non-empty, so it is always parsed here and the
                // 0 default is never used.
                int profileId = 0;
                if (!TextUtils.isEmpty(mPid)) {
                    profileId = Integer.parseInt(mPid);
                }
                log("loadAd");
                pobNativeAdLoader = new POBNativeAdLoader(ctx, appid, profileId, unitId, POBNativeTemplateType.SMALL);
                pobNativeAdLoader.setAdLoaderListener(adLoaderListener);
                pobNativeAdLoader.loadAd();
            }
        });
        // true means only that the load was scheduled. The outcome arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows nothing if rendering has not yet produced the ad view.
                if (rootView != null && pobNativeAdView != null) {
                    pobNativeAdView.setBackgroundColor(Color.WHITE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // -1 is RelativeLayout.TRUE, so the ad view is centred in rootView.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    // Clears any earlier content so the ad view is the only child of the slot.
                    rootView.removeAllViews();
                    rootView.addView(pobNativeAdView, params);
                }
            }
        });

    }

    /**
     * Assigned only when the privacy drawable is found. Otherwise it keeps whatever value an
     * earlier render left, which may be null.
     */
    public ImageView ivPrivacy;

    /**
     * Runs on the UI thread. It creates fresh asset views on each call and registers the ad
     * callbacks that finally decide whether the request succeeded.
     */
    private void renderBannerView() {
        log("renderBannerView");
        final POBNativeAdSmallTemplateView pobNativeAdSmallTemplateView = new POBNativeAdSmallTemplateView(ctx, null);

        ImageView iconView = new ImageView(ctx);
        pobNativeAdSmallTemplateView.setIconImage(iconView);

        TextView titleView = new TextView(ctx);
        pobNativeAdSmallTemplateView.setTitle(titleView);

        TextView descView = new TextView(ctx);
        pobNativeAdSmallTemplateView.setDescription(descView);

        // -1 from getIdByName means the resource was not found, and then no privacy icon is
        // created.
        int resId = getIdByName("drawable", "pob_privacy_icon");
        if (resId != -1){
            ivPrivacy = new ImageView(ctx);
            Drawable drawable =  ctx.getResources().getDrawable(resId);
            if (drawable!= null){
                ivPrivacy.setImageDrawable(drawable);
                pobNativeAdSmallTemplateView.setPrivacyIcon(ivPrivacy);
            }
        }

        log("renderBannerView ivPrivacy "+ ivPrivacy);
        // The icon view serves as the media view at 50×50 dp, and the privacy icon (possibly null)
        // serves as the ad-options view.
        NativeBannerView nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                .setRenderType(1)
                .setNativeAdLayout(pobNativeAdSmallTemplateView)
                .setMediaView(iconView)
                .setTitleView(titleView)
                .setDescView(descView)
                .setAdOptionsView(ivPrivacy)
                .setMediaLayoutType(1)
                .setMediaH(AppHelper.dpToPx(ctx, 50))
                .setMediaW(AppHelper.dpToPx(ctx, 50))
                .build(ctx);
        nativeBannerView.render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerView bannerView) {
                // Results that arrive after the Activity has started finishing are dropped.
                if (ctx == null || ((Activity)ctx).isFinishing()){
                    return;
                }
                log("onRenderSuccess bannerView " + bannerView);
                if (pobNativeAdSmallTemplateView != null) {
                    // The template may have been given a parent during NativeBannerView rendering.
                    // It is detached here because Android will not add a view that already has a
                    // parent.
                    if (pobNativeAdSmallTemplateView.getParent() != null) {
                        log("remove pobNativeAdSmallTemplateView parent ");
                        ((ViewGroup)(pobNativeAdSmallTemplateView.getParent())).removeView(pobNativeAdSmallTemplateView);
                    }
                }
                pobNativeAdSmallTemplateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // The privacy icon is resized to 16×15 dp through its existing layout params once
                // layout has assigned them.
                if (ivPrivacy != null) {
                    ViewGroup.LayoutParams layoutParams = ivPrivacy.getLayoutParams();
                    layoutParams.width = AppHelper.dpToPx(ctx, 16);
                    layoutParams.height = AppHelper.dpToPx(ctx, 15);
                    ivPrivacy.setLayoutParams(layoutParams);
                }
                if (nativeAd == null){
                    notifyRequestAdFail(-999, "nativeAd null");
                    return;
                }
                // Both click overloads call notifyClickAd, an impression calls notifyShowAd, and
                // success or failure of the request is decided in the rendered and
                // rendering-failed callbacks.
                nativeAd.renderAd(pobNativeAdSmallTemplateView, new POBNativeAdListener() {
                    @Override
                    public void onNativeAdClicked(@NonNull POBNativeAd ad) {
                        log("onNativeAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onNativeAdClicked(@NonNull POBNativeAd ad, @NonNull String assetId) {
                        log("onNativeAdClicked assetId");
                        notifyClickAd();
                    }

                    @Override
                    public void onNativeAdClosed(@NonNull POBNativeAd ad) {
                        log("onNativeAdClosed");

                    }

                    @Override
                    public void onNativeAdImpression(@NonNull POBNativeAd ad) {
                        log("onNativeAdImpression");
                        notifyShowAd();

                    }

                    @Override
                    public void onNativeAdLeavingApplication(@NonNull POBNativeAd ad) {
                        log("onNativeAdLeavingApplication");
                    }

                    @Override
                    public void onNativeAdOpened(@NonNull POBNativeAd ad) {
                        log("onNativeAdOpened");
                    }

                    @Override
                    public void onNativeAdRendered(@NonNull POBNativeAd ad) {
                        log("onNativeAdRendered");
                        // Success needs both the ad and its view. Either null case reports -999
                        // with "bannerView null".
                        if (ad != null) {
                            POBNativeAdView bannerView = ad.getAdView();
                            if (bannerView != null){
                                pobNativeAdView = bannerView;
                                notifyRequestAdSuccess();
                            }else {
                                log("bannerView null" );
                                notifyRequestAdFail(-999, "bannerView null");
                            }
                        }else {
                            log("bannerView null" );
                            notifyRequestAdFail(-999, "bannerView null");
                        }

                    }

                    @Override
                    public void onNativeAdRenderingFailed(@NonNull POBNativeAd ad, @NonNull POBError e) {
                        log("onNativeAdRenderingFailed");
                        notifyRequestAdFail(e.getErrorCode(), e.getErrorMessage());
                    }
                });
            }

            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail");
                notifyRequestAdFail(-999, msg);
            }
        });

    }

    // 通过反射在 R 类中按类型和名称查找资源 id，找不到返回 -1
    public int getIdByName(String className, String name) {
        // Looks through the nested classes of the R class named below. A name such as
        // "…R$drawable" is split on '$' and part [1] is compared with className; the static int
        // field called name is then read. Any exception, such as a missing class or field, leaves
        // -1.
        int id = -1;
        try {
            Class[] classes =  Class.forName("com.jh" + ".pubmatic" + ".R").getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];

                    break;
                }
            }

            if (desireClass != null)
                id = desireClass.getField(name).getInt(desireClass);
        } catch (Exception e) {
            SdkLog.debugWithTag("COM-CtUrlHelper", "getIdByName error:" + e.getLocalizedMessage());
        }

        return id;
    }
    /**
     * Clears the listener field, detaches the shown ad view, then destroys the loader and then the
     * ad, nulling each one. Any exception thrown on the way is swallowed.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        try {
            if (adLoaderListener!=null){
                adLoaderListener = null;
            }
            if (pobNativeAdView != null && pobNativeAdView.getParent()!=null){
                ((ViewGroup)pobNativeAdView.getParent()).removeView(pobNativeAdView);
            }
            if (pobNativeAdLoader != null){
                pobNativeAdLoader.destroy();
                pobNativeAdLoader = null;
            }
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }

        }catch (Exception e){

        }
    }
}
