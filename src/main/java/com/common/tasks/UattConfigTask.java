package com.common.tasks;

import com.common.tasker.SimpleTask;

import uatt.AttrProvider;

/**
 * UattConfigTask类，启动时执行 AttrProvider 的配置初始化。
 *
 */
public class UattConfigTask extends SimpleTask {
    /** 日志标签 */
    private String TAG = "Launch-UattConfigTask";

    /**
     * 执行任务的主要方法。
     * 调用 AttrProvider.initialize() 进行相关配置的初始化操作。
     */
    @Override
    public void run() {
        // Runs as the launch-time configuration step for AttrProvider.
        AttrProvider.initialize();

    }
}
