/*
 * Builds and plays one banner video ad from a VAST inline result and a bid. initAd posts to the
 * main thread, inflates the layout, may start an OM session, fills the title and description, and
 * wires exposure, close and click handling. Playback waits for two independent signals: the
 * MediaPlayer finishing preparation (started when the texture surface becomes available) and the
 * root view first getting a visible rect. Whichever arrives last runs tryStartPlayback, which
 * starts muted playback and sends show, start and impression reports. A one-second main-thread
 * task reports quartiles; completion, error and destroy release the player and surface, and
 * completion and error bring back the cover frame. The static BannerAd.readyFlags and pendingFlags
 * maps, keyed by responseId, limit the show and first-click reports to one per response.
 */
package com.alsatro.sdk.banner;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.adimpl.BannerAd;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.bid.TrackingReporter;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.listener.ClickTracker;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.TemplateAd;
import com.alsatro.sdk.model.VastDocument.Ad.InLine;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear.TrackingEvents;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear.TrackingEvents.Tracking;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear.VideoClicks;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.alsatro.sdk.omsdk.VerificationParams;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.ClickLock;
import com.alsatro.sdk.util.FileUriProvider;
import com.alsatro.sdk.util.GlideUtils;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.SafeClickListener;
import com.alsatro.sdk.vast.AdClickHandler;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.media.InteractionType;
import com.iab.omid.library.domobcn.adsession.media.MediaEvents;
import com.iab.omid.library.domobcn.adsession.media.Position;
import com.iab.omid.library.domobcn.adsession.media.VastProperties;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Registered as the texture's surface listener in initView, so playVideo runs only once the
 * TextureView has a SurfaceTexture to draw into.
 */
public class BannerVideoAd implements TextureView.SurfaceTextureListener {
    //广告根布局
    public View rootView;
    //广告view资源文件父类布局
    public FrameLayout videoContainer;
    //广告view资源文件视频播放TextureView
    public TextureView videoTexture;
    //广告view资源文件第一帧预览图
    public ImageView coverImage;
    //广告view资源文件关闭按钮
    public ImageView closeButton;
    //服务端回传广告标题
    public TextView titleText;
    //服务端回传广告描述
    public TextView descText;
    //广告标识文本
    public TextView logoText;
    //视频广告view显示预加载标识布局
    public LinearLayout loadingLayout;
    /**
     * Set by initAd and used for inflation, the video data source, click handling and cover
     * loading.
     */
    public Context context;
    /**
     * Passed with timeout to PlatformUtils.isExposureValid and to the exposure report; destroy
     * resets it to 0.
     */
    public long requestTime;
    public final String logPrefix = "Banner视频->";
    /**
     * VAST inline result that supplies the OM verification parameters, the creatives scanned by
     * initData and the impression URL list.
     */
    public InLine bidResult;
    /**
     * The Linear creative chosen by initData; it supplies the click-through link and the
     * click-tracking list.
     */
    public Linear mediaResource;
    /**
     * Bid whose API list decides whether OM is set up, whose ext holds the title and description,
     * and whose burl gets the third-party exposure report.
     */
    public AdData.BidResponse.SeatBid.Bid bid;
    public BXTemplateAd.AdListener adListener;
    /**
     * Starts as AdConstants.cacheTtlMillis and is replaced by the value given to initAd.
     */
    public long timeout = AdConstants.cacheTtlMillis;
    /**
     * Passed unchanged to every tracking report; updated only through setPrice.
     */
    public double price = 0L;
    public AdEventCallback callback;
    public TemplateAd adView;
    public com.alsatro.sdk.callback.AdRenderCallback renderCallback;
    /**
     * Key into BannerAd.readyFlags and BannerAd.pendingFlags; destroy removes it from both and
     * then empties it.
     */
    public String responseId = "";
    /**
     * Stays null until initData finds a Linear creative with tracking events; every
     * TrackingReporter call receives it as is.
     */
    public List<Tracking> trackers = null;
    public AdSession adSession;
    public AdEvents adEvents;
    public MediaEvents mediaEvents;
    /**
     * Set to 10 at first, 11 once tryStartPlayback starts the player, 12 after completion and 13
     * after playError. Clicks are ignored while it is 10, pause and resume act only at 11, errors
     * are handled only at 10 or 11, and a new surface skips playVideo only at 12.
     */
    public int playState = 10;
    /**
     * Each quartile flag is set just before its report and nothing here clears them, so each
     * quartile is reported at most once per instance.
     */
    public boolean quartile25Sent = false;
    public boolean quartile50Sent = false;
    public boolean quartile75Sent = false;
    /**
     * Handed to the logo and video click handlers. When a click sends the user away, onStop pauses
     * playback and resumes it when the window regains focus.
     */
    public ClickTracker stopListener;
    public MediaPlayer mediaPlayer;
    /**
     * Main-looper handler that runs the progress task and posts player release. stopTimer sets it
     * to null, and startProgressTimer or stopPlayback create a new one when needed.
     */
    public Handler handler;
    /**
     * Progress task that reposts itself every second while the player is playing; pauseVideo
     * removes it and resumeVideo posts it again.
     */
    public Runnable progressTask;
    /**
     * pageExposed and videoPrepared are the two conditions tryStartPlayback needs; each is set by
     * its own event, in either order.
     */
    public boolean pageExposed = false;
    public boolean videoPrepared = false;
    /**
     * Ensures onViewAppear fires once per instance; destroy clears it.
     */
    public boolean appearReported;
    /**
     * Applied to the container only when both are positive; viewHeight is also passed to
     * setTextureSize when playback starts.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * In both playVideo and loadCover an existing local file is tried first, and videoUrl is used
     * only when there is none.
     */
    public String videoUrl;
    public File videoFile;
    /**
     * Surface wrapping the TextureView's SurfaceTexture that the player draws into. releaseSurface
     * frees it and playVideo replaces it when the texture is recreated.
     */
    private Surface videoSurface;

    /**
     * Only creates the handler and the stop listener and stores the callbacks; nothing is shown
     * until initAd runs.
     */
    public BannerVideoAd(AdEventCallback callback, AdRenderCallback renderCallback) {
        handler = new Handler(Looper.getMainLooper());
        stopListener = new ClickTracker() {
            @Override
            public void onStop() {
                // Pauses at once, then after 100 ms registers a one-shot focus listener. The first
                // focus gain removes that listener and resumes, so each stop leads to at most one
                // resume.
                try {
                    if (videoContainer != null) {
                        PlatformSdk.MainThreadHolder.getHandler().postDelayed(() -> {
                            videoContainer.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                                @Override
                                public void onWindowFocusChanged(boolean hasFocus) {
                                    try {
                                        AdsLogger.info(logPrefix + "======页面焦点发生变化====== " + hasFocus);
                                        // Losing focus is ignored, so the listener stays
                                        // registered until focus comes back.
                                        if (hasFocus) {
                                            if (videoContainer != null) {
                                                videoContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                                            }
                                            resumeVideo();
                                        }
                                    } catch (Throwable e) {
                                        ErrorLogger.logError(logPrefix + "页面焦点处理异常:", e);
                                    }
                                }
                            });
                        }, 100);
                        // pauseVideo acts only at playState 11, so a stop before playback has
                        // started changes nothing.
                        pauseVideo();
                    }
                } catch (Throwable e) {
                    ErrorLogger.logError(logPrefix + "Web重定向暂停计时后,监测焦点出现异常 : ", e);
                }
            }
        };
        this.callback = callback;
        this.renderCallback = renderCallback;
    }

    /**
     * All work is posted to the main thread because it inflates and changes views. The order
     * initView, initData, initEvent matters: initData writes to the title and description views
     * created by initView, and initEvent needs rootView and closeButton. onSuccess is called only
     * when the root view, the listener and the ad are all non-null; any exception instead goes to
     * playError, which reports onRenderFail.
     */
    public void initAd(final Context context, final TemplateAd ad, final InLine result, final AdData.BidResponse.SeatBid.Bid data, final String videoUrl, final File videoFile,
                       final long timeout, final long startTime, final String responseId, final int width, final int height, final BXBannerAdListener adsListener) {
        PlatformSdk.MainThreadHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    BannerVideoAd.this.context = context;
                    BannerVideoAd.this.adView = ad;
                    BannerVideoAd.this.bidResult = result;
                    BannerVideoAd.this.bid = data;
                    BannerVideoAd.this.videoUrl = videoUrl;
                    BannerVideoAd.this.videoFile = videoFile;
                    BannerVideoAd.this.requestTime = startTime;
                    BannerVideoAd.this.timeout = timeout;
                    BannerVideoAd.this.responseId = responseId;
                    BannerVideoAd.this.viewWidth = width;
                    BannerVideoAd.this.viewHeight = height;
                    initView();
                    initData();
                    initEvent();
                    if (rootView != null && adsListener != null) {
                        if (BannerVideoAd.this.adView != null) {
                            // The inflated root becomes the ad's template view and the ad is
                            // marked ready before the developer's success callback sees it.
                            BannerVideoAd.this.adView.setTemplateView(rootView);
                            BannerVideoAd.this.adView.setReady(true);
                            adsListener.onSuccess(BannerVideoAd.this.adView);
                        }
                    }
                } catch (Throwable e) {
                    playError("广告页面实例化异常: " + e);
                }
            }
        });
    }

    /**
     * Inflates the banner layout, finds its views and makes this object the texture's surface
     * listener. It sizes the container and, when the bid allows it, creates and starts an OM
     * session. Failures in the sizing and OM block are only logged and do not fail the ad;
     * failures outside it go to playError.
     */
    public final void initView() {
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.bx_ads_banner_video, null);
            videoContainer = rootView.findViewById(R.id.bx_ads_banner_video_parent);
            closeButton = rootView.findViewById(R.id.bx_ads_banner_video_close);
            videoTexture = rootView.findViewById(R.id.bx_ads_banner_video_view);
            videoTexture.setSurfaceTextureListener(this);
            coverImage = rootView.findViewById(R.id.bx_ads_banner_video_cover);
            titleText = rootView.findViewById(R.id.bx_ads_banner_video_title);
            descText = rootView.findViewById(R.id.bx_ads_banner_video_desc);
            logoText = rootView.findViewById(R.id.bx_ads_banner_video_logo);
            //设置宽高
            try {
                if (videoContainer != null) {
                    // A width or height of 0 or below keeps the size from the layout file; for
                    // example 320 by 0 leaves the container unchanged.
                    if (viewWidth > 0 && viewHeight > 0) {
                        // 创建新的布局参数
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                        // 应用新的布局参数
                        videoContainer.setLayoutParams(params);
                    }
                }
                String omText = "";
                // OM is set up only when the bid's API list includes OMID_1 and the inline result
                // has non-null verification parameters. Otherwise adSession, adEvents and
                // mediaEvents stay null and every later OM call is skipped.
                if (bidResult != null && bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                    VerificationParams omParams = bidResult.getOmParams();
                    AdsLogger.info(logPrefix + "服务器返回的OM验证参数 : " + omParams);
                    if (omParams != null) {
                        adSession = AdSessionUtil.createNativeAdSession(context, videoTexture, omParams, CreativeType.VIDEO);
                        omText = "开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive();
                        AdsLogger.error(logPrefix + omText);
                        if (adSession != null) {
                            adEvents = AdEvents.createAdEvents(adSession);
                            //当前为视频广告类型
                            mediaEvents = MediaEvents.createMediaEvents(adSession);
                            // adEvents and mediaEvents are created before start(), so the loaded,
                            // impression and media calls made later all have objects to use.
                            adSession.start();
                            omText = "OM-SDK start()";
                            AdsLogger.error(logPrefix + omText);
                        } else {
                            AdsLogger.error(logPrefix + "OM-SDK事件->AdSession对象创建失败");
                        }
                    } else {
                        AdsLogger.error(logPrefix + "广告协议支持OM,但是获取到的Params参数为空");
                    }
                } else {
                    AdsLogger.error(logPrefix + "当前广告不支持OM验证");
                }
            } catch (Throwable throwable) {
                AdsLogger.error(logPrefix + "OM-SDK初始化异常 : " + throwable);
            }
        } catch (Throwable e) {
            playError("initView()异常: " + e);
        }
    }

    /**
     * Sets up the one-shot exposure listener, the close button, pass-through clicks on the logo
     * and clicks on the video container. Exceptions go to playError.
     */
    public final void initEvent() {
        try {
            // 添加全局布局监听器
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // getGlobalVisibleRect returns false while the root is off screen, so the
                        // listener stays and checks again on each layout pass until the ad becomes
                        // visible.
                        if (rootView != null && rootView.getGlobalVisibleRect(new Rect())) {
                            // 此时View已经布局完成，可以进行曝光
                            if (rootView != null) {
                                reportAppear(rootView);
                                pageExposed = true; // 标记页面已曝光
                                // Removing the listener after the first visible layout keeps
                                // exposure and the playback attempt one-shot.
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                AdsLogger.debug(logPrefix + "页面已曝光,尝试播放视频");
                                // mediaPlayer may still be null or unprepared here;
                                // tryStartPlayback then does nothing, and onVideoPrepared retries
                                // once preparation finishes.
                                tryStartPlayback(mediaPlayer);
                            }
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logPrefix + "页面曝光出现异常 : ", e);
                        // The listener is also removed on failure, so the same exception does not
                        // repeat on every layout pass.
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (callback != null) {
                        // Closing records the ad close, with a skip time of zero, before
                        // notifying the developer's listener.
                        callback.onAdClose(0L);
                    }
                    if (adListener != null) {
                        adListener.onAdClose();
                    }
                }
            });
            //透传点击
            AdClickHandler.bindLogoClickWithListener(context, logoText, logPrefix, stopListener);
            bindClickListener(videoContainer);
        } catch (Throwable e) {
            playError("initEvent()异常 : " + e);
        }
    }

    /**
     * Does nothing until the player exists, preparation is done and the page is exposed. It then
     * reports render success and show start, fits the texture to the video size, starts the
     * progress timer and the player, and sends show, mute, start, impression and OM reports. Any
     * exception goes to playError.
     */
    public final void tryStartPlayback(MediaPlayer mediaPlayer) {
        try {
            AdsLogger.error(logPrefix + "尝试播放,视频是否准备完成: " + videoPrepared + " ,页面是否曝光: " + pageExposed);
            if (mediaPlayer != null && videoPrepared && pageExposed) {
                if (renderCallback != null) {
                    renderCallback.onRenderSuccess();
                }
                if (callback != null) {
                    callback.onShowStart();
                }
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                AdsLogger.info(logPrefix + "视频即将播放->" + "width= " + videoWidth + ", height= " + videoHeight);
                PlatformUtils.setTextureSize(videoTexture, videoWidth, videoHeight, viewHeight, coverImage);
                // The progress task is posted rather than run inline. When this runs on the main
                // thread, its first check comes after start() below, so isPlaying is already true.
                startProgressTimer(mediaPlayer.getDuration());
                mediaPlayer.start();
                playState = 11;
                if (callback != null) {
                    callback.onVideoPlayStart();
                }
                //停止loading
                PlatformUtils.hideView(loadingLayout);
                //首先判断  真实的广告资源,是否还有效
                if (BannerAd.readyFlags != null && BannerAd.readyFlags.containsKey(responseId) && !BannerAd.readyFlags.get(responseId)) {
                    //设置该广告标识位,置为已经完成加载过程
                    BannerAd.readyFlags.put(responseId, true);
                    // An expired ad still has its flag set to true above, so the expired case is
                    // not retried later.
                    if (adView != null && adView.isReady() && PlatformUtils.isExposureValid(requestTime, timeout, logPrefix)) {
                        if (callback != null) {
                            callback.onShowSuccess();
                        }
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                        //执行曝光监测上报
                        TrackingReporter.reportExposure(context, requestTime, bidResult.getImpressionList(), price, logPrefix);
                        if (bid != null) {
                            ImpressionReporter.reportExposure(price, bid.getBurl(), logPrefix + "三方");
                        }
                    } else {
                        //广告已过期,曝光无效
                        AdsLogger.error(logPrefix + "广告资源已过期,曝光无效,不上报也不回调");
                    }
                }
                //开始静音
                try {
                    // Playback always starts with both channels at volume 0, and the mute tracker
                    // is sent right away; failures in this step are ignored.
                    mediaPlayer.setVolume(0f, 0f);
                    TrackingReporter.reportMute(trackers, price, logPrefix);
                } catch (Throwable t2) {
                }
                // The start and impression trackers are sent on the SDK executor, off the main
                // thread.
                PlatformSdk.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        TrackingReporter.reportStart(trackers, price, logPrefix);
                        TrackingReporter.reportImpression(trackers, price, logPrefix);
                    }
                });
                try {
                    if (adEvents != null) {
                        adEvents.impressionOccurred();
                        AdsLogger.error(logPrefix + "OM-SDK 上报曝光事件");
                    }
                    if (mediaEvents != null) {
                        // The OM start event receives the player duration in seconds and a
                        // volume of 0, matching the muted start above.
                        mediaEvents.start(mediaPlayer.getDuration() / 1000f, 0f);
                        AdsLogger.error(logPrefix + "OM-SDK 上报开始播放事件");
                    }
                } catch (Throwable t) {
                    AdsLogger.error(logPrefix + "OM-SDK曝光事件上报异常 : " + t);
                }
            }
        } catch (Throwable t) {
            playError("视频准备完播放时出现异常 : " + t);
        }
    }

    /**
     * Used for the video container and, after the cover loads, the cover image. Every click after
     * playback has started calls onClickStart and opens the click-through. Only the first click
     * per responseId, gated by pendingFlags, notifies adListener and sends the VAST click trackers
     * and the OM click.
     */
    public final void bindClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                try {
                    // At playState 10 the video has not started, so clicks do nothing. The cover
                    // is bound only after completion or error, when the state is 12 or 13, so
                    // cover clicks pass this check.
                    if (playState == 10) {
                        return;
                    }
                    AdsLogger.error(logPrefix + "触发点击事件,判断是否需要回调,responseId = " + responseId + " -> " + (BannerAd.pendingFlags != null ? BannerAd.pendingFlags.toString() : "集合为空"));
                    if (callback != null) {
                        callback.onClickStart();
                    }
                    // Same one-shot pattern as readyFlags: the flag must exist and be false, and
                    // it is set to true before any report is sent.
                    if (BannerAd.pendingFlags != null && BannerAd.pendingFlags.containsKey(responseId) && !BannerAd.pendingFlags.get(responseId)) {
                        //设置该广告标识位,置为已经完成点击过程
                        BannerAd.pendingFlags.put(responseId, true);
                        synchronized (ClickLock.class) {
                        }
                        //开发者透传点击回调接口
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                        //上报标准点击监测
                        //VAST点击监测
                        if (mediaResource != null) {
                            VideoClicks vClicks = mediaResource.getVideoClicks();
                            if (vClicks != null) {
                                TrackingReporter.reportClick(vClicks.getClickTrackingList(), price, logPrefix);
                            }
                        }
                        /**
                         * 上报OM点击事件
                         */
                        try {
                            if (mediaEvents != null) {
                                // 传递具体的交互类型
                                mediaEvents.adUserInteraction(InteractionType.CLICK);
                                AdsLogger.error(logPrefix + "OM-SDK上传广告点击事件完成");
                            }
                        } catch (Throwable t3) {
                            AdsLogger.error(logPrefix + "OM-SDK上传广告点击事件异常 : " + t3);
                        }
                    }
                    // The landing page opens on every click that passed the state check, whatever
                    // the pendingFlags result. stopListener is passed so the video pauses while
                    // the user is away.
                    if (mediaResource != null) {
                        VideoClicks videoClicks = mediaResource.getVideoClicks();
                        if (videoClicks != null) {
                            String clickThrough = videoClicks.getClickThrough();
                            AdClickHandler.handleAdClick(context, clickThrough, stopListener, callback);
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.logError(logPrefix + "视频点击事件处理异常 : ", e);
                }
            }
        });
    }

    /**
     * Marks the player as prepared and tries to start; if the page is not exposed yet, the
     * exposure listener starts playback later.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        if (mp != null) {
            videoPrepared = true;
            AdsLogger.debug(logPrefix + "视频准备完成,尝试播放");
            tryStartPlayback(mp);
        }
    }

    /**
     * Listener callbacks are skipped while this is null, so events that happen before it is set
     * are not delivered; destroy clears it.
     */
    public void setAdListener(BXTemplateAd.AdListener listener) {
        AdsLogger.debug(logPrefix + "收到交互监听设置接口");
        this.adListener = listener;
    }

    /**
     * Takes the tracking list from the first Linear creative that has tracking events, and sets
     * the title and description from the bid ext. Exceptions go to playError.
     */
    public final void initData() {
        try {
            //获取视频的点击监测
            if (bidResult != null) {
                Creatives creatives = bidResult.getCreatives();
                if (creatives != null) {
                    List<Creative> creativeList = creatives.getCreativeList();
                    if (creativeList != null && creativeList.size() > 0) {
                        for (int i = 0; i < creativeList.size(); i++) {
                            Creative creative = creativeList.get(i);
                            //判断视频资源创意类型,只适配线状类型的创意类型
                            if (creative != null && creative.getLinear() != null) {
                                // mediaResource is overwritten by each Linear creative until one
                                // with tracking events ends the loop. For [companion, Linear
                                // without tracking, Linear with tracking] the third one wins; if
                                // none has tracking events, the last Linear is kept and trackers
                                // stays null.
                                mediaResource = creative.getLinear();
                                //视频的点击链接
                                if (mediaResource != null) {
                                    TrackingEvents trackingEvents = mediaResource.getTrackingEvents();
                                    if (trackingEvents != null) {
                                        //视频的监测集合
                                        trackers = trackingEvents.getTrackingList();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //设置描述和标题
            if (bid != null) {
                AdData.BidResponse.SeatBid.Bid.BidExt bidExt = bid.getExt();
                if (bidExt != null) {
                    String title = bidExt.getTitle();
                    String desc = bidExt.getDesc();
                    // Empty or null server text leaves the layout's own text in place.
                    if (titleText != null && !TextUtils.isEmpty(title)) {
                        titleText.setText(title);
                    }
                    if (descText != null && !TextUtils.isEmpty(desc)) {
                        descText.setText(desc);
                    }
                }
            }
        } catch (Throwable e) {
            playError("initData()方法初始化异常 : " + e);
        }
    }

    /**
     * Can run again when the texture is recreated, for example after the view is reattached. The
     * check at 12 keeps a finished video from replaying, and playVideo only rebinds the surface
     * when a player already exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (playState != 12) {
            AdsLogger.info(logPrefix + "TextureView 可用,可以开始播放视频");
            playVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Builds a task that, every second while the player is playing, works out the percentage
     * watched and reports the matching quartile once. It stops rescheduling as soon as the player
     * is null or not playing; resumeVideo posts it again.
     */
    public final void startProgressTimer(long duration) {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            progressTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            long remainingTime = duration - currentPosition;
                            long remainingSeconds = remainingTime / 1000;
                            // Integer division truncates toward zero, so with a 15000 ms duration
                            // a position of 15500 gives 0 and continues, while 16200 gives -1 and
                            // ends the loop.
                            if (remainingSeconds >= 0) {
                                // For example, a 20000 ms duration at position 10400 gives 52,
                                // which falls in the 50 to 74 band and sends the midpoint if it
                                // has not been sent.
                                long percentageWatched = (currentPosition * 100) / duration;
                                //判断当前播放进度,是否已报过进度
                                if (percentageWatched >= 25 && percentageWatched < 50 && !quartile25Sent) {
                                    quartile25Sent = true;
                                    //25%进度
                                    TrackingReporter.reportFirstQuartile(trackers, price, logPrefix);
                                    try {
                                        if (mediaEvents != null) {
                                            mediaEvents.firstQuartile();
                                        }
                                    } catch (Throwable t4) {
                                        AdsLogger.error(logPrefix + "OM-SDK,上报视频播放25%事件异常 : " + t4);
                                    }
                                } else if (percentageWatched >= 50 && percentageWatched < 75 && !quartile50Sent) {
                                    quartile50Sent = true;
                                    //50%进度
                                    TrackingReporter.reportMidpoint(trackers, price, logPrefix);
                                    try {
                                        if (mediaEvents != null) {
                                            mediaEvents.midpoint();
                                        }
                                    } catch (Throwable t5) {
                                        AdsLogger.error(logPrefix + "OM-SDK,上报视频播放50%事件异常 : " + t5);
                                    }
                                } else if (percentageWatched >= 75 && percentageWatched < 100 && !quartile75Sent) {
                                    quartile75Sent = true;
                                    //75%进度
                                    TrackingReporter.reportThirdQuartile(trackers, price, logPrefix);
                                    try {
                                        if (mediaEvents != null) {
                                            mediaEvents.thirdQuartile();
                                        }
                                    } catch (Throwable t6) {
                                        AdsLogger.error(logPrefix + "OM-SDK,上报视频播放75%事件异常 : " + t6);
                                    }
                                }
                                //一秒后再次检查进度
                                if (handler != null) {
                                    handler.postDelayed(this, 1000);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logPrefix + "计时系统处理出现异常: ", e);
                    }
                }
            };
            // The first check is queued at once; later checks are scheduled by the task itself.
            handler.post(progressTask);
        } catch (Throwable e) {
            ErrorLogger.logError("倒计时功能异常 : ", e);
        }
    }

    /**
     * Sets the state to 12 first, so a later surface callback does not replay, and stops the
     * timer. It then sends complete callbacks and trackers, shows the cover, and releases the
     * player and surface directly. Exceptions are only logged.
     */
    private void onVideoCompletion(MediaPlayer mp) {
        try {
            AdsLogger.info(logPrefix + "视频播放完成");
            //播放完成，设置播放状态为已完成
            playState = 12;
            // 停止计时器
            stopTimer();
            if (callback != null) {
                callback.onVideoPlayComplete();
            }
            //播放完成后还原封面
            loadCover();
            //VAST视频播放完成监测
            TrackingReporter.reportComplete(trackers, price, logPrefix);
            try {
                //视频播放完成事件上报
                if (mediaEvents != null) {
                    mediaEvents.complete();
                }
            } catch (Throwable t7) {
                AdsLogger.error(logPrefix + "OM-SDK,上报视频播放完成事件异常 : " + t7);
            }
            //播放完成后释放资源
            mp.release();
            // Clearing the field makes later stopPlayback, pauseVideo and resumeVideo calls skip
            // the released player.
            mediaPlayer = null;
            releaseSurface();
        } catch (Throwable e) {
            ErrorLogger.logError("视频播放完成后处理出现异常 : ", e);
        }
    }

    /**
     * Handles errors only at playState 10 or 11; later errors after completion or a previous
     * failure are ignored. Returning true tells MediaPlayer the error was handled, so the
     * completion listener is not called as well.
     */
    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        if (playState == 10 || playState == 11) {
            stopTimer();
            playError("视频播放失败, what = " + what + " ,extra = " + extra + ", 播放状态 = " + playState);
        }
        return true;
    }

    /**
     * Removes the pending progress task and clears both handler and task. resumeVideo cannot
     * repost after this, while startProgressTimer and stopPlayback create a new handler.
     */
    public final void stopTimer() {
        try {
            if (handler != null && progressTask != null) {
                handler.removeCallbacks(progressTask);
                handler = null;
                progressTask = null;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "stopTimer()异常: ", e);
        }
    }

    /**
     * Sets the state to 13, which stops pause, resume and error handling. It reports render
     * failure with code -6001 and the message, shows the cover frame and posts player release.
     * Exceptions are only logged.
     */
    public final void playError(String error) {
        try {
            //播放状态切换为错误播放
            playState = 13;
            if (renderCallback != null) {
                renderCallback.onRenderFail(-6001, error);
            }
            AdsLogger.error(logPrefix + error);
            //提前加载封面
            loadCover();
            stopPlayback();
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "playError处理异常: ", t);
        }
    }

    /**
     * Runs on the main handler from stopPlayback. It stops the player if it is playing, releases
     * it, clears the field and frees the surface.
     */
    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                // 停止播放
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // 释放资源
                mediaPlayer.release();
                mediaPlayer = null;
            }
            releaseSurface();
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "资源释放异常: ", e);
        }
    }

    /**
     * Clears the field after release, so a second call does nothing.
     */
    private void releaseSurface() {
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Does nothing without a player. Otherwise the release is posted rather than done inline, so
     * it runs after the main-thread work already queued.
     */
    public final void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(() -> releasePlayer());
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "视频停止播放异常: ", e);
        }
    }

    /**
     * Posts the player release, finishes the OM session, removes responseId from both static maps
     * and drops the ad data and listener references. Exceptions are only logged.
     */
    public void destroy() {
        try {
            AdsLogger.error(logPrefix + "开始执行页面销毁方法");
            appearReported = false;
            stopPlayback();
            /**
             * 关闭OM事件
             */
            if (adSession != null) {
                adSession.finish();
                // Clearing the session after finish() means a second destroy does not finish it
                // again.
                adSession = null;
                AdsLogger.error(logPrefix + "OM-SDK finish()");
            }
            //删除广告缓存资源标识
            if (!TextUtils.isEmpty(responseId)) {
                if (BannerAd.pendingFlags != null) {
                    BannerAd.pendingFlags.remove(responseId);
                }
                if (BannerAd.readyFlags != null) {
                    BannerAd.readyFlags.remove(responseId);
                }
                responseId = "";
            }
            rootView = null;
            pageExposed = false;
            videoPrepared = false;
            adView = null;
            bidResult = null;
            bid = null;
            videoUrl = null;
            videoFile = null;
            adListener = null;
            mediaResource = null;
            requestTime = 0L;
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "页面销毁异常: ", e);
        }
    }

    /**
     * Acts only at playState 11. Pause and OM pause are reported whenever the state is 11, even if
     * the player was already paused, so a repeated pause reports again.
     */
    public final void pauseVideo() {
        try {
            if (playState == 11) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    if (handler != null && progressTask != null) {
                        // Removing the scheduled check keeps quartiles from advancing while the
                        // video is paused.
                        handler.removeCallbacks(progressTask);
                    }
                    AdsLogger.debug(logPrefix + "视频暂停播放");
                }
                //暂停上报
                TrackingReporter.reportPause(trackers, price, logPrefix);
                if (mediaEvents != null) {
                    mediaEvents.pause();
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "OM-SDK,上报pause事件异常 : ", t);
        }
    }

    /**
     * Acts only at playState 11, like pauseVideo. The progress task is reposted only if stopTimer
     * has not cleared the handler and task.
     */
    public final void resumeVideo() {
        try {
            if (playState == 11) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    if (handler != null && progressTask != null) {
                        handler.post(progressTask);
                    }
                    AdsLogger.debug(logPrefix + "视频继续播放");
                }
                //重新开始上报
                TrackingReporter.reportResume(trackers, price, logPrefix);
                if (mediaEvents != null) {
                    mediaEvents.resume();
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "OM-SDK,上报resume事件异常 : ", t);
        }
    }

    /**
     * With an existing player, only a new surface from the current texture is attached. Otherwise
     * it reports render start, sends the OM loaded event and creates the player. A local file is
     * preferred and prepared at once; if there is none, the URL is prepared asynchronously with a
     * loading view. If neither source is usable, playError is called.
     */
    public final void playVideo() {
        try {
            if (context != null && videoTexture != null) {
                if (mediaPlayer != null) {
                    // 已有播放器时只绑定新的画面
                    Surface previous = videoSurface;
                    // The new surface is attached before the previous one is released, so the
                    // player is never left holding a released surface.
                    videoSurface = new Surface(videoTexture.getSurfaceTexture());
                    mediaPlayer.setSurface(videoSurface);
                    if (previous != null) {
                        previous.release();
                    }
                    return;
                }
                if (renderCallback != null) {
                    renderCallback.onRenderStart();
                }
                //OM-SDK上传加载事件
                try {
                    if (adEvents != null) {
                        // Marks the media as non-skippable, autoplaying and standalone for OM.
                        VastProperties vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                        if (vastProperties != null) {
                            adEvents.loaded(vastProperties);
                            AdsLogger.error(logPrefix + "OM-SDK 上报加载事件");
                        }
                    }
                } catch (Throwable t8) {
                    AdsLogger.error(logPrefix + "OM-SDK上报loaded()事件异常 : " + t8);
                }
                /**
                 * 开始视频资源加载
                 */
                mediaPlayer = new MediaPlayer();
                videoSurface = new Surface(videoTexture.getSurfaceTexture());
                mediaPlayer.setSurface(videoSurface);
                if (videoFile != null && videoFile.exists()) {
                    Uri uri = FileUriProvider.getUri(context, videoFile);
                    if (uri != null) {
                        AdsLogger.info(logPrefix + "准备播放 本地 视频");
                        //使用本地视频资源播放
                        mediaPlayer.setDataSource(context, uri);
                        // The local file is prepared synchronously on this thread, while the
                        // online path below prepares asynchronously.
                        mediaPlayer.prepare();
                        bindPlayerListeners();
                        return;
                    } else {
                        AdsLogger.error(logPrefix + "本地视频资源uri为空,即将在线播放");
                    }
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    AdsLogger.info(logPrefix + "准备播放 在线 视频");
                    // loadingLayout is looked up only on this online path, so it stays null for
                    // local playback.
                    loadingLayout = rootView.findViewById(R.id.bx_ads_banner_video_loading_parent);
                    PlatformUtils.showView(loadingLayout);
                    ImageView view = rootView.findViewById(R.id.bx_ads_banner_video_loading);
                    //显示loading
                    GlideUtils.showLoading(context, view);
                    //使用网络视频资源播放
                    mediaPlayer.setDataSource(videoUrl);
                    mediaPlayer.prepareAsync();
                    bindPlayerListeners();
                    return;
                }
            }
            // Reached when context or the texture is null, or when there is no usable local file
            // and the URL is empty.
            playError("未发现有效资源,播放失败");
        } catch (Throwable e) {
            playError("视频准备异常 : " + e);
        }
    }

    /**
     * Sends the prepared, completion and error callbacks to this object's private handlers;
     * exceptions go to playError.
     */
    public final void bindPlayerListeners() {
        try {
            //最后绑定监听
            mediaPlayer.setOnPreparedListener(mp -> onVideoPrepared(mp));
            mediaPlayer.setOnCompletionListener(mp -> onVideoCompletion(mp));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> onVideoError(mp, what, extra));
        } catch (Throwable e) {
            playError("设置视频播放监听异常 : " + e);
        }
    }

    /**
     * Loads the first frame from the local file or, if there is none, from the URL, into the cover
     * image. When the frame is ready, the cover gets the video click handling, is shown, and the
     * texture is hidden. Without either source nothing changes.
     */
    public final void loadCover() {
        try {
            if (context == null || coverImage == null) {
                AdsLogger.error(logPrefix + "加载第一帧图片失败,view为空");
                return;
            }
            //先加载本地视频第一帧图片
            if (videoFile != null && videoFile.exists()) {
                GlideUtils.loadVideoFrame(context, videoFile, coverImage, new GlideUtils.LoadCallback() {
                    @Override
                    public boolean onReady() {
                        AdsLogger.error(logPrefix + "加载本地视频第一帧图片成功");
                        //做点击事件
                        bindClickListener(coverImage);
                        PlatformUtils.showView(coverImage);
                        PlatformUtils.hideView(videoTexture);
                        return false;
                    }

                    @Override
                    public boolean onFailed(String errorMsg) {
                        AdsLogger.error(logPrefix + "加载本地视频第一帧图片失败");
                        return false;
                    }
                });
            } else if (!TextUtils.isEmpty(videoUrl)) {
                //加载网络视频第一帧图片
                GlideUtils.loadVideoFrameUrl(context, videoUrl, coverImage, new GlideUtils.LoadCallback() {
                    @Override
                    public boolean onReady() {
                        AdsLogger.error(logPrefix + "加载网络视频第一帧图片成功");
                        //做点击事件
                        bindClickListener(coverImage);
                        PlatformUtils.showView(coverImage);
                        PlatformUtils.hideView(videoTexture);
                        return false;
                    }

                    @Override
                    public boolean onFailed(String errorMsg) {
                        AdsLogger.error(logPrefix + "加载网络视频第一帧图片失败");
                        return false;
                    }
                });
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "加载足厚一帧图片异常: ", e);
        }
    }

    /**
     * Changes only the source used by later playVideo and loadCover calls; a player that is
     * already prepared keeps its source.
     */
    public void setVideoFile(File file) {
        this.videoFile = file;
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after this callback.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Calls onViewAppear once per instance, and only when a callback exists and the view is shown
     * with a visible rect. If any check fails, the flag stays false, so a later call can still
     * report.
     */
    public final void reportAppear(View adView) {
        try {
            if (!appearReported) {
                if (callback != null && adView != null) {
                    if (adView.isShown()) {
                        if (adView.getGlobalVisibleRect(new Rect())) {
                            appearReported = true;
                            callback.onViewAppear();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AdsLogger.error(logPrefix + "reportAdViewAppear 异常: " + e.getMessage());
        }
    }
}
