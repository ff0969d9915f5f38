/*
 * Shows or hides the close button of a banner or video-banner container, based on the can_close_ad
 * attribute of the ad context. When the button is allowed, it is shown at once or after the banner
 * config's closeButtonDelay through the given main-thread handler, and a close_button_show event
 * is tracked. Otherwise the button is hidden at once and nothing is tracked. The container is
 * typed as Object and is routed by instanceof; any other container type changes no view.
 */
package com.vallania.sdk.flow.components.helper;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.AdTypeSettingManagerHolder;
import com.vallania.sdk.flow.components.banner.BannerViewContainer;
import com.vallania.sdk.flow.components.video.VideoBannerContainer;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

public abstract class BannerCloseHelper {

    /**
     * Apply close button configuration based on can_close_ad from context
     */
    public static void applyCloseConfig(AdContext adContext, Object container, Handler mainHandler) {
        // Any null argument returns without touching views or tracking.
        if (adContext == null || container == null || mainHandler == null) return;
        try {
            long closeButtonDelay = AdTypeSettingManagerHolder.manager.getBannerConfig().closeButtonDelay;
            // A value that is not a Boolean throws ClassCastException here, and the catch below
            // only logs it, so no visibility change happens.
            Boolean condition = (Boolean) adContext.getAttribute("can_close_ad");
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"bannerCloseConfig: showCloseView=" + condition + " closeButtonDelay=" + closeButtonDelay);
            // A missing attribute (null) and false both take the hide branch.
            if (condition != null && condition) {
                Runnable showNow = () -> {
                    if (container instanceof BannerViewContainer) {
                        ((BannerViewContainer) container).showCloseButton();
                    } else if (container instanceof VideoBannerContainer) {
                        ((VideoBannerContainer) container).showCloseButton();
                    }
                    // This tracking runs even when the container is neither known type, so the
                    // event can fire with no button shown.
                    TrackManager.getInstance().track(new TrackEventData(adContext, "close_button_show"));
                };
                // For example, a delay of 1500 posts the runnable to run 1.5 s later; 0 or a
                // negative delay runs it right away on the calling thread.
                if (closeButtonDelay > 0) {
                    mainHandler.postDelayed(showNow, closeButtonDelay);
                } else {
                    showNow.run();
                }
            } else {
                // Hiding uses GONE, so the close button also gives up its layout space.
                if (container instanceof BannerViewContainer) {
                    ImageView closeButton = ((BannerViewContainer) container).closeButton;
                    if (closeButton != null) closeButton.setVisibility(View.GONE);
                } else if (container instanceof VideoBannerContainer) {
                    ImageView closeButton = ((VideoBannerContainer) container).closeButton;
                    if (closeButton != null) closeButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to set banner close visibility", e);
        }
    }

}
