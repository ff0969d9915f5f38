package com.common.route.watch.callback;

/**
 * What the watch sends: its connection state, messages and files.
 */
public interface ReceiveDataFromWatchCallBack {
    void onConnect(int state);

    void onMessage(String message);

    void onFile(String filePath);
}
