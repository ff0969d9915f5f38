/*
 * Turns the results of click-tracking calls made for a VideoPlayPresenter into TrackManager
 * events. An ApiResult always logs a "click" event with its click URL. When that call succeeded
 * for a banner video response, it also dispatches "onLeaveApp". A TrackResult logs "track_click"
 * with its status and URL. A null result or any other type is ignored, and the event name is never
 * read.
 */
package com.vallania.sdk.flow.components.video;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.model.api.ApiResult;
import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.model.ContainerEventListener;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

public final class TrackingClickCallback implements ContainerEventListener{
    public final VideoPlayPresenter presenter;

    public TrackingClickCallback(VideoPlayPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public final void onEvent(String event, Object result) {
        VideoPlayPresenter presenter = this.presenter;
        try {
            if (result == null) {
                return;
            }
            // The click event is tracked before success is checked, so failed calls are recorded
            // as well.
            if (result instanceof ApiResult) {
                ApiResult apiResult = (ApiResult) result;
                TrackEventData clickData = new TrackEventData(presenter.adContext, "click")
                        .addData("click_url", apiResult.clickUrl);
                TrackManager.getInstance().track(clickData);
                if (apiResult.success) {
                    // onLeaveApp needs a successful result, a non-null response of banner video
                    // type, and a context with a dispatcher. A dispatch error is logged here and
                    // does not reach the outer catch.
                    if (presenter.adResponse != null && presenter.adResponse.isBannerVideoAdType()) {
                        try {
                            if (presenter.adContext != null) {
                                AdEventDispatcher dispatcher = presenter.adContext.dispatcher;
                                if (dispatcher != null) {
                                    dispatcher.dispatch("onLeaveApp", null);
                                }
                            }
                        } catch (Exception e) {
                            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [VideoPlayPresenter] Failed send ad click: " + e);
                        }
                    }
                }
            } else if (result instanceof TrackResult) {
                TrackResult trackResult = (TrackResult) result;
                boolean status = trackResult.success;
                String url = trackResult.trackUrl;
                // skipTracking is the flag that marks a call as fire-and-forget.
                boolean isFireAndForget = trackResult.skipTracking;
                // Tracking is recorded, with its status, for every call that is not fire-and-forget.
                if(!isFireAndForget){
                    TrackEventData clickData = new TrackEventData(presenter.adContext, "track_click")
                            .addData("tracking_status", Boolean.valueOf(status))
                            .addData("track_url", url);
                    TrackManager.getInstance().track(clickData);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [VideoPlayPresenter] trackingClickFinal Failed: ", e));
        }
    }
}
