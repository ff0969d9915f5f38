/*
 * Shows an interstitial ad centred over a translucent dark backdrop that swallows touches. Image,
 * GIF and HTML content are scaled with one rule: fit 80% of the screen width, unless that makes
 * the content too tall, in which case fit 80% of the screen height. Text and image-text ads are
 * reported as request failures. Video ads are loaded by a VideoAd controller whose listener sets
 * the request status; showView then packs the controller's data into a Bundle and starts VideoAct,
 * and playback events come back through onVideoSubscribe on the main thread. Close-button
 * placement set by setClsBtn changes what the close-button getters return.
 */
package app.ad.interstitial;

import com.self.api.video.VideoSubscribeEvent;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.self.api.act.VideoAct;
import com.self.api.base.BaseView;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdsUrlBuilder;
import api.ApiLog;
import api.AdvDelegate;
import app.video.VideoAd;

public class InterstitialAdView extends BaseView{

	/**
	 * Adapter type passed to the base class and also used as the log tag.
	 */
	private static final String ADAPTERTYPE = "itst";

	/**
	 * Created in doVideo and read throughout showView, so doVideo must have run before showView.
	 */
	private VideoAd mVideoController;

	/**
	 * Only 1 and 2 are handled by the close-button getters; any other value, including the default
	 * 0, falls back to the base class.
	 */
	private int mClsPosition = 0;//关闭按钮位置
	/**
	 * Read as a width only when above 10, and as a height base for positions 1 and 2.
	 */
	private int mWidth = 0;//关闭按钮尺寸


	public InterstitialAdView(Context ctx, int apiId, String positionType, String publishId, AdvDelegate adsRequestDelegate) {
		super(ctx, ADAPTERTYPE, apiId, positionType, publishId, adsRequestDelegate);
	}

	@Override
	public void addImages(Bitmap bitmap) {
		// ctx is cast to Activity, so it must be an Activity; a finishing Activity gets no views
		// added.
		if(ctx == null || ((Activity)ctx).isFinishing() ) {
			return;
		}else {
			ApiLog.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");
			RelativeLayout.LayoutParams  params = null;

			// 广告图片的尺寸
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// 显示到屏幕上的实际尺寸
			int realShouleShowWit = (int) (AdsUrlBuilder.getDeviceSceenWidth(ctx) * 0.8);
			int realShouleShowHeight = (int) (AdsUrlBuilder.getDeviceSceenHeight(ctx) * 0.8);

			// 图片比例
			float rate = realShouleShowWit / (width + 0.0f);

			// A 400x1000 image gives 2.16*1000 = 2160, which is not below 1536, so the rate
			// becomes 1536/1000 = 1.536 and the layout 614x1536.
			if (!((rate * height) < realShouleShowHeight)) {
				rate = realShouleShowHeight /(height + 0.0f);
			}
			// Casting to int truncates, so the laid-out size can be up to one pixel smaller than
			// the exact scaled size.
			int realShouldLayoutWidth = (int) (width * rate);
			int realShouldLayoutHeight = (int) (height * rate);
			params =  new RelativeLayout.LayoutParams(realShouldLayoutWidth, realShouldLayoutHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			params.setMargins(0, 0, 0, 0);

			ImageView _imageView = new ImageView(ctx);
			_imageView.setImageBitmap(bitmap);
			_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			_imageView.setId(100);
			_imageView.setPadding(0, 0, 0, 0);
			rootView.addView(_imageView, params);

			if (!data.getApiResponse()) {//显示Api LOGO标识
				addLogo(_imageView);
			}

			addAdsFont();//是否显示广告标识
			addCloseButton(_imageView);//是否显示关闭按钮
			_imageView.setOnTouchListener(onTouchListener);
			// The base implementation is called with null once the image, logo, ad label and close
			// button are attached.
			super.addImages(null);
		}
	}

	@Override
	public void addRootView(RelativeLayout relativeLayout) {
		//设置全屏半透明黑色背景
		RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(-1,-1);
		rootView.setBackgroundColor(0xB0000000);
		// Consuming every touch keeps taps from reaching the views underneath the full-screen
		// overlay.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});		

		// Android throws IllegalStateException when a view that already has a parent is added
		// again, so rootView is detached from any earlier parent first.
		if (null != rootView && null != rootView.getParent()) {
			ViewGroup vg = (ViewGroup)(rootView.getParent());
			if (vg != null) {
				vg.removeView(rootView);
			}
		}
		ApiLog.LogD(ADAPTERTYPE, "addRootView rootView " + rootView);
		addView(rootView, rootViewParams);
	}

	@Override
	public void doImageTxt(Bitmap bitmap) {
		setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用图文拼装广告");
	}

	@Override
	public void doTxt() {
		setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用文本拼装广告");
	}

	@Override
	public void doVideo() {
		ApiLog.LogD(ADAPTERTYPE, "开始处理视频做插屏广告");
		mVideoController = new VideoAd(ctx);
		mVideoController.setVideoData(data);
		mVideoController.setVideoStateListener(new VideoAd.VideoStateListener() {

			@Override
			public void LoadSuccess(Boolean state) {
				// true maps to RequestSuccess and false to RequestFail; nothing is shown until
				// showView is called.
				setAdStatus(state?AdStatus.RequestSuccess:adStatus.RequestFail);
			}
		});
		// The listener is set before loading starts, so a result reported during load is not
		// missed.
		mVideoController.load();
	}

	@Override
	public int getCloseBtnHeight() {
		if (mClsPosition == 1) {//内嵌方形按钮
			return mWidth;
		}else if (mClsPosition == 2) {//外部按钮
			// The outer button is taller than it is wide by 53/32, e.g. a width of 32 gives a
			// height of 53, using integer division.
			return mWidth*53/32;
		}
		return super.getCloseBtnHeight();
	}

	@Override
	public int getCloseBtnWidth() {
		// Widths of 10 or less are ignored and the base width is used.
		if (mWidth > 10) {
			return mWidth;
		}
		return super.getCloseBtnWidth();
	}

	@Override
	public CloseButtomType getCloseButtomType() {
		if (mClsPosition == 1) {//内嵌按钮
			return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
		}else if (mClsPosition == 2) {//外部按钮
			return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW;
		}
		return super.getCloseButtomType();
	}

	@Override
	public RelativeLayout.LayoutParams getGifParams(byte[] bytes) {
		// The bytes are decoded only to read the image size; undecodable data gives null, which is
		// returned to the caller.
		Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0,bytes.length);     
		if (bmp == null) {
			return null;
		}

		//gif图尺寸
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		ApiLog.LogD(ADAPTERTYPE, "width : "+width +" height : "+height);

		//广告图片实际显示的尺寸，为手机屏幕尺寸的80%
		int realShouleShowWit = (int) (AdsUrlBuilder.getDeviceSceenWidth(ctx) * 0.8);
		int realShouleShowHeight = (int) (AdsUrlBuilder.getDeviceSceenHeight(ctx) * 0.8);

		float rate = realShouleShowWit / (width + 0.0f);//图片显示比例
		if (!((rate * height) < realShouleShowHeight)) {
			rate = realShouleShowHeight /(height + 0.0f);
		}
		int realShouldLayoutWidth = (int) (width * rate);
		int realShouldLayoutHeight = (int) (height * rate);

		RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(realShouldLayoutWidth, realShouldLayoutHeight);
		gifParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
		gifParams.setMargins(0, 0, 0, 0);
		return gifParams;
	}

	@Override
	public RelativeLayout.LayoutParams getHtmlLayoutParams() {
		// Video ads keep the base layout; only non-video HTML is scaled here.
		if (data.getIsVideoAd()) {
			return super.getHtmlLayoutParams();
		}else {
			//html widget size
			int width = data.getWidth();
			int height = data.getHeight();
			// A missing or non-positive size falls back to 480x700; on an 864x1536 limit that
			// gives rate 1.8 and 864x1260, which fits.
			if (width <= 0 || height <= 0) {
				width = 480;
				height = 700;
			}

			//广告页显示的尺寸，为手机屏幕尺寸的80%
			int realShouleShowWit = (int) (AdsUrlBuilder.getDeviceSceenWidth(ctx) * 0.8);
			int realShouleShowHeight = (int) (AdsUrlBuilder.getDeviceSceenHeight(ctx) * 0.8);

			float rate = realShouleShowWit / (width + 0.0f);//图片显示比例
			if (!((rate * height) < realShouleShowHeight)) {
				rate = realShouleShowHeight /(height + 0.0f);
			}
			int realShouldLayoutWidth = (int) (width * rate);
			int realShouldLayoutHeight = (int) (height * rate);

			RelativeLayout.LayoutParams htmlParams = new RelativeLayout.LayoutParams(realShouldLayoutWidth, realShouldLayoutHeight);
			htmlParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			htmlParams.setMargins(0, 0, 0, 0);	
			ApiLog.LogD(ADAPTERTYPE, "html webview size:"+realShouldLayoutWidth+"-"+realShouldLayoutHeight);
			return htmlParams;
		}	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoSubscribe(VideoSubscribeEvent videoSubscribeEvent) {
		// close ends the ad, click and complete only update the status, and any other event is
		// ignored.
		switch (videoSubscribeEvent) {
		case closeEvent:
			close();
			break;
		case clickEvent:
			setAdStatus(AdStatus.ClickAPI, "");
			break;
		case completeEvent:
			setAdStatus(AdStatus.Complete);	
			break;
		default:
			break;
		}
	}

	@Override
	public void removeVideo(){
		ApiLog.LogD(ADAPTERTYPE, "removeVideo");
		super.removeVideo();
		// Unregistering after the base cleanup pairs with the register call in showView.
		ads.admob.AdManager.getInstance().unregister(this);
	}

	/**
	 * 设置关闭按钮的位置和尺寸
	 * @param position   1-内嵌按钮 2-外嵌按钮
	 * @param closeBtnWidth   按钮尺寸
	 */
	public void setClsBtn(int position,int closeBtnWidth ) {
		// The getters read these fields each time they are called, so new values affect only later
		// calls.
		this.mClsPosition = position;
		this.mWidth = closeBtnWidth;
	}

	@Override
	public void showView() {
		ApiLog.LogD(ADAPTERTYPE, "showView");
		// Registered here and unregistered in removeVideo.
		ads.admob.AdManager.getInstance().register(this);
		Bundle bundle = new Bundle();
		bundle.putString("videoPath", mVideoController.getFilePath());
		bundle.putInt("videoDura", mVideoController.getVideoDura());
		bundle.putSerializable("videoPgtMap", mVideoController.getPgtMap());
		bundle.putSerializable("videoEvtMap", mVideoController.getEvtMap());
		bundle.putString("cadStart", mVideoController.getCadStartFile());
		bundle.putString("cadEnd", mVideoController.getCadEndFile());
		bundle.putString("dpUrl", mVideoController.getDeepLink());
		bundle.putSerializable("dpUrlList", mVideoController.getDeepLinkList());
		bundle.putInt("urlAtt", mVideoController.getUrlAtt());
		bundle.putString("urlAtu", mVideoController.getUrlAtu());
		bundle.putInt("clickPosType", mVideoController.getClickPosType());
		bundle.putSerializable("trackMap", mVideoController.getTrackMap());
		bundle.putString("positionType", positionType);
		bundle.putInt("apiId", mApiID);
		bundle.putString("dlpkg", mVideoController.getDlPkg());
		bundle.putInt("keep", mVideoController.getKeepTime());
		bundle.putString("icon", mVideoController.getIconFile());
		bundle.putString("title", mVideoController.getTitle());
		bundle.putString("subtitle", mVideoController.getSubhead());
		bundle.putString("text", mVideoController.getText());
		bundle.putBoolean("isOffline", mVideoController.isOffline());
		bundle.putString("videoMaterialId", mVideoController.getId());
		// The flag is passed as the string "1" or "0", not as a boolean.
		bundle.putString("embeddedDownload", mVideoController.getEmbeddedDownload() ? "1" : "0");
		// The base showView runs after the video activity has been started.
		UserApp.startActivityForResult(ctx, VideoAct.class, false, bundle);
		super.showView();
	}
}
