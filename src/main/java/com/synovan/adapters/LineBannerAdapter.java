/*
 * Wraps the Five SDK custom-layout banner as a mediation banner. startRequestAd validates
 * "appId,placementId" and returns false while the shared init manager is still uninitialized;
 * otherwise it calls loadBanner, which creates the ad view and loads it asynchronously. The load
 * listener reports success or failure, and on success it attaches fiveAdCustomLayoutEventListener,
 * which maps impression, click, removal and view errors to the base notify calls. startShowAd
 * wraps the loaded view in a centered container on the UI thread, and onFinishClearCache detaches
 * and drops both.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;

import ads.LogUtil;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.LineInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;

public class LineBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_ID = 141;// 广告平台id
    /**
     * Created by loadBanner and set to null in onFinishClearCache; the load callback checks it to
     * ignore results that arrive after clearing.
     */
    public FiveAdCustomLayout mFiveAdCustomLayout;
    private static final String TAG = "------Line Banner ";
    private String mPid;
    private static final int BANNER_DEFAULT_WIDTH = 320;
    /**
     * Built by startShowAd around the ad view and removed from rootView in onFinishClearCache.
     */
    public RelativeLayout mBannerLayout;


    public LineBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerConfig, adPlatConfig, adCallback);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (fiveAdCustomLayoutEventListener != null) {
            fiveAdCustomLayoutEventListener = null;
        }
        // Views are detached only when the container, the ad view and the root view are all
        // present; the ad view is dropped in any case, so a load that ends later is ignored.
        if (rootView != null && mBannerLayout != null && mFiveAdCustomLayout != null) {
            mBannerLayout.removeView(mFiveAdCustomLayout);
            rootView.removeView(mBannerLayout);
            mBannerLayout = null;
        }
        mFiveAdCustomLayout = null;
    }

    /**
     * 加载第三方的广告
     */
    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and in startShowAd, so an Activity context is required.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String adPidConfig = adPlatConfig.adIdVals;
        // For "app1,slot1" the app id is "app1" and the placement is "slot1"; fewer than two
        // entries, or an empty one, fail the request.
        String[] str = adPidConfig.split(",");
        if (str.length < 2) {
            log("参数配置错误");
            return false;
        }

        String appId = str[0];
        mPid = str[1];

        log("appid : " + appId);
        log(" pid : " + mPid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }

        // An uninitialized SDK only starts initialization, with no callback, and this request
        // fails; a later request loads once initialization has finished.
        if (!LineInitManager.getInstance().isInit()) {
            LineInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        loadBanner();

        return true;
    }

    private void loadBanner() {
        // 设置宽度
        int width = AppHelper.dpToPx(ctx, BANNER_DEFAULT_WIDTH);
        mFiveAdCustomLayout = new FiveAdCustomLayout(ctx, mPid, width);
        mFiveAdCustomLayout.enableSound(false);
        mFiveAdCustomLayout.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // A null view here means onFinishClearCache ran during loading, so the late result
                // is not reported.
                if (mFiveAdCustomLayout == null) {
                    return;
                }
                log("onFiveAdLoad");
                notifyRequestAdSuccess();
                // Ad events are forwarded only after a load has succeeded.
                mFiveAdCustomLayout.setEventListener(fiveAdCustomLayoutEventListener);
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                log("onFiveAdLoadError: " + fiveAdErrorCode);
                // The SDK error code's value and text become the failure code and message
                // unchanged.
                notifyRequestAdFail(fiveAdErrorCode.value, fiveAdErrorCode.toString());
            }
        });
        mFiveAdCustomLayout.loadAdAsync();

    }


    /**
     * 展现广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Nothing is attached if no ad view exists, for instance before any load or after
                // the cache was cleared; each call builds a new container.
                if (mFiveAdCustomLayout != null) {
                    mBannerLayout = new RelativeLayout(ctx);

                    // The container gives the ad view its own width at 50 dp height and centers
                    // it.
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(ctx, 50));
                    adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mBannerLayout.addView(mFiveAdCustomLayout, adParams);
                    addAdView(mBannerLayout);
                }
            }
        });

    }


    /**
     * 打印相关信息
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private FiveAdCustomLayoutEventListener fiveAdCustomLayoutEventListener = new FiveAdCustomLayoutEventListener() {
        @Override
        public void onImpression(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
            FiveAdCustomLayoutEventListener.super.onImpression(fiveAdCustomLayout);
            log("onImpression");
            // The show is reported on the SDK impression, not when startShowAd attaches the view.
            notifyShowAd();
        }


        @Override
        public void onViewError(@NonNull FiveAdCustomLayout fiveAdCustomLayout, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onViewError: "+fiveAdErrorCode);
            // A view error is reported as a show error and then as a close, so the caller treats
            // the banner as gone.
            notifyShowAdError(fiveAdErrorCode.value, fiveAdErrorCode.toString());
            notifyCloseAd();
        }

        @Override
        public void onRemove(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
            FiveAdCustomLayoutEventListener.super.onRemove(fiveAdCustomLayout);
            log("onClose");
            // Removal of the ad view by the SDK is reported as a close.
            notifyCloseAd();
        }

        @Override
        public void onClick(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
            FiveAdCustomLayoutEventListener.super.onClick(fiveAdCustomLayout);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onPause(FiveAdCustomLayout fiveAdCustomLayout) {
            // This override and the two after it only defer to the interface defaults and report
            // nothing.
            FiveAdCustomLayoutEventListener.super.onPause(fiveAdCustomLayout);
        }

        @Override
        public void onPlay(FiveAdCustomLayout fiveAdCustomLayout) {
            FiveAdCustomLayoutEventListener.super.onPlay(fiveAdCustomLayout);
        }

        @Override
        public void onViewThrough(FiveAdCustomLayout fiveAdCustomLayout) {
            FiveAdCustomLayoutEventListener.super.onViewThrough(fiveAdCustomLayout);
        }

    };
}
