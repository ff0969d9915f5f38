package com.dravivan.sdk.core;

import com.vallania.sdk.flow.model.ComponentError;

/** The result of starting the Dravivan SDK. */
public interface InitCallback {
    void onSuccess();

    void onError(ComponentError error);
}
