package com.common.route.watch.callback;

public interface CancelFileTransferCallback {
    void onCancelResult(int resultCode);
}
