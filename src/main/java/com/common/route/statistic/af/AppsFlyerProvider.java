package com.common.route.statistic.af;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import provider.BaseProvider;

public interface AppsFlyerProvider extends BaseProvider {
    String TAG = "COM-AppsFlyerProvider";

    /**
     * 手动开始记录会话
     */
    void manualStartLogSession();

    /**
     * @param application Application
     * 初始化AF的SDK
     */
    void initSDK(Application application, boolean isNeedAfGDPR);

    /**
     * 更新服务端Token
     *
     * @param token Token
     */
    void updateServerUninstallToken(final String token);

    /**
     * @param totaltime 上站时长
     * @param onLineNum 上站次数
     */
    void onEventOnLineTime(final Long totaltime, final int onLineNum);

    /**
     * 付费上报
     *
     * @param pActivity 上下文
     * @param Revenue   本次支付金额
     * @param Currency  支付币种
     */
    void onEventRevenue(Context pActivity, final Float Revenue, final String Currency, String userId, String activityName);

    /**
     * @param onLineNum 上站次数
     */
    void onEventOnLineTimeNum(int onLineNum);

    /**
     * 次日启动事件
     *
     * @param pActivity  上下文
     */
    void onEventNextDayStart(Context pActivity);

    /**
     * @param pActivity 上下文
     * @param v         事件名
     */
    void onEvent(Context pActivity, String v);

    /**
     * Sends an event with a map of values.
     */
    void onEvent(Context context, String eventName, Map<String, Object> eventValue);
}
