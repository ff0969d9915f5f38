package com.common.tasker;

import java.util.Map;

/**
 * Timings of a finished project: its whole run, and each task's own run by name.
 */
public interface ProjectMonitor {
    void onGetProjectExecuteTime(long executeTime);

    void onGetTaskExecuteRecord(Map<String, Long> taskExecuteRecord);
}
