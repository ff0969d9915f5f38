package net.soltalin.sdk.adapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The adapters' background thread, for the config lookups that may block. */
final class IoExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "soltalin-io");
        thread.setDaemon(true);
        return thread;
    });

    private IoExecutor() {
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
