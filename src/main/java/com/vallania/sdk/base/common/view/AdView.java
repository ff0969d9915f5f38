package com.vallania.sdk.base.common.view;

import android.view.View;
import android.webkit.WebView;

import com.vallania.sdk.base.common.banner.BannerListener;

/**
 * A web ad view that a container hosts: the plain HTML banner or the MRAID view.
 */
public interface AdView {

    /** Creates the web view and its bridge; repeated calls do nothing. */
    void initialize();

    /** Loads the ad's markup (base64, from the ad's template) into the web view. */
    void loadUrl(String content);

    void pause();

    void resume();

    boolean isFinished();

    boolean isReady();

    void destroy();

    void setAdWebViewListener(BannerListener listener);

    /** The orientation that the ad asks for, as an ActivityInfo value, or -1 for none. */
    int getRequestedOrientation();

    /** The view that the container adds to its layout. */
    View getAdView();

    WebView getWebView();
}
