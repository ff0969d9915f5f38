package com.vallania.sdk.base.network.bean;

import com.vallania.sdk.base.common.util.JsonUtils;

import org.json.JSONObject;

/**
 * A video ad's icon (the ad choices mark): its image, its click-through and its trackers.
 */
public class Icon {
    private String staticResource;
    private String clickThroughUrl;
    private String[] clickTracking;
    private String viewTracking;

    public static Icon fromJson(JSONObject json) {
        Icon icon = new Icon();
        icon.staticResource = json.optString("static_resource");
        icon.clickThroughUrl = json.optString("click_through_url");
        icon.clickTracking = (String[]) JsonUtils.toStringArray(json.optJSONArray("click_tracking"));
        icon.viewTracking = json.optString("view_tracking");
        return icon;
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("static_resource", staticResource).put("click_through_url", clickThroughUrl)
                .put("click_tracking", JsonUtils.toJsonArray(clickTracking)).put("view_tracking", viewTracking);
    }

    public String getStaticResource() {
        return staticResource;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String[] getClickTracking() {
        return clickTracking;
    }

    public String getViewTracking() {
        return viewTracking;
    }
}
