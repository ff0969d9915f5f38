/*
 * Receives the outcome of an ApiProvider call. ApiRegistry passes null when dispatch fails.
 */
package com.vallania.sdk.flow.api;

public interface ApiResultCallback {
    void onResult(Object result);
}
