/*
 * Completes pay setup after privacy consent. It first initializes the pay manager with the
 * application, then runs the start-activity init when a surface listener with a live activity
 * exists.
 */
package com.common.tasks;

import lifecycle.GameActivityHelper;

import app.base.BaseActivityDelegate;
import activity.SdkActivity;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.tasker.ConditionalTask;

/**
 * pay初始化任务
 */
public class PayAgreeTask extends ConditionalTask {

    private String TAG="Launch-PayAgreeTask";
    @Override
    public void run() {
        PayManagerTemplate.getInstance().initAfterPrivacy(UserApp.curApp());
        BaseActivityDelegate sdkActivity = (SdkActivity) GameActivityHelper.getInstance().getSurfaceListener();
        // This task overrides no run condition, so the surface listener or its activity may be
        // null here. In that case only the application-level init happens.
        if(sdkActivity!=null&&sdkActivity.getAct()!=null){
            PayManagerTemplate.getInstance().initInStartAct(sdkActivity.getAct());
        }
    }
}
