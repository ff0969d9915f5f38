/*
 * Groups rewarded-video adapters under one placement and passes their events to the app's
 * FullScreenAdListener and to a coordinating AdControllerListener. The adapter classes registered
 * for "video" are built by reflection with this object as their event sink. Load results follow
 * the same retry rules as the interstitial group. After bid, load and show events,
 * setVideoStateCallBack tells the coordinator that video availability may have changed. Showing
 * starts a play monitor that can grant the reward itself and a timeout that onVideoStarted
 * cancels. Clicks reported to the platform are rate-limited.
 */
package app.bid;

import ad.listeners.VideoAdEventListener;
import ads.mediation.BaseAdAdapter;
import ad.listeners.FullScreenAdListener;
import ad.listeners.AdControllerListener;
import android.content.Context;

import com.utils.ExploratoryPriceRequestStatus;

import java.util.HashMap;
import java.util.List;

import ad.dau.DauAdzManager;
import ads.mediation.AbstractVideoAd;

import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import com.jh.utils.AdPlayMonitor;



public class VideoExploratoryController extends GroupExploratoryController
		implements VideoAdEventListener {
	private String TAG = "DAUVideoExploratoryController";

	private Context ctx;
	private AdControllerListener dauExploratoryAdListener;
	private FullScreenAdListener callbackListener;

	public VideoExploratoryController(RewardVideoAdConfig myconfig,
			Context ctx, FullScreenAdListener adListener,
			AdControllerListener dauExploratoryAdListener) {
		this.config = myconfig;
		this.ctx = ctx;
		this.callbackListener = adListener;
		this.dauExploratoryAdListener = dauExploratoryAdListener;
		AdType = "video";
		adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
		// init runs before initBid, and both run after AdType and the adapter list are set,
		// because the lookup is keyed by AdType.
		super.init(ctx);
		initBid(ctx);
	}

	private void dealSuccessShow(HashMap<String, String> customParams){
		if (config != null) {
			AdPlayMonitor.getInstance().startMonitor(customParams,
					config.adzCode, config.adzCode, new AdPlayMonitor.OnRewardListener() {
						@Override
						public void onReward(String adzCode) {
							onVideoRewarded(null, "");
						}
					});
		}
		mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
	}
	@Override
	public void close() {
		super.close();
	}

	public void exploratoryAdvanceShow(final HashMap<String, String> customParams) {
		tryExploratoryAdvanceShow(new ShowCallback() {
			@Override
			public HashMap<String, Double> getOtherSecondPriceMap(
					BaseAdAdapter adapter) {
				if (dauExploratoryAdListener != null) {
					return dauExploratoryAdListener.getOtherSecondPriceMap(
							VideoExploratoryController.this, adapter);
				}
				return null;
			}

			@Override
			public void onAdFailedToShow(String failReason) {
				// A failed advance show only updates the video state and clears the advance-show
				// flag; no close is sent.
				setVideoStateCallBack();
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
		// A group counts as successful if it won a bid or has any loaded ad; success resets the
		// try counter.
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
				// The wait grows by 30 s per failed round, so the second failure waits 2 * 30000 =
				// 60000 ms.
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
				// After immediate retries are used up, only the minimum-price group keeps polling
				// every 30 s; other groups go to DEFAULT and reload on the next close.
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
			// Sent even when a retry is already scheduled, so the coordinator hears about every
			// failed round.
			if (dauExploratoryAdListener != null) {
				dauExploratoryAdListener.onAdLoadFail("load error", this);
			}
		}
	}

	@Override
	public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig config) {
		AbstractVideoAd adapter = null;
		try {
			// Needs a constructor with exactly these parameter types; a missing constructor or a
			// failing one gives null.
			adapter = (AbstractVideoAd) cls.getConstructor(
					new Class[] { Context.class, RewardVideoAdConfig.class,
							AdPlatConfig.class, VideoAdEventListener.class })
					.newInstance(ctx, this.config, config,this);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return adapter;
	}

	@Override
	public void onBidPrice(AbstractVideoAd ad) {
		super.onAdBidPrice(ad);
		if(ad != null){
			// The video state is updated only for adapters that ask to be loaded along with their
			// bid.
			if(ad.isRequestAndLoad()){
				setVideoStateCallBack();
			}
		}

	}

	@Override
	public void onVideoAdClicked(AbstractVideoAd ad) {
		callbackListener.onClickAd(config.adzCode);
		AdPlayMonitor.getInstance().increaseCount();
	}

	@Override
	public void onVideoAdClosed(AbstractVideoAd ad) {
		super.onAdClosed(ad);
		callbackListener.onCloseAd(config.adzCode);
		AdPlayMonitor.getInstance().stopMonitor();
		if (dauExploratoryAdListener != null) {
			dauExploratoryAdListener.onAdClose(this);
		}
		// A new request starts only for groups idle in DEFAULT and only when the closed ad was not
		// shown through exploratoryAdvanceShow.
		if(isExploratoryPriceRequestDefault() && !isOutAdvanceShowController()){
			setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
			requestAdapters();
		}
		setOutAdvanceShowController(false);
		setPossiblyShowActivity(false);
	}

	@Override
	public void onVideoAdFailedToLoad(AbstractVideoAd ad, String reason) {
		super.onAdFailedToLoad(ad, reason);
		// Only failed bidding adapters update the video state here; a successful load always does.
		if(ad.isBidding()){
			setVideoStateCallBack();
		}
	}

	@Override
	public void onVideoAdLoaded(AbstractVideoAd ad) {
		boolean canLoadApi = canLoadApiAds(ad);
		// A load rejected by canLoadApiAds is marked failed and sent back through
		// onVideoAdFailedToLoad, so the state update happens only if that adapter is bidding.
		if(canLoadApi){
			super.onAdLoaded(ad);
			setVideoStateCallBack();
		}else{
			ad.setLoadFail();
			onVideoAdFailedToLoad(ad, " canLoadApiAds false");
		}
	}

	@Override
	public void onVideoCompleted(AbstractVideoAd ad) {
		callbackListener.onVideoCompleted(config.adzCode);
	}

	@Override
	public void onVideoRewarded(AbstractVideoAd ad, String verify) {
		callbackListener.onVideoRewarded(config.adzCode, verify);
	}

	@Override
	public void onVideoStarted(AbstractVideoAd ad) {
		if (dauExploratoryAdListener != null) {
			dauExploratoryAdListener.onShowController(this);
		}
		callbackListener.onShowAd(config.adzCode);
		if (mHandler != null) {
			mHandler.removeCallbacks(TimeShowRunnable);
		}
	}

	/**
	 * Set when the object is created, so a click less than a second after construction is not
	 * reported.
	 */
	private long lastReportPlatformClickTime = System.currentTimeMillis();

	public void reportVideoBack() {
		if (null == config) {
			return;
		}
		super.reportPlatformBack();
	}

	public void reportVideoClick() {
		if (null == config) {
			return;
		}
		// report at most once per second
		if (System.currentTimeMillis() - lastReportPlatformClickTime >= 1000) {
			lastReportPlatformClickTime = System.currentTimeMillis();
			super.reportPlatformClick();
		}
	}

	public void reportVideoRequest() {
		if (null == config) {
			return;
		}
		super.reportPlatformRequest();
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
		// Unlike the interstitial, there is no config check here; a null config only matters
		// later, in the callbacks that read adzCode.
		if (this.isLoaded()) {
			super.show(new ShowCallback() {
				@Override
				public HashMap<String, Double> getOtherSecondPriceMap(
						BaseAdAdapter adapter) {
					if (dauExploratoryAdListener != null) {
						return dauExploratoryAdListener
								.getOtherSecondPriceMap(
										VideoExploratoryController.this,
										adapter);
					}
					return null;
				}

				@Override
				public void onAdFailedToShow(String failReason) {
					// The close is only posted, so the state callback on the next line reaches the
					// coordinator before onVideoAdClosed runs.
					notifyExploratoryVideoAdClosed();
					setVideoStateCallBack();
				}

				@Override
				public void onAdSuccessShow() {
					setPossiblyShowActivity(true);
					dealSuccessShow(customParams);
				}
			});
		}else {
			notifyExploratoryVideoAdClosed();
			setVideoStateCallBack();
		}
	}

	private void notifyExploratoryVideoAdClosed() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Passing null sends the parent a close with no adapter, which also stops the
				// monitor and may start a reload.
				onVideoAdClosed(null);
			}
		});
	}

	@Override
	public void setVideoStateCallBack() {
		if (dauExploratoryAdListener != null) {
			dauExploratoryAdListener.onVideoStateCallBack();
		}
	}

	@SuppressWarnings("unused")
	private void log(String msg) {
	}
}
