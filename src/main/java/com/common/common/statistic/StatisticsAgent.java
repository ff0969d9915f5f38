package com.common.common.statistic;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import analytics.StatisticHelper;

/**
 * The SDK's event statistics as the game and the SDK's modules call them, sent through the
 * statistics SDK (analytics.StatisticHelper). Labels, values and durations travel as event
 * parameters; the "new" events name the platforms they go to.
 */
public class StatisticsAgent {

    private static HashMap<String, Object> params(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    public static void init(Context context, ExecutorService executorService) {
        StatisticHelper.init(context);
    }

    public static void onNewEvent(String eventId, int... platforms) {
        StatisticHelper.trackEventNoParams(eventId, platforms);
    }

    /** The game's label is its event's properties as JSON. */
    public static void onNewEventLabel(String eventId, String label, int... platforms) {
        StatisticHelper.trackEventJson(eventId, label, platforms);
    }

    public static void onNewEventMap(String eventId, HashMap<String, Object> map, int... platforms) {
        StatisticHelper.trackEventAsync(eventId, map, new Date(), platforms);
    }

    public static void onEvent(Context context, String eventId) {
        StatisticHelper.trackEventWithContext(context, eventId, params());
    }

    public static void onEventMap(Context context, String eventId, HashMap<String, Object> map) {
        StatisticHelper.trackEventWithContext(context, eventId, map);
    }

    public static void onEventLabel(Context context, String eventId, String label) {
        StatisticHelper.trackEventWithContext(context, eventId, params("label", label));
    }

    public static void onEventLabelValue(Context context, String eventId, String label, int value) {
        StatisticHelper.trackEventWithContext(context, eventId, params("label", label, "value", value));
    }

    public static void onEventValue(Context context, String eventId, int value) {
        StatisticHelper.trackEventWithContext(context, eventId, params("value", value));
    }

    public static void onEventDuration(Context context, String eventId, int duration) {
        StatisticHelper.trackEventWithContext(context, eventId, params("_duration_ms", duration));
    }

    public static void onEventLabelDuration(Context context, String eventId, String label, int count, int duration) {
        StatisticHelper.trackEventWithContext(context, eventId, params("label", label, "count", count, "_duration_ms", duration));
    }

    public static void onPageStart(String pageName) {
        StatisticHelper.reportPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        StatisticHelper.reportPageEnd(pageName);
    }

    public static void onLevelStart(String level) {
        StatisticHelper.reportGameLevelStart(level);
    }

    public static void onLevelFinish(String level) {
        StatisticHelper.reportGameLevelComplete(level);
    }

    public static void onLevelFail(String level) {
        StatisticHelper.reportGameLevelFail(level);
    }

    public static void onEventOrder(String orderId, String orderInfo) {
        StatisticHelper.trackEventAsync("order", params("order_id", orderId, "order_info", orderInfo), new Date());
    }

    public static void onBuyItem(String itemName, int number, double price) {
        StatisticHelper.reportPurchaseItem(itemName, number, price);
    }

    public static void onNextDayStart(Context context) {
        StatisticHelper.reportNextDayStart(context);
    }
}
