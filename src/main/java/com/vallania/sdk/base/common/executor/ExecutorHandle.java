package com.vallania.sdk.base.common.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread: at once when called there, else posted.
 */
public final class ExecutorHandle {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
