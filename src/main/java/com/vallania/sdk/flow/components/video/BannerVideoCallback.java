/*
 * Adapts banner container events to a VideoPlayPresenter. A close becomes an "onAdClose" event on
 * the ad context's dispatcher. An ad action is handed, with the presenter's ad context, to the
 * shared ApiRegistry. Both do nothing while the presenter has no ad context, and exceptions are
 * logged rather than thrown.
 */
package com.vallania.sdk.flow.components.video;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.callback.IconLoadCallback;
import com.vallania.sdk.flow.components.BaseBannerContainer;

public final class BannerVideoCallback implements BaseBannerContainer.BannerContainerCallback {
    public final VideoPlayPresenter presenter;

    public BannerVideoCallback(VideoPlayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public final void onClose() {
        // If either the ad context or its dispatcher is missing, the close is silently skipped
        // instead of failing; an exception from dispatch is only logged.
        try {
            if (presenter.adContext != null) {
                AdEventDispatcher dispatcher = presenter.adContext.dispatcher;
                if (dispatcher != null) {
                    dispatcher.dispatch("onAdClose", null);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [VideoPlayPresenter] onBannerClose Failed: ", e));
        }
    }

    @Override
    public final void onAdAction(ApiCallConfig apiCall, IconLoadCallback callback) {
        try {
            if (presenter.adContext != null) {
                // The registry runs the call against the presenter's current ad context and
                // reports back through the given icon callback.
                ApiRegistry instance = ApiRegistry.instance;
                instance.dispatch(apiCall, presenter.adContext, callback);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [VideoPlayPresenter] executeApi Failed: ", e));
        }
    }
}
