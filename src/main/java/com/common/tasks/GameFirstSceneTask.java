/*
 * Runs at the game's first frame and builds a chain of two interceptors, force update then pay
 * first-scene, in that order. runNext starts the chain from its first task.
 */
package com.common.tasks;

import com.common.tasker.ConditionalTask;

import app.util3.SdkLog;

import app.task.TaskChain;
import app.task.interceptor.ForceUpdateInterceptor;
import app.task.interceptor.PayFirstSceneInterceptor;

public class GameFirstSceneTask extends ConditionalTask {
    private String TAG="GameTask-GameFirstSceneTask";
    @Override
    public void run() {
        SdkLog.debugWithTag(TAG,"游戏第一帧任务执行");
        TaskChain chain = new TaskChain.TaskChainBuilder().addTask(new ForceUpdateInterceptor()).
                addTask(new PayFirstSceneInterceptor()).build();
        chain.runNext();
    }
}
