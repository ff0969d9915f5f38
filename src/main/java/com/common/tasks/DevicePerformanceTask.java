/*
 * Conditional task that logs its start and asks the device performance collector to collect memory
 * information. It adds no run condition of its own.
 */
package com.common.tasks;

import com.common.tasker.ConditionalTask;

import app.util3.DevicePerformanceCollector;
import app.util3.SdkLog;

public class DevicePerformanceTask extends ConditionalTask {
    private String TAG = "Launch-Game" + "-" + DevicePerformanceTask.class.getSimpleName();

    @Override
    public void run() {
        SdkLog.debugWithTag(TAG, "DevicePerformanceTask start !");

        DevicePerformanceCollector.getInstance().triggerMemoryInfoCollect();
    }
}
