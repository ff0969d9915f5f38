/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley;

public class DefaultRetryPolicy implements RetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 2500;
    private final int timeoutMs;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS);
    }

    public DefaultRetryPolicy(int timeoutMs) {
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }
}
