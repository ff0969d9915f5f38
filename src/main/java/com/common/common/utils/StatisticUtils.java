/*
 * Gives the app one static entry point for analytics. Most methods forward event, page, level,
 * order and purchase reports to StatisticsAgent, supplying UserAppHelper.curApp() to the old-style
 * calls that take no context. The onEventFirebase methods pack fixed parameter names into a Bundle
 * for FirebaseHelper. The OnlyOnce variants read a boolean shared-preference flag built from a
 * prefix and the event id, plus the label in the labeled onEventOnlyOnce variants; they report
 * only while the flag is false and then set it. initStatistics and initBuglyStatic set up the
 * agent and the Bugly facade, and getUMDeviceInfo builds a JSON string of device identifiers.
 */
package com.common.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

@Keep
public class StatisticUtils {
    /**
     * Context-free overloads like this one use UserAppHelper.curApp() and delegate to the Context
     * overloads further down.
     */
    public static void onEvent(String eventId) {
        onEvent(UserAppHelper.curApp(), eventId);
    }

    /**
     * The flag is written only after onEvent returns, so if the report throws, the flag stays
     * false and the next call tries again.
     */
    public static void onEventOnlyOnce(String eventId) {
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_event_" + eventId, false)) {
            onEvent(UserAppHelper.curApp(), eventId);
            UserAppHelper.setSharePrefParamBooleanValue("app_event_" + eventId, true);
        }
    }

    public static void onEvent(String eventId, int value) {
        onEvent(UserAppHelper.curApp(), eventId, value);
    }

    /**
     * 统计次数+指标指数
     *
     * @param eventId 事件名称
     * @param values  指标指数可以有多个
     */
    public static void onNewEvent(String eventId, int... values) {
        com.common.common.statistic.StatisticsAgent.onNewEvent(eventId, values);
    }

    /**
     * 允许统计一次
     *
     * @param eventId 事件名称
     * @param values  指标指数可以有多个
     */
    @Keep
    public static void onNewEventOnlyOnce(String eventId, int... values) {
        // The "app_new_event_" prefix keeps these flags apart from the "app_event_" ones, so
        // once-only reports of the same id through onEvent and onNewEvent don't block each other.
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_new_event_" + eventId, false)) {
            onNewEvent(eventId, values);
            UserAppHelper.setSharePrefParamBooleanValue("app_new_event_" + eventId, true);
        }
    }

    public static void onNewEvent(String eventId) {
        // Without indices, {0} is sent as the single value.
        onNewEvent(eventId, new int[]{0});
    }

    public static void onNewEventOnlyOnce(String eventId) {
        onNewEventOnlyOnce(eventId, new int[]{0});
    }

    /**
     * Duration overloads without a label go to onEventDuration on the agent; those with a label go
     * to onEventLabelDuration.
     */
    public static void onEventDuration(String eventId, int duration) {
        onEventDuration(UserAppHelper.curApp(), eventId, duration);
    }

    public static void onNewEventDurationStart(String eventId) {
    }

    public static void onNewEventDurationEnd(String eventId) {
    }

    public static void onEvent(String eventId, String labels) {
        onEvent(UserAppHelper.curApp(), eventId, labels);
    }

    public static void onEventOnlyOnce(String eventId, String labels) {
        // The label is part of the key, so each pair of id and label reports once; with id "open"
        // and label "home" the key is "app_event_open_label_home".
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_event_" + eventId + "_label_" + labels, false)) {
            onEvent(UserAppHelper.curApp(), eventId, labels);
            UserAppHelper.setSharePrefParamBooleanValue("app_event_" + eventId + "_label_" + labels, true);
        }
    }

    @Keep
    public static void onEvent(String eventId, String labels, int value) {
        onEvent(UserAppHelper.curApp(), eventId, labels, value);
    }

    public static void onEventOnlyOnce(String eventId, String labels, int value) {
        // This uses the same key as the label-only variant above, so a once-only report through
        // either one suppresses the other for that pair, whatever the value.
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_event_" + eventId + "_label_" + labels, false)) {
            onEvent(UserAppHelper.curApp(), eventId, labels, value);
            UserAppHelper.setSharePrefParamBooleanValue("app_event_" + eventId + "_label_" + labels, true);
        }
    }

    public static void onEventDuration(String eventId, String labels, int duration) {
        // Reports a count of 1 along with the duration.
        onEventDuration(UserAppHelper.curApp(), eventId, labels, 1, duration);
    }

    /**
     * 统计次数+指标指数
     *
     * @param eventId 事件名称
     * @param label   事件标签
     * @param values  指标指数可以有多个
     */
    @Keep
    public static void onNewEvent(String eventId, String label, int... values) {
        com.common.common.statistic.StatisticsAgent.onNewEventLabel(eventId, label, values);
    }
    /**
     * 允许统计一次
     * @param eventId 事件id
     * @param label   事件标签
     * @param values  指标指数可以有多个
     */
    @Keep
    public static void onNewEventOnlyOnce(String eventId, String label, int... values) {
        // The key holds only the event id, the same key the unlabeled and map variants use, so the
        // first once-only new event for an id suppresses later ones under any label or map.
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_new_event_" + eventId, false)) {
            onNewEvent(eventId, label, values);
            UserAppHelper.setSharePrefParamBooleanValue("app_new_event_" + eventId, true);
        }
    }

    @Keep
    public static void onNewEvent(String eventId, String label) {
        // Label variants send {0} as values when none are given, matching the unlabeled overload.
        onNewEvent(eventId, label,new int[]{0});
    }

    @Keep
    public static void onNewEventOnlyOnce(String eventId, String label) {
        onNewEventOnlyOnce(eventId, label,new int[]{0});
    }



    /**
     * 统计次数+指标指数
     *
     * @param eventId 事件名称
     * @param map     参数列表
     * @param values  指标指数可以有多个
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> map, int... values) {
        com.common.common.statistic.StatisticsAgent.onNewEventMap(eventId, map, values);
    }

    @Keep
    public static void onNewEvent(String eventId, HashMap<String, Object> map) {
        onNewEvent(eventId, map,new int[]{0});
    }
    /**
     * 允许统计一次
     * @param eventId 事件id
     * @param map     参数列表
     * @param values  指标指数可以有多个
     */
    @Keep
    public static void onNewEventOnlyOnce(String eventId, HashMap<String, Object> map, int... values) {
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_new_event_" + eventId, false)) {
            onNewEvent(eventId, map, values);
            UserAppHelper.setSharePrefParamBooleanValue("app_new_event_" + eventId, true);
        }
    }

    @Keep
    public static void onNewEventOnlyOnce(String eventId, HashMap<String, Object> map) {
        onNewEventOnlyOnce(eventId, map,new int[]{0});
    }

    /**
     * Each Context overload calls its matching StatisticsAgent method directly; they differ only
     * in whether they pass a map, label, value or duration.
     */
    public static void onEvent(Context context, String eventId) {
        com.common.common.statistic.StatisticsAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, Object> map) {
        com.common.common.statistic.StatisticsAgent.onEventMap(context, eventId, map);
    }

    public static void onEvent(Context context, String eventId, String labels) {
        com.common.common.statistic.StatisticsAgent.onEventLabel(context, eventId, labels);
    }

    public static void onEvent(Context context, String eventId, String labels, int value) {
        com.common.common.statistic.StatisticsAgent.onEventLabelValue(context, eventId, labels, value);
    }

    public static void onEvent(Context context, String eventId, int value) {
        com.common.common.statistic.StatisticsAgent.onEventValue(context, eventId, value);
    }

    public static void onEventDuration(Context context, String eventId, int value) {
        com.common.common.statistic.StatisticsAgent.onEventDuration(context, eventId, value);
    }

    public static void onEventDuration(Context context, String eventId, String labels, int count, int duration) {
        // count is passed separately from duration; the context-free labeled overload above fixes
        // it at 1.
        com.common.common.statistic.StatisticsAgent.onEventLabelDuration(context, eventId, labels, count, duration);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        // Parameter and event names in these Firebase methods are fixed strings passed straight to
        // FirebaseHelper.logEventBundle.
        Bundle params = new Bundle();
        params.putString("content_type", contentType);
        params.putString("item_id", itemId);
        analytics.FirebaseHelper.logEventBundle("select_content", params);
    }

    /**
     * 解锁成就
     * @param achievementId 成就ID
     */
    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        Bundle params = new Bundle();
        params.putString("achievement_id", achievementId);
        analytics.FirebaseHelper.logEventBundle("unlock_achievement", params);
    }

    /**
     * 获取虚拟货币
     * @param virtualCurrencyName 虚拟货币类型
     * @param value 虚拟货币获取量
     */
    public static void onEventFirebaseEarnVirtualCurrency(String virtualCurrencyName, int value) {
        Bundle params = new Bundle();
        params.putString("virtual_currency_name", virtualCurrencyName);
        params.putInt("value", value);
        analytics.FirebaseHelper.logEventBundle("earn_virtual_currency", params);
    }

    /**
     * 花费虚拟货币
     * @param virtualCurrencyName 虚拟货币类型
     * @param value 虚拟货币花费量
     */
    public static void onEventFirebaseSpendVirtualCurrency(String virtualCurrencyName, int value) {
        // Earn and spend use the same parameter keys and differ only in event name.
        Bundle params = new Bundle();
        params.putString("virtual_currency_name", virtualCurrencyName);
        params.putInt("value", value);
        analytics.FirebaseHelper.logEventBundle("spend_virtual_currency", params);
    }

    /**
     * 教程开始
     * @param id 教程ID
     */
    public static void onEventFirebaseTutorialBegin(String id) {
        Bundle params = new Bundle();
        analytics.FirebaseHelper.logEventBundle("tutorial_begin", params);
    }

    /**
     * 教程完成
     * @param id 教程ID
     */
    public static void onEventFirebaseTutorialComplete(String id) {
        Bundle params = new Bundle();
        analytics.FirebaseHelper.logEventBundle("tutorial_complete", params);
    }

    /**
     * 上传成绩
     * @param character 角色
     * @param level 关卡
     * @param score 成绩
     */
    public static void onEventFirebasePostScore(String character, String level, String score) {
        // All three fields, score included, are sent as strings.
        Bundle params = new Bundle();
        params.putString("character", character);
        params.putString("level", level);
        params.putString("score", score);
        analytics.FirebaseHelper.logEventBundle("post_score", params);
    }

    /**
     * 分享内容
     * @param contentType 内容类型
     * @param itemId 内容ID
     */
    public static void onEventFirebaseShare(String contentType, String itemId) {
        Bundle params = new Bundle();
        params.putString("content_type", contentType);
        params.putString("item_id", itemId);
        analytics.FirebaseHelper.logEventBundle("share", params);
    }

    /**
     * Page start and end are separate calls, and both pass the page name to the agent.
     */
    public static void onPageStart(String pageName) {
        com.common.common.statistic.StatisticsAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        com.common.common.statistic.StatisticsAgent.onPageEnd(pageName);
    }

    public static void onKillProcess(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void initStatistics(Context context, ExecutorService executorService) {
        // Passes the context and the caller's executor straight to StatisticsAgent.init.
        com.common.common.statistic.StatisticsAgent.init(context, executorService);
    }

    public static void initBuglyStatic(Context context) {
        // The ID lookup defaults to an empty string, so a missing or empty BUGLY_ID skips
        // initBugly entirely; the ID itself isn't passed on.
        String appId = app.config.ConstantsLookup.getAdsString("BUGLY_ID", "");
        if (!TextUtils.isEmpty(appId)) {
            analytics.BuglyFacade.initBugly(context);
        }
    }

    @Keep
    public static void onLevelStart(String labels) {
        // Level start, finish and fail each forward the label string to their own agent method.
        com.common.common.statistic.StatisticsAgent.onLevelStart(labels);
    }

    @Keep
    public static void onLevelFinish(String labels) {
        com.common.common.statistic.StatisticsAgent.onLevelFinish(labels);
    }
    @Keep
    public static void onLevelFail(String labels) {
        com.common.common.statistic.StatisticsAgent.onLevelFail(labels);
    }


    /**
     * 下单统计
     *
     * @param orderId   订单编号
     * @param orderInfo 订单商品信息
     */

    public static void onEventOrder(String orderId, String orderInfo) {
        // Order and purchase reports forward their arguments unchanged.
        com.common.common.statistic.StatisticsAgent.onEventOrder(orderId, orderInfo);
    }

    /**
     * 购买类事件统计
     *
     * @param itemName       购买物品名
     * @param number         购买数量
     * @param priceInDollars 购买金额数字
     */
    public static void onBuyItem(String itemName, int number, double priceInDollars) {
        com.common.common.statistic.StatisticsAgent.onBuyItem(itemName, number, priceInDollars);
    }

    @Keep
    public static void onEventNextDayStart(Context context) {
        // Reports the next-day start through the agent with the caller's context.
        com.common.common.statistic.StatisticsAgent.onNextDayStart(context);
    }

    /**
     * Collects a device id and the Wi-Fi MAC address into a JSON object with "mac" and "device_id"
     * keys. Each lookup has its own try, so a missing service or a SecurityException only leaves
     * that value empty. The outer catch returns null when something else throws, such as a null
     * context.
     */
    public static String getUMDeviceInfo(Context context) {
        try {
            String deviceId = "";
            String mac = "";
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
            }
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                WifiInfo info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
                // mac is put inside the same try, so the key is absent when the Wi-Fi lookup
                // throws.
                json.put("mac", mac);
            } catch (Exception e) {
            }
            // Fallback order for device_id: telephony id, then MAC, then ANDROID_ID, each used
            // only when the one before it is null or empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                }
            }
            json.put("device_id", deviceId);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
