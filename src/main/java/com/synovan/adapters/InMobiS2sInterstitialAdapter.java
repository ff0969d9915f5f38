/*
 * Runs a server-to-server bidding flow for InMobi interstitials. preLoadBid builds a BidRequest
 * that carries an SDK token. onBidResult stores the returned payload and reports its price.
 * receiveBidResult forwards the win or loss URLs. startRequestAd builds the interstitial on the UI
 * thread and loads the stored payload bytes, and startShowAd shows it once ready. The three fields
 * hold shared state, so onBidResult must run before startRequestAd or no load is issued.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import ads.LogUtil;
import ads.mediation.InmobiSdkManager;
import ads.mediation.InterstitialAdBase;
import app.util3.ValueConverter;

public class InMobiS2sInterstitialAdapter extends InterstitialAdBase {
	public static final int ADPLAT_S2S_ID = 331;
	private InMobiInterstitial mInterstitial;
	private String mPayload;
	private BidResult resultBidder;

	public InMobiS2sInterstitialAdapter(Context context, InterstitialAdConfig adapConf, AdPlatConfig plat, InterstitialListener listener) {
		super(context, adapConf, plat, listener);
	}

	/**
	 * Builds a new map with the same two entries on every call. It is passed both when fetching
	 * the bid token and to the interstitial, so both see identical values.
	 */
	private Map<String, String> getExtras() {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("tp", "c_adv");
		extra.put("tp-ver", ValueConverter.toStringOrNull(2.84));
		return extra;
	}

	private void log(String msg) {
		msg = adPlatConfig.platId + "------Inmobi S2S Inter " + msg;
		LogUtil.LogDByDebug(msg);
	}

	@Override
	public boolean isLoaded() {
		// Becomes false again after onFinishClearCache drops the interstitial, until
		// startRequestAd builds and loads a new one.
		return (mInterstitial != null && mInterstitial.isReady());
	}

	@Override
	public void onBidResult(BidResult result) {
		log(" onBidResult");
		// Keeps the whole result so receiveBidResult can read its win and loss URLs later. The
		// payload is split out for startRequestAd to load.
		resultBidder = result;
		mPayload = resultBidder.getPayLoad();
		notifyBidPrice(resultBidder.getPrice());
	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		if (mInterstitial != null) {
			// With the reference cleared, isLoaded returns false and startShowAd does nothing
			// until a new request is made.
			mInterstitial = null;
		}
	}

	@Override
	public BidRequest preLoadBid() {
		log(" preLoadBid");
		// The context is cast to Activity here and in the other methods, so the adapter must be
		// built with an Activity.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return null;
		}

		// adIdVals is comma-separated, with the account id first and the placement id second. For
		// example, "acc,123" gives account "acc" and placement "123"; fewer than two fields yields
		// no bid.
		String[] adIds = adPlatConfig.adIdVals.split(",");
		if (adIds.length < 2) {
			return null;
		}
		String accountId = adIds[0];
		final String placementId = adIds[1];
		// If the SDK is not ready, initialisation is started and this round returns no request. A
		// later preLoadBid, after init completes, builds the request.
		if (!InmobiSdkManager.getInstance().isInit()) {
			InmobiSdkManager.getInstance().initSDK(ctx, accountId, null);
			return null;
		}
		String token = InMobiSdk.getToken(getExtras(), "");
		BidRequest request = new BidRequest().setAppId(accountId).setPlacementId(placementId)
				.setPlatId(ValueConverter.toStringOrNull(3))
				.setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId)).setInstl(1).setToken(token)
				.setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
		String s2sFlag = adzConfig.customParams.get("s2s_return_floor_price");
		// The floor is sent unless the flag is exactly "0". A missing flag (null) or any other
		// value turns it on.
		boolean s2sIsOpen = !TextUtils.equals(s2sFlag, "0") ? true : false;
		if (s2sIsOpen) {
			request.setS2s_return_floor_price(s2sIsOpen);
			request.setBidFloor(getConfigAdPrice());
			request.setBidFloorCur("USD");
		}
		return request;
	}

	@Override
	public void receiveBidResult(boolean isWinner, double ecpmLevel, String ecpmPrecision, Map<String, Object> extra) {
		super.receiveBidResult(isWinner, ecpmLevel, ecpmPrecision, extra);
		// Win and loss URLs exist only if a bid result was stored. Without one, only the base
		// class is informed.
		if (resultBidder == null)
			return;
		notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), ecpmLevel, ecpmPrecision);
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// Uses the same split as preLoadBid. The first field is only checked for emptiness, and
		// the second is converted to the numeric unit id.
		String[] adIds = adPlatConfig.adIdVals.split(",");
		if (adIds.length < 2) {
			return false;
		}
		String adzId = adIds[0];
		final String unitid = adIds[1];
		log(" unitid: " + unitid);

		if (TextUtils.isEmpty(adzId) || TextUtils.isEmpty(unitid)) {
			return false;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Long adUnitId = ValueConverter.toLong(unitid);
				// Each listener callback turns an SDK event into the matching base notification.
				// Fetch events are logged only, and load success or failure is reported through
				// the load callbacks.
				mInterstitial = new InMobiInterstitial(ctx, adUnitId, new InterstitialAdEventListener() {
					@Override
					public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial,
							@NonNull AdMetaInfo adMetaInfo) {
						log(" onAdLoadSucceeded ");
						if (adMetaInfo != null) {
							String creativeId = adMetaInfo.getCreativeID();
							log("creativeId:" + creativeId);
							setCreativeId(creativeId);
						}
						notifyRequestAdSuccess();
					}

					@Override
					public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial,
							@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
						log(" onAdLoadFailed code " + inMobiAdRequestStatus.getStatusCode() +" msg "+inMobiAdRequestStatus.getMessage());
						// The failure code passed on is the ordinal of the SDK status-code enum,
						// not a numeric SDK code.
						notifyRequestAdFail(inMobiAdRequestStatus.getStatusCode().ordinal(),inMobiAdRequestStatus.getMessage());
					}

					@Override
					public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial,
							@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
						log("onAdFetchFailed");
					}

					@Override
					public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial,
							@NonNull AdMetaInfo adMetaInfo) {
						log(" onAdFetchSuccessful ");
					}

					@Override
					public void onAdDisplayed(final @NonNull InMobiInterstitial inMobiInterstitial,
							final @NonNull AdMetaInfo adMetaInfo) {
						log(" onAdDisplayed ");
						notifyShowAd();

					}

					@Override
					public void onAdDisplayFailed(final @NonNull InMobiInterstitial inMobiInterstitial) {
						log(" onAdDisplayFailed ");
						notifyShowAdError(-999,"");

					}

					@Override
					public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
						log("onAdDismissed");
						notifyCloseAd();

					}

					@Override
					public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
						log(" onAdClicked ");
						notifyClickAd();
					}

				});
				mInterstitial.setExtras(getExtras());
				// Loading happens only with a non-empty bid payload. If onBidResult has not run,
				// the interstitial is created but never loaded, and neither success nor failure is
				// notified.
				if (mInterstitial != null && !TextUtils.isEmpty(mPayload)) {
					mInterstitial.load(mPayload.getBytes());
				}
			}
		});
		// Returning true only means the load was scheduled on the UI thread. The outcome arrives
		// later through the listener.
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
				// Readiness is checked again on the UI thread, because the state may change after
				// the runnable is posted. If the ad is not ready, nothing is shown and no error is
				// reported.
				if (mInterstitial != null && mInterstitial.isReady()) {
					mInterstitial.show();
				}
			}
		});
	}

}
