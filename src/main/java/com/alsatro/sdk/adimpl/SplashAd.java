/*
 * Loads, renders and shows a full-screen HTML splash ad in a WebView with a skip countdown and
 * optional OM-SDK viewability measurement. load posts view setup to the handler thread and
 * requests a bid. On success it binds exposure, skip, touch and logo events and hands the host a
 * TemplateAd: its biddingSuccess posts render to load the bid's markup, and its showSplashAd
 * attaches the view to the host container. The first visible layout marks the exposure, shows the
 * skip button and starts the countdown, which ends in onAdClose with code 1 for skip or 2 for
 * timeout. The static maps, keyed by each load's random responseId, de-duplicate exposure and
 * click reports, and release clears that state, stops the timers and destroys the WebView on the
 * handler.
 */
package com.alsatro.sdk.adimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.adloader.BaseAd;
import com.alsatro.sdk.bid.AdRequestBuilder;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.exposure.CallbackRegistry;
import com.alsatro.sdk.exposure.ExposureCallback;
import com.alsatro.sdk.listener.BidLoadListener;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.metrics3.MetricsManager;
import com.alsatro.sdk.model.TemplateAd;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.alsatro.sdk.omsdk.OmSdkScriptLoader;
import com.alsatro.sdk.listener.ClickTracker;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.ClickLock;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.PlayTimer;
import com.alsatro.sdk.util.PriceFormatter;
import com.alsatro.sdk.util.SafeClickListener;
import com.alsatro.sdk.vast.AdClickHandler;
import com.alsatro.sdk.vast.EridDisclaimer;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.ScriptInjector;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.FriendlyObstructionPurpose;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开屏广告
 * <p>
 * 支持OM-SDK验证、开屏倒计时关闭功能
 */
public class SplashAd extends BaseAd {

    // 记录当前广告是否已曝光
    public static Map<String, Boolean> exposedResponses = new ConcurrentHashMap<>();
    // 记录当前广告是否已点击
    public static Map<String, Boolean> clickedResponses = new ConcurrentHashMap<>();

    public final String logTag = "开屏->";
    /**
     * Random UUID assigned on each successful bid load and used as the key into the static
     * exposedResponses and clickedResponses maps, which every SplashAd instance shares. It stays
     * empty until a bid arrives and release sets it back to empty, so events before loading or
     * after release find no entry and report nothing.
     */
    public String responseId = "";

    // 上下文
    public Context context;
    // 内容视图
    public View splashView;
    // WebView用于加载广告内容
    public WebView webView;
    // Logo视图
    public TextView logoView;
    // 跳过按钮
    public TextView skipButton;

    // 广告配置
    public BXAdConfig config;
    // 广告监听
    public BXSplashAdListener splashListener;
    // 广告请求时间，用来获取当前广告过期时间
    public long requestTime = 0;
    // 广告价格
    public double price = 0.00;
    // 广告BID
    public AdData.BidResponse.SeatBid.Bid bid;
    // 广告数据对象
    public TemplateAd biddingAd;

    // OM验证会话对象
    public AdSession omSession;
    // 点击监听
    public EridDisclaimer clickTracker;
    // 倒计时 Timer
    public PlayTimer timer;
    /**
     * Android CountDownTimer created by startFallbackTimer. initViews calls that method only when
     * building the PlayTimer throws, and resumeTimer also calls it when no PlayTimer exists.
     */
    public CountDownTimer fallbackTimer;
    // 备用倒计时是否已开始
    private boolean fallbackStarted;

    // 标记是否成功上报过广告出现事件
    public boolean appearReported;

    // 页面跳转处理
    public ClickTracker redirectHandler = new LifecycleListener(this);

    // 跳过按钮文案
    public static String skipLabel = "Skip";

    /**
     * Creates the metrics chain before calling reportWithConfig, because that method does nothing
     * while eventListener is null; the same listener is then passed to setAdInfo. No views or
     * network work happen here; they begin in load.
     */
    public SplashAd(Context context, BXAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        this.eventListener = MetricsManager.getInstance().createMetricsChain("ad_chain_main");
        reportWithConfig("SPLASH", config);
        setAdInfo(this.eventListener);
    }

    /**
     * 回收广告
     */
    @Override
    public void release() {
        // Tears down one load: resets the appear flag, stops both timers, unregisters the exposure
        // callback, ends any OM-SDK session, drops this load's entries from the shared maps,
        // releases the click tracker and nulls the config, listener, view and bid data. All steps
        // share one try, so an exception in any step is logged and the later steps do not run. The
        // TemplateAd's destroy also reaches this method.
        try {
            AdsLogger.error(logTag + "开始执行页面销毁接口");
            appearReported = false;
            // 停止倒计时
            stopTimer();
            // 从曝光注册中心移除监听器
            CallbackRegistry.getInstance().unregister(responseId);
            // OM-SDK 验证结束
            if (omSession != null) {
                omSession.finish();
                AdsLogger.error(logTag + "OM-SDK finish()");
            }
            // The shared maps are touched only when this instance produced a responseId, so
            // releasing an instance that never loaded cannot remove another instance's entries.
            if (!TextUtils.isEmpty(responseId)) {
                if (clickedResponses != null) {
                    clickedResponses.remove(responseId);
                }
                if (exposedResponses != null) {
                    exposedResponses.remove(responseId);
                }
                // 置空 responseId
                responseId = "";
            }
            // 取消点击事件监听器
            if (clickTracker != null) {
                clickTracker.release();
                clickTracker = null;
            }
            // 释放资源
            config = null;
            splashListener = null;
            splashView = null;
            bid = null;
            biddingAd = null;
            requestTime = 0;
            // 销毁 WebView
            if (webView != null) {
                // WebView teardown is queued on the handler instead of run inline; omSession is
                // nulled there as well, after the finish call above.
                getHandler().postDelayed(SplashAd.this::destroyWebView, 0);
            }
        } catch (Throwable throwable) {
            // 错误日志记录
            ErrorLogger.logError(logTag + "页面销毁异常: ", throwable);
        }
    }

    /**
     * 延迟销毁 WebView
     */
    private void destroyWebView() {
        // Stops any load in progress and turns JavaScript off before destroying the WebView, then
        // nulls it so a second posted run skips the block; omSession is cleared here even when no
        // WebView exists.
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
                webView = null;
            }
            omSession = null;
        } catch (Throwable throwable) {
            ErrorLogger.logError(logTag + "延迟销毁WebView异常 : ", throwable);
        }
    }

    /**
     * 加载广告
     *
     * @param listener 监听器
     */
    public void load(BXSplashAdListener listener) {
        // Starts one load. The listener is stored before any check, so failures, including a
        // missing handler or config, reach its onError through reportFailure. View setup is posted
        // to the handler before the network request, and the bid callback later reads splashView
        // from that setup.
        if (eventReporter != null) {
            // 上报请求发起
            eventReporter.onLoadStart();
        }
        // 监听赋值
        this.splashListener = listener;
        try {
            if (getHandler() == null || config == null) {
                // 请求失败的告警
                reportFailure("load", "Handler 为空,取消请求");
                return;
            }
            // 在Handler线程初始化视图
            getHandler().post(SplashAd.this::setupViews);
            // 获取 request 构建器（单例）
            AdRequestBuilder builder = AdRequestBuilder.SingletonHolder.getInstance();
            // 创建广告.imp对象
            AdData.BidRequest.Imp imp = builder.buildTagBannerImp(config.getCodeId());
            // 发起请求
            requestAd(this.context, imp, new BidLoadListener() {
                @Override
                public void onBidLoaded(List<AdData.BidResponse.SeatBid.Bid> result) {
                    // Only the first bid in the list is used. A null or empty list, or a null
                    // first bid, goes to reportFailure with the load_net event, which reaches
                    // statsReporter instead of the load-fail metric; any exception while building
                    // the ad is reported the same way.
                    try {
                        // 记录请求成功时间（毫秒）
                        requestTime = System.currentTimeMillis();
                        // 生成 UUID
                        responseId = UUID.randomUUID().toString();
                        // 打印请求成功日志
                        AdsLogger.debug(logTag + "广告请求成功的时间: " + requestTime + " ms,responseId : " + responseId);
                        // 处理返回的广告数据
                        if (result != null && result.size() > 0) {
                            bid = result.get(0);
                            // A new load starts both flags false under its fresh responseId;
                            // entries that other instances hold in the shared maps are left alone.
                            if (bid != null) {
                                // 将点击和曝光标志存储到Map中,防重机制
                                exposedResponses.put(responseId, false);
                                clickedResponses.put(responseId, false);
                                // 设置广告有效期
                                if (bid.getExp() > 0) {
                                    // Bid expiry is in seconds and timeout is in milliseconds. An
                                    // exp of 300 gives a timeout of 300000, so with a requestTime
                                    // of 1000000 the ad stays valid until 1300000. An exp of zero
                                    // or less keeps whatever timeout already holds.
                                    timeout = bid.getExp() * 1000;
                                }
                                // 指标上报
                                if (eventListener != null) {
                                    eventListener.setMediaType("html");
                                }
                                // 事件绑定
                                bindEvents();
                                // 创建竞价广告对象
                                biddingAd = new TemplateAd() {
                                    // Called by the host when this bid loses; it reports the loss
                                    // notice URL with the winning second price and the reason
                                    // code, and nothing is rendered.
                                    @Override
                                    public void biddingFailed(double secondPrice, int reasonCode) {
                                        // 上报竞价事件
                                        if (bid != null) {
                                            ImpressionReporter.reportBid(bid.getLurl(), secondPrice, false, reasonCode);
                                        } else {
                                            AdsLogger.error(logTag + "AD对象为空,竞价失败无法上报");
                                        }
                                    }

                                    @Override
                                    public void biddingSuccess(double newPrice) {
                                        // The win price replaces price. render later substitutes
                                        // it into the markup's price macro, and the exposure
                                        // report sends it with the billing URL.
                                        price = newPrice;
                                        // 上报竞价成功事件
                                        if (bid != null) {
                                            ImpressionReporter.reportBidWin(bid.getNurl(), price);
                                            // 切换线程在广告竞价成功后再执行渲染任务
                                            if (getHandler() != null) {
                                                // Rendering waits for a won auction: the markup is
                                                // loaded into the WebView only after this post runs
                                                // on the handler thread.
                                                getHandler().post(SplashAd.this::render);
                                            }
                                        } else {
                                            reportFailure("show", "AD对象为空,无法渲染广告,无法上报竞价成功");
                                        }
                                    }

                                    // Requires the ready flag and an ad that has not expired by
                                    // isExposureValid, measured from requestTime.
                                    @Override
                                    public boolean isReady() {
                                        // 广告的准备状态判断
                                        if (ready) {
                                            // 判断广告是否时效
                                            return isExposureValid(requestTime, logTag);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void destroy() {
                                        // 销毁广告
                                        SplashAd.this.release();
                                    }

                                    @Override
                                    public void showSplashAd(ViewGroup adContainer) {
                                        if (eventReporter != null) {
                                            // Showing records the show start on eventReporter and the
                                            // render start on renderReporter before the view is attached.
                                            eventReporter.onShowStart();
                                        }
                                        if (renderReporter != null) {
                                            renderReporter.onRenderStart();
                                        }
                                        // 检查容器
                                        if (adContainer != null) {
                                            AdsLogger.debug(logTag + "广告准备显示");
                                            // Attaching is posted through the container, so the
                                            // view is added from that container's message queue
                                            // rather than on the caller's thread.
                                            adContainer.post(() -> showInGroup(adContainer));
                                        } else {
                                            reportFailure("show", "传入的ViewGroup为空,无法显示");
                                        }
                                    }

                                    private void showInGroup(ViewGroup adContainer) {
                                        // Removes splashView from any earlier parent first,
                                        // because Android rejects adding a view that already has a
                                        // parent; a repeated show therefore moves the ad instead
                                        // of throwing. Expiry is checked again at attach time, and
                                        // a null container or view reports a show failure.
                                        try {
                                            // 先从父视图中移除广告视图
                                            PlatformUtils.removeFromParent(splashView);
                                            // 检查广告有效性和状态
                                            if (adContainer != null && splashView != null) {
                                                // 判断广告是否准备好和是否时效
                                                if (isReady() && isExposureValid(requestTime, logTag)) {
                                                    // 广告展示
                                                    adContainer.addView(splashView);
                                                } else {
                                                    reportFailure("show", "广告已过期,展示失败");
                                                }
                                            } else {
                                                reportFailure("show", "广告页面创建失败,无法显示");
                                            }
                                        } catch (Throwable throwable) {
                                            reportFailure("show", "显示开屏广告异常 : " + throwable);
                                        }
                                    }

                                };

                                // 设置出价与当前广告的准备状态
                                biddingAd.setBidPrice(bid.getPrice());
                                // Marked ready as soon as the bid is parsed, before any rendering;
                                // isReady still rejects the ad once its valid window has passed.
                                biddingAd.setReady(true);
                                // 设置广告的缓存时间,当前时间 + 广告有效时间
                                biddingAd.setAdValidTime(requestTime + timeout);
                                // 设置点击监听
                                clickTracker = new EridDisclaimer(context, splashView, bid, logTag, redirectHandler);
                                if (eventReporter != null) {
                                    // 上报加载成功
                                    eventReporter.onLoadSuccess();
                                }
                                if (splashListener != null) {
                                    // 通知广告回调加载成功
                                    splashListener.onLoadSuccess(biddingAd);
                                }
                            }
                            // 如果为空,则按照空广告进行处理
                            else {
                                // 请求失败的告警,再处理
                                reportFailure("load_net", "广告内容为空");
                            }
                        } else {
                            // 请求失败的告警,再处理
                            reportFailure("load_net", "数据为空");
                        }
                    } catch (Throwable throwable) {
                        // 请求失败的告警,异常处理
                        reportFailure("load_net", "请求成功处理异常: " + throwable);
                    }
                }

                // Network failures bypass reportFailure: the original error code and message go to
                // the load-fail metric and to the listener's onError, so the -6001 code is not
                // used here.
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (eventReporter != null) {
                        eventReporter.onLoadFail("load", errorCode, errorMsg);
                    }
                    if (splashListener != null) {
                        splashListener.onError(errorCode, errorMsg);
                    }
                }
            });
        } catch (Throwable throwable) {
            // 请求失败的告警,异常处理
            reportFailure("load", "数据请求出错 : " + throwable);
        }
    }

    /**
     * 设置 WebView 视图
     */
    private void setupViews() {
        // Runs on the handler. Inflation and sizing come first, then WebView settings, because
        // initWebView reads the webView that initViews binds.
        initViews();
        initWebView();
    }

    /**
     * 设置页面的基本参数
     */
    public final void initViews() {
        try {
            // Inflated without a parent; the view stays detached until showInGroup adds it to the
            // host container.
            splashView = LayoutInflater.from(context).inflate(R.layout.bx_ads_splash, null);

            // 绑定视图
            webView = splashView.findViewById(R.id.bx_ads_splash_web);
            logoView = splashView.findViewById(R.id.bx_ads_splash_logo);
            skipButton = splashView.findViewById(R.id.bx_ads_splash_skip);

            // 跳过按钮边距设置
            RelativeLayout skipParent = splashView.findViewById(R.id.bx_ads_splash_skip_parent);
            // The cast requires the skip button's container to sit inside a FrameLayout in the
            // layout; any other parent throws and lands in the outer catch as a load failure.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) skipParent.getLayoutParams();
            int statusBarHeight = PlatformUtils.getStatusBarHeight(context);
            int dp15 = PlatformUtils.dpToPx(context, 15.0f);
            boolean isPortrait = PlatformUtils.isPortrait(context);
            // In portrait the skip button sits just below the status bar with a 15 dp right
            // margin; in landscape the two values swap, so the status bar height becomes the right
            // margin.
            if (isPortrait) {
                params.topMargin = statusBarHeight;
                params.rightMargin = dp15;
            } else {
                params.topMargin = dp15;
                params.rightMargin = statusBarHeight;
            }
            skipParent.setLayoutParams(params);

            // 设置 WebView 的高宽
            ViewGroup.LayoutParams wParams = webView.getLayoutParams();
            // A template height below three quarters of the screen minus 10 px is replaced by the
            // full screen height. With a 2000 px screen the threshold is 1490, so a 1400 px
            // template gets 2000 and a 1600 px template keeps 1600.
            int bidHeight = config.getTemplateHeight();
            int fullHeight = AppInfoUtils.getScreenHeight(context);
            // 如果广告模板的高度小于高度的75%,则设置为屏幕高度,增加容错机制
            if (bidHeight < ((int) (fullHeight / 4f * 3f) - 10)) {
                wParams.height = fullHeight;
            } else {
                wParams.height = bidHeight;
            }
            webView.setLayoutParams(wParams);

            // The countdown is built here but not started; startTimer runs only after the first
            // exposure. If PlayTimer construction throws, the Android CountDownTimer fallback is
            // built instead.
            try {
                // 倒计时
                timer = new PlayTimer(AdConstants.requestTimeoutMillis) {
                    @Override
                    public void onTick(long l) {
                        // Whole seconds left, rounded down: 4500 ms shows "4s | Skip" with the
                        // default label.
                        long countTime = (l / 1000);
                        if (skipButton != null) {
                            skipButton.setText(countTime + "s | " + skipLabel);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (eventReporter != null) {
                            eventReporter.onAdClose(0);
                        }
                        // 超时回调
                        if (splashListener != null) {
                            // Close code 2 marks a countdown that ran out, while the skip button
                            // sends 1; the metric gets a stay duration of 0 here.
                            splashListener.onAdClose(2);
                        }
                        // 移除 timer
                        stopTimer();
                    }
                };
            } catch (Throwable throwable) {
                // Only a failure while constructing the PlayTimer reaches this catch; other errors
                // in initViews fall through to the outer catch as load failures.
                startFallbackTimer();
            }
        } catch (Throwable throwable) {
            reportFailure("load", "initView()->异常 : " + throwable);
        }
    }

    /**
     * 点击和曝光事件初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindEvents() {
        // Binds exposure, skip, touch and logo handlers to the views from initViews; a null view
        // throws into the catch and reports a load failure.
        try {
            // 曝光上报事件
            splashView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (splashView != null && splashView.getGlobalVisibleRect(new Rect())) {
                            // Fires once per load, and only when this responseId has an entry that
                            // is still false. A missing entry, removed by release or by an
                            // exposure timeout, blocks the report. Setting the flag and removing
                            // the listener make later layouts do nothing. The skip button then
                            // appears, the countdown starts, and show success, onAdShow and the
                            // billing URL with the win price are reported.
                            if (exposedResponses != null && exposedResponses.containsKey(responseId) && !exposedResponses.get(responseId)) {
                                // 更新曝光状态
                                reportAdAppear(splashView);
                                exposedResponses.put(responseId, true);
                                // 取消监听
                                splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // 显示跳过按钮
                                PlatformUtils.showView(skipButton);
                                // 开始记录时间
                                startTimer();
                                if (eventReporter != null) {
                                    // 上报广告曝光事件
                                    eventReporter.onShowSuccess();
                                }
                                if (splashListener != null) {
                                    // 上报广告曝光事件
                                    splashListener.onAdShow();
                                }
                                if (bid != null) {
                                    // 上报曝光事件
                                    ImpressionReporter.reportExposure(price, bid.getBurl(), logTag + "三方");
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        ErrorLogger.logError(logTag + "页面曝光出现异常 : ", throwable);
                        if (eventReporter != null) {
                            eventReporter.onShowFail(-1, throwable.getMessage());
                        }
                        // 发生错误时也移除监听，避免重复触发
                        splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            // 跳过按钮点击事件
            skipButton.setOnClickListener(new SafeClickListener() {
                // Skip reports the time on screen from PlayTimer, or 0 when only the fallback
                // timer exists, then closes with code 1 and stops both timers.
                @Override
                public void onSafeClick(View v) {
                    if (eventReporter != null) {
                        // 获取当前停留时长
                        eventReporter.onAdClose(timer != null ? timer.getStayDuration() : 0);
                    }
                    if (splashListener != null) {
                        // 触发关闭回调
                        splashListener.onAdClose(1);
                    }
                    stopTimer();
                }
            });

            // WebView 触摸事件
            webView.setOnTouchListener(new View.OnTouchListener() {
                // Only ACTION_UP counts as a click. onClickStart is reported on every lift, while
                // onAdClick fires at most once per responseId through the shared clickedResponses
                // flag. Returning false leaves the touch to the WebView, so links in the markup
                // still navigate and reach shouldOverrideUrlLoading.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // 仅在手指抬起时处理点击事件，避免多次触发
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 打印日志
                            AdsLogger.error(logTag + "触发点击,判断是否需要回调,responseId = " + responseId
                                    + " -> " + (clickedResponses != null ? clickedResponses.toString() : "集合为空"));
                            if (eventReporter != null) {
                                eventReporter.onClickStart();
                            }
                            // 根据 responseId 判断是否未上报点击事件，防重复点击
                            if (clickedResponses != null && clickedResponses.containsKey(responseId)
                                    && !clickedResponses.get(responseId)) {
                                // 更新点击状态
                                clickedResponses.put(responseId, true);
                                // 与点击记录同步
                                synchronized (ClickLock.class) {
                                }
                                // 上报广告点击事件
                                if (splashListener != null) {
                                    splashListener.onAdClick();
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        ErrorLogger.logError(logTag + "WebView触摸异常: ", throwable);
                    }
                    // 返回false，让事件继续传递给WebView处理
                    return false;
                }
            });

            // 主页跳转链接点击事件
            AdClickHandler.bindLogoClickWithListener(context, logoView, logTag, redirectHandler);
        } catch (Throwable throwable) {
            // 错误日志记录
            reportFailure("load", "initEvent()->异常 : " + throwable);
        }
    }

    /**
     * 设置 WebView 视图
     */
    public final void initWebView() {
        try {
            // JavaScript and DOM storage are on for the ad markup. Zoom is off and text zoom is
            // pinned at 100, so the system font scale does not resize the creative. The client set
            // last handles errors, page finish and redirects.
            WebSettings ws = webView.getSettings();
            // 基本设置
            ws.setJavaScriptEnabled(true);
            // 隐藏水平滚动条
            webView.setHorizontalScrollBarEnabled(false);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            ws.setDomStorageEnabled(true);
            ws.setDatabaseEnabled(true);
            // 基础设置（缩放支持）
            ws.setTextZoom(100);
            ws.setLoadWithOverviewMode(true);
            ws.setUseWideViewPort(true);
            ws.setSupportZoom(false);
            ws.setBuiltInZoomControls(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
            // 设置客户端
            webView.setWebViewClient(webClient);
        } catch (Throwable throwable) {
            // 异常日志记录
            reportFailure("load", "initData()->异常 : " + throwable);
        }
    }

    /**
     * WebViewClient
     */
    public WebViewClient webClient = new WebViewClient() {
        /**
         * 页面加载发生错误时调用
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors with code -1 whose description mentions ERR_BLOCKED_BY_ORB are ignored
            // without a render-fail report; every other error goes to renderReporter and the log.
            // The page is neither stopped nor reported to the listener here.
            super.onReceivedError(view, request, error);
            if (error != null) {
                try {
                    int code = error.getErrorCode();
                    String msg = "" + error.getDescription();
                    if (code == -1 && !TextUtils.isEmpty(msg) && msg.contains("ERR_BLOCKED_BY_ORB")) {
                        return;
                    }
                    // 上报错误事件监控
                    if (renderReporter != null) {
                        renderReporter.onRenderFail(code, msg);
                    }
                    AdsLogger.error(logTag + "加载页面出现错误: " + code + " ,msg: " + (TextUtils.isEmpty(msg) ? "" : msg));
                } catch (Throwable throwable) {
                    ErrorLogger.logError(logTag + "onReceivedError()异常: ", throwable);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every page finish reports render success. The OM-SDK session is created only on the
            // first finish, and only when the bid lists OMID_1 among its API frameworks. That
            // session registers the skip button as a friendly close obstruction, starts, and then
            // sends the loaded and impression events straight away.
            try {
                // 上报渲染事件监控
                if (renderReporter != null) {
                    renderReporter.onRenderSuccess();
                }
                // OM-SDK 会话初始化和展示事件开始上报
                if (omSession == null && webView != null) {
                    String msg;
                    // 上报OM-SDK的广告请求和曝光事件
                    if (bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        // 初始化OM-SDK会话
                        omSession = AdSessionUtil.createHtmlAdSession(context, webView, CreativeType.HTML_DISPLAY);
                        AdsLogger.error(logTag + "页面加载完成,开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                        if (omSession != null) {
                            // 将跳过按钮登记为友好遮挡
                            if (skipButton != null) {
                                omSession.addFriendlyObstruction(skipButton, FriendlyObstructionPurpose.CLOSE_AD, "SplashSkipButton");
                            }

                            // 开始会话
                            omSession.start();
                            AdsLogger.error(logTag + "OM-SDK start()");

                            // 创建事件对象
                            AdEvents adEvents = AdEvents.createAdEvents(omSession);
                            if (adEvents != null) {
                                // 报告广告已加载
                                adEvents.loaded();
                                // 报告广告已显示
                                adEvents.impressionOccurred();
                                msg = logTag + "OM-SDK 上报请求和曝光事件完成";
                            } else {
                                msg = logTag + "OM-SDK事件->发送请求和曝光事件失败,AdEvents对象创建失败";
                            }
                        } else {
                            msg = logTag + "OM-SDK事件上报失败->AdSession对象创建失败";
                        }
                    } else {
                        msg = logTag + "当前广告不支持OM验证,onPageFinished()";
                    }
                    AdsLogger.error(msg);
                }
            } catch (Throwable throwable) {
                ErrorLogger.logError(logTag + "OM-SDK事件上报异常 : ", throwable);
            }
        }

        // Every navigation the page attempts is handed to AdClickHandler with the bid's click
        // source, the event reporter and this load's responseId. Returning true keeps the WebView
        // on the ad page.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 1. 记录重定向URL用于调试
            DebugLogger.logDebug(logTag + "页面重定向 : ", url);
            // 2. 确定点击来源类型
            int clickFrom = AdClickHandler.getBlockJump(bid);
            // 3. 委托统一处理器
            AdClickHandler.handleAdClick(context, url, redirectHandler, eventReporter, clickFrom, responseId);
            // 4. 阻止WebView内部跳转
            return true;
        }
    };

    /**
     * 渲染广告页面
     */
    public final void render() {
        // Requires a bid with non-empty markup and a WebView; otherwise it reports a render
        // failure with -6001 and a show failure. The price macro is filled before wrapping: with
        // price 1.5, every ${AUCTION_PRICE} becomes PriceFormatter's format of "1.5".
        try {
            AdsLogger.debug(logTag + "开始渲染");
            if (bid == null) {
                if (renderReporter != null) {
                    renderReporter.onRenderFail(-6001, "广告对象为空");
                }
                reportFailure("show", "广告对象为空");
                return;
            }
            String adm = bid.getAdm();
            if (webView != null && !TextUtils.isEmpty(adm)) {
                // 替换价格宏并包装为完整页面
                String html = String.format("<html> <body style='margin:0;padding:0'>%s</body></html>",
                        adm.replace("${AUCTION_PRICE}", PriceFormatter.format("" + price)));
                // The OM-SDK script is injected only for bids listing OMID_1. If reading or
                // injecting it throws, the failure goes to renderReporter and the page still loads
                // without the script, because loading sits in finally.
                try {
                    if (bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        // 注入OM-SDK脚本
                        html = ScriptInjector.injectScriptContentIntoHtml(OmSdkScriptLoader.readOmSdkScript(context), html);
                    } else {
                        AdsLogger.error(logTag + "当前广告不支持OM验证");
                    }
                } catch (Throwable throwable) {
                    AdsLogger.error(logTag + "使用OM-SDK加载WebView异常 : " + throwable);
                    if (renderReporter != null) {
                        renderReporter.onRenderFail(-6001, "OM-SDK处理异常: " + throwable.getMessage());
                    }
                } finally {
                    AdsLogger.info(logTag + "开始加载WebView页面");
                    // Loads the HTML string with an empty base URL and an empty history URL.
                    webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                }
            } else {
                if (renderReporter != null) {
                    renderReporter.onRenderFail(-6001, "广告adm数据为空");
                }
                reportFailure("show", "广告adm数据为空");
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(logTag + "广告渲染异常 : ", throwable);
            if (renderReporter != null) {
                renderReporter.onRenderFail(-6001, "广告渲染异常: " + throwable.getMessage());
            }
            reportFailure("show", "广告渲染异常");
        }
    }

    /**
     * 更新跳过按钮的文本
     *
     * @param remainingTime 剩余时间，单位：毫秒
     */
    private void updateSkipButtonText(long remainingTime) {
        // Rounds up to the next whole second, unlike the PlayTimer tick: 4500 ms shows 5s and 999
        // ms shows 1s.
        try {
            // 计算剩余的秒数
            long seconds = (remainingTime / 1000) + 1;
            // 更新跳过按钮的文本内容
            if (skipButton != null) {
                skipButton.setText(seconds + "s | " + skipLabel);
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(logTag + "页面倒计时更新异常: ", throwable);
        }
    }

    /**
     * 使用备用定时器
     */
    public final void startFallbackTimer() {
        // Builds, without starting, a timer for the same AdConstants.requestTimeoutMillis total.
        // Its finish closes with code 2, as the PlayTimer's does.
        try {
            AdsLogger.error(logTag + "使用备用线路启动倒计时");
            // It ticks every 1000 ms for splashCountdownMillis. The timer is only created here;
            // startTimer starts it.
            fallbackTimer = new CountDownTimer(AdConstants.requestTimeoutMillis, 1000) {
                @Override
                public void onTick(long l) {
                    if (getHandler() != null) {
                        // Text updates are posted through the handler; when the handler is null,
                        // ticks only log and the label keeps its last text.
                        getHandler().post(() -> updateSkipButtonText(l));
                    } else {
                        AdsLogger.error(logTag + "Handler为空,备用定时器无法刷新UI");
                    }
                }

                @Override
                public void onFinish() {
                    if (eventReporter != null) {
                        eventReporter.onAdClose(0);
                    }
                    // 超时回调
                    if (splashListener != null) {
                        splashListener.onAdClose(2);
                    }
                    // 移除 timer
                    stopTimer();
                }
            };
        } catch (Throwable throwable) {
            ErrorLogger.logError(logTag + "备用计时器创建异常 :", throwable);
        }
    }

    /**
     * 开启倒计时
     */
    public final void startTimer() {
        // Called from the first exposure of a load. Starts whichever timers exist and records that
        // the fallback countdown began, which resumeTimer checks before restarting it.
        try {
            // 启动计时
            if (timer != null) {
                timer.start();
            }
            if (fallbackTimer != null) {
                fallbackTimer.start();
                fallbackStarted = true;
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(logTag + "startTimer()异常:", throwable);
        }
    }

    /**
     * 暂停倒计时
     */
    public final void pauseTimer() {
        try {
            if (timer != null) {
                timer.pause();
            }
            if (fallbackTimer != null) {
                // A CountDownTimer cannot be paused, so it is cancelled and dropped. resumeTimer
                // then builds a new one starting from the full countdown when no PlayTimer exists.
                fallbackTimer.cancel();
                fallbackTimer = null;
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(logTag + "pauseTimer()异常:", throwable);
        }
    }

    /**
     * 恢复倒计时
     */
    public final void resumeTimer() {
        // The PlayTimer path resumes in place. The fallback path is rebuilt by startFallbackTimer
        // and left stopped when fallbackStarted is false.
        try {
            if (timer != null) {
                timer.resume();
            } else {
                // This restart uses the full splashCountdownMillis, not the time that was left. It
                // is started here only when the countdown had already begun.
                startFallbackTimer();
                if (fallbackStarted && fallbackTimer != null) {
                    fallbackTimer.start();
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(logTag + "resumeTimer()异常:", throwable);
        }
    }

    /**
     * 停止倒计时
     */
    public final void stopTimer() {
        // Cancels and drops both timers and clears fallbackStarted, so a later resumeTimer builds
        // a fallback timer but does not start it.
        try {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            if (fallbackTimer != null) {
                fallbackTimer.cancel();
                fallbackTimer = null;
            }
            fallbackStarted = false;
        } catch (Throwable throwable) {
            ErrorLogger.logError(logTag + "stopTimer()异常:", throwable);
        }
    }


    /**
     * 上报广告请求失败
     *
     * @param event  事件类型
     * @param reason 失败原因
     */
    public final void reportFailure(String event, String reason) {
        // Routes a failure by event name: show goes to onShowFail and load to onLoadFail, both
        // with code -1. Any other name, such as load_net, goes to statsReporter as a normal event.
        // Whatever the event, a set listener then gets onError with -6001 and a fixed message, so
        // the detailed reason reaches only the logs and metrics.
        AdsLogger.error(logTag + reason);
        if (event.equals("show")) {
            // 展示
            if (eventReporter != null) {
                eventReporter.onShowFail(-1, reason);
            }
        } else if (event.equals("load")) {
            // 请求
            if (eventReporter != null) {
                eventReporter.onLoadFail(event, -1, reason);
            }
        } else {
            if (statsReporter != null) {
                statsReporter.reportEvent("normal", -1, reason, false);
            }
        }
        if (splashListener != null) {
            // 通知监听广告请求失败
            splashListener.onError(-6001, "请求失败");
        }
    }

    /**
     * 上报广告出现事件
     */
    public final void reportAdAppear(View view) {
        // Reports the appear metric at most once until release resets appearReported, and only
        // when the view is shown and has a visible rect; a view that fails the check leaves the
        // flag false, so a later call can still report.
        try {
            // 已上报 / 事件为空 / 广告视图为空 / 广告不在窗口展示 / 广告不在屏幕中
            if (appearReported || eventReporter == null || view == null || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            // 标记已经完成上报
            appearReported = true;
            // 上报广告出现事件
            eventReporter.onViewAppear();
        } catch (Throwable t) {
            AdsLogger.error(logTag + "reportAdViewAppear 异常: " + t.getMessage());
        }
    }

    /**
     * 创建曝光回调
     *
     * @param adView 广告视图
     */
    public final ExposureCallback createExposureCallback(View adView) {
        // Builds a callback for a separate exposure path that shares the exposedResponses flag
        // with the layout listener, so whichever marks the responseId true first wins and the
        // other is ignored. A timeout removes the entry, which also stops the layout listener from
        // reporting this load, and raises a show failure.
        return new ExposureCallback() {
            @Override
            public void onTimeout() {
                AdsLogger.error(logTag + "曝光回调超时，触发失败处理 [responseId: " + responseId + "]");
                if (exposedResponses != null) {
                    exposedResponses.remove(responseId);
                }
                reportFailure("show", "H5曝光超时");
            }

            @Override
            public void onExposure() {
                // Reports only when the view is shown with a visible rect. Unlike the layout
                // listener, it also reports render success, but it neither starts the countdown
                // nor shows the skip button.
                Rect rect = new Rect();
                if (adView != null && adView.isShown() && adView.getGlobalVisibleRect(rect)) {
                    // 防止重复曝光
                    if (exposedResponses != null && exposedResponses.containsKey(responseId) && exposedResponses.get(responseId)) {
                        AdsLogger.debug(logTag + "曝光回调重复触发，已忽略 [responseId: " + responseId + "]");
                        return;
                    }
                    if (exposedResponses != null) {
                        exposedResponses.put(responseId, true);
                    }
                    if (eventReporter != null) {
                        eventReporter.onShowSuccess();
                    }
                    if (renderReporter != null) {
                        renderReporter.onRenderSuccess();
                    }
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                    if (bid != null) {
                        ImpressionReporter.reportExposure(price, bid.getBurl(), logTag + "三方");
                    }
                    return;
                }
                AdsLogger.debug(logTag + "曝光回调触发但视图不可见，忽略 [responseId: " + responseId + "]");
            }
        };
    }

    /**
     * 给SDK传递广告的类型和参数
     */
    @Override
    public void reportWithConfig(String adType, BXAdConfig config) {
        // Sets the ad type, code id and SDK name on the metrics chain. With a null config the id
        // is empty and the SDK name falls back to "bluex"; exceptions are only logged.
        if (eventListener != null) {
            try {
                String adId = config != null ? config.getCodeId() : "";
                String sdkName = (config != null) ? config.getSdkName() : "bluex";
                eventListener.setAdProperties(adType, adId, sdkName);
            } catch (Exception e) {
                AdsLogger.error(logTag + "广告类型参数设置异常 : " + e);
            }
        }
    }

    @Override
    public String getTag() {
        // Returns the same prefix as logTag.
        return "开屏->";
    }

}
