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
     * Off the main thread the task runs synchronously and blocks the caller; on the main thread it
     * is handed to TaskExecutor instead.
     */
    public static void runOnMainThread(NamedTask task) {
        // On the main thread the task is handed to TaskExecutor
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(task);
        } else {
            // Elsewhere the task runs on the calling thread
            task.run();
        }
    }
}
