/*
 * Holds the app description sent in a bid request as a mutable bean of plain fields with getters
 * and setters, with no validation or copying. BidRequestBean creates one by default for its app
 * field, so request code can fill it through getApp() without a null check.
 */
package com.jh.biddingkit.bidbean;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用信息
 */
public class BidAppInfoBean {
    private String googlePlayVersion;
    private String miMarketVersion;


    private String bundle; //包名

    private String name; //应用名称

    /**
     * The int defaults to 0 when never set, which is neither of the two listed values, so an unset
     * bean reports no orientation.
     */
    private int orientation;//应用的横竖屏类型，1为横屏，2为竖屏

    /**
     * Left unset, it stays 0, which the listed values read as closed.
     */
    private int privacypolicy;//隐私弹框开关，0为关闭，1为打开

    private String publisherId;//发布者的应用ID

    private String storeUrl; //应用在应用市场的下载地址

    private String ver; //应用版本

    /**
     * Starts as an empty HashMap, so getAppId() is non-null unless setAppId(null) was called. The
     * getter returns this same map, so puts through it change the bean, and setAppId keeps the
     * caller's map rather than copying it.
     */
    private Map<Integer, String> appId = new HashMap<>();//不同广告平台的应用ID，key为广告平台ID

    public Map<Integer, String> getAppId() {
        return appId;
    }

    public String getBundle() {
        return bundle;
    }

    public String getName() {
        return name;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPrivacypolicy() {
        return privacypolicy;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getVer() {
        return ver;
    }

    public void setAppId(Map<Integer, String> appId) {
        this.appId = appId;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPrivacypolicy(int privacypolicy) {
        this.privacypolicy = privacypolicy;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setGooglePlayVersion(String googlePlayVersion) {
        this.googlePlayVersion = googlePlayVersion;
    }

    public void setMiMarketVersion(String miMarketVersion) {
        this.miMarketVersion = miMarketVersion;
    }
}
