/*
 * Describes the view a BannerPresenter drives. It takes a close handler, builds and loads the ad
 * web view, forwards pause and resume, gates and performs closing, shows a fallback end card, and
 * reports the MRAID requested orientation.
 */
package com.vallania.sdk.flow.components.banner;

import android.webkit.WebView;

import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.IAdContainer;

public interface BannerContainer extends IAdContainer {

    // Core Lifecycle
    void setPresenter(BannerCloseHandler presenter);

    void initAndLoadWebView(
            AdResponse adResponse,
            BannerPresenter presenterListener
    );

    void pause();
    void resume();

    // Closing
    boolean isCloseAllowed();
    void close();

    // End Card
    void showFallbackImage();

    // WebView
    WebView getWebView();

    int getMraidRequestedOrientation();
}
