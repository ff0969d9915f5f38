/*
 * Calls ProxyHandlerHook.installProxyHandler when run, with no condition overrides or other logic.
 */
package com.common.tasks;

import com.common.tasker.ConditionalTask;

import app.compat.ProxyHandlerHook;

/**
 * Handler代理
 */
public class ProxyHandlerTask extends ConditionalTask {
    @Override
    public void run() {
        ProxyHandlerHook.installProxyHandler();
    }
}
