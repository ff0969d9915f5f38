/*
 * Serves a Mintegral native banner through server-to-server bidding. preLoadBid builds a bid
 * request from the unit id and the SDK buyer token. onBidResult keeps the returned payload and
 * reports its price, and startRequestAd then creates a bid native handler on the UI thread and
 * loads that payload. The shared listener turns the first returned campaign into a rendered
 * NativeBannerView, which startShowAd registers with the handler and adds to the banner container.
 * onFinishClearCache releases the handler and drops the cached campaign and view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import ad.nativegame.NativeBannerView;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.MintegralInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;

import java.util.List;
import java.util.Map;

public class MintegralS2SNativeBanner extends BannerAdBase {

	public static final int ADPLAT_S2S_ID = 136;
	
	/**
	 * Set only when rendering succeeds; startShowAd shows nothing while it is null.
	 */
	private NativeBannerView cacheNativeBannerView=null;
	private Campaign campaign = null;
	private String mAppid;
	private String mUnitid;
	/**
	 * Bid payload from onBidResult; startRequestAd loads only when it is non-empty, so a request
	 * made before any bid result starts no load.
	 */
	private String mPayload;
	private MBBidNativeHandler mMBNativeHandler;
	private NativeBannerView mNativeBannerView;
	
	/**
	 * Null until a bid result arrives; receiveBidResult reports no win or loss while it is null.
	 */
	private BidResult resultBidder;

	public MintegralS2SNativeBanner(ViewGroup viewGroup, Context ctx, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
		super(viewGroup, ctx, adzConfig, adPlatConfig, adCallback);
	}

	private void log(String msg) {
		String tag = adPlatConfig.platId + "------Mintegral S2S Native Banner ";
		LogUtil.LogDByDebug(tag + msg);
	}

	/**
	 * Keeps the payload for the later bidLoad and forwards the bid price to the base class.
	 */
	@Override
	public void onBidResult(BidResult bidder) {
		log(" onBidResult");
		this.resultBidder=bidder;
		mPayload=resultBidder.getPayLoad();
		
		notifyBidPrice(resultBidder.getPrice());
		log(" onBidResult mPayload "+mPayload);
	}
	
	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if(mNativeAdListener != null) {
		    mNativeAdListener = null;
		}
		if (mMBNativeHandler != null) {
			mMBNativeHandler.bidRelease();
			mMBNativeHandler.setAdListener(null);
			mMBNativeHandler = null;
		}
		if (campaign != null) {
			campaign = null;
		}
		if (cacheNativeBannerView != null) {
			cacheNativeBannerView = null;
		}
	}

	/**
	 * Returns null, meaning no bid, when the ids are malformed, the unit id is empty, the activity
	 * is finishing or the SDK is not yet initialised.
	 */
	@Override
	public BidRequest preLoadBid(){
		log(" preLoadBid");
		String adIdVals = adPlatConfig.adIdVals;
		// adIdVals holds the app id, a middle value not read here, and the unit id. For example
		// "a,b,c" gives app "a" and unit "c", while "a,b," splits into only two elements because
		// String.split drops trailing empty strings, so null is returned.
		String[] adIds = adIdVals.split(",");
		if (adIds.length < 3){
			return null;
		}

		mAppid = adIds[0];
		mUnitid = adIds[2];
		if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity)ctx).isFinishing()){
			return null;
		}

		// When the SDK is not initialised, init is started with no listener and this round returns
		// null, so no bid is made until a later call finds init done.
		if (MintegralInitManager.getInstance().isInit()) {
			String buyerid  = BidManager.getBuyerUid(ctx);
			log(" preLoadBid buyerid "+buyerid);
			return new BidRequest().setAppId(mAppid).setPlacementId(mUnitid)
					.setPlatId(ValueConverter.toStringOrNull(15)).setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
					.setInstl(0).setToken(buyerid).setSdkVer("MAL_16.9.91")
					.setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
		}else {
			MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
			return null;
		}
	}

	/**
	 * Passes the auction outcome on together with the win and loss URLs from the stored bid
	 * result.
	 */
	@Override
	public void receiveBidResult(boolean isWin, double price, String userId, Map<String, Object> extra) {
		super.receiveBidResult(isWin, price, userId, extra);
		if(resultBidder==null){
			return;
		}
		notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, userId);
	}

	/**
	 * Returns true as soon as the handler setup is posted to the UI thread; load success or
	 * failure is reported later through mNativeAdListener.
	 */
	@Override
	public boolean startRequestAd(){
		log(" 广告开始");
		String adIdVals = adPlatConfig.adIdVals;
		String[] adIds = adIdVals.split(",");
		if (adIds.length < 3){
			return false;
		}

		String appId = adIds[0];
		String appKey = adIds[1];
		final String unitid = adIds[2];
		log(" unitid: " + unitid);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid) || ctx == null || ((Activity)ctx).isFinishing()) {
			return false;
		}

		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Requests a single ad, with video allowed, for the unit id parsed above.
				Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
				properties.put("ad_num", 1);
				properties.put("videoSupport", true);
				mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
				mMBNativeHandler.setAdListener(mNativeAdListener);
				if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
					mMBNativeHandler.bidLoad(mPayload);
				}
			}
		});

		return true;
	}

	/**
	 * Reports failure when the campaign list is null or empty, when the first campaign has no app
	 * name or no image URL, or when rendering fails; success is reported only after rendering
	 * succeeds.
	 */
	private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
		@Override
		public void onAdLoaded(List<Campaign> campaigns, int adType) {
			log("onAdLoaded");
			if (campaigns == null || campaigns.isEmpty()) {
				log("素材加载错误");
				notifyRequestAdFail(-999, "素材加载错误");
				return;
			}
			// Only the first campaign is used, matching the single-ad request.
			campaign = campaigns.get(0);
			if (campaign != null && !TextUtils.isEmpty(campaign.getAppName())) {
				// The S2S native banner cannot be rendered without an image
				if(TextUtils.isEmpty(campaign.getImageUrl())){
					notifyRequestAdFail(-999, "url is null");
					return;
				}

				String title = campaign.getAppName();
				String desc = campaign.getAppDesc();
				String buttonTxt = campaign.getAdCall();
				// A missing call-to-action text falls back to a fixed English label.
				if(buttonTxt == null){
					buttonTxt = "look over now";
				}
				if (mMBNativeHandler != null) {
					String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
					log("creativeId:" + creativeId);
					setCreativeId(creativeId);
				}

				if (ctx != null && !((Activity)ctx).isFinishing()) {
					final MBAdChoice adChoice = new MBAdChoice(ctx);
					adChoice.setCampaign(campaign);
					NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
					mNativeBannerView = builder.setRenderType(0)
							.setNativeAdLayout(new RelativeLayout(ctx))
							.setTitle(title)
							.setMediaUrl(campaign.getImageUrl())
							.setDesc(desc)
							.setCtaText(buttonTxt)
							.setAdOptionsView(adChoice)
							.build(ctx);
					// The view is cached and success is reported only in onRenderSuccess, so a
					// failed render leaves nothing for startShowAd to show.
					mNativeBannerView.render(new NativeBannerView.RenderListener() {
						@Override
						public void onRenderSuccess(NativeBannerView nativeBannerView) {
							log("onRenderSuccess");
							cacheNativeBannerView = nativeBannerView;
							notifyRequestAdSuccess();
						}

						@Override
						public void onRenderFail(String msg) {
							log("onRenderFail: " + msg);
							notifyRequestAdFail(-999, msg);
						}
					});
				}
			} else {
				log("素材加载错误");
				notifyRequestAdFail(-999, "素材加载错误");
			}
		}

		@Override
		public void onAdLoadError(String msg) {
			log("onAdLoadError: " + msg);
			notifyRequestAdFail(-999, msg);
		}

		@Override
		public void onAdClick(Campaign campaign) {
			log("onAdClick");
			notifyClickAd();
		}

		@Override
		public void onLoggingImpression(int i) {
			log("onLoggingImpression");
			notifyShowAd();
		}

		@Override
		public void onAdFramesLoaded(List<Frame> list) {
			log("onAdFramesLoaded");
		}
	};

	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}

		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All three must be present. After a failed render or a cache clear one of them is
				// null, and nothing is shown.
				if (mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null) {
					mMBNativeHandler.registerView(cacheNativeBannerView, campaign);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					addAdView(cacheNativeBannerView, lp);
				}
			}
		});

	}
}
