/*
 * Loads and shows a fullscreen interstitial through the Fyber (Inneractive) SDK.
 * adPlatConfig.adIdVals must hold an app key and a spot id, separated by a comma. startRequestAd
 * passes the whole string to FyberInitManager; once init succeeds, it replaces any previous spot
 * with a new one that carries a fullscreen unit controller, then requests the spot id.
 * requestListener reports load success or failure, and isLoaded asks the spot whether it is ready.
 * startShowAd attaches eventsListener and a video content controller before showing on the UI
 * thread, and eventsListener then forwards impression, click, display error and dismissal to the
 * base class.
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
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.fyber.inneractive.sdk.flow.H;

import ads.LogUtil;
import ads.mediation.FyberInitManager;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;

public class FyberInterstitialAdapter extends InterstitialAdBase {

	// 广告平台标识
	public final static int ADPLAT_ID = 678;
	/**
	 * Only the latest spot is kept; it is destroyed when a new request replaces it or when
	 * onFinishClearCache runs.
	 */
	private InneractiveAdSpot mInterstitialSpot;
	public FyberInterstitialAdapter(Context context, InterstitialAdConfig rInterstitialAdConfig,
			AdPlatConfig rPlatConfig, InterstitialListener rInterstitialListener) {
		super(context, rInterstitialAdConfig, rPlatConfig, rInterstitialListener);
	}
	private void log(String msg) {
		// The platform id prefix lets log lines from different platform configs be told apart.
		msg = adPlatConfig.platId + "------Fyber Interstitial " + msg;
		LogUtil.LogDByDebug(msg);
	}
	@Override
	public boolean isLoaded() {
		// Ready state comes from the SDK spot itself, so no separate loaded flag is tracked.
		return mInterstitialSpot != null && mInterstitialSpot.isReady();
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if (mInterstitialSpot != null) {
			mInterstitialSpot.destroy();
			mInterstitialSpot = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log(" startRequestAd 广告开始");
		// Index 0 is the app key and index 1 the spot id. Fewer than two entries, or either entry
		// empty, rejects the request; for example, "key,spot" gives appKey "key" and mPid "spot".
		String[] ids = adPlatConfig.adIdVals.split(",");
		if (ids.length < 2) {
			return false;
		}
		String appKey = ids[0];
		String mPid = ids[1];
		log("pid : " + mPid);
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mPid)) {
			return false;
		}

		// Init receives the full adIdVals string, not just appKey.
		FyberInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				log("start request");
				if (mInterstitialSpot != null)
					mInterstitialSpot.destroy(); // Just used because a new ad was requested
				mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();
				// The spot is created only after init succeeds. A failed init is reported as a
				// request failure.
				mInterstitialSpot.setMediationName(InneractiveMediationName.OTHER);
				InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
				mInterstitialSpot.addUnitController(controller);
				InneractiveAdRequest invokeRequest = new InneractiveAdRequest(mPid);
				mInterstitialSpot.setRequestListener(requestListener);
				mInterstitialSpot.requestAd(invokeRequest);
			}

			@Override
			public void onInitFail(Object o) {
				log("init fail: " + o);
				notifyRequestAdFail(-999, "init fail: " + o);
			}
		});
		// true only means init started; the result comes through requestListener, or through
		// notifyRequestAdFail(-999) if init fails.
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mInterstitialSpot != null && mInterstitialSpot.isReady()) {
					// The selected unit controller is cast to the fullscreen type added in
					// startRequestAd. Listeners and a new video content controller are attached on
					// every show, just before controller.show.
					InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mInterstitialSpot
							.getSelectedUnitController();
					controller.setEventsListener(eventsListener);
					H contentController = new InneractiveFullscreenVideoContentController();
					contentController.setEventsListener(videoContentListener);
					controller.addContentController(contentController);
					controller.show((Activity) ctx);
				} else {
					log("The Interstitial ad is not ready yet.");
				}
			}
		});
	}
	private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
		@Override
		public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
			// Success from a spot that has since been replaced is ignored, so only the current
			// spot can report a load.
			if (inneractiveAdSpot != mInterstitialSpot) {
				return;
			}
			log("Interstitial loaded successfully!");
			notifyRequestAdSuccess();
		}

		@Override
		public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode errorCode) {
			// The error is passed on with the enum ordinal as its code and the enum text as its
			// message.
			if (errorCode == InneractiveErrorCode.CONNECTION_ERROR || errorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
				notifyRequestAdFail(errorCode.ordinal(), errorCode.toString());
			} else if (errorCode == InneractiveErrorCode.NO_FILL) {
				notifyRequestAdFail(errorCode.ordinal(), errorCode.toString());
			} else {
				// Your default flow
				notifyRequestAdFail(errorCode.ordinal(), errorCode.toString());
			}
		}
	};

	private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
		// This overload does nothing; shows are reported from the overload that receives
		// impression data.
		@Override
		public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

		}

		@Override
		public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
			log(" onAdImpression");
			// The creative id is recorded only when impression data is present, but notifyShowAd
			// is sent either way.
			if (impressionData != null){
				String creativeId =impressionData.getCreativeId();
				log("creativeId:"+creativeId);
				setCreativeId(creativeId);
			}
			notifyShowAd();
		}

		@Override
		public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
			log(" onAdClicked");
			notifyClickAd();
		}

		@Override
		public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
		}

		@Override
		public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
		}

		@Override
		public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot,
										  InneractiveUnitController.AdDisplayError adDisplayError) {
			log(" onAdEnteredErrorState");
			// No code is taken from the display error; the fixed code -999 is passed with its
			// message.
			notifyShowAdError(-999, adDisplayError.getMessage());
		}

		@Override
		public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
			log(" onAdDismissed");
			notifyCloseAd();
		}
	};

	/**
	 * Video progress, completion and player errors are only logged and are not passed to the base
	 * class.
	 */
	private VideoContentListener videoContentListener = new VideoContentListener() {
		@Override
		public void onProgress(int totalSeconds, int position) {

		}

		@Override
		public void onCompleted() {
			log("Interstitial: Got video content completed event");
		}

		@Override
		public void onPlayerError() {
			log("Interstitial: Got video content play error event");
		}
	};
}
