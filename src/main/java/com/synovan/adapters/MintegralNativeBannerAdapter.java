/*
 * Serves a Mintegral native ad as a banner, loaded only from a bid payload. preLoadBid resets the
 * load and show flags and builds a bid request carrying the buyer id from BidManager. onBidResult
 * keeps the payload and price, and startRequestAd creates an MBBidNativeHandler on the UI thread
 * that bid-loads that payload. The listener checks the first campaign, builds a NativeBannerView
 * and reports success once it renders; startShowAd then registers that view with the handler and
 * adds it to the root. onFinishClearCache releases the handler.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdListener3;
import ads.LogUtil;
import ads.mediation.HotSplashAdBase;
import ads.mediation.MintegralInitManager;
import ad.nativegame.NativeBannerView;
import app.util3.ValueConverter;

public class MintegralNativeBannerAdapter extends HotSplashAdBase {
    public static final int ADPLAT_S2S_ID = 136;

    /**
     * Set only by a successful render and cleared by preLoadBid; isLoaded returns it directly.
     */
    private boolean isloaded = false;
    private boolean isShowed = false;
    private String mAppid;
    private String mUnitid;
    /**
     * Payload from onBidResult; startRequestAd starts a load only when it is non-empty.
     */
    private String mPayload;
    private MBBidNativeHandler mMBNativeHandler;
    private NativeBannerView mNativeBannerView;
    /**
     * First campaign of the last load; startShowAd needs it to register the view.
     */
    private Campaign campaign;
    private BidResult resultBidder;

    public MintegralNativeBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdListener3 adListener) {
        super(rootView, ctx, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        isloaded = false;
        isShowed = false;
        // At least three comma-separated values are needed: index 0 is the app id and index 2 the
        // unit id, e.g. "a,b,c" gives app "a" and unit "c"; index 1 plays no part in the bid.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3) {
            return null;
        }

        mAppid = split[0];
        mUnitid = split[2];

        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        } else if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        } else if (!MintegralInitManager.getInstance().isInit()) {
            // The whole adIdVals string goes to the init call, and this round returns no request.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        } else {
            // The buyer id from the SDK serves as the bid token.
            String _bidToken = BidManager.getBuyerUid(ctx);
            log(" preLoadBid buyerid " + _bidToken);
            // Instl 0 and a fixed SDK version string are sent, with the zone code and type from
            // the base class's zone config.
            return new BidRequest()
                    .setAppId(mAppid)
                    .setPlacementId(mUnitid)
                    .setPlatId(ValueConverter.toStringOrNull(15))
                    .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(_bidToken)
                    .setSdkVer("MAL_16.9.91")
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType)
                    ;
        }
    }

    @Override
    public void receiveBidResult(boolean isWinner, double win_price, String currencyType, Map<String, Object> param) {
        // The base class handles the result first; the win or loss notice uses the nurl and lurl
        // only once onBidResult has stored a bid result.
        super.receiveBidResult(isWinner, win_price, currencyType, param);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), win_price, currencyType);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // This payload is what startRequestAd passes to bidLoad.
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        // Passes the timeout on to the banner view only if onAdLoaded has already built one.
        if (mNativeBannerView != null) {
            mNativeBannerView.setTimeOut();
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3) {
            return false;
        }

        String appid = split[0];
        String placementID = split[1];
        String unitid = split[2];
        log(" unitid: " + unitid);
        // The app id is only checked for emptiness here; the handler is built from the unit id
        // alone.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> mp = MBBidNativeHandler.getNativeProperties("", unitid);
                // Properties ask for a single ad and allow video.
                mp.put("ad_num", 1);
                mp.put("videoSupport", true);

                mMBNativeHandler = new MBBidNativeHandler(mp, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // A load starts only if onBidResult stored a payload; without one no load begins,
                // yet the method still returns true.
                if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);
                    //开始拉广告
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // Showing needs the handler, the rendered view and the campaign; if any of them is
        // missing, nothing is added or reported.
        if (mMBNativeHandler != null && mNativeBannerView != null && campaign != null) {
            // The view is registered with the campaign first, then added full width, wrap-content
            // high and centred in the root.
            mMBNativeHandler.registerView(mNativeBannerView, campaign);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addAdView(mNativeBannerView, layoutParams);
        }
    }

    @Override
    public void onFinishClearCache() {
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
        // The handler is always released; a close is reported only after an impression was logged.
        if (mMBNativeHandler != null) {
            //调用销毁方法
            mMBNativeHandler.bidRelease();
            // The listener is detached after release so that no further callbacks reach this
            // adapter.
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            if (isShowed) {
                isShowed = false;
                notifyCloseAd();
            }
        }
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            log("onAdLoaded");
            // Results after a timeout or while the Activity is finishing report nothing.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Only the first campaign is used; it needs an app name and an image URL, otherwise
            // failure -999 is reported.
            if (campaigns != null && !campaigns.isEmpty()) {
                campaign = campaigns.get(0);
                if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                    log("素材加载错误");
                    notifyRequestAdFail(-999, "素材加载错误");
                    return;
                } else if (TextUtils.isEmpty(campaign.getImageUrl())) {
                    String errStr = "url is null";
                    notifyRequestAdFail(-999, errStr);
                    return;
                }

                String appName = campaign.getAppName();
                String description = campaign.getAppDesc();
                String ctaText = null;
                // A missing call-to-action text falls back to a fixed English text.
                if (campaign.getAdCall() == null) {
                    ctaText = "look over now";
                } else {
                    ctaText = campaign.getAdCall();
                }
                MBAdChoice adOptionsView = new MBAdChoice(ctx);
                adOptionsView.setCampaign(campaign);

                // The state is checked again right before the banner view is built.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                RelativeLayout nativeContainer = new RelativeLayout(ctx);

                NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
                // Render type 0 and the banner type from the zone config set up the view, with the
                // title, image URL, description, call-to-action and choices view from the
                // campaign.
                mNativeBannerView = builder
                        .setRenderType(0)
                        .setNativeAdLayout(nativeContainer)
                        .setTitle(appName)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(description)
                        .setCtaText(ctaText)
                        .setAdOptionsView(adOptionsView)
                        .setBannerType(((BannerAdConfig)adzConfig).bannerType)
                        .build(ctx);
                mNativeBannerView.render(new NativeBannerView.RenderListener() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        log("onRenderSuccess");
                        // Success is reported only after rendering, and isLoaded turns true right
                        // after that report.
                        notifyRequestAdSuccess();
                        isloaded = true;
                    }

                    @Override
                    public void onRenderFail(String msg) {
                        log("onRenderFail: " + msg);
                        // A render failure is reported with the same -999 code as the campaign
                        // checks.
                        notifyRequestAdFail(-999, msg);
                    }
                });

            } else {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
            }
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // SDK load errors carry no numeric code here, so -999 is used with the SDK message.
            notifyRequestAdFail(-999, message);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int adsourceType) {
            log("onLoggingImpression");
            notifyShowAd();
            // The shown flag gates the close report in onFinishClearCache.
            isShowed = true;
        }
    };


    private void log(String msg) {
        msg = adPlatConfig.platId + "------Mintegral S2S Native Banner " + msg;
        LogUtil.LogDByDebug(msg);
    }
}
