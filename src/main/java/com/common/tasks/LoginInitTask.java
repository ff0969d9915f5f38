/*
 * Initializes the account login bridge with the current application. It overrides no condition
 * methods.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.ConditionalTask;

import app.route.AccountLoginBridge;

public class LoginInitTask extends ConditionalTask {
    private String TAG= "Launch-LoginInitTask";
    @Override
    public void run() {
        AccountLoginBridge.init(UserApp.curApp());
    }
}
