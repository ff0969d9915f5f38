/*
 * Callbacks through which a banner reports loading, failures, clicks, tracking and lifecycle
 * events to its owner.
 */
package com.vallania.sdk.base.common.banner;

import android.webkit.RenderProcessGoneDetail;

import com.vallania.sdk.flow.model.ComponentError;

public interface BannerListener {
    void onFailed(ComponentError error);
    /**
     * When raised from BannerView.notifyErrorOnce, displayUnitDidLoad carries the view's retryable
     * flag.
     */
    void onFailedWithState(ComponentError error, boolean displayUnitDidLoad);
    /**
     * BannerWebViewClient passes true only if the banner was ready and, where the client tracks
     * it, also active.
     */
    void onRenderProcessGone(RenderProcessGoneDetail detail, boolean displayUnitDidLoad);
    void onLoadError(int errorCode, String description, String failingUrl);

    void onReady();
    void onLoadStart();
    void onPageLoaded(String url);

    void onLinkOpened(String url);

    void onComplete();

    void onClosed();

   void onClick();

    void onTrack(boolean success, String eventUrl, String eventName, int eventType);

    void onUrlChanged(String url);
    void onReportEvent(boolean success, String url, String reportKey, int reportInterval);
}
