/*
 * Holds SKAdNetwork parameters for iOS bids: the source app ID, the version and a list of network
 * IDs.
 */
package com.jh.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 苹果SKADN参数
 */
public class BidSkadnBean {

    private String sourceapp; //itunes的id

    private String version; //SKAdNetwork版本号

    /**
     * Starts empty. The getter returns this list for direct adds, and setSkadnetids stores the
     * caller's list without copying.
     */
    private List<String> skadnetids = new ArrayList<>(); //同时会出现多个skanid

    public List<String> getSkadnetids() {
        return skadnetids;
    }

    public String getSourceapp() {
        return sourceapp;
    }

    public String getVersion() {
        return version;
    }

    public void setSkadnetids(List<String> skadnetids) {
        this.skadnetids = skadnetids;
    }

    public void setSourceapp(String sourceapp) {
        this.sourceapp = sourceapp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
