/*
 * Shows a video ad on an opaque black full-screen background that swallows touches, with HTML
 * content filling the parent. A VideoAd controller loads the video, and its listener sets the
 * request status. showView registers this view with AdManager, packs the controller's data into a
 * Bundle and starts VideoAct; close, click and complete events from playback then close the view
 * or update its status, and removeVideo unregisters it.
 */
package app.ad.interstitial;

import com.self.api.video.VideoSubscribeEvent;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.self.api.act.VideoAct;
import com.self.api.base.BaseView;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiLog;
import api.AdvDelegate;
import app.video.VideoAd;

public class VideoAdView extends BaseView {

	/**
	 * Adapter type passed to the base class and also used as the log tag.
	 */
	private static final String ADAPTERTYPE = "video";
	
	/**
	 * Created in doVideo and read throughout showView, so doVideo must have run before showView.
	 */
	private VideoAd mVideoController;
	
	public VideoAdView(Context ctx, int apiId, String positionType, String publishId, AdvDelegate adsRequestDelegate) {
		super(ctx, ADAPTERTYPE, apiId, positionType, publishId, adsRequestDelegate);
	}

	@Override
	public void addRootView(RelativeLayout relativeLayout) {
		ApiLog.LogD(ADAPTERTYPE, "addRootView");
		//设置全屏黑色背景
		RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(-1,-1);
		// Fully opaque, unlike the translucent interstitial backdrop.
		rootView.setBackgroundColor(0xFF000000);
		// Consuming every touch keeps taps from reaching the views underneath.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});	
		// rootView is not detached from an earlier parent first, so it must not have one when this
		// runs, or Android throws IllegalStateException.
		addView(rootView, rootViewParams);
	}

	@Override
	public void doVideo() {
		mVideoController = new VideoAd(ctx);
		mVideoController.setVideoData(data);
		mVideoController.setVideoStateListener(new VideoAd.VideoStateListener() {

			@Override
			public void LoadSuccess(Boolean state) {
				// true maps to RequestSuccess and false to RequestFail.
				setAdStatus(state?AdStatus.RequestSuccess:adStatus.RequestFail);
			}
		});
		// The listener is set before loading starts, so a result reported during load is not
		// missed.
		mVideoController.load();
	}

	@Override
	public RelativeLayout.LayoutParams getHtmlLayoutParams() {
		// Fills the parent in both directions, so the centring rule does not change the position.
		RelativeLayout.LayoutParams htmlParams = new RelativeLayout.LayoutParams(-1,-1);
		htmlParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
		htmlParams.setMargins(0, 0, 0, 0);	
		return htmlParams;
	}
	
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
	
	public void onResume() {
		
	}
	
	public void onPause() {
		
	}
	
	
	@Override
	public void removeVideo(){
		ApiLog.LogD(ADAPTERTYPE, "removeVideo");
		super.removeVideo();
		// Unregistering after the base cleanup pairs with the register call in showView.
		ads.admob.AdManager.getInstance().unregister(this);
	}
	
	@Override
	public void showView() {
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
		UserApp.startActivityForResult(ctx, VideoAct.class, false, bundle);
		// The base showView runs after the video activity has been started.
		super.showView();
	}
}
