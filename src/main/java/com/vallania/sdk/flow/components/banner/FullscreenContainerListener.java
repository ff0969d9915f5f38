/*
 * Passes ad actions from a fullscreen container to ApiRegistry, together with its BannerPresenter
 * session's context and a container-aware icon callback. When the context is null the action is
 * dropped without invoking the callback. Any dispatch failure is only logged.
 */
package com.vallania.sdk.flow.components.banner;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.callback.IconLoadWithContainerCallback;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;

public final class FullscreenContainerListener implements BaseFullscreenContainer.ContainerCallback {
    /**
     * Only its context is read in this class.
     */
    public final BannerPresenter session;

    public FullscreenContainerListener(BannerPresenter session) {
        this.session = session;
    }

    @Override
    public final void onAdAction(ApiCallConfig apiCallConfig, IconLoadWithContainerCallback callback) {
        try {
            if (session.context != null) {
                ApiRegistry.instance.dispatch(apiCallConfig, session.context, callback);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerPresenter] executeApi Failed: ", e));
        }
    }

}
