/*
 * Loads and shows a 320x50 Pangle banner. startRequestAd reads the app and placement ids from the
 * config, starts the SDK if needed, and requests an ad through loadListener. When an ad loads, it
 * is stored, its show, click and dismiss callbacks are forwarded to the base class, and success is
 * reported, with a price from the ad's extra info when bidding. startShowAd then takes the banner
 * view on the UI thread, detaches it from any old parent and adds it inside a centered, 50dp-high
 * layout. onFinishClearCache destroys the stored ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import ad.listeners.AdCallback;

@Keep
public class TTAdExpressBannerAdapter extends BannerAdBase {
    public final static int ADPLAT_ID = 681;
    public final static int ADPLAT_C2S_ID = 818;// Pangle Banner c2s

    /**
     * Set in onAdLoaded, read by startShowBanner, and destroyed and cleared in onFinishClearCache.
     */
    private PAGBannerAd mTtNativeExpressAd;
    private View bannerView;


    /**
     * Static, so it is shared by all instances; log rewrites it on every call, which means the
     * initial value is never printed.
     */
    private static String TAG = ADPLAT_ID + "------TTAd Express Banner ";


    public TTAdExpressBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerConfig, adPlatConfig, adCallback);
    }

    private void log(String msg) {
        // The prefix depends on whether this instance is bidding, and each line carries the platId
        // from this instance's config.
        if (isBidding()) {
            TAG = adPlatConfig.platId + "------TTAd Express C2S Banner ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Express Banner ";
        }
        LogUtil.LogDByDebug(TAG + msg);
    }


    @Override
    public void onFinishClearCache() {
        if (loadListener != null) {
            loadListener = null;
        }
        if (mTtNativeExpressAd != null) {
            mTtNativeExpressAd.destroy();
            mTtNativeExpressAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // For adIdVals "app,pid" the app id is "app" and the placement is "pid"; any further
        // fields are ignored.
        String[] adId = adPlatConfig.adIdVals.split(",");
        log("ids : " + adId);
        if (adId.length < 2) {
            return false;
        }

        String appId = adId[0];
        String pid = adId[1];

        log("appid : " + appId);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not initialized, initialization starts with this app id and false is
        // returned; the ad is requested on a later call.
        if(!PangleInitManager.getInstance().isInit()){
            PangleInitManager.getInstance().initSDK(ctx,appId,null);
            return false;
        }
        // 开始请求
        PAGBannerRequest pagBannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
        // 开始加载banner
        PAGBannerAd.loadAd(pid, pagBannerRequest, loadListener);

        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                startShowBanner();
            }
        });

    }


    /**
     * 手动展示广告的开始
     */
    private void startShowBanner() {
        RelativeLayout relativeLayout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(ctx, 50.0F));
        // -1 is the value of RelativeLayout.TRUE, so the banner is centered inside the wrapper.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if (mTtNativeExpressAd != null) {
            bannerView = mTtNativeExpressAd.getBannerView();
            if (bannerView != null) {
                // 防止重复绑定而报错
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                if (parent != null) {
                    parent.removeView(bannerView);
                }
                relativeLayout.addView(bannerView, params);
                // The wrapper is added only when both the ad and its banner view exist; otherwise
                // nothing is shown.
                addAdView(relativeLayout);
            }
        }
    }


    /**
     * banner的请求回调
     */
    public PAGBannerAdLoadListener loadListener = new PAGBannerAdLoadListener() {

        @Override
        public void onError(int paramInt, String paramString) {
            String msg = "paramInt : " +paramInt+" paramString : " +paramString;
            log(" 请求失败 msg : " + msg);
            // Forwards the SDK error code and message as a request failure.
            notifyRequestAdFail(paramInt, paramString);
        }

        @Override
        public void onAdLoaded(PAGBannerAd bannerAd) {
            // A null ad is ignored, and neither success nor failure is reported.
            if (bannerAd == null) {
                return;
            }
            log(" onAdLoaded ");
            mTtNativeExpressAd = bannerAd;
            // 设置交互的回调
            mTtNativeExpressAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    log("onAdShowed");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    notifyCloseAd();
                }
            });
            // 通知加载成功
            if (isBidding()) {
                // 转化之后的价格
                double price = ValueConverter.toDouble(mTtNativeExpressAd.getMediaExtraInfo().get("price")) / 1000d;
                notifyRequestAdSuccess(price);
            } else {
                notifyRequestAdSuccess();
            }
        }
    };

}
