/*
 * Sends banner lifecycle events through TrackManager. A destroy event carries a destroy_from
 * reason, and a container-creation event carries a wall-clock timestamp. Both methods catch and
 * log any exception, so tracking never throws into the caller.
 */
package com.vallania.sdk.flow.components.helper;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

public abstract class BannerTrackerHelper {
    /**
     * Track banner destroy
     */
    public static void trackDestroy(AdContext context, String from){
        try {
            String destroyFrom = from;
            // A null from throws here; the catch only logs it, so no destroy event is sent. Any
            // value other than show_error passes through unchanged.
            if (from.equals("show_error")){
                // show_error is replaced by sdk_no_session when the context has no show_ad
                // response, and by sdk_get_session when it has one.
                AdResponse adResponse = (AdResponse) context.getAttribute("show_ad");
                if (adResponse == null){
                    destroyFrom = "sdk_no_session";
                } else {
                    destroyFrom = "sdk_get_session";
                }
            }
            TrackEventData trackData = new TrackEventData(context, "banner_destroy")
                    .addAttribute("destroy_from", destroyFrom);
            TrackManager.getInstance().track(trackData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [BannerTrackerHelper] trackDestroy Failed: ", e));
        }
    }

    public static void trackContainerCreate(AdResponse adResponse, AdContext adContext) {
        // Either argument being null skips tracking silently.
        if (adContext == null || adResponse == null) return;
        try {
            TrackEventData trackData = new TrackEventData(adResponse, adContext, "banner_container_create");
            // create_time is in epoch milliseconds from the device clock.
            trackData.addAttribute("create_time", System.currentTimeMillis());
            TrackManager.getInstance().track(trackData);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [BannerTrackerHelper] trackDestroy Failed: ", e));
        }
    }
}
