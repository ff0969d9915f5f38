/*
 * Runs one Mintegral client-side bidding native ad inside the mediation banner slot. preLoadBid
 * asks BidManager for a bid token and reports its price, and receiveBidResult then sends the SDK a
 * win or loss notice for that same response. startRequestAd builds an MBBidNativeHandler on the UI
 * thread and loads the stored token. The shared listener turns the first returned campaign into a
 * rendered NativeBannerView and caches it. startShowAd registers that cached view with the handler
 * and adds it to the slot, so it shows nothing until a load and render have both succeeded.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import ad.nativegame.NativeBannerView;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import bidding.BidRequest;
import ad.listeners.AdCallback;

public class MintegralC2sNativeBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_C2S_ID = 327;//c2s渠道标识
	
    public String mUnitid;
    /**
     * Bid response kept from preLoadBid; it is null after a failed or empty bid, and then neither
     * a load nor a win or loss notice happens.
     */
    private BidResponsed responsed;
    private MBBidNativeHandler mMBNativeHandler;
    /**
     * First campaign of the last successful load; startShowAd needs it to register clicks and
     * impressions on the view.
     */
    private Campaign campaign = null;
    private NativeBannerView mNativeBannerView;
    /**
     * Set only when rendering succeeds, so a non-null value means the ad is ready for startShowAd.
     */
    private NativeBannerView cacheNativeBannerView=null;

    public MintegralC2sNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig adConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, adConfig, adPlatConfig, adCallback);
    }

    private void log(String msg){
        LogUtil.LogDByDebug(adPlatConfig.platId+"------Mintegral C2S Native Banner "+msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(mNativeAdListener!=null)
        {
            mNativeAdListener = null;
        }

        // Releases the bid handler and detaches its listener before dropping it, so a late SDK
        // callback can no longer reach this adapter.
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
        if(campaign!=null)
        {
            campaign=null;
        }
        if(cacheNativeBannerView!=null)
        {
            cacheNativeBannerView=null;
        }
    }

    /**
     * One listener shared by every handler this adapter creates; load errors, an empty list and a
     * campaign with no name or image URL all end in notifyRequestAdFail.
     */
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public void onAdLoaded(List<Campaign> campaigns, int nativeType) {
            log("onAdLoaded");
            if(campaigns==null||campaigns.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail(-999,"素材加载错误");
                return;
            }

            // Only the first campaign is used, matching the ad_num of 1 requested in
            // startRequestAd.
            campaign=campaigns.get(0);
            if(campaign==null|| TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail(-999,"素材加载错误");
                return;
            }

            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail(-999,"url is null");
                return;
            }

            String title = campaign.getAppName();
            String desc = campaign.getAppDesc();
            String cta = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall();

            // The creative id is read before the activity check below, so it is recorded even if
            // the activity is already closing.
            if(mMBNativeHandler!=null)
            {
                String cid = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:"+cid);
                setCreativeId(cid);
            }

            // A finishing activity ends the load with no success or failure report, so the
            // mediation layer gets no answer for this request.
            if (ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }

            MBAdChoice adOptionsView = new MBAdChoice(ctx);
            adOptionsView.setCampaign(campaign);

            NativeBannerView.NativeBannerBuilder nativeBannerBuilder = new NativeBannerView.NativeBannerBuilder();

            // The builder receives a fresh RelativeLayout as its layout and the MBAdChoice view as
            // the ad options view; success is reported only from onRenderSuccess.
            mNativeBannerView = nativeBannerBuilder.setRenderType(0)
                    .setNativeAdLayout(new RelativeLayout(ctx))
                    .setTitle(title)
                    .setMediaUrl(campaign.getImageUrl())
                    .setDesc(desc)
                    .setCtaText(cta)
                    .setAdOptionsView(adOptionsView)
                    .build(ctx);

            mNativeBannerView.render(new NativeBannerView.RenderListener() {
                @Override
                public void onRenderSuccess(NativeBannerView nativeBannerView) {
                    log("onRenderSuccess");
                    cacheNativeBannerView=nativeBannerView;
                    notifyRequestAdSuccess();
                }

                @Override
                public void onRenderFail(String s) {
                    log("onRenderFail: "+s);
                    notifyRequestAdFail(-999,s);
                }
            });
        }

        @Override
        public void onAdLoadError(String errorMsg) {
            log("onAdLoadError: "+errorMsg);
            notifyRequestAdFail(-999,errorMsg);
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
        }
    };

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals is read as placementId,appKey,unitId; for "p,k,u" the unit id is "u".
        // String.split drops trailing empty parts, so "p,k," gives two parts and no bid.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3)
            return null;
        mUnitid = split[2];
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity)ctx).isFinishing()) {
            return null;
        }
        // With the SDK not ready, this call starts initialization and skips bidding, so this round
        // returns no request.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        BidManager mBidManager = new BidManager("", mUnitid);
        mBidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg "+msg);
                responsed = null;
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed "+bidResponsed);
                // A missing token or price counts as a failed bid and reports a price of 0.
                if (bidResponsed == null || TextUtils.isEmpty(bidResponsed.getBidToken())
                        || TextUtils.isEmpty(bidResponsed.getPrice())) {
                    responsed = null;
                    notifyBidPrice(0);
                    return;
                }

                // The price string is divided by 1000, so "2500" is reported as 2.5; text that is
                // not a number throws NumberFormatException.
                double price = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                responsed = bidResponsed;
                notifyBidPrice(price);
            }
        });
        mBidManager.bid();
        return new BidRequest();
    }


    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String lossReason, Map<String, Object> tags) {
        super.receiveBidResult(isWin, winnerPrice, lossReason, tags);
        // Win and loss notices are sent only for a bid that actually produced a response.
        if (responsed == null)
            return;

        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // Every loss is reported to the SDK as a price that was not the highest, whatever
            // lossReason holds.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3)
            return false;
        String placementId = split[0];
        String appKey = split[1];
        String unitid = split[2];
        log(" unitid: "+unitid);
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitid) || ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the unit id parsed just above, not mUnitid from preLoadBid, so both parses
                // must agree on the same adIdVals.
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                properties.put("ad_num",1);//Native ad`s number
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // Without a stored bid response the handler is created but never loads, and no
                // listener callback follows.
                if (mMBNativeHandler != null&&responsed!=null) {
                    mMBNativeHandler.bidLoad(responsed.getBidToken());
                }
            }
        });
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx==null||((Activity)ctx).isFinishing())
            return;

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing before a rendered ad is cached does nothing.
                if(mMBNativeHandler==null||campaign==null||cacheNativeBannerView==null)
                    return;

                mMBNativeHandler.registerView(cacheNativeBannerView, campaign);
                // The banner fills the slot's width, wraps its own height and is centered in the
                // parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                addAdView(cacheNativeBannerView,params);
            }
        });
    }
}
