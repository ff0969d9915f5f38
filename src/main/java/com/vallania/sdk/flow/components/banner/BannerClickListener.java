/*
 * Turns click results from a banner session into tracking events. An ApiResult records a "click"
 * event with its click URL and, for banner ads that leave the app, dispatches onLeaveApp. A
 * TrackResult records a "track_click" event with its status and URL unless it asks to skip
 * tracking. Only the type of the data is checked; the event name passed to onEvent is not read.
 */
package com.vallania.sdk.flow.components.banner;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.ApiResult;
import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.flow.model.ContainerEventListener;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

public final class BannerClickListener implements ContainerEventListener {
    /**
     * Supplies the context and ad response used for every event.
     */
    public final BannerPresenter session;

    public BannerClickListener(BannerPresenter session) {
        this.session = session;
    }

    /**
     * ApiResult marks the start of a click and TrackResult its final tracking outcome; null and
     * other types are ignored.
     */
    @Override
    public final void onEvent(String event, Object data) {
        if (data == null) return;
        try {
            if (data instanceof ApiResult) {
                var result = (ApiResult) data;

                // Track click
                var trackEvent = new TrackEventData(session.context, "click");
                // The click event is sent before the leave-app check, so it is recorded even if
                // the dispatch below fails.
                trackEvent.addData("click_url", result.clickUrl);
                TrackManager.getInstance().track(trackEvent);

                if (result.leaveApp) {
                    // Send leave app callback
                    if (session.adResponse != null && session.adResponse.isBannerAdType()) {
                        try {
                            if (session.context.dispatcher != null) {
                                session.context.dispatcher.dispatch("onLeaveApp", null);
                            }
                        } catch (Exception e) {
                            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] Failed send ad click: " + e);
                        }
                    }
                }
            } else if (data instanceof TrackResult) {
                var endResult = (TrackResult) data;
                boolean trackingStatus = endResult.success;
                String trackingUrl = endResult.trackUrl;

                // Track final URL tracking (skip if ignored)
                if (!endResult.skipTracking) {
                    var finalTrackEvent = new TrackEventData(session.context, "track_click");
                    finalTrackEvent.addData("tracking_status", trackingStatus);
                    finalTrackEvent.addData("track_url", trackingUrl);
                    TrackManager.getInstance().track(finalTrackEvent);
                }
            }
        } catch (Exception e) {
            // Any failure while building or sending the events ends here and is only logged.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerPresenter] trackingClickFinal Failed: ", e));
        }
    }
}
