/*
 * Operations an ad-holding view exposes: orientation, fullscreen query, close button, close-reason
 * handling and teardown.
 */
package com.vallania.sdk.flow.components;

import android.widget.ImageView;

public interface IAdContainer {

    void applyOrientation(int orientation);

    boolean isFullscreen();

    ImageView getCloseButton();

    void showCloseReasonView();

    void removeRootView();

    void closeBanner();

    void showCloseButton();
}
