/*
 * Drives one banner or fullscreen web ad: it sets up the container's views and listeners, starts
 * the WebView load, and turns the resulting WebView and container callbacks into tracking events,
 * executor actions and view changes. The constructor prepares the container, `loadAd` starts
 * loading with the presenter registered as the event listener and schedules the close button, and
 * `destroy` cancels pending handler work and detaches the container's root view. Three fields
 * carry state between callbacks. `loadStartMillis`, set by `onLoadStart`, is the base for the
 * durations reported by `onClosed` and `onFailedWithState`; `mraidHidden` links successive
 * `onProgress` calls; `closeButtonShown` decides whether back closes the ad.
 */
package com.vallania.sdk.flow.components.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.banner.BannerEventListener;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.AdSettingsResolver;
import com.vallania.sdk.base.common.setting.AdTypeSettingManager;
import com.vallania.sdk.base.common.setting.AdTypeSettingManagerHolder;
import com.vallania.sdk.base.common.util.ComponentFailureReporter;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.components.BannerContainerInitConfig;
import com.vallania.sdk.flow.components.BaseBannerContainer;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;
import com.vallania.sdk.flow.components.helper.BannerCloseHelper;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdModel;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackHelper;
import com.vallania.sdk.track.TrackManager;
import com.vallania.sdk.utils.AdUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Receives the banner event callbacks for a single ad. It keeps the container, ad response,
 * executor and config it was built with for its whole life, so one instance serves exactly one ad
 * load.
 */
public final class BannerPresenter implements BannerEventListener {
    public final AdContext context;
    public final AdResponse adResponse;
    public final EventExecutor executor;
    public final JSONObject config;
    public final BannerContainer container;
    /**
     * Bound to the main looper, so the delayed close-button task runs on the UI thread. `destroy`
     * clears everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true only inside the delayed task posted by `loadAd` on the non-banner path;
     * `handleBackPressed` reads it.
     */
    public boolean closeButtonShown = false;  // 标记是否已显示关闭按钮
    /**
     * Set when `onProgress` receives state 4 and cleared once a later state makes the enclosing
     * `BannerAd` visible again. While it is false, `onProgress` ignores every state other than 4.
     */
    public boolean mraidHidden = false; // 标记MRAID已触发hidden
    /**
     * Set from the app context's configuration in `loadAd` and overwritten by
     * `onConfigurationChanged`.
     */
    public int orientation;

    /**
     * An `SystemClock.elapsedRealtime()` reading taken in `onLoadStart`. Durations are measured
     * against it, for example a value of 10000 read back at 12500 reports 2500 ms.
     */
    public long loadStartMillis;

    /**
     * The order matters: fields are assigned before `initViews` because that method reads
     * `context`, and views are built before the callbacks and close handler are attached. An
     * exception from `initViews` propagates, so no presenter is created.
     */
    public BannerPresenter(BannerContainer container, AdContext context, AdResponse adResponse, EventExecutor executor, JSONObject config) throws Exception {
        this.container = container;
        this.context = context;
        this.adResponse = adResponse;
        this.executor = executor;
        this.config = config;
        // 1. Views Initialization
        initViews(container);

        // 2. Setup callbacks and listeners
        setupContainerCallbacks(container);
        setupClickListeners(container);
    }

    /**
     * Fullscreen containers build their views with no options. Banner view containers get an init
     * config whose logo flag comes from the placement's ad settings.
     */
    private void initViews(BannerContainer container) throws Exception {
        if (container instanceof FullscreenBannerContainer) {
            ((FullscreenBannerContainer) container).setupViews();
        } else if (container instanceof BannerViewContainer) {
            // Defaults to true, so the logo shows whenever the model is missing or the settings
            // lookup throws.
            boolean showLogo = true;

            try {
                AdModel model = (AdModel) context.getValue("default_ad_model");
                if (model != null) {
                    String pid = model.getPlacementId();
                    AdFormat format = AdFormat.from(model.adType);
                    // Only the exact value 1 keeps the logo. Values such as 0 or 2 hide it.
                    int status = AdSettingsResolver.INSTANCE.getSetting(format, pid).isDisplayZm;
                    if (status != 1) {
                        showLogo = false;
                    }
                }
            } catch (Exception ignored) {
            }

            BannerContainerInitConfig.Builder builder = new BannerContainerInitConfig.Builder();
            builder.showLogo = showLogo;
            BannerContainerInitConfig initConfig = new BannerContainerInitConfig(builder);
            ((BannerViewContainer) container).setupViews(initConfig);
        }
    }

    /**
     * The two type checks are independent, so a container that extends both base types gets both
     * listeners. Failures are logged rather than thrown, so construction still completes.
     */
    private void setupContainerCallbacks(BannerContainer container) {
        try {
            if (container instanceof BaseBannerContainer) {
                ((BaseBannerContainer) container).callback = new BannerContainerListener(this);
            }
            if (container instanceof BaseFullscreenContainer) {
                ((BaseFullscreenContainer) container).callback = new FullscreenContainerListener(this);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] setupContainerCallbacks Failed: " + e);
        }
    }

    private void setupClickListeners(BannerContainer container) {
        if (container == null) return;
        try {
            // The close handler gets both the presenter and the container, and the container keeps
            // it as its presenter reference.
            container.setPresenter(new BannerCloseHandler(this, container));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] setupClickListeners Failed: " + e);
        }
    }

    // ================== WebView 状态回调 ==================
    @Override
    public void onPageLoaded(String url) {
        VallaniaLog.logDuration(74);
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onPageFinished ");
        // A null response is reported with an empty load type rather than skipped.
        String webLoadType = adResponse != null ? AdResponse.getMraidType(adResponse.getMraid()) : "";
        TrackEventData eventData = new TrackEventData(context, "web_page_finished")
                .addData("web_load_type", webLoadType)
                .addData("webview_url", url);
        TrackManager.getInstance().track(eventData);
    }

    @Override
    public void onUrlChanged(String url) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onCheckedAuto url: " + url);
        // The load type is read without the null check used in `onPageLoaded`.
        String webLoadType = AdResponse.getMraidType(adResponse.getMraid());
        TrackEventData eventData = new TrackEventData(context, "web_auto")
                .addData("web_load_type", webLoadType)
                .addData("auto_url", url);
        TrackManager.getInstance().track(eventData);
    }

    @Override
    public void onLoadStart() {
        try {
            // Uses the monotonic clock so later duration math is unaffected by wall-clock changes.
            // The event itself carries the wall-clock start time.
            loadStartMillis = SystemClock.elapsedRealtime();
            String webLoadType = AdResponse.getMraidType(adResponse.getMraid());
            TrackEventData eventData = new TrackEventData(context, "web_load_start")
                    .addData("web_load_type", webLoadType)
                    .addData("start_time", System.currentTimeMillis());
            TrackManager.getInstance().track(eventData);
            // Runs after the local tracking event. If an earlier step throws, the catch below
            // skips this call.
            TrackingApiProvider.invokeTracking(context, "trackAdLoad");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onLoadStart Failed: " + e);
        }
    }

    @Override
    public void onFinish() {
        try {
            // Any failure here, including one from `getMraid` on the response, is only logged.
            TrackHelper.trackMraidPostSupport(context, adResponse, adResponse.getMraid());
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [EndCardWebViewComponent]  onMraidPostSupport Failed: " + e);
        }
    }

    @Override
    public void onClosed() {
        try {
            // For fullscreen containers, reapplies the orientation the MRAID creative requested.
            // -1 means none was requested, so the current orientation is left alone.
            if (container != null && container.isFullscreen()) {
                int origin = container.getMraidRequestedOrientation();
                if (origin != -1) {
                    container.applyOrientation(origin);
                }
            }
            String webLoadType = AdResponse.getMraidType(adResponse.getMraid());
            // Reported as a successful load. The duration is measured from `loadStartMillis`,
            // which `onLoadStart` set.
            TrackEventData eventData = new TrackEventData(context, "web_load_success")
                    .addData("web_load_type", webLoadType)
                    .addData("duration", SystemClock.elapsedRealtime() - loadStartMillis);
            TrackManager.getInstance().track(eventData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdLoad Failed: " + e);
        }
        // Logged after the try block, so it appears whether or not tracking succeeded.
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdLoad");
    }

    @Override
    public void onComplete() {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdShow");

            String webLoadType = adResponse != null ? AdResponse.getMraidType(adResponse.getMraid()) : "";
            TrackManager.getInstance().track(new TrackEventData(context, "web_ad_show")
                    .addData("web_load_type", webLoadType));

            // Tells the executor that the banner was shown, passing the presenter's config.
            // Without an executor only the tracking event above is sent.
            if (executor != null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callback banner_show!");
                ActionMessage message = new ActionMessage();
                message.action = "banner_show";
                message.params.put("config", config);
                executor.execute(message);
            }

            // Each of the three checks below ends the method quietly, because the OM SDK session
            // needs a live WebView and the ad context.
            if (container == null) {
                return;
            }
            WebView webView = container.getWebView();
            if (webView == null) {
                return;
            }
            if (context == null) {
                return;
            }
            try {
                // Has its own try block, so a missing or failing OM provider does not get logged
                // as a failed ad show.
                OMSDKApiProvider omsdkApiProvider = (OMSDKApiProvider) context.getValue("om_sdk");
                if (omsdkApiProvider != null) {
                    omsdkApiProvider.execute("start_html", webView, null, context, true, null);
                }
            } catch (Exception ignore) {
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdShow Failed: " + e);
        }
    }

    @Override
    public void onClick() {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onAdsStartClicked");
    }

    @Override
    public void onRenderProcessGone(RenderProcessGoneDetail detail, boolean isRender) {
        VallaniaLog.logDuration(75);
        // `RenderProcessGoneDetail.didCrash` exists only from API 26, so older devices skip this
        // detail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] onRenderProcessGone isCrash: " + detail.didCrash());
        }
        // Error 40001 is handled with the fallback image still allowed. It is reported to the
        // failure reporter only when the ad was not yet rendering.
        handleFailure(new ComponentError(40001), isRender, false);

        // Stays "unknown" when there is no detail or the API level is below 26. Otherwise it is
        // "crash" or "system", depending on whether the render process crashed or was killed.
        String status = "unknown";
        if (detail != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            status = detail.didCrash() ? "crash" : "system";
        }
        String webLoadType = AdResponse.getMraidType(adResponse.getMraid());
        TrackEventData eventData = new TrackEventData(context, "web_render_gone")
                .addData("web_load_type", webLoadType)
                .addData("status", status)
                .addData("ad_is_showing", isRender);
        TrackManager.getInstance().track(eventData);
    }

    @Override
    public void onReady() {
        // Runs once the WebView reports it is ready and checks the response for an invalid MRAID
        // setup.
        TrackHelper.trackInvalidMraid(adResponse, context);
    }

    @Override
    public void onTrack(boolean isMainFrame, String description, String url, int errorCode) {
        try {
            // Formatting uses the default locale. The string is only logged; the raw values go
            // into the event separately.
            String message = String.format(Locale.getDefault(), "isMainFrame:%b, errorCode:%d, desc:%s, url:%s", isMainFrame, errorCode, description, url);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] onWebViewReceivedError msg: " + message);

            String webLoadType = adResponse != null ? AdResponse.getMraidType(adResponse.getMraid()) : "";
            TrackEventData eventData = new TrackEventData(context, "webview_received_error")
                    .addData("is_main_frame", isMainFrame)
                    .addData("error_code", errorCode)
                    .addData("describe", description)
                    .addData("webview_url", url)
                    .addData("web_load_type", webLoadType);
            TrackManager.getInstance().track(eventData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] onWebViewReceivedError Failed: " + e);
        }
    }

    @Override
    public void onLinkOpened(String clickUrl) {
        try {
            // The click is reported first, so the `adClick` dispatch and the click_start event go
            // out even when there is no executor.
            reportAdClick();
            if (executor != null) {
                ActionMessage message = new ActionMessage();
                message.action = "template_click";
                message.params.put("config", config);
                message.params.put("clickUrl", clickUrl);
                // The executor receives a click listener bound to this presenter as its feedback
                // callback.
                message.actionFeedBack = new BannerClickListener(this);
                executor.execute(message);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdClick Failed: " + e);
        }
    }

    // ================== 容器回调 ==================

    @Override
    public void onReportEvent(boolean isMainFrame, String description, String url, int statusCode) {
        try {
            // The status code is logged under the `errorCode` label so the message matches the
            // format used in `onTrack`.
            String message = String.format(Locale.getDefault(), "isMainFrame:%b, errorCode:%d, desc:%s, url:%s", isMainFrame, statusCode, description, url);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] onWebViewReceivedHttpError msg: " + message);

            String webLoadType = adResponse != null ? AdResponse.getMraidType(adResponse.getMraid()) : "";
            TrackEventData eventData = new TrackEventData(context, "webview_received_http_error")
                    .addData("is_main_frame", isMainFrame)
                    .addData("error_code", statusCode)
                    .addData("describe", description)
                    .addData("webview_url", url)
                    .addData("web_load_type", webLoadType);
            TrackManager.getInstance().track(eventData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] onWebViewReceivedHttpError Failed: " + e);
        }
    }

    @Override
    public void onLoadError(int errCode, String describe, String url) {
        try {
            // The description argument is logged under the certificate label.
            String message = String.format(Locale.getDefault(), "primaryError:%d, certificate:%s, url:%s", errCode, describe, url);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] onWebViewReceivedSSLError msg: " + message);

            String webLoadType = adResponse != null ? AdResponse.getMraidType(adResponse.getMraid()) : "";
            TrackEventData eventData = new TrackEventData(context, "webview_received_ssl_error")
                    .addData("error_code", errCode)
                    .addData("describe", describe)
                    .addData("webview_url", url)
                    .addData("web_load_type", webLoadType);
            TrackManager.getInstance().track(eventData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] onWebViewReceivedSSLError Failed: " + e);
        }
    }

    @Override
    public void onProgress(int state) {
        try {
            // 4: MRAID hidden 状态
            if (state == 4) {
                mraidHidden = true;
            }
            if (!mraidHidden) {
                return;
            }
            // Only banner view containers expose the root view that the parent walk starts from.
            if (!(container instanceof BannerViewContainer)) {
                return;
            }
            View pppp = ((BannerViewContainer) container).rootView;
            if (pppp == null) {
                return;
            }
            // 向上最多查找 6 层父视图中的 BannerAd
            BannerAd bannerAd = null;
            try {
                View view = pppp;
                // Walks up at most six parents. For example, rootView → FrameLayout → BannerAd is
                // found when i = 1. The walk stops early at the first parent that is neither a
                // `BannerAd` nor a `ViewGroup`, including a null parent.
                for (int i = 0; i < 6; i++) {
                    ViewParent parent = view.getParent();

                    if (parent instanceof BannerAd) {
                        bannerAd = (BannerAd) parent;
                        break;
                    }

                    if (parent instanceof ViewGroup) {
                        view = (View) parent;
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        "    >> [BannerPresenter] findParentBannerAd Failed: " + e);
            }
            // If no `BannerAd` is found, `mraidHidden` keeps its value, so a later state change
            // tries the walk again.
            if (bannerAd == null) {
                return;
            }
            // State 4 collapses the whole `BannerAd` with GONE. Any later state restores it only
            // if it is still GONE, then clears the flag.
            if (state == 4) {
                bannerAd.setVisibility(View.GONE);
            } else {
                if (bannerAd.getVisibility() == View.GONE) {
                    bannerAd.setVisibility(View.VISIBLE);
                }
                this.mraidHidden = false;
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] onMraidStateChanged Failed: " + e);
        }
    }

    @Override
    public void onFailed(ComponentError error) {
    }

    @Override
    public void onVisible() {
        try {
            // Any failure here, including one from `getMraid` on the response, is only logged.
            TrackHelper.trackMraidPreSupport(context, adResponse, adResponse.getMraid());
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [EndCardWebViewComponent]  onMraidPreSupport Failed: " + e);
        }
    }

    @Override
    public void onFailedWithState(ComponentError error, boolean isRender) {
        try {
            VallaniaLog.logDuration(76);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] callbackAdShowFailed error=" + error.toString() +
                    ", isShowing=" + isRender);
            boolean hideNativeSafety = false;
            // For error 40004 the ad is closed right away and the fallback image is suppressed, so
            // the user sees a close instead of the native fallback.
            if (error.getErrorCode() == 40004) { // 隐藏安全层
                hideNativeSafety = true;
                onCloseClicked();
            }
            // Runs after any close so the failure reporting still happens. Passing
            // `hideNativeSafety` as true keeps `handleFailure` from showing the fallback image on
            // a container that was just closed.
            handleFailure(error, isRender, hideNativeSafety);
            if (adResponse != null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdShowFailed ");
                String webLoadType = AdResponse.getMraidType(adResponse.getMraid());
                // `web_impression` is 1 when the failure happened while rendering and 0 otherwise.
                // The duration is measured from `loadStartMillis`.
                TrackEventData eventData = new TrackEventData(context, "web_load_failed")
                        .addData("web_load_type", webLoadType)
                        .addAttribute("web_impression", isRender ? 1 : 0)
                        .addData("duration", SystemClock.elapsedRealtime() - loadStartMillis);
                TrackManager.getInstance().track(eventData);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [BannerPresenter] callbackAdShowFailed failed, e:" + e);
        }
    }

    /**
     * Two independent steps. Failures before rendering are reported to `ComponentFailureReporter`
     * when an error and context exist. Separately, if the container allows closing and this path
     * has not suppressed it, a `web_native_safety` event is tracked and the container's fallback
     * image is shown.
     */
    public void handleFailure(ComponentError error, boolean isRender, boolean hideNativeSafety) {
        try {
            // Once the ad is rendering, errors are not sent to the failure reporter here. Only the
            // fallback path below can still run.
            if (!isRender && error != null) {
                if (context != null) {
                    ComponentFailureReporter.report(context, error);
                }
            }
            if (container != null && container.isCloseAllowed() && !hideNativeSafety) {
                String webLoadType = AdResponse.getMraidType(adResponse.getMraid());
                TrackEventData eventData = new TrackEventData(context, "web_native_safety")
                        .addData("web_load_type", webLoadType);
                TrackManager.getInstance().track(eventData);
                container.showFallbackImage();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] failedHandler failed, e:" + e);
        }
    }

    /** Back closes the ad once its close button shows; before that it is ignored. */
    public boolean handleBackPressed() {
        if (closeButtonShown) {
            onCloseClicked();
        }
        // Returns true in both cases, so the caller always treats back as handled and never falls
        // through to default back behaviour.
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only records the new orientation value and does not reapply anything to the container.
        orientation = newConfig.orientation;
    }

    // ================== 生命周期方法 ==================
    public void destroy() {
        // 先移除所有 Handler 回调
        try {
            // Clearing the handler first stops a pending close-button task from running against a
            // container that is being torn down.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] destroy Failed 2: " + e);
        }
        
        try {
            if (container != null) {
                // Resumes the container before detaching its root view. Both calls share one try
                // block, so a failure in `resume` also skips `removeRootView`.
                container.resume();
                container.removeRootView();
            }
            
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] destroy Failed: " + e);
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] Destroyed");
    }

    /**
     * Sends a `dravivan_choice_click` action carrying the config. Nothing is tracked locally, and
     * without an executor the call does nothing.
     */
    public void trackClick() {
        try {
            if (executor != null) {
                ActionMessage message = new ActionMessage();
                message.action = "dravivan_choice_click";
                message.params.put("config", config);
                executor.execute(message);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] trackingClick Failed: " + e);
        }
    }
    
    /**
     * 处理关闭按钮点击
     * 触发所有必要的跟踪事件和状态更新
     */
    public void onCloseClicked() {
        // 触发关闭事件跟踪
        TrackManager.getInstance().track(
                new TrackEventData(context, "close")
                        .addData("close_type", "button_click")
                        .addData("is_rewarded", false)
        );

        // Only banner-type responses notify `AdUtils` of the close.
        if (adResponse != null && adResponse.isBannerAdType()) {
            AdUtils.onBannerClosed(context);
        }

        // 关闭容器
        if (container != null) {
            // The container closes first, and the executor's `onAdClosed` callback fires after it.
            // Nothing here guards against repeat calls, so calling this twice repeats every step.
            container.closeBanner();
        }

        // 触发 SDK 回调
        if (executor != null) {
            executor.onAdClosed();
        }
    }

    public void loadAd() throws Exception {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] start loading");
        // Both checks throw before any tracking or view work, so a caller never gets a
        // half-started load.
        if (container == null) {
            throw new Exception("container is null");
        }
        if (adResponse == null) {
            throw new Exception("adResponse is null");
        }
        try {
            long loadStartTime = 0;
            if (context != null) {
                // The cast unboxes a `Long`. A missing value throws, which the catch below turns
                // into a log line, and no `view_visible` event is sent.
                loadStartTime = (Long) context.getValue("loadStartTime");
            }
            AdTypeSettingManager settingManager = AdTypeSettingManagerHolder.manager;
            // Both visibility settings come from the shared banner config and are sent as
            // attributes with the event.
            double visibilityThreshold = settingManager.getBannerConfig().visibilityThreshold;
            long visibilityDuration = settingManager.getBannerConfig().visibilityDuration;
            TrackEventData eventData = new TrackEventData(context, "view_visible")
                    .addData("duration", SystemClock.elapsedRealtime() - loadStartTime)
                    .addAttribute("visibility_threshold", visibilityThreshold)
                    .addAttribute("visibility_duration", visibilityDuration);
            TrackManager.getInstance().track(eventData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "    >> [VideoPlayPresenter] tracVisibleMetrics Failed: " + e);
        }
        // ort 旋转屏幕
        if (container != null && container.isFullscreen()) {
            // Applies the response's orientation before the WebView loads, so the content starts
            // in that orientation.
            container.applyOrientation(adResponse.getOrt());
        }
        VallaniaLog.logDuration(70);
        Context activity = AppContextHolder.getInstance().getContext();
        if (activity != null && activity.getResources() != null && activity.getResources().getConfiguration() != null) {
            // Each link in the chain is null-checked; if any is missing, `orientation` keeps its
            // previous value.
            orientation = activity.getResources().getConfiguration().orientation;
        }
        VallaniaLog.logDuration(71);
        // Passes this presenter as the listener, so the WebView and container callbacks above come
        // from this call.
        container.initAndLoadWebView(adResponse, this);

        // 关闭按钮：banner 类型交给 BannerCloseHelper，否则在 countdown 秒后显示
        if (adResponse != null) {
            long disPlayCountdown = adResponse.getCountdown();
            if (adResponse.isBannerAdType()) {
                // Banner-type ads take their close-button setup from `BannerCloseHelper`, which
                // gets the presenter's handler, so anything it posts there is also cleared by
                // `destroy`.
                BannerCloseHelper.applyCloseConfig(context, container, handler);
            } else {
                // The countdown is in seconds, so a countdown of 5 posts with a 5000 ms delay. A
                // countdown of 0 runs the task on the next main-loop pass.
                handler.postDelayed(() -> {
                    if (container != null) {
                        // Set before the button is shown, so back starts closing the ad from the
                        // moment the button appears.
                        closeButtonShown = true;
                        container.showCloseButton();
                        TrackManager.getInstance().track(new TrackEventData(context, "close_button_show"));
                    }
                }, disPlayCountdown * 1000);
            }
        }
    }

    public void reportAdClick() {
        try {
            // The dispatcher is read from the context before any null check on `context`. A null
            // context throws, and the catch turns that into a log line.
            AdEventDispatcher eventDispatcher = context.dispatcher;
            if (eventDispatcher != null) {
                eventDispatcher.dispatch("adClick", null);
            }
            TrackEventData eventData = new TrackEventData(context, "click_start")
                    .addData("click_start_time", System.currentTimeMillis());
            TrackManager.getInstance().track(eventData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] Failed send ad click: " + e);
        }
    }
}
