package com.common.tasks;

import com.common.tasker.SimpleTask;

import app.config2.AppConfig2;

/**
 * 配置表初始化任务
 */
public class OnlineConfigTask extends SimpleTask {
    private String TAG="Launch-OnlineConfigTask";
    @Override
    public void run() {
        // Calls getString then clears the cache; keep this order.
        AppConfig2.getString("");
        AppConfig2.clearCache();
    }
}
