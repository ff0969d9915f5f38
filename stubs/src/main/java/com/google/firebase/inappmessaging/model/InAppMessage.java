/*
 * Stand-in for Firebase In-App Messaging, com.google.firebase.inappmessaging.model: InAppMessage, one campaign's
 * message: its title, body and button action.
 */
package com.google.firebase.inappmessaging.model;

public class InAppMessage {
    private final String campaignId;
    private final String title;
    private final String body;
    private final Action action;

    public InAppMessage(String campaignId, String title, String body, Action action) {
        this.campaignId = campaignId;
        this.title = title;
        this.body = body;
        this.action = action;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Action getAction() {
        return action;
    }
}
