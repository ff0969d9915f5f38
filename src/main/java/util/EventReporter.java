package util;

import com.common.newstatistic.StatisticsAgent;

import org.json.JSONObject;

/**
 * The statistics SDK's reports about itself, sent as events of its own.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String eventName, JSONObject properties) {
        StatisticsAgent.getInstance().track(eventName, properties);
    }
}
