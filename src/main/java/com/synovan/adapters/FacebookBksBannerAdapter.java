/*
 * Runs a Facebook Audience Network banner through a bidding flow. preLoadBid builds a bid request
 * from the configured ids and an SDK token, and onBidResult stores the returned payload and
 * reports its price. startRequestAd then loads an AdView with that payload. The shared adListener
 * relays load, error, click and impression events to the base class. startShowAd attaches the
 * loaded view on the UI thread, and onFinishClearCache detaches and destroys it. mPlacementId and
 * bidPayLoad are set only by the bid steps, so preLoadBid and onBidResult must run before
 * startRequestAd.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.FacebookInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;

/**
 * Facebook标准banner
 */
public class FacebookBksBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_BKS_ID = 737;// bks banner
    /**
     * Created by startRequestAd and read by startShowAd and onFinishClearCache; it is null before
     * a request and after a cache clear.
     */
    private AdView mFacebookBanner;

    private BidResult resultBidder;
    /**
     * Filled by onBidResult; it starts empty, so a load before any bid result passes an empty
     * string as the bid.
     */
    private String bidPayLoad = "";
    /**
     * Set only in preLoadBid to the whole first comma field, so adIdVals "11_22,x" gives "11_22".
     */
    private String mPlacementId;

    public FacebookBksBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerConfig, adPlatConfig, adCallback);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The view is detached from the container before it is destroyed, so the container never
        // holds a destroyed banner.
        if (rootView != null) {
            rootView.removeView(mFacebookBanner);
        }
        if (mFacebookBanner != null) {
            mFacebookBanner.destroy();
            // Cleared so that startShowAd finds no view and adds nothing after a cache clear.
            mFacebookBanner = null;
        }
    }

    /**
     * 获取竞价的参数
     *
     * @return BidRequest 竞价参数实例
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // The cast requires ctx to be an Activity; a finishing Activity yields no bid.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // 从ADZ 中请求中获取对应的参数
        String[] ids = adPlatConfig.adIdVals.split(",");
        // At least two comma fields are required, even though only the first is read below.
        if (ids.length < 2) {
            return null;
        }

        if (!FacebookInitManager.getInstance().isInit()) {
            log(" sdk no Init");
            // Starts SDK initialization and skips this bid round; a later call can bid once
            // initialization has completed.
            FacebookInitManager.getInstance().initSDK(ctx, "", null);
            return null;
        }
        // The part of the first field before the first underscore becomes the app id: "11_22,x"
        // gives app id "11" and placement "11_22".
        String[] placements = ids[0].split("_");
        mPlacementId = ids[0];

        String appId = placements[0];
        // 获取第三方接口的token
        String token = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        // The bid needs the SDK bidder token; a null or empty token means no bid.
        if (TextUtils.isEmpty(token)) {
            log(" no Token");
            return null;
        }

        // 构建返回的参数
        String bidName = "facebook_" + adPlatConfig.platId;
        // The bid name joins a prefix with the platform id, for example "facebook_737" for platId
        // 737; instl is fixed at 0.
        return new BidRequest()
                .setBidName(bidName)
                .setPlatId(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setAppId(appId)
                .setPlacementId(mPlacementId)
                .setToken(token)
                .setInstl(0)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
    }

    /**
     * 竞价回调
     *
     * @param resultBidder 竞价结果
     */
    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is kept for startRequestAd and the price goes to the base class; a null
        // result would throw here.
        bidPayLoad = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        try {
            // Any exception from creating or loading the view is caught without a notice, and true
            // is returned either way, so the outcome reaches the base class only through
            // adListener.
            mFacebookBanner = new AdView(ctx, mPlacementId, bidPayLoad);
            // The bid payload is given both to the AdView constructor and to withBid on the load
            // config.
            AdView.AdViewLoadConfig loadAdConfig =
                    mFacebookBanner
                            .buildLoadAdConfig()
                            .withAdListener(adListener)
                            .withBid(bidPayLoad)
                            .build();
            mFacebookBanner.loadAd(loadAdConfig);

        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Maps SDK callbacks to base notifications: load to request success, error to request failure
     * with the SDK code and message, click to click, and impression to show.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            // 通知请求失败
            notifyRequestAdFail(adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdClicked(Ad ad) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log(" onLoggingImpression");
            // 通知展示成功
            notifyShowAd();
        }
    };


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Nothing is added unless a container exists and a banner has been created.
                if (rootView != null && mFacebookBanner != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 屏幕中央
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    // Earlier children are removed first, so only this banner is shown, full width
                    // and centered.
                    rootView.removeAllViews();
                    rootView.addView(mFacebookBanner, layoutParams);
                }
            }
        });
    }

    private void log(String message) {
        // Each log line is prefixed with the platform id from the config.
        String msg = adPlatConfig.platId + "------Facebook BKS Banner ";
        LogUtil.LogDByDebug(msg + message);
    }
}
