package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.Task2;

import app.route.MiitBridge;

public class MiitInitTask extends Task2 {
    @Override
    public void run() {
        // Initializes MIIT IDs with the application context.
        MiitBridge.initIds(UserApp.curApp());
    }
}
