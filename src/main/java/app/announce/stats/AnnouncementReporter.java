/*
 * Sends three announcement analytics events through AnalyticsEvents, each with a freshly built
 * parameter map; only the close event carries a parameter.
 */
package app.announce.stats;

import java.util.HashMap;

import app.util3.AnalyticsEvents;

public class AnnouncementReporter {
    public static void reportRequestSuccess() {
        HashMap<String, Object> param = new HashMap<>();
        AnalyticsEvents.logEventWithParamsDefault("announcement_request_success", param);
    }

    public static void reportShow() {
        HashMap<String, Object> param = new HashMap<>();
        AnalyticsEvents.logEventWithParamsDefault("announcement_show", param);
    }

    public static void reportClose(int type) {
        HashMap<String, Object> param = new HashMap<>();
        // Any type other than 1, such as 0 or 2, is logged as "common", so the close event always
        // carries exactly one "type" entry.
        if (type == 1) {
            param.put("type", "stop_service");
        } else {
            param.put("type", "common");
        }
        AnalyticsEvents.logEventWithParamsDefault("announcement_close", param);
    }
}
