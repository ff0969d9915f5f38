/*
 * Declares the crash-reporting contract: setup from a Context, capability and exception-state
 * queries, key-value extras, and methods that hand over crash details as strings, a caught
 * Throwable, or a named event with a parameter map.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import java.util.Map;

import provider.BaseProvider;

public interface BuglyProvider extends BaseProvider {
    String TAG = "COM-BuglyProvider";

    /**
     * 初始化Bugly
     */
    void initBugly(Context context);

    /**
     * 是否支持APM功能
     */
    boolean isSupportAPM();

    void setExceptionExtrasFromGameStatic(String key, String value);

    void reportException(int type, String crashType, String crashMessage, String crashStack, boolean quit);

    void postCatchedException(Throwable e);

    /**
     * 是否发生过异常
     */
    boolean isHappenException();

    void reportActiveEvent(String eventName, Map<String, Object> params);
}
