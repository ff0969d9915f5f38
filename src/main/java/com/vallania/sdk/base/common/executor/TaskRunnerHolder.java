/*
 * Holds one shared ExecutorHandle, created when the class first loads.
 */
package com.vallania.sdk.base.common.executor;

public abstract class TaskRunnerHolder {

    public static final ExecutorHandle taskRunner = new ExecutorHandle();
}
