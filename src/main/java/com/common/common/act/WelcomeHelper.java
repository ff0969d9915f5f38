package com.common.common.act;

import com.common.common.UserApp;
import com.common.tasker.PriorityTask;
import com.common.tasker.Project;
import com.common.tasker.TaskCenter;
import com.common.tasks.EnterConfirmPageTask;
import com.common.tasks.EnterGameTask;
import com.common.tasks.PrivacyTask;
import com.common.tasks.StartLayoutTask;
import com.common.tasks.WelcomeHelperTask;

import app.util3.SdkLog;

/**
 * Runs the welcome page's startup: on the page's first resume it starts the page's app tasks,
 * then the WELCOME task project (welcome layout, privacy, confirm page, splash, enter game), whose
 * last task hands over to the game page. It runs once per process.
 */
public class WelcomeHelper {
    private static final String TAG = "COM-WelcomeHelper";

    public boolean initialized;
    public Callback callback;

    /** Takes over the state of a welcome flow that already ran in this process. */
    public void init() {
        initialized = WelcomeHelperHolder.initState == WelcomeAct.WELCOME_ACT_INIT_READY_STATE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void resume() {
        if (!initialized && callback != null && callback.getInitState() == WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE) {
            callback.startInitTask();
            startInit();
        }
    }

    public void pause() {
    }

    public void release() {
        callback = null;
    }

    /** Starts the WELCOME project, once. */
    public void startInit() {
        if (initialized) {
            return;
        }
        initialized = true;
        WelcomeHelperHolder.bindHelper(this);
        WelcomeHelperHolder.initState = WelcomeAct.WELCOME_ACT_INIT_READY_STATE;
        if (callback != null) {
            callback.setInitState(WelcomeAct.WELCOME_ACT_INIT_READY_STATE);
        }
        Project.ProjectBuilder builder = new Project.ProjectBuilder(SdkLog.isDebugEnabled());
        builder.add(task(new StartLayoutTask(), "START_LAYOUT"));
        builder.add(task(new PrivacyTask(), "PRIVACY"));
        builder.add(task(new EnterConfirmPageTask(), "ENTER_CONFIRM_PAGE"));
        builder.add(task(new WelcomeHelperTask(), "WELCOME_SPLASH"));
        builder.add(task(new EnterGameTask(), "ENTER_GAME"));
        builder.setProjectName("WELCOME");
        SdkLog.debugWithTag(TAG, "welcome tasks start");
        TaskCenter center = TaskCenter.getInstance(UserApp.curApp());
        center.addProject(builder.build(), 1);
        center.start();
    }

    private static PriorityTask task(PriorityTask task, String name) {
        task.setName(name);
        return task;
    }
}
