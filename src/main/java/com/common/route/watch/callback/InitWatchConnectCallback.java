package com.common.route.watch.callback;

/**
 * Told once the watch is connected, with its battery level.
 */
public interface InitWatchConnectCallback {
    void onConnected(int pBattery);
}
