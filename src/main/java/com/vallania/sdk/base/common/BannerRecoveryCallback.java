/*
 * Carries the banner controller, the context of the flow that asked to show and the app callback
 * from showBanner to the end of a recovery. showBannerAfterRecovery shows the recovered session in
 * the banner view that createBannerView saved in that context.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.callbacks.AdCallback;
import com.vallania.sdk.flow.components.banner.VisibilityTrackingView;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ComponentError;

public final class BannerRecoveryCallback {

    public final BannerAdController controller;
    public final AdContext flowContext;
    public final AdCallback callback;

    public BannerRecoveryCallback(BannerAdController controller,
                              AdContext flowContext,
                              AdCallback callback) {
        this.controller = controller;
        this.flowContext = flowContext;
        this.callback = callback;
    }


    /**
     * Expects an AdSession or null. Any other type makes the cast throw before the try block.
     */
    public final void showBannerAfterRecovery(Object result) {
        AdSession session = (AdSession) result;

        try {
            final VisibilityTrackingView bannerView = (VisibilityTrackingView) flowContext.get("banner_content_view");

            // Without a saved view, error 30101 is reported, and only when an app callback is set.
            if (bannerView == null) {
                //处理banner_content_view为空的情况
                if (callback != null) {
                    controller.onLoadFailed((AdContext) null, ComponentError.create(30101));
                }
            } else {

                if (session != null) {
                    // The view is copied into the recovered session's own flow context, so that
                    // context holds the same banner view.
                    session.flow.context.put("banner_content_view", bannerView);
                }

                // A null session still goes to showSession, which fails its validity check and
                // reports 30101 when a callback is set.
                controller.showSession(session);
            }

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.buildMessage("    >> [BannerAdController] show Failed after recovery: ", e));
        }
    }


}
