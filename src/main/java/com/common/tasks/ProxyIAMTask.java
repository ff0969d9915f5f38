/*
 * Calls ActivityTaskManagerHook.hookActivityTaskManager when run, with no condition overrides or
 * other steps.
 */
package com.common.tasks;

import com.common.tasker.ConditionalTask;

import app.compat.ActivityTaskManagerHook;

public class ProxyIAMTask extends ConditionalTask {
    @Override
    public void run() {
        ActivityTaskManagerHook.hookActivityTaskManager();
    }
}
