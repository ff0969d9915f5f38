/*
 * Adapts a rewarded full-screen video network to the mediation base class, turning SDK callbacks
 * into the base class's notify calls. startRequestAd reads an app id and placement id from the
 * config and initialises the SDK through the shared init manager. Once init succeeds, it creates a
 * fresh ad spot and requests an ad, and requestListener reports the result. startShowAd runs on
 * the UI thread: it attaches the event, reward and video-content listeners to the spot's selected
 * unit controller and shows it. mRewardedSpot is the shared state; each successful init replaces
 * it, and onFinishClearCache destroys and nulls it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.FyberInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;

public class FyberRewardedVideoAdapter extends AbstractVideoAd{

	/**
	 * The current ad spot: null before the first successful init and after onFinishClearCache.
	 * requestListener ignores callbacks from any spot other than this one.
	 */
	private InneractiveAdSpot mRewardedSpot;
    public final static int ADPLAT_ID = 678;//平台id

    public FyberRewardedVideoAdapter(Context context, RewardVideoAdConfig rewardVideoAdConfig, AdPlatConfig adPlatConfig, VideoAdEventListener adapterListener) {
        super(context, rewardVideoAdConfig, adPlatConfig, adapterListener);

    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");

        // adIdVals is read as "appid,pid". For example, "123,456" gives appid "123" and pid "456",
        // and any further fields are ignored. "123," splits to a single element because Java drops
        // trailing empty strings, so the request fails at once.
        String[] appidpid = adPlatConfig.adIdVals.split(",");
        if (appidpid.length < 2) return false;
        String appid = appidpid[0];
        final String mPid = appidpid[1];

        log("pid : "+mPid);
        if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(mPid)){
            // Returning true only means the request was started; a failed init is reported
            // through notifyRequestAdFail.
            FyberInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
                        @Override
                        public void onInitSucceed(Object o) {
                            //成功
                            log("start request");

                            // Destroys the previous spot before the field is replaced. Any late
                            // callback from that old spot then fails the identity check in
                            // requestListener.
                            if(mRewardedSpot != null)mRewardedSpot.destroy();
                            mRewardedSpot = InneractiveAdSpotManager.get().createSpot();
                            mRewardedSpot.setMediationName(InneractiveMediationName.OTHER);
                            // startShowAd later gets this controller back through
                            // getSelectedUnitController and casts it to the full-screen type.
                            InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
                            mRewardedSpot.addUnitController(controller);
                            InneractiveAdRequest request = new InneractiveAdRequest(mPid);
                            mRewardedSpot.setRequestListener(requestListener);
                            mRewardedSpot.requestAd(request);
                        }

                        @Override
                        public void onInitFail(Object o) {
                            log("onInitFail");
                            // -999 is the adapter's own generic failure code, not an SDK error
                            // code.
                            notifyRequestAdFail(-999,"init fail");
                        }
                    }
            );
            return true;
        }

        return false;
    }

    @Override
    public boolean isLoaded() {
        // Stays false until a spot exists and reports a loaded ad, and is false again after
        // onFinishClearCache.
        return mRewardedSpot!=null && mRewardedSpot.isReady();
    }

    @Override
    public void startShowAd() {
        log("showAd");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the runnable because the spot may be cleared
                // before it runs. If the spot is not ready, nothing is shown and no notify call is
                // made, only a log line.
                if(mRewardedSpot!=null && mRewardedSpot.isReady()){
                    InneractiveFullscreenUnitController fullscreenUnitController = (InneractiveFullscreenUnitController) mRewardedSpot.getSelectedUnitController();
                    // Listeners are attached at show time, so only events from this display reach
                    // the notify methods below.
                    fullscreenUnitController.setEventsListener(eventsListener);
                    fullscreenUnitController.setRewardedListener(rewardedListener);
                    InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
                    videoContentController.setEventsListener(contentListener);
                    fullscreenUnitController.addContentController(videoContentController);
                    fullscreenUnitController.show((Activity)ctx);
                }else{
                    log("The video ad is not ready yet.");
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(mRewardedSpot != null){
            mRewardedSpot.destroy();
            mRewardedSpot = null;
        }
    }

	private void log(String msg){
		LogUtil.LogDByDebug(adPlatConfig.platId+"------Fyber Video "+msg);
	}

    /**
     * Only a player error changes state: it closes the ad as a dismissal would. Completion is only
     * logged and progress is ignored.
     */
    private VideoContentListener contentListener = new VideoContentListener() {
        @Override
        public void onProgress(int totalSeconds, int position) {

        }

        @Override
        public void onCompleted() {
            log("onCompleted");
        }

        @Override
        public void onPlayerError() {
            log("onPlayerError");
            notifyCloseVideoAd();
        }
    };

    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            log("onAdEnteredErrorState");
            // A display error is reported as a show error and then also as a close, so the caller
            // sees both.
            notifyShowAdError(-999,adDisplayError.getMessage());
            notifyCloseVideoAd();
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

        }

        // The start of the video is notified only from this overload, because the plain overload
        // above is empty. The creative id is recorded only when impression data is present.
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            log("onAdImpression");
            if(impressionData!=null) {
                String creativeId = impressionData.getCreativeId();
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
            }
            notifyVideoStarted();//展示的时候记得调用

        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdClicked");
            notifyClickAd();
        }
    };

    private InneractiveFullScreenAdRewardedListener rewardedListener = new InneractiveFullScreenAdRewardedListener() {
        @Override
        public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdRewarded");
            // Completion is notified before the reward, and the reward is passed an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };


    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
        	// A success from a spot that a newer request has replaced is dropped without any
        	// notification.
        	if(inneractiveAdSpot != mRewardedSpot){
        		return;
        	}
            log("onInneractiveSuccessfulAdRequest");
            notifyRequestAdSuccess();
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            log("onInneractiveFailedAdRequest:"+inneractiveErrorCode);

            // Whichever branch is taken, the failure is forwarded with the enum ordinal as the
            // code and the constant's name as the message.
            if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR) {
                notifyRequestAdFail(inneractiveErrorCode.ordinal(),inneractiveErrorCode.toString());
            } else if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail(inneractiveErrorCode.ordinal(),inneractiveErrorCode.toString());
            } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail(inneractiveErrorCode.ordinal(),inneractiveErrorCode.toString());
            } else {
                notifyRequestAdFail(inneractiveErrorCode.ordinal(),inneractiveErrorCode.toString());
            }

        }
    };

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout is only logged here and then handed to the base class's finish.
        finish();
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onPause() {
        log("onPause");
    }
}
