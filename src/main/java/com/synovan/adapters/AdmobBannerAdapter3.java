/*
 * Loads an AdMob anchored adaptive banner for one ad unit, adds it centred near the bottom of the
 * base class's root view, and reports its load, impression, click and close events through the
 * base class's notify methods. startRequestAd builds the AdView on the UI thread and must run
 * first; startShowAd only attaches it, and onFinishClearCache detaches and destroys it.
 * mRequestBack and mHasBannerClick are per-request flags that stop duplicate load results and
 * duplicate clicks from being reported.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ads.AdsShowManager;
import ads.LogUtil;
import ads.mediation.AdmobInitManager;
import ads.mediation.BannerAdBase;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;

public class AdmobBannerAdapter3 extends BannerAdBase {
    public static final int ADPLAT_ID = 807;//admobBannerAdapter3
    public static final int ADPLAT_ID2 = 881;//AdmobBannerAdapter3

    //Admob广告源
    private AdView mBanner=null;
    /**
     * Holds the first two comma-separated values of adIdVals, rejoined with a comma; it is used as
     * the AdMob ad unit id.
     */
    private String mPid;
    /**
     * Lets at most one click be reported per loaded ad, whether it comes from onAdClicked or
     * onAdOpened; it is cleared again in onAdLoaded.
     */
    private boolean mHasBannerClick= false;
    /**
     * Set by whichever load callback arrives first for the current request, so later load or
     * failure callbacks are ignored; startRequestAd clears it.
     */
    private boolean mRequestBack = false;

    public AdmobBannerAdapter3(ViewGroup viewGroup, Context context, BannerAdConfig adConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup,context,adConfig,adPlatConfig,adCallback);
    }

    /**
     * Pixel height of the chosen ad size, written on the UI thread when the request starts and
     * used as the layout height in startShowAd; it stays 0 until then.
     */
    private int mBannerHeight;

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Any values beyond the second are dropped, so for "a,b,c" mPid becomes "a,b"; with fewer
        // than two values the request fails at once.
        String[] adIdValArr = adPlatConfig.adIdVals.split(",");
        if (adIdValArr.length<2) {
            return false;
        }
        mPid = adIdValArr[0]+","+adIdValArr[1];
        log("pid : "+mPid);
        // ctx must be an Activity for this cast and for the runOnUiThread calls below.
        if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }

        // If the SDK is not initialised yet, initialisation is started and this request reports
        // failure; a later call can go ahead once initialisation has finished.
        if (!AdmobInitManager.getInstance().isInit()) {
            AdmobInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        mRequestBack = false;
        // 初始化admob的广告

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The method returns true before loading begins, and the outcome arrives only
                // through bannerListener.
                mBanner = new AdView(ctx);
                //设置要显示的广告
                mBanner.setAdUnitId(mPid);
                AdSize adSize;
                // In portrait the screen width is converted to dp by getAdSize; in landscape a
                // fixed width of 360 dp is used, matching the layout width set in startShowAd.
                if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    int width = AppHelper.getScreenWidth(ctx);
                    adSize = getAdSize(width);
                }else{
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }
                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));

                mBannerHeight = adSize.getHeightInPixels(ctx);
                LogUtil.LogDByDebug("initBanner mBannerHeight ： "+mBannerHeight);
            }
        });
        return true;
    }

    /**
     * Clamps the width to 1536 pixels, then divides by density to get dp. For example, 1080 px at
     * density 2.75 gives 392 dp, and 2000 px at density 2 is clamped to 1536, giving 768 dp.
     */
    private AdSize getAdSize(int adWidth) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int w = adWidth;
        if(w > 1536){
            w = 1536;
        }

        float density = outMetrics.density;
        int adWidthPixels = (int) (w / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidthPixels);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown if no request has built a banner or if onFinishClearCache has
                // already destroyed it.
                if (mBanner == null) {
                    return;
                }
                RelativeLayout.LayoutParams params;
                if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mBannerHeight);
                }else{
                    params = new RelativeLayout.LayoutParams(AppHelper.dpToPx(ctx, 360.0F),mBannerHeight);
                }
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The bottom margin comes from AdsShowManager, so the banner is offset from the
                // bottom edge.
                params.bottomMargin = AdsShowManager.getAdmobBannerBottomMargin();
                addAdView(mBanner, params);
            }
        });

    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------A4g Banner ";
        LogUtil.LogDByDebug(tag+msg);
    }

    private AdRequest getRequest(Context context) {
        return AdmobManager.getInstance().getRequest(context, null, mPid);
    }

    /**
     * Forwards the host's resume and pause to the AdView; both are no-ops when there is no banner.
     */
    @Override
    public void onResume() {
        if(mBanner != null){
            mBanner.resume();
        }
    }

    @Override
    public void onPause() {
        if(mBanner != null){
            mBanner.pause();
        }
    }

    /**
     * The view is removed from rootView before it is destroyed, and mBanner is set to null so that
     * later show, resume and pause calls do nothing.
     */
    @Override
    public void onFinishClearCache() {
        if(bannerListener != null){
            bannerListener= null;
        }
        // 释放广告资源
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }
        if(mBanner != null){
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
    }

    private AdListener bannerListener = new AdListener() {

        /**
         * 广告成功展示时调用。
         */
        public void onAdImpression() {
            log("onAdImpression ");
            notifyShowAd();
        }

        /**
         * 广告被点击
         */
        public void onAdClicked() {
            log("onAdClicked");
            // onAdOpened checks the same flag, so a click and the opening it causes produce only
            // one click notification.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        /**
         * 广告打开第三方应用或浏览器
         */
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        /**
         * 退出第三方应用或浏览器回到app
         */
        public void onAdClosed() {
            log("Closed");
            // Unlike clicks, a close is reported every time onAdClosed fires.
            notifyCloseAd();
        }

        @Override
        public void onAdLoaded() {
            // Skips the callback if the banner has been cleared, or if a result was already
            // reported for this request.
            if(mBanner == null || mRequestBack){
                return;
            }
            mRequestBack = true;

            log("Loaded");
            // Clears the click flag so that a click on the newly loaded ad can be reported.
            mHasBannerClick = false;

            // The response id is stored as the creative id only when response info is present.
            if(mBanner.getResponseInfo() != null){
                String creativeId = mBanner.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            notifyRequestAdSuccess();
        }


        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // A failure is ignored if a load result for this request has already been reported.
            if(mRequestBack){
                return;
            }
            mRequestBack = true;

            //广告加载失败时回调
            String reason = ""+loadAdError.getCode();
            log("FailedToLoad = " +  reason + " " + loadAdError.getMessage());
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }


    };

}
