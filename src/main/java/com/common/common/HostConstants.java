/*
 * Lists the backend service keys, each holding a business name that getBizName returns exactly as
 * declared.
 */
package com.common.common;

public enum HostConstants {
    PAY("pay"),
    PAY3("pay3"),
    SENSITIVEWORDSERV("sensitivewordserv"),
    RN("rn"),
    USERLOGIN("userlogin"),
    FEEDBACK("feedback"),
    CDN("cdn"),
    ANNOUNCEMENT("announcement"),
    SHARE("share-v2"),
    CODEMAN("codeman"),
    OPS("ops"),
    REMOTECFG("remotecfg"),
    DR("dr"),
    EVENT("event"),
    OLDEVENT("oldevent"),
    DADS("dads"),
    AIGC_SAAS("aigc-saas"),
    CLOUDARCHIVE("cloudarchive"),
    CDN_ARCHIVE("cdn-archive"),
    ADSBIDDING("adsbidding"),
    ADSAPI("adsapi"),
    ADSCFG("adscfg"),
    ADSUP("adsup"),
    ATTRIBUTION("attribution"),
    /**
     * Unlike the other entries, this value is uppercase, so any code that compares it against a
     * lowercase key must do so ignoring case.
     */
    EVENT_ACCELERATE("EVENT_ACCELERATE"),
    DATATRACK("datatrack"),
    STS("sts");

    private String bizName;

    private HostConstants(String str) {
        this.bizName = str;
    }

    public String getBizName() {
        return this.bizName;
    }
}
