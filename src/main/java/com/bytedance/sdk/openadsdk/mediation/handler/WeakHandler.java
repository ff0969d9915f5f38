/*
 * A Handler that passes each message on its looper to a MessageListener held through a
 * WeakReference, so the handler doesn't keep the listener alive. After the listener is collected,
 * or for a null message, handleMessage does nothing.
 */
package com.bytedance.sdk.openadsdk.mediation.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    private final WeakReference<MessageListener> callback;

    public WeakHandler(Looper looper, MessageListener callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback == null) {
            return;
        }
        MessageListener callback = this.callback.get();
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }

    /**
     * 消息监听
     */
    public interface MessageListener {

        void onMessage(Message msg);
    }

}
