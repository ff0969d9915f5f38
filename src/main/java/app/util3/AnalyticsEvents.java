/*
 * Static facade that forwards app analytics to three back ends: StatisticHelper for page, level,
 * purchase and custom events, FirebaseHelper for events built as a Bundle of fixed keys, and
 * BuglyFacade for setup. The two-argument and *Default wrappers fix the platform selector at 0
 * before delegating. The logNewEventOnce* methods gate a call on a persisted boolean read and
 * written through app.config.AppHelper. As a result, a given event name is forwarded at most once
 * for as long as that stored flag survives.
 */
package app.util3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import analytics.BuglyFacade;
import analytics.FirebaseHelper;
import analytics.StatisticHelper;
import app.route.DeviceInfoBridge;

public class AnalyticsEvents {
    public static void onLaunchEvent(Context application, String eventId) {
    }

    public static void onAppExit(Context application) {
    }

    public static void initBugly(Context activity) {
        BuglyFacade.initBugly(activity);
    }

    public static void reportNextDayStart(Context activity) {
        StatisticHelper.reportNextDayStart(activity);
    }
    public static void initStatistics(Context activity) {
        StatisticHelper.init(activity);
    }

    public static void reportPageStart(String pageName) {
        StatisticHelper.reportPageStart(pageName);
    }

    /**
     * platforms is passed through unchanged; the single-argument wrappers below always pass 0.
     */
    public static void logEventWithJson(final String event, final String jsonParams, final int... platforms) {
        StatisticHelper.trackEventJson(event, jsonParams, platforms);
    }
    public static void logEvent(final String event, final String jsonParams) {
        logEventWithJson(event, jsonParams, 0);
    }
    public static void reportPageEnd(final String pageName) {
        StatisticHelper.reportPageEnd(pageName);
    }

    /**
     * Sends an event with no parameters; when a caller passes no platforms, Java hands
     * trackEventNoParams a zero-length array, not null.
     */
    public static void logEventInternal(final String event, final int... platforms) {
        StatisticHelper.trackEventNoParams(event, platforms);
    }

    public static void logEventWithParams(final String event, HashMap<String, Object> params, final int... platforms) {
        StatisticHelper.trackEventSync(event, params, platforms);
    }

    public static void logEventWithContext(Context activity, final String event, HashMap<String, Object> params) {
        StatisticHelper.trackEventWithContext(activity, event, params);
    }

    public static void setUserProperty(final String key, final String value) {
        StatisticHelper.setUserProperty(key, value);
    }

    public static void reportGameLevelFail(final String levelId) {
        StatisticHelper.reportGameLevelFail(levelId);
    }

    /**
     * The flag key is "app_new_event_" plus the event name and is shared with
     * logNewEventOnceWithParams and logNewEventOnceWithLabel. For an event "tutorial", whichever
     * of the three runs first stores app_new_event_tutorial=true and suppresses the other two for
     * that name.
     */
    public static void logNewEventOnceInternal(String event, int... platforms) {
        String key = "app_new_event_" + event;
        if (!app.config.AppHelper.getStoredBoolean(key, false)) {
            AnalyticsEvents.logEventInternal(event, platforms);
            // The flag is written only after the log call returns, so if logEventInternal throws,
            // the flag stays false and the next call tries again.
            app.config.AppHelper.putBoolean(key, true);
        }
    }

    public static void logNewEventOnceWithParams(String event, HashMap<String, Object> params, int... platforms) {
        String key = "app_new_event_" + event;
        if (!app.config.AppHelper.getStoredBoolean(key, false)) {
            AnalyticsEvents.logEventWithParams(event, params, platforms);
            app.config.AppHelper.putBoolean(key, true);
        }
    }

    public static void logNewEventOnceWithLabel(String event, String label, int... platforms) {
        String key = "app_new_event_" + event;
        if (!app.config.AppHelper.getStoredBoolean(key, false)) {
            // The label travels in the jsonParams slot, so it reaches
            // StatisticHelper.trackEventJson as the event's JSON parameter string.
            AnalyticsEvents.logEventWithJson(event, label, platforms);
            app.config.AppHelper.putBoolean(key, true);
        }
    }

    public static void reportPurchaseItem(final String item, int count, double price) {
        StatisticHelper.reportPurchaseItem(item, count, price);
    }

    public static void logShare(String contentType, String itemId) {
        // A fresh Bundle is built on each call, so no parameters carry over from one event to the
        // next.
        Bundle params = new Bundle();
        params.putString("content_type", contentType);
        params.putString("item_id", itemId);
        FirebaseHelper.logEventBundle("share", params);
    }

    public static void logLabelEventOnceWithValue(String event, String label, int times) {
        String key = "app_event_" + event + "_label_" + label;
        if (!app.config.AppHelper.getStoredBoolean(key, false)) {
            app.config.AppHelper.putBoolean(key, true);
        }
    }

    public static void logLabelEventOnce(String event, String label) {
        String key = "app_event_" + event + "_label_" + label;
        if (!app.config.AppHelper.getStoredBoolean(key, false)) {
            app.config.AppHelper.putBoolean(key, true);
        }
    }

    public static void logEventOnceFlag(String event) {
        String key = "app_event_" + event;
        if (!app.config.AppHelper.getStoredBoolean(key, false)) {
            app.config.AppHelper.putBoolean(key, true);
        }
    }

    public static void logEventDefault(String event) {
        logEventInternal(event, 0);
    }

    public static void logNewEventOnceDefault(String event) {
        // Goes through the once gate with platforms fixed at 0, so every call after the first for
        // the same name does nothing.
        logNewEventOnceInternal(event, 0);
    }

    public static void logEventWithParamsDefault(String event, HashMap<String, Object> params) {
        logEventWithParams(event, params, 0);
    }

    public static void logEventOnceWithLabel(String event, String label) {
        // The gate key used here is app_new_event_ plus the event only, so the label is not part
        // of it: a second call with a different label is still suppressed.
        logNewEventOnceWithLabel(event, label, 0);
    }

    public static void logEventOnceWithMap(String event, HashMap<String, Object> map) {
        // Only the event name forms the gate key; the map contents have no effect on whether the
        // event is sent.
        logNewEventOnceWithParams(event, map, 0);
    }

    /**
     * Returns a JSON string holding mac and device_id, or null if building the JSON throws.
     */
    public static String buildDeviceInfoJson(final Context context) {
        try {
            JSONObject o = new JSONObject();
            String deviceId = "";
            String mac = "";
            // Each DeviceInfoBridge call has its own try block, so one source failing still lets
            // the others be tried.
            try {
                deviceId = DeviceInfoBridge.getDeviceId();
            } catch (Exception e) {
            }
            try {
                mac = DeviceInfoBridge.getMac();
                // mac is put only when getMac returns without throwing, so that key can be missing
                // from the output.
                o.put("mac", mac);
            } catch (Exception e) {
            }
            // device_id falls back in order: device id, then mac, then Android ID. For example, an
            // empty device id and a mac of "m1" give device_id "m1", and getAndroidId is never
            // called.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    deviceId = DeviceInfoBridge.getAndroidId();
                } catch (Exception e) {
                }
            }
            o.put("device_id", deviceId);
            return o.toString();
        } catch (Exception e) {
            // Reached only when a JSONObject put throws; the method then returns null instead of a
            // partial string.
            e.printStackTrace();
        }
        return null;
    }

    public static void logAchievementUnlocked(String achievementId) {
        Bundle params = new Bundle();
        params.putString("achievement_id", achievementId);
        FirebaseHelper.logEventBundle("unlock_achievement", params);
    }

    public static void logEarnCurrency(String currencyName, int amount) {
        Bundle params = new Bundle();
        params.putString("virtual_currency_name", currencyName);
        // The amount is stored as an int, so only whole-number values reach the event.
        params.putInt("value", amount);
        FirebaseHelper.logEventBundle("earn_virtual_currency", params);
    }

    public static void logSpendCurrency(String currencyName, int amount) {
        Bundle params = new Bundle();
        params.putString("virtual_currency_name", currencyName);
        params.putInt("value", amount);
        FirebaseHelper.logEventBundle("spend_virtual_currency", params);
    }

    public static void logTutorialBegin(String tutorialId) {
        Bundle params = new Bundle();
        FirebaseHelper.logEventBundle("tutorial_begin", params);
    }

    public static void logTutorialComplete(String tutorialId) {
        Bundle params = new Bundle();
        FirebaseHelper.logEventBundle("tutorial_complete", params);
    }

    // 游戏专用事件
    public static void logPostScore(String character, String level, String score) {
        // All three fields, score included, go into the Bundle as strings.
        Bundle params = new Bundle();
        params.putString("character", character);
        params.putString("level", level);
        params.putString("score", score);
        FirebaseHelper.logEventBundle("post_score", params);
    }

    public static void reportGameLevelComplete(String levelId) {
        StatisticHelper.reportGameLevelComplete(levelId);
    }
    public static void reportGameLevelStart(String levelId) {
        StatisticHelper.reportGameLevelStart(levelId);
    }
    public static void logSelectContent(String contentType, String itemId) {
        Bundle params = new Bundle();
        params.putString("content_type", contentType);
        params.putString("item_id", itemId);
        FirebaseHelper.logEventBundle("select_content", params);
    }
}
