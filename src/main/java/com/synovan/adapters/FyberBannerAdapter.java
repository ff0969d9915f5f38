/*
 * Requests and shows a Fyber (Inneractive) banner for the mediation layer. startRequestAd reads an
 * app id and spot id from the comma-separated config, makes sure the shared FyberInitManager is
 * initialized, then creates a fresh ad spot with a view unit controller and requests an ad. On
 * success, requestListener binds the selected controller's view into a new RelativeLayout and
 * reports success. startShowAd later hands that layout to addAdView once the ad has a non-zero
 * size. mAdListener turns impression, click, error and browser-close events into base-class
 * notifications, and onFinishClearCache destroys the spot and drops the shared references.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import ads.LogUtil;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.mediation.BannerAdBase;
import ads.mediation.FyberInitManager;

public class FyberBannerAdapter extends BannerAdBase {

    public final static int ADPLAT_ID = 678;//平台id

    /**
     * Set only when a request succeeds; startShowAd reads its content size to decide whether to
     * show.
     */
    private InneractiveAdViewUnitController controller;
    private InneractiveAdSpot mBannerSpot;
    private String mPid = "";
    /**
     * Container that the ad view is bound into on success and that is later passed to addAdView.
     */
    private ViewGroup layout;
    public FyberBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig config, AdPlatConfig platConfig, AdCallback callback) {
        super(viewGroup, context, config, platConfig, callback);

    }

    @Override
    public void onFinishClearCache() {
        if (requestListener != null) {
            requestListener = null;
        }
        if (mAdListener != null) {
            mAdListener = null;
        }
        // The request listener is detached before destroy so this spot no longer calls back into
        // the adapter.
        if (mBannerSpot != null) {
            mBannerSpot.setRequestListener(null);
            mBannerSpot.destroy();
            mBannerSpot = null;
        }
        if (controller != null) {
            controller = null;
        }
        if (layout != null) {
            layout = null;
        }
    }

    @Override
    public boolean startRequestAd() {

        //获取appID 和广告位
        String adIdVals = adPlatConfig.adIdVals;
        String[] adspotid = adIdVals.split(",");
        // Config must hold at least "appId,spotId"; for "123,456" appID is "123" and mPid is
        // "456". Fewer entries fall through to return false.
        if (adspotid.length >= 2) {
            String appID = adspotid[0];
            mPid = adspotid[1];
            log("pid : " + mPid);

            //如果appID和广告为空则返回
            if (TextUtils.isEmpty(appID) || mPid == null) {
                return false;
            }
            //判断上下文是否为空
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            //未初始化时初始化
            if (!FyberInitManager.getInstance().isInit()) {
                FyberInitManager.getInstance().initSDK(ctx, appID, null);
                return false;
            }

            //释放之前的
            if (mBannerSpot != null) {
                mBannerSpot.destroy();
            }
            //创建Spot
            mBannerSpot = InneractiveAdSpotManager.get().createSpot();
            // The view unit controller added here is the type the success callback casts the
            // selected controller to.
            mBannerSpot.setMediationName(InneractiveMediationName.OTHER);
            final InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
            mBannerSpot.addUnitController(controller);

            //sdk请求进行广告拉取
            InneractiveAdRequest request = new InneractiveAdRequest(mPid);

            //回调监听
            mBannerSpot.setRequestListener(requestListener);
            mBannerSpot.requestAd(request);
            return true;
        }
        return false;
    }

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            log("onInneractiveFailedAdRequest errorCode : " + inneractiveErrorCode);
            // Every error code is reported with its enum ordinal and name; the connection and
            // no-fill branches report the same way as the rest.
            if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR ||
                    inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail(inneractiveErrorCode.ordinal(), inneractiveErrorCode.toString());
            } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail(inneractiveErrorCode.ordinal(), inneractiveErrorCode.toString());
            } else {
                notifyRequestAdFail(inneractiveErrorCode.ordinal(), inneractiveErrorCode.toString());
            }
        }

        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            // Callbacks from a spot other than the current one, such as one replaced by a newer
            // request, are ignored.
            if (mBannerSpot != null && inneractiveAdSpot == mBannerSpot) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInneractiveSuccessfulAdRequest");
                // A new layout is created for each successful request, so startShowAd shows the
                // view bound for this ad.
                layout = new RelativeLayout(ctx);
                controller = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
                controller.setEventsListener(mAdListener);
                controller.bindView(layout);

                notifyRequestAdSuccess();
            }
        }
    };

    public InneractiveAdViewEventsListenerWithImpressionData mAdListener = new InneractiveAdViewEventsListenerWithImpressionData() {
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
        }

        // Only this two-argument impression callback reports the show; the one-argument variant
        // above does nothing.
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            log("onAdImpression");
            // The creative id is recorded only when impression data arrives; the show is reported
            // either way.
            if (impressionData != null) {
                String creativeId = impressionData.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            notifyShowAd();
        }

        @Override
        public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            log(" onAdEnteredErrorState");
            // Display errors are reported with the fixed code -999 and the error's message.
            notifyShowAdError(-999, adDisplayError.getMessage());
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            // Closing the internal browser is the only event reported as a close.
            log("onAdWillCloseInternalBrowser");
            notifyCloseAd();
        }

        @Override
        public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {

        }
    };


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Fyber Banner ";
        LogUtil.LogDByDebug(tag + msg);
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

                //非空判断和宽高的判断
                if (controller != null && controller.getAdContentWidth() > 0 &&
                        controller.getAdContentHeight() > 0 && layout != null) {
                    addAdView(layout);
                }
            }
        });
    }
}
