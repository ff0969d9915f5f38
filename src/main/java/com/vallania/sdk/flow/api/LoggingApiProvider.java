package com.vallania.sdk.flow.api;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackEventType;
import com.vallania.sdk.track.TrackManager;
import com.vallania.sdk.track.api.TrackHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's event log: "collect" stores an event and hands it to the tracking thread, which reports
 * it with the pending ones.
 */
public final class LoggingApiProvider implements ApiProvider {

    @Override
    public void execute(String method, Object args, ActionMessage message, AdContext context, boolean async, ApiResultCallback callback) {
        if (!"collect".equals(method) || !(args instanceof TrackEventData)) {
            return;
        }
        try {
            TrackEvent event = toTrackEvent((TrackEventData) args);
            ArrayList<TrackEvent> events = new ArrayList<>();
            events.add(event);
            TrackHolder.manager.dao.save(events);
            if (TrackManager.director != null) {
                TrackManager.director.handler.obtainMessage(0, event).sendToTarget();
            }
            if (callback != null) {
                callback.onResult(event);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "collect failed", e);
        }
    }

    public static TrackEvent toTrackEvent(TrackEventData data) throws Exception {
        TrackEvent event = new TrackEvent();
        event.eventId = UUID.randomUUID().toString();
        event.trackEventType = TrackEventType.TRACK_EVENT_TYPE_APPLICATION;
        event.eventName = data.eventName;
        event.sessionId = data.adSessionId == null ? "" : data.adSessionId;
        event.isHb = data.hbStatus == 1 ? 1 : 0;
        event.eventStorageTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        json.put("mediation", data.mediation).put("is_auto_load", data.isAutoLoad).put("hb_status", data.hbStatus)
                .put("ad_group_id", data.adGroupId).put("request_id", data.requestId).put("dsp", data.dsp)
                .put("crid", data.crid).put("unit_id", data.adUnitId).put("ad_unit_tag", data.adUnitTag)
                .put("play_template_id", data.playTemplateId).put("end_card_template_id", data.endCardTemplateId)
                .put("ad_type", data.adTypeCode).put("recovered", data.recoveredFromDatabase)
                .put("recovery_scene", data.recoveryScene).put("event_flag", data.eventFlag);
        for (Object entry : data.dataMap.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            json.put(String.valueOf(e.getKey()), e.getValue());
        }
        if (!data.attributeMap.isEmpty()) {
            json.put("attributes", new JSONObject(data.attributeMap));
        }
        event.eventData = json;
        return event;
    }
}
