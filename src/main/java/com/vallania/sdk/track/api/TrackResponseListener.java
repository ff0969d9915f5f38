/*
 * Decides what happens to a sent batch once the server answers. A status from 200 to 299 deletes
 * the batch's rows through TrackDao. Any other status, or a network error, sets each event to
 * status 3 and type RETRY and writes them back, so queryPendingEvents picks them up in a later
 * run. The event list is the same one ReportTask marked as sending.
 */
package com.vallania.sdk.track.api;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ObjectUtils;
import com.vallania.sdk.base.network.DravivanRequest;
import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackEventType;

import java.util.ArrayList;

public final class TrackResponseListener implements DravivanRequest.Listener {

    public final TrackManager manager;
    public final ArrayList<TrackEvent> events;

    public TrackResponseListener(TrackManager manager, ArrayList<TrackEvent> trackEvents) {
        this.manager = manager;
        this.events = trackEvents;
    }

    @Override
    public final void onSuccessResponse(Object o) {
        TrackResponse response = (TrackResponse) o;
        // With a null response nothing is deleted or saved, so the rows keep their sending status
        // until TrackDao.resetStatus runs.
        if (ObjectUtils.isNull(response)) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "track response is null");
        } else {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "track response :", response);
            try {
                int statusCode = response.statusCode;
                // For example 204 counts as success, while 304 or 500 sends the batch to retry.
                boolean success = statusCode >= 200 && statusCode < 300;

                if (success) {
                    if (!this.events.isEmpty()) {
                        this.manager.dao.delete(this.events);
                    }
                } else {
                    // keep the events for a later retry
                    if (!this.events.isEmpty()) {
                        for (TrackEvent event : this.events) {
                            if (event == null) {
                                continue;
                            }
                            event.eventStatus = 3;
                            event.trackEventType = TrackEventType.TRACK_EVENT_TYPE_RETRY;
                        }
                    }
                    // save uses replace, so each non-null event is written as a new row or over
                    // its existing one.
                    this.manager.dao.save(this.events);
                }
            } catch (Exception ex) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        LogMessageBuilder.build("dealEventSendSuccess error :", ex));
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "track error :" + error);
        try {
            // keep the events for a later retry
            if (!this.events.isEmpty()) {
                for (TrackEvent event : this.events) {
                    if (event == null) {
                        continue;
                    }
                    event.eventStatus = 3;
                    event.trackEventType = TrackEventType.TRACK_EVENT_TYPE_RETRY;
                }
            }
            // A failed request is handled the same way as a non-2xx status.
            this.manager.dao.save(this.events);
        } catch (Exception ex) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("insertTrackEventSync error :", ex));
        }
    }
}
