/*
 * Sends local-notification analytics events. Each of the four static methods initializes the
 * statistics helper with the application, writes a log line and records an "lm_message" event. The
 * event's type names the stage (set, show, off or click), and its msg_id is the given notify id.
 * NotificationHelper calls reportSet when scheduling, reportClick for a tapped notification and
 * reportOff when it finds notifications disabled.
 */
package elvalin;

import app.config.AppHelper;

import java.util.HashMap;

import analytics.NDStatisticHelper;
import app.util3.SdkLog;
import app.util3.AnalyticsEvents;

public class NotifyRecordStore {

    private static final String LOG_TAG = "LocalNotificationHelper";

    /**
     * 推送已设置\n
     * 埋点：lm_message
     * 参数：notifyId:String
     *
     * @param notifyId
     */
    public static void reportSet(String notifyId) {
        // Every report method runs this before logging, so none of them relies on another having
        // run first.
        NDStatisticHelper.initOnce(AppHelper.getApplication());
        SdkLog.info(LOG_TAG, "reportNotifySet");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "local_msg_set");
        // The id is stored unchecked; a null id goes into the map as null.
        params.put("msg_id", notifyId);
        AnalyticsEvents.logEventWithParamsDefault("lm_message", params);
    }

    /**
     * 推送到时展示\n
     * 埋点：lm_message
     * 参数：notifyId:String
     *
     * @param notifyId
     */
    public static void reportShow(String notifyId) {
        NDStatisticHelper.initOnce(AppHelper.getApplication());
        SdkLog.info(LOG_TAG, "reportLocalMsgShow");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "local_msg_show");
        params.put("msg_id", notifyId);
        AnalyticsEvents.logEventWithParamsDefault("lm_message", params);
    }

    /**
     * 推送关闭\n
     * 埋点：lm_message
     * 参数：notifyId:String
     *
     * @param notifyId
     */
    public static void reportOff(String notifyId) {
        NDStatisticHelper.initOnce(AppHelper.getApplication());
        SdkLog.info(LOG_TAG, "reportLocalMsgIsOff");
        HashMap<String, Object> params = new HashMap<>();
        // isOpen calls this with an empty id, so off events carry an empty msg_id.
        params.put("type", "local_msg_is_off");
        params.put("msg_id", notifyId);
        AnalyticsEvents.logEventWithParamsDefault("lm_message", params);
    }

    /**
     * 推送被点击\n
     * 埋点：lm_message
     * 参数：notifyId:String
     *
     * @param notifyId
     */
    public static void reportClick(String notifyId) {
        NDStatisticHelper.initOnce(AppHelper.getApplication());
        SdkLog.info(LOG_TAG, "reportLocalMsgClick");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "local_msg_click");
        params.put("msg_id", notifyId);
        AnalyticsEvents.logEventWithParamsDefault("lm_message", params);
    }
}
