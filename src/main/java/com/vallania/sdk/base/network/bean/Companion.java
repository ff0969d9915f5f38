package com.vallania.sdk.base.network.bean;

import com.vallania.sdk.base.common.util.JsonUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * A video ad's end card: its kind (endCardType; endCardMraid 1 mraid, 2 generic, else html), its
 * page or template, its click-through and its trackers.
 */
public class Companion {
    private int endCardType;
    private int endCardMraid;
    private String endCardTemplateUrl;
    private String clickThroughUrl;
    private String[] clickTrackers;
    private Map<VideoEventType, String[]> trackEvent;

    public static Companion fromJson(JSONObject json) {
        Companion companion = new Companion();
        companion.endCardType = json.optInt("end_card_type");
        companion.endCardMraid = json.optInt("end_card_mraid");
        companion.endCardTemplateUrl = json.optString("end_card_template_url");
        companion.clickThroughUrl = json.optString("click_through_url");
        companion.clickTrackers = (String[]) JsonUtils.toStringArray(json.optJSONArray("click_trackers"));
        companion.trackEvent = VideoResponse.trackEvents(json.optJSONObject("track_event"));
        return companion;
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("end_card_type", endCardType).put("end_card_mraid", endCardMraid)
                .put("end_card_template_url", endCardTemplateUrl).put("click_through_url", clickThroughUrl)
                .put("click_trackers", JsonUtils.toJsonArray(clickTrackers))
                .put("track_event", VideoResponse.trackEventsJson(trackEvent));
    }

    public int getEndCardType() {
        return endCardType;
    }

    public int getEndCardMraid() {
        return endCardMraid;
    }

    public String getEndCardTemplateUrl() {
        return endCardTemplateUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String[] getClickTrackers() {
        return clickTrackers;
    }

    public Map<VideoEventType, String[]> getTrackEvent() {
        return trackEvent;
    }
}
