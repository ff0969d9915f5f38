/*
 * Carries the ad markup together with three URL lists for reporting a bid outcome: display, click
 * and loss. Each list starts as an empty ArrayList, so the getters return lists that callers can
 * add to directly. A setter replaces the list with the caller's own, which can be null.
 */
package com.jh.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * bid结果通知数据
 */
public class BidNotifyInfoBean {

    private String adm;//Ad标记数据(广告返回结果，mraid格式)

    private List<String> nurls= new ArrayList<>();//bid播放展示上报链接

    private List<String> lurls= new ArrayList<>();//bid点击上报链接

    private List<String> burls= new ArrayList<>();//bid竞价失败上报链接

    public String getAdm() {
        return adm;
    }

    public List<String> getBurls() {
        return burls;
    }

    public List<String> getLurls() {
        return lurls;
    }

    public List<String> getNurls() {
        return nurls;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public void setBurls(List<String> burls) {
        this.burls = burls;
    }

    public void setLurls(List<String> lurls) {
        this.lurls = lurls;
    }

    public void setNurls(List<String> nurls) {
        this.nurls = nurls;
    }
}
