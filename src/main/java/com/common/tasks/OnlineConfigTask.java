package com.common.tasks;

import com.common.tasker.SimpleTask;

import app.config2.OnlineConfig;

/**
 * 配置表初始化任务
 */
public class OnlineConfigTask extends SimpleTask {
    private String TAG="Launch-OnlineConfigTask";
    @Override
    public void run() {
        // Calls getString then starts the sync; keep this order.
        OnlineConfig.getString("");
        OnlineConfig.startSync();
    }
}
