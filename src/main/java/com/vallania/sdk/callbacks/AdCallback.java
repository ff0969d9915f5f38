package com.vallania.sdk.callbacks;

import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

/**
 * Hears an ad unit's load and show.
 */
public interface AdCallback {
    void onAdLoaded(DravivanIds ids);

    void onAdLoadFailed(DravivanIds ids, ComponentError error);

    void onAdShown(DravivanIds ids);

    void onAdShowFailed(DravivanIds ids, ComponentError error);

    void onAdClicked(DravivanIds ids);

    void onAdClosed(DravivanIds ids);
}
