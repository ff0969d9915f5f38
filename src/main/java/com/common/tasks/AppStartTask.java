/*
 * Task that initializes the startup helper and then starts the online time agent.
 */
package com.common.tasks;

import com.common.tasker.SimpleTask;

import app.onlinetime.OnlineTimeAgent;

import startup.StartupHelper;

public class AppStartTask extends SimpleTask {

    private String TAG = "Launch" + "-" + AppStartTask.class.getSimpleName();

    @Override
    public void run() {
        StartupHelper.init();

        OnlineTimeAgent.getInstance().start();
    }
}
