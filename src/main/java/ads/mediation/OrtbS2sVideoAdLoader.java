/*
 * Rewarded-video loader for server-side OpenRTB bidding. preLoadBid builds the bid request.
 * onBidResult stores the winning bid, sets the request timeout from online config, keeps the VAST
 * markup and reports the price through notifyBidPrice. startRequestAd then builds a
 * VideoAdController from that markup and maps its callbacks to the inherited notify methods. Win
 * and loss URLs are sent after the auction, and the billing URL is sent on display.
 */
package ads.mediation;

import ad.listeners.VideoAdEventListener;
import android.content.Context;
import android.text.TextUtils;

import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import app.bidding.BidFloorHelper;
import app.util3.ValueConverter;

import ads.AdsShowManager;
import ads.LogUtil;
import ads.video.AdLoadCallback;
import ads.video.VideoAdCallback;
import ads.video.VideoAdController;

import com.common.common.CommonConfig;

import java.util.Map;

public class OrtbS2sVideoAdLoader extends AbstractVideoAd {
    private static final String TAG = "------Ortb S2S Video ";

    public static final int ADPLAT_S2S_ID = 3;

    private VideoAdController mVastRewardVideo;
    /**
     * Winning bid from onBidResult; supplies the notice URLs and raw price, and null means no
     * result has arrived yet.
     */
    private bidding.BidResult resultBidder;

    /**
     * VAST markup with escaped quotes restored; startRequestAd needs it, so it must run after
     * onBidResult.
     */
    private String vastXml;

    public OrtbS2sVideoAdLoader(Context context, RewardVideoAdConfig rewardVideoAdConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(context, rewardVideoAdConfig, adPlatConfig, listener);
    }

    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + message);
    }

    @Override
    public void onBidResult(final bidding.BidResult resultBidder) {
        log("onBidResult ");

        this.resultBidder = resultBidder;

        // Timeout in seconds: missing or unparsable config gives 45, with a minimum of 10. For
        // example, "5" becomes 10 and so 10000 ms, and "abc" becomes 45000 ms.
        int reqTime;
        String stringValue = CommonConfig.getOnlineConfigParams("algorix_request_time");
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                reqTime = Integer.parseInt(stringValue);
            } catch (Exception e) {
                reqTime = 45;
            }
        } else {
            reqTime = 45;
        }
        reqTime = Math.max(10, reqTime);

        log("reqTime " + reqTime);
        setReqOutTime(reqTime * 1000);

        vastXml = resultBidder.getAdm();
        // Turns each backslash-quote sequence back into a plain quote before the markup is parsed.
        vastXml = vastXml.replace("\\\"", "\"");
        // The bid price is first adjusted by sharePercent, so the floor comparison in
        // notifyBidPrice uses the adjusted value.
        notifyBidPrice(AdsShowManager.getInstance().getAdRealPrice(resultBidder.getPrice(), adPlatConfig.sharePercent));
    }

    @Override
    public boolean isLoaded() {
        return mVastRewardVideo != null && mVastRewardVideo.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");

        if (mVastRewardVideo != null) {
            mVastRewardVideo.release();
        }
    }

    @Override
    public bidding.BidRequest preLoadBid() {
        log("preLoadBid ");

        bidding.BidRequest bidRequest = new bidding.BidRequest()
                .setPlatId(adPlatConfig.platType + "")
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(3)
                .setIdVal(adPlatConfig.adIdVals);
        // Sets the floor from the zone's custom params together with the configured ad price.
        BidFloorHelper.setBidFloor(adzConfig.customParams, bidRequest,getConfigAdPrice());

        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean bid, double prince, String id, Map<String, Object> extras) {
        // The super call runs first so the result is marked received even when no bid exists.
        super.receiveBidResult(bid, prince, id, extras);
        if (resultBidder == null) {
            return;
        }

        
        // Win or loss is reported with the bid's notice URLs and a price derived from
        // sharePercent.
        notifyDisplayWinner(bid, resultBidder.getNurl(), resultBidder.getLurl(), AdsShowManager.getInstance().getReceiveBidPrice(resultBidder.getPrice(), adPlatConfig.sharePercent), id);
    }


    private void receiveBidShow() {
        if (resultBidder != null) {
            // On display the billing URL is sent with the unadjusted bid price.
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Any previous controller is released before a new one is built from vastXml.
        if (mVastRewardVideo != null) {
            mVastRewardVideo.release();
        }
        mVastRewardVideo = new VideoAdController(ctx, vastXml, adzConfig.adzType, adPlatConfig.platId);
        mVastRewardVideo.setVideoAdCallback(new VideoAdCallback() {
            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyVideoStarted();
                receiveBidShow();
            }

            @Override
            public void onClose() {
                log( " onClose");
                notifyCloseVideoAd();
            }

            @Override
            public void onShowError() {
                notifyShowAdError(-999, "");
            }

            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }

            // Completion is reported before the reward.
            @Override
            public void onReward() {
                log(" onReward");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }

            @Override
            public void onComplete() {
            }
        });
        mVastRewardVideo.load(new AdLoadCallback() {

            @Override
            public void onAdLoad() {
                log( " onAdLoad ");
                // Success and failure arrive asynchronously and go through the inherited 500 ms
                // minimum-delay paths.
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFail() {
                log( "onAdFail ");
                notifyRequestAdFail(-999, "");
            }
        }, getReqOutTime());
        // Always true, so startup never fails here; a load error comes back later through
        // onAdFail.
        return true;
    }


    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.start();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {

    }
}
