/*
 * Runs a server-to-server bid for a Moloco native ad and then loads, renders and tracks the
 * winning creative. preLoadBid reads the ids, makes sure the SDK is initialized and blocks briefly
 * for a bid token to build the BidRequest. onBidResult keeps the returned payload and price, and
 * receiveBidResult reports the auction outcome with the win price put into the win URL.
 * startRequestAd creates the NativeAd and loads the stored payload; loadListener turns the assets
 * into natGameAdContainer, which startShowAd renders on the UI thread. The calls must come in that
 * order, because mediationInfo, mPayload and resultBidder are only filled by the earlier steps.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.moloco.sdk.publisher.NativeAd;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ad.nativegame.NatGameAdContainer;
import ads.LogUtil;
import ads.mediation.BidAdBase;
import ads.mediation.MolocoInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import app.bidding.ThreadPool;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdPlatParams;
import app.http.HttpRequester;

public class MolocoS2SNativeAdapter extends BidAdBase {

	/**
	 * Written from the SDK token callback and read after the latch wait in preLoadBid; it is reset
	 * to null before each request.
	 */
	private String token;
	public final static int ADPLAT_S2S_ID = 416;//S2S
	private NatGameAdContainer natGameAdContainer;
	/**
	 * Created only in preLoadBid and passed again to createNativeAd in startRequestAd, so it stays
	 * null if preLoadBid returned before reaching that point.
	 */
	private MediationInfo mediationInfo;
	private BidResult resultBidder;
	/**
	 * Bid payload from onBidResult; startRequestAd returns false while it is empty.
	 */
	private String mPayload;

	private NativeAd nativeAd;

	public MolocoS2SNativeAdapter(RelativeLayout rlBanner, Context ctx, RefreshAdConfig adzConfig, AdPlatConfig adPlatConfig, AdPlatParams adPlatParams) {
		super(rlBanner, ctx, adzConfig, adPlatConfig, adPlatParams);
	}

	private void log(String msg) {
		LogUtil.LogDByDebug(adPlatConfig.platId + "------Moloco S2S Native ad " + msg);
	}

	/**
	 * Needs either a media view or a main image URI, and fails with -999 otherwise. The title and
	 * call-to-action views are always built, the description view only for non-empty text, and the
	 * icon only when its URI is present. Success is reported once an image view has been set on
	 * the container builder.
	 */
	private void renderNativeView(NativeAd.Assets assets) {
		// For example, assets with a title but no media view and no main image URI end here,
		// before any view is built.
		if (assets.getMediaView() == null && assets.getMainImageUri() == null) {
			notifyRequestAdFail(-999, "");
			return;
		}

		log( "getTitle " + assets.getTitle());
		log( "getDescription " + assets.getDescription());
		log( "getMediaView " + assets.getMediaView());
		log( "getIconUri " + assets.getIconUri());
		log( "getCallToActionText " + assets.getCallToActionText());
		log( "getMainImageUri " + assets.getMainImageUri());
		if (assets.getMainImageUri() != null) {
			log( "getMainImageUri String " + assets.getMainImageUri().toString());
		}
		log( "getSponsorText " + assets.getSponsorText());
		log( "getRating " + assets.getRating());

		RelativeLayout nativeLayout = new RelativeLayout(ctx);
		TextView titleView = new TextView(ctx);
		titleView.setText(assets.getTitle());

		TextView descView = null;
		if (!TextUtils.isEmpty(assets.getDescription())) {
			descView = new TextView(ctx);
			descView.setText(assets.getDescription());
		}


		TextView actionView = new TextView(ctx);
		actionView.setText(assets.getCallToActionText());

		View mediaView = assets.getMediaView();

		// The container is built before the icon and image, because those are added afterwards
		// through its builder.
		natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder().setNativeAdLayout(nativeLayout)
				.setTitleView(titleView)
				.setDescView(descView)
				.setActionView(actionView).build();

		if (assets.getIconUri() != null) {
			ImageView logoImg = new ImageView(ctx);
			logoImg.setImageURI(assets.getIconUri());
			logoImg.setScaleType(ImageView.ScaleType.FIT_XY);
			natGameAdContainer.builder.setIconView(logoImg);
		}
		// A media view from the SDK wins over the main image URI; the URI is only turned into an
		// ImageView when no media view exists.
		if (mediaView != null) {
			natGameAdContainer.builder.setImageView(mediaView);
			notifyRequestAdSuccess();
		} else if (assets.getMainImageUri() != null) {
			ImageView imageView = new ImageView(ctx);
			imageView.setImageURI(assets.getMainImageUri());
			natGameAdContainer.builder.setImageView(imageView);
			notifyRequestAdSuccess();
		}
	}

	@Override
	public void onBidResult(BidResult rBidder) {
		log( " onBidResult rBidder " + rBidder);
		resultBidder = rBidder;
		mPayload = resultBidder.getPayLoad();
		notifyBidPrice(resultBidder.getPrice());
		log( " onBidResult mPayload " + mPayload);
	}

	@Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // Cleanup is skipped only when the context is null; it also runs while the Activity is
        // finishing, so the native ad is destroyed then too.
        if(ctx != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (nativeAdViewListener != null) {
							nativeAdViewListener = null;
						}
						if (loadListener != null) {
							loadListener = null;
						}
						if (nativeAd != null) {
							nativeAd.destroy();
							nativeAd = null;
						}
                    } catch (Exception e) {
					}
                }
            });
        }
    }

	@Override
	public BidRequest preLoadBid() {
		log( " preLoadBid");

		// adIdVals holds "appId,placementId" and any later fields are ignored; for example "a,b,c"
		// gives app id "a" and placement "b", while "a" alone returns null.
		String[] adIdArr = adPlatConfig.adIdVals.split(",");
		if (adIdArr.length < 2) {
			log( "参数配置错误 ");
			return null;
		}
		String appId = adIdArr[0];
		String placementId = adIdArr[1];

		log( " appid " + appId + " pid " + placementId);

		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
			return null;
		}

		mediationInfo = new MediationInfo("Adv");

		// When the SDK is not ready, this call only starts initialization and gives no bid; a
		// later preLoadBid can go on once isInit reports true.
		if (!MolocoInitManager.getInstance().isInit()) {
			MolocoInitManager.getInstance().setMediationInfo(mediationInfo);
			MolocoInitManager.getInstance().initSDK(ctx, appId, null);
			log( " 初始化 fail ");
			return null;
		}

		token = null;
		// The latch holds the calling thread until the token callback counts it down or the wait
		// runs out.
		final CountDownLatch latch = new CountDownLatch(1);
		Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
			@Override
			public void onBidTokenResult(@NonNull String s, @Nullable MolocoAdError.ErrorType errorType) {
				// On an error the latch is not counted down, so the await lasts the full wait time
				// and the token stays null, which makes preLoadBid return null.
				if (errorType != null) {
					log("onBidTokenResult errorCode " + errorType.getErrorCode() + " msg " + errorType.getDescription());
				} else {
					token = s;
					latch.countDown();
				}
			}
		});
		try {
			log("latch await");
			// Wait time in milliseconds comes from the "moloco_token_wait_time" custom parameter
			// and defaults to 500; a value of "800" would wait up to 800 ms.
			int defWaitTime = ValueConverter.toIntOrDefault(adzConfig.customParams.get("moloco_token_wait_time"), 500);
			// The timed-out result of await is not checked; whether a token arrived is decided
			// only by the emptiness check below.
			latch.await(defWaitTime, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			log("latch await exception " + e.toString());
			// Restores the interrupt flag that await cleared, so callers higher up still see the
			// interruption.
			Thread.currentThread().interrupt();
			return null;
		}
		log( "Moloco getBidToken token " + token);

		if (TextUtils.isEmpty(token)) {
			return null;
		}

		BidRequest bidRequest = new BidRequest();
		// The full adIdVals string goes into the request along with the split ids, with fixed
		// platform id, instl and material type values.
		bidRequest.setAppId(appId)
				.setPlacementId(placementId)
				.setIdVal(adPlatConfig.adIdVals)
				.setPlatId(ValueConverter.toStringOrNull(168))
				.setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
				.setInstl(0)
				.setMaterialType(2)
				.setToken(token)
		        .setzKey(adzConfig.adzCode)
		        .setAdzType(adzConfig.adzType);
		return bidRequest;
	}

	@Override
	public void receiveBidResult(boolean win, double winnerPrice, String bidId, Map<String, Object> extraInfo) {
		log( " receiveBidResult " + win + " price " + winnerPrice);
		super.receiveBidResult(win, winnerPrice, bidId, extraInfo);

		if (resultBidder == null) {
			return;
		}
		String nurl = resultBidder.getNurl();
		String lurl = resultBidder.getLurl();
		String strWinnerPrice = null;
		// The macro is replaced by the winner price times 1000, so a price of 0.25 becomes 250 as
		// formatted by ValueConverter; when the macro is absent, nurl is passed as it is.
		if (!TextUtils.isEmpty(nurl) && nurl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
			double md = (winnerPrice * 1000);
			strWinnerPrice = ValueConverter.toStringOrDefault(md, "");
			nurl = nurl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", strWinnerPrice);
		}
		notifyDisplayWinner(win, nurl, lurl, winnerPrice, bidId);
	}

	/**
	 * Called after nativeAd.load in startRequestAd; it reads the nativeAd field that the create
	 * callback set, not the MolocoAd argument.
	 */
	public AdLoad.Listener loadListener = new AdLoad.Listener() {
		@Override
		public void onAdLoadSuccess( MolocoAd molocoAd) {
			log( "onLoadSuccessed");
			if (nativeAd == null) {
				log( "nativeAd null");
				notifyRequestAdFail(-999, "nativeAd null");
				return;
			}
			NativeAd.Assets assets = nativeAd.getAssets();
			if (assets == null) {
				log( "assets null" );
				notifyRequestAdFail(-999, "assets null" );
				return;
			}
			renderNativeView(assets);
		}

		@Override
		public void onAdLoadFailed( MolocoAdError molocoAdError) {
			log( "onLoadFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
			notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
		}
	};

	/**
	 * Attached to the NativeAd before loading; it turns SDK impression and click events into the
	 * base class notifications.
	 */
	public NativeAd.InteractionListener nativeAdViewListener = new NativeAd.InteractionListener() {
		@Override
		public void onImpressionHandled() {
			log( "onImpressionHandled");
			notifyShowAd();
			// The billing URL is requested on the thread pool, so the network call does not block
			// the caller, and it is read again inside the task before the request is made.
			if (resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())) {
				ThreadPool.runOnThreadPool(new Runnable() {
					@Override
					public void run() {
						String burl = resultBidder.getBurl();
						if (!TextUtils.isEmpty(burl)) {
							HttpRequester.get(burl, 1000);
						}
					}
				});
			}
		}
		@Override
		public void onGeneralClickHandled() {
			log( "onGeneralClickHandled");
			notifyClickAd();
		}
	};

	@Override
	public boolean startRequestAd() {
		log( " 广告开始");

		String[] adIdArr = adPlatConfig.adIdVals.split(",");
		if (adIdArr.length < 2) {
			log( "参数配置错误 ");
			return false;
		}

		String appId = adIdArr[0];
		String placementId = adIdArr[1];

		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
			return false;
		}

		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return false;
		}

		if (TextUtils.isEmpty(mPayload)) {
			return false;
		}

		// Stores the created ad and sets its interaction listener before load, so impression and
		// click events reach nativeAdViewListener; a null ad reports a -999 request failure.
		Function2<NativeAd, MolocoAdError.AdCreateError, Unit> adCreate = new Function2<NativeAd, MolocoAdError.AdCreateError, Unit>() {
			@Override
			public Unit invoke(NativeAd nativeAdObj, MolocoAdError.AdCreateError adCreateError) {
				if (nativeAdObj == null) {
					log("createNativeAd null");
					notifyRequestAdFail(-999, "createNativeAd null");
					return Unit.INSTANCE;
				}

				nativeAd = nativeAdObj;
				nativeAd.setInteractionListener(nativeAdViewListener);
				nativeAd.load(mPayload, loadListener);

				return Unit.INSTANCE;
			}
		};

		// Uses the mediationInfo from preLoadBid, and passes null as the third argument.
		Moloco.createNativeAd(mediationInfo, placementId, null, adCreate);
		return true;
	}


	@Override
	public void startShowAd(final NatGameAdContainer.NatGameAdLimitSize limitSize) {
		log( " startShowAd ");
		if(ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(natGameAdContainer != null) {
					natGameAdContainer.render((Activity)ctx, limitSize, new NatGameAdContainer.RenderListener() {
						@Override
						public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder clickContainer) {
							log( " onRenderSuccess ");

							if (nativeAd != null) {
								// The impression is recorded only after a successful render, not
								// when the ad loads.
								nativeAd.handleImpression();
							}

							// Each non-null click view from the container forwards its taps to the
							// SDK general click handler.
							for (View clickView:clickContainer.getClickView()) {
								if (clickView != null) {
									clickView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v1) {
											log( " handleGeneralAdClick ");
											if (nativeAd != null) {
												nativeAd.handleGeneralAdClick();
											}
										}
									});
								}
							}
						}

						@Override
						public void onRenderFailure() {
							log( " onRenderFailure ");
						}

						@Override
						public void close() {
							// Clears the ad and its listeners before telling the base class the ad
							// closed.
							onFinishClearCache();
							notifyCloseAd();
						}
					}, rootView);
				}
			}
		});
	}
}
