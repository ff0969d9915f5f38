package app.util3;

import android.os.Handler;
import android.os.Looper;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

/**
 * Holds a main-thread handler and dispatches tasks depending on the calling thread.
 */
public class MainThreadRunner {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * On the main thread the task runs synchronously; off the main thread it is posted to the
     * main-thread handler instead.
     */
    public static void runOnMainThread(NamedTask task) {
        // On the main thread the task runs directly
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // Elsewhere the task is posted to the main thread
            mainHandler.post(task::run);
        }
    }
}
