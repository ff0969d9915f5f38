/*
 * Handles a crashed or killed render process for a BannerView. It marks the banner finished and
 * tells its listener whether the unit had loaded.
 */
package com.vallania.sdk.base.common.banner;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.vallania.sdk.base.common.webview.BaseWebViewClient;
import com.vallania.sdk.base.network.AdResponse;

public final class BannerWebViewClient extends BaseWebViewClient {

    public final BannerView bannerView;

    public BannerWebViewClient(BannerView view, BannerRef ref, AdResponse response, boolean v) {
        super(ref, response, v);
        this.bannerView = view;
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        // Marking finished first suppresses any later failure report and makes isReady return
        // false.
        bannerView.finished = true;
        super.onRenderProcessGone(webView, detail);

        BannerListener listener = bannerView.listener;
        if (listener != null) {
            // When the client tracks activeState, a paused banner reports not loaded. For example,
            // ready true with activeState false gives false.
            boolean d = useActiveState ? activeState : true;
            listener.onRenderProcessGone(detail, d && bannerView.ready);
        }

        // Returning true tells WebView the crash was handled, so the app is not terminated.
        return true;
    }
}
