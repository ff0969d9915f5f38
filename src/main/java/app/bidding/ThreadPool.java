package app.bidding;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Where the bidding work runs: a pool for the auctions and the main thread for what the listeners are told.
 */
public final class ThreadPool {
    /** A growing pool: an auction task may wait on the request that it hands to the pool. */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadPool() {
    }

    public static void runOnThreadPool(Runnable task) {
        POOL.execute(task);
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> task) {
        return POOL.submit(task);
    }

    public static void runOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
