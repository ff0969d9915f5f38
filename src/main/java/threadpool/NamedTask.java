/*
 * Base for named pool tasks: the name is taskName with the "cmwm-" prefix, and run renames the
 * executing thread to it, leaving it renamed after the task ends, before calling the subclass's
 * execute.
 */
package threadpool;

import androidx.annotation.NonNull;

public abstract class NamedTask implements Runnable {
    public static final String THREAD_PREFIX = "cmwm-";

    public final String name;

    public NamedTask(@NonNull String taskName) {
        name = THREAD_PREFIX + taskName;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName(name);
        execute();
    }

    public abstract void execute();
}
