/*
 * Declares the watch-link contract: a connection is initialised through InitWatchConnectCallback,
 * text messages and files are sent with SendDataToWatchCallback, incoming data goes to a
 * registered ReceiveDataFromWatchCallBack, and file transfers are cancelled or polled for progress
 * by file path.
 */
package com.common.route.watch;

import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

import provider.BaseProvider;

public interface WatchProvider extends BaseProvider {
    void initWatchConnect(InitWatchConnectCallback initWatchConnectCallback);
    void sendMessageToWatch(final String message, SendDataToWatchCallback sendDataToWatchCallback);
    void receiveMessageFromWatch(ReceiveDataFromWatchCallBack receiveDataFromWatchCallBack);
    void sendFileToWatch(final String filePath, SendDataToWatchCallback sendDataToWatchCallback);
    void cancelFileToWatch(final String filePath, CancelFileTransferCallback cancelFileTransferCallback);
    long querySendFileToWatchProgress(final String filePath);
}
