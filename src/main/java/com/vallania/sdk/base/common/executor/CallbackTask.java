package com.vallania.sdk.base.common.executor;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Work that runs on the SDK's IO threads; its result (or the exception that it threw) goes to the
 * callback on the main thread.
 */
public final class CallbackTask {
    public final Callable<Object> work;
    public Consumer<Object> callback;

    public CallbackTask(Callable<Object> work) {
        this.work = work;
    }

    /** Submits the work; false when the IO threads took none. */
    public boolean start() {
        return ExecutorManager.executeIO(() -> {
            Object result;
            try {
                result = work.call();
            } catch (Exception e) {
                result = e;
            }
            Object delivered = result;
            TaskRunnerHolder.taskRunner.post(() -> {
                if (callback != null) {
                    callback.accept(delivered);
                }
            });
        });
    }
}
