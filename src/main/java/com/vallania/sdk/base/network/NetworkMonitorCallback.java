/*
 * Receives the timing summary text of each monitored call once that call ends.
 */
package com.vallania.sdk.base.network;

public interface NetworkMonitorCallback {
    void onEvent(String event);
}
