/*
 * Loads and shows an anchored adaptive AdMob banner in a hot-splash ad slot, with a
 * collapsible=bottom extra added to each request. startRequestAd takes the first configured id,
 * initializes the SDK through AdmobInitManager, and on success reqAd builds a fresh AdView on the
 * UI thread, sizes it for the current orientation and loads it with bannerListener attached. Only
 * the first load result per request is acted on, guarded by mRequestBack; it sets isloaded and
 * decides which reporting path applies. Paid events turn micros into revenue reports. startShowAd
 * later adds the banner using the height stored at request time, and onFinishClearCache detaches
 * and destroys it.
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
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import ads.AdRevenueReporter;
import ads.NetworkNames;
import ads.mediation.AdmobInitManager;
import ads.mediation.HotSplashAdBase;
import ads.report.ReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import ad.listeners.AdListener3;

import java.util.HashMap;

public class AdmobBannerAdapter2 extends HotSplashAdBase {


    public final static int ADPLAT_ID = 108;

    /**
     * Set from the first comma-separated entry of adPlatConfig.adIdVals in startRequestAd, and
     * compared against the sub ad-unit id of each response to decide whether reports go under this
     * id or under the sub id.
     */
    private String mPid; //当前的广告对应的pid
    //广告对象
    private AdView mBanner = null;

    /**
     * Cleared on each successful load and set on the first click, so notifyClickAd and the click
     * report fire at most once per loaded banner.
     */
    private boolean mHasBannerClick = false;

    /**
     * Pixel height of the AdSize chosen in reqAd, used by startShowAd as the layout height; it
     * stays 0 until a request has run.
     */
    private int mBannerHeight;

    /**
     * Latch reset in startRequestAd so that only the first of onAdLoaded or onAdFailedToLoad is
     * handled for a request.
     */
    private boolean mRequestBack = false;

    /**
     * Mediation adapter class name of the last loaded response; it selects the main-AdMob or
     * mediated branch for reporting and revenue, and stays empty until a load supplies response
     * info.
     */
    private String mBannerLoadName = "";

    /**
     * Becomes true only at the end of onAdLoaded, and is reset when a new request starts.
     */
    private boolean isloaded = false;

    /**
     * Set by onAdImpression; onFinishClearCache destroys the banner and notifies close only when
     * it is true.
     */
    private boolean isShowed = false;


    public AdmobBannerAdapter2(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdListener3 listener) {
        super(viewGroup,context, adzConfig, adPlatConfig, listener);
    }


    private void log(String text) {
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        // The view is detached whenever present, but an AdView that never reached an impression is
        // kept referenced here; the next reqAd destroys it before building a new one.
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }
        if (mBanner != null && isShowed) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    @Override
    public void requestTimeOut() {

    }

    private AdListener
            bannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Callbacks are dropped after a timeout, once the activity is finishing, or when a
            // result for this request was already handled; ctx must be an Activity for the cast.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing() || mBanner == null) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;

            log( "Loaded");
            mHasBannerClick = false;
            // With no response info the previous load name is kept.
            if (null != mBanner.getResponseInfo()) {
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
            }
            // A main AdMob fill whose sub ad-unit id is empty or equals mPid counts as this
            // request's own fill and enables normal reporting; any other fill, including a
            // mediated network, disables it.
            if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {

                String adPid = AdmobInitManager.getInstance().getSubAdmobPid(mBanner.getResponseInfo());
                if (TextUtils.isEmpty(adPid) || adPid.equals(mPid)) {
                    canReportData = true;
                    reportRequestAd();
                } else {
                    canReportData = false;
                }
            } else {
                canReportData = false;
            }
            if (!canReportData) {
                // With normal reporting off, AdmobManager decides from the response whether the
                // fill still belongs to mPid; only a RESPONSE result reports the request, through
                // the overload that takes a number.
                AdmobManager.MainResponse canResponse = AdmobManager.getInstance().getContainMainResponse(mBanner.getResponseInfo(), mPid);
                if (canResponse == AdmobManager.MainResponse.RESPONSE) {
                    reportRequestAd(0.002);
                }
            }

            AdmobManager.getInstance().reportSubAdmobRequest(mBanner.getResponseInfo(), mPid);

            // Listeners are notified before isloaded turns true.
            notifyRequestAdSuccess();
            isloaded = true;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            // Every handled failure is reported as a request, and the rotation request time is
            // refreshed afterwards.
            canReportData = true;
            reportRequestAd();
            AdmobManager.getInstance().reportSubAdmobRequest(error.getResponseInfo(), mPid);

            log( "FailedToLoad = " + error.getCode());
            notifyRequestAdFail(error.getCode(),error.getMessage());
            setRotaRequestTime();
        }

        @Override
        public void onAdOpened() {
            log( "Opened");

        }

        @Override
        public void onAdClicked() {
            log( "onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();

                String adPid = AdmobInitManager.getInstance().getSubAdmobPid(mBanner == null ? null:mBanner.getResponseInfo());
                // A click served under a different sub ad-unit id is also reported under that id,
                // with mPid as the parent.
                if(!TextUtils.isEmpty(adPid)&&!adPid.equals(mPid)){
                    ReportManager.getInstance().reportClickAd(adPid, creativeId,mPid);
                }
            }
        }

        @Override
        public void onAdClosed() {
            log( "Closed");
            notifyCloseAd();
        }


        @Override
        public void onAdImpression() {
            log( "onAdImpression");
            // Impressions are reported under the sub id in the same way as clicks, and isShowed
            // then allows onFinishClearCache to destroy the banner.
            String adPid = AdmobInitManager.getInstance().getSubAdmobPid(mBanner == null ? null:mBanner.getResponseInfo());
            if(!TextUtils.isEmpty(adPid)&&!adPid.equals(mPid)){
                ReportManager.getInstance().reportShowAd(adPid, creativeId, mPid);
            }
            notifyShowAd();
            isShowed = true;
        }
    };

    /**
     * Converts a pixel width to dp with the screen density, capping it at 1536 px first: 1080 px
     * at density 2.625 gives 411 dp, and 2000 px at density 2 is capped to 1536, giving 768 dp.
     */
    private AdSize getAdSize(int width){
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int adWidth = width;
        //宽度最多取1536像素
        if (adWidth > 1536) {
            adWidth = 1536;
        }
        float density = outMetrics.density;
        int adWidthDp = (int) (adWidth / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidthDp);

    }

    /**
     * Builds the request through AdmobManager with a collapsible=bottom extra, the slot config and
     * mPid.
     */
    private AdRequest getRequest(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("collapsible", "bottom");
        return AdmobManager.getInstance().getRequestWithBundle(context, map, adzConfig, mPid);
    }

    @Override
    public boolean startRequestAd() {
        isShowed = false;
        isloaded = false;
        // split drops trailing empty strings, so a value of only commas yields an empty array and
        // returns false; an empty value yields one empty entry, which the isEmpty check below
        // rejects.
        String[] adPids = adPlatConfig.adIdVals.split(",");
        if (adPids.length < 1) {
            return false;
        }
        mPid = adPids[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log( "start request");
        // The latch is reset before init so the callbacks of the new load are handled.
        mRequestBack = false;
        // Passes an empty app id, so AdmobInitManager must not need one; an init failure is
        // reported as a request failure.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                reqAd();
            }

            @Override
            public void onInitFail(Object o) {
                log("initSDK fail : " + o);
                notifyRequestAdFail(-999, "init fail");
            }
        });
        return true;
    }

    /**
     * Runs on the UI thread: destroys any previous banner with its listener removed, builds a new
     * AdView, attaches the paid-event and load listeners, and starts the load.
     */
    private void reqAd(){
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.setAdListener(null);
                    mBanner.destroy();
                }
                mBanner = new AdView(ctx);

                // Revenue is reported only when a bean passes the price filter and the value is
                // positive; micros are divided by 1e6, so 250000 micros becomes 0.25.
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if(null != adValue){
                            AdRevenueReporter.AdRevenueBean revenueBean = new AdRevenueReporter.AdRevenueBean(adValue.getValueMicros()/1e6, adPlatConfig.platId, adzConfig.adzCode, mBannerLoadName);
                            revenueBean.setPrecisionType(adValue.getPrecisionType());
                            revenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                            revenueBean.setSecond_price_max(getMaxSecondPrice());
                            revenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                            if (NetworkNames.isAdmobMainClassName(mBannerLoadName)){
                                revenueBean.setCreativeIdPrimary(creativeId);
                                revenueBean.setCreativeIdSdk(creativeId);
                            } else {
                                revenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mPid));
                            }
                            if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(revenueBean,adzConfig.priceFilterMap)){
                                return;
                            }

                            if (adValue.getValueMicros()<=0){
                                return;
                            }
                            String priceValue = ValueConverter.toStringOrNull(adValue.getValueMicros());
                            // A main AdMob fill reports the price under the sub id when it differs
                            // from mPid, and otherwise as this slot's own price.
                            if (NetworkNames.isAdmobMainClassName(mBannerLoadName)){
                                String adPidStr = AdmobInitManager.getInstance().getSubAdmobPid(mBanner == null ? null:mBanner.getResponseInfo());

                                if(!TextUtils.isEmpty(adPidStr)&&!adPidStr.equals(mPid)){
                                    ReportManager.getInstance().reportPrice(adPidStr, priceValue, mPid);
                                } else {
                                    reportAdvPrice(priceValue,1);
                                }
                            } else {
                                // For a mediated fill the price goes under the show id stored for
                                // this slot when one exists; otherwise it is saved under adzId.
                                String adPidStr = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                                if (!TextUtils.isEmpty(adPidStr)){
                                    ReportManager.getInstance().reportPrice(adPidStr, priceValue, mPid);
                                }else {
                                    ReportManager.getInstance().saveShowPrice(adzConfig.adzId, priceValue);
                                }
                            }
                            reportUnionAdvPrice(priceValue);
                        }

                    }});

                mBanner.setAdUnitId(mPid);
                AdSize adSize ;
                // Portrait sizes the banner from the screen width; landscape uses a fixed 360 dp
                // width, matching the 360 dp centered container in startShowAd.
                if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    int screenW = AppHelper.getScreenWidth(ctx);
                    adSize = getAdSize(screenW);
                }else {
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);

                }
                mBanner.setAdSize((adSize));
                mBanner.setAdListener(bannerListener);
                ReportManager.getInstance().cleanCreativeId(mPid);
                mBanner.loadAd(getRequest(ctx));
                // The height is taken from the chosen AdSize, not from the loaded view, so it is
                // known right after loadAd.
                mBannerHeight = adSize.getHeightInPixels(ctx);
                setRotaRequestTime();
                reportUnionRequest();
            }
        });
    }

    @Override
    public void startShowAd() {
        // Portrait fills the parent's width; landscape uses a 360 dp wide box centered in the
        // parent, both with the stored banner height.
        RelativeLayout.LayoutParams layoutParams = null;
        if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mBannerHeight);

        }else {
            layoutParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(ctx,360f),mBannerHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        }

        addAdView(mBanner,layoutParams);
    }
}
