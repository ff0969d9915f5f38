/* Stand-in for the BidMachine SDK's analytics module (io.bidmachine.analytics): the members that the tree's slice of
   that SDK calls. Nothing goes to BidMachine: events are written to the Android log. */
package io.bidmachine.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the analytics module's work off the main thread, one task at a time. */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "bm-analytics");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
