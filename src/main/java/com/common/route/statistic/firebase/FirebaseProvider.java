package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import provider.BaseProvider;

public interface FirebaseProvider extends BaseProvider {
    String TAG = "COM-FirebaseProvider";

    /**
     * @param pContext Context
     * 初始化FirebaseApp
     */
    void initializeApp(Context pContext);
    /**
     * @param pContext Context
     * 初始化Firebase
     */
    void initAnalytics(Context pContext);

    /**
     * Reads the instance id and reports it.
     */
    void checkAndReportInstanceId();

    /**
     * @param eventName  收集的数据名
     * @param eventValue 数据
     */
    void onEventBundle(final String eventName, Bundle eventValue);

    /**
     * @param eventName  收集的数据名
     * @param eventValue 数据
     */
    void onEventMap(final String eventName, Map<String, Object> eventValue);

    /**
     * @param propName  名称
     * @param propValue 对应类型的值
     */
    void setUserProperty(final String propName, final String propValue);

    /**
     * Sets the consent flags used for analytics.
     */
    void setDMAConsent();
}
