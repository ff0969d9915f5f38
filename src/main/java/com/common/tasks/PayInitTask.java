/*
 * Runs only the application-level pay manager init. PayAgreeTask performs the post-privacy and
 * start-activity init.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.tasker.ConditionalTask;

/**
 * pay初始化任务
 */
public class PayInitTask extends ConditionalTask {

    private String TAG="Launch-PayInitTask";
    @Override
    public void run() {
        PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
    }
}
