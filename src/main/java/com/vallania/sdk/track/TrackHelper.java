/*
 * Static helpers that record specific SDK conditions as tracking events: a missing component
 * context, MRAID support before and after loading, invalid MRAID, end card load and show failures,
 * component execution errors and the do-not-track setting. Each builds a TrackEventData, adds its
 * details with addData or addAttribute, and passes it to TrackManager.track. Every helper catches
 * and logs its own exceptions, so none reach the caller.
 */
package com.vallania.sdk.track;

import android.os.SystemClock;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Companion;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ComponentError;

public abstract class TrackHelper {

    public static void trackComponentContextNull(final String describe) {
        try {
            // With no context and no response, the event gets hbStatus -1 and session id
            // component_context_null_session_id.
            TrackManager.getInstance().track(new TrackEventData(null,null, "component_context_null")
                    .addData("describe", describe));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHelper]  trackComponentContextNull Failed: ", e));
        }
    }

    /**
     * 通知预处理加载web类型
     */

    public static void trackMraidPreSupport(final AdContext context, final AdResponse response, final int type) {
        try {
            // The integer MRAID type is turned into its string form by AdResponse before being
            // recorded as web_load_type.
            String str = AdResponse.getMraidType(type);
            TrackManager.getInstance().track(new TrackEventData(response, context, "mraid_pre_support")
                    .addData("web_load_type", str));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHelper]  trackInvalidMraid Failed: ", e));
        }
    }

    public static void trackInvalidMraid(final AdResponse show_ad, final AdContext context) {
        try {
            TrackManager.getInstance().track(new TrackEventData(show_ad, context, "invalid_mraid"));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHelper]  trackInvalidMraid Failed: ", e));
        }
    }

    /**
     * Same as trackMraidPreSupport but records the post-load check under mraid_post_support.
     */
    public static void trackMraidPostSupport(final AdContext context, final AdResponse response, final int type) {
        try {
            String str = AdResponse.getMraidType(type);
            TrackManager.getInstance().track(new TrackEventData(response, context, "mraid_post_support")
                    .addData("web_load_type", str));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHelper]  trackInvalidMraid Failed: ", e));
        }
    }

    /**
     * endcard加载失败
     */
    public static void trackEndcardLoadFailed(final Companion companion, final String errorMsg,
                                       final long start, final AdContext context) {
        try {
            // Without a companion, the event records webview type 0 and an empty load type.
            int webType = 0;
            String webLoadType = "";

            if (companion != null) {
                webType = companion.getEndCardType();
                webLoadType = AdResponse.getMraidType(companion.getEndCardMraid());
            }

            // The webview type goes into attributes and the other values into data. Duration is
            // elapsedRealtime minus start, so start must come from the same clock: start 1000 and
            // now 1500 record 500 ms.
            TrackManager.getInstance().track(
                    new TrackEventData(context, "endcard_load_failed")
                            .addData("web_load_type", webLoadType)
                            .addAttribute("endcard_webview_type", webType)
                            .addData("error_msg", errorMsg)
                            .addData("duration", SystemClock.elapsedRealtime() - start)
            );
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHelper]  trackEndcardLoadFailed Failed: ", e));
        }
    }

    /**
     * endcard展示失败
     */
    public static void trackEndcardShowFailed(final Companion companion,
                                       final ComponentError error, final AdContext context) {
        try {
            long start = 0;
            if (context != null) {
                // A missing start time leaves start at 0.
                Object startTime = context.get("web_view_load_start_time");
                if (startTime != null) {
                    // The stored value is cast to Long; another type throws, the catch logs it,
                    // and no event is sent.
                    start = (Long) startTime;
                }
            }

            int webType = 0;
            String webLoadType = "";

            if (companion != null) {
                webType = companion.getEndCardType();
                webLoadType = AdResponse.getMraidType(companion.getEndCardMraid());
            }

            // With start left at 0, duration equals the whole elapsedRealtime since boot; a null
            // error records an empty message.
            TrackManager.getInstance().track(
                    new TrackEventData(context, "endcard_show_failed")
                    .addData("web_load_type", webLoadType)
                    .addAttribute("endcard_webview_type", webType)
                    .addData("error_msg", null == error ? "" : error.getMessage())
                    .addData("duration", SystemClock.elapsedRealtime() - start)
            );
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHelper]  trackEndcardShowFailed Failed: ", e));
        }
    }

    /**
     * 组件执行异常
     */
    public static void trackExecuteException(final AdContext context,
                                      final String describe) {
        try {
            // The null response leaves only context-derived fields set.
            TrackManager.getInstance().track(new TrackEventData(null, context, "component_execute_exception")
                    .addData("describe", describe));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHelper]  trackExecuteException Failed: ", e));
        }
    }

    /**
     * DNT状态
     * @param flag 如果为true 则启用 DNT
     */
    public static void trackDntStatus(final boolean flag) {
        try {
            // dnt_status is exempt from privacy blocking and counts as an ad event in
            // TrackManager.track, so it is sent even when do-not-track is on, unless tracking is
            // disabled in settings or no logging provider exists.
            TrackManager.getInstance().track(new TrackEventData(null,null,
                    "dnt_status")
                    .addData("describe", flag ? "true" : "false"));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [TrackHelper]  trackDntStatus Failed: ", e));
        }
    }
}
