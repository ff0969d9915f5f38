/*
 * Starts the shared install-referrer helper when the task runs; the TAG constant is never used
 * here.
 */
package com.common.tasks;

import referrer.ReferrerHelper;

import com.common.tasker.TaskBase;

public class HuaweiInstallReferrerTask extends TaskBase {
    public static final String TAG = "Launch-HuaweiInstallReferrerTask";

    @Override
    public void run() {
        ReferrerHelper.getInstance().start();
    }
}
