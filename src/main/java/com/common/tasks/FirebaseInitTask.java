/*
 * Runs the Firebase initializer with the current app instance when the task is executed.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.firebase.FirebaseInitializer;
import com.common.tasker.TaskBase;

public class FirebaseInitTask extends TaskBase {

    @Override
    public void run() {
        FirebaseInitializer.init(UserApp.curApp());
    }
}
