/*
 * Groups interstitial ad adapters under one placement and passes their events to two listeners: a
 * FullScreenAdListener for the app and an AdControllerListener for the coordinating controller.
 * The constructor picks the adapter classes registered for "inters" and hands them to the parent's
 * init; each adapter is built by reflection with this object as its event sink. After a group
 * request ends, notifyGroupRequestEnd either reports success or picks a retry path. The show
 * methods start play monitoring and a timeout, which onShowAd cancels. Closing a shown ad, or
 * failing to show one, ends in onCloseAd, which may start a new request.
 */
package app.bid;

import ad.listeners.InterstitialListener;
import ads.mediation.BaseAdAdapter;
import ad.listeners.FullScreenAdListener;
import ad.listeners.AdControllerListener;
import android.content.Context;

import com.utils.ExploratoryPriceRequestStatus;

import java.util.HashMap;
import java.util.List;

import ad.dau.DauAdzManager;

import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import com.jh.utils.AdPlayMonitor;



/**
 * Interstitial group controller. It turns adapter events into FullScreenAdListener callbacks and reports
 * load results and closes to the AdControllerListener.
 */
public class InterstitialExploratoryController extends GroupExploratoryController implements InterstitialListener {
	private String TAG = "DAUInterstitialExploratoryController";


	private Context ctx;
	/**
	 * Checked for null before every use, so the controller still works when no coordinating
	 * listener is given.
	 */
	private volatile AdControllerListener dauExploratoryAdListener;
	private FullScreenAdListener callbackListener;

	public InterstitialExploratoryController(InterstitialAdConfig myconfig, Context ctx,
			FullScreenAdListener adListener, AdControllerListener dauExploratoryAdListener) {
		this.config = myconfig;
		this.ctx = ctx;
		this.callbackListener = adListener;
		this.dauExploratoryAdListener = dauExploratoryAdListener;
		AdType = "inters";
		// AdType must be set before this lookup, because the adapter classes are keyed by it;
		// super.init runs last so the parent sees the finished config and list.
		adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
		myconfig.AdType = AdType;
		super.init(ctx);
	}

	private void dealSuccessShow(HashMap<String, String> customParams){
		if (config != null) {
			AdPlayMonitor.getInstance().startMonitor(customParams, config.adzCode,
					config.adzCode, null);
		}
		// TimeShowRunnable fires after getShowOutTime() unless onShowAd removes it first, which
		// happens when the adapter reports that the ad really appeared.
		mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
	}

	@Override
	public void close() {
		super.close();
	}

	public void onConfigChanged(int mode) {
	}

	public void exploratoryAdvanceShow(final HashMap<String, String> customParams) {
		tryExploratoryAdvanceShow(new ShowCallback() {
			@Override
			public HashMap<String, Double> getOtherSecondPriceMap(
					BaseAdAdapter adapter) {
				if (dauExploratoryAdListener != null) {
					return dauExploratoryAdListener.getOtherSecondPriceMap(
							InterstitialExploratoryController.this, adapter);
				}
				return null;
			}

			@Override
			public void onAdFailedToShow(String failReason) {
				// A failed advance show is reported as a load failure and clears the advance-show
				// flag, but unlike show() it does not post a close.
				callbackListener.onAdLoadFailed(config.adzCode, failReason);
				setOutAdvanceShowController(false);
			}

			@Override
			public void onAdSuccessShow() {
				setPossiblyShowActivity(true);
				dealSuccessShow(customParams);
			}
		});
	}

	@Override
	public void notifyGroupRequestEnd() {
		// A group counts as successful if it won a bid or has any loaded ad; success also resets
		// the retry counter, so later failures start from the first delay again.
		if (isLoadBidStatus() || isLoaded()) {
			resetCurrentTryTimes();
			setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST_SUCCESS);
			if (dauExploratoryAdListener != null) {
				dauExploratoryAdListener.onAdLoadSuccess(this);
			}
		} else {
			addCurrentTryTimes();
			if(config.groupType == 1){
				// retry delay grows with the number of attempts
				setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
				// The delay grows by 30 s with each failed round, so after the third failure the
				// retry waits 3 * 30000 = 90000 ms.
				int delay = getCurrentTryTimes()* 30 * 1000;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestAdapters();
					}
				},delay);
			} else if (isCanStartRetryRequest() && getCurrentTryTimes() <= 2) {
				setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						requestAdapters();

					}
				});

			} else {
				// Only the minimum-price group keeps retrying, every 30 s; other groups drop to
				// DEFAULT, which lets onCloseAd start a new request later.
				if(isMinimumExploratoryPriceGroup()){
					setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);

					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							requestAdapters();
						}
					},30*1000);
				}else {
					setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
				}

			}
			// The failure is reported on every failed round, even when a retry has just been
			// scheduled.
			if (dauExploratoryAdListener != null) {
				dauExploratoryAdListener.onAdLoadFail("load error", this);
			}
		}
	}

	@Override
	public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig config) {
		InterstitialAdBase adapter = null;
		try {
			// The adapter class must declare a constructor with exactly these four parameter
			// types; any reflection error is printed and gives null instead of an adapter.
			adapter = (InterstitialAdBase) cls.getConstructor(new Class[] {
							Context.class, InterstitialAdConfig.class,
							AdPlatConfig.class, InterstitialListener.class })
					.newInstance(ctx, this.config, config,this);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return adapter;
	}

	@Override
	public void onBidPrice(InterstitialAdBase ad) {
		super.onAdBidPrice(ad);
	}

	@Override
	public void onClickAd(InterstitialAdBase ad) {
		callbackListener.onClickAd(config.adzCode);
		AdPlayMonitor.getInstance().increaseCount();
	}

	@Override
	public void onCloseAd(InterstitialAdBase ad) {
		super.onAdClosed(ad);
		callbackListener.onCloseAd(config.adzCode);
		if (dauExploratoryAdListener != null) {
			dauExploratoryAdListener.onAdClose(this);
		}
		AdPlayMonitor.getInstance().stopMonitor();
		// A reload starts here only for groups left in DEFAULT by notifyGroupRequestEnd, and not
		// for an ad shown through exploratoryAdvanceShow. Both flags are cleared afterwards for
		// the next show.
		if(isExploratoryPriceRequestDefault() && !isOutAdvanceShowController()){
			setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
			requestAdapters();
		}
		setOutAdvanceShowController(false);
		setPossiblyShowActivity(false);
	}

	@Override
	public void onReceiveAdFailed(InterstitialAdBase ad, String reason) {
		super.onAdFailedToLoad(ad, reason);
	}

	@Override
	public void onReceiveAdSuccess(InterstitialAdBase ad) {
		boolean canLoadApi = canLoadApiAds(ad);
		// An ad rejected by canLoadApiAds is marked failed and goes down the normal failure path,
		// so the app never gets onAdLoad for it.
		if(canLoadApi){
			super.onAdLoaded(ad);
			callbackListener.onAdLoad(config.adzCode);
		}else{
			ad.setLoadFail();
			onReceiveAdFailed(ad, " canLoadApiAds false");
		}
	}

	@Override
	public void onShowAd(InterstitialAdBase ad) {
		if (dauExploratoryAdListener != null) {
			dauExploratoryAdListener.onShowController(this);
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(TimeShowRunnable);
		}
		callbackListener.onShowAd(config.adzCode);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	public void show(final HashMap<String, String> customParams) {
		// With no config, show returns without any callback, so no close is reported either.
		if (null == config){
			return;
		}
		if (this.isLoaded()) {
			super.show(new ShowCallback() {
				@Override
				public HashMap<String, Double> getOtherSecondPriceMap(
						BaseAdAdapter adapter) {
					if (dauExploratoryAdListener != null) {
						return dauExploratoryAdListener
								.getOtherSecondPriceMap(
										InterstitialExploratoryController.this,
										adapter);
					}
					return null;
				}

				@Override
				public void onAdFailedToShow(String failReason) {
					callbackListener.onAdLoadFailed(config.adzCode, failReason);
					notifyExploratoryOnCloseAdOnce();
				}

				@Override
				public void onAdSuccessShow() {
					setPossiblyShowActivity(true);
					dealSuccessShow(customParams);
				}
			});
		}else {
			// When nothing is loaded, a close is still reported so the caller sees the show
			// attempt end.
			notifyExploratoryOnCloseAdOnce();
		}
	}

	private void notifyExploratoryOnCloseAdOnce() {
		// The close is posted to the handler instead of being called directly, so it arrives after
		// show() has returned; the null adapter reaches the parent's onAdClosed.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				onCloseAd(null);
			}
		});

	}

	@SuppressWarnings("unused")
	private void log(String msg) {
	}


}
