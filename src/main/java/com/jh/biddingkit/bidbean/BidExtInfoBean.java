/*
 * Holds extra request fields: an ad space string, publisher info, a WeChat OpenSDK version, three
 * 0/1 capability flags and a map of buyer IDs. BidRequestBean creates one by default in its ext
 * field, so getExt() is non-null unless replaced with null.
 */
package com.jh.biddingkit.bidbean;

import java.util.HashMap;
import java.util.Map;

/**
 * 扩展字段
 */
public class BidExtInfoBean {

    private String adspace;

    private String opensdkVer;//微信OpenSDK版本号

    private String pub;//发布者相关信息

    /**
     * The three int flags default to 0, which each comment reads as unsupported or not installed.
     * An unset bean therefore declares no H.265, no splash zoom-out and no WeChat.
     */
    private int supportH265;//是否支持对H265编码的视频，0不支持，1支持

    private int supportSplashZoomout;//是否支持开屏广告扩展属性，0 -不支持 1 -支持

    private int wxInstalled;//是否已安装包名为：com.tencent.mm的app，0未安装，1已安装

    /**
     * Starts empty and is keyed by Integer. The getter hands out this same map, and setBuyerId
     * stores the caller's map without copying.
     */
    private Map<Integer, String> buyerId = new HashMap<>();

    public String getAdspace() {
        return adspace;
    }

    public Map<Integer, String> getBuyerId() {
        return buyerId;
    }

    public String getOpensdkVer() {
        return opensdkVer;
    }

    public String getPub() {
        return pub;
    }

    public int getSupportH265() {
        return supportH265;
    }

    public int getSupportSplashZoomout() {
        return supportSplashZoomout;
    }

    public int getWxInstalled() {
        return wxInstalled;
    }

    public void setAdspace(String adspace) {
        this.adspace = adspace;
    }

    public void setBuyerId(Map<Integer, String> buyerId) {
        this.buyerId = buyerId;
    }

    public void setOpensdkVer(String opensdkVer) {
        this.opensdkVer = opensdkVer;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public void setSupportH265(int supportH265) {
        this.supportH265 = supportH265;
    }

    public void setSupportSplashZoomout(int supportSplashZoomout) {
        this.supportSplashZoomout = supportSplashZoomout;
    }

    public void setWxInstalled(int wxInstalled) {
        this.wxInstalled = wxInstalled;
    }
}
