/*
 * Routes page lifecycle, errors and navigation from a JsWebView to its holder's ad view as events,
 * and serves some requests locally. Each callback first reads the web view's handler: while it is
 * null nothing is dispatched, and once set it is cast to HolderWebViewHandler to reach the holder.
 * Every callback catches its own exceptions and only logs them, so reporting failures never
 * propagate into the WebView. onPageFinished also cancels the holder's load timeout.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.executor.TaskRunnerHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.MraidScriptLoader;
import com.vallania.sdk.base.common.mraid.v2.event.MraidLoadEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidWebUrlEvent;
import com.vallania.sdk.base.common.mraid.v2.event.SupportMraidEvent;
import com.vallania.sdk.base.common.mraid.v2.event.WebViewErrorEvent;
import com.vallania.sdk.base.common.util.WebResponseUtil;
import com.vallania.sdk.base.common.webview.BaseWebViewClient;
import com.vallania.sdk.base.common.webview.WebViewResources;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MraidWebViewClient extends BaseWebViewClient {
    public final JsWebView webView;
    /**
     * Starts true and is flipped once by compareAndSet, so the MRAID support event goes out at
     * most once per client, even if matching requests arrive on several threads.
     */
    public final AtomicBoolean pendingMraidTrack = new AtomicBoolean(true);

    public MraidWebViewClient(JsWebView webView) {
        this.webView = webView;
    }

    /**
     * Forwards the new address to the holder's banner listener only when both the handler and the
     * listener are present.
     */
    @Override
    public void checkedAuto(String address) {
        try {
            WebViewHandler webViewHandler = webView.handler;
            if (webViewHandler != null) {
                BannerListener bannerListener = ((HolderWebViewHandler) webViewHandler).holder.callbacks.bannerListener;
                if (bannerListener != null) {
                    bannerListener.onUrlChanged(address);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView checkedAuto error=" + e);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            WebViewHandler webViewHandler = webView.handler;
            if (webViewHandler != null) {
                JsWebView jsWebView = (JsWebView) view;
                HolderWebViewHandler holderWebViewHandler = (HolderWebViewHandler) webViewHandler;
                // The event records whether the finished page belongs to the holder's secondary
                // web view, so the ad view can tell the two views apart.
                MraidLoadEvent event = new MraidLoadEvent(url, jsWebView == holderWebViewHandler.holder.secondaryWebView);
                holderWebViewHandler.holder.adView.dispatchCommand(event);
                // Removing the timeout is what stops LoadTimeoutRunnable from reporting a failure
                // after a successful load; this happens only when a handler is set.
                TaskRunnerHolder.taskRunner.handler.removeCallbacks(holderWebViewHandler.holder.timeoutTask);
            }
            // Runs even without a handler, so the page can always take focus on touch.
            view.setFocusableInTouchMode(true);
        } catch (Throwable th) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView onPageFinished error=" + th);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        try {
            WebViewHandler webViewHandler = webView.handler;
            // A page start marks the holder's visibility state as not loaded.
            if (webViewHandler != null) {
                JsWebView jsWebView = (JsWebView) view;
                ((HolderWebViewHandler) webViewHandler).holder.stateController.visibilityState.setLoaded(false);
            }
        } catch (Throwable th) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView onPageStarted error=" + th);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            // This older overload reports errors only below API 23; from API 23 up, the
            // request-based overload below reports them instead.
            if (Build.VERSION.SDK_INT < 23) {
                WebViewHandler webViewHandler = webView.handler;
                // Errors from this overload are always reported as main-frame errors, together
                // with the failing URL.
                if (webViewHandler != null) {
                    ((HolderWebViewHandler) webViewHandler).holder.adView.dispatchCommand(new WebViewErrorEvent(1, null, errorCode, description, true, failingUrl));
                }
            }
        } catch (Throwable th) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView onReceivedError error=" + th);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        try {
            WebViewHandler webViewHandler = webView.handler;
            if (webViewHandler != null) {
                // The event carries the HTTP status, the reason phrase and whether the request was
                // for the main frame, so subresource failures can be told apart.
                boolean forMainFrame = request.isForMainFrame();
                int statusCode = errorResponse.getStatusCode();
                String reasonPhrase = errorResponse.getReasonPhrase();
                String requestUrl = request.getUrl().toString();
                ((HolderWebViewHandler) webViewHandler).holder.adView.dispatchCommand(new WebViewErrorEvent(2, null, statusCode, reasonPhrase, forMainFrame, requestUrl));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView onReceivedHttpError error=" + e);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(view, sslErrorHandler, sslError);
        try {
            WebViewHandler webViewHandler = webView.handler;
            // The primary SSL error code and the certificate's string form become the event's code
            // and description, and the error is marked as main-frame.
            if (webViewHandler != null) {
                ((HolderWebViewHandler) webViewHandler).holder.adView.dispatchCommand(new WebViewErrorEvent(3, null, sslError.getPrimaryError(), sslError.getCertificate().toString(), true, sslError.getUrl()));
            }
        } catch (Throwable th) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView onReceivedSslError error=" + th);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        try {
            // A dead view that is still inside a ViewGroup is removed and destroyed before the ad
            // view is told.
            if (!(view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup))) {
                ((ViewGroup) view.getParent()).removeView(view);
                view.destroy();
            }
            WebViewHandler webViewHandler = webView.handler;
            if (webViewHandler != null) {
                ((HolderWebViewHandler) webViewHandler).holder.adView.dispatchCommand(new WebViewErrorEvent(5, detail, 0, null, false, null));
            }
        } catch (Throwable th) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView onRenderProcessGone error=" + th);
        }
        // Returning true tells the platform the renderer loss was handled, so the app process is
        // not killed; it returns true even when the cleanup above threw.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            Uri url = request.getUrl();
            if (url == null) {
                return super.shouldInterceptRequest(view, request);
            }
            String path = url.getPath();
            if (TextUtils.isEmpty(path)) {
                return super.shouldInterceptRequest(view, request);
            }
            // Any path containing mraid.js is answered locally and never fetched: with injectMraid
            // the real script is served, otherwise an empty script body.
            if (path.contains("mraid.js")) {
                if (this.webView.injectMraid) {
                    Context context = this.webView.getContext();
                    if (context == null) {
                        context = AppContextHolder.getInstance().getContext();
                    }
                    // If the loader returns null, getBytes throws, and the catch below passes the
                    // request on to default handling.
                    return new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(MraidScriptLoader.getMraidJs(context).getBytes()));
                }
                String host = url.getHost();
                // A host containing the fixed marker counts as the page asking for MRAID; for
                // example, two such requests send only one SupportMraidEvent, because only the
                // first compareAndSet succeeds.
                if (!TextUtils.isEmpty(host) && host.contains("adsdk") && pendingMraidTrack.compareAndSet(true, false)) {
                    WebViewHandler webViewHandler = webView.handler;
                    if (webViewHandler != null) {
                        ((HolderWebViewHandler) webViewHandler).holder.adView.dispatchCommand(new SupportMraidEvent(url.toString()));
                    }
                }
                return new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream("".getBytes()));
            }
            String urlString = url.toString();
            // Requests that start with this fixed address get an empty plain-text body instead of
            // going to the network.
            if (urlString.startsWith("https://cdn.adsdk.example/?random=1")) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
            }
            // Only the exact path /favicon.ico matches; its response comes from a shared helper.
            if ("/favicon.ico".equals(path)) {
                return WebResponseUtil.faviconResponse();
            }
            // Other requests may be served from shared resources; a null result leaves them to the
            // WebView.
            WebResourceResponse response = WebViewResources.interceptRequest(urlString);
            return response != null ? response : super.shouldInterceptRequest(view, request);
        } catch (Throwable th) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView shouldInterceptRequest error=" + th);
            return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            WebViewHandler webViewHandler = webView.handler;
            // With a handler, every navigation is cancelled and sent to the ad view as a URL
            // event; with no handler, or if dispatch throws, returning false lets the WebView load
            // the URL.
            if (webViewHandler != null) {
                JsWebView jsWebView = (JsWebView) view;
                ((HolderWebViewHandler) webViewHandler).holder.adView.dispatchCommand(new MraidWebUrlEvent(url));
                return true;
            }
        } catch (Throwable th) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView shouldOverrideUrlLoading error=" + th);
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        try {
            WebViewHandler webViewHandler = webView.handler;
            // A null description or URL becomes an empty string, so events from this overload
            // never carry nulls.
            if (webViewHandler != null) {
                ((HolderWebViewHandler) webViewHandler).holder.adView.dispatchCommand(new WebViewErrorEvent(1, null, error.getErrorCode(), error.getDescription() != null ? error.getDescription().toString() : "", request.isForMainFrame(), request.getUrl() != null ? request.getUrl().toString() : ""));
            }
        } catch (Throwable th) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidWebView onReceivedError error=" + th);
        }
    }
}
