/*
 * Owns the primary and secondary JsWebView of one MRAID ad and drives loading, pausing and
 * teardown. loadPage creates the primary view lazily, attaches the bridge, and builds the HTML in
 * a CallbackTask whose callback loads it. It then arms the load timeout, which onPageFinished
 * cancels. Every failure on that path reaches the ad view as an MraidErrorEvent. Teardown clears a
 * field before destroying or freezing its view on the shared task runner.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.content.Context;

import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.executor.CallbackTask;
import com.vallania.sdk.base.common.executor.TaskRunnerHolder;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;
import com.vallania.sdk.base.common.mraid.v2.event.MraidErrorEvent;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.webview.WebViewResources;
import com.vallania.sdk.flow.model.ComponentError;

import java.io.Serializable;

public final class MraidWebViewHolder {

    public final Context context;
    public final MraidAdView adView;
    public final MraidAdConfig config;
    public final MraidStateController stateController;
    public final MraidCallbacks callbacks;
    /**
     * Handed to each web view this holder creates, so client callbacks can reach the holder.
     */
    public final HolderWebViewHandler webViewHandler;
    public JsWebView webView;
    public JsWebView secondaryWebView;

    /**
     * A single instance is reused, so the client can remove the same runnable when the page
     * finishes.
     */
    public final LoadTimeoutRunnable timeoutTask;

    public MraidWebViewHolder(MraidAdView adView, Context context, MraidAdConfig config, MraidCallbacks callbacks, MraidStateController stateController) {
        this.adView = adView;
        this.context = context;
        this.config = config;
        this.callbacks = callbacks;
        this.stateController = stateController;
        this.webViewHandler = new HolderWebViewHandler(this);
        this.timeoutTask = new LoadTimeoutRunnable(this);

    }

    /**
     * Decodes the base64 ad markup and loads it into the web view.
     */
    public final void loadPage(String baseURL, String content, MraidBridge bridge) {
        if (stateController.destroyed) {
            return;
        }
        // The primary view is created on first use and reused for later loads; false makes its
        // client serve an empty mraid.js instead of the local script.
        if (webView == null) {
            JsWebView jsWebView = new JsWebView(context, false);
            jsWebView.setHandler(webViewHandler);
            webView = jsWebView;
        }

        // Content that does not look like base64 is rejected before any listener hears that
        // loading started.
        if (!WebViewResources.isBase64Like(content)) {
            ComponentError error = new ComponentError(30107, "URL is not base64-like");
            adView.dispatchCommand(new MraidErrorEvent(error));
            return;
        }

        try {
            final JsWebView target = webView;
            if (target == null) {
                throw new NullPointerException("WebView is null");
            }
            BannerListener bannerListener = callbacks.bannerListener;
            if (bannerListener != null) {
                bannerListener.onLoadStart();
            }
            target.bridge = bridge;
            // The bridge is exposed to page scripts under the same name that JsWebView.freeze
            // later removes.
            target.addJavascriptInterface(bridge, "MASTMRAIDWebView");
            CallbackTask task = new CallbackTask(() -> buildContent(target, content));
            // The callback gets either the merged HTML or the exception buildContent returned; the
            // exception is rethrown, so both it and load failures become the same error event.
            task.callback = (text) -> {

                try {
                    if (text instanceof Throwable) {
                        throw (Throwable) text;
                    }
                    target.loadDataWithBaseURL(baseURL, (String) text, "text/html", "utf-8", null);
                } catch (Throwable e) {
                    ComponentError error = new ComponentError(40003, e.getMessage());
                    adView.dispatchCommand(new MraidErrorEvent(error));
                }
            };
            // If the task cannot start, the exception is caught below and reported like any other
            // load failure.
            if (!task.start()) {
                throw new RuntimeException("mergeContent failed");
            }
            int timeout = SettingsHolder.instance.settings.webviewReadyTimeoutMs;
            DeveloperLog.LogD("MraidWebViewManager loadPage, timeout:" + timeout);
            // The timeout is armed only when closing is not enabled in the config; for example,
            // with a 5000 ms setting the error fires five seconds later unless the page finishes
            // first.
            if (!config.closeEnabled) {
                TaskRunnerHolder.taskRunner.handler.postDelayed(timeoutTask, timeout);
            }
        } catch (Throwable e) {
            DeveloperLog.LogE(e.getMessage());
            ComponentError error = new ComponentError(40003, e.getMessage());
            adView.dispatchCommand(new MraidErrorEvent(error));
        }
    }

    /**
     * Returns Serializable because both the String and the Exception qualify; the script is
     * inlined only when the config orientation is positive.
     */
    public final Serializable buildContent(final JsWebView target, final String html) {
        try {
            return target.mergeContent(html, config.orientation > 0);
        } catch (Exception err) {
            return err;
        }
    }

    public final void destroySecondaryWebView() {
        final JsWebView target = secondaryWebView;
        if (target == null) {
            return;
        }
        // Clearing the field first makes a second call return at once rather than destroy the same
        // view again.
        secondaryWebView = null;
        TaskRunnerHolder.taskRunner.execute(() -> {
            try {
                target.destroy();
            } catch (Exception e) {
            }
        });
    }

    public final void freezeWebView() {
        final JsWebView target = this.webView;
        if (target == null) {
            return;
        }
        // The field is cleared before the freeze is queued, so a later loadPage creates a fresh
        // view.
        this.webView = null;
        TaskRunnerHolder.taskRunner.execute(() -> target.freeze());
    }

    public final void pauseWebViews() {
        if (webView != null) {
            webView.onPause();
        }
        if (secondaryWebView != null) {
            secondaryWebView.onPause();
        }
    }

    public final void resumeWebViews() {
        if (webView != null) {
            webView.onResume();
        }
        if (secondaryWebView != null) {
            secondaryWebView.onResume();
        }
    }

}
