/*
 * Runs server-to-server bidding for a banner slot on the PAG SDK, then loads and shows the ad that
 * wins. preLoadBid reads an app id and a placement id from the config, makes sure the SDK is
 * initialized, waits briefly for a bidding token and builds a BidRequest. onBidResult stores the
 * returned ad markup in adm. startRequestAd loads a banner from that markup on the UI thread, and
 * the load listener keeps the ad. startShowAd wraps the ad's view in a centered container, and
 * onFinishClearCache detaches and destroys it. The pid set by preLoadBid and the adm set by
 * onBidResult must both be in place before startRequestAd can load anything.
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
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class TTAdS2SBannerAdapter extends BannerAdBase {
    //平台ID
    public static final int ADPLAT_S2S_ID = 348;
    /**
     * Holds the second comma-separated id from preLoadBid; startRequestAd passes it to loadAd.
     */
    private String pid = "";
    /**
     * Set by the load listener, read by startShowBanner, and destroyed and nulled in
     * onFinishClearCache.
     */
    private PAGBannerAd bannerAd = null;
    /**
     * Markup from the winning bid; while it is empty, startRequestAd returns false without
     * loading.
     */
    private String adm ="";
    /**
     * Kept after showing so onFinishClearCache can remove it from rootView.
     */
    private View bannerView = null;
    /**
     * Written by the token callback and read once the latch wait ends.
     */
    private String token;

    public TTAdS2SBannerAdapter(ViewGroup adsParent, Context ctx, BannerAdConfig myAdzConfig, AdPlatConfig ad, AdCallback myAdListener) {
        super(adsParent, ctx, myAdzConfig, ad, myAdListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------TTAd S2S Banner " + msg);
    }
    @Override
    public void onBidResult(BidResult rBidder) {
        log(" onBidResult rBidder " + rBidder);
        this.adm = rBidder.getAdm();
        notifyBidPrice(rBidder.getPrice());
    }
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        if(bannerView!=null&&rootView!=null){
            rootView.removeView(bannerView);
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Returns null whenever a bid cannot be made: bad ids, a finishing Activity, an uninitialized
     * SDK, an interrupt or no token.
     */
    @Override
    public BidRequest preLoadBid(){
        // For "1234,5678", ids[0] is the app id "1234" and ids[1] the placement "5678", and any
        // further entries are ignored. "1234," splits to one element because split drops trailing
        // empty strings, so it fails the length check.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            log("preLoadBid null ids");
            return null;
        }

        String s2sAppID = ids[0];
        pid = ids[1];

        // ",5678" passes the length check but gives an empty app id, so it stops here.
        if(TextUtils.isEmpty(s2sAppID) || TextUtils.isEmpty(pid)) {
            log("preLoadBid null id");
            return null;
        }

        if(ctx == null || ((Activity)ctx).isFinishing()){
            return null;
        }

        // Starts initialization and gives up this round instead of waiting for it.
        if(!PangleInitManager.getInstance().isInit()) {
            log("preLoadBid no init");
            PangleInitManager.getInstance().initSDK(ctx, s2sAppID, null);
            return null;
        }

        // A count of one lets whichever token callback fires first release the wait.
        CountDownLatch latch = new CountDownLatch(1);
        token = null;
        log("getBidToken");

        PangleInitManager.getInstance().getBiddingToken(new PangleInitManager.BidTokenCallback() {
            @Override
            public void onBidtokenSuccess(String s) {
                log("onBiddingTokenCollected " + s);
                token = s;
                latch.countDown();
            }

            @Override
            public void onBidtokenFail(String s) {
                latch.countDown();
            }
        });
        try {
            log("latch await");
            // The wait ends after 150 ms even if neither callback has fired. The boolean result is
            // not checked, because the token value decides.
            latch.await(150, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log("latch await exception " + e.toString());
            // Restores the interrupt flag so callers up the stack can still see it.
            Thread.currentThread().interrupt();
            return null;
        }
        // token is cleared before each request, so a failed or timed-out request ends the bid here.
        if (TextUtils.isEmpty(token)) {
            log("preLoadBid token null");
            return null;
        }

        log(" preLoadBid appid " +  " sdkVer " + PAGSdk.getSDKVersion() +s2sAppID + " pid " + pid);

        // Instl is 0 for this banner request, and IdVal carries the raw, unsplit id string.
        BidRequest bidRequest = new BidRequest()
                .setAppId(s2sAppID)
                .setPlacementId(pid)
                .setPlatId(ValueConverter.toStringOrNull(5))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType)
                .setIdVal(adPlatConfig.adIdVals)
                .setInstl(0)
                .setSdkVer(PAGSdk.getSDKVersion())
                ;

        return bidRequest;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        if(TextUtils.isEmpty(adm)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The fixed 320x50 size matches the 50dp container height used in startShowBanner.
                PAGBannerRequest bannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
                bannerRequest.setAdString(adm);
                PAGBannerAd.loadAd(pid, bannerRequest, pagBannerAdLoadListener);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        if(ctx == null || ((Activity)ctx).isFinishing()) {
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
     * Reports load results to the base class; an error passes the SDK's code and message straight
     * through.
     */
    private final PAGBannerAdLoadListener pagBannerAdLoadListener = new PAGBannerAdLoadListener() {
        @Override
        public void onError(int i, String s) {
            log("load error code " + i + " message " + s);
            notifyRequestAdFail(i,s);
        }

        @Override
        public void onAdLoaded(PAGBannerAd PAGBannerAd) {
            // A null ad counts as a failure with code -999, so that startShowBanner never sees it.
            if(PAGBannerAd == null){
                notifyRequestAdFail(-999, "pagBannerAd null");
                return;
            }
            log(" onAdLoaded pagBannerAd " + PAGBannerAd);
            // The ad is stored and its interaction listener attached before success is reported,
            // so shows and clicks after that point reach the base class.
            bannerAd = PAGBannerAd;
            PAGBannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    log(" onAdDismissed ");
                    notifyCloseAd();
                }

                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyShowAd();
                }
            });
            notifyRequestAdSuccess();
        }
    };

    /**
     * Must run on the UI thread, since it creates and attaches views; startShowAd posts it there.
     */
    private void startShowBanner(){
        RelativeLayout container = new RelativeLayout(ctx);
        // The width wraps the banner, and the height is 50dp converted to pixels for this screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(ctx, 50.0F));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // If no ad has loaded, bannerView becomes null and nothing is added.
        bannerView = bannerAd == null ? null : bannerAd.getBannerView();
        log(" startShowAd startShowBanner bannerView " + bannerView);
        if(bannerView != null){
            // A view can have only one parent, so it is detached first to stop addView from
            // throwing.
            ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
            if(viewGroup != null){
                viewGroup.removeView(bannerView);
            }

            container.addView(bannerView, params);

            addAdView(container);
        }
    }
}
