/*
 * Loads and shows a HyBid banner view for the mediation base class, as a plain or a bidding
 * placement. startRequestAd reads an "accountId,zoneId" pair from adIdVals and starts SDK init,
 * returning false if the SDK is not ready yet; otherwise it creates a HyBidAdView and loads the
 * zone with auto-show off. The shared bannerListener turns SDK load, impression and click events
 * into the base notify calls. startShowAd later attaches the loaded view on the UI thread, and
 * onFinishClearCache drops the listener and destroys the view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import net.pubnative.lite.sdk.views.HyBidAdView;

import ads.LogUtil;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.HyBidInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;

@Keep
public class HybidBannerAdapter extends BannerAdBase {

    public static final int ADPLAT_ID = 814;
    public static final int ADPLAT_C2S_ID = 851;
    private HyBidAdView mBannerView;

    public HybidBannerAdapter(ViewGroup container, Context ctx, BannerAdConfig da, AdPlatConfig dau, AdCallback listener) {
        super(container, ctx, da, dau, listener);
    }

    private void log(String msg) {
        // The log prefix follows isBidding, so plain and bidding banners under ids 814 and 851 can
        // be told apart in debug output.
        String log = isBidding() ? adPlatConfig.platId + "------Hybid C2S Banner " : adPlatConfig.platId + "------Hybid Banner ";
        LogUtil.LogDByDebug(log + msg);
    }

    @Override
    public void onFinishClearCache() {
        if (bannerListener != null) {
            bannerListener = null;
        }
        // The view is detached from the container before destroy, so the layout no longer holds a
        // destroyed view.
        if (rootView != null && mBannerView != null) {
            rootView.removeView(mBannerView);
        }
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals needs at least two comma-separated parts: "acc1,zone9" gives accountId "acc1"
        // and zoneId "zone9", extra parts are ignored, and "acc1," splits to one part because
        // String.split drops trailing empties, so it returns false.
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        if (adIdArr.length < 2) {
            return false;
        }
        String accountId = adIdArr[0];
        String zoneId = adIdArr[1];

        log("zoneId : " + zoneId);

        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(zoneId)) {
            return false;
        }

        // The cast assumes ctx is an Activity; a finishing Activity stops the request before any
        // view is built.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not initialised, init is only started and this attempt reports false, so
        // the ad is loaded by a later request once init has finished.
        if (!HyBidInitManager.getInstance().isInit()) {
            HyBidInitManager.getInstance().initSDK(ctx, accountId, null);
            return false;
        }
        log("start request");
        mBannerView = new HyBidAdView(ctx);
        // With auto-show off, the view stays hidden until startShowAd calls show and adds it.
        mBannerView.setAutoShowOnLoad(false);
        mBannerView.load(zoneId, bannerListener);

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
                showBannerView();
            }
        });
    }

    private void showBannerView() {
        if (mBannerView != null) {
            // An Android view can have only one parent, so it is removed from any earlier parent
            // before addAdView attaches it again.
            ViewGroup parent = (ViewGroup) mBannerView.getParent();
            if (parent != null) {
                parent.removeView(mBannerView);
            }
            mBannerView.show();
            addAdView(mBannerView);
        }
    }

    public HyBidAdView.Listener bannerListener = new HyBidAdView.Listener() {
        @Override
        public void onAdLoaded() {

            // If the view was cleared before the load callback arrives, the load is reported as a
            // failure with code -999.
            if (null == mBannerView) {
                notifyRequestAdFail(-999, "");
                return;
            }

            //设置创意ID
            String creativeId = mBannerView.getCreativeId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);

            if (isBidding()) {
                Integer bidPoints = mBannerView.getBidPoints();
                log("onAdLoaded");
                // Bid points are scaled down by one million to give the price: 2,500,000 points
                // report an ecpm of 2.5.
                double ecpm = (double) (bidPoints / 1000000.0);
                notifyRequestAdSuccess(ecpm);
            }else {
                notifyRequestAdSuccess();
            }

        }

        @Override
        public void onAdLoadFailed(Throwable error) {
            String message = " onAdLoadFailed " + "请求失败  msg:" + error.getMessage();
            log(message);
            notifyRequestAdFail(-999, error.getMessage());
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdClick() {
            log(" onAdClicked 点击广告");
            notifyClickAd();
        }
    };

}
