package com.vallania.sdk.base.common.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.banner.BannerRef;
import com.vallania.sdk.base.common.banner.BannerView;
import com.vallania.sdk.base.common.executor.TaskRunnerHolder;
import com.vallania.sdk.base.network.AdResponse;

/**
 * The web view client of the SDK's ad views. For a plain HTML banner (a BannerRef) it reports the
 * page's load, its navigations and errors to the banner's listener: a finished page is loaded and,
 * unless the banner is shown later, shown; a navigation is the ad's click.
 */
public class BaseWebViewClient extends WebViewClient {
    public final BannerRef ref;
    public final AdResponse adResponse;
    /** Whether the page is on screen; only kept for banners that are shown later. */
    public boolean activeState = true;
    public final boolean useActiveState;
    /** The first page that the view loaded: the ad's own. */
    public String firstUrl;

    public BaseWebViewClient() {
        this(null, null, false);
    }

    public BaseWebViewClient(BannerRef ref, AdResponse adResponse, boolean delayed) {
        this.ref = ref;
        this.adResponse = adResponse;
        this.useActiveState = delayed;
    }

    private BannerListener listener() {
        BannerView view = ref == null ? null : ref.bannerView;
        return view == null || view.finished ? null : view.listener;
    }

    /** The page moved on by itself (a redirect), to address. */
    public void checkedAuto(String address) {
        BannerListener listener = listener();
        if (listener != null) {
            listener.onUrlChanged(address);
        }
    }

    /** Whether a click on url goes on to the ad's click handling. */
    public boolean handleUrlClick(WebView view, String url, AdResponse adResponse, boolean clickThru) {
        return clickThru && !TextUtils.isEmpty(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (firstUrl == null) {
            firstUrl = url;
        } else if (url != null && !url.equals(firstUrl)) {
            checkedAuto(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BannerListener listener = listener();
        if (listener == null || ref.bannerView.ready) {
            return;
        }
        BannerView banner = ref.bannerView;
        banner.ready = true;
        TaskRunnerHolder.taskRunner.handler.removeCallbacks(banner.timeoutTask);
        banner.visibilityState.setLoaded(true);
        listener.onPageLoaded(url);
        listener.onClosed();
        if (!banner.delayedShow) {
            banner.visibilityState.lock.writeLock().lock();
            try {
                banner.visibilityState.visible = true;
            } finally {
                banner.visibilityState.lock.writeLock().unlock();
            }
            listener.onComplete();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        BannerListener listener = listener();
        if (listener == null) {
            return false;
        }
        listener.onLinkOpened(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        BannerListener listener = listener();
        if (listener != null) {
            listener.onTrack(request.isForMainFrame(), String.valueOf(error.getDescription()), String.valueOf(request.getUrl()), error.getErrorCode());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        BannerListener listener = listener();
        if (listener != null) {
            listener.onReportEvent(request.isForMainFrame(), errorResponse.getReasonPhrase(), String.valueOf(request.getUrl()), errorResponse.getStatusCode());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
        BannerListener listener = listener();
        if (listener != null) {
            listener.onLoadError(error.getPrimaryError(), String.valueOf(error.getCertificate()), error.getUrl());
        }
    }
}
