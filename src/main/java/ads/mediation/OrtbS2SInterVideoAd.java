/*
 * Interstitial video adapter that bids through a server-side OpenRTB request. preLoadBid builds
 * the bid request. onBidResult stores the response, sets the load timeout from online config,
 * keeps the VAST markup and reports the adjusted price. startRequestAd builds a VideoAdController
 * from that markup and loads it, and the controller's callbacks map to the base class's notify
 * methods. Win, loss and display notices use the URLs and price from the stored bid result.
 */
package ads.mediation;

import ad.listeners.InterstitialListener;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import ads.AdsShowManager;
import ads.LogUtil;
import ads.video.AdLoadCallback;
import ads.video.VideoAdCallback;
import ads.video.VideoAdController;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.bidding.BidFloorHelper;
import app.util3.ValueConverter;
import com.common.common.CommonConfig;
import bidding.BidRequest;
import bidding.BidResult;


public class OrtbS2SInterVideoAd extends InterstitialAdBase {
    private static final String TAG = "------Ortb S2S Inter Video ";
    public static final int ADPLAT_S2S_ID = 3;
    /**
     * Null until onBidResult, so receiveBidShow and receiveBidResult skip their URL notices.
     */
    private BidResult resultBidder;

    private String vastXml;
    private VideoAdController mVastRewardVideo;

    public OrtbS2SInterVideoAd(Context ctx, InterstitialAdConfig myAd, AdPlatConfig adPlat, InterstitialListener listener) {
        super(ctx, myAd, adPlat, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private void receiveBidShow() {
        // The display notice uses the bid's burl and raw price.
        if (resultBidder != null)
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
    }


    @Override
    public boolean isLoaded() {
        // Ready only when a controller exists and reports ready.
        return mVastRewardVideo != null && mVastRewardVideo.isReady();
    }

    @Override
    public void onBidResult(BidResult result) {
        log("onBidResult ");
        resultBidder = result;
        int time;
        // The online value is in seconds; empty or unparsable falls back to 45, with a 10-second
        // minimum. For example, "5" becomes 10,000 ms and "30" becomes 30,000 ms.
        String reqTime = CommonConfig.getOnlineConfigParams("algorix_request_time");
        if (!TextUtils.isEmpty(reqTime)) {
            try {
                time = Integer.parseInt(reqTime);
            } catch (Exception e) {
                time = 45;
            }
        } else {
            time = 45;
        }
        setReqOutTime(Math.max(10, time) * 1000);

        vastXml = result.getAdm();
        // Turns escaped \" sequences in the markup into plain quotes.
        vastXml = vastXml.replace("\\\"", "\"");

        // The reported price is the bid price adjusted by the platform's share percent.
        notifyBidPrice(AdsShowManager.getInstance().getAdRealPrice(result.getPrice(), adPlatConfig.sharePercent));
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.release();
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" prLoadBid");
        // Platform type and id are sent as strings (id may be null); the OpenRTB, material and
        // instl fields are fixed values.
        BidRequest request = new BidRequest()
                .setPlatId(adPlatConfig.platType + "")
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(3)
                .setInstl(1)
                .setIdVal(adPlatConfig.adIdVals);
        // The floor is set from the ad slot's custom params and the configured ad price.
        BidFloorHelper.setBidFloor(adzConfig.customParams, request, getConfigAdPrice());
        return request;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> param) {
        // The base class handles the result first; the win or loss notice then uses the
        // share-adjusted price.
        super.receiveBidResult(isWin, price, reason, param);
        if (resultBidder == null)
            return;
        notifyDisplayWinner(isWin,
                resultBidder.getNurl(),
                resultBidder.getLurl(),
                AdsShowManager.getInstance().getReceiveBidPrice(resultBidder.getPrice(), adPlatConfig.sharePercent),
                reason);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Builds a new controller from the latest VAST markup on every request; the previous one
        // is released first.
        if (mVastRewardVideo != null) {
            mVastRewardVideo.release();
        }
        // Uses the markup from the latest onBidResult, so that must run before a request.
        mVastRewardVideo = new VideoAdController(ctx, vastXml, adzConfig.adzType, adPlatConfig.platId);
        mVastRewardVideo.setNetworkState(new VideoAdCallback() {

            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }

            @Override
            public void onClose() {
                log(" onClose");
                notifyCloseAd();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyShowAd();
                receiveBidShow();
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onShowError() {
                log("onShowError ");
                notifyShowAdError(-999, "");
            }
        });

        // Uses the same timeout onBidResult set; the method returns true once loading starts, and
        // the result arrives through these callbacks.
        mVastRewardVideo.load(new AdLoadCallback() {
            @Override
            public void onAdFail() {
                log("onAdFail ");
                notifyRequestAdFail(-999, "");
            }

            @Override
            public void onAdLoad() {
                log(" onAdLoad ");
                notifyRequestAdSuccess();
            }
        }, getReqOutTime());
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Does nothing if no request has built a controller yet.
        if (mVastRewardVideo != null)
            mVastRewardVideo.start();
    }


    @Override
    public void requestTimeOut() {

    }

}
