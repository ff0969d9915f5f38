/*
 * Loads a Five SDK custom-layout banner and hands it to the base banner adapter. startRequestAd
 * reads the app id and slot id from adIdVals and starts the SDK if needed; otherwise it calls
 * loadBanner, which loads asynchronously. When the guard accepts a load, the layout gets the
 * view-event listener, is wrapped in a centered RelativeLayout and is added through addAdView;
 * view events then map to the base notify calls. onFinishClearCache detaches and drops both views.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdViewEventListener;
import com.alsatro.sdk.debug.DebugLogger;

import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import adframework.core.listener.BannerAdListener;

public class LineBannerAdapter extends BannerAdapter {
    private static final int BANNER_DEFAULT_WIDTH = 320;
    private static final String TAG = "------Line Banner ";
    /**
     * Slot id written by startRequestAd before loadBanner reads it, so loadBanner depends on that
     * order.
     */
    private String mPid;
    /**
     * Wrapper created on each accepted load to hold fiveAdLayout; it is cleared together with that
     * layout in onFinishClearCache.
     */
    RelativeLayout containerLayout;
    FiveAdCustomLayout fiveAdLayout;
    public static final int ADPLAT_ID = 141;
    /**
     * Attached to the layout only after a load is accepted; onFinishClearCache sets this field to
     * null.
     */
    private FiveAdViewEventListener mFiveAdViewEventListener = new FiveAdViewEventListener() {
        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdClick(@NonNull FiveAdInterface fiveAdInterface) {
            LineBannerAdapter.this.log("onFiveAdClick");
            LineBannerAdapter.this.notifyClickAd();
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdClose(@NonNull FiveAdInterface fiveAdInterface) {
            LineBannerAdapter.this.log("onFiveAdClose");
            LineBannerAdapter.this.notifyCloseAd();
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdImpression(@NonNull FiveAdInterface fiveAdInterface) {
            LineBannerAdapter.this.log("onFiveAdImpression");
            LineBannerAdapter.this.notifyShowAd();
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdPause(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdRecover(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdReplay(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdResume(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdStall(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdStart(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdViewError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            LineBannerAdapter.this.log("onFiveAdViewError: " + fiveAdErrorCode);
            // A view error is reported as a show error with the SDK code value and a fixed
            // message, and then also as a close.
            LineBannerAdapter.this.notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            LineBannerAdapter.this.notifyCloseAd();
        }

        @Override // com.five_corp.ad.FiveAdViewEventListener
        public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAdInterface) {
        }
    };

    public LineBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerAdConfig, AdPlatConfig adPlatConfig, BannerAdListener bannerAdListener) {
        super(viewGroup, context, bannerAdConfig, adPlatConfig, bannerAdListener);
    }

    private void loadBanner() {
        // The requested width is 320 converted by CommonUtil.dip2px for this context.
        this.fiveAdLayout = new FiveAdCustomLayout(this.ctx, this.mPid, CommonUtil.dip2px(this.ctx, 320.0f));
        this.fiveAdLayout.setLoadListener(new FiveAdLoadListener() {
            @Override // com.five_corp.ad.FiveAdLoadListener
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // A load that arrives after a timeout, after the activity started finishing, or
                // after onFinishClearCache cleared the layout is dropped without any notify call.
                if (LineBannerAdapter.this.isTimeOut || LineBannerAdapter.this.ctx == null || ((Activity) LineBannerAdapter.this.ctx).isFinishing() || LineBannerAdapter.this.fiveAdLayout == null) {
                    return;
                }
                LineBannerAdapter.this.log("onFiveAdLoad");
                LineBannerAdapter.this.notifyRequestAdSuccess();
                LineBannerAdapter.this.fiveAdLayout.setViewEventListener(LineBannerAdapter.this.mFiveAdViewEventListener);
                LineBannerAdapter.this.containerLayout = new RelativeLayout(LineBannerAdapter.this.ctx);
                // Width wraps content and height is 50 converted by dip2px; rule 13 with -1 is
                // RelativeLayout.CENTER_IN_PARENT set to TRUE, so the banner is centered in its
                // wrapper.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, CommonUtil.dip2px(LineBannerAdapter.this.ctx, 50.0f));
                layoutParams.addRule(13, -1);
                LineBannerAdapter.this.containerLayout.addView(LineBannerAdapter.this.fiveAdLayout, layoutParams);
                LineBannerAdapter lineBannerAdapter = LineBannerAdapter.this;
                lineBannerAdapter.addAdView(lineBannerAdapter.containerLayout);
            }

            @Override // com.five_corp.ad.FiveAdLoadListener
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                LineBannerAdapter.this.log("onFiveAdLoadError: " + fiveAdErrorCode);
                // The error is logged even after a timeout or a finishing activity, but it is
                // reported only while the request is still live.
                if (LineBannerAdapter.this.isTimeOut || LineBannerAdapter.this.ctx == null || ((Activity) LineBannerAdapter.this.ctx).isFinishing()) {
                    return;
                }
                LineBannerAdapter.this.notifyRequestAdFail(fiveAdErrorCode.toString());
            }
        });
        this.fiveAdLayout.loadAdAsync();
    }

    private void log(String str) {
        DebugLogger.LogDByDebug(this.adPlatConfig.platId + "------Line Banner " + str);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (this.mFiveAdViewEventListener != null) {
            this.mFiveAdViewEventListener = null;
        }
        ViewGroup viewGroup = this.rootView;
        if (viewGroup == null || this.containerLayout == null || this.fiveAdLayout == null) {
            return;
        }
        // The layout leaves its wrapper before the wrapper leaves rootView, and both are dropped
        // only when all three views exist; otherwise nothing is removed.
        this.containerLayout.removeView(this.fiveAdLayout);
        viewGroup.removeView(this.containerLayout);
        this.fiveAdLayout = null;
        this.containerLayout = null;
    }

    @Override
    public boolean startRequestAd() {
        Context context = this.ctx;
        if (context == null || ((Activity) context).isFinishing()) {
            return false;
        }
        String[] split = this.adPlatConfig.adIdVals.split(",");
        // For example "a,b" gives app id a and slot b, while "a," splits to one element because
        // trailing empty parts are dropped, and so fails here.
        if (split.length < 2) {
            log("参数配置错误");
            return false;
        }
        String str = split[0];
        this.mPid = split[1];
        log("appid : " + str);
        log(" pid : " + this.mPid);
        // An input such as ",b" passes the count check with an empty app id and is rejected here.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(this.mPid)) {
            log("参数配置错误");
            return false;
        }
        // While the SDK is not initialized, this call only starts initialization with the app id
        // and returns false, so no banner loads this round.
        if (!LineSdkManager.getInstance().isInit()) {
            LineSdkManager.getInstance().initSDK(this.ctx, str, null);
            return false;
        }
        // True means the asynchronous load started; its outcome is reported later from the load
        // listener.
        loadBanner();
        return true;
    }
}
