/*
 * Declares the in-app messaging contract: initialisation, triggering messages by event name,
 * switching whether messages may display, and registering a listener.
 */
package com.common.route.statistic.firebase;

import provider.BaseProvider;

public interface FIAMProvider extends BaseProvider {
    String TAG = "COM-FIAMProvider";

    /**
     * 初始化FIAM
     */
    void initInAppMsg();

    /**
     * 事件触发
     */
    void triggerEvent(String eventName);

    /**
     * 设置内部消息是否可以显示
     *
     * @param isEnabled boolean
     */
    void setInAppMsgOpenState(boolean isEnabled);

    void registerFIAMListener();
}
