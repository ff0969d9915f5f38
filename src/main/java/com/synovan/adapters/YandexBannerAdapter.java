/*
 * Loads and shows a Yandex 320x50 banner for the banner mediation base. startRequestAd reads the
 * ad unit from the second configured value, makes sure the SDK is started, and loads a
 * BannerAdView on the UI thread with the shared event listener. The isCanRenderBanner flag lets
 * only one load success per request reach notifyRequestAdSuccess and blocks it after a failure or
 * a cache clear. startShowAd adds the loaded view centred in the container, and onFinishClearCache
 * detaches and destroys it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;

@Keep
public class YandexBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_ID = 844;

    private BannerAdView adView;
    /**
     * Written by startRequestAd, onFinishClearCache and the callbacks, and read in onAdLoaded;
     * volatile makes each write visible across threads.
     */
    private volatile boolean isCanRenderBanner = true;

    public YandexBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig config, AdPlatConfig adPlatConfig, AdCallback callback) {
        super(viewGroup, context, config, adPlatConfig, callback);
    }

    private void log(String log) {
        LogUtil.LogDByDebug( adPlatConfig.platId + "------Yandex Banner " + log);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleared first, so a load that finishes during or after cleanup does not report success.
        isCanRenderBanner = false;
        if (bannerAdEventListener != null) {
            bannerAdEventListener = null;
        }
        // The view is detached from the container before it is destroyed.
        if (rootView != null && adView != null) {
            rootView.removeView(adView);
        }

        if (adView != null) {
            // The listener is removed before destroy, so the destroyed view cannot call back into
            // this adapter.
            adView.setBannerAdEventListener(null);
            adView.destroy();
            adView = null;
        }
    }

    public BannerAdEventListener bannerAdEventListener = new BannerAdEventListener() {
        @Override
        public void onAdLoaded() {
            // Only the first onAdLoaded after startRequestAd notifies, because the flag is cleared
            // here; any later one is ignored until the next request.
            if (adView != null && isCanRenderBanner){
                log("onLoad");
                isCanRenderBanner = false;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull final AdRequestError error) {
            // A failure also closes the flag, so a load reported after it does not announce
            // success.
            isCanRenderBanner = false;
            log("onError:" + error.getDescription());
            notifyRequestAdFail(error.getCode(), error.getDescription());
        }

        @Override
        public void onAdClicked() {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
            log("onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
            log("onReturnedToApplication");
        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            log("onImpression");
            notifyShowAd();
        }
    };

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Re-armed so that this request's first load can be reported.
        isCanRenderBanner = true;

        String pid = adPlatConfig.adIdVals;// Banner  广告位ID
        String[] strs = pid.split(",");
        // adIdVals must hold two comma-separated values, e.g. "x,y" gives ad unit "y"; fewer
        // values, or an empty second value, make the request fail at once.
        if(strs.length < 2) return false;
        log(": " + pid);


        pid = strs[1];
        if(TextUtils.isEmpty(pid)) return false;
        final String mPid = pid;
        if(ctx == null || ((Activity) ctx).isFinishing()) return false;
        // When the SDK has not started, this call only starts it and returns false; a later
        // request can then load.
        if (!YandexInitManager.getInstance().isInit()) {
            YandexInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView = new BannerAdView(ctx);
                adView.setAdUnitId(mPid);
                // An inline size of 320 by 50 is requested for this context.
                adView.setAdSize(BannerAdSize.inlineSize(ctx, 320, 50));
                adView.setBannerAdEventListener(bannerAdEventListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no load was started or the view was destroyed by
                // onFinishClearCache.
                if (adView != null) {
                    //居中添加横幅View
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Wrap-content parameters with CENTER_IN_PARENT place the banner in the middle
                    // of the container.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(adView, layoutParams);
                }
            }
        });
    }

}
