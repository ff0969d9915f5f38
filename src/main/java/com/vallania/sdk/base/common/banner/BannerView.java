/*
 * Hosts one web-based ad. It builds the page URL, lazily creates a web view inside the given
 * container, loads HTML into it and reports the outcome to a BannerListener. loadUrl runs
 * initialize and then loadBaseUrl, which arms a timeout task and starts a page loader. The web
 * view client, JS bridge, click listener and LoadTimeoutTask all call back into this view's shared
 * fields. notifyError and notifyErrorOnce both check and set finished, so between them they report
 * at most one failure, and destroy tears down views, bridge and the pending timeout before
 * dropping references.
 */
package com.vallania.sdk.base.common.banner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.executor.ExecutorHandle;
import com.vallania.sdk.base.common.executor.TaskRunnerHolder;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.util.SdkUtil;
import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.common.webview.AdPageLoader;
import com.vallania.sdk.base.common.webview.AdWebView;
import com.vallania.sdk.base.common.webview.BaseWebViewClient;
import com.vallania.sdk.base.common.webview.JsBridge;
import com.vallania.sdk.base.common.webview.JsEvaluator;
import com.vallania.sdk.base.common.webview.LoadResultCode;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.model.ComponentError;

import app.utils.OrientationHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BannerView implements AdView {
    public FrameLayout container;
    public AdWebView webView;
    public JsBridge jsBridge;
    public BannerListener listener;
    public BannerWebViewClient webViewClient = null;
    public final AdResponse adResponse;

    public String pageUrl;
    /**
     * BannerWebViewClient reads this to tell the listener whether the unit had become ready before
     * the render process died.
     */
    public volatile boolean ready = false;
    /**
     * Set by the first reported failure or by a render-process crash. Once it is true, loadUrl and
     * both notify methods do nothing and isReady returns false.
     */
    public boolean finished = false;
    /**
     * Passed as displayUnitDidLoad in onFailedWithState.
     */
    public volatile boolean retryable = false;
    /**
     * Lets LoadTimeoutTask report a timeout at most once.
     */
    public final AtomicBoolean timeoutFired = new AtomicBoolean(false);
    public final BannerState visibilityState = new BannerState();
    public BannerRef bannerRef;
    public boolean initialized = false;
    /**
     * Delayed-show views skip the load timeout and count as ready once loaded. They route errors
     * according to whether resume has been called.
     */
    public boolean delayedShow = false;
    public boolean resumed = false;
    public String loadResult = "";
    /**
     * Created once per view, so destroy can cancel exactly the callback that loadBaseUrl posted.
     */
    public final LoadTimeoutTask timeoutTask = new LoadTimeoutTask(this);

    public BannerView(FrameLayout layout, AdResponse response, boolean delayed) {
        this.container = layout;
        System.currentTimeMillis();
        this.adResponse = response;
        this.delayedShow = delayed;

        // This BannerRef is shared with the web view client created in initialize.
        bannerRef = new BannerRef(this);

        pageUrl = "https://cdn.adserver.example/?random=1";
        // With a response, SdkUtil.handleAdUrl rewrites the base page URL using the response's
        // orientation; without one the base URL is used as is.
        if (!TextUtils.isEmpty(pageUrl) && response != null) {
            int ort = response.getOrt();
            this.pageUrl = SdkUtil.handleAdUrl(AppContextHolder.getInstance().getContext(), pageUrl, ort, response);
            DeveloperLog.LogD("pageUrl  = " + pageUrl);
        }
    }

    @Override
    public void loadUrl(String html) {
        // A finished view never loads again. Any exception from initialize or loading becomes a
        // single failure report.
        if (finished) return;
        String url = pageUrl;
        try {
            initialize();
            System.currentTimeMillis();
            loadBaseUrl(url, html);
        } catch (Exception e) {
            DeveloperLog.LogE(e.getMessage());
            // Errors route the same way on every path: onFailedWithState, unless a delayed-show
            // view has not yet been resumed, in which case plain onFailed.
            if (canReportError()) {
                notifyErrorOnce(new ComponentError(40003));
            }else {
                notifyError(new ComponentError(40003));
            }
        }
    }

    @Override
    public void initialize() {
        try {
            // initialized is set only at the end, so a call that throws part way leaves it false
            // and a later call starts over.
            if (initialized) return;

            AdWebView adWebView = new AdWebView(AppContextHolder.getInstance().getContext());
            webView = adWebView;
            if (adWebView.getParent() != null) {
                ((ViewGroup) adWebView.getParent()).removeView(adWebView);
            }
            adWebView.setBackgroundColor(-16777216);
            // -1 is MATCH_PARENT, so the web view fills the container. With no container the view
            // is created but not attached.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            ViewGroup parentView = container;
            if (parentView != null) {
                parentView.addView(adWebView, params);
            }
            // The client gets this view, the shared BannerRef and the delayed-show flag. It is
            // kept in a field so pause and resume can toggle its activeState.
            adWebView.setWebViewClient(webViewClient = new BannerWebViewClient(this, bannerRef, adResponse, delayedShow));
            adWebView.setOnClickListener(new BannerClickListener(this));

            // An existing bridge is reused, but it is rebound to this view and the new web view
            // before page scripts can reach it under the name sdk.
            JsBridge bridge = jsBridge;
            if (bridge == null) {
                bridge = new JsBridge();
                jsBridge = bridge;
            }
            bridge.adView = this;
            bridge.webView = adWebView;
            adWebView.addJavascriptInterface(bridge, "sdk");
            adWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            initialized = true;
        } catch (Exception e) {
            DeveloperLog.LogE(e.getMessage());
            notifyErrorOnce(new ComponentError(40003));
        }
    }

    @Override
    public void pause() {
        BaseWebViewClient client = webViewClient;
        if (client != null) {
            // Marking the client inactive means that, where it tracks activeState, a render crash
            // while paused is reported as not loaded.
            client.activeState = false;
        }

        JsBridge bridge = jsBridge;
        if (bridge != null) {
            AdWebView bridgeWebView = bridge.webView;
            if (bridgeWebView != null && !TextUtils.isEmpty("javascript:pauseAd()")) {
                DeveloperLog.LogD("WebViewUtil:sendEvent", "javascript:pauseAd()");
                // The script call is posted to the web view's message queue instead of being
                // evaluated directly.
                bridgeWebView.post(new JsEvaluator(bridgeWebView, "javascript:pauseAd()"));
            }
        }
    }

    @Override
    public void resume() {
        // From now on, resumed lets canReportError send a delayed-show view's failures to
        // onFailedWithState.
        resumed = true;

        BaseWebViewClient client = webViewClient;
        if (client != null) {
            client.activeState = true;
        }

        JsBridge bridge = jsBridge;
        if (bridge != null) {
            AdWebView bridgeWebView = bridge.webView;
            if (bridgeWebView != null && !TextUtils.isEmpty("javascript:resumeAd()")) {
                DeveloperLog.LogD("WebViewUtil:sendEvent", "javascript:resumeAd()");
                bridgeWebView.post(new JsEvaluator(bridgeWebView, "javascript:resumeAd()"));
            }
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isReady() {
        // The order of the checks matters. A finished view or a missing response is never ready.
        // Delayed-show needs only loaded, finish_and_imp needs loaded and visible, and any other
        // condition needs visible alone.
        if (finished) return false;

        AdResponse response = adResponse;
        if (response == null) {
            return false;
        }

        if (delayedShow) {
            BannerState s = visibilityState;
            s.lock.readLock().lock();
            try {
                return visibilityState.loaded;
            } finally {
                visibilityState.lock.readLock().unlock();
            }
        }

        if ("finish_and_imp".equals(response.getImpConditionType())) {
            // 需要加载完成且可见
            return visibilityState.isReady();
        }

        try {
            BannerState s = visibilityState;
            s.lock.readLock().lock();
            return visibilityState.visible;
        } finally {
            visibilityState.lock.readLock().unlock();
        }
    }

    @Override
    public void destroy() {
        try {
            try {
                BannerState s = visibilityState;
                s.lock.writeLock().lock();
            } finally {
                visibilityState.lock.writeLock().unlock();
            }

            // Clearing loaded makes isReady false for delayed-show and finish_and_imp views.
            visibilityState.setLoaded(false);

            // Removing every child of the container detaches the web view. Without a container,
            // the web view is removed from whatever parent it has.
            if (container != null) {
                container.removeAllViews();
            } else {
                View adView = webView;
                if (adView != null) {
                    ViewParent parent = adView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup)parent).removeView(webView);
                    }
                }
            }

            JsBridge bridge = jsBridge;
            if (bridge != null) {
                // The bridge is released and dropped, so a later initialize would create a new
                // one.
                bridge.release();
                jsBridge = null;
            }

            ExecutorHandle executor = TaskRunnerHolder.taskRunner;
            if (timeoutTask != null) {
                // Cancels any pending load timeout so it cannot fire after teardown.
                executor.handler.removeCallbacks(timeoutTask);
            }

            if (webView != null) {
                // 延迟 1s 清理WebView
                new Handler(Looper.getMainLooper()).postDelayed(() ->{
                    if (webView != null) {
                        webView.release();
                    }
                    webView = null;
                }, 1000);
            }
        } catch (Exception ignored) {}

        // These run even if teardown threw. With listener null, callbacks routed through this
        // view's listener field stop.
        webViewClient = null;
        listener = null;
        bannerRef = null;
        container = null;
    }

    @Override
    public void setAdWebViewListener(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getRequestedOrientation() {
        return OrientationHelper.getInvalidCode(this);
    }

    @Override
    public View getAdView() {
        return webView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Only a delayed-show view that has not been resumed returns false; every other view reports
     * the state-carrying failure.
     */
    public boolean canReportError() {
        if (delayedShow) {
            return resumed;
        }else {
            return true;
        }
    }

    /**
     * Reports the first failure together with the retryable flag. The finished check turns repeat
     * calls from either notify method into no-ops.
     */
    public void notifyErrorOnce(ComponentError error) {
        if (finished) return;
        finished = true;
        if (listener != null) {
            listener.onFailedWithState(error, retryable);
        }
    }

    public void notifyError(ComponentError error) {
        if (finished) return;
        finished = true;
        if (listener != null) {
            listener.onFailed(error);
        }
    }

    public void loadBaseUrl(String url, String html) {
        DeveloperLog.LogD("AdView loadBaseUrl:" + url);
        if (listener != null) {
            listener.onLoadStart();
        }

        // SdkUtil.loadWebView returns a pair: index 0 is a LoadResultCode, and index 1 is optional
        // data that is kept in loadResult only when it is a String.
        Object[] result = SdkUtil.loadWebView(webView, url, html);

        LoadResultCode code = (LoadResultCode) result[0];
        // A non-NORMAL code fails the load and returns before the timeout or the page loader
        // starts.
        if (code != LoadResultCode.NORMAL) {
            if (canReportError()) {
                notifyErrorOnce(new ComponentError(40000, code.message));
            }else {
                notifyError(new ComponentError(40000, code.message));
            }
            return;
        }

        Object data = result[1];
        if (data != null && data instanceof String) {
            loadResult = (String) result[1];
        }

        // Only immediately shown views get a timeout, using the server's webviewReadyTimeoutMs;
        // delayed-show views wait without one.
        if (!delayedShow) {
            // Add timeout monitor
            ExecutorHandle executor = TaskRunnerHolder.taskRunner;
            long timeout = SettingsHolder.instance.settings.webviewReadyTimeoutMs;
            if (timeoutTask != null) {
                executor.handler.postDelayed(timeoutTask, timeout);
            }
        }

        // The page loader runs on the shared task runner after the timeout has been armed.
        AdPageLoader pageLoader = new AdPageLoader(webView);
        TaskRunnerHolder.taskRunner.execute(pageLoader);
    }
}
