/*
 * Sends tracked events to the server in batches. Each run takes the event it was built with plus
 * up to batchSize pending or retry rows from TrackDao, and marks that batch as sending (status 1).
 * It then turns each event into one JSON object and posts the array to the configured event URL as
 * a TrackRequest. The same list object goes to a TrackResponseListener, which deletes the rows or
 * stores them for retry once the server answers.
 */
package com.vallania.sdk.track.api;

import android.text.TextUtils;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.util.ObjectUtils;
import com.vallania.sdk.base.network.Networking;
import com.vallania.sdk.track.TrackEvent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportTask implements Runnable {
    public final TrackManager manager;

    public final TrackEvent event;

    public ReportTask(TrackManager manager, TrackEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        TrackEvent event = this.event;
        TrackManager manager = this.manager;

        ArrayList<TrackEvent> sending = new ArrayList<>();

        // the new event is sent together with a batch of pending events from the database
        synchronized (manager) {
            // Query and mark both happen under the manager's lock, so two tasks sharing one
            // manager cannot pick up the same pending rows before either has marked them.
            sending.add(event);
            try {
                // A non-positive dbSelectNum falls back to 20; for example a setting of 0 gives up
                // to 20 pending rows plus the new event, 21 in all.
                manager.batchSize = SettingsHolder.instance.settings.dbSelectNum;
                if (manager.batchSize <= 0) {
                    manager.batchSize = 20;
                }

                ArrayList<TrackEvent> pending =
                        manager.dao.queryPendingEvents(manager.batchSize);
                sending.addAll(pending);
                if (!sending.isEmpty()) {
                    manager.dao.markSending(sending);
                }
            } catch (Exception ex) {
                // If reading or marking fails, the batch still goes out with whatever was
                // collected, which is at least the new event.
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "find data from db failed:", ex);
            }
        }

        String url = SettingsHolder.instance.settings.eventUrl + "/event";
        RequestParams params = new RequestParams(url, 0);

        if (!sending.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < sending.size(); i++) {

                TrackEvent e = sending.get(i);
                JSONObject dataObj = null;
                if (e != null) {
                    try {
                        dataObj = new JSONObject();
                        dataObj.put("event_name", e.eventName);
                        dataObj.put("session_id", e.sessionId);
                        dataObj.put("event_id", e.eventId);
                        dataObj.put("create_time", e.eventStorageTime);
                        // track_time is the moment of sending, while create_time keeps the time
                        // the event was stored.
                        dataObj.put("track_time", System.currentTimeMillis());
                        dataObj.put("polling", 0);
                        // retry carries the ordinal of the event type, which TrackResponseListener
                        // changes to RETRY after a failed send.
                        dataObj.put("retry", e.trackEventType.ordinal());
                        JSONObject data = e.eventData;
                        if (data != null) {
                            // Custom data keys are copied after the fixed fields, so a key such as
                            // event_name in eventData replaces the fixed value; empty keys and
                            // null values are dropped.
                            Iterator<String> keys = data.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Object value = data.get(key);
                                if (!TextUtils.isEmpty(key) && !ObjectUtils.isNull(value)) {
                                    dataObj.put(key, value);
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,
                                "ReportService compose data failed, ex:", ex);
                    }
                }
                // Null events are left out of the JSON array but stay in the list handed to the
                // listener.
                if (dataObj != null && dataObj.length() > 0) {
                    jsonArray.put(dataObj);
                }
            }
            // No request is made when every entry was null or empty.
            if (jsonArray.length() > 0) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "send track data :", jsonArray.toString());
                params.addBody("data", jsonArray);
                TrackRequest request =
                        new TrackRequest(manager.context, params, new TrackResponseListener(manager, sending));

                Networking.getOtherRequestQueue().add(request);
            }
        }
    }
}
