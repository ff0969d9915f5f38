/*
 * Plays a rewarded ad whose creative is HTML, rendered in a WebView with a countdown before the
 * close button appears. The caller sets static inputs through setPlayParams before starting the
 * activity. onCreate then fetches the event and render callbacks by the request id extra and runs
 * initView2, initData2 and initEvent2 in that order. A load-timeout CountDownTimer fails the ad if
 * the page never finishes. onPageFinished starts the play countdown, reports the show once per
 * responseId through RewardVideoAd.loadedMap, and opens an OM session when the bid lists OMID_1.
 * Closing grants the reward, and onDestroy clears the shared static state and map entries.
 */
package com.alsatro.sdk.ads.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsatro.sdk.adimpl.RewardVideoAd;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.common.base.BaseActivity;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.exposure.CallbackRegistry;
import com.alsatro.sdk.exposure.ExposureCallback;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.request.LoadResult;
import com.alsatro.sdk.request.RequestContextStore;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.ClickLock;
import com.alsatro.sdk.util.GlideUtils;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.PlayTimer;
import com.alsatro.sdk.util.SafeClickListener;
import com.alsatro.sdk.vast.AdClickHandler;
import com.alsatro.sdk.vast.EridDisclaimer;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.FriendlyObstructionPurpose;

/**
 * 激励视频 -> 图片播放器（WebView 加载 HTML 图片广告）
 */
public class RewardImgPlayActivity extends BaseActivity {

    /**
     * Intent extra key for the request id; onCreate uses its value to look up a LoadResult in
     * RequestContextStore and take its event and render callbacks.
     */
    public static final String EXTRA_REQUEST_ID = "extra_reward_img_request_id";

    /**
     * Play inputs are static and written only by setPlayParams, so every instance shares them and
     * the latest call wins. onCreate goes straight to handleError when bid is null or htmlContent
     * is empty.
     */
    private static String htmlContent;
    private static AdData.BidResponse.SeatBid.Bid bid;
    private static double price;
    public static BXTemplateAd.RewardAdListener rewardListener;
    /**
     * Key into RewardVideoAd.loadedMap, RewardVideoAd.failedMap and CallbackRegistry. onDestroy
     * resets it to empty, so its cleanup block runs at most once per set of params.
     */
    private static String responseId = "";
    /**
     * Prefix of the countdown label; nothing in this class changes it.
     */
    private static String skipText = "Skip";

    private View rootView;
    /**
     * 广告播放倒计时
     */
    private PlayTimer playTimer;
    /**
     * 广告展示辅助对象, 页面销毁时释放
     */
    private EridDisclaimer exposureChecker;
    /**
     * Prepended to every log line and to the message passed to onShowFail.
     */
    private final String logPrefix = "激励视频->图片播放器->";
    /**
     * 是否已上报广告曝光, 防止重复上报
     */
    private boolean appearReported;
    /**
     * 自定义事件回调
     */
    private AdEventCallback adCallback;
    /**
     * 自定义渲染回调
     */
    private AdRenderCallback renderCallback;
    /**
     * 缓存等待最大计时器
     */
    private CountDownTimer countDownTimer;
    // ==================== OMSDK 相关字段 ====================

    /**
     * OMSDK 广告会话，管理整个围绕广告视图的 OM 测量过程
     */
    private AdSession adSession;

    private ImageView closeButton;
    private TextView timeText;
    private WebView webView;
    private TextView logoText;

    /**
     * Shown with a loading image in initView2 and hidden in onPageFinished once the page has
     * rendered.
     */
    private LinearLayout loadingParent;
    /**
     * 播放状态: 10 等待加载, 11 播放中, 12 播放完成, 13 出错
     */
    private int playState = 10;

    // ==================== 生命周期 ====================

    /**
     * WebView建议在Activity的onDestroy()生命周期中正常关闭
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Resetting the flag and ending the OM session come first; the adSession reference
            // itself is cleared later in destroyWebView.
            appearReported = false;
            if (adSession != null) {
                adSession.finish();
                AdsLogger.error(logPrefix + "OM-SDK finish()");
            }
            // The map entries are keyed by responseId, so an empty id skips all three removals;
            // clearing the id at the end stops a second pass from touching another ad's entries.
            if (!TextUtils.isEmpty(responseId)) {
                if (RewardVideoAd.failedMap != null) {
                    RewardVideoAd.failedMap.remove(responseId);
                }
                if (RewardVideoAd.loadedMap != null) {
                    RewardVideoAd.loadedMap.remove(responseId);
                }
                // 清理回调注册中心中的引用
                CallbackRegistry.getInstance().unregister(responseId);
                responseId = "";
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (exposureChecker != null) {
                exposureChecker.release();
                exposureChecker = null;
            }
            // Clearing the static listener means any later callback from this page, such as a late
            // timer or WebView event, reaches no caller.
            rewardListener = null;
            if (webView == null) {
                return;
            }
            // 对于支持OMID1的广告，延迟释放WebView资源
            int time = 0;
            // With a delay of 0 the destroy still runs asynchronously through the main handler,
            // after onDestroy has returned.
            if (bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                time = 2000;//延时2秒
            }
            PlatformSdk.MainThreadHolder.getHandler().postDelayed(() -> destroyWebView(), time);
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "页面关闭触发onDestroy()出现异常: ", e);
        }
    }

    /**
     * Stops loading and turns JavaScript off before destroy, so no script keeps running during
     * teardown; the null checks let a repeated call do nothing.
     */
    private void destroyWebView() {
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
                webView = null;
            }
            adSession = null;
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "延迟销毁WebView异常 : ", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing intent or extra gives a null id. Any failure in the lookup is swallowed,
            // leaving adCallback and renderCallback null, and the ad still plays without them.
            final Intent intent = getIntent();
            String requestId = intent != null ? intent.getStringExtra(EXTRA_REQUEST_ID) : null;
            LoadResult lr = (LoadResult) RequestContextStore.get(requestId);
            if (lr != null) {
                adCallback = lr.eventCallback;
                renderCallback = lr.renderCallback;
            }
        } catch (Throwable ignored) {
        }
        // The order matters: initData2 needs rootView and webView from initView2, and initEvent2
        // needs closeButton and webView.
        if (bid != null && !TextUtils.isEmpty(htmlContent)) {
            initView2();
            initData2();
            initEvent2();
        } else {
            // The two booleans are joined with no separator; for example "truefalse" means the bid
            // is missing and the HTML is present.
            handleError("视频播放失败,资源为空 : " + (bid == null) + "" + TextUtils.isEmpty(htmlContent));
        }

    }

    // ==================== 倒计时 PlayTimer ====================

    private void startTimer2() {
        // Each timer wrapper null-checks playTimer, which is null before initView2 runs and after
        // stopTimer, so a late call becomes a no-op.
        try {
            if (playTimer != null) {
                playTimer.start();
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "startTimer()异常: ", e);
        }
    }

    /**
     * Nulls playTimer after stopping it, so later pause, resume or start calls from lifecycle
     * callbacks do nothing.
     */
    private void stopTimer() {
        try {
            if (playTimer != null) {
                playTimer.stop();
                playTimer = null;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "resumeTimer()异常: ", e);
        }
    }

    /**
     * Pause and resume are called only from onPause and onResume, and only while playState is 11.
     */
    private void pauseTimer2() {
        try {
            if (playTimer != null) {
                playTimer.pause();
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "pauseTimer()异常: ", e);
        }
    }

    private void resumeTimer2() {
        try {
            if (playTimer != null) {
                playTimer.resume();
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "resumeTimer()异常: ", e);
        }
    }

    // ==================== 外部参数注入 ====================

    public static void setPlayParams(String content, AdData.BidResponse.SeatBid.Bid b, double p,
                                     String rid, BXTemplateAd.RewardAdListener listener) {
        // Must run before the activity is started, since onCreate checks bid and htmlContent.
        // onDestroy clears responseId and rewardListener but leaves the other values in place.
        htmlContent = content;
        bid = b;
        price = p;
        responseId = rid;
        rewardListener = listener;
    }

    /**
     * Static accessors that expose the current params to other classes.
     */
    public static BXTemplateAd.RewardAdListener getRewardListener() {
        return rewardListener;
    }

    public static double getPrice() {
        return price;
    }

    public static String getSkipText() {
        return skipText;
    }

    public static String getResponseId() {
        return responseId;
    }

    public static AdData.BidResponse.SeatBid.Bid getBid() {
        return bid;
    }

    // ==================== 内部核心方法 ====================

    /**
     * 创建 WebViewClient : 加载完成回调, 错误回调, 点击回调
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        // Runs when the HTML finishes loading. It ends the load timeout, starts playback timing
        // and reports the show. Any exception is caught and logged, so the page stays open.
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (renderCallback != null) {
                    renderCallback.onRenderSuccess();
                }
                // Cancelling here stops the load timer's onFinish from failing an ad that has
                // already rendered.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // ----> 加载完成后，开始计时器
                startTimer2();
                // State 11 lets onPause and onResume pause and resume the countdown. It also makes
                // the load timer's onTick cancel itself if it is still alive.
                playState = 11;
                PlatformUtils.hideView(loadingParent);
                // The show is reported only when loadedMap holds a false entry for responseId.
                // Flipping it to true makes the report one-shot and shared with onExposure. If the
                // entry is absent, because onTimeout or onDestroy removed it, nothing is reported
                // here.
                if (RewardVideoAd.loadedMap != null && RewardVideoAd.loadedMap.containsKey(responseId) && !RewardVideoAd.loadedMap.get(responseId)) {
                    RewardVideoAd.loadedMap.put(responseId, true);
                    if (rewardListener != null) {
                        if (adCallback != null) {
                            adCallback.onShowSuccess();
                        }
                        // ----> 回调外部开始播放视频
                        rewardListener.onAdShow();
                        rewardListener.onAdVideoStart();
                    }
                    if (bid != null) {
                        // Sends the bid price and the bid's burl through ImpressionReporter as the
                        // third-party exposure report.
                        ImpressionReporter.reportExposure(price, bid.getBurl(), logPrefix + "三方");
                    }
                }

                String debugMsg;
                // ==================== OMSDK 事件上报 ====================
                // WebView 加载完成后，触发 OM-SDK 的网页显示广告事件
                if (adSession == null && webView != null) {
                    boolean omid1Supported = bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber());
                    // 判断当前广告是否支持 OM-1版本 验证
                    if (omid1Supported) {
                        // 创建HTML广告会话
                        adSession = AdSessionUtil.createHtmlAdSession(mContext, webView, CreativeType.HTML_DISPLAY);
                        AdsLogger.error(logPrefix + "页面加载完成,开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                        if (adSession != null) {
                            if (timeText != null) {
                                // 将跳过按钮注册为友好遮挡物
                                adSession.addFriendlyObstruction(timeText, FriendlyObstructionPurpose.CLOSE_AD, "RewardSkipButton");
                            }
                            adSession.start();
                            AdsLogger.error(logPrefix + "OM-SDK start()");
                            // The loaded and impression events are sent only after start(); if the
                            // session or the AdEvents cannot be created, only a log line records
                            // it.
                            AdEvents mAdEvents = AdEvents.createAdEvents(adSession);
                            if (mAdEvents != null) {
                                mAdEvents.loaded();
                                mAdEvents.impressionOccurred();
                                debugMsg = logPrefix + "OM-SDK 上报请求和曝光事件完成";
                            } else {
                                debugMsg = logPrefix + "OM-SDK事件->发送请求和曝光事件失败,AdEvents对象创建失败";
                            }
                        } else {
                            debugMsg = logPrefix + "OM-SDK事件上报失败->AdSession对象创建失败";
                        }
                    } else {
                        debugMsg = logPrefix + "当前广告不支持OM验证,onPageFinished()";
                    }
                    AdsLogger.error(debugMsg);
                }
            } catch (Throwable e) {
                ErrorLogger.logError(logPrefix + "OM-SDK事件上报异常 : ", e);
            }
        }


        /**
         * 加载页面出现错误时触发
         * @param view  WebView
         * @param request   请求
         * @param error     错误信息
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Load errors never close the page here; a failure that prevents rendering is left to
            // the load timeout in initData2.
            super.onReceivedError(view, request, error);
            if (error != null) {
                try {
                    int errorCode = error.getErrorCode();
                    String msg = "" + error.getDescription();
                    // An error with code -1 whose description contains ERR_BLOCKED_BY_ORB returns
                    // early, with no render failure and no log.
                    if (errorCode == -1 && !TextUtils.isEmpty(msg) && msg.contains("ERR_BLOCKED_BY_ORB")) {
                        return;
                    }
                    // Only main-frame failures, or failures with no request, reach onRenderFail;
                    // sub-resource errors are just logged.
                    if (renderCallback != null && (request == null || request.isForMainFrame())) {
                        renderCallback.onRenderFail(errorCode, msg);
                    }
                    msg = (!TextUtils.isEmpty(msg)) ? msg : "";
                    AdsLogger.error(logPrefix + "加载页面出现错误: " + errorCode + " ,msg: " + msg);
                } catch (Throwable e) {
                    ErrorLogger.logError(logPrefix + "onReceivedError()异常: ", e);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AdsLogger.info(logPrefix + "页面重定向 : " + url);
            int blockJump = AdClickHandler.getBlockJump(getBid());
            AdClickHandler.handleAdClick(mActivity, url, null, adCallback, blockJump, responseId);
            return true;
        }
    };

    /**
     * 创建曝光回调: 超时按失败处理, 可见时上报一次曝光
     */
    public final ExposureCallback createExposureCallback(WebView adView) {
        // onTimeout removes the loadedMap entry, so a later onPageFinished reports no show, and
        // then fails the render with -6001 and closes through handleError.
        return new ExposureCallback() {
            @Override
            public void onTimeout() {
                AdsLogger.error(logPrefix + "曝光回调超时，触发失败处理 [responseId: " + responseId + "]");
                if (RewardVideoAd.loadedMap != null) {
                    RewardVideoAd.loadedMap.remove(responseId);
                }
                if (renderCallback != null) {
                    renderCallback.onRenderFail(-6001, "H5曝光超时");
                }
                handleError("H5曝光超时");
            }

            @Override
            public void onExposure() {
                Rect rect = new Rect();
                // onExposure counts only when the view is shown and has a visible on-screen area.
                // A true loadedMap entry means the show was already reported, so it is skipped.
                if (adView != null && adView.isShown() && adView.getGlobalVisibleRect(rect)) {
                    if (RewardVideoAd.loadedMap != null && RewardVideoAd.loadedMap.containsKey(responseId) && RewardVideoAd.loadedMap.get(responseId)) {
                        AdsLogger.debug(logPrefix + "曝光回调重复触发，已忽略 [responseId: " + responseId + "]");
                        return;
                    }
                    // Unlike onPageFinished, this path reports even when loadedMap has no entry
                    // for responseId, writing true so neither path reports again.
                    if (RewardVideoAd.loadedMap != null) {
                        RewardVideoAd.loadedMap.put(responseId, true);
                    }
                    if (adCallback != null) {
                        adCallback.onShowSuccess();
                    }
                    if (renderCallback != null) {
                        renderCallback.onRenderSuccess();
                    }
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                        rewardListener.onAdVideoStart();
                    }
                    if (bid != null) {
                        ImpressionReporter.reportExposure(price, bid.getBurl(), logPrefix + "三方");
                    }
                    return;
                }
                AdsLogger.debug(logPrefix + "曝光回调触发但视图不可见，忽略 [responseId: " + responseId + "]");
            }
        };
    }

    /**
     * 设置UI
     */
    private void initView2() {
        try {
            // The layout is inflated with no parent and set as the content view; rootView is kept
            // for the layout listener and the EridDisclaimer in initData2.
            rootView = LayoutInflater.from(this).inflate(R.layout.bx_ads_reward_img, null);
            setContentView(rootView);
            // After the first layout pass, the listener checks visibility once and removes itself,
            // including after an exception, so it never fires again.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (rootView != null) {
                            reportAdViewAppear(rootView);
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logPrefix + "全局布局监听异常: ", e);
                        if (rootView != null) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
            timeText = findViewById(R.id.bx_ads_reward_img_time);
            closeButton = findViewById(R.id.bx_ads_reward_img_close);
            webView = findViewById(R.id.bx_ads_reward_img_web);
            logoText = findViewById(R.id.bx_ads_reward_img_logo);
            loadingParent = findViewById(R.id.bx_ads_reward_img_loading_parent);
            PlatformUtils.showView(loadingParent);
            GlideUtils.showLoading(this, (ImageView) findViewById(R.id.bx_ads_reward_img_loading));
            // The countdown length comes from AdConstants.requestTimeoutMillis. onTick shows whole
            // seconds rounded down; for example, 4999 ms left shows "Skip | 4s".
            playTimer = new PlayTimer(AdConstants.requestTimeoutMillis) {

                @Override
                public void onTick(long millisLeft) {
                    try {
                        if (timeText != null) {
                            long time = millisLeft / 1000L;
                            timeText.setText(skipText + " | " + time + "s");
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logPrefix + "倒计时设置文本异常: ", e);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        AdsLogger.info(logPrefix + "视频播放完成");
                        // State 12 stops onPause and onResume from touching the timer. stopTimer
                        // then nulls playTimer from inside its own finish callback.
                        playState = 12;
                        if (timeText != null) {
                            timeText.setText(skipText + " |　");
                        }
                        // The close button appears here, or in initData2 when webView is null.
                        // Because the back key is swallowed, this button is the normal way out.
                        PlatformUtils.showView(closeButton);
                        stopTimer();
                        if (rewardListener != null) {
                            rewardListener.onAdVideoEnd();
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logPrefix + "视频播放完成处理异常: ", e);
                    }
                }
            };
        } catch (Throwable t) {
            handleError("initView()方法初始化异常 : " + t);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent2() {
        try {
            // Tapping close reports onAdClose(0L), then onRewardArrived(true) with an empty
            // Bundle, then onAdClose, and finishes the activity.
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // 广告播放完成, 取消自定义的超时处理, 避免已经播放完, 还回调播放失败
                    if (adCallback != null) {
                        adCallback.onAdClose(0L);
                    }
                    if (rewardListener != null) {
                        rewardListener.onRewardArrived(true, new Bundle());
                        rewardListener.onAdClose();
                    }
                    closeActivity();
                }
            });
            // Each ACTION_UP fires onClickStart, but onAdClick fires only the first time, when
            // failedMap's entry turns from false to true. Returning false lets the WebView still
            // handle the touch, so taps on links reach shouldOverrideUrlLoading.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP: {
                                AdsLogger.error(logPrefix + "触发点击,判断是否需要回调,responseId = " + responseId + " -> " + ((RewardVideoAd.failedMap != null) ? RewardVideoAd.failedMap.toString() : "集合为空"));
                                if (adCallback != null) {
                                    adCallback.onClickStart();
                                }
                                // WebView 触发点击事件
                                if (RewardVideoAd.failedMap != null && RewardVideoAd.failedMap.containsKey(responseId) && !RewardVideoAd.failedMap.get(responseId)) {
                                    RewardVideoAd.failedMap.put(responseId, true);
                                    synchronized (ClickLock.class) {
                                    }
                                    if (rewardListener != null) {
                                        rewardListener.onAdClick();
                                    }
                                }
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logPrefix + "WebView 触摸事件异常: ", e);
                    }
                    return false;
                }
            });
            // 绑定广告标识点击事件
            AdClickHandler.bindLogoClickWithListener(mContext, logoText, logPrefix, null);
        } catch (Throwable t) {
            handleError("initEvent()异常 : " + t);
        }
    }

    /**
     * 初始化数据：设置 WebView 并加载 HTML 内容
     */
    private void initData2() {
        try {
            // 广告可见性监测
            exposureChecker = new EridDisclaimer(this, rootView, bid, logPrefix, null);
            // Without a WebView there is nothing to load, so the close button is shown at once and
            // no load timeout is started.
            if (webView == null) {
                PlatformUtils.showView(closeButton);
                return;
            }
            // 配置WebView
            WebSettings settings = webView.getSettings();
            // 设置网页加载可以使用JavaScript
            settings.setJavaScriptEnabled(true);
            // 不使用水平滚动条
            webView.setHorizontalScrollBarEnabled(false);
            // 使用默认缓存模式
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 开启DOM存储
            settings.setDomStorageEnabled(true);
            // 设置是否可存储数据库 ( HTML5的功能 )
            settings.setDatabaseEnabled(true);
            // 网页的字体缩放比例
            settings.setTextZoom(100);
            // 将页面缩放至适合webview的大小
            settings.setLoadWithOverviewMode(true);
            // 支持viewport meta标签
            settings.setUseWideViewPort(true);
            // 不支持缩放
            settings.setSupportZoom(false);
            // 设置WebView是否应该使用其内置的变焦机制。
            settings.setBuiltInZoomControls(false);
            // 不允许文件URL中的JS访问任意来源的资源
            settings.setAllowUniversalAccessFromFileURLs(false);
            // 设置WebViewClient,否则webview的事件都会走系统浏览器
            webView.setWebViewClient(webViewClient);
            AdsLogger.info(logPrefix + "开始加载WebView页面");
            // The HTML is loaded inline with an empty base URL and no history URL, as text/html in
            // UTF-8.
            webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
            // 启动计时器, 判断页面是否加载超时
            countDownTimer = new CountDownTimer(AdConstants.loadTimeoutMillis, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // ----> 页面加载完成后，取消计时器
                        if (playState == 11) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logPrefix + "缓存等待倒计时异常: ", e);
                    }
                }

                @Override
                public void onFinish() {
                    // ----> 计时器结束，还未加载完成，播放失败
                    if (playState == 10) {
                        handleError("已达到缓存等待最大时长,还未开始播放,播放失败");
                    }
                }
            };
            // The load timeout starts after loadDataWithBaseURL; onPageFinished cancels it on
            // success.
            countDownTimer.start();
        } catch (Throwable t) {
            handleError("initData()方法初始化异常 : " + t);
        }
    }

    /**
     * 停止计时器并关闭页面
     */
    private void closeActivity() {
        // If stopTimer throws, the activity still finishes. The isFinishing checks stop finish()
        // from being called again when handleError and a tap both lead here.
        try {
            stopTimer();
        } catch (Throwable throwable) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        if (isFinishing()) {
            return;
        }
        finish();
    }

    private void handleError(String message) {
        try {
            // State 13 keeps the load timer's onFinish and the onPause and onResume timer handling
            // from acting after a failure.
            playState = 13;
            AdsLogger.error(logPrefix + message);
            if (adCallback != null) {
                // The error is reported with code -6001 and the prefixed message, then
                // onVideoError, and then the page closes. This can run from onCreate before any
                // view exists.
                adCallback.onShowFail(-6001, logPrefix + message);
            }
            if (rewardListener != null) {
                rewardListener.onVideoError();
            }
            closeActivity();
        } catch (Throwable e) {
            AdsLogger.error(logPrefix + "resumeTimer()异常: " + e);
            // If reporting itself throws, the page is still closed.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * 拦截返回按钮
     *
     * @param keyCode  按键代码
     * @param keyEvent KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Swallowing the back-key ACTION_DOWN leaves the close button as the only way out, so the
        // reward path cannot be skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdsLogger.error("=====onPause()," + "播放状态 = " + playState);
        // The countdown is paused and resumed only while playing (state 11), so leaving the app
        // does not run down the required viewing time.
        if (playState == 11) {
            pauseTimer2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsLogger.error("=====onResume()," + "播放状态 = " + playState);
        if (playState == 11) {
            resumeTimer2();
        }
    }

    /**
     * 广告容器可见时上报一次广告展示
     *
     * @param adContainer 广告容器View
     */
    private void reportAdViewAppear(View adContainer) {
        try {
            // Reports onViewAppear at most once per activity. It is called only from the one-shot
            // layout listener, so a container not visible at first layout is never reported.
            if (appearReported || adCallback == null) {
                return;
            }
            if (adContainer == null || !adContainer.isShown() || !adContainer.getGlobalVisibleRect(new Rect())) {
                return;
            }
            appearReported = true;
            adCallback.onViewAppear();
        } catch (Throwable throwable) {
            AdsLogger.error(logPrefix + "reportAdViewAppear 异常: " + throwable.getMessage());
        }
    }

}
