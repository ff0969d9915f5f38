/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlayerMessageHandler, the handler of the playback thread's messages.
 */
package com.vallania.sdk.video.exo;

import android.os.Handler;
import android.os.Looper;

public final class PlayerMessageHandler {
    public final Handler handler;

    public PlayerMessageHandler(Looper looper, Handler.Callback callback) {
        this.handler = new Handler(looper, callback);
    }
}
