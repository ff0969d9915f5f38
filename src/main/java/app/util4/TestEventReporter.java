/*
 * Tracks a "testEvent" through StatisticsAgent after writing eventName under "testType" in the
 * given params, which are changed in place.
 */
package app.util4;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.newstatistic.StatisticsAgent;

public class TestEventReporter {
    // 上报测试事件，eventName 写入 testType
    public static void reportTestEvent(String eventName, JSONObject eventParams) {
        try {
            eventParams.put("testType", eventName);
            StatisticsAgent.getInstance().track("testEvent", eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
