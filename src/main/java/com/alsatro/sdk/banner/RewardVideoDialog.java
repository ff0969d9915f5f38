/*
 * Shows a full-screen dialog that plays a VAST video ad, using a local file first and falling back
 * to a streamed URL, and reports its progress to VAST tracking URLs, the OM SDK and listener
 * callbacks. The constructor copies the ad data into static fields, and onCreate checks them and
 * then runs initView, initData and initEvent in that order. Playback starts only when the
 * TextureView surface becomes available; onPrepared then starts the countdown runnable and sends
 * the one-time impression reports. Close clicks and errors end in closeDialog and dismiss, which
 * release the player, surface and OM session and clear shared static state. playState (10
 * preparing, 11 playing, 12 done, 13 error) gates pause, resume, clicks and error handling.
 */
package com.alsatro.sdk.banner;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.adimpl.InterstitialAd;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.bid.TrackingReporter;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.listener.ClickTracker;
import com.alsatro.sdk.common.base.BaseDialog;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.VastDocument;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.alsatro.sdk.omsdk.VerificationParams;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.ClickLock;
import com.alsatro.sdk.util.FileUriProvider;
import com.alsatro.sdk.util.GlideUtils;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.SafeClickListener;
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
import java.util.Map;

/**
 * 插屏视频播放页面
 */
public class RewardVideoDialog extends BaseDialog implements TextureView.SurfaceTextureListener {

    /**
     * Prefixed to most log messages and to the error text passed to onShowFail, so output from
     * this dialog can be picked out of the log.
     */
    public final String tag = "插屏视频->";//日志TAG,标注日志打印输出来源
    // 布局相关
    public LinearLayout parentLayout, loadingLayout;
    /*跳过文字提示*/
    public static String skipText = "Skip";
    // 用于获取当前页上下文
    public Activity activity;
    // 弹窗根布局
    public View rootView;
    // 视频音量控制是否mute按钮
    public CheckBox soundSwitch;
    // 关闭倒计时文本控件
    public TextView timeText;
    // 关闭按钮控件
    public ImageView closeButton;
    // 视频显示布局,绑定给TextureView使用
    public TextureView textureView;
    // 视频结尾帧图片显示
    public ImageView coverImage;
    // 底部logo文字
    public TextView logoText;
    // 广告配置信息
    public static BXAdConfig adConfig;
    // 视频Linear节点
    public VastDocument.Ad.InLine.Creatives.Creative.Linear linear;
    // 视频跟踪事件列表
    public List<VastDocument.Ad.InLine.Creatives.Creative.Linear.TrackingEvents.Tracking> trackingList = null;
    // 视频解析内容
    public static VastDocument.Ad.InLine inLine;
    // 广告价格返回信息
    public static AdData.BidResponse.SeatBid.Bid bid;
    // 在线视频信息
    public static String videoUrl;
    // 本地视频信息
    public static File videoFile;
    // 视频播放组件
    public MediaPlayer mediaPlayer;
    // 视频画面输出Surface
    private Surface mSurface;
    // 定义当前播放状态标示(默认状态为：10)
    public int playState = 10;//10:准备状态;11:播放状态;12:播放完毕;13:播放错误
    /**
     * Passed along with the InLine impression URLs to TrackingReporter.reportExposure when the
     * first impression is reported; dismiss resets it to 0, and being static it is shared by every
     * instance of this dialog.
     */
    public static long timeoutMillis = 0;
    // 定义播放进行线程组件
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Countdown and progress runnable built by startTimer; pauseVideo removes it from the handler,
     * resumeVideo posts it again, and stopTimer nulls both it and the handler.
     */
    public Runnable timerRunnable;
    /**
     * Each flag is set the first time progress enters its band, so the matching VAST and OM
     * quartile event goes out once per dialog even though the runnable ticks every second inside
     * the band.
     */
    public boolean firstQuartileReported = false, midpointReported = false, thirdQuartileReported = false;//标记视频百分比时候上报过事件
    // 出价
    public static double bidPrice = 0.0;
    // 广告响应Id
    public static String responseId = "";
    // OMsdk
    public AdSession adSession;
    /**
     * adEvents and mediaEvents exist only when the bid lists OMID and an AdSession was built in
     * initView; each OM call below checks for null, so the ad plays without them.
     */
    public AdEvents adEvents;
    public MediaEvents mediaEvents;
    // 广告渲染回调
    public AdRenderCallback renderCallback;
    // 缓存等待倒计时
    public CountDownTimer bufferTimer;
    // ERID 控制
    public EridDisclaimer eridDisclaimer;
    /**
     * Static listener read by the close, prepare, click, completion and error paths; dismiss sets
     * it to null, after which those callbacks are skipped.
     */
    public static BXTemplateAd.InteractionAdListener adListener;
    /**
     * Guards reportAdViewAppear so onViewAppear fires at most once while shown; dismiss resets it
     * to false.
     */
    public boolean viewAppeared = false;
    // 点击跟踪
    public ClickTracker clickTracker = new ClickStateListener();

    /**
     * Only the activity is kept as an instance field; the rest goes into static fields so the
     * anonymous listeners and other members can read them. Nothing is validated here, onCreate
     * does that.
     */
    public RewardVideoDialog(Activity mContext, BXAdConfig bxAdConfig, VastDocument.Ad.InLine ad2, AdData.BidResponse.SeatBid.Bid bid2,
                             String videoUrl, File file, long timeout_millis, double bid_price, String responseIdN, BXTemplateAd.InteractionAdListener listener) {
        super(mContext);
        // 获取当前页上下文
        this.activity = mContext;
        // Because these assignments are static, constructing a second dialog replaces the ad, bid,
        // sources and listener that an already open one reads.
        adConfig = bxAdConfig;
        inLine = ad2;
        bid = bid2;
        RewardVideoDialog.videoUrl = videoUrl;
        videoFile = file;
        timeoutMillis = timeout_millis;
        bidPrice = bid_price;
        responseId = responseIdN;
        adListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Playback needs the parsed InLine, the bid and at least one source; a null file with a
        // non-empty URL, or a file with an empty URL, both pass. On failure no views are built and
        // playError closes the dialog at once.
        if (inLine == null || bid == null || (videoFile == null && TextUtils.isEmpty(videoUrl))) {
            // The four booleans are concatenated without separators in the order InLine, bid,
            // file, URL, so "truefalsefalsefalse" means only the InLine was null.
            String err_msg = "视频播放失败,资源为空 : " + (inLine == null) + (bid == null) + (videoFile == null) + (videoUrl == null);
            playError(err_msg);
            return;
        }
        /*初始化视图*/
        initView();
        /*初始化数据*/
        initData();
        /*初始化操作事件*/
        initEvent();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        try {
            // Inflated with no parent and set as the dialog content; the layout listener below
            // reads rootView, so the field must be assigned before the first layout pass.
            rootView = LayoutInflater.from(mContext).inflate(R.layout.bx_ads_reward_video, null);
            setContentView(rootView);
            //监听广告视图
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // After a layout pass, reportAdViewAppear counts the view only if it is shown with
                // a visible rect; the listener then removes itself whether or not that check
                // passed, so later layouts never call it.
                @Override
                public void onGlobalLayout() {
                    try {
                        if (rootView != null) {
                            reportAdViewAppear(rootView);
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Throwable th) {
                        ErrorLogger.logError("插屏视频->全局布局监听异常: ", th);
                        if (rootView != null) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
            // 获取布局相关
            parentLayout = findViewById(R.id.bx_ads_reward_video_parent);
            soundSwitch = findViewById(R.id.bx_ads_reward_video_sound_switch);
            timeText = findViewById(R.id.bx_ads_reward_video_time);
            closeButton = findViewById(R.id.bx_ads_reward_video_close);
            textureView = findViewById(R.id.bx_ads_reward_video_view);
            // Registering here means playVideo is driven by onSurfaceTextureAvailable, once the
            // texture exists, rather than being called from onCreate.
            textureView.setSurfaceTextureListener(this);
            coverImage = findViewById(R.id.bx_ads_reward_video_cover);
            logoText = findViewById(R.id.bx_ads_reward_video_logo);
            /*OM验证的相关操作*/
            try {
                String has_om_str = tag + "当前广告不支持OM验证";
                // OM measurement is set up only when the bid's API list contains the OMID_1 number
                // and the InLine carries verification params; has_om_str records which branch was
                // taken and is logged once.
                if (inLine != null && bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                    VerificationParams verificationParams = inLine.getOmParams();
                    AdsLogger.info(tag + "服务器返回的OM验证参数 : " + verificationParams);
                    if (verificationParams != null) {
                        // The session measures textureView; start() has to run before the loaded
                        // event in playVideo and the impression and media events in onPrepared.
                        adSession = AdSessionUtil.createNativeAdSession(mContext, textureView, verificationParams, CreativeType.VIDEO);
                        AdsLogger.error(tag + "开始上报OM-SDK事件" + ",OM是否激活成功 : " + Omid.isActive());
                        if (adSession != null) {
                            adEvents = AdEvents.createAdEvents(adSession);
                            mediaEvents = MediaEvents.createMediaEvents(adSession);
                            adSession.start();
                            has_om_str = tag + "OM-SDK start()";
                        } else {
                            has_om_str = tag + "OM-SDK事件->AdSession对象创建失败";
                        }
                    } else {
                        has_om_str = tag + "广告协议支持OM,但是获取到的Params参数为空";
                    }
                }
                AdsLogger.error(has_om_str);
            } catch (Throwable th) {
                // An OM setup failure is only logged, so the ad still plays without measurement.
                AdsLogger.error(tag + "OM-SDK初始化异常 : " + th);
            }
        } catch (Throwable e) {
            // A failure while inflating or finding views goes to playError, which reports the
            // error and closes the dialog.
            playError("initView()方法初始化异常: " + e);
        }
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        /*初始化视频关联数据*/
        try {
            // The disclaimer gets the same clickTracker as the video click path, whose callbacks
            // pause and resume playback.
            eridDisclaimer = new EridDisclaimer(mContext, rootView, bid, tag, clickTracker);
            if (inLine != null) {
                VastDocument.Ad.InLine.Creatives creative_nodes = inLine.getCreatives();//获取Creatives节点
                if (creative_nodes != null) {
                    List<VastDocument.Ad.InLine.Creatives.Creative> creative_list = creative_nodes.getCreativeList();
                    if (creative_list != null && creative_list.size() > 0) {
                        // Every Creative is walked and linear is overwritten by each one that has
                        // a Linear, so the last such creative supplies the click URLs;
                        // trackingList keeps the last non-null TrackingEvents list, which can come
                        // from an earlier creative if the last Linear has none.
                        for (int i = 0; i < creative_list.size(); i++) {
                            VastDocument.Ad.InLine.Creatives.Creative creative = creative_list.get(i);
                            if (creative != null && creative.getLinear() != null) {
                                linear = creative.getLinear();//获取Linear节点
                                if (linear != null) {
                                    VastDocument.Ad.InLine.Creatives.Creative.Linear.TrackingEvents trackingEvents = linear.getTrackingEvents();//获取TrackingEvents节点
                                    if (trackingEvents != null) {
                                        // Feeds the pause, resume, mute, unmute, start,
                                        // impression, quartile and complete reports; it stays null
                                        // when no Linear carries TrackingEvents.
                                        trackingList = trackingEvents.getTrackingList();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            playError("initData()方法初始化异常 : " + e);
        }
    }

    /**
     * 初始化操作事件
     */
    public final void initEvent() {
        try {
            // Toggles go to onSoundSwitchChanged, which only acts while the player is playing; the
            // checkbox state at start is applied separately in onPrepared.
            soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSoundSwitchChanged(buttonView, isChecked));
            /*点击关闭按钮*/
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // The ad close is recorded, with a skip time of 0, before the close callback
                    // runs.
                    if (adChainMetrics != null) {
                        adChainMetrics.onAdClose(0L);
                    }
                    // The listener is read before closeDialog because dismiss sets the static
                    // adListener to null.
                    BXTemplateAd.BaseAdListener listener = adListener;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                    closeDialog();
                }
            });
            /*点击视频画面*/
            bindClick(parentLayout);
            /*ERID*/
            AdClickHandler.bindLogoClickWithListener(mContext, logoText, tag, clickTracker);
        } catch (Throwable e) {
            playError("initEvent()异常 : " + e);
        }
    }

    /*资源释放结束*/
    @Override
    public void dismiss() {
        // Cleanup runs after the window is dismissed, inside one try block whose failure is only
        // logged.
        super.dismiss();
        try {
            viewAppeared = false;
            if (adSession != null) {
                adSession.finish();
                adSession = null;
                AdsLogger.error(tag + "OM-SDK finish()");
            }
            // Removing responseId from both maps ends this response's one-time click and
            // impression bookkeeping; responseId is then emptied, so a second dismiss skips this
            // block.
            if (!TextUtils.isEmpty(responseId)) {
                if (InterstitialAd.pendingFlags != null) {
                    InterstitialAd.pendingFlags.remove(responseId);
                }
                if (InterstitialAd.readyFlags != null) {
                    InterstitialAd.readyFlags.remove(responseId);
                }
                responseId = "";
            }
            /*取消缓存等待倒计时*/
            if (bufferTimer != null) {
                bufferTimer.cancel();
                bufferTimer = null;
            }
            /*释放视频播放组件*/
            if (mediaPlayer != null) {
                // After a normal completion mediaPlayer is already null here, because onCompletion
                // releases the player itself.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (eridDisclaimer != null) {
                eridDisclaimer.release();
                eridDisclaimer = null;
            }
            // Clears the static ad data; bid, videoUrl, bidPrice and videoFile (unless closeDialog
            // ran) are not reset and keep their values until the next constructor call.
            adConfig = null;
            inLine = null;
            adListener = null;
            timeoutMillis = 0;
        } catch (Throwable th) {
            ErrorLogger.logError("插屏视频->页面关闭dismiss出现异常: ", th);
        }
    }

    /*设置弹窗全屏显示*/
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getWindow() != null) {
                // 设置为全屏显示
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Width and height are set to MATCH_PARENT each time the dialog starts, once the
                // window exists, so the video fills the screen.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(params);
            }
        } catch (Throwable th) {
            ErrorLogger.logError("插屏视频->设置全屏显示异常: ", th);
        }
    }

    // 清除播放资源
    public final void closeDialog() {
        // dismiss is called after this try block, so the dialog closes even when stopping the
        // player or the OM call throws.
        try {
            // 资源释放
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // stop() is called only while playing; a paused player is left for dismiss to
                // release.
                mediaPlayer.stop();
            }
            // 清空视频本地地址
            if (videoFile != null) {
                videoFile = null;
            }
            if (mediaEvents != null) {
                // OM is told the player left fullscreen before dismiss finishes the session.
                mediaEvents.playerStateChange(PlayerState.NORMAL);
            }
        } catch (Throwable th) {
        }
        // 最后关闭当前弹窗
        dismiss();
    }

    // 视频暂停播放
    public final void pauseVideo() {
        try {
            // Pause and resume act only in state 11, so they do nothing before onPrepared, after
            // completion or after an error; inside that state the VAST and OM pause event is sent
            // even if the player was not actually playing.
            if (playState == 11) {
                // 视频暂停播放
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    if (handler != null && timerRunnable != null) {
                        // Removing the runnable freezes the countdown and quartile checks while
                        // paused; resumeVideo posts it again.
                        handler.removeCallbacks(timerRunnable);
                    }
                    AdsLogger.debug(tag + "视频暂停播放");
                }
                TrackingReporter.reportPause(trackingList, bidPrice, tag);
                if (mediaEvents != null) {
                    mediaEvents.pause();
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(tag + "OM-SDK,上报pause事件异常 : ", th);
        }
    }

    // 视频继续播放
    public final void resumeVideo() {
        try {
            if (playState == 11) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    if (handler != null && timerRunnable != null) {
                        // Posted immediately rather than delayed, so the countdown text refreshes
                        // as soon as playback resumes; if stopTimer has nulled the handler,
                        // nothing is posted.
                        handler.post(timerRunnable);
                    }
                    AdsLogger.debug(tag + "视频继续播放");
                }
                TrackingReporter.reportResume(trackingList, bidPrice, tag);
                if (mediaEvents != null) {
                    mediaEvents.resume();
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(tag + "OM-SDK,上报resume事件异常 : ", th);
        }
    }

    // 设置播放视频并监听状态
    public final void playVideo() {
        try {
            if (mContext != null && textureView != null) {
                // A second surface-available callback keeps the existing player and only points it
                // at a new Surface; the old Surface is released after setSurface so the player
                // never refers to a freed one.
                if (mediaPlayer != null) {
                    // 已有播放器时只绑定新的画面
                    Surface previous = mSurface;
                    mSurface = new Surface(textureView.getSurfaceTexture());
                    mediaPlayer.setSurface(mSurface);
                    if (previous != null) {
                        previous.release();
                    }
                    return;
                }
                try {
                    if (adEvents != null) {
                        // OM loaded is sent once, before the player is created, declaring the
                        // media non-skippable, autoplaying and standalone.
                        VastProperties properties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                        if (properties != null) {
                            adEvents.loaded(properties);
                            AdsLogger.error(tag + "OM-SDK 上报加载事件");
                        }
                    }
                } catch (Throwable th) {
                    AdsLogger.error(tag + "OM-SDK上报loaded()事件异常 : " + th);
                }
                mediaPlayer = new MediaPlayer();
                mSurface = new Surface(textureView.getSurfaceTexture());
                mediaPlayer.setSurface(mSurface);
                // A local file is used when it exists and FileUriProvider yields a Uri, and it is
                // prepared synchronously with prepare(); the URL path below uses prepareAsync().
                // Both attach the same listeners from setPlayerListeners.
                if (videoFile != null && videoFile.exists()) {
                    Uri uri = FileUriProvider.getUri(mContext, videoFile);
                    if (uri != null) {
                        AdsLogger.info(tag + "准备播放 本地 视频");
                        mediaPlayer.setDataSource(mContext, uri);
                        mediaPlayer.prepare();
                        setPlayerListeners();
                        return;
                    }
                    // The file exists but gives no Uri, so control falls through to the URL branch
                    // with the same player, which so far has only its surface set.
                    AdsLogger.error(tag + "本地视频资源uri为空,即将在线播放");
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    AdsLogger.info(tag + "准备播放 在线 视频");
                    // The loading overlay is shown only for streaming; onPrepared hides it once
                    // playback starts.
                    loadingLayout = findViewById(R.id.bx_ads_reward_video_loading_parent);
                    PlatformUtils.show(loadingLayout);
                    ImageView imageView = findViewById(R.id.bx_ads_reward_video_loading);
                    GlideUtils.showLoading(mContext, imageView);
                    mediaPlayer.setDataSource(videoUrl);
                    mediaPlayer.prepareAsync();
                    setPlayerListeners();
                    //缓存等待倒计时
                    bufferTimer = new CountDownTimer(AdConstants.loadTimeoutMillis, 500) {
                        @Override
                        public void onTick(long l) {
                            try {
                                if (playState == 11) {
                                    if (bufferTimer != null) {
                                        bufferTimer.cancel();
                                        bufferTimer = null;
                                    }
                                }
                            } catch (Throwable e) {
                                ErrorLogger.logError(tag + "缓存等待倒计时异常: ", e);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Only state 10 counts as a load timeout; if playback already finished
                            // (12) or failed (13), the finish is ignored.
                            if (playState == 10) {
                                playError("已达到缓存等待最大时长,还未开始播放,播放失败");
                            }
                        }
                    };
                    bufferTimer.start();
                    return;
                }
            }
            // Reached when the context or TextureView is missing, or when neither a usable local
            // file nor a non-empty URL exists.
            playError("未发现有效资源,播放失败");
        } catch (Throwable th) {
            // Exceptions from setDataSource, prepare or the Surface go here and close the dialog
            // through playError.
            playError("视频准备异常 : " + th);
        }
    }


    // 设置视频播放监听
    public final void setPlayerListeners() {
        try {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (player != null) {
                        try {
                            // The countdown total passed to startTimer below is
                            // AdConstants.requestTimeoutMillis, not the video length; the duration
                            // is used only for the quartile percentage.
                            int videoWidth = player.getVideoWidth();
                            int videoHeight = player.getVideoHeight();
                            AdsLogger.info(tag + "视频准备完成,即将播放->" + "width= " + videoWidth + ", height= " + videoHeight);
                            /*设置大小比例*/
                            PlatformUtils.fitVideoSize(textureView, videoWidth, videoHeight, coverImage);
                            /*倒计时最大时长和视频时长*/
                            startTimer(AdConstants.requestTimeoutMillis, player.getDuration());
                            /*开始播放*/
                            player.start();
                            // 更新播放状态为: 11 播放中
                            playState = 11;
                            if (adChainMetrics != null) {
                                adChainMetrics.onVideoPlayStart();
                            }
                            if (renderCallback != null) {
                                // 广告展示成功回调
                                renderCallback.onRenderSuccess();
                            }
                            if (bufferTimer != null) {
                                bufferTimer.cancel();
                                bufferTimer = null;
                            }
                            // 缓存等待界面消失
                            PlatformUtils.hide(loadingLayout);
                            // 显示静音切换按钮
                            PlatformUtils.show(soundSwitch);
                            // 一次响应期内只上报一次展示
                            Map<String, Boolean> showStates = InterstitialAd.readyFlags;
                            // Show callbacks and exposure reports happen only when readyFlags
                            // already maps responseId to false; flipping it to true makes a later
                            // prepare for the same response skip them, and an absent key means
                            // nothing is reported here.
                            if (showStates != null && showStates.containsKey(responseId) && !showStates.get(responseId)) {
                                InterstitialAd.readyFlags.put(responseId, true);
                                BXTemplateAd.InteractionAdListener callback = adListener;
                                if (callback != null) {
                                    if (adChainMetrics != null) {
                                        adChainMetrics.onShowSuccess();
                                    }
                                    // 自渲染弹窗显示回调
                                    callback.onAdShow();
                                    // 自渲染弹窗视频播放回调
                                    callback.onAdVideoStart();
                                }
                                // 上报曝光跟踪和事件
                                TrackingReporter.reportExposure(mContext, timeoutMillis, inLine.getImpressionList(), bidPrice, tag);
                                // The bid's burl is reported separately from the VAST impression
                                // list, and only when a bid is present.
                                if (bid != null) {
                                    ImpressionReporter.reportExposure(bidPrice, bid.getBurl(), tag + "三方");
                                }
                            }
                            // 检查设置是否静音播放
                            try {
                                //获取到当前mute按钮状态
                                boolean isChecked = soundSwitch.isChecked();
                                // The checkbox state at prepare time sets the starting volume and
                                // sends one mute or unmute tracking event; checked means muted at
                                // volume 0,0.
                                if (isChecked) {
                                    //设置视频静音播放
                                    player.setVolume(0, 0);
                                    // 上报静音
                                    TrackingReporter.reportMute(trackingList, bidPrice, tag);
                                } else {//1.否则就播放声音
                                    //设置视频音量
                                    player.setVolume(1, 1);
                                    // 上报取消静音
                                    TrackingReporter.reportUnmute(trackingList, bidPrice, tag);
                                }
                            } catch (Throwable th) {
                                // Any failure reading the checkbox hides the mute toggle instead
                                // of failing playback.
                                PlatformUtils.hide(soundSwitch);
                            }
                            /*上报*/
                            PlatformSdk.getExecutor().submit(new Runnable() {
                                // The VAST start and impression URLs are sent on the SDK executor,
                                // off this thread, so their timing relative to the OM calls below
                                // is not fixed.
                                @Override
                                public void run() {
                                    // 上报展示
                                    TrackingReporter.reportStart(trackingList, bidPrice, tag);
                                    // 上报展示跟踪
                                    TrackingReporter.reportImpression(trackingList, bidPrice, tag);
                                }
                            });
                            try {
                                if (adEvents != null) {
                                    adEvents.impressionOccurred();//上报曝光事件
                                    AdsLogger.error(tag + "OM-SDK 上报曝光事件");
                                }
                                if (mediaEvents != null) {
                                    // OM start receives the duration in seconds and the volume
                                    // chosen by the mute checkbox.
                                    mediaEvents.start(player.getDuration() / 1000f, soundSwitch != null && soundSwitch.isChecked() ? 0.0f : 1.0f);
                                    // A 15500 ms video is reported to start() above as 15.5
                                    // seconds; FULLSCREEN matches the MATCH_PARENT window set in
                                    // onStart, and closeDialog later reverts it to NORMAL.
                                    mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
                                    AdsLogger.error(tag + "OM-SDK 上报开始播放和全屏播放事件");
                                }
                            } catch (Throwable th) {
                                AdsLogger.error(tag + "OM-SDK曝光事件上报异常 : " + th);
                            }
                        } catch (Throwable e) {
                            // An exception anywhere in the prepared sequence closes the ad through
                            // playError, even after playback has begun.
                            playError("视频准备完播放时出现异常 : " + e);
                        }
                    }
                }
            });
            // Completion moves to state 12, stops the countdown, shows the close button, disables
            // the mute toggle, swaps in a still image, sends VAST and OM complete, and releases
            // the player here instead of in dismiss.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    try {
                        AdsLogger.info(tag + "视频播放完成");
                        playState = 12;// 更新播放状态为: 12 播放完毕
                        if (adChainMetrics != null) {
                            adChainMetrics.onVideoPlayComplete();
                        }
                        if (timeText != null) {
                            // With no seconds left the label shows the skip text followed by an
                            // ideographic space (U+3000), the same text startTimer sets when the
                            // countdown reaches zero.
                            timeText.setText(skipText + " |" + "\u3000");
                        }
                        PlatformUtils.show(closeButton);// 显示关闭按钮
                        // stopTimer nulls the handler and runnable; resumeVideo is already blocked
                        // because the state is no longer 11.
                        stopTimer();// 停止播放定时器
                        if (soundSwitch != null) {
                            soundSwitch.setClickable(false);
                            PlatformUtils.hide(soundSwitch);
                        }
                        /*设置结尾帧的图*/
                        if (videoFile != null && videoFile.exists()) {
                            GlideUtils.loadVideoFrame(mContext, videoFile, coverImage, new GlideUtils.LoadCallback() {
                                @Override
                                public boolean onReady() {
                                    AdsLogger.error(tag + "加载本地视频第一帧图片成功");
                                    // 图片加载成功,结尾帧图片可点击
                                    bindClick(coverImage);
                                    // 显示视频第一帧图片
                                    PlatformUtils.show(coverImage);
                                    // 把播放视频隐藏
                                    PlatformUtils.hide(textureView);
                                    return false;
                                }

                                @Override
                                public boolean onFailed(String errStr) {
                                    AdsLogger.error(tag + "加载本地视频第一帧图片失败");
                                    return false;
                                }
                            });
                        } else if (!TextUtils.isEmpty(videoUrl)) {
                            GlideUtils.loadVideoFrameUrl(mContext, videoUrl, coverImage, new GlideUtils.LoadCallback() {
                                @Override
                                public boolean onReady() {
                                    AdsLogger.error(tag + "加载网络视频第一帧图片成功");
                                    // 图片加载成功,结尾帧图片可点击
                                    bindClick(coverImage);
                                    // 显示视频第一帧图片
                                    PlatformUtils.show(coverImage);
                                    // 把播放视频隐藏
                                    PlatformUtils.hide(textureView);
                                    return false;
                                }

                                @Override
                                public boolean onFailed(String errStr) {
                                    AdsLogger.error(tag + "加载网络视频第一帧图片失败");
                                    return false;
                                }
                            });
                        }
                        // 上报视频播放完毕
                        BXTemplateAd.InteractionAdListener interactionAdListener = adListener;
                        if (interactionAdListener != null) {
                            interactionAdListener.onAdVideoEnd();
                        }
                        // The VAST complete tracking goes out after the listener's onAdVideoEnd
                        // callback.
                        TrackingReporter.reportComplete(trackingList, bidPrice, tag);
                        try {
                            if (mediaEvents != null) {
                                mediaEvents.complete();
                            }
                        } catch (Throwable e) {
                            AdsLogger.error(tag + "OM-SDK,上报视频播放完成事件异常 : " + e);
                        }
                        // 释放掉
                        player.release();
                        mediaPlayer = null;
                    } catch (Throwable e) {
                        playError("视频播放完成后处理出现异常 : " + e);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    // Errors count only while preparing or playing; after completion (12) or an
                    // earlier error (13) they are swallowed, so playError runs at most once from
                    // this listener.
                    if (playState == 10 || playState == 11) {
                        // 清除倒计时
                        stopTimer();
                        String err = "视频播放失败, what = " + what + " ,extra = " + extra + ", 播放状态 = " + playState;
                        playError(err);
                    }
                    return true;// true: 不往下走OnCompletionListener
                }
            });
        } catch (Throwable th) {
            playError("设置视频播放监听异常 : " + th);
        }
    }


    // 销毁倒计时线程
    public final void stopTimer() {
        // Nulling the handler too means a run already in progress cannot schedule another through
        // its handler check; startTimer builds a new handler if called again.
        try {
            if (handler != null && timerRunnable != null) {
                handler.removeCallbacks(timerRunnable);
                handler = null;
                timerRunnable = null;
            }
        } catch (Throwable th) {
            ErrorLogger.logError(tag + "stopTimer()异常: ", th);
        }
    }

    // 注意控制播放状态,需要和之前写的播放状态对应, 11 播放中, 12播放完毕, 13播放错误
    public final void startTimer(long total_millisUntilFinished, long duration) {
        // Called once from onPrepared. The runnable posts itself every second only while the
        // player is playing; the remaining time is held at 0, so it is never negative.
        try {
            // The handler may have been nulled by stopTimer, so a new main-looper handler is made
            // before posting.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // 检查播放组件是否在播放状态
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            // 获取当前播放位置
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            // 展示跳过倒计时
                            long remainingSeconds = Math.max(0, (total_millisUntilFinished - currentPosition) / 1000);
                            // Once the position passes the total, the value stays at 0.
                            if (remainingSeconds >= 0) {
                                // 关闭相关文本渲染
                                if (timeText != null) {
                                    // At 0 the close button appears and the loop keeps running
                                    // for the quartile checks.
                                    if (remainingSeconds == 0) {
                                        timeText.setText(skipText + " |" + "\u3000");
                                        // 显示关闭按钮
                                        PlatformUtils.show(closeButton);
                                    } else {
                                        // With a total of 5000 ms and position 1200 ms, (5000 -
                                        // 1200) / 1000 = 3 by integer division, so the label reads
                                        // "Skip | 3s"; once fewer than 1000 ms remain the value is
                                        // 0 and the close state above applies.
                                        timeText.setText(skipText + " | " + remainingSeconds + "s");
                                    }
                                }
                                // 上报相关进度的事件
                                long progress = currentPosition * 100 / duration;//当前播放进度(百分比)
                                // Progress is whole percent, e.g. 8000 ms of a 30000 ms video
                                // gives 26, inside the first band; the bands do not overlap, and
                                // 100 matches none, since completion is reported by onCompletion.
                                if (progress >= 25 && progress < 50) {//这个范围只会进去一次
                                    if (!firstQuartileReported) {
                                        firstQuartileReported = true;
                                        TrackingReporter.reportFirstQuartile(trackingList, bidPrice, tag);
                                        try {
                                            if (mediaEvents != null) {
                                                mediaEvents.firstQuartile();
                                            }
                                        } catch (Throwable e) {
                                            AdsLogger.error(tag + "OM-SDK,上报视频播放25%事件异常 : " + e);
                                        }
                                    }
                                } else if (progress >= 50 && progress < 75) {//这个范围只会进去一次
                                    if (!midpointReported) {
                                        midpointReported = true;
                                        TrackingReporter.reportMidpoint(trackingList, bidPrice, tag);
                                        try {
                                            if (mediaEvents != null) {
                                                mediaEvents.midpoint();
                                            }
                                        } catch (Throwable e) {
                                            AdsLogger.error(tag + "OM-SDK,上报视频播放50%事件异常 : " + e);
                                        }
                                    }
                                } else if (progress >= 75 && progress < 100) {//这个范围只会进去一次
                                    if (!thirdQuartileReported) {
                                        thirdQuartileReported = true;
                                        TrackingReporter.reportThirdQuartile(trackingList, bidPrice, tag);
                                        try {
                                            if (mediaEvents != null) {
                                                mediaEvents.thirdQuartile();
                                            }
                                        } catch (Throwable e) {
                                            AdsLogger.error(tag + "OM-SDK,上报视频播放75%事件异常 : " + e);
                                        }
                                    }
                                }
                                // 每秒循环刷新
                                if (handler != null) {
                                    handler.postDelayed(this, 1000);//再循环
                                }
                            }
                        }
                    } catch (Throwable th) {
                        ErrorLogger.logError(tag + "计时系统处理出现异常: ", th);
                    }
                }
            };
            // 先立即触发Runnable
            handler.post(timerRunnable);
        } catch (Throwable e) {
            ErrorLogger.logError("倒计时功能异常 : ", e);
        }
    }

    public final void bindClick(final View adView) {
        // A null view gets no listener, so callers may pass views that were not found.
        if (adView == null) return;
        adView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                try {
                    // Clicks do nothing while preparing (state 10); in any other state the
                    // click-through below runs on every click.
                    if (playState != 10) {
                        AdsLogger.error(tag + "触发点击事件,判断是否需要回调" + "," + "responseId = " + responseId + " -> " + (InterstitialAd.pendingFlags != null ? InterstitialAd.pendingFlags.toString() : "集合为空"));
                        if (adChainMetrics != null) {
                            adChainMetrics.onClickStart();
                        }
                        //点击事件上报后端(一次响应期内只出发一次事件上报以及回调)
                        if (InterstitialAd.pendingFlags != null) {
                            // The click callback, VAST click tracking and OM interaction fire once
                            // per response, when pendingFlags maps responseId to false; flipping
                            // it to true blocks repeats, and dismiss removes the key.
                            if (InterstitialAd.pendingFlags.containsKey(responseId) && !InterstitialAd.pendingFlags.get(responseId)) {
                                InterstitialAd.pendingFlags.put(responseId, true);
                                synchronized (ClickLock.class) {
                                }
                                // 自渲染弹窗点击回调
                                BXTemplateAd.BaseAdListener baseAdListener = adListener;
                                if (baseAdListener != null) {
                                    baseAdListener.onAdClick();
                                }
                                if (linear != null) {
                                    VastDocument.Ad.InLine.Creatives.Creative.Linear.VideoClicks video_clicks = linear.getVideoClicks();
                                    if (video_clicks != null) {
                                        // 上报视频点击Tracking
                                        TrackingReporter.reportClick(video_clicks.getClickTrackingList(), bidPrice, tag);
                                    }
                                }
                                try {
                                    if (mediaEvents != null) {
                                        mediaEvents.adUserInteraction(InteractionType.CLICK);
                                        AdsLogger.error(tag + "OM-SDK上传广告点击事件完成");
                                    }
                                } catch (Throwable e) {
                                    AdsLogger.error(tag + "OM-SDK上传广告点击事件异常 : " + e);
                                }
                            }
                        }
                        // 跳转
                        if (linear != null) {
                            VastDocument.Ad.InLine.Creatives.Creative.Linear.VideoClicks video_clicks = linear.getVideoClicks();
                            if (video_clicks != null) {
                                String VideoClick = video_clicks.getClickThrough();
                                // clickTracker is this dialog's ClickStateListener, whose onStop
                                // and onJumpEnd pause and resume the video around the jump.
                                AdClickHandler.handleAdClick(activity, VideoClick, clickTracker, adChainMetrics);
                            }
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.logError(tag + "视频点击事件处理异常 : ", e);
                }
            }
        });
    }

    /**
     * 声音切换控制
     */
    private void onSoundSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // Volume changes apply only while the player is playing; toggling while paused or
            // before prepare changes only the checkbox, which onPrepared reads once when playback
            // first starts.
            if (mediaPlayer != null) {
                // 检查视频是否在播放状态
                boolean isPlaying = mediaPlayer.isPlaying();
                if (isPlaying) {
                    // 如果已经设置静音状态
                    if (isChecked) {
                        //设置视频静音播放
                        mediaPlayer.setVolume(0, 0);
                        // 上报静音
                        TrackingReporter.reportMute(trackingList, bidPrice, tag);
                    } else {//1.否则就播放声音
                        //设置视频音量
                        mediaPlayer.setVolume(1, 1);
                        // 上报取消静音
                        TrackingReporter.reportUnmute(trackingList, bidPrice, tag);
                    }
                    try {
                        if (mediaEvents != null) {
                            // OM receives 0 when muted and 1 otherwise, the same levels passed to
                            // setVolume above.
                            float rate = isChecked ? 0.0f : 1.0f;
                            mediaEvents.volumeChange(rate);
                        }
                    } catch (Throwable e) {
                        AdsLogger.error(tag + "OM-SDK-音量切换事件上报异常 : " + e);
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure hides the mute toggle rather than surfacing an error.
            PlatformUtils.hide(soundSwitch);
        }
    }

    /**
     * 播放失败调用
     */
    public final void playError(String err) {
        try {
            // State 13 is set first so the error listener and the buffer watchdog ignore later
            // failures; the render callback gets -1, metrics get -6001 with the tagged message,
            // then adListener and closeDialog run.
            playState = 13;
            AdsLogger.error(tag + err);
            // 渲染回调-失败
            if (renderCallback != null) {
                // 视频播放失败的回调
                renderCallback.onRenderFail(-1, err);
            }
            if (adChainMetrics != null) {
                // 自渲染弹窗视频播放失败回调
                adChainMetrics.onShowFail(-6001, tag + err);
            }
            if (adListener != null) {
                adListener.onVideoError();
            }
            // 清除弹窗
            closeDialog();
        } catch (Throwable e) {
            AdsLogger.error(tag + "playError()异常: " + e);
            // If reporting throws, dismiss is called directly so the dialog still closes.
            dismiss();
        }
    }

    public final void reportAdViewAppear(final View adView) {
        try {
            // The appearance counts once, and only when metrics exist and the view is shown with
            // some part on screen according to getGlobalVisibleRect.
            if (viewAppeared || adChainMetrics == null || adView == null || !adView.isShown() || !adView.getGlobalVisibleRect(new Rect())) {
                return;
            }
            viewAppeared = true;
            adChainMetrics.onViewAppear();
        } catch (Throwable th) {
            AdsLogger.error(tag + "reportAdViewAppear 异常: " + th.getMessage());
        }
    }

    /**
     * Must be set before onPrepared or playError runs to receive render success or failure;
     * nothing else in this dialog assigns it.
     */
    public void setRenderCallback(AdRenderCallback callback) {
        this.renderCallback = callback;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        //准备播放视频
        if (playState != 12) {
            // Skipped after completion (12), so a surface recreated over the still image does not
            // restart the ad; in any other state playVideo runs.
            AdsLogger.info(tag + "TextureView 可用,可以开始播放视频");
            playVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
        // wrapping it is replaced in playVideo or released in dismiss.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // 点击跳转时暂停视频,返回后继续播放
    private class ClickStateListener implements ClickTracker {
        /**
         * Both callbacks go through the state-11 check in pauseVideo and resumeVideo, so a jump
         * after completion leaves playback untouched.
         */
        @Override
        public void onStop() {
            pauseVideo();
        }

        public void onJumpEnd() {
            resumeVideo();
        }
    }
}
