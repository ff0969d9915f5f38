/*
 * Shows a bid's HTML ad markup in a WebView inside an inflated banner layout and reports its
 * render, show, click and close events to several listeners. load posts all setup to the main
 * thread: it stores the parameters, initView builds and configures the WebView, initEvents wires
 * the visibility, close, touch and logo handlers, and then the view is handed to the TemplateAd
 * before onSuccess fires. On the first layout pass where the view is visible and its readyFlags
 * entry is false, renderAd loads the markup, and webViewClient starts an OM session once the page
 * finishes. The static readyFlags and pendingFlags maps from BannerAd, keyed by responseId, make
 * the show and click callbacks fire once each. destroy removes those entries and posts the WebView
 * teardown.
 */
package com.alsatro.sdk.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.bid.ImpressionReporter;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.exposure.CallbackRegistry;
import com.alsatro.sdk.exposure.ExposureCallback;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.TemplateAd;
import com.alsatro.sdk.omsdk.AdSessionUtil;
import com.alsatro.sdk.omsdk.OmSdkScriptLoader;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.ClickLock;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.PriceFormatter;
import com.alsatro.sdk.util.SafeClickListener;
import com.alsatro.sdk.vast.AdClickHandler;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.ScriptInjector;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.FriendlyObstructionPurpose;

import java.util.Map;

import static com.alsatro.sdk.adimpl.BannerAd.pendingFlags;
import static com.alsatro.sdk.adimpl.BannerAd.readyFlags;

/**
 * Description: 展示Banner图片广告 \n
 */
public class BannerImageAd {
    /**
     * Set by load before initView runs; initView inflates the layout with it, and the OM script
     * loader, logo binding and click handler receive it too.
     */
    public Context context;
    // 视图
    public View adView;
    // ADM页面
    public WebView webView;
    // 点击关闭
    public ImageView closeButton;
    // 点击标识
    public TextView logoView;

    // 广告参数
    public String responseId = "";
    /**
     * Holds the cache TTL default until load overwrites it; together with expiryTime it goes to
     * PlatformUtils.isExposureValid, which decides whether a visible impression still counts.
     */
    public long timeoutMillis = AdConstants.cacheTtlMillis;
    /**
     * Applied to the parent frame only when both width and height are positive. For example, 320
     * and 50 give a 320x50 frame, while a zero in either keeps the layout's own size.
     */
    public int width;
    public int height;
    /**
     * Supplies the markup, the price, the burl, the API list used for the OM check and the click
     * type; destroy sets it to null, which is why the callbacks null-check it.
     */
    public AdData.BidResponse.SeatBid.Bid bid;
    // 记录广告价格
    public double price = 0;
    // 截止时间戳
    public long expiryTime = 0;
    // 模板广告数据
    public TemplateAd ad;

    // 【回调接口】Banner图片
    public BXBannerAdListener bannerListener;
    // 【回调接口】模板广告
    public BXTemplateAd.AdListener adListener;

    // 曝光回调-用于上报
    public AdEventCallback exposureListener;

    // 渲染回调
    public AdRenderCallback renderListener;
    // 曝光上报
    public boolean impressionReported;
    // Om-sdk 核心类
    public AdSession adSession;
    // 日志标识
    public final String logPrefix = "Banner图片->";

    /**
     * Only the two callbacks arrive here; every other field is filled in by load on the main
     * thread.
     */
    public BannerImageAd(AdEventCallback exposureListener, AdRenderCallback adRenderCallback) {
        this.exposureListener = exposureListener;
        this.renderListener = adRenderCallback;
    }

    /**
     * 加载页面,使用外部WEB
     */
    public final void initView() {
        try {
            // Inflating with a null root means the layout root's XML layout params are not
            // attached, so the parent frame is sized explicitly below.
            adView = LayoutInflater.from(context).inflate(R.layout.bx_ads_banner, null);

            FrameLayout parent = adView.findViewById(R.id.bx_ads_banner_parent);
            webView = adView.findViewById(R.id.bx_ads_banner_web);
            closeButton = adView.findViewById(R.id.bx_ads_banner_close);
            logoView = adView.findViewById(R.id.bx_ads_banner_logo);
            PlatformUtils.expandTouchArea(closeButton);

            FrameLayout.LayoutParams params;
            if (null != parent && (width > 0) && (height > 0)) {
                params = new FrameLayout.LayoutParams(width, height);
                parent.setLayoutParams(params);
            }

            // 初始化配置
            WebSettings webSettings = webView.getSettings();
            // 开启 Javascript
            webSettings.setJavaScriptEnabled(true);
            // 隐藏横向滚动条
            webView.setHorizontalScrollBarEnabled(false);
            // 设置缓存模式
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
            // 开启 DOM storage API 功能
            webSettings.setDomStorageEnabled(true);
            // 开启 database storage API 功能
            webSettings.setDatabaseEnabled(true);
            // A fixed 100 percent text zoom keeps the creative's text at its authored size
            // whatever the system font scale is.
            webSettings.setTextZoom(100);

            // 自适应加载
            webSettings.setLoadWithOverviewMode(true);
            // Together with overview mode, the wide viewport makes the page honor its viewport
            // meta tag and zoom out to fit the frame width.
            webSettings.setUseWideViewPort(true);
            //设置支持缩放
            webSettings.setSupportZoom(false);
            //设置出现缩放工具
            webSettings.setBuiltInZoomControls(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            // webViewClient is a field initializer, so it already exists by the time initView
            // runs.
            webView.setWebViewClient(webViewClient);
        } catch (Throwable e) {
            reportFailure("initView()->异常 : " + e);
        }
    }

    /**
     * initEvents dereferences adView, webView and closeButton, so it must follow initView. Any
     * exception is caught and logged, which leaves the handlers registered up to that point in
     * place.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initEvents() {
        // 监听滚动
        try {
            // 监听视图的可见性来触发回调
            adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener fires on every layout pass. The guard lets rendering and the
                    // show events happen only while responseId has a readyFlags entry set to
                    // false; a missing entry, for example after a timeout or destroy removed it,
                    // does nothing.
                    try {
                        // 检查视图是否可见
                        if (null != adView && adView.getGlobalVisibleRect(new Rect())) {
                            if ((null != readyFlags)
                                    && (readyFlags.containsKey(responseId))
                                    && (!readyFlags.get(responseId))) {
                                // Trace: an entry of false leads to reportAppear, then renderAd
                                // with the bid price, then the entry is set to true and the
                                // listener removed, so later passes skip the block.
                                reportAppear(adView);

                                if (null != bid) {
                                    renderAd(bid.getPrice());
                                }

                                // The flag is set before the expiry check, so an expired ad is
                                // still marked as shown and is not retried on later layouts.
                                readyFlags.put(responseId, true);
                                if (null != exposureListener) {
                                    exposureListener.onShowStart();
                                }

                                // 移除监听
                                adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // onAdShow, onShowSuccess and the burl report happen only when the
                                // template ad was marked ready by load and the exposure window is
                                // still valid.
                                if ((null != ad) &&
                                        ad.isReady() &&
                                        PlatformUtils.isExposureValid(expiryTime, timeoutMillis, logPrefix)) {
                                    if (null != adListener) {
                                        adListener.onAdShow();
                                    }
                                    if (null != exposureListener) {
                                        exposureListener.onShowSuccess();
                                    }

                                    // 曝光上报
                                    if (null != bid) {
                                        // price was assigned by renderAd just above, so the
                                        // reported price matches the one substituted into the
                                        // markup.
                                        ImpressionReporter.reportExposure(price, bid.getBurl(), logPrefix + "三方");
                                    }
                                } else {
                                    AdsLogger.error(logPrefix + "广告资源已过期,曝光无效,不上报也不回调");
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // The listener is removed on failure as well, so a throwing pass is not
                        // repeated on every later layout.
                        ErrorLogger.logError(logPrefix + "页面曝光出现异常 : ", e);

                        // 移除监听
                        adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (null != exposureListener) {
                        // The ad close is recorded, with a skip time of zero, when the user
                        // closes the ad, before onAdClose is delivered.
                        exposureListener.onAdClose(0);
                    }
                    if (null != adListener) {
                        adListener.onAdClose();
                    }
                }
            });

            // 拦截用户触摸事件
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // Only ACTION_UP is handled, so one tap is evaluated once rather than on
                        // its down and move events too.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 回调
                            AdsLogger.error(logPrefix + "触发点击事件,判断是否需要回调,responseId = " +
                                    responseId + " -> " + (null != pendingFlags ? pendingFlags.toString() : "集合为空"));
                            // onClickStart goes out on every tap, before the dedupe check;
                            // onAdClick fires only while the pendingFlags entry for responseId is
                            // false.
                            if (null != exposureListener) {
                                exposureListener.onClickStart();
                            }
                            if ((null != pendingFlags)
                                    && (pendingFlags.containsKey(responseId))
                                    && (!pendingFlags.get(responseId))) {
                                // The entry is set to true before the callback, so later taps skip
                                // onAdClick until destroy removes the entry.
                                pendingFlags.put(responseId, true);

                                // 获取点击锁
                                synchronized (ClickLock.class) {
                                }

                                if (null != adListener) {
                                    adListener.onAdClick();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(logPrefix + "WebView触摸异常: ", e);
                    }
                    // Returning false lets the WebView still handle the touch, so links in the
                    // creative open and reach shouldOverrideUrlLoading.
                    return false;
                }
            });

            // Ads/安全英文标识点击事件
            AdClickHandler.bindLogoClickWithListener(context, logoView, logPrefix, null);
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "initEvent()->异常 : ", e);
        }
    }

    // 视图出现埋点
    public final void reportAppear(View view) {
        // impressionReported latches, so onViewAppear fires at most once until destroy resets it.
        // It needs isShown, meaning the view and its ancestors are visible, and a non-empty
        // on-screen rect.
        try {
            // 满足条件:未上报+可见+位于屏幕内
            if (!impressionReported
                    && null != exposureListener
                    && null != view
                    && view.isShown()
                    && view.getGlobalVisibleRect(new Rect())
            ) {
                impressionReported = true;
                exposureListener.onViewAppear();
            }
        } catch (Throwable e) {
            AdsLogger.error(logPrefix + "reportAdViewAppear 异常: " + e.getMessage());
        }
    }

    // 广告渲染
    public void renderAd(double price) {
        // Called from the layout listener only after it has checked that bid is non-null; renderAd
        // stores the price and builds the page from the bid's adm.
        try {
            AdsLogger.debug(logPrefix + "开始渲染");
            if (null != renderListener) {
                renderListener.onRenderStart();
            }

            this.price = price;
            String adm = bid.getAdm();
            if ((null != webView) && !TextUtils.isEmpty(adm)) {
                // 处理广告内容
                String htmlContent = String.format(
                        "<html> <body style='margin:0;padding:0'>%s</body></html>",
                        adm.replace("${AUCTION_PRICE}", PriceFormatter.format("" + price))
                );

                try {
                    // ----------------★ Om-sdk校验 Start ↓ ★-----------------//
                    // 广告是否支持 Om-SDK 校验
                    if ((null != bid) && (bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber()))) {
                        String omSdkScript = OmSdkScriptLoader.readOmSdkScript(context);
                        htmlContent = ScriptInjector.injectScriptContentIntoHtml(omSdkScript, htmlContent);
                    } else {
                        AdsLogger.error(logPrefix + "当前广告不支持OM验证");
                    }
                } catch (Throwable e) {
                    // 异常不影响后续
                    AdsLogger.error(logPrefix + "使用OM-SDK加载WebView异常: " + e);
                } finally {
                    // 要不要判断是否开启OmSdk进行决定加载
                    AdsLogger.info(logPrefix + "开始加载WebView页面");
                    // Because the load sits in finally, it runs whether injection succeeded,
                    // failed or was skipped; htmlContent includes the script only when injection
                    // finished.
                    webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
                }
            } else {
                // An empty adm or a missing WebView is reported both as a render failure with -1
                // and through bannerListener.
                if (null != renderListener) {
                    renderListener.onRenderFail(-1, "广告adm数据为空");
                }
                reportFailure("广告adm数据为空");
            }
        } catch (Throwable e) {
            if (null != renderListener) {
                renderListener.onRenderFail(-1, "广告渲染异常: " + e.getMessage());
            }
            reportFailure("广告渲染异常: " + e);
        }
    }

    // 曝光回调: 超时处理与可见时的曝光上报
    public final ExposureCallback createExposureCallback(View view) {
        // The returned callback captures view. onTimeout drops the readyFlags entry so later
        // layout passes will not show the ad, then reports failure to all three listeners.
        return new ExposureCallback() {
            @Override
            public void onTimeout() {
                AdsLogger.error(logPrefix + "曝光回调超时，触发失败处理 [responseId: " + responseId + "]");
                if (null != readyFlags) {
                    readyFlags.remove(responseId);
                }
                if (null != exposureListener) {
                    exposureListener.onShowFail(-1, logPrefix + "H5曝光超时");
                }
                if (null != renderListener) {
                    renderListener.onRenderFail(-6001, "H5曝光超时");
                }
                reportFailure("H5曝光超时");
            }

            @Override
            public void onExposure() {
                Rect rect = new Rect();
                if (null != view && view.isShown() && view.getGlobalVisibleRect(rect)) {
                    // An entry that is already true means the ad was shown, so the repeat is
                    // ignored; an absent entry still proceeds and is then set to true.
                    if ((null != readyFlags)
                            && (readyFlags.containsKey(responseId))
                            && (readyFlags.get(responseId))) {
                        AdsLogger.debug(logPrefix + "曝光回调重复触发，已忽略 [responseId: " + responseId + "]");
                        return;
                    }
                    if (null != readyFlags) {
                        readyFlags.put(responseId, true);
                    }
                    if (null != exposureListener) {
                        exposureListener.onShowStart();
                        // Here onShowStart and onShowSuccess go out back to back, together with
                        // onRenderSuccess and onAdShow, with no expiry check.
                        exposureListener.onShowSuccess();
                    }
                    if (null != renderListener) {
                        renderListener.onRenderSuccess();
                    }
                    if (null != adListener) {
                        adListener.onAdShow();
                    }
                    // 曝光上报
                    if (null != bid) {
                        ImpressionReporter.reportExposure(price, bid.getBurl(), logPrefix + "三方");
                    }
                    return;
                }
                AdsLogger.debug(logPrefix + "曝光回调触发但视图不可见，忽略 [responseId: " + responseId + "]");
            }
        };
    }

    /**
     * Handles page completion, load errors and every navigation for the banner's WebView.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // 页面加载完成
                if (null != renderListener) {
                    // onRenderSuccess is sent on every page finish, before the OM checks, including
                    // pages that never reach the session code.
                    renderListener.onRenderSuccess();
                }

                // Om-SDK 校验
                if (null != adSession || null == webView) {
                    // A non-null adSession means this view already started measuring, so later
                    // page finishes do not open a second session; a null webView after teardown
                    // skips it as well.
                    return;
                }

                String msg;
                if ((null != bid) && (bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber()))) {
                    // The session is created against this WebView, and the close button is
                    // registered as a friendly obstruction so OM does not count it as covering the
                    // creative.
                    adSession = AdSessionUtil.createHtmlAdSession(context, webView, CreativeType.HTML_DISPLAY);
                    AdsLogger.error(logPrefix + "页面加载完成,开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                    if (null != adSession) {
                        if (null != closeButton) {
                            // 关闭指示点告知会话
                            adSession.addFriendlyObstruction(closeButton, FriendlyObstructionPurpose.CLOSE_AD, "BannerImgCloseButton");
                        }
                        // 开始测量会话 -- 核心方法
                        adSession.start();
                        AdsLogger.error(logPrefix + "OM-SDK start()");

                        // 上报 -> 请求+曝光事件
                        AdEvents adEvents = AdEvents.createAdEvents(adSession);
                        if (null != adEvents) {
                            // Loaded and impression events are sent right after start, because OM
                            // needs the session started before it accepts events.
                            adEvents.loaded();
                            adEvents.impressionOccurred();
                            msg = logPrefix + "OM-SDK 上报请求和曝光事件完成";
                        } else {
                            msg = logPrefix + "OM-SDK事件->发送请求和曝光事件失败,AdEvents对象创建失败";
                        }
                    } else {
                        msg = logPrefix + "OM-SDK事件上报失败->AdSession对象创建失败";
                    }
                } else {
                    msg = logPrefix + "当前广告不支持OM验证,onPageFinished()";
                }
                AdsLogger.error(msg);
            } catch (Throwable e) {
                ErrorLogger.logError(logPrefix + "OM-SDK事件上报异常 : ", e);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (null != error) {
                try {
                    int errorCode = error.getErrorCode();
                    String errorMessage = error.getDescription() + "";
                    if (errorCode == WebViewClient.ERROR_UNKNOWN &&
                            !TextUtils.isEmpty((errorMessage)) &&
                            errorMessage.contains("ERR_BLOCKED_BY_ORB")) {
                        // 特定错误不影响: -1 ERR_BLOCKED_BY_ORB
                        return;
                    }

                    // 渲染回调
                    if (null != renderListener && (null == request || request.isForMainFrame())) {
                        // Only main-frame errors, or ones without a request, fail the render;
                        // subresource errors are just logged.
                        renderListener.onRenderFail(errorCode, errorMessage);
                    }

                    AdsLogger.error(logPrefix + "加载页面出现错误: " + error.getErrorCode() + " ,msg: " +
                            (!TextUtils.isEmpty(errorMessage) ? errorMessage : ""));
                } catch (Throwable e) {
                    ErrorLogger.logError(logPrefix + "onReceivedError()异常: ", e);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is intercepted and true is returned, so the WebView never navigates
            // itself; the URL goes to AdClickHandler with the bid's click type.
            DebugLogger.logDebug(logPrefix + "页面重定向 : ", url);
            // 获取点击事件类型
            int clickType = AdClickHandler.getBlockJump(bid);

            // 处理广告点击
            AdClickHandler.handleAdClick(context, url, null, exposureListener, clickType, responseId);
            return true;
        }
    };

    /**
     * destroy unregisters the callbacks, finishes the OM session and removes both map entries
     * while responseId still holds the key, then clears the references.
     */
    public void destroy() {
        try {
            AdsLogger.error(logPrefix + "开始执行页面销毁方法");
            // 先重置
            impressionReported = false;

            // 取消注册
            CallbackRegistry.getInstance().unregister(responseId);

            if (null != adSession) {
                // OM-SDK
                adSession.finish();
                AdsLogger.error(logPrefix + "OM-SDK finish()");
            }

            // An empty responseId, for example on an instance that was never loaded, leaves the
            // shared maps untouched.
            if (!TextUtils.isEmpty(responseId)) {
                // 广播待处理集合移除数据
                if (null != pendingFlags) {
                    pendingFlags.remove(responseId);
                }
                // 待播放集合移除数据
                if (null != readyFlags) {
                    readyFlags.remove(responseId);
                }

                // 注意移除
                responseId = "";
            }

            // 释放资源
            bannerListener = null;
            adListener = null;
            // Clearing these makes the listeners' null checks skip later events, and reportFailure
            // stops reaching bannerListener.
            adView = null;
            bid = null;
            ad = null;

            // With expiryTime reset to zero, a later exposure validity check sees no expiry
            // timestamp.
            expiryTime = 0;
            if (null != webView) {
                // The teardown is posted to the main handler, so it runs on the main thread after
                // current work, even when destroy is called from elsewhere.
                PlatformSdk.MainThreadHolder.getHandler().postDelayed(this::destroyWebView, 0);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "页面销毁异常: ", e);
        }
    }

    /**
     * stopLoading runs before destroy, and adSession is cleared here, after destroy has already
     * called finish on it.
     */
    private void destroyWebView() {
        try {
            if (webView != null) {
                webView.stopLoading();                // 停加载
                webView.getSettings()
                        .setJavaScriptEnabled(false); // 关 JS（可选）
                webView.destroy();                    // 销毁 WebView
                webView = null;
            }
            adSession = null;                         // 清理引用
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "延迟销毁WebView异常 : ", e);
        }
    }

    // 上报失败的处理方法
    public final void reportFailure(String message) {
        // Logs the message and forwards it to bannerListener with code -6001; the callback is
        // skipped once destroy has cleared the listener.
        AdsLogger.error(logPrefix + message);
        if (null != bannerListener) {
            bannerListener.onFailed(-6001, message);
        }
    }

    /**
     * The field is read when each event fires, so a listener set after load still receives later
     * clicks, shows and closes.
     */
    public void setAdListener(BXTemplateAd.AdListener adListener) {
        AdsLogger.debug(logPrefix + "收到交互监听设置接口");
        this.adListener = adListener;
    }

    // 外部调用入口:
    public void load(Context context, String responseId, long timeoutMillis, long expiryTime, int width, int height,
                     AdData.BidResponse.SeatBid.Bid bid, TemplateAd ad, BXBannerAdListener bannerListener) {
        // All setup runs in a posted Runnable, so load returns before the view exists and callers
        // learn the result through bannerListener.
        PlatformSdk.MainThreadHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 初始化
                    BannerImageAd.this.context = context;
                    BannerImageAd.this.responseId = responseId;
                    BannerImageAd.this.timeoutMillis = timeoutMillis;
                    BannerImageAd.this.expiryTime = expiryTime;
                    BannerImageAd.this.width = width;
                    BannerImageAd.this.height = height;
                    BannerImageAd.this.bid = bid;
                    BannerImageAd.this.ad = ad;
                    // bannerListener is assigned before initView, so failures in initView or
                    // initEvents already reach onFailed.
                    BannerImageAd.this.bannerListener = bannerListener;

                    // 视图初始化
                    BannerImageAd.this.initView();

                    // 交互监听
                    BannerImageAd.this.initEvents();

                    // 内部上报
                    if ((null != adView) && (null != BannerImageAd.this.bannerListener)) {
                        // 模板广告承载
                        if (null != ad) {
                            // onSuccess is sent only when the view was built, a listener is
                            // present and ad is non-null; a null ad reports nothing at all.
                            ad.setTemplateView(adView);
                            // The layout listener checks this ready flag before it sends any show
                            // callbacks.
                            ad.setReady(true);
                            bannerListener.onSuccess(ad);
                        }
                    }
                } catch (Throwable e) {
                    reportFailure("广告页面实例化异常: " + e);
                }
            }
        });
    }

}
