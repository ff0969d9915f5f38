package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.model.ComponentError;

/**
 * Hears how the SDK's initialization ended.
 */
public interface SDKInitCallback {
    void onSuccess();

    void onError(ComponentError error);
}
