package com.vallania.sdk.base.network.bean;

import org.json.JSONObject;

/**
 * An ad's disclaimer: its text, the advertiser's info and link, and its type (0: the description
 * goes below the info and the link rows are hidden). Its text form is its JSON.
 */
public class Disclaimer {
    public String text = "";
    public int percent;
    public String aboutAdvertiserLink = "";
    public String advertiserInfo = "";
    public int type;
    public String description = "";

    @Override
    public String toString() {
        try {
            return new JSONObject().put("text", text).put("percent", percent).put("about_advertiser_link", aboutAdvertiserLink)
                    .put("advertiser_info", advertiserInfo).put("type", type).put("description", description).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
