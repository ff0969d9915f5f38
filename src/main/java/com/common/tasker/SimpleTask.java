package com.common.tasker;

/**
 * A task that runs on the main thread and that its project waits for.
 */
public abstract class SimpleTask extends PriorityTask {
}
