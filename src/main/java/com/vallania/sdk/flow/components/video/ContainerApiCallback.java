/*
 * Forwards fullscreen container ad actions, with their listener, to the shared ApiRegistry using
 * the presenter's ad context; nothing happens without a context.
 */
package com.vallania.sdk.flow.components.video;

import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.callback.IconLoadWithContainerCallback;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;

public final class ContainerApiCallback implements BaseFullscreenContainer.ContainerCallback {
    public final VideoPlayPresenter presenter;

    public ContainerApiCallback(VideoPlayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public final void onAdAction(ApiCallConfig apiCall, IconLoadWithContainerCallback listener) {
        // Unlike the banner adapter there is no try/catch here, so an exception from dispatch
        // reaches the caller.
        if (presenter.adContext != null) {
            ApiRegistry instance = ApiRegistry.instance;
            instance.dispatch(apiCall, presenter.adContext, listener);
        }
    }
}
