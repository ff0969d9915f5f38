package com.common.tasks;

import com.common.common.statistic.StatisticHelper;
import com.common.tasker.TaskBase;

/**
 * Task wrapper that runs the shared Firebase statistics setup when the tasker executes it.
 */
public class FirebaseInitTask extends TaskBase {

    @Override
    public void run() {
        StatisticHelper.initFirebase();
    }
}
