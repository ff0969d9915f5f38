/*
 * Request body for the legacy subscription-status query: SubsStatusQuery.querySubsLegacy fills in
 * app, channel and device details plus the list of token and subscription pairs, then passes the
 * object to VolleyRequests.sendRequest. String fields start empty, spList stays null until set,
 * and os stays 1 because nothing in this class assigns it.
 */
package com.common.ad.googlepay;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QuerySubsRequest {
    private String pkg = "";
    /**
     * Null until setSpList runs; the caller's list reference is stored as is, so later changes to
     * that list show up in this request.
     */
    private List<QueryItem> spList;
    private String aid = "";
    private String gameId = "";
    private String appVer = "";
    private String chnl = "";
    private String model = "";
    /**
     * Has no getter or setter and only toString reads it here, so every request built by this
     * class carries 1.
     */
    private int os = 1;
    private String osVer = "";
    private String deviceId = "";
    private String instVer = "";

    /**
     * The appId accessors read and write the field aid.
     */
    public String getAppId() {
        return aid;
    }


    public String getAppVer() {
        return appVer;
    }


    public String getChnl() {
        return chnl;
    }


    public String getDeviceId() {
        return deviceId;
    }


    public String getGameId() {
        return gameId;
    }


    public String getInstVer() {
        return instVer;
    }


    public String getModel() {
        return model;
    }


    public String getOsVer() {
        return osVer;
    }


    public String getPkg() {
        return pkg;
    }


    public List<QueryItem> getSpList() {
        return spList;
    }


    public void setAppId(String aid) {
        this.aid = aid;
    }


    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }


    public void setChnl(String chnl) {
        this.chnl = chnl;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setGameId(String gameId) {
        this.gameId = gameId;
    }


    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }


    public void setModel(String model) {
        this.model = model;
    }


    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }


    public void setPkg(String pkg) {
        this.pkg = pkg;
    }


    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }


    @Override
    public String toString() {
        // Labels aid as appId and prints gameId without quotes, unlike the other strings; spList
        // prints through each QueryItem's toString, or as null when unset.
        return "QuerySubsRequest{" +
                "pkg='" + pkg + '\'' +
                ", spList=" + spList +
                ", appId='" + aid + '\'' +
                ", gameId=" + gameId +
                ", appVer='" + appVer + '\'' +
                ", chnl='" + chnl + '\'' +
                ", model='" + model + '\'' +
                ", os=" + os +
                ", osVer='" + osVer + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", instVer='" + instVer + '\'' +
                '}';
    }


    /**
     * One subscription to check: its purchase token and subscription id. Both start null, unlike
     * the outer strings, and the V3 path sends subscriptionId under the key prodId.
     */
    @Keep
    public static class QueryItem {
        private String purchaseToken;
        private String subscriptionId;

        public String getPurchaseToken() {
            return purchaseToken;
        }


        public String getSubscriptionId() {
            return subscriptionId;
        }


        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }


        public void setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }


        @Override
        public String toString() {
            return "{" +
                    "purchaseToken='" + purchaseToken + '\'' +
                    ", subscriptionId='" + subscriptionId + '\'' +
                    '}';
        }
    }
}
