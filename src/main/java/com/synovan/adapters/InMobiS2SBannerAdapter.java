/*
 * Shows an InMobi banner whose ad comes from a server-to-server bid. The calls run in order.
 * preLoadBid builds a BidRequest from the app id, the placement and an SDK token. onBidResult
 * stores the result and payload and reports the price. startRequestAd builds the banner on the UI
 * thread and loads it from the payload bytes. startShowAd puts the banner's container into
 * rootView. receiveBidResult reports win or loss with the stored notice URLs. Two volatile flags
 * handle an impression that arrives before or after startShowAd, so the show is reported once the
 * banner is both displayed and shown.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.InmobiSdkManager;

import java.util.HashMap;
import java.util.Map;

public class InMobiS2SBannerAdapter extends BannerAdBase {

    public final static int ADPLAT_S2S_ID=331;//平台id
    private InMobiBanner bannerAd;
    private RelativeLayout adContainer;
    /**
     * Stays null until onBidResult runs. While it is null, receiveBidResult does nothing.
     */
    private BidResult resultBidder;
    /**
     * The payload from the bid result is the ad markup that startRequestAd passes to
     * bannerAd.load.
     */
    private String mPayload;
    /**
     * Set by onAdImpression when the impression arrives before startShowAd, so that startShowAd
     * reports the show itself.
     */
    private volatile boolean isNotifyShow=false;
    /**
     * Set by startShowAd. If it is already true, onAdImpression reports the show directly. Both
     * flags are volatile because they are written from different callbacks.
     */
    private volatile boolean startShowBannerAd=false;



    public InMobiS2SBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adConfig, AdPlatConfig adPlatConfig, AdCallback adListener) {
        super(rootView, ctx, adConfig, adPlatConfig, adListener);

    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Inmobi S2S Banner " + msg);
    }


    @Override
    public void onBidResult(BidResult result){
        log(" onBidResult");
        resultBidder=result;
        mPayload=resultBidder.getPayLoad();
        // The bid price goes straight to the mediation layer. No load happens until
        // startRequestAd.
        notifyBidPrice(resultBidder.getPrice());

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (bannerAd!=null){
            bannerAd.destroy();
        }
        // Dropping the container means startShowAd adds nothing until the next request builds a
        // new one.
        if (adContainer!=null){
            adContainer=null;
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        // Pause and resume are forwarded to the banner only while one exists.
        if (bannerAd!=null) bannerAd.pause();
    }

    @Override
    public void onResume() {
        log("onResume");
        if (bannerAd!=null) bannerAd.resume();
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if(ctx != null && !((Activity)ctx).isFinishing()) {
            final String adIdVals[] = adPlatConfig.adIdVals.split(",");
            // Needs both the account and the placement. For "acc,123", the app id is "acc" and the
            // placement is "123". For "acc" alone, no bid is made.
            if(adIdVals.length < 2) return null;
            String unitId = adIdVals[1];
            if(!InmobiSdkManager.getInstance().isInit()) {
                // Starts init with the account id and returns null, so this round has no bid. A
                // later call can bid once init is done.
                InmobiSdkManager.getInstance().initSDK(ctx, adIdVals[0], null);
                return null;
            }
            // The token uses the same extras that are set on the banner, so the bid and the load
            // carry the same tags.
            String token = InMobiSdk.getToken(getExtras(), "");
            // The fixed numeric fields are passed as they are, together with the ad-zone code and
            // type from the adapter config.
            BidRequest bidRequest = new BidRequest()
                    .setAppId(adIdVals[0])
                    .setPlacementId(unitId)
                    .setPlatId(ValueConverter.toStringOrNull(3))
                    .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(token)
                    .setMaterialType(1)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
            return bidRequest;
        }
        return null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String failNotice, Map<String, Object> bidExtra) {
        super.receiveBidResult(isWin, price, failNotice, bidExtra);
        if(resultBidder == null) return;
        // Forwards the outcome with the stored win and loss URLs, the price and the failure
        // notice.
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, failNotice);
    }


    @Override
    // 广告开始
    public boolean startRequestAd() {
        log("广告开始");
        if(ctx != null && !((Activity)ctx).isFinishing()) {
            final String adIdVals[] = adPlatConfig.adIdVals.split(",");
            if (adIdVals.length < 2) return false;
            String accountId = adIdVals[0];
            String unitid = adIdVals[1];
            log(" unitid: " + unitid);
                // Both the account id and the unit id must be non-empty, or nothing is built and
                // false is returned.
                if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(unitid)) {
                   ((Activity)ctx).runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           adContainer=null;
                           // The unit id string is parsed into the numeric placement that the
                           // banner constructor takes; for example, "123" becomes 123.
                           Long placement = ValueConverter.toLong(unitid);
                           bannerAd = new InMobiBanner(ctx, placement);
                           // Auto-refresh and the animation are turned off.
                           bannerAd.setEnableAutoRefresh(false);
                           bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                           bannerAd.setExtras(getExtras());

                           adContainer = new RelativeLayout(ctx);
                           // The container holds the banner at a fixed 320x50 dp, centered.
                           RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppHelper.dpToPx(ctx, 320), AppHelper.dpToPx(ctx, 50));
                           params.addRule(RelativeLayout.CENTER_IN_PARENT);
                           adContainer.addView(bannerAd, params);

                           bannerAd.setListener(new BannerAdEventListener() {
                               @Override
                               public void onAdClicked(@NonNull InMobiBanner ad, Map<Object, Object> map) {
                                   log(" onAdClicked ");
                                   notifyClickAd();
                               }

                                   @Override
                                   public void onAdDismissed(@NonNull InMobiBanner ad) {
                                       log(" onAdDismissed ");
                                       notifyCloseAd();
                                   }

                                   @Override
                                   public void onAdDisplayed(@NonNull InMobiBanner ad) {
                                       log(" onAdDisplayed ");
                                   }

                                   @Override
                                   public void onAdFetchFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
                                       // A fetch failure is only logged. Request failure is
                                       // reported from onAdLoadFailed.
                                       log(" onAdFetchFailed inMobiAdRequestStatus "+ status.getMessage());
                                   }



                                   @Override
                                   public void onAdFetchSuccessful(@NonNull InMobiBanner ad, @NonNull AdMetaInfo info) {
                                        log(" onAdFetchSuccessful ");
                                   }

                                   @Override
                                   public void onAdImpression(@NonNull InMobiBanner ad) {
                                       log(" onAdImpression ");
                                       // Reports the show at once if startShowAd already ran.
                                       // Otherwise it records the impression for startShowAd to
                                       // report.
                                       if(startShowBannerAd){
                                           notifyShowAd();
                                       }else{
                                           isNotifyShow=true;
                                       }

                                   }

                                   @Override
                                   public void onAdLoadFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
                                       log(" onAdLoadFailed code " + status.getStatusCode() + " msg " + status.getMessage());
                                       // The ordinal of the status-code enum serves as the numeric
                                       // error code.
                                       notifyRequestAdFail(status.getStatusCode().ordinal(), status.getMessage());
                                   }

                                   @Override
                                   public void onAdLoadSucceeded(@NonNull InMobiBanner ad, @NonNull AdMetaInfo info) {
                                       log(" onAdLoadSucceeded ");
                                       // The creative id is recorded before success is reported,
                                       // so it is available to the success handling.
                                       if(info != null) {
                                           String retId = info.getCreativeID();
                                           log("creativeId:" + retId);
                                           setCreativeId(retId);
                                       }
                                       notifyRequestAdSuccess();
                                    }


                           });
                           log("banner load ");
                           // The banner is loaded only from a non-empty bid payload, using the
                           // String bytes in the platform default charset. Without a payload, no
                           // load is issued.
                           if(bannerAd!=null&&!TextUtils.isEmpty(mPayload)) {
                               bannerAd.load(mPayload.getBytes());
                           }
                       }
                   });
                // True means only that the build-and-load was posted to the UI thread. The load
                // result arrives later through the listener.
                return true;
            }
        }
        return false;
    }


    // 显示广告
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // The flag is set before posting, so an impression that arrives after this point reports
        // the show directly.
        startShowBannerAd=true;
        if(ctx != null && !((Activity)ctx).isFinishing()) {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppHelper.dpToPx(ctx, 320), AppHelper.dpToPx(ctx, 50));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    if (rootView != null && adContainer != null) {
                        // The root is cleared so only this banner is shown. A show is reported
                        // here only if the impression came first.
                        rootView.removeAllViews();
                        rootView.addView(adContainer,params);
                        if(isNotifyShow)notifyShowAd();
                    }
                }
            });
        }
    }

    private Map<String, String> getExtras() {
        // A new map is built on each call, with fixed tag keys and values.
        Map<String, String> extras = new HashMap<>();
        extras.put("tp", "c_adv");
        extras.put("tp-ver", ValueConverter.toStringOrNull(2.84));
        return extras;
    }
}
