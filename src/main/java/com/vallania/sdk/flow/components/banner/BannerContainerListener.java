/*
 * Forwards a banner container's callbacks to its BannerPresenter session. A close dispatches
 * "onAdClose" through the session's dispatcher, and an ad action hands its ApiCallConfig and icon
 * callback to ApiRegistry with the session context. Both do nothing when the context is missing,
 * and both only log failures.
 */
package com.vallania.sdk.flow.components.banner;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.callback.IconLoadCallback;
import com.vallania.sdk.flow.components.BaseBannerContainer;

public final class BannerContainerListener implements BaseBannerContainer.BannerContainerCallback {
    public final BannerPresenter session;

    public BannerContainerListener(BannerPresenter session) {
        this.session = session;
    }


    @Override
    public final void onClose() {
        try {
            if (session.context != null && session.context.dispatcher != null) {
                // Skipped when either the context or its dispatcher is null.
                session.context.dispatcher.dispatch("onAdClose", null);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerPresenter] onBannerClose Failed: ", e));
        }
    }

    @Override
    public final void onAdAction(ApiCallConfig apiCallConfig, IconLoadCallback callback) {
        try {
            if (session.context != null) {
                // With no context the action is dropped, and the callback is never invoked from
                // here.
                ApiRegistry.instance.dispatch(apiCallConfig, session.context, callback);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerPresenter] executeApi Failed: ", e));
        }
    }
}
