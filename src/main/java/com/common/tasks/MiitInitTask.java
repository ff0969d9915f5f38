/*
 * Passes the current application to MiitBridge.initIds, with no other logic.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.SimpleTask;

import app.route.MiitBridge;

public class MiitInitTask extends SimpleTask {
    @Override
    public void run() {
        MiitBridge.initIds(UserApp.curApp());
    }
}
