/*
 * Plays a rewarded video ad full screen from a cached file or a remote URL, reports VAST tracking
 * URLs and Open Measurement events while it plays, and shows an HTML or image end card once
 * playback completes. A caller first stores the ad data in static fields through launch; onCreate
 * then builds the views, parses the creatives and wires the listeners, and playback begins once
 * the TextureView reports that its surface is available. playState moves from loading to playing
 * and then to complete or error, and it gates the lifecycle, click and error handlers. A
 * one-second main-thread loop drives the skip countdown and the quartile reports. onDestroy
 * releases the player, the surface, the OM session and most of the static ad state.
 */
package com.alsatro.sdk.ads.ui;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.base.BaseActivity;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.alsatro.sdk.omsdk.VerificationParams;
import com.alsatro.sdk.util.ClickLock;
import com.alsatro.sdk.util.FileUriProvider;
import com.alsatro.sdk.util.GlideUtils;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.SafeClickListener;
import com.alsatro.sdk.adimpl.RewardVideoAd;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.bid.TrackingReporter;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.model.VastDocument;
import com.alsatro.sdk.vast.AdClickHandler;
import com.alsatro.sdk.vast.EridDisclaimer;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.media.InteractionType;
import com.iab.omid.library.domobcn.adsession.media.MediaEvents;
import com.iab.omid.library.domobcn.adsession.media.PlayerState;
import com.iab.omid.library.domobcn.adsession.media.Position;
import com.iab.omid.library.domobcn.adsession.media.VastProperties;

import java.io.File;
import java.util.List;

/**
 * 激励视频播放页面：播放视频，上报 VAST 与 OM-SDK 事件，播放完成后展示尾帧 Banner。
 */
public class RewardVideoPlayActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * Key of this ad in RewardVideoAd.loadedMap and RewardVideoAd.failedMap. An entry that is
     * present and false means the first-show (loadedMap) or first-click (failedMap) callbacks have
     * not fired yet. onDestroy removes both entries and resets this key to an empty string.
     */
    private static String responseId = "";

    private static BXAdConfig adConfig;

    /**
     * The three end-card fields are filled by initData from each creative that has a Companion, so
     * a later creative overwrites values from an earlier one. endCardClickUrl is the target that
     * bindBannerClick opens.
     */
    private String endCardClickUrl;    //尾帧banner点击跳转
    private String endCardImageUrl;  //尾帧banner图片
    private String endCardHtml;      //视频结束后的尾帧广告

    public LinearLayout parentLayout;  //激励视频广告区域
    public View rootView;                    //整个Activity的父控件
    public CheckBox soundSwitch;           //声音开关
    public TextView timeText;               //倒计时
    public ImageView closeButton;           //关闭按钮
    public TextureView videoView;           //TextureView 用于视频播放
    public ImageView coverImage;            //未开始播放的封面图
    public WebView bannerWebView;           //尾帧banner,Html的WebView
    public ImageView bannerImage;           //尾帧banner,图片

    public TextView logoText;               //logo
    public LinearLayout loadingLayout;  //云端视频加载进度

    /**
     * The static ad data below is written by launch and read from onCreate onward, so launch must
     * run before the activity is created. Because the fields are static, a second launch
     * overwrites the data of any page that is still open.
     */
    private static AdData.BidResponse.SeatBid.Bid bid;
    private static File localVideoFile;
    private static String remoteVideoUrl;
    private static double price;
    /**
     * Stays null unless onCreate finds a LoadResult in RequestContextStore; onPrepared calls
     * onRenderSuccess on it when it is present.
     */
    private AdRenderCallback renderCallback;
    private static long requestTime;
    private static VastDocument.Ad.InLine adResponse;
    private static BXTemplateAd.RewardAdListener rewardListener;


    /**
     * Null until startPlayback creates it, and null again after onCompletion or onDestroy releases
     * it; the pause, resume, progress and sound-switch paths treat null as meaning there is no
     * active player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's current SurfaceTexture. startPlayback replaces it, releasing the old
     * one first, whenever the texture becomes available again while a player exists.
     */
    private Surface videoSurface;

    public final String logTag = "视频播放器->";

    /**
     * Prefix of the countdown label; for example, "Skip | 12s" is shown while 12 whole seconds
     * remain.
     */
    private static String skipLabel = "Skip";
    /**
     * Tracking events of the Linear creative. This stays null until initData finds a Linear that
     * has TrackingEvents, and it is handed as is to every TrackingReporter call for start, pause,
     * mute and the quartiles.
     */
    private List<VastDocument.Ad.InLine.Creatives.Creative.Linear.TrackingEvents.Tracking> trackingList = null;
    /**
     * Intent extra that holds the request id; onCreate uses it to look up the stored LoadResult.
     */
    public static final String EXTRA_REQUEST_ID = "extra_reward_video_request_id";

    /**
     * Only stores its arguments in the static fields and does not start the activity itself.
     * pageOpenTime becomes requestTime, which is passed to the exposure report, and requestId
     * becomes the key for the loaded and failed maps.
     */
    public static void launch(BXAdConfig config, VastDocument.Ad.InLine response, AdData.BidResponse.SeatBid.Bid bid1, String videoUrl, File localFile, long pageOpenTime, double bidPrice, String requestId, BXTemplateAd.RewardAdListener listener) {
        adConfig = config;
        adResponse = response;
        bid = bid1;
        remoteVideoUrl = videoUrl;
        localVideoFile = localFile;
        requestTime = pageOpenTime;
        price = bidPrice;
        responseId = requestId;
        rewardListener = listener;
    }

    /**
     * Starts at PLAY_STATE_LOADING (10). It becomes PLAYING in onPrepared, COMPLETE in
     * onCompletion and ERROR in playError. Clicks are ignored while LOADING, onError acts only in
     * LOADING or PLAYING, and the surface callback does not restart playback after COMPLETE.
     */
    private int playState = 10;
    private static final int PLAY_STATE_LOADING = 10;
    private static final int PLAY_STATE_PLAYING = 11;
    private static final int PLAY_STATE_COMPLETE = 12;
    private static final int PLAY_STATE_ERROR = 13;

    private CountDownTimer countDownTimer;
    /**
     * Set once by timeOver() when the countdown reaches zero or the video completes, which makes
     * the method run only once; onDestroy resets it.
     */
    private boolean timeOver = false;//是否已经播放完成,允许关闭

    //尾帧banner,的展示类型: 0-未展示,1-图片,2-Html
    private int endCardType = 0;

    // 视频埋点,已上报标识
    private boolean quartile25Reported = false;
    /**
     * The progress loop sets each quartile flag the first time playback falls inside that band, so
     * each quartile's VAST and OM reports go out at most once per page.
     */
    private boolean quartile50Reported = false;
    private boolean quartile75Reported = false;

    // 播放进度计时器
    private Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every second through timerHandler. pausePlayback removes it but keeps the
     * reference so resumePlayback can post it again; stopTimer drops both the handler and the
     * runnable.
     */
    private Runnable progressRunnable;

    // 视频创意(Linear): 点击链接与点击监测
    private VastDocument.Ad.InLine.Creatives.Creative.Linear companionAd;

    /**
     * adSession, adEvents and mediaEvents are created together in initView only when the bid
     * supports OMID and carries parameters; otherwise all three stay null and every OM report
     * below is skipped.
     */
    private AdSession adSession;   //OM Session会话
    private AdEvents adEvents;    //OM 广告事件(曝光)
    private MediaEvents mediaEvents; //OM Media事件

    /**
     * Set by reportAdViewAppear once it reports; reset in onDestroy.
     */
    private boolean viewAppearReported; // 广告视图首次曝光是否已上报
    /**
     * Created in initData with rootView and bid, and released in onDestroy.
     */
    private EridDisclaimer omidHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs the base setup before the request context lookup, so the base class is initialized
        // before any view or metric is used.
        super.onCreate(savedInstanceState);
        // 读取 AdChainMetrics 与曝光追踪器
        try {
            // A missing intent or extra gives a null id. Any failure in the lookup is swallowed,
            // so the page still plays, just without adChainMetrics and renderCallback.
            String requestId = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_REQUEST_ID);
            Object obj = com.alsatro.sdk.request.RequestContextStore.get(requestId);
            if (obj instanceof com.alsatro.sdk.request.LoadResult) {
                final com.alsatro.sdk.request.LoadResult result = (com.alsatro.sdk.request.LoadResult) obj;
                adChainMetrics = result.eventCallback;
                renderCallback = result.renderCallback;
            }
        } catch (Throwable ignored) {
        }
        // Playback needs the VAST inline ad, the bid, and either a cached file or a non-empty
        // remote URL. The log message appends four booleans; for example, "falsefalsetruefalse"
        // means only the local file is missing.
        if (adResponse == null || bid == null || (localVideoFile == null && TextUtils.isEmpty(remoteVideoUrl))) {
            playError("视频播放失败,资源为空 : " + (adResponse == null) + (bid == null) + (localVideoFile == null) + (remoteVideoUrl == null));
            return;
        }
        // The order matters: initView inflates the views and opens the OM session, initData then
        // sets up the WebView and reads creatives from those views, and initEvent attaches
        // listeners to the views that now exist.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        // Teardown runs after super.onDestroy, and the whole sequence is wrapped in one catch, so
        // an exception stops the remaining cleanup steps and is only logged.
        super.onDestroy();
        try {
            // 清除本地状态
            viewAppearReported = false;
            timeOver = false;

            // 清理OM Session会话
            if (adSession != null) {
                // Finishing the session ends Open Measurement tracking for this ad; the reference
                // is then cleared so a second call does nothing.
                adSession.finish();
                adSession = null;
                AdsLogger.debug(logTag + "OM-SDK finish()");
            }

            // 清除当前广告的回调状态
            if (!TextUtils.isEmpty(responseId)) {
                // Dropping the entries for this responseId keeps later pages with a new id from
                // seeing this ad's first-show and first-click state.
                if (RewardVideoAd.failedMap != null) RewardVideoAd.failedMap.remove(responseId);
                if (RewardVideoAd.loadedMap != null) RewardVideoAd.loadedMap.remove(responseId);
                responseId = "";
            }

            // 释放定时器
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // 释放播放器
            if (mediaPlayer != null) {
                // The player is released before its Surface so that it stops rendering into a
                // surface that is about to be released.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }

            // 释放Helper
            if (omidHelper != null) {
                omidHelper.release();
                omidHelper = null;
            }

            // These fields are static, so clearing them here keeps the next launch from seeing
            // stale data from this ad.
            adConfig = null;
            adResponse = null;

            rewardListener = null;

            requestTime = 0;
        } catch (Throwable e) {
            ErrorLogger.logError(logTag + "页面关闭触发onDestroy()出现异常: ", e);
        }
    }

    /**
     * Shared exit path for the close button, playError and completion failures: it stops playback,
     * drops the cached file reference and reports the OM player state, then finishes the activity.
     */
    private void closePage() {
        try {
            //如果正在播放,先停止
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                // stop() is called only while playing; a player that is paused or preparing is
                // left for onDestroy to release.
                mediaPlayer.stop();
            }

            //清除本地视频引用
            if (null != localVideoFile) {
                // Clears the static reference, so the next page cannot reuse this file unless
                // launch supplies it again.
                localVideoFile = null;
            }

            // 通知OM播放器状态恢复为普通
            if (mediaEvents != null) {
                mediaEvents.playerStateChange(PlayerState.NORMAL);
            }

        } catch (Throwable e) {
            AdsLogger.debug(logTag + "closePage() 出现异常: " + e);
        } finally {
            // finish runs in the finally block, so the page closes even if stopping the player or
            // the OM call throws; the isFinishing check keeps repeated calls from finishing twice.
            if (!isFinishing()) {
                finish();
            }
        }

    }

    /**
     * Walks the VAST creatives once before playback. A creative with CompanionAds supplies the end
     * card and its creativeView URL, and any other creative supplies the Linear whose click and
     * tracking data are used during playback.
     */
    private void initData() {
        try {
            // Created before the null checks, so the helper exists even when the ad has no
            // creatives.
            omidHelper = new EridDisclaimer(
                    this, rootView, bid, logTag, null);

            if (null == adResponse) {
                return;
            }
            // 将各节点中的 VAST数据保存
            VastDocument.Ad.InLine creative = adResponse;
            if (null == creative) {
                return;
            }

            // VAST容器
            List<VastDocument.Ad.InLine.Creatives.Creative> adList = creative.getCreatives().getCreativeList();
            // With no creatives, initData returns without an end card or a tracking list; playback
            // still goes ahead, but no VAST playback events are reported.
            if (null == adList || adList.size() <= 0) {
                return;
            }

            // 遍历各个,VAST创意
            VastDocument.Ad.InLine.Creatives.Creative creativeVast = null;
            // Creatives are processed in order. With two companions, for example, the second one's
            // HTML, image and click URL replace the first one's.
            for (int index = 0; index < adList.size(); index++) {
                creativeVast = adList.get(index);
                if (creativeVast == null) {
                    continue;
                }

                // CompanionAds结构: 当前视频的图片,或者Html
                VastDocument.Ad.InLine.Creatives.Creative.CompanionAds companionAds = creativeVast.getCompanionAds();
                // A creative that has CompanionAds is treated only as an end card, and any other
                // creative is read as a Linear; one creative never provides both.
                if (null != companionAds) {
                    //解析尾帧
                    VastDocument.Ad.InLine.Creatives.Creative.CompanionAds.Companion companion = companionAds.getCompanion();
                    if (null == companion) {
                        continue;
                    }

                    // Html尾帧
                    endCardHtml = companion.getHtmlResource();
                    // 图片尾帧URL
                    endCardImageUrl = companion.getStaticResource();
                    // 点击链接URL
                    endCardClickUrl = companion.getClickThrough();

                    // HTML is chosen over an image when both are present: endCardType becomes 2
                    // and the WebView is configured now, so it is ready when onCompletion loads
                    // content into it.
                    if (!TextUtils.isEmpty(endCardHtml)) {//优先使用Html尾帧
                        endCardType = 2;

                        //初始化WebView
                        initWebView();

                    } else if (!TextUtils.isEmpty(endCardImageUrl)) {
                        // endCardType 1 means an image end card. Preloading it now lets
                        // onCompletion show it without waiting for the download.
                        endCardType = 1;

                        //预加载尾帧图片
                        GlideUtils.preload(this, endCardImageUrl);
                    }

                    // 监测事件
                    VastDocument.Ad.InLine.Creatives.Creative.CompanionAds.Companion.CompanionTrackingEvents trackingData = companion.getTrackingEvents();
                    if (trackingData == null) {
                        continue;
                    }

                    //取出各个监测类型
                    List<VastDocument.Ad.InLine.Creatives.Creative.CompanionAds.Companion.CompanionTrackingEvents.CompanionTracking> eventList = trackingData.getTrackingList();
                    if (eventList == null || eventList.size() <= 0) {
                        continue;
                    }

                    // 遍历各个,VAST监测类型,及URL地址
                    VastDocument.Ad.InLine.Creatives.Creative.CompanionAds.Companion.CompanionTrackingEvents.CompanionTracking item = null;
                    // Only the first creativeView entry per companion is kept, because of the
                    // break; its URL is reported when the end card actually appears.
                    for (int indexE = 0; indexE < eventList.size(); indexE++) {
                        item = eventList.get(indexE);
                        if (item == null) {
                            continue;
                        }

                        // 监测事件 : 类型、URL地址
                        String eventType = item.getEvent();
                        if (TextUtils.isEmpty(eventType)) {
                            continue;
                        }

                        // 尾帧展示监测
                        if (eventType.equals("creativeView")) {
                            creativeViewUrl = item.getUrl();
                            break;
                        }
                    }

                } else {
                    VastDocument.Ad.InLine.Creatives.Creative.Linear linear = creativeVast.getLinear();
                    if (null == linear) {
                        continue;
                    }
                    // The Linear's VideoClicks later give bindVideoClick both the click-tracking
                    // URLs and the click-through URL.
                    companionAd = linear;

                    // 监测事件
                    VastDocument.Ad.InLine.Creatives.Creative.Linear.TrackingEvents trackingData = linear.getTrackingEvents();
                    // A Linear without TrackingEvents leaves trackingList as it was, so the
                    // TrackingReporter calls get whatever an earlier Linear set, or null.
                    if (trackingData == null) {
                        continue;
                    }

                    // 取出各个监测类型：开始、暂停、播放完成
                    trackingList = trackingData.getTrackingList();
                }// if End
            }
        } catch (Throwable e) {
            // Any exception while parsing, for example a null creatives node, ends up here;
            // playError reports the failure and closes the page.
            playError("initData()方法初始化异常 : " + e);
        }
    }

    private void initEvent() {
        try {

            // 监听声音开关,变化时控制广告是否静音
            soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // Toggles while no video is playing are not applied here; onPrepared reads
                        // isChecked when playback starts and applies the volume then.
                        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                            return;
                        }

                        // Checked means muted: volume goes to 0 and a VAST mute is reported.
                        // Unchecked restores full volume and reports unmute.
                        try {
                            // 静音开关 : off(false)->on(true)
                            if (isChecked) {
                                //静音播放
                                mediaPlayer.setVolume(0f, 0f);

                                // VAST格式: 上报静音事件
                                TrackingReporter.reportMute(trackingList, price, logTag);

                            } else {
                                //恢复音量
                                mediaPlayer.setVolume(1f, 1f);

                                // VAST格式: 上报音频开启事件
                                TrackingReporter.reportUnmute(trackingList, price, logTag);
                            }

                            // 监听音频开关的音量变化
                            try {
                                if (null != mediaEvents) {
                                    // OM receives the player volume as a value from 0 to 1, here
                                    // either 0 (muted) or 1.
                                    mediaEvents.volumeChange(isChecked ? 0f : 1f);
                                }
                            } catch (Throwable omException) {
                                AdsLogger.debug(logTag + "OM-SDK-音量切换事件上报异常 : " + omException);
                            }

                        } catch (Throwable err) {
                            // If changing the volume fails, the switch is hidden so the user
                            // cannot toggle it again.
                            PlatformUtils.hideView(soundSwitch);
                        }
                    } catch (Throwable e) {
                        PlatformUtils.hideView(soundSwitch);
                    }
                }
            });

            // 监听关闭按钮点击
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Closing always reports the reward as arrived with true and an empty Bundle,
                    // then onAdClose; the listener is not told how much of the video was watched.
                    if (adChainMetrics != null) {
                        adChainMetrics.onAdClose(0L);
                    }
                    //关闭时回调激励到账
                    if (null != rewardListener) {
                        Bundle bundle = new Bundle();
                        rewardListener.onRewardArrived(true, bundle);
                        //广告关闭
                        rewardListener.onAdClose();
                    }

                    //关闭Activity
                    closePage();
                }
            });

            //监听视频区域点击
            bindVideoClick(parentLayout);

            // Opens the logo's own link with no extra listener.
            AdClickHandler.bindLogoClickWithListener(mContext, logoText, logTag, null);

        } catch (Throwable e) {
            playError("initEvent()异常 : " + e);
        }
    }

    private void initView() {
        try {
            // 初始化布局和控件
            rootView = (LayoutInflater.from(this)).inflate(R.layout.bx_ads_reward_video, null);
            setContentView(rootView);
            // Waits for the first layout pass so visibility can be measured. The listener removes
            // itself after that first call, whether or not the view counted as visible, so
            // viewAppear is checked on one pass only.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (rootView == null) {
                            return;
                        }
                        reportAdViewAppear(rootView);
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (Throwable e) {
                        ErrorLogger.logError(logTag + "全局布局监听异常: ", e);
                        if (rootView != null) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });

            parentLayout = findViewById(R.id.bx_ads_reward_video_parent);
            soundSwitch = findViewById(R.id.bx_ads_reward_video_sound_switch);
            timeText = findViewById(R.id.bx_ads_reward_video_time);
            closeButton = findViewById(R.id.bx_ads_reward_video_close);
            //用于视频播放
            videoView = findViewById(R.id.bx_ads_reward_video_view);
            // Registering this activity as the listener means playback starts from
            // onSurfaceTextureAvailable, not from onCreate.
            videoView.setSurfaceTextureListener(this);

            //视频的预览封面图
            coverImage = findViewById(R.id.bx_ads_reward_video_cover);

            //尾帧banner,Html的WebView
            bannerWebView = findViewById(R.id.bx_ads_reward_banner_web);

            //尾帧banner,图片
            bannerImage = findViewById(R.id.bx_ads_reward_banner_img);

            //LOGO
            logoText = findViewById(R.id.bx_ads_reward_video_logo);

            //初始化OM开放测量SDK
            try {
                String startResult;
                // OM is set up only when the bid lists OMID_1 among its API frameworks and the
                // VAST response carries verification parameters; otherwise only a log line is
                // written.
                if (adResponse == null || bid == null || !bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                    startResult = logTag + "当前广告不支持OM验证";
                } else {
                    // 获取开放测量验证参数
                    VerificationParams omVerifyParam = adResponse.getOmParams();
                    AdsLogger.debug(logTag + "服务器返回的OM验证参数 : " + omVerifyParam);

                    if (omVerifyParam == null) {
                        startResult = logTag + "广告协议支持OM,但是获取到的Params参数为空";
                    } else {
                        //创建AdSession
                        adSession = AdSessionUtil.createNativeAdSession(getApplicationContext(), videoView, omVerifyParam, CreativeType.VIDEO);
                        AdsLogger.debug(logTag + "开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                        if (adSession == null) {
                            startResult = logTag + "OM-SDK事件->AdSession对象创建失败";
                        } else {
                            //开放测量的,事件类型
                            adEvents = AdEvents.createAdEvents(adSession);
                            mediaEvents = MediaEvents.createMediaEvents(adSession);
                            //开始Session会话
                            adSession.start();
                            startResult = logTag + "OM-SDK start()";
                        }
                    }
                }
                // The log records which of the four outcomes happened: unsupported, no parameters,
                // session creation failed, or started.
                AdsLogger.debug(startResult);

            } catch (Throwable omException) {
                AdsLogger.debug(logTag + "OM-SDK初始化异常 : " + omException);
            }

        } catch (Throwable e) {
            playError("initView()方法初始化异常: " + e);
        }
    }

    //预留的Html广告,底部Banner
    private void initWebView() {
        // Configures the end-card WebView. JavaScript and DOM storage are on for the creative's
        // own content, and zoom and horizontal scrolling are off, so the card fills its fixed
        // area.
        try {
            WebSettings settings = bannerWebView.getSettings();

            //支持js
            settings.setJavaScriptEnabled(true);

            bannerWebView.setHorizontalScrollBarEnabled(false); // 禁用水平操作条

            settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据 Cache-Control 决定是否从网络上取数据
            settings.setDomStorageEnabled(true); // 设置是否开启DOM存储API权限

            settings.setDatabaseEnabled(true);
            // 设置HTML网页文字的缩放百分比
            settings.setTextZoom(100);

            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);

            // File access and file-URL cross access are turned off, so the creative cannot read
            // local files through file URLs.
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);

            // Routes page-finished, error and navigation events to webViewClient.
            bannerWebView.setWebViewClient(webViewClient);

        } catch (Throwable e) {
            // If setup fails, the WebView is hidden, so a broken HTML end card is never shown.
            ErrorLogger.logError("激励视频尾帧的WebView初始化异常 : ", e);
            //初始化失败则隐藏
            PlatformUtils.hideView(bannerWebView);
        }

    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The WebView stays hidden until its page has loaded, and only then is the
            // creativeView URL reported.
            super.onPageFinished(view, url);
            try {
                //启动显示
                PlatformUtils.showView(bannerWebView);

                // 视频播放完成banner点击事件
                bindBannerClick(bannerWebView);
                // Once the end card is showing, clicks on the video area and the cover are
                // removed, so only the card handles clicks.
                clearBannerClicks();

                //VAST格式: 广告特定的追踪
                TrackingReporter.reportUrl(creativeViewUrl, price, logTag);

            } catch (Throwable e) {
                ErrorLogger.logError("视频播放器->onPageFinished()异常: ", e);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors in subresources or subframes are ignored; only a failure of the main document
            // hides the card.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            try {
                String msg = "";
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    msg = "" + error.getDescription();
                    // Error code -1 with ERR_BLOCKED_BY_ORB in its description is a blocked
                    // resource response, not a failed page, so the card stays visible.
                    if (errorCode == -1 && !TextUtils.isEmpty(msg) && msg.contains("ERR_BLOCKED_BY_ORB")) {
                        return;
                    }
                    AdsLogger.debug(logTag + "加载页面出现错误: " + errorCode + " ,msg: " + (TextUtils.isEmpty(msg) ? "" : msg));
                }
                // 加载出错,隐藏
                PlatformUtils.hideView(bannerWebView);
            } catch (Throwable e) {
                ErrorLogger.logError("视频播放器->onReceivedError()异常: ", e);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation the creative starts is sent to AdClickHandler with the bid's jump
            // flag and responseId instead of loading inside the WebView.
            AdsLogger.debug(logTag + "视频结尾Banner页面重定向 : " + url);

            // 根据竞价信息获取点击标记
            int clickFlag = AdClickHandler.getBlockJump(bid);

            //跳转页面
            AdClickHandler.handleAdClick(mActivity, url, null, adChainMetrics, clickFlag, responseId);

            // Returning true tells the WebView the URL was handled, so it does not navigate
            // itself.
            return true;
        }

    };

    /**
     * Filled by initData from the companion's first creativeView event; reported when the HTML or
     * image end card appears.
     */
    private String creativeViewUrl;

    /**
     * Called each time the TextureView surface becomes available. The first call creates and
     * prepares the player from the local file if possible, otherwise from the remote URL. Later
     * calls only attach a new Surface to the existing player.
     */
    private void startPlayback() {
        try {
            // Without a context or the video view there is nowhere to play, which is reported the
            // same way as missing resources.
            if (mContext == null || videoView == null) {
                // 本地 与 服务器视频播放地址,都不可用
                playError("未发现有效资源,播放失败");
                return;
            }

            // 已有播放器时仅重新绑定新的 Surface
            if (mediaPlayer != null) {
                // When the activity returns to the foreground, the TextureView provides a new
                // SurfaceTexture; the existing player keeps its position and state and only
                // switches to a Surface for it.
                if (videoSurface != null) {
                    videoSurface.release();
                }
                videoSurface = new Surface(videoView.getSurfaceTexture());
                mediaPlayer.setSurface(videoSurface);
                return;
            }

            // 1. OM SDK 上报 loaded() 事件（广告资源加载完成）
            try {
                // loaded() is reported only on the first call, since later calls return early
                // above. It declares a non-skippable, auto-playing, standalone player.
                if (null != adEvents) {
                    // VAST 播放器类型：独立视频播放器
                    VastProperties vastProperties = VastProperties
                            .createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);

                    if (null != vastProperties) {
                        adEvents.loaded(vastProperties);
                        AdsLogger.debug(logTag + "OM-SDK 上报加载事件");
                    }
                }
            } catch (Throwable omException) {
                AdsLogger.debug(logTag + "OM-SDK上报loaded()事件异常 : " + omException);
            }

            mediaPlayer = new MediaPlayer();

            // The Surface is attached before the data source is set, so frames render into the
            // TextureView as soon as playback starts.
            videoSurface = new Surface(videoView.getSurfaceTexture());
            mediaPlayer.setSurface(videoSurface);

            //本地视频优先,有缓存则直接播放
            if (localVideoFile != null && localVideoFile.exists()) {
                // 转换为 Uri 再设置数据源
                Uri uri = FileUriProvider.getUri(mContext, localVideoFile);
                // A file that exists but cannot be turned into a Uri falls through to the remote
                // URL branch below.
                if (uri == null) {
                    AdsLogger.debug(logTag + "本地视频资源uri为空,即将在线播放");
                } else {
                    AdsLogger.debug(logTag + "准备播放 本地 视频");
                    // 设置本地视频资源
                    mediaPlayer.setDataSource(mContext, uri);

                    // A local file is prepared synchronously on the main thread.
                    // setPlayerListeners then attaches the handlers that start playback and report
                    // events.
                    mediaPlayer.prepare();

                    //添加事件监听 : 准备完成、播放完成、播放异常
                    setPlayerListeners();
                    // Returning here keeps the remote branch, with its loading view and timeout,
                    // from running for cached videos.
                    return;
                }
            }

            //优先本地,本地文件不存在,则使用在线视频
            if (!TextUtils.isEmpty(remoteVideoUrl)) {
                AdsLogger.debug(logTag + "准备播放 在线 视频");

                // 显示加载进度
                loadingLayout = findViewById(R.id.bx_ads_reward_video_loading_parent);
                // The loading view is shown only for remote playback; onPrepared hides it again.
                PlatformUtils.showView(loadingLayout);

                //加载进度动画
                ImageView videoLoading = findViewById(R.id.bx_ads_reward_video_loading);
                GlideUtils.showLoading(this, videoLoading);

                //设置要播放的视频地址，并准备异步播放
                mediaPlayer.setDataSource(remoteVideoUrl);
                // prepareAsync buffers the remote video without blocking the main thread, and
                // onPrepared starts playback when it is ready.
                mediaPlayer.prepareAsync();

                // 添加事件监听 : 准备完成、播放完成、播放异常
                setPlayerListeners();

                // 启动缓存等待倒计时
                countDownTimer = new CountDownTimer(AdConstants.loadTimeoutMillis, 500) {
                    @Override
                    public void onFinish() {
                        // 已达到缓存等待超时,未播放,则回调 播放失败
                        if (playState == PLAY_STATE_LOADING) {
                            playError("已达到缓存等待最大时长,还未开始播放,播放失败");
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // 已经开始播放,则停止计时
                            if (playState == PLAY_STATE_PLAYING) {
                                //关闭定时器
                                if (null != countDownTimer) {
                                    // The timer cancels itself once playing and clears the field,
                                    // so onPrepared and onTick do not cancel it twice.
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                            }
                        } catch (Throwable err) {
                            ErrorLogger.logError("视频播放器->缓存等待倒计时异常: ", err);
                        }
                    }
                }.start();

                return;
            }

            // 本地 与 服务器视频播放地址,都不可用
            playError("未发现有效资源,播放失败");

        } catch (Throwable e) {
            playError("视频准备异常 : " + e);
        }

    }

    /**
     * Attaches the prepared, completion and error handlers to the current mediaPlayer. It must run
     * after the player is created and has a data source, since these handlers drive the rest of
     * the page's state.
     */
    private void setPlayerListeners() {
        try {
            // 监听预加载完成
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Everything that happens once the video is ready runs here: timeout cancel,
                    // sizing, countdown, start, callbacks, first-show reports, volume, and OM
                    // start.
                    if (null == mp) {
                        return;
                    }

                    try {
                        //关闭定时器
                        if (null != countDownTimer) {
                            // The buffering timeout no longer applies once preparation has
                            // finished.
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        //视频分辨率
                        int width = mp.getVideoWidth();
                        int height = mp.getVideoHeight();
                        AdsLogger.debug(logTag + "视频准备完成,即将播放->width= " + width + ", height= " + height);

                        //按视频宽高修正显示大小与封面图
                        PlatformUtils.fitVideoSize(videoView, width, height, coverImage);

                        //视频时长最大30秒
                        int duration = (mp.getDuration() > 30 * 1000) ? 30 * 1000 : mp.getDuration();
                        // The countdown is capped at 30 s, while quartiles use the full length.
                        // For a 45 000 ms video, durationMs is 30 000 and timestampMs is 45 000,
                        // so the skip label reaches zero at 30 s while the 75% quartile comes at
                        // about 33.75 s.
                        startProgressTimer(duration, mp.getDuration());

                        //开始播放
                        mp.start();

                        // Set after start(), so clicks and onPause treat the video as playing only
                        // once it has really begun.
                        playState = PLAY_STATE_PLAYING;

                        if (adChainMetrics != null) {
                            adChainMetrics.onVideoPlayStart();
                        }
                        // The render success callback is tied to actual playback start, not to
                        // view creation.
                        if (renderCallback != null) {
                            renderCallback.onRenderSuccess();
                        }

                        //隐藏云端loading
                        PlatformUtils.hideView(loadingLayout);

                        //显示声音开关
                        PlatformUtils.showView(soundSwitch);

                        //首次展示时回调
                        if (RewardVideoAd.loadedMap != null && RewardVideoAd.loadedMap.containsKey(responseId) && !RewardVideoAd.loadedMap.get(responseId)) {
                            // The show callbacks and exposure reports fire only when loadedMap
                            // holds this responseId as false; setting it to true keeps a repeated
                            // onPrepared from reporting the impression twice.
                            RewardVideoAd.loadedMap.put(responseId, true);
                            if (null != rewardListener) {
                                if (adChainMetrics != null) {
                                    adChainMetrics.onShowSuccess();
                                }
                                //媒体文件开始播放时回调 onAdShow()
                                rewardListener.onAdShow();
                                rewardListener.onAdVideoStart();
                            }
                            //VAST格式: 上报曝光监测
                            TrackingReporter.reportExposure(mContext, requestTime, adResponse.getImpressionList(), price, logTag);

                            //上报竞价计费链接
                            if (null != bid) {
                                // The bid's billing URL is reported along with the VAST impression
                                // URLs, and only on the first show.
                                ImpressionReporter.reportExposure(price, bid.getBurl(), logTag + "三方");
                            }
                        }

                        try {
                            // The sound switch state chosen before playback is applied now,
                            // because the switch listener ignores changes while nothing is
                            // playing.
                            if (soundSwitch.isChecked()) {
                                //静音播放
                                mp.setVolume(0, 0);

                                // VAST格式: 上报静音事件
                                TrackingReporter.reportMute(trackingList, price, logTag);

                            } else {
                                //恢复音量
                                mp.setVolume(1, 1);

                                // VAST格式: 上报音频开启事件
                                TrackingReporter.reportUnmute(trackingList, price, logTag);
                            }
                        } catch (Throwable e) {
                            PlatformUtils.hideView(soundSwitch);
                        }

                        // VAST格式: 视频开始播放,上报监测链接
                        PlatformSdk.getExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                // 标准格式: 视频开始播放,上报监测链接
                                TrackingReporter.reportStart(trackingList, price, logTag);

                                // Start and impression URLs are reported on the PlatformSdk
                                // executor, so the network calls stay off the main thread.
                                TrackingReporter.reportImpression(trackingList, price, logTag);
                            }
                        });

                        try {
                            // 上报广告曝光事件
                            if (null != adEvents) {
                                // The OM impression is tied to playback start, together with the
                                // VAST start event.
                                adEvents.impressionOccurred();
                                AdsLogger.debug(logTag + "OM-SDK 上报曝光事件");
                            }

                            // 上报视频开始播放事件
                            if (null != mediaEvents) {
                                // OM start takes the duration in seconds and the volume; for
                                // example, a 45 000 ms video muted by the switch gives
                                // start(45.0f, 0.0f). The player is then reported as full screen.
                                mediaEvents.start(mp.getDuration() / 1000f, soundSwitch != null && soundSwitch.isChecked() ? 0.0f : 1.0f);

                                // 上报全屏播放事件状态
                                mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
                                AdsLogger.debug(logTag + "OM-SDK 上报开始播放和全屏播放事件");
                            }

                        } catch (Throwable omException) {
                            AdsLogger.debug(logTag + "OM-SDK曝光事件上报异常 : " + omException);
                        }

                    } catch (Throwable err) {
                        // Any failure while starting is treated as a playback error, which closes
                        // the page.
                        playError("视频准备完播放时出现异常 : " + err);
                    }
                }
            });

            // 监听播放完成事件
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Runs once playback ends: it shows the close button, replaces the video with its
                // first frame, loads the end card, reports completion, and releases the player,
                // leaving the page open for the user.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        AdsLogger.debug(logTag + "视频播放完成");

                        // 1. 设置播放状态为完成
                        playState = PLAY_STATE_COMPLETE;

                        // 2. 记录链路：播放完成
                        if (adChainMetrics != null) {
                            // Completion is recorded before anything else, so the metrics show it
                            // even if a later step throws.
                            adChainMetrics.onVideoPlayComplete();
                        }

                        // 3. 停止倒计时，显示关闭按钮
                        timeOver();

                        // 4. 隐藏声音开关，并设置为不可点击
                        if (null != soundSwitch) {
                            // The switch is made unclickable and hidden, since there is no longer
                            // any audio to mute.
                            soundSwitch.setClickable(false);
                            PlatformUtils.hideView(soundSwitch);
                        }

                        // 5. 尝试显示视频的第一帧作为封面
                        if (null != localVideoFile && localVideoFile.exists()) {
                            // The cached file is preferred for the first-frame cover; the remote
                            // URL is used only when no file exists. On success the cover becomes
                            // clickable and replaces the video view.
                            GlideUtils.loadVideoFrame(
                                    mContext,
                                    localVideoFile,
                                    coverImage,
                                    new GlideUtils.LoadCallback() {
                                        @Override
                                        public boolean onReady() {
                                            AdsLogger.debug(logTag + "加载本地视频第一帧图片成功");

                                            bindVideoClick(coverImage);

                                            // 显示封面（第一帧）并隐藏视频View
                                            PlatformUtils.showView(coverImage);
                                            PlatformUtils.hideView(videoView);

                                            return false;
                                        }

                                        @Override
                                        public boolean onFailed(String failMsg) {
                                            AdsLogger.debug(logTag + "加载本地视频第一帧图片失败");
                                            return false;
                                        }
                                    }
                            );

                        } else if (!TextUtils.isEmpty(remoteVideoUrl)) {
                            GlideUtils.loadVideoFrameUrl(
                                    mContext,
                                    remoteVideoUrl,
                                    coverImage,
                                    new GlideUtils.LoadCallback() {
                                        @Override
                                        public boolean onReady() {
                                            AdsLogger.debug(logTag + "加载网络视频第一帧图片成功");

                                            bindVideoClick(coverImage);

                                            // 显示封面（第一帧）并隐藏视频View
                                            PlatformUtils.showView(coverImage);
                                            PlatformUtils.hideView(videoView);


                                            return false;
                                        }

                                        @Override
                                        public boolean onFailed(String failMsg) {
                                            AdsLogger.debug(logTag + "加载网络视频第一帧图片失败");
                                            return false;
                                        }
                                    }
                            );
                        }

                        // 6. 视频结束后的尾帧Banner处理(取决于静态Html,还是Image图片)
                        //加载Html
                        if ((endCardType == 2) && (null != bannerWebView) && !TextUtils.isEmpty(endCardHtml)) {
                            // Only an HTML card (type 2) with a WebView and content is loaded
                            // here; type 1 goes to the image branch and type 0 shows no card.
                            AdsLogger.info("开始加载视频尾帧Html: " + endCardHtml);
                            // 竖屏时限制Banner高度为屏幕40%
                            if (PlatformUtils.isPortrait(mContext)) {
                                // 获取屏幕高度
                                int screenHeight = AppInfoUtils.getScreenHeight(mContext);

                                // 获取当前WebView的布局参数
                                ViewGroup.LayoutParams params = bannerWebView.getLayoutParams();
                                if (params != null) {
                                    // In portrait the card takes 40% of the screen height; for
                                    // example, 2400 px gives 960 px.
                                    params.height = (int) (screenHeight * 0.4f);
                                    bannerWebView.setLayoutParams(params);
                                }
                            }

                            // Content starting with "http" is treated as a URL and loaded
                            // directly; anything else is inline markup wrapped in html tags and
                            // loaded with a null base URL.
                            if (endCardHtml.startsWith("http")) {
                                bannerWebView.loadUrl(endCardHtml);
                            } else {
                                String html = "<html>" + endCardHtml + "</html>";
                                bannerWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                            }

                            //图片尾帧
                        } else if ((endCardType == 1) && (null != bannerImage) && !TextUtils.isEmpty(endCardImageUrl)) {
                            // The image card is sized before loading, so it appears in its final
                            // area as soon as it is shown.
                            AdsLogger.info("开始加载视频尾帧图片: " + endCardImageUrl);
                            // 获取当前 ImageView 的布局参数
                            ViewGroup.LayoutParams imageParams = bannerImage.getLayoutParams();
                            if (imageParams != null) {
                                // 获取屏幕宽度
                                int screenWidth = AppInfoUtils.getScreenWidth(mContext);
                                // 获取屏幕高度
                                int screenHeight = AppInfoUtils.getScreenHeight(mContext);

                                // 竖屏,下方占40%高度
                                int width;
                                int height;
                                // Portrait uses full width and 40% of the height. Landscape splits
                                // the screen: on a 2400 × 1080 screen the card is 1200 × 1080, and
                                // the cover is given the same size for the other half.
                                if (PlatformUtils.isPortrait(mContext)) {
                                    width = screenWidth;
                                    height = (int) (screenHeight * 0.4f);

                                } else {// 横屏,右侧占50%宽度,高度全屏
                                    width = screenWidth / 2;
                                    height = screenHeight;

                                    // 图片居中显示 : 视频封面占另一半宽度
                                    if (coverImage != null) {
                                        ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
                                        coverParams.width = width;
                                        coverParams.height = height;
                                        coverImage.setLayoutParams(coverParams);
                                        // FIT_CENTER with adjusted bounds keeps the frame's aspect
                                        // ratio inside the half-screen area.
                                        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER); // 保持图片比例
                                        coverImage.setAdjustViewBounds(true);
                                    }
                                }

                                // Applies the computed size to the card in both orientations.
                                imageParams.width = width;
                                imageParams.height = height;
                                bannerImage.setLayoutParams(imageParams);
                            }

                            // 加载图片，并绑定回调
                            GlideUtils.loadImage(mContext, endCardImageUrl, bannerImage, new GlideUtils.LoadCallback() {
                                @Override
                                public boolean onReady() {
                                    AdsLogger.info("视频播放器->Banner图片加载成功");
                                    // 图片加载完成后再显示
                                    PlatformUtils.showView(bannerImage);
                                    //绑定点击事件
                                    bindBannerClick(bannerImage);
                                    // The card becomes the only clickable ad area once it is
                                    // visible, and its creativeView URL is reported only after the
                                    // image has loaded.
                                    clearBannerClicks();
                                    // VAST格式: 广告特定的追踪
                                    TrackingReporter.reportUrl(creativeViewUrl, price, logTag);
                                    return false;
                                }

                                @Override
                                public boolean onFailed(String failMsg) {
                                    AdsLogger.info("视频播放器->Banner图片加载失败");
                                    return false;
                                }
                            });

                        }

                        // 7. 通知广告播放结束
                        if (null != rewardListener) {
                            // Video end is reported to the listener whether or not an end card
                            // loads.
                            rewardListener.onAdVideoEnd();
                        }

                        // 8. VAST格式: 视频播放完成,上报监测链接
                        TrackingReporter.reportComplete(trackingList, price, logTag);

                        try {
                            // OM-SDK: 上报播放完成
                            if (null != mediaEvents) {
                                // OM completion follows the VAST complete report.
                                mediaEvents.complete();
                            }
                        } catch (Throwable omException) {
                            AdsLogger.debug(logTag + "OM-SDK,上报视频播放完成事件异常 : " + omException);
                        }

                        // 9. 释放 MediaPlayer
                        mp.release();   // 注意：这里是 mp，不是 this.mediaPlayer
                        // The callback's player is released and the field is cleared, so the pause
                        // and resume paths see no player; onSurfaceTextureAvailable will not
                        // create a new one because the state is COMPLETE.
                        mediaPlayer = null;

                        // 播放完成后不自动关闭页面，等待用户操作
                    } catch (Throwable e) {
                        // On failure both card views are hidden and the page closes, so a
                        // half-built end screen is never left showing.
                        PlatformUtils.hideView(bannerWebView);
                        PlatformUtils.hideView(bannerImage);

                        AdsLogger.debug("视频播放完成后处理出现异常 : " + e);
                        // 出现异常时，直接退出当前播放页面
                        closePage();
                    }

                }
            });

            // 监听播放错误事件
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Errors that arrive after completion or after a failure are ignored, so
                    // playError runs at most once per playback.
                    if ((playState == PLAY_STATE_LOADING) || (playState == PLAY_STATE_PLAYING)) {
                        // The progress loop is stopped first, so it cannot report quartiles while
                        // the page closes.
                        stopTimer();
                        playError("视频播放失败, what = " + what + " ,extra = " + extra + ", 播放状态 = " + playState);
                    }

                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }

            });

        } catch (Throwable e) {
            playError("设置视频播放监听异常 : " + e);
        }
    }

    /**
     * Removes the click listeners from the video area and the cover, leaving the end card as the
     * only click target.
     */
    private void clearBannerClicks() {
        //解除视频区域点击
        if (null != parentLayout) {
            parentLayout.setOnClickListener(null);
        }

        //解除封面图点击
        if (null != coverImage) {
            coverImage.setOnClickListener(null);
        }
    }

    private void stopTimer() {
        try {
            if (null != timerHandler && progressRunnable != null) {
                timerHandler.removeCallbacks(progressRunnable);
                // Both references are dropped after removing the callbacks; as a result, later
                // pause and resume calls skip the progress loop, while startProgressTimer can
                // create a new handler.
                timerHandler = null;
                progressRunnable = null;
            }
        } catch (Throwable e) {
            ErrorLogger.logError("视频播放器->stopTimer()异常: ", e);
        }
    }

    /**
     * Synchronized and guarded by the flag, so the progress loop and onCompletion can both call it
     * while the label change and close button run once.
     */
    private synchronized void timeOver() {
        try {
            if (timeOver) {
                return;
            }
            timeOver = true;

            if (null != timeText) {
                // Replaces the countdown with the skip label followed by a full-width space.
                timeText.setText(skipLabel + " |　");
            }

            // 显示关闭按钮
            PlatformUtils.showView(closeButton);

            //播放完成时停止播放进度
            if (playState == PLAY_STATE_COMPLETE) {
                // When the countdown reaches zero before the video ends, for example at the 30 s
                // cap, the loop keeps running so the remaining quartiles are still reported; it is
                // stopped only on completion.
                stopTimer();
            }

        } catch (Throwable e) {
            ErrorLogger.logError("视频播放器->timeOver()异常: ", e);
        }
    }

    /**
     * Called from onPause only while PLAYING. It pauses the player and the progress loop, then
     * reports the pause to VAST and OM.
     */
    private void pausePlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // 停止定时器，避免资源浪费
                if (timerHandler != null && progressRunnable != null) {
                    // Removing the runnable without clearing it lets resumePlayback post the same
                    // loop again.
                    timerHandler.removeCallbacks(progressRunnable);
                }
                AdsLogger.info(logTag + "视频暂停播放");
            }


            // VAST格式: 视频暂停,上报监测链接
            TrackingReporter.reportPause(trackingList, price, logTag);

            // OM-SDK: 视频暂停播放
            if (null != mediaEvents) {
                mediaEvents.pause();
            }
        } catch (Throwable omException) {
            ErrorLogger.logError(logTag + "OM-SDK,上报pause事件异常 : ", omException);
        }
    }

    /**
     * Called from onResume only while PLAYING. It restarts the player and the loop, then reports
     * the resume to VAST and OM.
     */
    private void resumePlayback() {

        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (timerHandler != null && progressRunnable != null) {
                    // The loop is posted right away, so the label updates on resume instead of one
                    // second later.
                    timerHandler.post(progressRunnable);
                }
                AdsLogger.info(logTag + "视频继续播放");
            }

            // VAST格式: 视频继续播放,上报监测链接
            TrackingReporter.reportResume(trackingList, price, logTag);

            // OM-SDK: 视频继续播放
            if (null != mediaEvents) {
                mediaEvents.resume();
            }
        } catch (Throwable omException) {
            ErrorLogger.logError(logTag + "OM-SDK,上报resume事件异常 : ", omException);
        }
    }

    /**
     * 绑定视频区域点击事件
     */
    private void bindVideoClick(final View videoView) {
        if (videoView == null) {
            return;
        }
        // Used for both the video area and the completion cover. Every click opens the Linear's
        // click-through URL, while callbacks and click tracking fire only on the first click
        // recorded in failedMap.
        videoView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // While loading, clicks do nothing, so no click is counted before the video has
                // started.
                try {
                    // 视频加载中不响应点击
                    if (playState == PLAY_STATE_LOADING) {
                        return;
                    }

                    AdsLogger.debug(logTag + "触发点击事件,判断是否需要回调,responseId = " + responseId + " -> " + (RewardVideoAd.failedMap == null ? "集合为空" : RewardVideoAd.failedMap.toString()));

                    if (adChainMetrics != null) {
                        adChainMetrics.onClickStart();
                    }

                    // 首次点击时回调
                    if (RewardVideoAd.failedMap != null && RewardVideoAd.failedMap.containsKey(responseId) && !RewardVideoAd.failedMap.get(responseId)) {
                        // Marking the entry true before the callbacks makes later clicks skip the
                        // click callback and tracking, while still opening the link.
                        RewardVideoAd.failedMap.put(responseId, true);

                        // 与 ClickStats 的锁同步
                        synchronized (ClickLock.class) {
                        }

                        // 点击回调
                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }

                        // VAST格式: 视频被点击时,上报监测链接
                        if (null != companionAd) {
                            VastDocument.Ad.InLine.Creatives.Creative.Linear.VideoClicks companionClick = companionAd.getVideoClicks();
                            if (null != companionClick) {
                                // Sends the Linear's VAST click-tracking URLs.
                                TrackingReporter.reportClick(companionClick.getClickTrackingList(), price, logTag);
                            }
                        }
                        try {
                            // 上报广告点击
                            if (null != mediaEvents) {
                                // Reports the click to OM as a user interaction.
                                mediaEvents.adUserInteraction(InteractionType.CLICK);

                                AdsLogger.debug(logTag + "OM-SDK上传广告点击事件完成");
                            }
                        } catch (Throwable omException) {
                            AdsLogger.debug(logTag + "OM-SDK上传广告点击事件异常 : " + omException);
                        }
                    }

                    // 视频播放：跳转链接
                    if (null != companionAd) {
                        VastDocument.Ad.InLine.Creatives.Creative.Linear.VideoClicks companionClick = companionAd.getVideoClicks();
                        if (null != companionClick) {
                            // The click-through URL is opened on every click, including later
                            // ones.
                            String url = companionClick.getClickThrough();
                            AdClickHandler.handleAdClick(mActivity, url, null, adChainMetrics);
                        }
                    }

                } catch (Throwable e) {
                    ErrorLogger.logError("视频播放器->视频点击事件处理异常 : ", e);
                }
            }
        });

    }

    /**
     * 尾帧Banner点击事件
     */
    private void bindBannerClick(final View videoBanner) {
        if (videoBanner == null) {
            return;
        }
        // Works the same way as bindVideoClick for the end card: first-click callbacks and the OM
        // click are gated by failedMap, then endCardClickUrl is opened on every click. No VAST
        // click-tracking URLs are sent from this handler.
        videoBanner.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                try {
                    AdsLogger.debug("视频播放器->视频尾帧Banner被点击,判断是否需要回调,responseId = " + responseId + " -> " + (RewardVideoAd.failedMap == null ? "集合为空" : RewardVideoAd.failedMap.toString()));

                    if (adChainMetrics != null) {
                        adChainMetrics.onClickStart();
                    }

                    //首次点击时回调
                    if (RewardVideoAd.failedMap != null && RewardVideoAd.failedMap.containsKey(responseId) && !RewardVideoAd.failedMap.get(responseId)) {
                        // The video and the card share the same failedMap entry, so after one of
                        // them has been clicked, the other does not fire onAdClick again.
                        RewardVideoAd.failedMap.put(responseId, true);

                        // 与 ClickStats 的锁同步
                        synchronized (ClickLock.class) {
                        }

                        //当前广告点击回调
                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }

                        try {
                            // 上报Banner被点击
                            if (null != mediaEvents) {
                                mediaEvents.adUserInteraction(InteractionType.CLICK);

                                AdsLogger.debug("视频播放器->OM-SDK上传广告播放完Banner的点击事件完成");
                            }
                        } catch (Throwable omException) {
                            AdsLogger.debug("视频播放器->OM-SDK上传广告播放完Banner的点击事件异常 : " + omException);
                        }
                    }

                    //视频播放完：跳转链接
                    if (!TextUtils.isEmpty(endCardClickUrl)) {
                        // An empty click URL only logs; the click still counts toward the
                        // first-click callbacks above.
                        AdClickHandler.handleAdClick(mActivity, endCardClickUrl, null, adChainMetrics);

                    } else {
                        AdsLogger.debug("视频播放器->Banner点击事件处理url为空");
                    }

                } catch (Throwable e) {
                    ErrorLogger.logError("视频播放器->播放完的Banner点击异常 : ", e);
                }
            }
        });
    }

    /**
     * durationMs is the capped countdown length and timestampMs is the full video length. The loop
     * reads the player position each second, updates the label, and reports quartiles.
     */
    private void startProgressTimer(final int durationMs, final int timestampMs) {
        try {
            // stopTimer may have cleared the handler, so a new main-looper handler is created
            // before posting.
            if (timerHandler == null) {
                timerHandler = new Handler(Looper.getMainLooper());
            }
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // While the player is missing or paused, the loop returns without
                        // reposting; resumePlayback posts it again.
                        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                            return;
                        }
                        // 获取当前播放位置
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        // 计算剩余时间（封顶30秒）
                        int remaining = durationMs - currentPosition;
                        // Integer division truncates: at 28 400 ms of a 30 000 ms countdown, 1600
                        // ms remain, giving 1 s. Once less than a second remains, the value is 0
                        // and timeOver shows the close button.
                        long remainingSeconds = remaining / 1000;

                        if (remainingSeconds < 0) {
                            remainingSeconds = 0;
                        }

                        // 更新倒计时文字
                        if (timeText != null) {
                            if (remainingSeconds == 0) {
                                // At zero the label is not updated with seconds; timeOver sets the
                                // skip label instead.
                                timeOver();
                            } else {
                                timeText.setText(skipLabel + " | " + remainingSeconds + "s");
                            }
                        }

                        //VAST格式: 视频播放 25%、50%、75%的埋点跟踪
                        int currentPercent = (currentPosition * 100) / timestampMs;
                        // The percent uses the full length. At 12 000 ms of a 45 000 ms video it
                        // is 1 200 000 / 45 000 = 26, which falls in the first-quartile band
                        // 25–49.
                        if (25 <= currentPercent && currentPercent < 50) {

                            //是否已上报第一四分位
                            if (!quartile25Reported) {
                                quartile25Reported = true;

                                // 标准格式: 视频播放进度25%,上报监测链接
                                TrackingReporter.reportFirstQuartile(trackingList, price, logTag);
                                try {
                                    // 上报视频播放第一四分位(25%)
                                    if (null != mediaEvents) {
                                        mediaEvents.firstQuartile();
                                    }
                                } catch (Throwable omException) {
                                    AdsLogger.debug(logTag + "OM-SDK,上报视频播放25%事件异常 : " + omException);
                                }
                            }

                        } else if (50 <= currentPercent && currentPercent < 75) {

                            //是否已上报视频播放中点
                            if (!quartile50Reported) {
                                quartile50Reported = true;

                                // 标准格式: 视频播放进度50%,上报监测链接
                                TrackingReporter.reportMidpoint(trackingList, price, logTag);
                                try {
                                    // 上报视频播放中点(50%)
                                    if (null != mediaEvents) {
                                        mediaEvents.midpoint();
                                    }
                                } catch (Throwable omException) {
                                    AdsLogger.debug(logTag + "OM-SDK,上报视频播放50%事件异常 : " + omException);
                                }
                            }
                        } else if (75 <= currentPercent && currentPercent < 100) {

                            //是否已上报视频播放第三四分位
                            if (!quartile75Reported) {
                                quartile75Reported = true;

                                // 标准格式: 视频播放进度75%,上报监测链接
                                TrackingReporter.reportThirdQuartile(trackingList, price, logTag);
                                try {
                                    // 上报视频播放第三四分位(75%)
                                    if (null != mediaEvents) {
                                        mediaEvents.thirdQuartile();
                                    }
                                } catch (Throwable omException) {
                                    AdsLogger.debug(logTag + "OM-SDK,上报视频播放75%事件异常 : " + omException);
                                }
                            }
                        }

                        // 继续下一次计时
                        if (timerHandler != null) {
                            // The loop reschedules itself one second later unless stopTimer has
                            // cleared the handler.
                            timerHandler.postDelayed(this, 1000);
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError("视频播放器->计时系统处理出现异常: ", e);
                    }
                }
            };
            timerHandler.post(progressRunnable);
        } catch (Throwable e) {
            ErrorLogger.logError("倒计时功能异常 : ", e);
        }
    }

    // 统一处理播放错误
    private void playError(String msg) {
        try {
            // Shared failure path: it marks the state ERROR, records show failure -6001 with the
            // message, calls onVideoError, and closes the page.
            playState = PLAY_STATE_ERROR;

            AdsLogger.debug(logTag + msg);

            // 记录链路：播放失败
            if (adChainMetrics != null) {
                adChainMetrics.onShowFail(-6001, logTag + msg);
            }

            // 视频播放失败回调
            if (null != rewardListener) {
                rewardListener.onVideoError();
            }

            //页面退出
            closePage();

        } catch (Throwable e) {
            AdsLogger.debug(logTag + "playError()出现异常: " + e + " ,msg: " + msg);
            // 出现异常时，直接退出当前播放页面
            if (!isFinishing()) {
                // If the failure reporting itself throws, the page is still finished directly.
                finish();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // 仅当视频未执行完成,才继续播放
        if (playState != PLAY_STATE_COMPLETE) {
            //TextureView可用时准备并播放视频
            AdsLogger.debug(logTag + "TextureView 可用,可以开始播放视频");

            // Playback is started or rebound each time the surface becomes available, except after
            // completion, when the cover and end card have replaced the video.
            startPlayback();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release its SurfaceTexture; startPlayback attaches a
        // new Surface when the next one arrives.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key's down event is consumed, so back does not close the page; the user leaves
        // through the close button, or the page closes on an error path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        AdsLogger.debug("=====onPause(),播放状态 = " + playState);

        // Only an actively playing video is paused; loading, completed or failed states are left
        // as they are.
        if (playState == PLAY_STATE_PLAYING) {
            pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsLogger.debug("=====onResume(),播放状态 = " + playState);

        // Resume is symmetric with onPause, so it acts only when the state is still PLAYING.
        if (playState == PLAY_STATE_PLAYING) {
            resumePlayback();
        }
    }

    /**
     * 广告视图首次可见时上报曝光，viewAppearReported 防止重复上报。
     */
    private void reportAdViewAppear(final View appearAdView) {
        // Reports onViewAppear once, and only when metrics exist and the view is shown and has a
        // non-empty visible area on screen.
        try {
            // 已上报或无链路记录时直接返回
            if (viewAppearReported || adChainMetrics == null) {
                return;
            }

            // 判定当前视图是否真实可见：
            // isShown：自身及父链均可见
            // getGlobalVisibleRect：是否有可见区域
            if (appearAdView == null
                    || !appearAdView.isShown()
                    || !appearAdView.getGlobalVisibleRect(new Rect())) {
                return;
            }

            // 首次上报
            viewAppearReported = true;
            // The flag is set before the call, so a throwing callback is not retried.
            adChainMetrics.onViewAppear();
        } catch (Throwable e) {
            AdsLogger.debug(logTag + "reportAdViewAppear 异常: " + e.getMessage());
        }
    }
}
