package com.common.tasker;

/**
 * The tasker's debug switch: when on, it logs each task as it starts and ends.
 */
public class TaskDebug {
    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        TaskDebug.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
