package com.vallania.sdk.base.network.bean;

import android.text.TextUtils;

import com.vallania.sdk.base.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * A video ad as the ad server describes it in "video_response" (the parts of a VAST response that
 * the SDK uses): its click-through, its trackers by event, its icons and its end card.
 */
public class VideoResponse {
    private String clickThroughUrl;
    private String[] clickTrackers;
    private String[] impTrackers;
    private String[] error;
    private Map<VideoEventType, String[]> trackEvent;
    private Icon[] icon;
    private Companion companion;

    /** The video of a JSON text; an empty or broken text gives null. */
    public static VideoResponse toVideoResponse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            VideoResponse video = new VideoResponse();
            video.clickThroughUrl = json.optString("click_through_url");
            video.clickTrackers = (String[]) JsonUtils.toStringArray(json.optJSONArray("click_trackers"));
            video.impTrackers = (String[]) JsonUtils.toStringArray(json.optJSONArray("imp_trackers"));
            video.error = (String[]) JsonUtils.toStringArray(json.optJSONArray("error"));
            video.trackEvent = trackEvents(json.optJSONObject("track_event"));
            JSONArray icons = json.optJSONArray("icon");
            video.icon = new Icon[icons == null ? 0 : icons.length()];
            for (int i = 0; i < video.icon.length; i++) {
                video.icon[i] = Icon.fromJson(icons.getJSONObject(i));
            }
            JSONObject companion = json.optJSONObject("companion");
            video.companion = companion == null ? null : Companion.fromJson(companion);
            return video;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJsonString(VideoResponse video) {
        if (video == null) {
            return "";
        }
        try {
            JSONArray icons = new JSONArray();
            for (Icon i : video.icon) {
                icons.put(i.toJson());
            }
            JSONObject json = new JSONObject().put("click_through_url", video.clickThroughUrl)
                    .put("click_trackers", JsonUtils.toJsonArray(video.clickTrackers))
                    .put("imp_trackers", JsonUtils.toJsonArray(video.impTrackers))
                    .put("error", JsonUtils.toJsonArray(video.error))
                    .put("track_event", trackEventsJson(video.trackEvent)).put("icon", icons);
            if (video.companion != null) {
                json.put("companion", video.companion.toJson());
            }
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The tracking urls by event, from an object whose keys are the events' names. */
    static Map<VideoEventType, String[]> trackEvents(JSONObject json) {
        Map<VideoEventType, String[]> events = new EnumMap<>(VideoEventType.class);
        for (VideoEventType type : VideoEventType.values()) {
            JSONArray urls = json == null ? null : json.optJSONArray(type.name());
            if (urls != null) {
                events.put(type, (String[]) JsonUtils.toStringArray(urls));
            }
        }
        return events;
    }

    static JSONObject trackEventsJson(Map<VideoEventType, String[]> events) throws Exception {
        JSONObject json = new JSONObject();
        if (events != null) {
            for (Map.Entry<VideoEventType, String[]> e : events.entrySet()) {
                json.put(e.getKey().name(), JsonUtils.toJsonArray(e.getValue()));
            }
        }
        return json;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String[] getClickTrackers() {
        return clickTrackers;
    }

    public String[] getImpTrackers() {
        return impTrackers;
    }

    public String[] getError() {
        return error;
    }

    public Map<VideoEventType, String[]> getTrackEvent() {
        return trackEvent;
    }

    public Icon[] getIcon() {
        return icon;
    }

    public Companion getCompanion() {
        return companion;
    }
}
