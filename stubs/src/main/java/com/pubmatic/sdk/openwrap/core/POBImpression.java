/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.openwrap.core;

public class POBImpression {
    private String pmZoneId;
    private String testCreativeId;

    public void setPMZoneId(String zoneId) {
        pmZoneId = zoneId;
    }

    public void setTestCreativeId(String creativeId) {
        testCreativeId = creativeId;
    }
}
