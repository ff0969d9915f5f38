/*
 * Requests one Mintegral native campaign, fetches its cover image with Volley, and packs title,
 * image, description and call-to-action views into a NatGameAdContainer for later rendering.
 * startRequestAd checks the comma-separated config, then either starts SDK init and returns false,
 * or creates the native handler on the UI thread. The listener reports success only after the
 * image arrives and the container is built. startShowAd renders that container and registers its
 * layout with the handler, and onFinishClearCache unregisters, releases and cancels. The handler,
 * campaign and container fields carry state between these steps, and every step casts ctx to an
 * Activity.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import ad.nativegame.NatGameAdContainer;
import ad.nativegame.NatGameAdContainer.NatGameAdBuilder;
import ad.nativegame.NatGameAdContainer.NatGameAdLimitSize;
import ads.mediation.BidAdBase;
import ads.mediation.MintegralInitManager;
import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import app.util3.AppHelper;
import ad.listeners.AdPlatParams;

import java.util.List;
import java.util.Map;

/**
 *
 * Mintegral原生广告
 */
public class MintegralNativeAd extends BidAdBase {
	/**
	* 平台Id
	* */
	public static final int ADPLAT_ID = 821;
	/**
	* 日志输出tag
	* */
	private static final String TAG = "------Mintegral Native ad ";

	/**
	 * appid
	 * */
	private static final int ONLINE_CONFIG_APPID = 0;
	/**
	 * appkey
	 * */
	private static final int ONLINE_CONFIG_APPKEY = 1;
	/**
	 * unitid
	 * */
	private static final int ONLINE_CONFIG_UNITID = 2;
	/**
	 * 广告id配置的最少段数
	 * */
	private static final int ONLINE_CONFIG_SIZE = 3;
	/**
	 * mintegral 原生广告请求
	 * */
	private MBNativeHandler mMBNativeHandler;
	/**
	 * 填充本地原生广告素材容器
	 * */
	private NatGameAdContainer natGameAdContainer = null;
	/**
	 * mintegral返回的广告素材
	 * */
	private Campaign campaign;

	/**
	 * 网络请求 Image 资源
	 */
	private VolleySingleton mSingleton;
	/**
	 * 网络请求图片的类
	 * */
	private ImageRequest mMediaRequest;

	public MintegralNativeAd(RelativeLayout rootView, Context ctx, RefreshAdConfig adConfig, AdPlatConfig adPlatConfig, AdPlatParams adCallback){
		super(rootView, ctx, adConfig, adPlatConfig, adCallback);
	}

	@Override
	public boolean startRequestAd(){
		log (" 广告开始 ");
		// At least three comma-separated parts are required, e.g. "a,b,c" gives app id "a" and
		// unit id "c"; String.split drops trailing empty parts, so "a,b," has two parts and is
		// rejected.
		String[] adIdVals = adPlatConfig.adIdVals.split(",");
		if (adIdVals.length < ONLINE_CONFIG_SIZE)
			return false;
		String appId = adIdVals[ONLINE_CONFIG_APPID];
		String appKey = adIdVals[ONLINE_CONFIG_APPKEY];
		final String unitId = adIdVals[ONLINE_CONFIG_UNITID];

		log (" unitid: " + unitId);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId))
			return false;
		if (ctx != null && !((Activity)ctx).isFinishing()) {
			// When the SDK is not yet initialised, init is started with the full config string and
			// false is returned, so nothing loads in this attempt.
			if (!MintegralInitManager.getInstance().isInit()){
				MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
				return false;
			}else {
				loadNatGameAd(unitId);
			}
			return true;
		}
		return false;

	}

	/**
	 * 输出日志信息
	 */
	private void log(String logString){
		LogUtil.LogDByDebug(adPlatConfig.platId + TAG + logString);
	}

	/**
	 * Cleanup runs on the UI thread, also while the Activity is finishing.
	 */
	@Override
	public void onFinishClearCache() {
		if(ctx != null) {
			((Activity)ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mMBNativeHandler != null){
						if (natGameAdContainer != null && campaign != null){
							// Unregistering happens before release, while the handler is still
							// usable; nulling it afterwards makes startShowAd skip rendering.
							mMBNativeHandler.unregisterView(natGameAdContainer.builder.getNativeAdLayout(), campaign);
						}
						mMBNativeHandler.release();
						mMBNativeHandler = null;
					}
					if (natGameAdContainer != null){
						natGameAdContainer.destory();
					}
					if (mMediaRequest != null){
						// Cancels an image fetch still in flight, so its listener does not build a
						// container after cleanup.
						mMediaRequest.cancel();
					}
				}
			});
		}
	}

	private void loadNatGameAd(final String unitid){
		log("loadNatGameAd");
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The handler is created and loaded on the UI thread; ad_num 1 asks for a single
				// campaign, which matches onAdLoaded reading only the first entry.
				Map<String,Object> properties = MBNativeHandler.getNativeProperties("",unitid);
				properties.put("ad_num",1);
				properties.put("videoSupport", true);  //是否支持视频类素材
				mMBNativeHandler = new MBNativeHandler(properties, ctx);
				mMBNativeHandler.setAdListener(mNativeAdListener);
				mMBNativeHandler.load();
			}
		});
	}

	/**
	 * 请求监听
	 * */
	private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
		@Override
		public void onAdFramesLoaded(List<Frame> list) {
			log("onAdFramesLoaded");
		}

		@Override
		public void onAdLoaded(List<Campaign> campaigns, int i) {
			log("onAdLoaded");
			if (campaigns != null && !campaigns.isEmpty()) {
				// Only the first campaign is used; it needs both an app name and an image URL,
				// otherwise the request fails with the generic -999 code.
				campaign = campaigns.get(0);

				if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
					// 素材不全
					log("素材加载错误");
					notifyRequestAdFail(-999, "素材加载错误");
				}else {
					if (TextUtils.isEmpty(campaign.getImageUrl())) {
						notifyRequestAdFail(-999, "url is null");
					}else {
						final String title = campaign.getAppName();
						final String desc = campaign.getAppDesc();
						// A missing call-to-action text falls back to "look".
						final String action = campaign.getAdCall() == null ? "look" : campaign.getAdCall();

                        if (mMBNativeHandler != null){
                            String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                            log("creativeId:" + creativeId);
                            // The creative id is recorded before the image fetch, so it is set
                            // even if the fetch later fails.
                            setCreativeId(creativeId);
                        }

						if (ctx != null && !((Activity)ctx).isFinishing()) {
							final TextView tvTitle = new TextView(ctx);
							tvTitle.setText(title);
							final TextView tvAction = new TextView(ctx);
							tvAction.setText(action);

							/**
							 * 加载封面图片
							 * */
							mSingleton = VolleySingleton.getInstance(UserApp.curApp());
							if (mSingleton != null){
								final String url = campaign.getImageUrl();
								// 图片宽度
								int width = (int) (0.15 * AppHelper.getScreenWidth(ctx));
								// 图片高度
								int height = (int) (0.15 * AppHelper.getScreenWidth(ctx));

								/**
								 * 获取图片
								 * ImageView.ScaleType.FIT_XY:充满控件
								 * Bitmap.Config.RGB_565:图片格式
								 * */
								mMediaRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
									@Override
									public void onResponse(Bitmap response) {
										log(" onResponse " + response);
										// A response that arrives after the base class has flagged
										// a timeout is turned into a failure instead of a late
										// success.
										if (isTimeOut) {
											notifyRequestAdFail(-999, " error ");
											return;
										}
										if (ctx != null && !((Activity)ctx).isFinishing()) {
											if (response != null && campaign != null) {
												ImageView image = new ImageView(ctx);
												// 缩放模式
												image.setScaleType(ImageView.ScaleType.FIT_XY);
												image.setImageBitmap(response);
												MBAdChoice choice = new MBAdChoice(ctx);
												choice.setCampaign(campaign);

												TextView txtDesc = null;
												// The description view stays null when the campaign
												// has no description.
												if (!TextUtils.isEmpty(desc)) {
													txtDesc = new TextView(ctx);
													txtDesc.setText(desc);
												}
												RelativeLayout layout = new RelativeLayout(ctx);
												natGameAdContainer = new NatGameAdBuilder()
														.setNativeAdLayout(layout)		//层级最高的view
														.setTitleView(tvTitle)																//标题
														.setImageView(image)																//图片
														.setDescView(txtDesc)																//描述
														.setActionView(tvAction)
														.setDelayAddCloseButton(true)
														.build();  //build()方法产生NatGameAdContainer

												// Success is reported only here, once the image is
												// loaded and the container exists, which is the
												// state startShowAd checks for.
												notifyRequestAdSuccess();
											}else {
												notifyRequestAdFail(-999, " error ");
											}
										}else {
											notifyRequestAdFail(-999, " error ");
										}
									}
								}, width, height, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
										new com.android.volley.Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												log(" error " + error);
												// Network or decode errors from Volley are reported
												// as a render failure.
												notifyRequestAdFail(-999, "onRenderFail");
											}
										}) {
									@Override
									public String getBizName() {
										return "";
									}
								};

								// 出错后执行 onErrorResponse
								mSingleton.addToRequestQueue(mMediaRequest);
							}else {
								// Without a Volley singleton the ad cannot fetch its image, so it
								// fails at once.
								notifyRequestAdFail(-999, "onRenderFail");
							}
						}
					}
				}
			}else {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
            }
		}

		@Override
		public void onAdLoadError(String s) {
			log("onAdLoadError: " + s);
			notifyRequestAdFail(-999, s);
		}

		@Override
		public void onAdClick(Campaign campaign) {
			log("onAdClick");
			// The handler's listener reports clicks and logged impressions, which are forwarded to
			// the base class as click and show events.
			notifyClickAd();
		}

		@Override
		public void onLoggingImpression(int i) {
			log("onLoggingImpression");
			notifyShowAd();
		}
	};

	@Override
	public void startShowAd(NatGameAdLimitSize natGameAdLimitSize) {
		log(" startShowAd ");
		if (ctx != null && !((Activity)ctx).isFinishing()) {
			((Activity)ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Rendering needs a completed load and no cleanup since then, so all three
					// fields must be set.
					if (mMBNativeHandler != null && campaign != null && natGameAdContainer != null){
						natGameAdContainer.render((Activity)ctx, natGameAdLimitSize, new NatGameAdContainer.RenderListener() {
							@Override
							public void close() {
								log(" close ");
								// Closing clears the cache first, which unregisters the view and
								// releases the handler before the close is reported.
								onFinishClearCache();
								notifyCloseAd();
							}

							@Override
							public void onRenderFailure() {
								log(" onRenderFailure ");
								notifyShowAdError(-999, " onRenderFailure ");
							}

							@Override
							public void onRenderSuccess(NatGameAdBuilder builder) {
								// Registers the rendered root layout with the handler for this
								// campaign; onFinishClearCache unregisters the same pair.
								mMBNativeHandler.registerView(natGameAdContainer.builder.getNativeAdLayout(), campaign);
							}
						}, rootView);
					}
				}
			});
		}
	}
}
