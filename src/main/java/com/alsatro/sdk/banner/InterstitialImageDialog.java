/*
 * Shows a full-screen dialog that renders a server-supplied HTML ad creative in a WebView, then
 * tracks its loading, display, countdown, clicks and closing. The constructor only stores inputs.
 * onCreate builds the views, configures and loads the WebView, and wires events, but only when
 * both bid and HTML are present; otherwise it fails at once through showError. When the page
 * finishes, the load timeout is cancelled, the countdown starts, state moves to 11, and a single
 * show is reported through the static InterstitialAd.readyFlags entry keyed by responseId, plus an
 * OM-SDK session when the bid lists OMID_1. dismiss clears both static flag entries and destroys
 * the WebView later on the main thread.
 */
package com.alsatro.sdk.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.common.base.BaseDialog;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.adimpl.InterstitialAd;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.exposure.CallbackRegistry;
import com.alsatro.sdk.exposure.ExposureCallback;
import com.alsatro.sdk.listener.ClickTracker;
import com.alsatro.sdk.log.ErrorLogger;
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
 * 插屏图片广告弹窗(H5素材)
 */
public class InterstitialImageDialog extends BaseDialog {

    /**
     * Prefix for this dialog's log and error messages; it is also passed to EridDisclaimer and the
     * logo click binding.
     */
    private final String logPrefix = "插屏图片->";
    //服务端返回的H5资源
    private String htmlContent;
    //接口返回的 bid
    private AdData.BidResponse.SeatBid.Bid bid;
    //展示状态监听
    private ClickTracker statusListener;
    //出价
    private double price;
    //广告耗时追踪监听
    private AdEventCallback adChainMetrics;
    /**
     * Inflated layout used as the content view, as the target of the first-layout visibility
     * check, and as input to EridDisclaimer.
     */
    private View rootView;
    /**
     * Set to null in dismiss, so the null checks drop every listener callback that arrives after
     * dismissal.
     */
    private BXTemplateAd.InteractionAdListener adListener;
    /**
     * Load timeout; set to null once the page finishes, once state 11 is seen on a tick, or on
     * dismiss.
     */
    private CountDownTimer loadTimer;
    /**
     * Hidden until the countdown ends, or shown at once when the countdown timer or the WebView
     * could not be created.
     */
    private ImageView closeButton;
    private WebView webView;
    private TextView logoText;
    /**
     * Static, so the label is shared by all instances; it starts the countdown text.
     */
    private static String skipText = "Skip";
    /**
     * Created in initData6 and released and set to null in dismiss.
     */
    private EridDisclaimer impressionTracker;
    /**
     * Key into InterstitialAd.pendingFlags and readyFlags. An empty value means dismiss has
     * already cleared this ad's entries.
     */
    private String responseId = "";
    /**
     * Lets reportAdViewAppear report onViewAppear at most once while shown; dismiss resets it.
     */
    private boolean viewAppeared;
    private TextView timeText;
    /**
     * Countdown of AdConstants.requestTimeoutMillis; stopTimer5 sets it to null, which turns later
     * start, pause, resume and stop calls into no-ops.
     */
    private PlayTimer timer;
    //播放状态:10 准备加载,11 播放中,12 播放完成,13 播放失败
    private int state = 10;
    //加载中的菊花动画容器
    private LinearLayout loadingParent;
    //OM-SDK 防作弊会话对象
    private AdSession adSession;

    /**
     * Read when the callbacks fire, so it only needs to be set before the page finishes or fails
     * to load.
     */
    private AdRenderCallback renderListener;

    public void setRenderListener(AdRenderCallback listener) {
        this.renderListener = listener;
    }

    /**
     * The constructor only stores the inputs; views are built in onCreate.
     */
    public InterstitialImageDialog(Activity context, String html, AdData.BidResponse.SeatBid.Bid bid
            , double price, String responseId
            , BXTemplateAd.InteractionAdListener adListener) {
        super(context);
        // Built once so that EridDisclaimer, the logo click binding and handleAdClick all share
        // the same tracker instance.
        statusListener = getStatusListener();
        //资源对象转为全局对象
        htmlContent = html;
        this.bid = bid;
        this.price = price;
        this.responseId = responseId;
        this.adListener = adListener;
    }

    /**
     * initView7 must run first because initData6 needs rootView and webView, and initEvent6 needs
     * closeButton and webView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //资源检查和加载
        if (bid != null && !TextUtils.isEmpty(htmlContent)) {
            //初始化视图
            initView7();
            //初始化数据
            initData6();
            //初始化事件
            initEvent6();
        } else {
            // The two flags are appended with no separator, so "...: falsetrue" means the bid is
            // present but the HTML is empty.
            String error = "视频播放失败,资源为空 : " + (bid == null) + TextUtils.isEmpty(htmlContent);
            // showError closes the dialog, so nothing further is set up.
            showError(error);
        }
    }

    /**
     * 初始化视图
     */
    private void initView7() {
        // Any throwable during view setup goes to showError, which closes the dialog.
        try {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.bx_ads_reward_img, null);
            setContentView(rootView);
            //布局完成后检查视图是否可见并上报
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // Only one attempt is made: the listener removes itself after the first
                        // layout whether or not the view was counted as visible.
                        if (rootView != null) {
                            reportAdViewAppear(rootView);
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Throwable e) {
                        // The listener is also removed on failure so that later layout passes do
                        // not keep throwing.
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
            // The spinner stays visible until onPageFinished hides it.
            PlatformUtils.showView(loadingParent);
            ImageView loadingView = findViewById(R.id.bx_ads_reward_img_loading);
            //设置菊花效果
            GlideUtils.showLoading(getContext(), loadingView);
            //创建视频计时器实例
            try {
                // Only created here; startTimer4 starts it from onPageFinished.
                timer = new PlayTimer(AdConstants.requestTimeoutMillis) {
                    @Override
                    public void onTick(long millis) {
                        //更新倒计时显示
                        long seconds = millis / 1000;
                        // Integer division truncates, so 4999 ms remaining is shown as "Skip |
                        // 4s".
                        if (timeText != null) {
                            timeText.setText(skipText + " | " + seconds + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // End of countdown: sets state 12, clears the number, reveals the close
                        // button, stops the timer and reports onAdVideoEnd.
                        try {
                            //计时结束，播放完成
                            AdsLogger.info(logPrefix + "视频播放完成");
                            //更新播放状态为播放完成
                            state = 12;
                            //更新倒计时显示
                            if (timeText != null) {
                                // A full-width space follows the bar, so the label shows no
                                // number.
                                timeText.setText(skipText + " |　");
                            }
                            //显示关闭按钮
                            PlatformUtils.showView(closeButton);
                            //关闭计时器和防止内存泄露
                            stopTimer5();
                            //回调视频播放完成
                            if (adListener != null) {
                                adListener.onAdVideoEnd();
                            }
                        } catch (Throwable e) {
                            ErrorLogger.logError(logPrefix + "视频播放完成处理异常: ", e);
                        }
                    }
                };
            } catch (Throwable e) {
                // Without a timer the countdown would never reveal the close button, so it is
                // shown right away.
                PlatformUtils.showView(closeButton);
            }
        } catch (Throwable t) {
            showError("initView()方法初始化异常 : " + t);
        }
    }

    /**
     * 初始化数据
     */
    private void initData6() {
        try {
            // Uses rootView, so it depends on initView7 having inflated the layout.
            impressionTracker = new EridDisclaimer(mContext, rootView, bid, logPrefix, statusListener);
            //检查WebView是否创建
            if (webView != null) {
                WebSettings settings = webView.getSettings();
                //开启JS代码的支持
                settings.setJavaScriptEnabled(true);
                //水平滚动条不显示
                webView.setHorizontalScrollBarEnabled(false);
                // 缓存设置
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                // 开启DOM存储
                settings.setDomStorageEnabled(true);
                // 开启数据库存储
                settings.setDatabaseEnabled(true);
                // 文字缩放比例
                settings.setTextZoom(100);
                // 支持内容重新布局
                settings.setLoadWithOverviewMode(true);
                // 适应屏幕大小
                settings.setUseWideViewPort(true);
                // 禁用用户缩放
                settings.setSupportZoom(false);
                // 隐藏缩放控件
                settings.setBuiltInZoomControls(false);
                // These two settings stop script in file-scheme pages from reading other files or
                // origins.
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
                //如果设置了该接口，可以监听各种发生的状态，强烈建议设置
                webView.setWebViewClient(webViewClient);
                AdsLogger.info(logPrefix + "开始加载WebView页面");
                // The HTML string is loaded directly; any navigation away from it goes to
                // shouldOverrideUrlLoading.
                webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
                //开始H5广告素材加载倒计时,控制缓存或者播放的检查
                loadTimer = new CountDownTimer(AdConstants.loadTimeoutMillis, 500) {
                    @Override
                    public void onTick(long islandDismissMillis) {
                        try {
                            // Ticks every 500 ms, and the timer cancels itself once playback
                            // (state 11) is seen.
                            if (state == 11) {
                                //取消后设置null
                                if (loadTimer != null) {
                                    loadTimer.cancel();
                                    loadTimer = null;
                                }
                            }
                        } catch (Throwable e) {
                            ErrorLogger.logError(logPrefix + "缓存等待倒计时异常: ", e);
                        }
                    }

                    // Fails only when state is still 10; playing, finished or already failed
                    // states leave the dialog alone.
                    @Override
                    public void onFinish() {
                        //超时仍未加载完成则判定失败
                        if (state == 10) {
                            showError("已达到缓存等待最大时长,还未开始播放,播放失败");
                        }
                    }
                };
                // Started right after loading begins, so the timeout counts the page load.
                loadTimer.start();
            } else {
                // With no WebView there is nothing to load, so only the close button is offered.
                PlatformUtils.showView(closeButton);
            }
        } catch (Throwable t) {
            showError("initData()方法初始化异常 : " + t);
        }
    }

    /**
     * 初始化事件监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initEvent6() {
        // A null closeButton or webView throws here and is routed to showError.
        try {
            //关闭按钮
            closeButton.setOnClickListener(new SafeClickListener() {
                // Order on close: metrics close with skip time 0, then listener onAdClose, then
                // closeAd, whose dismiss clears adListener.
                @Override
                public void onSafeClick(View v) {
                    // Closing records the ad close, with a skip time of zero, on the metrics
                    // callback before the listener is told about the close.
                    if (adChainMetrics != null)
                        adChainMetrics.onAdClose(0);
                    //回调广告关闭
                    if (adListener != null)
                        adListener.onAdClose();
                    closeAd();
                }
            });
            // Returns false so the WebView still receives every touch and the page handles it
            // normally.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // 只处理 ACTION_UP 事件（手指抬起时）
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Logs the whole static pendingFlags map at error level for each tap.
                            AdsLogger.error("插屏图片->触发点击,判断是否需要回调,responseId = " + responseId + " -> " +
                                    (InterstitialAd.pendingFlags != null ? InterstitialAd.pendingFlags.toString() : "集合为空"));

                            // onClickStart fires on every ACTION_UP, even when no click is
                            // reported afterwards.
                            if (adChainMetrics != null)
                                //回调触发开始点击事件
                                adChainMetrics.onClickStart();
                            // 第二道保险判断，识别可能的普通点击
                            if (InterstitialAd.pendingFlags != null && InterstitialAd.pendingFlags.containsKey(responseId)) {
                                // A click is reported only when responseId maps to false, and the
                                // entry is set to true first. Example: {"r1": false}; the first
                                // tap calls onAdClick and stores true, so a second tap reports
                                // nothing. After dismiss the entry is removed and responseId is
                                // empty, so taps report nothing.
                                if (!InterstitialAd.pendingFlags.get(responseId)) {
                                    // 标记已点击，避免重复处理
                                    InterstitialAd.pendingFlags.put(responseId, true);
                                    // 与点击锁同步
                                    synchronized (ClickLock.class) {
                                    }
                                    // 执行点击回调
                                    if (adListener != null)
                                        adListener.onAdClick();
                                }
                            }
                        }
                    } catch (Throwable t) {
                        ErrorLogger.logError(logPrefix + "WebView触摸异常: ", t);
                    }
                    return false;
                }
            });
            // 设置Logo点击事件
            AdClickHandler.bindLogoClickWithListener(mContext, logoText, logPrefix, statusListener);
        } catch (Throwable t) {
            showError("initEvent()异常 : " + t);
        }
    }

    /**
     * 开始计时
     */
    private void startTimer4() {
        // Called only from onPageFinished in this class.
        try {
            if (timer != null) timer.start();
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "startTimer()异常: ", t);
        }
    }

    /**
     * 暂停计时器
     */
    private void pauseTimer4() {
        // Has no effect once stopTimer5 has set timer to null.
        try {
            if (timer != null) timer.pause();
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "pauseTimer()异常: ", t);
        }
    }

    /**
     * 恢复计时器
     */
    private void resumeTimer4() {
        // Like pause, it does nothing after the timer is stopped.
        try {
            if (timer != null) timer.resume();
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "resumeTimer()异常: ", t);
        }
    }

    /**
     * 关闭广告
     */
    private void closeAd() {
        // Failures while stopping are ignored so that dismiss always runs.
        try {
            //关闭计时器
            stopTimer5();
        } catch (Throwable ignored) {
        }
        //弹窗关闭
        dismiss();
    }

    /**
     * 停止计时器
     */
    private void stopTimer5() {
        // Called from the countdown's onFinish and from closeAd; a second call does nothing
        // because timer is already null.
        try {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "stopTimer()异常: ", t);
        }
    }

    /**
     * 获取展示状态监听器
     */
    private ClickTracker getStatusListener() {
        return new ClickTracker() {

            // Forwards straight to adListener.onAdClick without consulting pendingFlags, unlike
            // the WebView touch path.
            public void onClick(String bidResponse, String resource) {
                try {
                    AdsLogger.error(logPrefix + "上报三方,开始点击事件,禁止重复点击 : " + bidResponse);
                    // 广告点击 - 当用户点击广告内容时触发
                    if (adListener != null)
                        adListener.onAdClick();
                } catch (Throwable t) {
                    ErrorLogger.logError(logPrefix + "三方点击上报异常: ", t);
                }
            }

            // Only logs; no listener is notified.
            public void onShowStart(String bidResponse, String resource) {
                try {
                    AdsLogger.error(logPrefix + "开始展示事件");
                } catch (Throwable t) {
                    ErrorLogger.logError(logPrefix + "三方曝光上报异常: ", t);
                }
            }
        };
    }

    /**
     * WebViewClient实现
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // Every navigation is handed to handleAdClick along with the bid's block-jump value.
        // Returning true stops the WebView from loading the URL itself, so the creative page stays
        // in place.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AdsLogger.info(logPrefix + "页面重定向 : " + url);
            //获取广告的API框架值
            int apiValue = AdClickHandler.getBlockJump(bid);
            // 处理平台点击跳转逻辑
            AdClickHandler.handleAdClick(mContext, url, statusListener, adChainMetrics, apiValue, responseId);
            //如果控制访问某一页或某一域名,实现以下函数, return false表示允许访问,true表示拦截
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // 回调渲染成功
                if (renderListener != null) renderListener.onRenderSuccess();
                //取消加载倒计时
                if (loadTimer != null) {
                    // Cancelling first keeps the timeout from failing a page that has already
                    // loaded; state 11 set below also makes any later tick cancel.
                    loadTimer.cancel();
                    //取消后设置null
                    loadTimer = null;
                }
                //开始计时
                startTimer4();
                //更新播放状态为播放中
                state = 11;
                //隐藏加载中
                PlatformUtils.hideView(loadingParent);
                // 首次展示回调
                if (InterstitialAd.readyFlags != null && InterstitialAd.readyFlags.containsKey(responseId)
                        && !InterstitialAd.readyFlags.get(responseId)) {
                    // 标记已展示，避免重复处理
                    InterstitialAd.readyFlags.put(responseId, true);
                    //进行回调
                    if (adListener != null) {
                        // Reached only when readyFlags maps responseId to false. The entry is set
                        // to true first, so a later onPageFinished reports no second show; if the
                        // entry is missing, no show callbacks or exposure report happen.
                        if (adChainMetrics != null) adChainMetrics.onShowSuccess();
                        //直接触发展示成功回调
                        adListener.onAdShow();
                        //触发视频播放事件 - 当视频开始播放时
                        adListener.onAdVideoStart();
                    }
                    // 直接调用SDK管理器的上报方法
                    if (bid != null)
                        ImpressionReporter.reportExposure(price, bid.getBurl(), "插屏图片->三方");
                }
                // 只有当adSession没有初始化过,同时当前webView不为空的时候,才上报OM验证
                if (adSession == null && webView != null) {
                    //检查广告是否支持OM验证
                    if (bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        // 创建HTML广告会话 - 用于验证Web视图广告
                        adSession = AdSessionUtil.createHtmlAdSession(mContext, webView, CreativeType.HTML_DISPLAY);
                        // 检查OM-SDK会话是否创建成功
                        AdsLogger.error(logPrefix + "页面加载完成,开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                        // 会话创建成功后开始上报
                        if (adSession != null) {
                            // 激活会话 - 开始验证流程
                            if (timeText != null)
                                adSession.addFriendlyObstruction(timeText, FriendlyObstructionPurpose.CLOSE_AD, "InteractionSkipButton");
                            // The countdown text is registered as a friendly obstruction before
                            // start. The non-null adSession then blocks any repeat of this block
                            // on later page finishes.
                            adSession.start();
                            AdsLogger.error(logPrefix + "OM-SDK start()");
                            // H5类广告的事件进行上报操作
                            AdEvents adEvents = AdEvents.createAdEvents(adSession);
                            // 检查广告事件是否创建成功
                            if (adEvents != null) {
                                // 向OM-SDK发送请求事件 - 标记广告请求已开始
                                adEvents.loaded();
                                // 向OM-SDK发送曝光事件 - 标记广告已展示给用户
                                adEvents.impressionOccurred();
                                AdsLogger.error(logPrefix + "OM-SDK 上报请求和曝光事件完成");
                            } else {
                                AdsLogger.error(logPrefix + "OM-SDK事件->发送请求和曝光事件失败,AdEvents对象创建失败");
                            }
                        } else {
                            AdsLogger.error(logPrefix + "OM-SDK事件上报失败->AdSession对象创建失败");
                        }
                    } else {
                        // Bids whose API list lacks OMID_1 get no OM-SDK session.
                        AdsLogger.error(logPrefix + "当前广告不支持OM验证,onPageFinished()");
                    }
                }
            } catch (Throwable t) {
                // Failures here are only logged; the dialog stays open.
                ErrorLogger.logError(logPrefix + "OM-SDK事件上报异常 : ", t);
            }
        }

        // Only main-frame errors are handled; sub-resource failures return early.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
            super.onReceivedError(view, request, error);
            try {
                if (request != null && !request.isForMainFrame()) return;
                if (error != null) {
                    int code = error.getErrorCode();
                    // Concatenation turns a null description into the text "null" instead of
                    // throwing.
                    String msg = error.getDescription() + "";
                    // A -1 error whose description contains ERR_BLOCKED_BY_ORB is ignored
                    // completely.
                    if (code == -1 && !TextUtils.isEmpty(msg) && msg.contains("ERR_BLOCKED_BY_ORB")) {
                        return;
                    }
                    // Other errors are reported and logged, but state is unchanged and the dialog
                    // stays open; the load timeout still decides failure if the page never
                    // finishes.
                    if (renderListener != null)
                        renderListener.onRenderFail(code, msg);
                    AdsLogger.error(logPrefix + "加载页面出现错误: " + code + " ,msg: " + (!TextUtils.isEmpty(msg) ? msg : ""));
                }
            } catch (Throwable t) {
                ErrorLogger.logError(logPrefix + "onReceivedError()异常: ", t);
            }
        }
    };

    /**
     * Builds a visibility-based exposure callback that uses the same readyFlags entry as
     * onPageFinished.
     */
    private ExposureCallback createExposureCallback(WebView view) {
        return new ExposureCallback() {
            @Override
            public void onTimeout() {
                AdsLogger.error(logPrefix + "曝光回调超时，触发失败处理 [responseId: " + responseId + "]");
                // Removing the entry means a later onPageFinished finds no key and reports no
                // show.
                if (InterstitialAd.readyFlags != null) InterstitialAd.readyFlags.remove(responseId);
                if (renderListener != null)
                    renderListener.onRenderFail(-6001, "H5曝光超时");
                InterstitialImageDialog.this.showError("H5曝光超时");
            }

            @Override
            public void onExposure() {
                Rect rect = new Rect();
                // Exposure counts only when the view is shown and has a non-empty visible
                // rectangle on screen.
                if (view != null && view.isShown() && view.getGlobalVisibleRect(rect)) {
                    // A stored true means the show was already reported, so this call is skipped.
                    if (InterstitialAd.readyFlags != null && InterstitialAd.readyFlags.containsKey(responseId) && InterstitialAd.readyFlags.get(responseId)) {
                        AdsLogger.debug(InterstitialImageDialog.this.logPrefix + "曝光回调重复触发，已忽略 [responseId: " + InterstitialImageDialog.this.responseId + "]");
                        return;
                    }
                    // Unlike onPageFinished, this stores true even when no entry existed before.
                    if (InterstitialAd.readyFlags != null)
                        InterstitialAd.readyFlags.put(responseId, Boolean.TRUE);
                    if (adChainMetrics != null)
                        adChainMetrics.onShowSuccess();
                    if (renderListener != null)
                        renderListener.onRenderSuccess();
                    // 触发广告展示开始事件 - 当广告开始向用户展示时
                    if (adListener != null) {
                        // 触发广告展示开始
                        adListener.onAdShow();
                        // 触发视频播放事件
                        adListener.onAdVideoStart();
                    }
                    // 直接调用SDK管理器的上报方法
                    if (bid != null)
                        ImpressionReporter.reportExposure(price, bid.getBurl(), "插屏图片->三方");
                } else {
                    AdsLogger.debug(InterstitialImageDialog.this.logPrefix + "曝光回调触发但视图不可见，忽略 [responseId: " + InterstitialImageDialog.this.responseId + "]");
                }
            }
        };
    }

    /**
     * 播放失败处理
     *
     * @param error 错误信息
     */
    private void showError(String error) {
        try {
            // State 13 is not 10, so the load timeout cannot report a second failure.
            state = 13;
            AdsLogger.error(logPrefix + error);
            //触发广告渲染失败事件
            if (adChainMetrics != null)
                adChainMetrics.onShowFail(-6001, logPrefix + error);
            //回调视频错误
            if (adListener != null)
                adListener.onVideoError();
            // Every failure ends with closeAd, which dismisses the dialog.
            closeAd();
        } catch (Throwable t) {
            AdsLogger.error(logPrefix + "resumeTimer()异常: " + t);
            // If reporting throws, the dialog is still dismissed directly.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The window is dismissed first; all later cleanup runs in a try so one failure cannot
        // leave the dialog on screen.
        super.dismiss();
        try {
            viewAppeared = false;
            // Unregistration uses responseId, so it must happen before responseId is cleared
            // below.
            if (!TextUtils.isEmpty(responseId)) CallbackRegistry.getInstance().unregister(responseId);
            if (adSession != null) {
                // The session is finished here, but the reference is only cleared in
                // destroyWebView.
                adSession.finish();
                AdsLogger.error(logPrefix + "OM-SDK finish()");
            }
            // Clearing responseId makes this block run once: a repeated dismiss finds it empty and
            // skips the map removals.
            if (!TextUtils.isEmpty(responseId)) {
                if (InterstitialAd.pendingFlags != null)
                    InterstitialAd.pendingFlags.remove(responseId);
                if (InterstitialAd.readyFlags != null)
                    InterstitialAd.readyFlags.remove(responseId);
                responseId = "";
            }
            // Cancelled so a pending timeout cannot call showError on a closed dialog.
            if (loadTimer != null) {
                loadTimer.cancel();
                loadTimer = null;
            }
            if (impressionTracker != null) {
                impressionTracker.release();
                impressionTracker = null;
            }
            adListener = null;
            if (webView != null) {
                int delay = 0;
                // With OMID_1 the WebView is destroyed 2000 ms after adSession.finish; otherwise
                // the delay is 0.
                if (bid != null && bid.getApiValueList().contains(Integer.valueOf(AdData.APIFramework.OMID_1.getNumber()))) delay = 2000;
                // Even with no delay it is posted, so destruction runs after dismiss returns, on
                // the main thread.
                PlatformSdk.MainThreadHolder.getHandler().postDelayed(this::destroyWebView, delay);
            }
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "页面关闭dismiss出现异常: ", t);
        }
    }

    /**
     * 延迟销毁WebView，避免与OM-SDK冲突
     */
    private void destroyWebView() {
        // Stops loading, turns off JavaScript and destroys the view, then drops both the WebView
        // and adSession references.
        try {
            if (webView != null) {
                // 停止加载
                webView.stopLoading();
                // 禁用JavaScript
                webView.getSettings().setJavaScriptEnabled(false);
                // 销毁WebView
                webView.destroy();
                webView = null;
            }
            adSession = null;
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "延迟销毁WebView异常 : ", t);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Each start resizes the window to fill both width and height.
            if (getWindow() != null) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(params);
            }
        } catch (Throwable t) {
            ErrorLogger.logError(logPrefix + "设置全屏显示异常: ", t);
        }
    }

    /**
     * Marks the view as appeared only when adChainMetrics is set and the view is shown with a
     * visible rectangle. The layout listener tries only once, so setAdChainMetrics must come
     * before the first layout for onViewAppear to be reported.
     */
    private void reportAdViewAppear(View mediaView) {
        try {
            // 防重复触发
            if (viewAppeared) return;
            //视图可见时上报出现事件
            if (adChainMetrics != null && mediaView != null) {
                if (mediaView.isShown()) {
                    Rect rect = new Rect();
                    if (mediaView.getGlobalVisibleRect(rect)) {
                        viewAppeared = true;
                        adChainMetrics.onViewAppear();
                    }
                }
            }
        } catch (Throwable t) {
            AdsLogger.error(logPrefix + "reportAdViewAppear 异常: " + t.getMessage());
        }
    }

    @Override
    public void setAdChainMetrics(AdEventCallback adChainMetrics) {
        // The other metric events read this field when they fire, so only the view-appear report
        // depends on early setting.
        this.adChainMetrics = adChainMetrics;
    }
}
