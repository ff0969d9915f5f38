package com.common.route.applog;

import android.content.Context;

import java.util.Map;

import route.RouteProvider;

/**
 * Routed provider for analytics event logging.
 */
public interface ApplogProvider extends RouteProvider {
    void initApplog(Context context);
    void testEvents(); // 埋点

    void keyBehaviors(String behavior); // 关键点行为

    // 按钮埋点
    void onEvent(String initOrder, Map<String,Object> params); // 埋点

    void onEventNextDayStart(Context context); // 次日留存的

    void onEventOnLineTimeNum(int time); // 当日在线时长

    /**
     * Registers a first-time paying user.
     */
    void registerPay(String payInfo); // 注册付费用户 （第一次付费用户）

    /**
     * 配置设置 情况 埋点 付费
     * 注册成功 +  付费用户+  绑定用户id
     */
    void eventPayPurchase(String type ,  String name ,  String id ,  int count ,  String channel ,  boolean isSuccess ,  float amount);

    /**
     * 谷歌注册的时候对uid 绑定操作
     * @param uid
     */
    void setUserId(String uid);
}
