/*
 * Declares the task contract: a step reporting completion through TaskHelper.TaskFinishCallback,
 * plus launch, resume and game steps.
 */
package com.common.route.task;

import provider.BaseProvider;

import app.route.TaskHelper;

public interface TaskProvider extends BaseProvider {
    void executeResumeBefore(TaskHelper.TaskFinishCallback finishListener);
    void executeLaunch();
    void executeResume();
    void executeGame();
}
