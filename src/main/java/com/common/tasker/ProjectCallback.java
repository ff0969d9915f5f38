/*
 * Callbacks for a project's start, each named task's finish, and the project's finish.
 */
package com.common.tasker;

public interface ProjectCallback {

    void onProjectStart();
    void onTaskFinish(String taskName);
    void onProjectFinish();

}
