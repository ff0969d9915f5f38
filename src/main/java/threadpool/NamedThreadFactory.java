/*
 * Creates threads with one fixed name, or, when built with a null or empty name, names "cmwm-0",
 * "cmwm-1" and so on from a counter. Every thread gets an uncaught-exception handler that reports
 * the thread name and message through SamplingStats.report when sampleHit is true and enabled is
 * false. The handler always prints the stack trace, and when enabled is true it rethrows the
 * message as a RuntimeException.
 */
package threadpool;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import stats.sampling.SamplingStats;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Non-null only when no name was given, which switches newThread to numbered names.
     */
    private AtomicInteger threadCounter;
    private String threadName;

    public NamedThreadFactory(String name) {
        if (TextUtils.isEmpty(name)) {
            threadCounter = new AtomicInteger(0);
        }
        threadName = name;
    }

    public NamedThreadFactory() {
        this(null);
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        if (threadCounter != null) {
            // The shared name field is overwritten per thread; the uncaught handler reports the
            // name of the failing thread itself.
            threadName = NamedTask.THREAD_PREFIX + threadCounter.getAndIncrement();
        }

        // A null group makes the thread join the creating thread's group, and stack size 0 leaves
        // the default.
        Thread thread = new Thread(null, r, threadName, 0);
        thread.setUncaughtExceptionHandler(uncaughtHandler);
        return thread;
    }

    private Thread.UncaughtExceptionHandler uncaughtHandler = (t, e) -> reportUncaught(t, e);

    private void reportUncaught(Thread t, Throwable e) {
        if (!SamplingStats.enabled && SamplingStats.sampleHit) {
            HashMap<String, Object> params = new HashMap<>(1);
            params.put("exception", t.getName() + " catch exception: " + e.getMessage());
            SamplingStats.report(params);
        }

        e.printStackTrace();
        if (SamplingStats.enabled) {
            throw new RuntimeException(e.getMessage());
        }
    }

}
